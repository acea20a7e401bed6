package app.chart.view.indicator;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.model.Bounds;
import app.chart.view.base.BaseIndicator;
import app.chart.view.model.ChartTimeline;
import app.chart.view.model.PriceLabel;

/**
 * The output of an indicator: one row of values per data item (several components per row, e.g.
 * %K and %D), the names of the components, and the geometry to place them (x of an item, y of a
 * value). -1E20 marks a missing value.
 */
public class IndicatorSeries {
	public static final double NO_VALUE = -1E20;

	private final BaseIndicator indicator;
	private double[][] values;
	private ArrayList<PriceLabel> labels = new ArrayList<PriceLabel>();

	public IndicatorSeries(BaseIndicator indicator) {
		this.indicator = indicator;
	}

	public void setLabels(ArrayList<PriceLabel> labels) {
		this.labels = labels == null ? new ArrayList<PriceLabel>() : labels;
	}

	public ArrayList<PriceLabel> getPriceLabels() {
		return labels;
	}

	/** The component names. */
	public String[] getLabels() {
		String[] out = new String[labels.size()];
		for (int i = 0; i < out.length; i++) out[i] = labels.get(i).text;
		return out;
	}

	/** Sets all rows at once (null clears the output). */
	public void setValueTable(double[][] table) {
		values = table;
	}

	/** Sets a single-component output. */
	public void setValues(double[] line) {
		if (line == null) {
			values = null;
			return;
		}
		values = new double[line.length][];
		for (int i = 0; i < line.length; i++) values[i] = new double[] { line[i] };
	}

	public double[][] getValues() {
		return values;
	}

	/** The row of values at a data index, or null. */
	public double[] getValues(int index) {
		return values != null && index >= 0 && index < values.length ? values[index] : null;
	}

	public String getFormat() {
		int id = indicator.getId();
		return id < 1000 || id == 6000 || id == 6010 ? "%,.0f" : "%,.2f";
	}

	public int getStart() {
		return indicator.getStart();
	}

	public int getEnd() {
		return indicator.getEnd();
	}

	public boolean isVisible() {
		return indicator.isVisible();
	}

	public ChartTimeline getTimeline() {
		return indicator.getTimeline();
	}

	public int getIndicatorId() {
		return indicator.getId();
	}

	/** The indicator's properties (indicator_option and the like). */
	public HashMap<String, Object> getOptions() {
		return indicator.getOptions();
	}

	/** The slot of every data item: left is the item's x centre. */
	public Bounds[] getTickBounds() {
		int n = indicator.getDataCount();
		Bounds[] b = new Bounds[n];
		double w = indicator.itemWidth();
		for (int i = 0; i < n; i++) b[i] = new Bounds(indicator.toX(i), indicator.getBounds().top, w, indicator.getBounds().height);
		return b;
	}

	public float getXAt(int index) {
		return (float) indicator.toX(index);
	}

	public double getYFor(double value) {
		return indicator.toY(value);
	}

	/** Takes the indicator off its set. */
	public void remove() {
		indicator.remove();
	}

	public BaseIndicator getIndicator() {
		return indicator;
	}
}
