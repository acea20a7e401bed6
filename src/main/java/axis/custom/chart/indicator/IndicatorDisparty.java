/*
 * Computes each close price as a percentage of its m_nPeriod moving average from
 * Calculator.MoveAverage and stores it in m_arrData inherited from IndicatorLine.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorDisparty extends IndicatorLine {

	int m_nPeriod;
	
	public IndicatorDisparty(Region region, Paint paint, Paint paint2, Paint paint3,	int nPeriod) {
		super(region, paint, paint2, paint3);
		m_nPeriod = nPeriod;
	}	
	
	public void Calculate() {
		if(m_pCandleData == null) return;

		float f[] = Calculator.MoveAverage(m_pCandleData, m_nPeriod);
		// A null average leaves the previous m_arrData untouched.
		if(f == null) return;
		
		m_arrData = new float[m_pCandleData.length];
		for(int i=0; i<m_arrData.length; i++) {
			// Example: close 105 over an average of 100 gives 105; indices without an average
			// become CHART_UNUSED.
			if(f[i] != ChartSymbol.CHART_UNUSED)
				m_arrData[i] = ((m_pCandleData[i].m_nClose * 100.0F) / f[i]);
			else
				m_arrData[i] = ChartSymbol.CHART_UNUSED; 
		}
	}	
	
	@Override
	public String GetIndicatorName() {
		return "Disparty[" + m_nPeriod + "]";
	}

}
