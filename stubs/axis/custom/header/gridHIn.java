// Stand-in for the vendor framework's request grid header (paging of list TRs), serialized behind the
// request fields. Layout (ASCII, LENGTH = 90 bytes):
//   rows 4 (rows wanted, "0000" = the server's page size) | dir 1 | key 1 ("0" first page, "2" next page)
//   | page 4 | save 80 (continuation key the server returned in gridHOut.save)
package axis.custom.header;

public class gridHIn {
	public static final int	LENGTH	= 90;

	public String	rows	= "0000";
	public String	dir		= "1";
	public String	key		= "0";
	public String	page	= "0";
	public String	save	= "";

	public gridHIn() {
	}

	/** The header as its LENGTH-character text, each field blank-padded or cut to its width. */
	public String getGridHi() {
		return fixed(rows, 4) + fixed(dir, 1) + fixed(key, 1) + fixed(page, 4) + fixed(save, 80);
	}

	private static String fixed(String value, int nWidth) {
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		if (sb.length() > nWidth)
			sb.setLength(nWidth);
		while (sb.length() < nWidth)
			sb.append(' ');
		return sb.toString();
	}
}
