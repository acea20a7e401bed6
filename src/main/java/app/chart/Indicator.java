package app.chart;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.view.base.BaseIndicator;

/** An indicator computed from the price rows and drawn as lines (see BaseIndicator). */
public abstract class Indicator extends BaseIndicator {
	public Indicator(ChartContext context, Paint paint, int dataIndex, int option) {
		super(context, paint, dataIndex, option);
	}
}
