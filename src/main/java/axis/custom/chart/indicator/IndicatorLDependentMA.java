/*
 * Fills its line data with an exponential moving average of another line indicator's data over
 * m_nPeriod, so the master must be calculated first; the name shows the period.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.Region;

public class IndicatorLDependentMA extends IndicatorLine
{
	String	m_strName;
	IndicatorLine m_pMaster;
	int		m_nPeriod;
	
	public IndicatorLDependentMA(Region pParentRegion, Paint lineP, Paint textP, Paint gridP ,String strName, IndicatorLine pIL, int nPeriod)
	{
		super(pParentRegion,lineP,textP,gridP);
		
		m_nPeriod = nPeriod;
		m_pMaster = pIL;
		m_strName = strName;
	}
	
	@Override
	public void Calculate()
	{
		// Without candle data the previous m_arrData is kept.
		if(m_pCandleData==null) return;
		m_arrData = Calculator.ExpoMoveAverage(m_pMaster.GetArrData(), m_nPeriod); 
	}
	 
	@Override
	public String GetIndicatorName()
	{
		return m_strName+"["+m_nPeriod+"]";
	}
}
