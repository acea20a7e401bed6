// Stand-in for the vendor framework's reply grid header (paging of list TRs), the first LENGTH bytes of
// the reply. Layout (LENGTH = 90 bytes, mirrors gridHIn):
//   rows 4 (rows in this reply) | dir 1 | stat 1 ('B' = more rows follow) | page 4 | save 80 (key of the
//   next page, sent back in gridHIn.save)
// A shorter header leaves the missing fields blank.
package axis.custom.header;

public class gridHOut {
	public static final int	LENGTH	= 90;

	public byte[]	rows	= new byte[4];
	public byte[]	dir		= new byte[1];
	public byte		stat	= ' ';
	public byte[]	page	= new byte[4];
	public byte[]	save	= new byte[80];

	public gridHOut(byte[] header) {
		int offset = 0;
		offset = copy(header, offset, rows);
		offset = copy(header, offset, dir);
		byte[] status = new byte[1];
		offset = copy(header, offset, status);
		stat = status[0];
		offset = copy(header, offset, page);
		copy(header, offset, save);
	}

	private static int copy(byte[] src, int offset, byte[] dst) {
		for (int i = 0; i < dst.length; i++)
			dst[i] = (src != null && offset + i < src.length) ? src[offset + i] : (byte) ' ';
		return offset + dst.length;
	}
}
