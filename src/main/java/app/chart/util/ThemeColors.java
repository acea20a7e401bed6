package app.chart.util;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chart's colour theme: a singleton holding one colour table per theme (default light and the
 * alternate dark theme). Colours are looked up by name; a name that is not in the table is read as
 * a colour value itself ("#rrggbb", "#aarrggbb" or "0xaarrggbb").
 */
public class ThemeColors {
	public static final int THEME_DEFAULT = 0;
	public static final int THEME_ALTERNATE = 1;

	private static ThemeColors instance;

	private final HashMap<String, String>[] tables;
	private final HashMap<String, ArrayList<String>> palettes = new HashMap<String, ArrayList<String>>();
	private int themeId = THEME_DEFAULT;

	@SuppressWarnings("unchecked")
	private ThemeColors() {
		tables = new HashMap[] { new HashMap<String, String>(), new HashMap<String, String>() };
		// name, default theme, alternate theme
		String[][] colors = {
			{ "UPPER", "#e8253d", "#ff4d5e" },
			{ "LOWER", "#1f6fd6", "#4c9aff" },
			{ "STEADY", "#423e3e", "#d0d0d0" },
			{ "LINE", "#423e3e", "#d0d0d0" },
			{ "chart_setting_subtitle_color", "#423e3e", "#e2e4e7" },
			{ "chart_setting_base_background_color", "#ffffff", "#262626" },
			{ "chart_control_tab_chosen_color", "#423e3e", "#ffffff" },
			{ "chart_control_tab_not_chosen_color", "#888686", "#888686" },
			{ "chart_region_move_color", "#55888686", "#55e2e4e7" },
			{ "view_manager_controller_line_color", "#888686", "#888686" },
			{ "view_manager_background_color", "#ffffff", "#1c1c1c" },
			{ "view_manager_boundary_fill_color", "#ffffff", "#1c1c1c" },
			{ "view_manager_price_tick_fill_color", "#ffffff", "#1c1c1c" },
			{ "view_manager_bottom_tick_fill_color", "#ffffff", "#1c1c1c" },
			{ "view_manager_information_board_fill_color", "#ddf4f4f4", "#dd333333" },
			{ "view_manager_grid_line_color", "#e2e4e7", "#3a3a3a" },
			{ "view_manager_text_color", "#423e3e", "#e2e4e7" },
		};
		for (String[] c : colors) {
			tables[0].put(c[0], c[1]);
			tables[1].put(c[0], c[2]);
		}
		// The series palette: nine colours, taken in order by the series of an indicator.
		ArrayList<String> series = new ArrayList<String>();
		String[] hexes = { "#e8253d", "#1f6fd6", "#2ca02c", "#ff7f0e", "#9467bd", "#8c564b", "#e377c2", "#7f7f7f", "#17becf" };
		for (String h : hexes) series.add(h);
		palettes.put("", series);
	}

	public static ThemeColors getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) instance = new ThemeColors();
	}

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int id) {
		themeId = (id == THEME_ALTERNATE) ? THEME_ALTERNATE : THEME_DEFAULT;
	}

	/** The colour called key in the current theme, else key read as a colour, else fallback. */
	public int getColor(String key, String fallback) {
		String hex = key == null ? null : tables[themeId].get(key);
		if (hex == null) hex = key;
		Integer c = parse(hex);
		if (c == null) c = parse(tables[themeId].get(fallback));
		if (c == null) c = parse(fallback);
		return c == null ? Color.GRAY : c;
	}

	/**
	 * The colour list of a series set: entry i is colors[i] when it is set, otherwise the default
	 * of the palette. The palette is either a list of default colours or the name of a palette.
	 */
	public ArrayList<String> getPalette(Object palette, ArrayList<String> colors) {
		ArrayList<String> defaults;
		if (palette instanceof ArrayList) {
			defaults = new ArrayList<String>();
			for (Object o : (ArrayList<?>) palette) defaults.add(String.valueOf(o));
		} else {
			defaults = palettes.get(palette == null ? "" : String.valueOf(palette));
			if (defaults == null) defaults = palettes.get("");
		}
		int n = Math.max(colors == null ? 0 : colors.size(), palette instanceof ArrayList ? defaults.size() : 0);
		if (n == 0) n = 1;
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			String c = (colors != null && i < colors.size()) ? colors.get(i) : null;
			if (c == null || c.length() == 0 || parse(c) == null) {
				String def = defaults.isEmpty() ? "#423e3e" : defaults.get(i % defaults.size());
				String named = tables[themeId].get(def);
				c = named != null ? named : def;
			}
			result.add(c);
		}
		return result;
	}

	private static Integer parse(String s) {
		if (s == null) return null;
		s = s.trim();
		try {
			if (s.startsWith("0x") || s.startsWith("0X")) return (int) Long.parseLong(s.substring(2), 16);
			if (s.startsWith("#")) return Color.parseColor(s);
		} catch (IllegalArgumentException e) {
			return null;
		}
		return null;
	}
}
