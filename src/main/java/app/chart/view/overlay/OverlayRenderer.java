package app.chart.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.core.ChartContext;
import app.chart.model.Bounds;
import app.chart.model.ChartPoint;
import app.chart.renderer.labels.DiffLabelRenderer;
import app.chart.renderer.labels.TickLabelRenderer;
import app.chart.renderer.shapes.ConnectorRenderer;
import app.chart.renderer.shapes.EdgeLineRenderer;
import app.chart.renderer.shapes.HorizontalBarRenderer;
import app.chart.renderer.shapes.SegmentPairRenderer;
import app.chart.renderer.shapes.VerticalLineRenderer;
import app.chart.util.SeriesProvider;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.ChartSeries;
import app.chart.view.model.ChartTimeline;
import app.chart.view.render.ChartRenderer;
import app.chart.view.render.DataPoint;
import chart.fibonacci.FibonacciArc;
import chart.fibonacci.FibonacciFan;
import chart.fibonacci.FibonacciLevels;
import chart.fibonacci.FibonacciRetracement;
import chart.fibonacci.FibonacciTimeZones;

/**
 * The drawing tools of a chart region (lines, Fibonacci tools, labels). A tool is drawn by touch
 * while a tool type is active (setRange(type, option)): a touch down starts it, moves drag its
 * second anchor, the release finishes it. Tools are kept in the region's overlay list as nodes
 * with "overlay_type" and "overlay_points" ([index, value] pairs), so they are saved with it.
 */
public class OverlayRenderer {
	private final Context context;
	private final Paint paint;
	private final ArrayList<ChartRenderer> items = new ArrayList<ChartRenderer>();
	private ChartContext properties;
	private ChartDataSet dataSet;
	private ChartTimeline timeline;
	private Bounds topRegion = new Bounds();
	private Bounds bottomRegion = new Bounds();
	private int start;
	private int end;
	private int timeFrame;
	private double minValue;
	private double maxValue = 1;
	private int toolType;
	private int toolOption;
	private ChartRenderer drawing;

	public OverlayRenderer(Context context, Paint paint) {
		this.context = context;
		this.paint = paint;
	}

	/** The renderer class of a tool type, or null. */
	private ChartRenderer create(int type, ChartContext node) {
		switch (type) {
		case 10: return new SegmentPairRenderer(node, paint);
		case 11: return new ConnectorRenderer(node, paint);
		case 20: return new EdgeLineRenderer(node, paint);
		case 21: return new HorizontalBarRenderer(node, paint);
		case 22: return new VerticalLineRenderer(node, paint);
		case 50: return new DiffLabelRenderer(node, paint);
		case 51: return new TickLabelRenderer(node, paint);
		case 60: return new FibonacciTimeZones(node, paint);
		case 61: return new FibonacciFan(node, paint);
		case 62: return new FibonacciRetracement(node, paint);
		case 63: return new FibonacciArc(node, paint);
		case 64: return new FibonacciLevels(node, paint);
		default: return null;
		}
	}

	/** Creates the tools stored in an overlay list. */
	public void bindProperties(ChartContext list) {
		properties = list;
		items.clear();
		drawing = null;
		if (list == null) return;
		for (int i = 0; i < list.size(); i++) {
			ChartContext node = list.getChild(i);
			Object type = node.get("overlay_type");
			if (!(type instanceof Number)) continue;
			ChartRenderer r = create(((Number) type).intValue(), node);
			if (r == null) continue;
			Object pts = node.get("overlay_points");
			if (pts instanceof ArrayList) {
				for (Object p : (ArrayList<?>) pts) {
					if (!(p instanceof ArrayList) || ((ArrayList<?>) p).size() < 2) continue;
					ArrayList<?> pair = (ArrayList<?>) p;
					r.getPointList().add(new DataPoint(((Number) pair.get(0)).intValue(), ((Number) pair.get(1)).doubleValue()));
				}
			}
			items.add(r);
		}
	}

