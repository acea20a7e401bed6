/*
 * Builds the foreigners' net-buying line: Calculate copies each candle's m_fForeg into m_arrData,
 * one value per candle in candle order.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.KindIndicator;
import axis.custom.chart.Region;

/**
 * Foreigners' net buying of every candle (CandleData.m_fForeg) as one line.
 */
public class IndicatorForeigner extends IndicatorLine
{
	public IndicatorForeigner(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid)
	{
		super(pRegion, paintLine, paintText, paintGrid);
	}

	@Override
	public void Calculate()
	{
		// Without candles the earlier m_arrData is kept as it was.
		if (m_pCandleData == null)
			return;
		// A new array on each call, so its length always equals the candle count; zero candles
		// give an empty line.
		m_arrData = new float[m_pCandleData.length];
		for (int i = 0; i < m_arrData.length; i++)
			m_arrData[i] = m_pCandleData[i].m_fForeg;
	}

	@Override
	public String GetIndicatorId()
	{
		return KindIndicator.LINE_FOREG;
	}

	@Override
	public String GetIndicatorName()
	{
		return "외국인";
	}
}
