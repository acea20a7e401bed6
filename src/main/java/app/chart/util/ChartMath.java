package app.chart.util;

import app.chart.model.Bounds;

/**
 * Calculations of the chart: moving windows over value series and the layout of relative
 * rectangles. In series, -1E20 marks a missing value; results carry it where a full window is
 * missing. The series functions return null for bad input.
 */
public class ChartMath {
	public static final double NO_VALUE = -1E20;

	private static boolean bad(double[] x, int period) {
		return x == null || period < 1;
	}

	/** Simple moving average over period items. */
	public static double[] movingAverage(double[] x, int period) {
		if (bad(x, period)) return null;
		double[] r = new double[x.length];
		double sum = 0;
		int valid = 0;
		for (int i = 0; i < x.length; i++) {
			if (x[i] == NO_VALUE) {
				sum = 0;
				valid = 0;
				r[i] = NO_VALUE;
				continue;
			}
			sum += x[i];
			valid++;
			if (valid > period) {
				sum -= x[i - period];
				valid = period;
			}
			r[i] = valid == period ? sum / period : NO_VALUE;
		}
		return r;
	}

	/** Exponential moving average (weight 2 / (period + 1)), seeded with the first value. */
	public static double[] exponentialAverage(double[] x, int period) {
		if (bad(x, period)) return null;
		double[] r = new double[x.length];
		double k = 2.0 / (period + 1);
		double ema = NO_VALUE;
		for (int i = 0; i < x.length; i++) {
			if (x[i] == NO_VALUE) {
				r[i] = ema;
				continue;
			}
			ema = ema == NO_VALUE ? x[i] : ema + k * (x[i] - ema);
			r[i] = ema;
		}
		return r;
	}

	/** Highest value of the last period items. */
	public static double[] highest(double[] x, int period) {
		return extreme(x, period, true);
	}

	/** Lowest value of the last period items. */
	public static double[] lowest(double[] x, int period) {
		return extreme(x, period, false);
	}

	private static double[] extreme(double[] x, int period, boolean high) {
		if (bad(x, period)) return null;
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			if (i < period - 1) {
				r[i] = NO_VALUE;
				continue;
			}
			double e = high ? -Double.MAX_VALUE : Double.MAX_VALUE;
			boolean any = false;
			for (int j = i - period + 1; j <= i; j++) {
				if (x[j] == NO_VALUE) continue;
				any = true;
				e = high ? Math.max(e, x[j]) : Math.min(e, x[j]);
			}
			r[i] = any ? e : NO_VALUE;
		}
		return r;
	}

	/**
	 * Places relative rectangles (fractions 0..1 of the area, or pixels when larger than 1) into a
	 * width x height area; returns new rectangles in pixels.
	 */
	public static Bounds[] layoutBounds(int width, int height, Bounds[] rects) {
		Bounds[] out = new Bounds[rects == null ? 0 : rects.length];
		for (int i = 0; i < out.length; i++) {
			Bounds r = rects[i] == null ? new Bounds(0, 0, 1, 1) : rects[i];
			boolean relative = r.width <= 1 && r.height <= 1 && r.x <= 1 && r.y <= 1;
			if (relative) {
				double x = Math.round(r.x * width), y = Math.round(r.y * height);
				double w = Math.round((r.x + r.width) * width) - x;
				double h = Math.round((r.y + r.height) * height) - y;
				out[i] = new Bounds(x, y, w, h);
			} else {
				out[i] = new Bounds(r);
			}
		}
		return out;
	}

	/** The pixel width of one data item when count items fill the bounds. */
	public static int pixelsPerItem(Bounds bounds, int count) {
		return Math.max(1, (int) (bounds.width / Math.max(1, count)));
	}
}
