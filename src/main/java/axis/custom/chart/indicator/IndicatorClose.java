/*
 * Copies each candle's close into m_arrData, one value per candle in the same order, so the
 * inherited line drawing plots the closes.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.KindIndicator;
import axis.custom.chart.Region;

/**
 * The close of every candle as one line (the close-line main region).
 */
public class IndicatorClose extends IndicatorLine
{
	public IndicatorClose(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid)
	{
		super(pRegion, paintLine, paintText, paintGrid);
	}

	@Override
	public void Calculate()
	{
		// Without candles m_arrData keeps whatever the last calculation left in it.
		if (m_pCandleData == null)
			return;
		m_arrData = new float[m_pCandleData.length];
		for (int i = 0; i < m_arrData.length; i++)
			m_arrData[i] = m_pCandleData[i].m_nClose;
	}

	@Override
	public String GetIndicatorId()
	{
		return KindIndicator.MAIN_CLOSE;
	}

	@Override
	public String GetIndicatorName()
	{
		return "종가";
	}
}
