package app.chart.app;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.chart.core.ChartContext;
import app.chart.data.AssistanceCatalog;
import app.chart.data.IndicatorRegistry;
import app.chart.view.ChartHostView;
import app.chart.view.model.ChartCodeItem;

/**
 * The chart's application state: the top chart view, the store of entries (saved layouts and
 * kept styles, by store key) and the chart files. Files are JSON in the app's files directory:
 * a property tree is {"kind", "props", "children"}.
 * Property-tree kinds: 0 a multi-chart model, 10 a chart, 20 a region, 31 a series list,
 * 30 an indicator, 41 an overlay list, 40 an overlay item, 51 an assistance list, 50 an
 * assistance line.
 */
public class AppHolder {
	private static AppHolder instance;

	public ChartHostView chartView;

	private final HashMap<Integer, ArrayList<DataEntry>> store = new HashMap<Integer, ArrayList<DataEntry>>();
	private final HashMap<Integer, DataEntry> current = new HashMap<Integer, DataEntry>();
	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private int nextRegionId = 1;

	public static synchronized AppHolder getInstance() {
		if (instance == null) instance = new AppHolder();
		return instance;
	}

	private Context context() {
		return chartView == null ? null : chartView.getContext();
	}

	// ----- entries -----

	/** The working entry of a store key (-1 the shared one). */
	public DataEntry getEntry(int key) {
		DataEntry e = current.get(key);
		if (e == null) current.put(key, e = new DataEntry());
		return e;
	}

	/** The saved layouts of a store key. */
	public ArrayList<DataEntry> getEntries(int key) {
		ArrayList<DataEntry> l = store.get(key);
		if (l == null) store.put(key, l = new ArrayList<DataEntry>());
		return l;
	}

	public int getDataCount(int key) {
		return getEntries(key).size();
	}

	/** Whether the working entry of key holds property name for a region (viewIndex -1: any). */
	public boolean hasData(int key, int viewIndex, String regionId, String name) {
		return getEntry(key).has(regionId, name);
	}

