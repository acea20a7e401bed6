package app.chart.model;

/** A point on the chart in pixels. */
public class ChartPoint {
	public double x, y;

	public ChartPoint() {
	}

	public ChartPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
