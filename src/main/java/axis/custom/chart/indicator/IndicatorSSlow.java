/*
 * Computes a slow stochastic line: each candle's close is placed within the high–low range of the
 * last m_n1 periods as a 0–100 value, and that raw series is then passed through
 * Calculator.ExpoMoveAverage over m_n2 periods. Calculate returns without change when no candle
 * data is set, and the result replaces m_arrData.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

/**
 * 느린 스토캐스틱 (Stochastic Slow)
 *
 * Stochastic 값인 %K를 n2만큼 평균한 값. Stochastic에서 %K 이동평균을 적용하는 형태
 */
public class IndicatorSSlow extends IndicatorLine
{

    int m_n1, m_n2;

    public IndicatorSSlow(Region pRegion, Paint pPaintLine, Paint pPaintText, Paint pPaintGrid, int n1, int n2) {
        super(pRegion, pPaintLine, pPaintText, pPaintGrid);
        m_n1 = n1;
        m_n2 = n2;
    }

    @Override
    public void Calculate() {
        if( m_pCandleData == null )
            return;
        m_arrData = new float[ m_pCandleData.length];

        float arrStochastic[] = new float[m_pCandleData.length];

        float[] arrMaxPriceForPeriod = Calculator.ArrMaxPriceForPeriod(m_pCandleData, m_n1);
        float[] arrMinPriceForPeriod = Calculator.ArrMinPriceForPeriod(m_pCandleData, m_n1);

        for( int i = 0; i < m_arrData.length; i++ )
        {

            // A value is computed only when both range bounds exist and differ; equal bounds,
            // including both being CHART_UNUSED, give 0, so the division never has a zero divisor,
            // while exactly one unused bound gives CHART_UNUSED.
            if( !((arrMaxPriceForPeriod[i] == ChartSymbol.CHART_UNUSED) || (arrMinPriceForPeriod[i] == ChartSymbol.CHART_UNUSED)) &&
                    (arrMaxPriceForPeriod[i] != arrMinPriceForPeriod[i]) ) {
                // Example: low 100, high 110 and close 105 give (105 - 100) * 100 / 10 = 50.
                arrStochastic[i] = (( m_pCandleData[i].m_nClose - arrMinPriceForPeriod[i]) * 100) / (arrMaxPriceForPeriod[i]
                        - arrMinPriceForPeriod[i]);
            }
            else if( arrMaxPriceForPeriod[i] == arrMinPriceForPeriod[i] )
                arrStochastic[i] = 0;
            else
                arrStochastic[i] = ChartSymbol.CHART_UNUSED;
        }

        m_arrData = Calculator.ExpoMoveAverage(arrStochastic, m_n2);
    }

    @Override
    public String GetIndicatorName(){
        return "SLOW %K [" + m_n1 + ", " + m_n2 + "]";
    }

}
