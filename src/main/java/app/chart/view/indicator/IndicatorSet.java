package app.chart.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.core.ChartContext;
import app.chart.data.IndicatorRegistry;
import app.chart.indicator.AroonUp;
import app.chart.indicator.ColumnValue;
import app.chart.indicator.CumulativeChange;
import app.chart.indicator.DualPercentDiff;
import app.chart.indicator.DualPeriodRatio;
import app.chart.indicator.FirstColumn;
import app.chart.indicator.HistogramIndicator;
import app.chart.indicator.MomentumDifference;
import app.chart.indicator.MoneyFlowRatio;
import app.chart.indicator.MovingAverage;
import app.chart.indicator.OnBalanceVolume;
import app.chart.indicator.RateOfChange;
import app.chart.indicator.PriceRateOfChange;
import app.chart.indicator.RelativeStrength;
import app.chart.indicator.SeriesValue;
import app.chart.indicator.SeriesValue2;
import app.chart.indicator.SmoothedRate;
import app.chart.indicator.StochasticPercent;
import app.chart.indicator.TripleSpread;
import app.chart.indicator.UpDownVolumeRatio;
import app.chart.model.Bounds;
import app.chart.util.ThemeColors;
import app.chart.view.base.BaseIndicator;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.ChartSeries;
import app.chart.view.model.IndicatorData;

/**
 * The indicators of one chart region. bindProperties creates them from the region's series list
 * (one property node per indicator, "indicator_id" naming the class); setDataSet gives them their
 * data and computes them. The set keeps the visible range [start, end), the plot bounds and the
 * value scale, which recalculate takes from the visible values, and draws grid, series and legend.
 */
public class IndicatorSet {
	private final Paint paint;
	private final Context context;
	private final ArrayList<BaseIndicator> indicators = new ArrayList<BaseIndicator>();
	private ChartCallback callback;
	private ChartDataSet dataSet;
	private Bounds topRegion = new Bounds();
	private Bounds bottomRegion = new Bounds();
	private int start;
	private int end;
	private int renderMode;
	private int timeFrame;
	private double minValue;
	private double maxValue = 1;

	public IndicatorSet(Paint paint, Context context) {
		this.paint = paint;
		this.context = context;
	}

	public void setCallback(ChartCallback callback) {
		this.callback = callback;
	}

	/** Creates the indicators of a series list. */
	public void bindProperties(ChartContext seriesList) {
		indicators.clear();
		if (seriesList == null) return;
		for (int i = 0; i < seriesList.size(); i++) {
			BaseIndicator ind = create(seriesList.getChild(i));
			if (ind != null) {
				ind.setOwner(this);
				indicators.add(ind);
			}
		}
		if (dataSet != null) setDataSet(dataSet);
	}

	/** Takes new properties: indicators are created anew when the list changed, else re-read. */
	public void updateProperties(ChartContext seriesList) {
		boolean same = seriesList != null && seriesList.size() == indicators.size();
		for (int i = 0; same && i < indicators.size(); i++) same = indicators.get(i).getContext() == seriesList.getChild(i);
		if (!same) {
			bindProperties(seriesList);
			return;
		}
		for (BaseIndicator ind : indicators) ind.reset();
	}

	private static int intOf(Object o, int fallback) {
		return o instanceof Number ? ((Number) o).intValue() : fallback;
	}

	private BaseIndicator create(ChartContext c) {
		if (c == null) return null;
		int id = intOf(c.get("indicator_id"), -1);
		int dataIndex = intOf(c.get("indicator_data_index"), 0);
		int option = intOf(c.get("indicator_option"), 0);
		if (id < 0) return null;
		if (id < 1000 || id == 1000 || id == 6000 || id == 6010) return new PriceIndicator(c, paint, dataIndex, option, id);
		switch (id / 10 * 10) {
		case 4020: return new RelativeStrength(c, paint, dataIndex, option);
		case 4040: return new SmoothedRate(c, paint, dataIndex, option);
		case 4070: return new MoneyFlowRatio(c, paint, dataIndex, option);
		case 4080: return new MovingAverage(c, paint, dataIndex, option);
		case 4100: return new DualPercentDiff(c, paint, dataIndex, option);
		case 5100: return new StochasticPercent(c, paint, dataIndex, option);
		case 5110: return new DualPeriodRatio(c, paint, dataIndex, option);
		case 5160: return new RateOfChange(c, paint, dataIndex, option);
		case 5170: return new MomentumDifference(c, paint, dataIndex, option);
		case 5180: return new PriceRateOfChange(c, paint, dataIndex, option);
		case 5190: return new TripleSpread(c, paint, dataIndex, option);
		case 6200: return new OnBalanceVolume(c, paint, dataIndex, option);
		case 6220: return new UpDownVolumeRatio(c, paint, dataIndex, option);
		case 6300: return id == 6300 ? new HistogramIndicator(c, paint, dataIndex, option) : new FirstColumn(c, paint, dataIndex, option);
		case 7000: return new AroonUp(c, paint, dataIndex, option);
		case 7010: return new CumulativeChange(c, paint, dataIndex, option);
		case 9010: return new ColumnValue(c, paint, dataIndex, option);
		case 9020: return new SeriesValue2(c, paint, dataIndex, option);
		case 9030: return new SeriesValue(c, paint, dataIndex, option);
		default: return null;
		}
	}

	/** Gives every indicator its primary series and computes it. */
	public void setDataSet(ChartDataSet data) {
		dataSet = data;
		for (BaseIndicator ind : indicators) {
			ChartSeries s = data == null ? null : data.getSeries(true, ind.getDataIndex());
			if (s == null && data != null) s = data.getSeries(true, 0);
			ind.setDataSource(s);
			if (s != null) ind.computeValues();
		}
		if (end <= start && callback != null && !indicators.isEmpty()) {
			int n = indicators.get(0).getDataCount();
			if (n > 0) callback.onSelectionChanged(Math.max(0, n - Math.max(1, timeFrame)), n, Math.max(1, timeFrame));
		}
	}

