// Stand-in for the helper library's data utilities: splitting text and reply bytes into fields, C-style
// string length, and text to request bytes (MS949). Byte fields are decoded as UTF-8 when they are valid
// UTF-8 (bytes the app re-encoded with getBytes()), else as MS949 (server bytes).
package lib.core.common.data.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class DataUtils {
	private static final Charset	MS949	= Charset.forName("MS949");

	/** Adds every field of str between the delimiters to list (empty fields included). */
	public static void splitString(String str, ArrayList<String> list, String strDelim) {
		if (str == null || list == null)
			return;
		if (strDelim == null || strDelim.length() == 0) {
			list.add(str);
			return;
		}
		int start = 0;
		int pos;
		while ((pos = str.indexOf(strDelim, start)) >= 0) {
			list.add(str.substring(start, pos));
			start = pos + strDelim.length();
		}
		list.add(str.substring(start));
	}

	/** Bytes from nOffset up to the first 0 byte or the end. */
	public static int getStrLength(byte[] data, int nOffset) {
		if (data == null)
			return 0;
		int n = 0;
		for (int i = nOffset; i < data.length && data[i] != 0; i++)
			n++;
		return n;
	}

	/** Adds every field of data between the delimiter bytes to list (a trailing delimiter ends the last field). */
	public static void splitBytes(byte[] data, ArrayList<String> list, char cDelim) {
		if (data == null || list == null)
			return;
		int start = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == (byte) cDelim) {
				list.add(decode(data, start, i - start));
				start = i + 1;
			}
		}
		if (start < data.length)
			list.add(decode(data, start, data.length - start));
	}

	public static byte[] toByteArray(String str) {
		return str == null ? new byte[0] : str.getBytes(MS949);
	}

	private static String decode(byte[] data, int nOffset, int nLength) {
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data, nOffset, nLength)).toString();
		} catch (CharacterCodingException e) {
			return new String(data, nOffset, nLength, MS949);
		}
	}
}
