package app.chart.model;

import android.graphics.Rect;

/**
 * A rectangle of the chart in pixels. It carries both forms, origin and size (x, y, width, height)
 * and edges (left, top, right, bottom); the constructors keep them in step.
 */
public class Bounds {
	public double x, y, width, height;
	public double left, top, right, bottom;

	public Bounds() {
	}

	public Bounds(double x, double y, double width, double height) {
		set(x, y, width, height);
	}

	public Bounds(Rect r) {
		set(r.left, r.top, r.width(), r.height());
	}

	public Bounds(Bounds b) {
		x = b.x; y = b.y; width = b.width; height = b.height;
		left = b.left; top = b.top; right = b.right; bottom = b.bottom;
	}

	public void set(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		left = x;
		top = y;
		right = x + width;
		bottom = y + height;
	}

	public Rect toRect() {
		return new Rect((int) left, (int) top, (int) right, (int) bottom);
	}
}
