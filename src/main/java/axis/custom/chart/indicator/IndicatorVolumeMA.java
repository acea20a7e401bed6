package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.Region;

/**
 * Simple moving average of the volume over m_nPeriod candles, drawn over the volume bars.
 */
public class IndicatorVolumeMA extends IndicatorLine
{
	int m_nPeriod;

	public IndicatorVolumeMA(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod)
	{
		super(pRegion, paintLine, paintText, paintGrid);
		m_nPeriod = nPeriod;
	}

	@Override
	public void Calculate()
	{
		if (m_pCandleData == null)
			return;
		m_arrData = Calculator.VolumeMoveAverage(m_pCandleData, m_nPeriod);
	}

	@Override
	public String GetIndicatorName()
	{
		return "VMA[" + m_nPeriod + "]";
	}
}
