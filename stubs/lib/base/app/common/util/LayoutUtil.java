// Stand-in for the helper library's layout/text utility: tells whether a text is a number.
package lib.base.app.common.util;

public class LayoutUtil {
	/** True for an optionally signed decimal number such as "005930", "-12" or "3.5". */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[+-]?[0-9]+(\\.[0-9]+)?");
	}
}
