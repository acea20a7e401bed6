package app.chart.view.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import java.util.ArrayList;

import app.chart.core.ChartContext;
import app.chart.model.Bounds;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.model.ChartSeries;

/**
 * Base of the drawing tools on a chart region (lines, Fibonacci tools, labels). A tool is a list of
 * anchors in data terms (series.points); toX/toY map them into the region's bounds with the
 * visible range and the value range the OverlayRenderer gives it. Subclasses draw in draw(Canvas)
 * after calling super.draw, collect their body in hitArea and their handles in own paths, which
 * hitTest checks.
 */
public abstract class ChartRenderer {

	/** The anchors of a tool and its line style. */
	public static class PointSet {
		public ArrayList<DataPoint> points = new ArrayList<DataPoint>();
		public PaintState paintState = new PaintState();
	}

	protected ChartContext context;
	protected Paint paint;
	protected Bounds bounds = new Bounds();
	protected PointSet series = new PointSet();
	/** The tool's body; a touch on it moves the whole tool. */
	protected Path hitArea = new Path();
	/** Handles are drawn (and hit) while the tool is selected. */
	protected boolean fillHandles;
	/** The anchor whose handle was hit last. */
	protected int handleIndex;
	/** The data of the chart, for tools that read dates or prices. */
	protected ChartSeries dataSource;
	protected int color;
	protected int textColor;
	/** The number of data items; tools that step along the data stop there. */
	protected int tickCount;
	protected int limit;

	private int startIndex;
	private int visibleCount = 1;
	private double minValue;
	private double maxValue = 1;

	public ChartRenderer(ChartContext context, Paint paint) {
		this.context = context;
		this.paint = paint;
		if (context != null) {
			Object c = context.get("overlay_color");
			if (c instanceof Number) color = ((Number) c).intValue();
		}
		color = color == 0 ? 0xff423e3e : color;
		textColor = color;
		series.paintState.color = color;
	}

	public abstract int getType();

	/** Starts a drawing: the body is collected anew. */
	public void draw(Canvas canvas) {
		hitArea.reset();
	}

	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}

	public void setDataSource(ChartSeries source) {
		this.dataSource = source;
		ChartSeries.Table t = source == null ? null : source.getDataRow();
		tickCount = t == null || t.getRows() == null ? 0 : t.getRows().length;
		limit = tickCount;
	}

	/** The visible data range: first index and number of items across the bounds. */
	public void setRange(int start, int count) {
		startIndex = start;
		visibleCount = Math.max(1, count);
	}

	public void setValueRange(double min, double max) {
		minValue = min;
		maxValue = max == min ? min + 1 : max;
	}

	public double toX(int index) {
		double w = bounds.width / visibleCount;
		return bounds.left + (index - startIndex) * w + w / 2;
	}

	public double toY(double value) {
		return bounds.top + (maxValue - value) / (maxValue - minValue) * bounds.height;
	}

	private int toIndex(double x) {
		double w = bounds.width / visibleCount;
		return (int) Math.floor((x - bounds.left) / w) + startIndex;
	}

	private double toValue(double y) {
		return maxValue - (y - bounds.top) / bounds.height * (maxValue - minValue);
	}

	/** The point where the ray from p through q leaves the bounds (q itself when p == q). */
	public ChartPoint extendLine(ChartPoint p, ChartPoint q) {
		double dx = q.x - p.x, dy = q.y - p.y;
		ChartPoint r = new ChartPoint();
		if (dx == 0 && dy == 0) {
			r.x = q.x;
			r.y = q.y;
			return r;
		}
		double t = Double.MAX_VALUE;
		if (dx > 0) t = Math.min(t, (bounds.right - p.x) / dx);
		if (dx < 0) t = Math.min(t, (bounds.left - p.x) / dx);
		if (dy > 0) t = Math.min(t, (bounds.bottom - p.y) / dy);
		if (dy < 0) t = Math.min(t, (bounds.top - p.y) / dy);
		if (t < 1) t = 1;
		r.x = p.x + dx * t;
		r.y = p.y + dy * t;
		return r;
	}

	/** True when region meets one of the tool's handles (then handleIndex names it). */
	public boolean hitTest(Region region) {
		return false;
	}

	public Path getPath() {
		return hitArea;
	}

	public void setSelected(boolean selected) {
		fillHandles = selected;
	}

	/** Drags the anchor of the handle hit last by delta pixels. */
	public void moveBy(ChartPoint delta) {
		if (handleIndex < 0 || handleIndex >= series.points.size()) return;
		shift(series.points.get(handleIndex), delta);
	}

	/** Drags the whole tool by delta pixels. */
	public void resizeBy(ChartPoint delta) {
		for (DataPoint p : series.points) shift(p, delta);
	}

	private void shift(DataPoint p, ChartPoint delta) {
		double x = toX(p.index) + delta.x;
		double y = toY(p.value) + delta.y;
		p.index = toIndex(x);
		p.value = toValue(y);
	}

	/** Adds an anchor at a pixel position. */
	public void addPoint(ChartPoint pt) {
		series.points.add(new DataPoint(toIndex(pt.x), toValue(pt.y)));
	}

	public ArrayList<DataPoint> getPointList() {
		return series.points;
	}
}
