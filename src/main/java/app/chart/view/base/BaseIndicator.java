package app.chart.view.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.core.ChartContext;
import app.chart.core.ConfigManager;
import app.chart.data.IndicatorRegistry;
import app.chart.model.Bounds;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.view.draw.element.ChartElement;
import app.chart.view.indicator.IndicatorSeries;
import app.chart.view.indicator.IndicatorSet;
import app.chart.view.model.ChartSeries;
import app.chart.view.model.ChartTimeline;
import app.chart.view.model.IndicatorData;
import app.chart.view.model.PriceLabel;

/**
 * Base of the chart's indicators. An indicator reads its parameters (params, from the property
 * "indicator_index") in readParams, computes its values from dataSource into output in
 * computeValues, and names them in updateLabels. The base draws the output as lines over the
 * visible range; the IndicatorSet sets that range, the bounds and the value scale.
 * The constructor's dataIndex picks the primary series the indicator reads; option is its
 * "indicator_option" code.
 */
public abstract class BaseIndicator implements ChartElement {
	public static final double NO_VALUE = IndicatorSeries.NO_VALUE;

	protected ChartContext context;
	protected Paint paint;
	/** The configuration subtree the indicator's texts are read from (whole configuration). */
	protected HashMap<String, Object> configKey;
	/** Data texts: label names of the indicator's values. */
	protected ArrayList<String> labels = new ArrayList<String>();
	/** Show the selected item's values next to the labels. */
	protected boolean labelsVisible;
	/** Fill the area between the first line and zero. */
	protected boolean showFill;
	protected ArrayList<Integer> params = new ArrayList<Integer>();
	protected IndicatorSeries output;
	protected ChartSeries dataSource;
	protected boolean visible = true;
	protected Bounds bounds = new Bounds();
	protected ArrayList<String> colors = new ArrayList<String>();
	/** The end (exclusive) of the visible data range. */
	protected int count;
	/** What the last drawing covered. */
	protected Path outline = new Path();

	protected int dataIndex;
	protected int option;
	private int start;
	private double minValue;
	private double maxValue = 1;
	private int selectedIndex = -1;
	private IndicatorSet owner;

	public BaseIndicator(ChartContext context, Paint paint, int dataIndex, int option) {
		this.context = context == null ? new ChartContext() : context;
		this.paint = paint;
		this.dataIndex = dataIndex;
		this.option = option;
		this.configKey = ConfigManager.getInstance().getSettings();
		this.output = new IndicatorSeries(this);
		readColors();
		readParamValues();
	}

	private void readColors() {
		colors.clear();
		Object c = context.get("indicator_color");
		if (c instanceof ArrayList) {
			for (Object o : (ArrayList<?>) c) colors.add(String.valueOf(o));
		}
		if (colors.isEmpty()) {
			colors.add("UPPER");
			colors.add("LOWER");
			colors.add("LINE");
		}
		Object v = context.get("indicator_visible");
		if (v instanceof Boolean) visible = (Boolean) v;
	}

	private void readParamValues() {
		params.clear();
		Object p = context.get("indicator_index");
		if (p instanceof ArrayList) {
			for (Object o : (ArrayList<?>) p) if (o instanceof Number) params.add(((Number) o).intValue());
		}
		if (params.isEmpty()) {
			for (int v : defaultParams()) params.add(v);
		}
	}

