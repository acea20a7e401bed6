package app.chart.view.model;

/** The time axis of a series: the dates and times of its rows, and the period type of the data. */
public class ChartTimeline {
	public int periodType;
	private String[] dates = new String[0];
	private String[] times = new String[0];
	private ChartDataRow[] rows = new ChartDataRow[0];

	public ChartTimeline() {
	}

	public ChartTimeline(ChartDataRow[] rows, int periodType) {
		this.periodType = periodType;
		setRows(rows);
	}

	public void setRows(ChartDataRow[] rows) {
		this.rows = rows == null ? new ChartDataRow[0] : rows;
		dates = new String[this.rows.length];
		times = new String[this.rows.length];
		for (int i = 0; i < this.rows.length; i++) {
			dates[i] = this.rows[i].date;
			times[i] = this.rows[i].time;
		}
	}

	public String[] getDates() {
		return dates;
	}

	public String[] getTimes() {
		return times;
	}

	/** The value rows (open, high, low, close, volume ...) by data index. */
	public double[][] getValueRows() {
		double[][] out = new double[rows.length][];
		for (int i = 0; i < rows.length; i++) out[i] = rows[i].values;
		return out;
	}
}
