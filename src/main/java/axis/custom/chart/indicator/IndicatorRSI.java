/*
 * Computes an RSI-style value per candle. For each index from m_nPeriod - 1 onward, it sums the up
 * moves and the down moves between consecutive closes in the window of m_nPeriod closes ending
 * there, and stores the up sum as a percent of both in m_arrData.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorRSI extends IndicatorLine {

    int m_nPeriod;

    public IndicatorRSI( Region pRegion, Paint paintLine, Paint paintBase, Paint paintAux, int nPeriod )
    {
        super( pRegion, paintLine, paintBase, paintAux );

        m_nPeriod = nPeriod;
    }

    @Override
    public String GetIndicatorName() {
        return "RSI[" + m_nPeriod +"]";
    }

    @Override
    public void Calculate() {
        if( m_pCandleData == null ) return;

        m_arrData = new float[m_pCandleData.length];

        // Marks up to m_nPeriod leading entries, stopping at the end of the array. Index m_nPeriod - 1
        // is overwritten below.
        for( int ii = 0; ii < m_nPeriod && ii < m_arrData.length; ii++ )
            m_arrData[ii] = ChartSymbol.CHART_UNUSED;

        for( int ii = m_nPeriod - 1; ii < m_arrData.length; ii++ )
        {
            double dSum;
            double dSumDiffUp = 0;
            double dSumDiffDown = 0;
            int nSIdx = ii - m_nPeriod + 1;

            // The window holds m_nPeriod - 1 differences, and an unchanged close adds 0 to the
            // down sum. Example: closes 10, 12, 11 with period 3 give up 2 and down 1, so the
            // value is 66.67.
            for( int jj = nSIdx; jj < ii; jj++ )
            {
                if( m_pCandleData[jj].m_nClose < m_pCandleData[jj+1].m_nClose )
                    dSumDiffUp += m_pCandleData[jj+1].m_nClose - m_pCandleData[jj].m_nClose;
                else
                    dSumDiffDown += m_pCandleData[jj].m_nClose - m_pCandleData[jj+1].m_nClose;
            }

            dSum = dSumDiffUp + dSumDiffDown;

            // A flat window has no moves and yields 0 instead of dividing by zero.
            if( dSum != 0 )
                m_arrData[ii] = (float)( 100.0f * dSumDiffUp / dSum );
            else
                m_arrData[ii] = 0;
        }
    }
}