	public void updateProperties(ChartContext list) {
		if (list != properties) bindProperties(list);
	}

	private void store(ChartRenderer r) {
		if (properties == null) return;
		ChartContext node = new ChartContext();
		node.setKind(40);
		node.put("overlay_type", r.getType());
		ArrayList<ArrayList<Number>> pts = new ArrayList<ArrayList<Number>>();
		for (DataPoint p : r.getPointList()) {
			ArrayList<Number> pair = new ArrayList<Number>();
			pair.add(p.index);
			pair.add(p.value);
			pts.add(pair);
		}
		node.put("overlay_points", pts);
		properties.addChild(node);
	}

	public void setDataSet(ChartDataSet data) {
		dataSet = data;
	}

	public void setTimeline(ChartTimeline timeline) {
		this.timeline = timeline;
	}

	/** Undo: 0 removes the tool drawn last, anything else removes all tools. */
	public void setOverlayIndex(int index) {
		if (index == 0) {
			if (items.isEmpty()) return;
			items.remove(items.size() - 1);
			if (properties != null) {
				for (int i = properties.size() - 1; i >= 0; i--) {
					if (properties.getChild(i).get("overlay_type") != null) {
						properties.removeChild(i);
						break;
					}
				}
			}
		} else {
			clear();
		}
	}

	public void setTopRegion(Bounds b) {
		topRegion = b;
	}

	public void setBottomRegion(Bounds b) {
		bottomRegion = b;
	}

	/** The end (exclusive) of the visible range. */
	public void setLeftIndex(int end) {
		this.end = end;
	}

	/** The start of the visible range. */
	public void setZoomLevel(int start) {
		this.start = start;
	}

	/** The tool drawn by touch (0: none) and its option. */
	public void setRange(int type, int option) {
		toolType = type;
		toolOption = option;
		if (type == 0) drawing = null;
	}

	public void setTimeFrame(int frame) {
		timeFrame = frame;
	}

	public void setValueRange(double min, double max) {
		minValue = min;
		maxValue = max;
	}

	private ChartSeries series() {
		return dataSet == null ? null : dataSet.getSeries(true, 0);
	}

	private void prepare(ChartRenderer r) {
		r.setBounds(topRegion);
		r.setRange(start, Math.max(1, end - start));
		r.setValueRange(minValue, maxValue);
		r.setDataSource(series());
	}

	public void draw(Canvas canvas) {
		SeriesProvider.setSource(series());
		for (ChartRenderer r : items) {
			prepare(r);
			r.draw(canvas);
		}
	}

	/** Removes every tool. */
	public void clear() {
		items.clear();
		drawing = null;
		if (properties != null) {
			for (int i = properties.size() - 1; i >= 0; i--) {
				if (properties.getChild(i).get("overlay_type") != null) properties.removeChild(i);
			}
		}
	}

	/**
	 * A touch while a tool type is active: phase 0 starts a tool at point, phase 1 drags its
	 * second anchor; finished (the release) stores the tool. True when a tool was finished.
	 */
	public boolean handleTouch(ChartPoint point, int phase, boolean finished, boolean tapOnly) {
		if (toolType == 0) return false;
		if (phase == 0 && drawing == null) {
			drawing = create(toolType, new ChartContext());
			if (drawing == null) return false;
			prepare(drawing);
			drawing.addPoint(point);
			drawing.addPoint(point);
			items.add(drawing);
		} else if (drawing != null) {
			prepare(drawing);
			ArrayList<DataPoint> pts = drawing.getPointList();
			pts.remove(pts.size() - 1);
			drawing.addPoint(point);
		}
		if (finished && drawing != null) {
			store(drawing);
			drawing = null;
			return true;
		}
		return false;
	}

	public int size() {
		return items.size();
	}

	public ChartRenderer get(int i) {
		return items.get(i);
	}
}
