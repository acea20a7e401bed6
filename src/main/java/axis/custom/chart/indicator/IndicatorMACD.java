/*
 * Computes MACD as the short-period exponential average minus the long-period one for each candle.
 * A candle gets CHART_UNUSED where either average is unused; drawing and scaling come from
 * IndicatorLine.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorMACD extends IndicatorLine
{
	int m_nShortPeriod;
	int m_nLongPeriod;
	
	public IndicatorMACD(Region pParentRegion, Paint lineP, Paint textP, Paint gridP, int nShortPeriod, int nLongPeriod) 
	{
		super(pParentRegion, lineP,textP,gridP);
		
		m_nLongPeriod = nLongPeriod;
		m_nShortPeriod = nShortPeriod;
	}
	
	@Override
	public void Calculate()
	{
		if(m_pCandleData==null) return;
		float[] dataL = Calculator.ExpoMoveAverage(m_pCandleData, m_nLongPeriod);
		float[] dataS = Calculator.ExpoMoveAverage(m_pCandleData, m_nShortPeriod);
		// If either average is missing, the previous m_arrData is kept unchanged.
		if(dataL==null|| dataS==null) return;
		
		m_arrData = new float[m_pCandleData.length];
		
		for(int i=0;i<m_arrData.length;i++)
		{
			if(dataL[i]!=ChartSymbol.CHART_UNUSED && dataS[i]!=ChartSymbol.CHART_UNUSED)
			{
				m_arrData[i] = dataS[i] - dataL[i];
				continue;
			}
			m_arrData[i] = ChartSymbol.CHART_UNUSED;
		}
	}
	
	@Override
	public String GetIndicatorName()
	{
		return "MACD["+m_nShortPeriod+", "+m_nLongPeriod+"]";
	}
	
}
