package chart.engine.lib.core.data;

/** The price series a chart request asks for: modified (adjusted) prices, original prices, or the pattern chart's. */
public enum TrMode {
	MODIFIED_PRICE,
	ORIGINAL_PRICE,
	PATTERN
}
