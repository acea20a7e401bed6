package chart.engine.lib.core.data.tr;

import chart.engine.lib.core.data.TrMode;

/**
 * One chart data request as a chart control hands it to ChartDataManager.request: the code, the
 * period (361 day, 362 week, 363 month, 366 and up ticks of period-365, else minutes), the key the
 * reply comes back under, and how many candles.
 */
public class TrRequest {
	public String code = "";
	public int period;
	/** The next-page key of an earlier reply: set, the request asks for the candles before it. */
	public String upCode = "";
	public boolean isDataPeriod;
	/** The TR key the reply comes back under. */
	public int requestKey;
	public TrMode mode = TrMode.MODIFIED_PRICE;
	public int dataCount = 200;
	/** The code's market kind flag (industry code kind "2"). */
	public boolean gubnFlag;
	/** The TR to send; empty: the candle query PIBOMGOP. */
	public String trName = "";
	/** The chart's data key and flag of the code item the request was made for. */
	public String key = "";
	public int flag;
	/** The kind of request (ChartConstants.requestType). */
	public int type = 0;
}
