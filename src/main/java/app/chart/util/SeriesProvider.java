package app.chart.util;

import app.chart.view.model.ChartDataRow;
import app.chart.view.model.ChartSeries;

/**
 * The data series the drawing tools read while they are drawn: the OverlayRenderer sets it to the
 * series of its region before drawing.
 */
public class SeriesProvider {
	private static ChartSeries current;

	public static void setSource(ChartSeries series) {
		current = series;
	}

	private static ChartDataRow[] rows() {
		ChartDataRow[] r = current == null ? null : current.getDataRow().getRows();
		return r == null ? new ChartDataRow[0] : r;
	}

	/** Column c of all rows. */
	public static double[] getSeries(int c) {
		ChartDataRow[] r = rows();
		double[] out = new double[r.length];
		for (int i = 0; i < r.length; i++) out[i] = c < r[i].values.length ? r[i].values[c] : 0;
		return out;
	}

	/** The rows' values; a table with one empty row when there is no data. */
	public static double[][] getSeriesTable() {
		ChartDataRow[] r = rows();
		if (r.length == 0) return new double[][] { new double[0] };
		double[][] out = new double[r.length][];
		for (int i = 0; i < r.length; i++) out[i] = r[i].values;
		return out;
	}

	/** The dates of the rows. */
	public static String[] getLabels() {
		ChartDataRow[] r = rows();
		String[] out = new String[r.length];
		for (int i = 0; i < r.length; i++) out[i] = r[i].date;
		return out;
	}

	/** The times of the rows. */
	public static String[] getAltLabels() {
		ChartDataRow[] r = rows();
		String[] out = new String[r.length];
		for (int i = 0; i < r.length; i++) out[i] = r[i].time;
		return out;
	}
}
