package app.chart.data;

import java.util.ArrayList;

/** The assistance lines the chart can draw, by name and id. */
public class AssistanceCatalog {
	private static AssistanceCatalog instance;

	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();

	private AssistanceCatalog() {
		// The base lines of the settings page: the previous close (0) and four price lines (20-23).
		add("ASSISTANCE_PREVIOUS_CLOSE", 0);
		add("ASSISTANCE_UPPER_LOWER_BAR", 10);
		for (int i = 20; i <= 23; i++) add("ASSISTANCE_BASE_LINE_" + (i - 19), i);
		add("ESTIMATE_INTERVAL", 30);
	}

	private void add(String name, int id) {
		names.add(name);
		ids.add(id);
	}

	public static synchronized AssistanceCatalog getInstance() {
		if (instance == null) instance = new AssistanceCatalog();
		return instance;
	}

	public String getName(int id) {
		int i = ids.indexOf(id);
		return i < 0 ? "" : names.get(i);
	}

	public int getId(String name) {
		int i = names.indexOf(name);
		return i < 0 ? -1 : ids.get(i);
	}
}
