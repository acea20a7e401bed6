package app.chart.app;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.core.ChartContext;
import app.chart.view.model.ChartCodeItem;

/**
 * One entry of the chart store: a saved chart layout (its title, group, model and codes) and the
 * styles kept for it, by id (assistance lines: id, key) or by data id and indicator (id, sub, key).
 */
public class DataEntry {
	public String title = "";
	public String group = "";
	public ChartContext model;
	public ArrayList<ArrayList<ChartCodeItem>> codes = new ArrayList<ArrayList<ChartCodeItem>>();

	private final HashMap<String, HashMap<String, Object>> values = new HashMap<String, HashMap<String, Object>>();

	private static String join(String id, String sub) {
		return sub == null || sub.length() == 0 ? id : id + "/" + sub;
	}

	public Object get(String id, String key) {
		HashMap<String, Object> m = values.get(id);
		return m == null ? null : m.get(key);
	}

	public Object getValue(String id, String sub, String key) {
		HashMap<String, Object> m = values.get(join(id, sub));
		return m == null ? null : m.get(key);
	}

	/** Stores a value under id; index is the item the value belongs to (-1: the entry itself). */
	public void put(int index, String id, String key, Object value) {
		HashMap<String, Object> m = values.get(id);
		if (m == null) values.put(id, m = new HashMap<String, Object>());
		m.put(key, value);
	}

	public void putEntry(int index, String id, String sub, String key, Object value) {
		put(index, join(id, sub), key, value);
	}

	public boolean has(String id, String key) {
		HashMap<String, Object> m = values.get(id);
		return m != null && m.containsKey(key);
	}

	public void clear() {
		values.clear();
		model = null;
		codes.clear();
	}
}
