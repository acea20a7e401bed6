package app.chart.view.model;

/**
 * One row of chart data: values[0] open, [1] high, [2] low, [3] close, [4] volume, further columns
 * as the data kind has them; date ("yyyyMMdd") and time ("HHmmss").
 */
public class ChartDataRow {
	public double[] values;
	public String date = "";
	public String time = "";

	public ChartDataRow() {
		values = new double[0];
	}

	public ChartDataRow(String date, String time, double[] values) {
		this.date = date;
		this.time = time;
		this.values = values;
	}
}
