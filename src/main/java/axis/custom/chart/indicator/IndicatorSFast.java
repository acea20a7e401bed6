/*
 * Computes Fast %K: where each close sits within the high–low range of the last m_n1 bars, as 0 to
 * 100, for the line indicator base to draw.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorSFast extends IndicatorLine {

	int m_n1;
	public IndicatorSFast(Region region, Paint paintPrice, Paint paintLine, Paint paintText, 
			int n1) {
		super(region, paintPrice, paintLine, paintText);
		m_n1 = n1;
	}
	
	@Override
	public void Calculate() {
		if(m_pCandleData == null)
			return;
		m_arrData = new float[m_pCandleData.length];
		float[] fastMax = Calculator.ArrMaxPriceForPeriod(m_pCandleData, m_n1);
		float[] fastMin = Calculator.ArrMinPriceForPeriod(m_pCandleData, m_n1);
		for (int i = 0; i <m_arrData.length; i++) {
			// A flat range gives 0 to avoid dividing by zero; otherwise a missing bound gives
			// CHART_UNUSED. Example: close 105, low 100, high 110 gives 50.
			if ( fastMax[i] == ChartSymbol.CHART_UNUSED ||  fastMin[i]==ChartSymbol.CHART_UNUSED
					|| fastMax[i]==fastMin[i])
				if(fastMax[i] == fastMin[i])
					m_arrData[i] =0;
				else
					m_arrData[i] = ChartSymbol.CHART_UNUSED;
			else
				m_arrData[i] = (m_pCandleData[i].m_nClose - fastMin[i]) * 100 / (fastMax[i] - fastMin[i]);
		}
	}

	@Override
	public String GetIndicatorName() {
		return "Fast %K" + "[" + m_n1 + "]";
	}

}
