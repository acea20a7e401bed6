/*
 * Computes on-balance volume in one pass over the candles, each value building on the one before
 * it.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.KindIndicator;
import axis.custom.chart.Region;

/**
 * On-balance volume: the running sum of the volume, added on a rising close and subtracted on a
 * falling one.
 */
public class IndicatorOBV extends IndicatorLine
{
	public IndicatorOBV(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid)
	{
		super(pRegion, paintLine, paintText, paintGrid);
	}

	@Override
	public void Calculate()
	{
		// An empty candle array must return here, because index 0 is written unconditionally
		// below.
		if (m_pCandleData == null || m_pCandleData.length == 0)
			return;
		m_arrData = new float[m_pCandleData.length];
		// The first candle has no previous close, so the running sum starts at 0.
		m_arrData[0] = 0;
		for (int i = 1; i < m_arrData.length; i++)
		{
			float fPrev = m_pCandleData[i - 1].m_nClose;
			float fClose = m_pCandleData[i].m_nClose;
			// Closes 100, 105, 105, 98 with volumes 10, 20, 30, 40 give 0, 20, 20, -20: an equal
			// close carries the sum over unchanged.
			if (fClose > fPrev)
				m_arrData[i] = m_arrData[i - 1] + m_pCandleData[i].m_nVolume;
			else if (fClose < fPrev)
				m_arrData[i] = m_arrData[i - 1] - m_pCandleData[i].m_nVolume;
			else
				m_arrData[i] = m_arrData[i - 1];
		}
	}

	@Override
	public String GetIndicatorId()
	{
		return KindIndicator.LINE_OBV;
	}

	@Override
	public String GetIndicatorName()
	{
		return "OBV";
	}
}