	/** The parameters an indicator starts with: from the configuration, else common periods. */
	private int[] defaultParams() {
		Object d = ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10), "DefaultIndex" });
		if (d instanceof ArrayList && !((ArrayList<?>) d).isEmpty()) {
			ArrayList<?> l = (ArrayList<?>) d;
			int[] r = new int[l.size()];
			for (int i = 0; i < r.length; i++) r[i] = ((Number) l.get(i)).intValue();
			return r;
		}
		switch (getId() - getId() % 10) {
		case 4100: return new int[] { 12, 26, 9 };
		case 5110: return new int[] { 5, 3, 3 };
		case 5170: return new int[] { 10, 9 };
		case 5190: return new int[] { 14, 3, 3 };
		case 4080: return new int[] { 20 };
		case 6220: return new int[] { 20 };
		case 7000: return new int[] { 10 };
		case 5100: return new int[] { 5 };
		case 9010: case 9020: case 9030: return new int[] { 0 };
		default: return new int[] { 14, 9, 3 };
		}
	}

	protected abstract void updateLabels();

	public abstract void computeValues();

	protected abstract void readParams();

	public abstract int getId();

	/** The indicator's title: its first data text, else its registry name. */
	public String getTitle() {
		if (labels != null && !labels.isEmpty()) return String.valueOf(labels.get(0));
		return IndicatorRegistry.getInstance().getName(getId());
	}

	public IndicatorSeries getSeriesOutput() {
		return output;
	}

	public void setOwner(IndicatorSet owner) {
		this.owner = owner;
	}

	/** Takes the indicator off its set and its node out of the series list it was created from. */
	public void remove() {
		if (owner != null) owner.removeIndicator(this);
		context.detach();
	}

	public void setDataSource(ChartSeries source) {
		dataSource = source;
		if (source != null) source.setCached(true);
	}

	public int getDataIndex() {
		return dataIndex;
	}

	public int getDataCount() {
		if (dataSource == null || dataSource.getDataRow().getRows() == null) return 0;
		return dataSource.getDataRow().getRows().length;
	}

	public ChartTimeline getTimeline() {
		return dataSource == null ? new ChartTimeline() : dataSource.getTimeline();
	}

	public HashMap<String, Object> getOptions() {
		return context.getSettings();
	}

	public ChartContext getContext() {
		return context;
	}

	/** Sets the visible data range [start, end). */
	public void setRange(int start, int end) {
		this.start = start;
		this.count = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return count;
	}

	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}

	public Bounds getBounds() {
		return bounds;
	}

	public void setValueRange(double min, double max) {
		minValue = min;
		maxValue = max == min ? min + 1 : max;
	}

	public boolean isVisible() {
		return visible;
	}

	public double itemWidth() {
		return bounds.width / Math.max(1, count - start);
	}

	public double toX(int index) {
		double w = itemWidth();
		return bounds.left + (index - start) * w + w / 2;
	}

	public double toY(double value) {
		return bounds.top + (maxValue - value) / (maxValue - minValue) * bounds.height;
	}

	/** The data index at pixel x. */
	public int getIndexAt(float x) {
		if (bounds.width <= 0) return -1;
		return (int) Math.floor((x - bounds.left) / itemWidth()) + start;
	}

	/** The first visible index that the series has values for. */
	protected int findStart(IndicatorSeries series) {
		double[][] v = series.getValues();
		int s = Math.max(0, start);
		if (v == null) return s;
		while (s < v.length && s < count && (v[s] == null || v[s].length == 0)) s++;
		return s;
	}

	/** The width of a bar at index k: most of an item's slot, at least one pixel. */
	protected double barWidth(int k) {
		return Math.max(1, itemWidth() * 0.7);
	}

	/** The lowest and highest value over the visible range ({max, min} unset when none). */
	public double[] getVisibleRange() {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		double[][] v = output.getValues();
		if (v != null) {
			for (int i = Math.max(0, start); i < Math.min(count, v.length); i++) {
				if (v[i] == null) continue;
				for (double d : v[i]) {
					if (d == NO_VALUE || Double.isNaN(d) || Double.isInfinite(d)) continue;
					min = Math.min(min, d);
					max = Math.max(max, d);
				}
			}
		}
		return new double[] { min, max };
	}

	/** Draws the output as one line per component (and the fill of the first when showFill). */
	public void draw(Canvas canvas) {
		outline.reset();
		if (!visible) return;
		double[][] v = output.getValues();
		if (v == null) return;
		int comps = 0;
		for (int i = Math.max(0, start); i < Math.min(count, v.length); i++) if (v[i] != null) comps = Math.max(comps, v[i].length);
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		for (int c = 0; c < comps; c++) {
			Path path = new Path();
			boolean started = false;
			for (int i = Math.max(0, start); i < Math.min(count, v.length); i++) {
				if (v[i] == null || c >= v[i].length || v[i][c] == NO_VALUE) {
					started = false;
					continue;
				}
				float x = (float) toX(i), y = (float) toY(v[i][c]);
				if (started) path.lineTo(x, y);
				else path.moveTo(x, y);
				started = true;
			}
			paint.setColor(colorAt(c));
			canvas.drawPath(path, paint);
			outline.addPath(path);
			if (c == 0 && showFill) {
				Paint.Style s = paint.getStyle();
				paint.setStyle(Paint.Style.FILL);
				paint.setAlpha(60);
				for (int i = Math.max(0, start); i < Math.min(count, v.length); i++) {
					if (v[i] == null || v[i].length == 0 || v[i][0] == NO_VALUE) continue;
					float x = (float) toX(i), w = (float) (itemWidth() / 2);
					float y = (float) toY(v[i][0]), y0 = (float) toY(0);
					canvas.drawRect(x - w, Math.min(y, y0), x + w, Math.max(y, y0), paint);
				}
				paint.setAlpha(255);
				paint.setStyle(s);
			}
		}
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
	}

	protected int colorAt(int c) {
		String name = colors.isEmpty() ? "LINE" : colors.get(c % colors.size());
		ThemeColors theme = ThemeColors.getInstance();
		return theme != null ? theme.getColor(name, "LINE") : LayoutUtil.parseColor(name);
	}

	/**
	 * Writes the title and the output labels at (x, y), with the selected item's values when
	 * labelsVisible; returns the y below the text.
	 */
	public float drawLegend(Canvas canvas, float x, float y) {
		if (!visible) return y;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		ArrayList<PriceLabel> texts = output.getPriceLabels();
		double[] values = output.getValues(selectedIndex >= 0 ? selectedIndex : count - 1);
		Paint.Style old = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		float cx = x;
		for (int i = 0; i < texts.size(); i++) {
			String t = texts.get(i).text;
			if (labelsVisible && values != null && i < values.length && values[i] != NO_VALUE) t = t + " " + String.format(output.getFormat(), values[i]);
			paint.setColor(colorAt(i));
			canvas.drawText(t, cx, y - fm.ascent, paint);
			cx += paint.measureText(t) + 10;
		}
		paint.setStyle(old);
		return y + lineHeight;
	}

	/** Puts back the stored parameters and computes again. */
	public void reset() {
		readParamValues();
		readParams();
		computeValues();
	}

	@Override
	public void setIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public void refresh() {
		updateLabels();
	}

	/** The parameters as numbers. */
	public ArrayList<Number> getValues() {
		return new ArrayList<Number>(params);
	}

	/** New parameters: stored in the properties, then read and computed again. */
	public void setParameters(ArrayList<Number> values) {
		ArrayList<Number> stored = new ArrayList<Number>();
		params.clear();
		for (Number n : values) {
			params.add(n.intValue());
			stored.add(n.intValue());
		}
		context.put("indicator_index", stored);
		readParams();
		computeValues();
	}

	public IndicatorData getIndicatorData() {
		IndicatorData d = new IndicatorData();
		d.colors = new ArrayList<String>(colors);
		d.visible = visible;
		d.option = option;
		d.label = getTitle();
		Object w = context.get("indicator_line_width");
		if (w instanceof Number) d.lineWidth = ((Number) w).floatValue();
		return d;
	}

	public void setIndicatorData(IndicatorData data) {
		if (data.colors != null && !data.colors.isEmpty()) {
			colors = new ArrayList<String>(data.colors);
			context.put("indicator_color", new ArrayList<String>(colors));
		}
		visible = data.visible;
		option = data.option;
		context.put("indicator_visible", visible);
		context.put("indicator_option", option);
		context.put("indicator_line_width", data.lineWidth);
	}
}
