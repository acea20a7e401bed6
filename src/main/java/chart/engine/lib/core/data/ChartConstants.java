package chart.engine.lib.core.data;

/** Constants of the chart data requests (PIBOMGOP, the candle query ChartDataManager builds). */
public class ChartConstants {
	/** The length of the grid header in front of a reply's rows (and of the grid block of a request). */
	public static final int headerLength = 136;

	/** The kind of a candle request: the only kind ChartDataManager builds. */
	public static final int requestType = 0;
}
