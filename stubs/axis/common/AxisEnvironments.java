// Stand-in for the vendor framework's environment record: the image root of the resource path, the text
// charset of the server data and the map from price-change sign codes to the symbols shown.
package axis.common;

import java.util.HashMap;

public class AxisEnvironments {
	/** Folder the form images are read from: "<resource path>/images/". */
	public static String					sdHomePath	= "images/";

	private static String					s_strResourcePath	= null;
	private static String					s_strCharset	= "MS949";
	private static HashMap<String, String>	s_mapSign		= new HashMap<String, String>();

	public static void setEnvironment(String strResourcePath, String strCharset, HashMap<String, String> pSignMap) {
		s_strResourcePath = strResourcePath;
		sdHomePath = (strResourcePath == null || strResourcePath.length() == 0) ? "images/"
				: (strResourcePath.endsWith("/") ? strResourcePath : strResourcePath + "/") + "images/";
		if (strCharset != null && strCharset.length() > 0)
			s_strCharset = strCharset;
		s_mapSign = pSignMap != null ? new HashMap<String, String>(pSignMap) : new HashMap<String, String>();
	}

	/** Resource path the host set (null before setEnvironment). */
	public static String getResourcePath() {
		return s_strResourcePath;
	}

	/** Charset the framework decodes and pads server text with (MS949 unless the host sets another). */
	public static String getCharset() {
		return s_strCharset;
	}

	/** Symbol for a price-change sign code, or "" when the code has none. */
	public static String getSign(String strCode) {
		String sign = s_mapSign.get(strCode);
		return sign != null ? sign : "";
	}
}
