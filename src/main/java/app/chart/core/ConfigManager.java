package app.chart.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chart's static configuration: a tree of maps (indicator titles, data texts, option lists,
 * colour options) read once by ChartManager.init from the app's assets. Values are reached by a
 * path of keys.
 */
public class ConfigManager {
	private static ConfigManager instance;

	private HashMap<String, Object> settings = new HashMap<String, Object>();

	public static synchronized ConfigManager getInstance() {
		if (instance == null) instance = new ConfigManager();
		return instance;
	}

	void setSettings(HashMap<String, Object> settings) {
		this.settings = settings == null ? new HashMap<String, Object>() : settings;
	}

	public HashMap<String, Object> getSettings() {
		return settings;
	}

	/**
	 * The value at path under map (the whole configuration when map is null); an ArrayList step
	 * takes a numeric key as index. Null when a step is missing.
	 */
	public Object getValue(HashMap<String, Object> map, String[] path) {
		Object cur = map == null ? settings : map;
		for (String key : path) {
			if (cur instanceof HashMap) {
				cur = ((HashMap<?, ?>) cur).get(key);
			} else if (cur instanceof ArrayList) {
				try {
					int i = Integer.parseInt(key);
					ArrayList<?> l = (ArrayList<?>) cur;
					cur = i >= 0 && i < l.size() ? l.get(i) : null;
				} catch (NumberFormatException e) {
					return null;
				}
			} else {
				return null;
			}
			if (cur == null) return null;
		}
		return cur;
	}

	private Object tabTitle(String tab, String key) {
		Object v = getValue(settings, new String[] { "ChartControl", tab, key });
		return v == null ? "" : v;
	}

	public Object getFirstTabTitle(String key) {
		return tabTitle("Tab1", key);
	}

	public Object getSecondTabTitle(String key) {
		return tabTitle("Tab2", key);
	}

	public Object getThirdTabTitle(String key) {
		return tabTitle("Tab3", key);
	}

	public Object getFourthTabTitle(String key) {
		return tabTitle("Tab4", key);
	}

	public CharSequence getTitleText() {
		Object v = getValue(settings, new String[] { "ChartControl", "TitleText" });
		return v == null ? "" : String.valueOf(v);
	}
}
