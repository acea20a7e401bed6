/*
 * Draws horizontal assistance lines across the top region of a chart. bindProperties builds one
 * marker per node of the list that has a numeric "assistance_id", and updateProperties rebuilds
 * that list while keeping the configurations of ids seen before. The setters supply the data set,
 * the region bounds and the value scale, which draw then uses to turn values into y positions.
 * draw takes its reference values from the last two rows of the first primary series, and it
 * restores the shared paint's color, width, dash effect and style before it returns.
 */
package app.chart.view.assistance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.ArrayList;

import app.chart.core.ChartContext;
import app.chart.data.AssistanceCatalog;
import app.chart.model.Bounds;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.view.model.AssistanceConfig;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.ChartTimeline;

/**
 * The assistance lines of a chart region: horizontal price lines from the region's assistance
 * list ("assistance_id" per node). Id 0 marks the previous close, 10 the upper and lower limit
 * (previous close +-30%), 20-23 a value of the last row (config.value: 1 open, 2 high, 3 low,
 * 4 close).
 */
public class MarkerLayer {

	/** One assistance line. */
	public static class Marker {
		private final int typeId;
		private AssistanceConfig config;

		Marker(int typeId, AssistanceConfig config) {
			this.typeId = typeId;
			this.config = config;
		}

		public int getTypeId() {
			return typeId;
		}

		public AssistanceConfig getConfig() {
			return config;
		}
	}

	private final Context context;
	private final Paint paint;
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private ChartDataSet dataSet;
	private ChartTimeline timeline;
	private Bounds topRegion = new Bounds();
	private Bounds bottomRegion = new Bounds();
	private double minValue;
	/**
	 * Starts at 1, not 0, so that toY never divides by zero before setValueRange is called.
	 */
	private double maxValue = 1;

	public MarkerLayer(Context context, Paint paint) {
		this.context = context;
		this.paint = paint;
	}

	public void bindProperties(ChartContext list) {
		markers.clear();
		if (list == null) return;
		for (int i = 0; i < list.size(); i++) {
			Object id = list.getChild(i).get("assistance_id");
			if (!(id instanceof Number)) continue;
			AssistanceConfig c = new AssistanceConfig();
			// A value of 4 selects column index 3 of the last row in draw.
			c.value = 4;
			markers.add(new Marker(((Number) id).intValue(), c));
		}
	}

	public void updateProperties(ChartContext list) {
		ArrayList<Marker> old = new ArrayList<Marker>(markers);
		bindProperties(list);
		for (Marker m : markers) {
			// Carries over the previous configuration for each id that is still present; when an
			// id occurs more than once, the last old match wins.
			for (Marker o : old) if (o.typeId == m.typeId) m.config = o.config;
		}
	}

	public void setDataSet(ChartDataSet data) {
		dataSet = data;
	}

	public void setTimeline(ChartTimeline timeline) {
		this.timeline = timeline;
	}

	public void setTopRegion(Bounds b) {
		topRegion = b;
	}

	public void setBottomRegion(Bounds b) {
		bottomRegion = b;
	}

	public void setValueRange(double min, double max) {
		minValue = min;
		// Equal bounds are widened by 1 so that toY never divides by zero.
		maxValue = max == min ? min + 1 : max;
	}

	public void setAssistance(String name, AssistanceConfig config) {
		int id = AssistanceCatalog.getInstance().getId(name);
		// Every marker with this id gets the same config object.
		for (Marker m : markers) if (m.typeId == id) m.config = config;
	}

	public int getMarkerCount() {
		return markers.size();
	}

	public Marker getMarker(int i) {
		return markers.get(i);
	}

	private double toY(double v) {
		// Example: with min 90, max 110, top 0 and height 200, the value 100 maps to
		// (110-100)/20*200 = 100.
		return topRegion.top + (maxValue - v) / (maxValue - minValue) * topRegion.height;
	}

	private ChartDataRow[] rows() {
		if (dataSet == null || dataSet.getSeries(true, 0) == null) return null;
		return dataSet.getSeries(true, 0).getDataRow().getRows();
	}

	public void draw(Canvas canvas) {
		ChartDataRow[] rows = rows();
		if (rows == null || rows.length == 0) return;
		ChartDataRow last = rows[rows.length - 1];
		// The reference close is column 3 of the second-to-last row. With only one row, it falls
		// back to the last row's first value, and to 0 when that row is empty.
		double prevClose = rows.length > 1 && rows[rows.length - 2].values.length > 3 ? rows[rows.length - 2].values[3] : last.values.length > 0 ? last.values[0] : 0;
		int color = paint.getColor();
		float width = paint.getStrokeWidth();
		PathEffect effect = paint.getPathEffect();
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		for (Marker m : markers) {
			AssistanceConfig c = m.config;
			// The first configured color name is resolved through the theme, with "LINE" as its
			// fallback; without a theme, the name is parsed directly.
			String hex = c != null && c.colors != null && !c.colors.isEmpty() ? String.valueOf(c.colors.get(0)) : "LINE";
			ThemeColors t = ThemeColors.getInstance();
			paint.setColor(t != null ? t.getColor(hex, "LINE") : LayoutUtil.parseColor(hex));
			paint.setStrokeWidth(c == null || c.lineWidth <= 0 ? 1 : (float) c.lineWidth);
			// A configuration with at least two params gets a dash of 6 px on and 4 px off.
			paint.setPathEffect(c != null && c.params != null && c.params.size() >= 2 ? new DashPathEffect(new float[] { 6, 4 }, 0) : null);
			if (m.typeId == 0) {
				line(canvas, prevClose);
			} else if (m.typeId == 10) {
				line(canvas, prevClose * 1.3);
				line(canvas, prevClose * 0.7);
			} else {
				// Turns the 1-based config value into a column clamped to the row. For example, a
				// value of 9 on a four-value row gives column 3.
				int col = c == null ? 3 : Math.max(0, Math.min(c.value - 1, last.values.length - 1));
				if (last.values.length > 0) line(canvas, last.values[col]);
			}
		}
		// The paint is shared, so its earlier state is put back.
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setPathEffect(effect);
		paint.setStyle(style);
	}

	private void line(Canvas canvas, double value) {
		float y = (float) toY(value);
		// Values outside the scale, such as the ±30% limits, are skipped rather than drawn off the
		// region.
		if (y < topRegion.top || y > topRegion.bottom) return;
		canvas.drawLine((float) topRegion.left, y, (float) topRegion.right, y, paint);
	}
}