	/** Keeps a model property value (index -1: for every item). */
	public void setValue(int index, String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	/** Saves the model and the code lists as a layout of key under group/title; replaces one of the same title. */
	public boolean saveLayout(ChartContext model, int key, String group, String title, ArrayList<ArrayList<ChartCodeItem>> codes) {
		if (model == null) return false;
		DataEntry e = null;
		for (DataEntry d : getEntries(key)) if (d.title.equals(title) && d.group.equals(group)) e = d;
		if (e == null) getEntries(key).add(e = new DataEntry());
		e.title = title == null ? "" : title;
		e.group = group == null ? "" : group;
		e.model = new ChartContext(model);
		e.codes = new ArrayList<ArrayList<ChartCodeItem>>();
		for (ArrayList<ChartCodeItem> l : codes) {
			ArrayList<ChartCodeItem> c = new ArrayList<ChartCodeItem>();
			for (ChartCodeItem i : l) c.add(new ChartCodeItem(i));
			e.codes.add(c);
		}
		return writeFile(e.model, layoutFile(key, e.group, e.title));
	}

	private static String layoutFile(int key, String group, String title) {
		return "layout_" + key + "_" + Math.abs((group + "/" + title).hashCode()) + ".json";
	}

	/** "CODE" or, for several charts, "CODE (n)" with the 1-based item index. */
	public String buildTitle(int kind, String code, int index, int key) {
		if (kind == 1 && index > 0) return String.format("%s (%d)", code, index + 1);
		return code == null ? "" : code;
	}

	public void clearItem(int key, int index) {
		ArrayList<DataEntry> l = getEntries(key);
		if (index >= 0 && index < l.size()) l.remove(index);
	}

	public void clearAll(int key) {
		getEntries(key).clear();
		getEntry(key).clear();
	}

	/** The model of the layout at index of key, else a default model. */
	public ChartContext loadIndex(int index, int key) {
		ArrayList<DataEntry> l = getEntries(key);
		if (index >= 0 && index < l.size() && l.get(index).model != null) return new ChartContext(l.get(index).model);
		return defaultModel();
	}

	/** The model saved in a file, else the last layout saved under that group, else a default model. */
	public ChartContext loadModel(String name) {
		ChartContext c = readFile(name);
		if (c != null) return c;
		for (ArrayList<DataEntry> l : store.values()) {
			for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).group.equals(name) && l.get(i).model != null) return new ChartContext(l.get(i).model);
		}
		return defaultModel();
	}

	/** The model of a template group; the current model's chart count is kept when the group is unknown. */
	public ChartContext loadTemplate(String group, ChartContext currentModel) {
		for (ArrayList<DataEntry> l : store.values()) {
			for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).group.equals(group) && l.get(i).model != null) return new ChartContext(l.get(i).model);
		}
		ChartContext c = readFile(group);
		if (c != null) return c;
		int charts = currentModel == null ? 1 : Math.max(1, currentModel.size());
		ChartContext m = createContext(-1, 0, null);
		for (int i = 0; i < charts; i++) m.addChild(defaultChart(i, charts));
		return m;
	}

	// ----- chart files -----

	public ChartContext loadContext(String file) {
		ChartContext c = readFile(file);
		if (c != null) return c;
		ChartContext m = createContext(-1, 0, null);
		m.addChild(defaultChart(0, 1));
		return m;
	}

	public void saveFile(ChartContext context, String file) {
		writeFile(context, file);
	}

	/** Remembers the data key and real-time key of a single chart's code. */
	public void saveItem(ChartContext root, String dataKey, Integer realtimeKey, int chartIndex) {
		values.put("chart_" + chartIndex + "_data_key", dataKey);
		values.put("chart_" + chartIndex + "_realtime_key", realtimeKey);
		if (root != null) {
			root.put("view_manager_data_key", dataKey);
		}
	}

	// ----- templates -----

	/** A model of one chart. */
	private ChartContext defaultModel() {
		ChartContext m = createContext(-1, 0, null);
		m.addChild(defaultChart(0, 1));
		return m;
	}

	/** A chart with a candle region and a volume region, placed as chart i of n side by side. */
	private ChartContext defaultChart(int i, int n) {
		ChartContext chart = createContext(-1, 10, null);
		HashMap<String, Object> rect = new HashMap<String, Object>();
		rect.put("x", (double) i / n);
		rect.put("y", 0.0);
		rect.put("width", 1.0 / n);
		rect.put("height", 1.0);
		chart.put("view_manager_rect", rect);
		chart.addChild(region("MAIN_CANDLE"));
		chart.addChild(region("SUB_VOLUME"));
		return chart;
	}

	private ChartContext region(String indicator) {
		ChartContext region = createContext(-1, 20, null);
		ChartContext series = createContext(-1, 31, null);
		series.addChild(createContext(-1, 30, indicator));
		region.addChild(series);
		ChartContext overlay = createContext(-1, 41, indicator);
		region.addChild(overlay);
		region.addChild(createContext(-1, 51, null));
		return region;
	}

	private static HashMap<String, Object> line(String color, double width) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("color", color);
		m.put("width", width);
		return m;
	}

	private static HashMap<String, Object> font(String color, double size) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("color", color);
		m.put("size", size);
		return m;
	}

	/**
	 * A new property node of a kind with its default properties; name is the indicator,
	 * overlay or assistance it is for. index is the chart the node is for (-1: any).
	 */
	public ChartContext createContext(int index, int kind, String name) {
		ChartContext c = new ChartContext();
		c.setKind(kind);
		switch (kind) {
		case 0:
			c.put("chartview_information_board_mode", false);
			c.put("chartview_indicator_setting_window_mode", false);
			break;
		case 10:
			c.put("view_manager_viewing_count", 60);
			// The axis keys switch the left and right price axes and the time axis on or off.
			c.put("view_manager_left_price_tick_width", false);
			c.put("view_manager_right_price_tick_width", true);
			c.put("view_manager_bottom_tick_height", true);
			c.put("view_manager_bottom_tick_font", font("STEADY", 11));
			c.put("view_manager_price_tick_font", font("STEADY", 11));
			c.put("view_manager_information_board_font", font("STEADY", 12));
			c.put("view_manager_price_tick_line", line("view_manager_grid_line_color", 1));
			c.put("view_manager_bottom_tick_stroke_line", line("view_manager_grid_line_color", 1));
			c.put("view_manager_boundary_stroke_line", line("view_manager_controller_line_color", 1));
			c.put("view_manager_select_boundary_stroke_line", line("chart_control_tab_chosen_color", 2));
			c.put("view_manager_time_grid_line", line("view_manager_grid_line_color", 1));
			c.put("view_manager_information_board_cross_line", line("view_manager_controller_line_color", 1));
			c.put("view_manager_information_board_line", line("view_manager_controller_line_color", 1));
			c.put("view_manager_controller_horizontal_line", true);
			c.put("view_manager_boundary_fill_color", "view_manager_boundary_fill_color");
			c.put("view_manager_price_tick_fill_color", "view_manager_price_tick_fill_color");
			c.put("view_manager_bottom_tick_fill_color", "view_manager_bottom_tick_fill_color");
			c.put("view_manager_information_board_fill_color", "view_manager_information_board_fill_color");
			c.put("view_manager_code", new ArrayList<String>());
			c.put("view_manager_code_name", new ArrayList<String>());
			c.put("view_manager_realtime_key", new ArrayList<Integer>());
			c.put("view_manager_estimate_list_item", new ArrayList<String>());
			c.put("view_manager_modified_price", true);
			break;
		case 20:
			c.put("chart_region_id", String.valueOf(nextRegionId++));
			c.put("chart_region_top", 0.0);
			c.put("chart_region_height", 0.0);
			c.put("chart_region_resize_color", "chart_region_move_color");
			c.put("chart_region_resize_height", 20);
			c.put("chart_region_line", line("view_manager_grid_line_color", 1));
			c.put("chart_region_current_price", true);
			break;
		case 30: {
			int id = IndicatorRegistry.getInstance().getId(name);
			c.put("indicator_id", id < 0 ? 10 : id);
			c.put("indicator_option", 0);
			c.put("indicator_data_index", 0);
			c.put("indicator_visible", true);
			c.put("indicator_label", name == null ? "" : name);
			break;
		}
		case 40:
		case 41:
			if (name != null) c.put("indicator_label", name);
			break;
		case 50:
			c.put("assistance_id", AssistanceCatalog.getInstance().getId(name));
			break;
		default:
			break;
		}
		return c;
	}

	// ----- JSON files -----

	private File file(String name) {
		Context ctx = context();
		return ctx == null ? null : new File(ctx.getFilesDir(), name);
	}

	private boolean writeFile(ChartContext c, String name) {
		File f = file(name);
		if (f == null || c == null) return false;
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(toJson(c).toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException | JSONException e) {
			return false;
		}
	}

	private ChartContext readFile(String name) {
		File f = file(name);
		if (f == null || !f.isFile()) return null;
		try {
			FileInputStream in = new FileInputStream(f);
			byte[] b;
			try {
				b = new byte[(int) f.length()];
				int off = 0, n;
				while (off < b.length && (n = in.read(b, off, b.length - off)) > 0) off += n;
			} finally {
				in.close();
			}
			ChartContext c = fromJson(new JSONObject(new String(b, "UTF-8")));
			reserveRegionIds(c);
			return c;
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	/** Moves the region id counter past every region id in a loaded tree. */
	private void reserveRegionIds(ChartContext c) {
		if (c.getKind() == 20) {
			Object id = c.getSettings().get("chart_region_id");
			try {
				if (id != null) nextRegionId = Math.max(nextRegionId, Integer.parseInt(String.valueOf(id)) + 1);
			} catch (NumberFormatException e) {
				// not a numeric id; it cannot clash with a generated one
			}
		}
		for (ChartContext ch : c.getItems()) reserveRegionIds(ch);
	}

	private static JSONObject toJson(ChartContext c) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("kind", c.getKind());
		o.put("props", toJsonValue(c.getSettings()));
		JSONArray children = new JSONArray();
		for (ChartContext ch : c.getItems()) children.put(toJson(ch));
		o.put("children", children);
		return o;
	}

	private static Object toJsonValue(Object v) throws JSONException {
		if (v instanceof Map) {
			JSONObject o = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
			return o;
		}
		if (v instanceof ArrayList) {
			JSONArray a = new JSONArray();
			for (Object x : (ArrayList<?>) v) a.put(toJsonValue(x));
			return a;
		}
		return v == null ? JSONObject.NULL : v;
	}

	@SuppressWarnings("unchecked")
	private static ChartContext fromJson(JSONObject o) throws JSONException {
		ChartContext c = new ChartContext();
		c.setKind(o.optInt("kind", -1));
		Object props = fromJsonValue(o.optJSONObject("props"));
		if (props instanceof HashMap) c.setSettings((HashMap<String, Object>) props);
		JSONArray children = o.optJSONArray("children");
		if (children != null) for (int i = 0; i < children.length(); i++) c.addChild(fromJson(children.getJSONObject(i)));
		c.setDirty(false);
		return c;
	}

	private static Object fromJsonValue(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			JSONObject o = (JSONObject) v;
			java.util.Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				m.put(k, fromJsonValue(o.get(k)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			ArrayList<Object> l = new ArrayList<Object>();
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) l.add(fromJsonValue(a.get(i)));
			return l;
		}
		return v == JSONObject.NULL ? null : v;
	}
}
