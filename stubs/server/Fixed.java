// Stand-in for the app's servers: fixed-width fields of the TR bodies, in the app's server charset
// MS949, space padded (the layouts are the ones the app's parsing code reads).
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

final class Fixed {
	static final Charset MS949 = Charset.forName("MS949");

	private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();

	/** Appends the value in exactly nWidth bytes: cut without splitting a double-byte character, then blanks. */
	Fixed put(String value, int nWidth) {
		int nUsed = 0;
		if (value != null) {
			for (int i = 0; i < value.length(); ) {
				int cp = value.codePointAt(i);
				byte[] ch = new String(Character.toChars(cp)).getBytes(MS949);
				if (nUsed + ch.length > nWidth)
					break;
				m_out.write(ch, 0, ch.length);
				nUsed += ch.length;
				i += Character.charCount(cp);
			}
		}
		for (; nUsed < nWidth; nUsed++)
			m_out.write(' ');
		return this;
	}

	/** Appends the value as it is (a variable-length tail). */
	Fixed put(String value) {
		byte[] b = value.getBytes(MS949);
		m_out.write(b, 0, b.length);
		return this;
	}

	/** Appends bytes as they are. */
	Fixed put(byte[] raw) {
		m_out.write(raw, 0, raw.length);
		return this;
	}

	byte[] bytes() {
		return m_out.toByteArray();
	}

	/** The field [nStart, nStart + nWidth) decoded as MS949 and trimmed; the part past the end of data is empty. */
	static String get(byte[] data, int nStart, int nWidth) {
		int nEnd = Math.min(data.length, nStart + nWidth);
		if (nStart >= nEnd)
			return "";
		return new String(data, nStart, nEnd - nStart, MS949).trim();
	}
}
