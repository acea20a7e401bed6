// Stand-in for the vendor AnyTime push library's logger: debug lines to the Android log.
package axis.anytime.util;

import android.util.Log;

public class AxisAnyTimeLog {
	public static void d(String strTag, String strMsg) {
		Log.d(strTag, strMsg == null ? "null" : strMsg);
	}
}
