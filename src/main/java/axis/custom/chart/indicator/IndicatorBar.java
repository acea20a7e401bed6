/*
 * Draws trading volume as vertical bars standing on the region bottom, one per visible candle, on
 * a scale that starts at zero. CalculateMaxMin sets the range from 0 to the largest volume in the
 * window. DrawGraph sizes the bars to the candle slot and colors each one red when its volume
 * exceeds the previous candle's and blue otherwise. DrawTick draws three grid lines at rounded
 * steps, with labels shown in thousands above one million. m_nBarWidth is written by DrawGraph and
 * read by DrawBar and DrawBar2.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorBar extends IndicatorBase {
    protected Paint m_paintRed;
    protected Paint m_paintText;
    protected Paint m_paintGrid;
    protected Paint m_paintLine;
    protected Paint m_paintBlue;
    /**
     * Bar width in pixels, set on each DrawGraph call.
     */
    protected int m_nBarWidth = 0;

    /**
     * paintLine serves both for tick labels and as the paint GetPaint returns.
     */
    public IndicatorBar(Region pRegion, Paint paintRed, Paint paintBlue, Paint paintLine, Paint paintGrid) {
        super(pRegion);
        m_paintLine = paintLine;
        m_paintRed = paintRed;
        m_paintBlue = paintBlue;
        m_paintGrid = paintGrid;
        m_paintText = paintLine;
    }

    /**
     * Rounds a value down to a step of half its band: 500,000 above one million, 50,000 above
     * 100,000 and so on down to 50 above 100; values of 100 or less are returned unchanged. The
     * value is truncated to int before dividing. Example: 2,734,000 gives 2,500,000, and exactly
     * 1,000,000 falls in the 100,000 band and stays 1,000,000.
     */
    private double getDataGap(double volume){
        if(volume>1000000){
            double var = (int)volume/1000000;
            double carry = ((int)volume % 1000000);

            if(carry >= 500000) {
                return var*1000000+500000;
            }else{
                return var*1000000;
            }
        }else if(volume>100000){
            double var = (int)volume/100000;
            double carry = ((int)volume % 100000);

            if(carry >= 50000) {
                return var*100000+50000;
            }else{
                return var*100000;
            }
        }else if(volume>10000){
            double var = (int)volume/10000;
            double carry = ((int)volume % 10000);

            if(carry >= 5000) {
                return var*10000+5000;
            }else{
                return var*10000;
            }
        } else if(volume>1000){
            double var = (int)volume/1000;
            double carry = ((int)volume % 1000);

            if(carry >= 500) {
                return var*1000+500;
            }else{
                return var*1000;
            }

        } else if(volume>100){
            double var = (int)volume/100;
            double carry = ((int)volume % 100);

            if(carry >= 50) {
                return var*100+50;
            }else{
                return var*100;
            }
        }else{
            return volume;
        }
    }

    @Override
    public void CalculateMaxMin() {
        int iSIndex = m_pRegion.GetBaseSIndex(), iEIndex = m_pRegion.GetBaseEIndex();

        // The minimum is fixed at 0 so bars grow from the bottom.
        m_nMin = 0;
        m_nMax = 0;

        // A missing candle array or a window past its end is printed and leaves m_nMax at the
        // largest volume read before the failure.
        try
        {
            while (iSIndex < iEIndex) {
                m_nMax = Math.max(m_pCandleData[iSIndex].m_nVolume, m_nMax);
                iSIndex++;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void DrawBar(Canvas canvas, CandleData pCandleData, int iX, Paint paint) {
        Rect rtRegion = m_pRegion.GetRectRegion();

        // Bar height is volume/max times the usable height; a max of 0 or less gives a zero-height
        // bar. Example: max 1000, volume 250, height 225, legend 25 gives a bar 50 px tall.
        int iY = (int)(rtRegion.bottom - (m_nMax > 0 ? pCandleData.m_nVolume / m_nMax : 0) * (rtRegion.height() - m_LegendHeight));

        // The bar spans half the width on each side plus one pixel on the right; a width of 10
        // covers iX-5 to iX+6.
        canvas.drawRect(iX - (m_nBarWidth / 2), iY, iX + (m_nBarWidth / 2) + 1, rtRegion.bottom, paint);
    }

    /**
     * Float variant that narrows the bar by f in total, f/2 on each side.
     */
    protected void DrawBar2(Canvas canvas, CandleData pCandleData, float iX, Paint paint, float f) {
        Rect rtRegion = m_pRegion.GetRectRegion();
        float iY = (float)(rtRegion.bottom - (pCandleData.m_nVolume / m_nMax) * (rtRegion.height() - m_LegendHeight));
        canvas.drawRect( iX - (m_nBarWidth / 2) + (f/2), iY, iX + (m_nBarWidth / 2) - (f/2), (float)rtRegion.bottom, paint);
    }

    @Override
    public void DrawGraph(Canvas canvas) {
        int iRealX;
        int iEIndex = m_pRegion.GetBaseEIndex(), iSIndex = m_pRegion.GetBaseSIndex();
        int iVariableCount = iEIndex - iSIndex;

        Rect rtRegion = m_pRegion.GetRectRegion();
        // An empty or inverted window draws nothing, which also keeps the slot division from
        // dividing by zero.
        if(iVariableCount <= 0) return;

        m_nBarWidth = Calculator.GetGridWidth(rtRegion, iVariableCount);

        for (int i = iSIndex, j = 0 ; i < iEIndex; i++, j++) {
            iRealX = rtRegion.left + (rtRegion.width() * j) / iVariableCount + m_nBarWidth / 2;//그릴 사각형의 존의  X

            // Compares with the previous candle even when it lies left of the window; candle 0 has
            // none and is drawn blue.
            if (i > 0 && m_pCandleData[i].m_nVolume > m_pCandleData[i - 1].m_nVolume) {
                DrawBar(canvas, m_pCandleData[i], iRealX, m_paintRed);
            } else {
                DrawBar(canvas, m_pCandleData[i], iRealX, m_paintBlue);
            }
        }
    }

    @Override
    public void DrawTick(Canvas canvas) {
        Rect rtRegion = m_pRegion.GetRectRegion();
        // The gap is one third of the range, rounded down by getDataGap, so the top tick sits at
        // or below the maximum.
        double nGap = (m_nMax - m_nMin) / 3;

        // Offsets pass through the shared AxisLayout so they scale with the layout.
        int iXPosition = rtRegion.right + (int)AxisLayout.sharedLayout().convertToWidth((float)3.);
        int plusPosition = (int)AxisLayout.sharedLayout().convertToHeight((float)5.);
        int plusDown = (int)AxisLayout.sharedLayout().convertToHeight((float)12.);

        nGap = getDataGap(nGap);
        // Above one million, labels are divided by 1000 with truncating long division and
        // "(x1000)" is printed under the region. Example: max 3,000,000 gives a gap of 1,000,000
        // and labels 1,000, 2,000 and 3,000.
        if(m_nMax > 1000000) {
            for (int i = 0; i < 3; i++) {
                double realTickValue = nGap * (i+1);

                String sValue = "" + ((long)(m_nMin + realTickValue))/1000;
                sValue = Util.FormatCommaDot(sValue);
                int iYPosition = (int) (rtRegion.bottom - (realTickValue / (m_nMax - m_nMin) * (rtRegion.height() - m_LegendHeight)));

                canvas.drawText(sValue, iXPosition, iYPosition + plusPosition, m_paintText);
                canvas.drawLine(rtRegion.left, iYPosition, rtRegion.right, iYPosition, m_paintGrid);
            }
            canvas.drawText("(x1000)", iXPosition, (rtRegion.bottom + plusDown), m_paintText);
        }else{
            for (int i = 0; i < 3; i++) {
                // The gap is cut to int first. Example: max 900 gives a gap of 300, which
                // getDataGap keeps, so ticks sit at 300, 600 and 900.
                int realTickValue = (int)nGap * (i+1);

                String sValue = "" + ((int) m_nMin + realTickValue);
                sValue = Util.FormatCommaDot(sValue);
                int iYPosition = (int) (rtRegion.bottom - ((double)(realTickValue * (rtRegion.height() - m_LegendHeight)) / (m_nMax - m_nMin)));

                canvas.drawText(sValue, iXPosition, iYPosition + plusPosition, m_paintText);
                canvas.drawLine(rtRegion.left, iYPosition, rtRegion.right, iYPosition, m_paintGrid);
            }
        }
    }

    @Override
    public String GetIndicatorName() {
        return "거래량";
    }

    @Override
    public Paint GetPaint()
    {
        return m_paintLine;
    }
}
