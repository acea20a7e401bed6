// Stand-in for the vendor framework's string helper: decodes a byte slice of a TR reply (MS949), the
// same work as the private getSubByteToString copies in HomeView, NoticeListView and AxAIChartView.
package axis.common.util;

import java.io.UnsupportedEncodingException;

public class axString {
	/** Returns null when length is below 1 or offset + length passes the end of src. */
	public static String getSubByteToString(byte[] src, int offset, int length) {
		if (src == null || offset < 0 || length < 1 || src.length < offset + length)
			return null;
		try {
			return new String(src, offset, length, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
