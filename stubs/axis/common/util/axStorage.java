// Stand-in for the vendor framework's app-wide storage: holds the current host Activity and a
// key/value map kept in the app's SharedPreferences ("axStorage"), written out by saveStorage().
package axis.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class axStorage {
	private static final String				PREFS_NAME	= "axStorage";

	private static Activity					s_activity	= null;
	private static SharedPreferences		s_prefs		= null;
	private static HashMap<String, String>	s_values	= new HashMap<String, String>();

	/** Remembers the host Activity and loads the stored values. */
	public static void initStorage(Activity activity) {
		s_activity = activity;
		s_prefs = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		HashMap<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : s_prefs.getAll().entrySet()) {
			if (entry.getValue() instanceof String)
				values.put(entry.getKey(), (String) entry.getValue());
		}
		synchronized (axStorage.class) {
			s_values = values;
		}
	}

	public static Activity getActivity() {
		return s_activity;
	}

	public static synchronized Object getValue(String strKey, Object defaultValue) {
		String value = s_values.get(strKey);
		return value != null ? value : defaultValue;
	}

	/** Sets a value; bSave writes the storage out at once, else at the next saveStorage(). */
	public static void setValue(String strKey, String strValue, boolean bSave) {
		synchronized (axStorage.class) {
			if (strValue == null)
				s_values.remove(strKey);
			else
				s_values.put(strKey, strValue);
		}
		if (bSave)
			saveStorage();
	}

	public static void saveStorage() {
		if (s_prefs == null)
			return;
		SharedPreferences.Editor editor = s_prefs.edit();
		editor.clear();
		synchronized (axStorage.class) {
			for (Map.Entry<String, String> entry : s_values.entrySet())
				editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}
}
