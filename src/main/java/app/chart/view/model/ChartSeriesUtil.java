package app.chart.view.model;

/** Helpers over the series of a data set. */
public class ChartSeriesUtil {
	/** Sets the updated flag of the primary series at index. */
	public static void markUpdated(ChartDataSet data, int index, boolean updated) {
		ChartSeries s = data.getSeries(true, index);
		if (s != null) s.setUpdated(updated);
	}
}
