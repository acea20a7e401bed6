package app.chart;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.view.base.ChartIndicator;

/**
 * An indicator that shows a column of the data rows (or values derived from it);
 * customSeries marks one that reads a column of its own rather than the prices.
 */
public abstract class AuxiliaryIndicator extends ChartIndicator {
	protected boolean customSeries;

	public AuxiliaryIndicator(ChartContext context, Paint paint, int dataIndex, int option) {
		super(context, paint, dataIndex, option);
	}
}
