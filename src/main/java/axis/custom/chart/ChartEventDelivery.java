package axis.custom.chart;

/**
 * Chart events to the owner of the chart view.
 */
public interface ChartEventDelivery
{
	/** The main region was scrolled to its first candle: the owner may load the page before it. */
	void ChartScrollingEnd();
}