	public void removeIndicator(BaseIndicator ind) {
		indicators.remove(ind);
		if (callback != null) callback.onStageUpdate();
	}

	public void setIndicatorData(String name, IndicatorData data) {
		int id = IndicatorRegistry.getInstance().getId(name);
		for (BaseIndicator ind : indicators) if (ind.getId() == id) ind.setIndicatorData(data);
	}

	/** New parameters for the indicators of that name (matched by group id). */
	public void setValues(String name, ArrayList<Number> values) {
		int id = IndicatorRegistry.getInstance().getId(name) / 10 * 10;
		for (BaseIndicator ind : indicators) if (ind.getId() / 10 * 10 == id) ind.setParameters(values);
	}

	/** The plot area of the region. */
	public void setTopRegion(Bounds bounds) {
		topRegion = bounds;
		for (BaseIndicator ind : indicators) ind.setBounds(bounds);
	}

	/** The region including its axes. */
	public void setBottomRegion(Bounds bounds) {
		bottomRegion = bounds;
	}

	/** The end (exclusive) of the visible range. */
	public void setLeftIndex(int end) {
		this.end = end;
		applyRange();
	}

	/** The start of the visible range. */
	public void setZoomLevel(int start) {
		this.start = start;
		applyRange();
	}

	private void applyRange() {
		for (BaseIndicator ind : indicators) ind.setRange(start, end);
	}

	/** The number of empty slots kept after the last row. */
	public void setRenderMode(int mode) {
		renderMode = mode;
	}

	/** The number of visible items. */
	public void setTimeFrame(int frame) {
		timeFrame = frame;
	}

	public void setMinValue(double v) {
		minValue = v;
	}

	public void setMaxValue(double v) {
		maxValue = v;
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	/** Takes the value scale from the visible values of the visible indicators (with a margin). */
	public void recalculate() {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (BaseIndicator ind : indicators) {
			ind.setBounds(topRegion);
			ind.setRange(start, end);
			if (!ind.isVisible()) continue;
			double[] r = ind.getVisibleRange();
			min = Math.min(min, r[0]);
			max = Math.max(max, r[1]);
		}
		if (min > max) {
			min = 0;
			max = 1;
		}
		double pad = (max - min) * 0.05;
		if (pad == 0) pad = Math.abs(max) * 0.05 + 1;
		minValue = min == 0 ? 0 : min - pad;
		maxValue = max + pad;
		for (BaseIndicator ind : indicators) ind.setValueRange(minValue, maxValue);
	}

	/** Applies the current value scale to the indicators and tells the region. */
	public void updateScale() {
		for (BaseIndicator ind : indicators) ind.setValueRange(minValue, maxValue);
		if (callback != null) callback.onStageUpdate();
	}

	/** Puts every indicator back to its stored parameters. */
	public void reset() {
		for (BaseIndicator ind : indicators) ind.reset();
	}

	/** Horizontal grid lines at four value steps. */
	public void drawBackground(Canvas canvas) {
		int color = paint.getColor();
		Paint.Style style = paint.getStyle();
		ThemeColors t = ThemeColors.getInstance();
		paint.setColor(t != null ? t.getColor("view_manager_grid_line_color", "") : 0xffe2e4e7);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 1; i < 4; i++) {
			float y = (float) (topRegion.top + topRegion.height * i / 4);
			canvas.drawLine((float) topRegion.left, y, (float) topRegion.right, y, paint);
		}
		paint.setColor(color);
		paint.setStyle(style);
	}

	public void drawSeries(Canvas canvas) {
		canvas.save();
		canvas.clipRect(topRegion.toRect());
		for (BaseIndicator ind : indicators) ind.draw(canvas);
		canvas.restore();
	}

	/**
	 * The legend (each indicator's labels at the top left of the plot) and the values of the grid
	 * lines on the price axis right of the plot.
	 */
	public void drawForeground(Canvas canvas) {
		float y = (float) topRegion.top + 2;
		for (BaseIndicator ind : indicators) y = ind.drawLegend(canvas, (float) topRegion.left + 4, y);
		if (bottomRegion.right <= topRegion.right + 1 || indicators.isEmpty()) return;
		int color = paint.getColor();
		Paint.Style style = paint.getStyle();
		ThemeColors t = ThemeColors.getInstance();
		paint.setColor(t != null ? t.getColor("view_manager_text_color", "") : 0xff423e3e);
		paint.setStyle(Paint.Style.FILL);
		String format = indicators.get(0).getSeriesOutput().getFormat();
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 1; i < 4; i++) {
			double v = maxValue - (maxValue - minValue) * i / 4;
			float ty = (float) (topRegion.top + topRegion.height * i / 4) - (fm.ascent + fm.descent) / 2;
			canvas.drawText(String.format(format, v), (float) topRegion.right + 4, ty, paint);
		}
		paint.setColor(color);
		paint.setStyle(style);
	}

	public int getIndicatorCount() {
		return indicators.size();
	}

	public BaseIndicator getIndicator(int i) {
		return indicators.get(i);
	}

	public IndicatorSeries getSeries(int i) {
		return indicators.get(i).getSeriesOutput();
	}

	/** How many values the indicators reach past the last data row. */
	public int getValueCount() {
		int extra = 0;
		for (BaseIndicator ind : indicators) {
			double[][] v = ind.getSeriesOutput().getValues();
			if (v != null) extra = Math.max(extra, v.length - ind.getDataCount());
		}
		return extra;
	}
}
