// Stand-in for the vendor AnyTime push library's packet record: control code, payload bytes (MS949 JSON)
// and, on a reply, whether the exchange failed.
package axis.anytime.socket;

public class DataHeader {
	public byte		byteCtrl	= 0;
	public byte[]	byteData	= new byte[0];
	public boolean	bError		= false;

	public DataHeader() {
	}
}
