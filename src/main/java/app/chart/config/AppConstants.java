package app.chart.config;

/** Names the chart uses for its preferences and its saved files ("%s%d.%s": prefix, key, extension). */
public class AppConstants {
	public static final String PREF_NAME = "chart_setting";

	/** Chart files, by the layout of the chart. */
	public static final String MULTI_PREFIX = "chart_multi_";
	public static final String DUAL_PREFIX = "chart_dual_";
	public static final String MAIN_PREFIX = "chart_main_";
	public static final String SECONDARY_PREFIX = "chart_secondary_";
	public static final String COMPARE_PREFIX = "chart_compare_";

	/** Model files, by the period type of the data. */
	public static final String PREFIX_DEFAULT = "model_";
	public static final String PREFIX_TYPE_1 = "model_type1_";
	public static final String PREFIX_TYPE_2 = "model_type2_";

	public static final String FILE_EXTENSION = "json";

	public static final int MAX_INDICATOR_COUNT = 5;
	public static final int MAX_REGION_COUNT = 5;
}
