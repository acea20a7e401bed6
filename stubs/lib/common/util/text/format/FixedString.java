// Stand-in for the helper library's fixed-width text: pads a value with blanks or cuts it to a length,
// for the fixed-width fields of a TR request.
package lib.common.util.text.format;

public class FixedString {
	/** Value left-aligned in nLength characters: blanks added after it, or cut at nLength. */
	public static String toFixedLength(String str, int nLength) {
		if (str == null)
			str = "";
		if (str.length() >= nLength)
			return str.substring(0, nLength);
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < nLength)
			sb.append(' ');
		return sb.toString();
	}
}
