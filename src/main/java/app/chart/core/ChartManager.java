package app.chart.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.chart.data.IndicatorRegistry;
import app.chart.model.Bounds;
import app.chart.model.FontConfig;
import app.chart.model.PaintState;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

/**
 * Turns the style maps of the property tree into drawing objects (line styles, fonts,
 * rectangles), and loads the chart configuration for ConfigManager.
 * A line style map holds "color" (a theme colour name or hex), "width" and "dash" (a list of
 * lengths); a font map "color", "size" (design units) and "bold"; a rectangle map "x", "y",
 * "width", "height" (fractions of the area).
 */
public class ChartManager {
	/** The configuration file in the app's assets. */
	public static final String CONFIG_ASSET = "chart/chart_config.json";

	private static ChartManager instance;
	private boolean loaded;

	public static synchronized ChartManager getInstance() {
		if (instance == null) instance = new ChartManager();
		return instance;
	}

	/** Loads the configuration once (the asset, else a default built from the indicator registry). */
	public void init(Context context) {
		if (loaded) return;
		loaded = true;
		HashMap<String, Object> settings = null;
		try {
			InputStream in = context.getAssets().open(CONFIG_ASSET);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
			in.close();
			settings = toMap(new JSONObject(bo.toString("UTF-8")));
		} catch (IOException | JSONException e) {
			settings = null;
		}
		if (settings == null) settings = defaultSettings();
		ConfigManager.getInstance().setSettings(settings);
	}

	/** Per indicator: "DataText" (the value names) and, in its group map, "TitleText". */
	private static HashMap<String, Object> defaultSettings() {
		HashMap<String, Object> root = new HashMap<String, Object>();
		HashMap<String, Object> main = new HashMap<String, Object>();
		HashMap<String, Object> overlay = new HashMap<String, Object>();
		HashMap<String, Object> sub = new HashMap<String, Object>();
		root.put("IndicatorMain", main);
		root.put("IndicatorOverray", overlay);
		root.put("IndicatorSub", sub);
		IndicatorRegistry reg = IndicatorRegistry.getInstance();
		for (int i = 0;; i++) {
			String name = reg.getIdAt(i);
			if (name.length() == 0) break;
			String idText = String.valueOf(reg.getGroup(name));
			HashMap<String, Object> entry = new HashMap<String, Object>();
			entry.put("TitleText", name);
			ArrayList<Object> texts = new ArrayList<Object>();
			texts.add(name);
			entry.put("DataText", texts);
			root.put(idText, entry);
			int type = reg.getType(name);
			(type == 0 ? main : type == 1 ? overlay : sub).put(name, entry);
		}
		return root;
	}

	static HashMap<String, Object> toMap(JSONObject o) throws JSONException {
		HashMap<String, Object> m = new HashMap<String, Object>();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			m.put(k, toValue(o.get(k)));
		}
		return m;
	}

	static Object toValue(Object v) throws JSONException {
		if (v instanceof JSONObject) return toMap((JSONObject) v);
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			ArrayList<Object> l = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) l.add(toValue(a.get(i)));
			return l;
		}
		if (v == JSONObject.NULL) return null;
		return v;
	}

	private static int color(Object name) {
		String s = name == null ? "LINE" : String.valueOf(name);
		ThemeColors t = ThemeColors.getInstance();
		return t != null ? t.getColor(s, "LINE") : 0xff423e3e;
	}

	private static double number(HashMap<?, ?> map, String key, double fallback) {
		Object v = map == null ? null : map.get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : fallback;
	}

	public PaintState getPaintState(HashMap map) {
		PaintState s = new PaintState();
		s.color = color(map == null ? null : map.get("color"));
		s.width = (float) number(map, "width", 1);
		Object dash = map == null ? null : map.get("dash");
		if (dash instanceof ArrayList && ((ArrayList<?>) dash).size() >= 2) {
			ArrayList<?> d = (ArrayList<?>) dash;
			s.dash = new float[d.size()];
			for (int i = 0; i < d.size(); i++) s.dash[i] = ((Number) d.get(i)).floatValue();
		}
		return s;
	}

	public FontConfig getFontConfig(HashMap map) {
		FontConfig f = new FontConfig();
		f.color = color(map == null ? "STEADY" : map.get("color"));
		f.size = UiMetrics.toPixels((float) number(map, "size", 11), true);
		Object bold = map == null ? null : map.get("bold");
		f.bold = bold instanceof Boolean && (Boolean) bold;
		return f;
	}

	public Bounds parseRect(HashMap map) {
		return new Bounds(number(map, "x", 0), number(map, "y", 0), number(map, "width", 1), number(map, "height", 1));
	}
}
