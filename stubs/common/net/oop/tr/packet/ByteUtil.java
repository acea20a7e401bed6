// Stand-in for the vendor TR packet library's byte helpers: fixed-width byte fields and byte-range
// decoding (the same work as axis.custom.chart.Util.GetString).
package common.net.oop.tr.packet;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ByteUtil {
	private static final Charset	MS949	= Charset.forName("MS949");

	/** The text's MS949 bytes, blank-padded or cut to nLength. */
	public static byte[] toFixedBytes(String str, int nLength) {
		byte[] src = str == null ? new byte[0] : str.getBytes(MS949);
		byte[] dst = new byte[nLength];
		for (int i = 0; i < nLength; i++)
			dst[i] = i < src.length ? src[i] : (byte) ' ';
		return dst;
	}

	/** Decodes src[nStart..nEnd) (end exclusive), as MS949 when bMs949, else in the default charset. */
	public static String bytesToString(byte[] src, int nStart, int nEnd, boolean bMs949) throws UnsupportedEncodingException {
		byte[] copy = new byte[nEnd - nStart];
		for (int i = 0; i < copy.length; i++)
			copy[i] = src[nStart + i];
		if (bMs949)
			return new String(copy, "MS949");
		else
			return new String(copy);
	}
}
