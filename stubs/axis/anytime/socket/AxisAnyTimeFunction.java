// Stand-in for the vendor AnyTime push library's helpers: reads a JSON field as text and converts the
// request text to the bytes the push server takes (MS949).
package axis.anytime.socket;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class AxisAnyTimeFunction {
	public static final String	CHARSET	= "MS949";

	/** The field as text ("" when the key is missing or null; nested objects/arrays as their JSON text). */
	public static String getJsonString(JSONObject object, String strKey) {
		if (object == null || strKey == null || !object.has(strKey) || object.isNull(strKey))
			return "";
		Object value = object.opt(strKey);
		return value == null ? "" : value.toString();
	}

	public static byte[] ConvertStringToBytes(String str) {
		if (str == null)
			return new byte[0];
		try {
			return str.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}
}
