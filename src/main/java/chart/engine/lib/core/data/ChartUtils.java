package chart.engine.lib.core.data;

import java.nio.charset.Charset;
import java.util.ArrayList;

/** Byte helpers of the chart data: copies, the packet as sent, and splitting a reply (MS949) into fields. */
public class ChartUtils {
	public static final Charset CHARSET = Charset.forName("MS949");

	/** Copies length bytes of src from srcOffset into dst at dstOffset. */
	public static void copyBytes(byte[] dst, byte[] src, int dstOffset, int srcOffset, int length) {
		System.arraycopy(src, srcOffset, dst, dstOffset, length);
	}

	/** A new array of count bytes of src from offset. */
	public static byte[] copyBytes(byte[] src, int offset, int count) {
		byte[] out = new byte[count];
		System.arraycopy(src, offset, out, 0, count);
		return out;
	}

	/** The request packet as the TR request carries it: its own copy, never null. */
	public static byte[] wrapBytes(byte[] packet) {
		return packet == null ? new byte[0] : packet.clone();
	}

	/** Decodes data (MS949) and adds its parts between separators to out, empty parts included. */
	public static void split(byte[] data, ArrayList<String> out, char separator) {
		String text = new String(data, CHARSET);
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				out.add(text.substring(start, i));
				start = i + 1;
			}
		}
		out.add(text.substring(start));
	}
}
