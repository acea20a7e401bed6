package app.chart.view.render;

/** An anchor of a drawing tool in data terms: the data index and the price value. */
public class DataPoint {
	public int index;
	public double value;

	public DataPoint() {
	}

	public DataPoint(int index, double value) {
		this.index = index;
		this.value = value;
	}
}
