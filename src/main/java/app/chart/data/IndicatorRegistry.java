package app.chart.data;

import java.util.ArrayList;

/**
 * The indicators the chart knows, in list order: each with its name (key), id and type
 * (0 main chart, 1 overlay on the main region, 2 sub indicator in an own region). Ids are group
 * ids: an indicator's variants use the ids up to the next ten.
 */
public class IndicatorRegistry {
	private static IndicatorRegistry instance;

	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final ArrayList<Integer> types = new ArrayList<Integer>();

	private IndicatorRegistry() {
		// Main chart types have ids below 100 (ids 100-999 are index charts, 900 the comparison).
		add("MAIN_CANDLE", 10, 0);
		add("MAIN_BAR", 20, 0);
		add("MAIN_LINE", 30, 0);
		add("MAIN_STAIR", 40, 0);
		add("MAIN_CLOSE_SHADE", 50, 0);
		add("MAIN_FLOW", 60, 0);
		add("MAIN_CANDLE_VOLUME", 70, 0);
		add("MAIN_PNF", 80, 0);
		add("MAIN_SAMSUN", 90, 0);
		add("MAIN_SWING", 1, 0);
		add("MAIN_RENKO", 2, 0);
		add("MAIN_KAGI", 3, 0);
		add("MAIN_VARIANCE", 4, 0);
		add("MAIN_REVERSE_CLOCK", 5, 0);
		add("MAIN_COMPARE_CHART", 900, 0);
		add("OVERRAY_MA", 1000, 1);
		add("OVERRAY_SELLING_BAR", 1010, 1);
		add("SUB_DISPARITY", 4000, 2);
		add("SUB_RSI", 4020, 2);
		add("SUB_TRIX", 4040, 2);
		add("SUB_MFI", 4070, 2);
		add("SUB_MA", 4080, 2);
		add("SUB_PPO", 4100, 2);
		add("SUB_STOCHASTIC_FAST", 5100, 2);
		add("SUB_STOCHASTIC_SLOW", 5110, 2);
		add("SUB_ROC", 5160, 2);
		add("SUB_MOMENTUM", 5170, 2);
		add("SUB_PRICE_ROC", 5180, 2);
		add("SUB_SMI", 5190, 2);
		add("SUB_VOLUME", 6000, 2);
		add("SUB_VOLUME_MA", 6010, 2);
		add("SUB_OBV", 6200, 2);
		add("SUB_VR", 6220, 2);
		add("SUB_NET_BUY", 6300, 2);
		add("SUB_PSYCHOLOGY", 7000, 2);
		add("SUB_CUMULATIVE", 7010, 2);
		// Net buying by investor group: columns of the data rows.
		add("SUB_PERSONAL", 9010, 2);
		add("SUB_FOREIGN", 9020, 2);
		add("SUB_ORGANIZATION", 9030, 2);
	}

	private void add(String name, int id, int type) {
		names.add(name);
		ids.add(id);
		types.add(type);
	}

	public static synchronized IndicatorRegistry getInstance() {
		if (instance == null) instance = new IndicatorRegistry();
		return instance;
	}

	/** The name of the indicator with this id, or of its group (id rounded down to ten); "" if none. */
	public String getName(int id) {
		int i = ids.indexOf(id);
		if (i < 0) i = ids.indexOf(id / 10 * 10);
		return i < 0 ? "" : names.get(i);
	}

	/** The id of name, or -1. */
	public int getId(String name) {
		int i = names.indexOf(name);
		return i < 0 ? -1 : ids.get(i);
	}

	/** 0 main chart, 1 overlay, 2 sub indicator; -1 if unknown. */
	public int getType(String name) {
		int i = names.indexOf(name);
		return i < 0 ? -1 : types.get(i);
	}

	/** The group id of name: its id rounded down to ten. */
	public int getGroup(String name) {
		int id = getId(name);
		return id < 0 ? -1 : id / 10 * 10;
	}

	public int indexOf(String name) {
		return names.indexOf(name);
	}

	/** The key the data of the indicator at a list index is kept under (its name); "" out of range. */
	public String getIdAt(int index) {
		return index >= 0 && index < names.size() ? names.get(index) : "";
	}
}
