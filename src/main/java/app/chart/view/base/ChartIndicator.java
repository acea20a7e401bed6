package app.chart.view.base;

import android.graphics.Paint;

import app.chart.core.ChartContext;

/**
 * An indicator that draws itself (bars, fills) rather than, or besides, the base's lines; the
 * base's geometry (toX, toY, findStart, barWidth) and paint are its tools.
 */
public abstract class ChartIndicator extends BaseIndicator {
	public ChartIndicator(ChartContext context, Paint paint, int dataIndex, int option) {
		super(context, paint, dataIndex, option);
	}
}
