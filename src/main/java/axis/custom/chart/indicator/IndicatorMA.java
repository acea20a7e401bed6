/*
 * Turns the candles into a simple moving-average line: the period fixed at construction goes to
 * Calculator.MoveAverage in Calculate, and the same period shows in the legend name, so a period
 * of 20 reads "MA[20]".
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.KindIndicator;
import axis.custom.chart.Region;

/**
 * Simple moving average of the close over m_nPeriod candles.
 */
public class IndicatorMA extends IndicatorLine
{
	int m_nPeriod;

	public IndicatorMA(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod)
	{
		super(pRegion, paintLine, paintText, paintGrid);
		m_nPeriod = nPeriod;
	}

	@Override
	public void Calculate()
	{
		// Without candles the earlier average stays in m_arrData.
		if (m_pCandleData == null)
			return;
		m_arrData = Calculator.MoveAverage(m_pCandleData, m_nPeriod);
	}

	@Override
	public String GetIndicatorId()
	{
		return KindIndicator.LINE_MA;
	}

	@Override
	public String GetIndicatorName()
	{
		return "MA[" + m_nPeriod + "]";
	}
}
