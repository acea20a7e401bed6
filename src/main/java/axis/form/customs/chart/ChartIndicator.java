package axis.form.customs.chart;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * A series drawn by CustomChartView (bars, lines, bands): it receives its data and value range,
 * computes its positions and draws itself and its axis ticks.
 */
public interface ChartIndicator {
	void calculate();
	void drawChart(Canvas dc);
	void drawTick(Canvas dc);
	void free();
	int getChartIndex();
	String getCode();
	double getConvertPosition(double dVal);
	boolean getFill();
	ArrayList<Float> getXPositions();
	boolean isMain();
	void receiveChartData(ArrayList<ChartData> pData, String strName, boolean bCalculate);
	void setMaxMin(double dMax, double dMin);
	void setMinusTickColor(int nColor);
	void setTickFormat(String strText);
}
