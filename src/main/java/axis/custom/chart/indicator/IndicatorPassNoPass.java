/*
 * Draws a pass or fail badge on a chart region and labels the region's price axis. Calculate
 * builds two series with Calculator.MoveAverage, using arguments 6 and 5, from the loaded candles
 * or, for period 361, from month candles derived from them. CalculateMaxMin scans the visible part
 * of the first series to set the axis range. DrawGraph runs SetMonthData, which colours each bar
 * from both series and the candles and turns the last bar's colour into the red or blue flag that
 * picks the badge image. DrawTick labels the axis and boxes the latest price with its percent
 * change, borrowing the shared text paint and restoring its size and colour afterwards.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;
import axis.custom.chart.data.ChartDataUtils;
import axis.custom.chart.data.ChartSaveKey;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class IndicatorPassNoPass extends IndicatorBase {

    private String TAG = getClass().getName();

    /**
     * Alpha 0x88 makes these partly transparent; SetMonthData stores them in m_arrColor and
     * compares against them to read its own result back.
     */
    private final static int nColor_Red = 0x88FF0000;
    private final static int nColor_Blue = 0x880000FF;
    private final static int nColor_Yellow = 0x88FFFF00;

    /**
     * m_arrData is the 6-argument series and also drives the axis range; m_arrData2 is the
     * 5-argument series and is read only by the turn and open checks in SetMonthData.
     */
    private float[] m_arrData;
    private float[] m_arrData2;

    /**
     * One colour per index of m_arrData, allocated zero-filled in Calculate; SetMonthData never
     * writes indices 0 to 4, so they stay 0.
     */
    private int[] m_arrColor;

    private Paint m_paintUp;
    private Paint m_paintDown;
    private Paint m_paintGray;
    private Paint m_paintText;

    /**
     * Set from the last bar's colour by SetMonthData and read by DrawGraph; SetMonthData never
     * leaves both true.
     */
    private boolean m_bIsRedSignal = false;
    private boolean m_bIsBlueSignal = false;
    /**
     * Refreshed on every DrawGraph call before the badge bounds are chosen.
     */
    private boolean m_bIsExistHexagon = false;
    private boolean m_bIsLandScape = false;

    /**
     * Scratch value for the red pass test in SetMonthData; it keeps the last GetExceed result
     * between calls.
     */
    private float m_nHighClosePrice = 0F;

    //Chart Image Attr Define.
    private final int IMG_X = (int) AxisLayout.sharedLayout().convertToWidth(10);
    /**
     * setBounds takes left, top, right, bottom, so the WIDTH constants are right edges: each
     * variant spans 50 scaled width units (60 - 10, 290 - 240, 700 - 650, 590 - 540) and 50 scaled
     * height units (100 - 50).
     */
    private final int IMG_Y = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(60);
    private final int IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(100);

    /**
     * Used instead of IMG_X and IMG_WIDTH in portrait when checkHexagon returns true, which moves
     * the badge to the right.
     */
    private final int IMG_X2 = (int) AxisLayout.sharedLayout().convertToWidth(240);
    private final int IMG_WIDTH2 = (int) AxisLayout.sharedLayout().convertToWidth(290);

    private final int IMG_X_LAND = (int) AxisLayout.sharedLayout().convertToWidth(650);
    private final int IMG_WIDTH_LAND = (int) AxisLayout.sharedLayout().convertToWidth(700);

    /**
     * Landscape pair used when checkHexagon returns true; it sits left of the plain landscape
     * pair.
     */
    private final int IMG_X2_LAND = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int IMG_WIDTH2_LAND = (int) AxisLayout.sharedLayout().convertToWidth(590);

    protected Path m_Path = new Path();

    /**
     * Stores references to the caller's paints; DrawTick changes the size and colour of
     * m_paintText for the length of that call, so the caller's paint object changes too.
     */
    public IndicatorPassNoPass(Region pRegion, Paint paintUp, Paint paintDown, Paint paintGray, Paint paintText, Context pContext) {
        super(pRegion);

        m_paintUp = paintUp;
        m_paintDown = paintDown;
        m_paintGray = paintGray;
        m_paintText = paintText;

        m_pContext = pContext;
    }

    /**
     * Returns false only when the saved button key has exactly 14 tab-separated fields and field 6
     * is even; a null key or any other field count gives true. Example: a field 6 of "3" gives
     * true and "4" gives false. Every field is parsed first, so a non-numeric field makes
     * Integer.valueOf throw NumberFormatException.
     */
    private boolean checkHexagon() {

        String buttonKey = ChartSaveKey.getChartButtonKey(m_pContext);
        if(buttonKey != null) {
            String[] buttonKeys = buttonKey.split("\t");
            int[] buttonIndexArray = new int[14];

            if(buttonKeys != null && buttonKeys.length == 14) {
                for(int i=0; i<14; i++) {
                    buttonIndexArray[i] = Integer.valueOf(buttonKeys[i]);
                }
                if((buttonIndexArray[6] % 2) == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when the pushed value for CHART_VIEW_GBN equals "L".
     */
    private boolean checkLandScape() {

        return MainActivity.getMainInterface().getListener().getPushData("CHART_VIEW_GBN").equals("L") ? true : false;
    }

    @Override
    public void Calculate() {
        // Any period code other than 363 or 361 leaves m_arrData null, and a null m_arrData turns
        // off CalculateMaxMin and DrawGraph for this indicator.
        switch( m_nRealTimePeriod )
        {
            case 363:
                // moving averages on the loaded candles
                m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
                m_arrData2 = Calculator.MoveAverage(m_pCandleData, 5);
                break;
            case 361: {
                // moving averages on month candles built from the day candles
                ArrayList<CandleData> arrCandles = new ArrayList<CandleData>();
                ArrayList<Integer> arrIndexes = new ArrayList<Integer>();
                // On a conversion failure only m_arrData is cleared; m_arrData2 and
                // m_pMonthCandleData keep what they held, but the null m_arrData stops every later
                // use of them.
                try {
                    Calculator.ConvertDayCandleToMonthCandle(arrIndexes, arrCandles, m_pCandleData);
                    m_pMonthCandleData = ChartDataUtils.getArrayListToCandles(arrCandles);
                    m_arrData = Calculator.MoveAverage(m_pMonthCandleData, 6);
                    m_arrData2 = Calculator.MoveAverage(m_pMonthCandleData, 5);

                }catch(Exception e) {
                    m_arrData = null;
                    axLog.d(TAG, "@@ IndicatorPassNoPass day to month candle Exception");
                }

            }break;
            default:
                m_arrData = null;
        }

        // m_arrColor is reallocated only when a series exists, so each new series starts from
        // all-zero colours.
        if( m_arrData == null ) return;

        m_arrColor = new int[m_arrData.length];
    }

    @Override
    public void CalculateMaxMin() {
        // Scans m_arrData over the base index range from SIndex up to but not including EIndex,
        // skipping CHART_UNUSED entries.
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if( m_arrData == null ) {
            m_nMin = m_nMax = ChartSymbol.CHART_UNUSED;
            return;
        }

        // Sentinels that any real value replaces; if both survive the loop, no usable value was
        // seen and the range is marked unused.
        m_nMin = 999999999;
        m_nMax = -999999999;

        for( int ii = nSIndex; ii < nEIndex; ii++ )
        {
            // When the series is shorter than the index range, the scan stops at its end and
            // returns the extremes found so far.
            if( m_arrData.length <= ii ) return;

            if( m_arrData[ii] == ChartSymbol.CHART_UNUSED )
                continue;

            m_nMax = Math.max( m_arrData[ii], m_nMax );
            m_nMin = Math.min( m_arrData[ii], m_nMin );
        }

        if( m_nMin == 999999999 || m_nMax == -999999999 )
        {
            m_nMin = m_nMax = ChartSymbol.CHART_UNUSED;
        }
    }

    @Override
    public void DrawGraph( Canvas canvas) {
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if( m_arrData == null ) return;
        // An empty or inverted visible range draws nothing.
        if( nEIndex - nSIndex <= 0 ) return;

        switch( m_nRealTimePeriod )
        {
            case 361:
            case 363:
                break;
            default:
                return;

        }

        // Must run before the image is chosen, because it sets the red and blue flags from the
        // latest bar.
        SetMonthData();

        Drawable image = null;
        // Both checks are redone on every draw, so a changed saved button key or orientation takes
        // effect on the next redraw.
        m_bIsExistHexagon = checkHexagon();
        m_bIsLandScape = checkLandScape();
        // Red takes precedence; with neither flag set, no image is drawn.
        if(m_bIsRedSignal) {
            image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, "img_pass.png");
        }else if(m_bIsBlueSignal) {
            image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, "img_failure.png");
        }

        if(image != null) {
            if(m_bIsLandScape) {
                if(m_bIsExistHexagon) {
                    image.setBounds(IMG_X2_LAND, IMG_Y, IMG_WIDTH2_LAND, IMG_HEIGHT);
                }else {
                    image.setBounds(IMG_X_LAND, IMG_Y, IMG_WIDTH_LAND, IMG_HEIGHT);
                }
            }else {
                if (m_bIsExistHexagon) {
                    image.setBounds(IMG_X2, IMG_Y, IMG_WIDTH2, IMG_HEIGHT);
                } else {
                    image.setBounds(IMG_X, IMG_Y, IMG_WIDTH, IMG_HEIGHT);
                }
            }
            image.draw(canvas);
        }
    }

    /**
     * Reads month candles for period 361 and the loaded candles otherwise. The candle array must
     * line up index for index with m_arrData and m_arrData2 and be at least as long. Starting at 5
     * keeps ii - 2 in range for m_arrData2.
     */
    public void SetMonthData()
    {
        CandleData[] candleData = null;

        if(m_nRealTimePeriod==361)
            candleData = m_pMonthCandleData;
        else
            candleData = m_pCandleData;

        for(int ii=5; ii<m_arrData.length; ii++) {
            // A rising average with the close above it gives red, and a falling average with the
            // close below it gives blue, unless m_arrData2 has just turned against it or the bar
            // moved against it from an open beyond m_arrData2, which gives yellow. Every other
            // case, including a flat average, gives yellow.
            if(m_arrData[ii] > m_arrData[ii - 1]) {
                // Example: m_arrData rises from 100 to 102 and the close is 105; m_arrData2 at 98,
                // 99, 100 has no peak and the close is above 100, so the bar is red.
                if(candleData[ii].m_nClose > m_arrData[ii]) {
                    if((m_arrData2[ii -2] < m_arrData2[ii - 1]) && (m_arrData2[ii - 1] > m_arrData2[ii])) {
                        m_arrColor[ii] = nColor_Yellow;
                    }
                    else if (candleData[ii].m_nClose<m_arrData2[ii]) {
                        if ((candleData[ii].m_nOpen < m_arrData2[ii]) && (candleData[ii].m_nOpen>candleData[ii].m_nClose))
                            m_arrColor[ii] = nColor_Yellow;
                        else
                            m_arrColor[ii] = nColor_Red;
                    }
                    else
                        m_arrColor[ii] = nColor_Red;
                }
                else
                    m_arrColor[ii] = nColor_Yellow;
            }
            else if(m_arrData[ii] < m_arrData[ii - 1]) {
                if(candleData[ii].m_nClose<m_arrData[ii]) {
                    // Example: m_arrData falls from 102 to 100 and the close is 95; m_arrData2 at
                    // 101, 100, 99 has no trough and the close is below 99, so the bar is blue. A
                    // trough in m_arrData2 at ii - 1 would give yellow instead.
                    if((m_arrData2[ii -2] > m_arrData2[ii - 1]) && (m_arrData2[ii - 1] < m_arrData2[ii])) {
                        m_arrColor[ii] = nColor_Yellow;
                    }
                    else if (candleData[ii].m_nClose>m_arrData2[ii]) {
                        if ((candleData[ii].m_nOpen > m_arrData2[ii]) && (candleData[ii].m_nOpen<candleData[ii].m_nClose))
                            m_arrColor[ii] = nColor_Yellow;
                        else {
                            m_arrColor[ii] = nColor_Blue;
                        }
                    }
                    else
                        m_arrColor[ii] = nColor_Blue;
                }
                else
                    m_arrColor[ii] = nColor_Yellow;
            }
            else
                m_arrColor[ii] = nColor_Yellow;

            //Red Pass Signal
            if((m_arrColor[ii] == nColor_Blue) || (m_arrColor[ii] == nColor_Yellow)) {
                // Only blue or yellow bars are tested, so a red from the first pass is never
                // undone. A down bar followed by an up bar that closes above m_arrData[ii] turns
                // red when the closes cross this index's GetExceed value from below. Example: a
                // previous close of 98, a current close of 103 and a GetExceed value of 100 give
                // red.
                if((candleData[ii - 1].m_nClose < candleData[ii - 1].m_nOpen) && (candleData[ii].m_nClose > candleData[ii].m_nOpen) && (candleData[ii].m_nClose > m_arrData[ii])) {

                    m_nHighClosePrice = ChartDataUtils.GetExceed(candleData, ii);

                    if((candleData[ii - 1].m_nClose < m_nHighClosePrice) && (candleData[ii].m_nClose > m_nHighClosePrice))
                        m_arrColor[ii] =  nColor_Red;
                }
            }
        }

        // Only the last bar decides the badge, and a yellow last bar clears both flags. When
        // m_arrData has six or fewer entries the loop body never runs, the last colour is 0, and
        // both flags are cleared.
        if(m_arrColor[m_arrData.length - 1] == nColor_Red) {
            m_bIsRedSignal = true;
            m_bIsBlueSignal = false;
        }else if(m_arrColor[m_arrData.length - 1] == nColor_Blue) {
            m_bIsBlueSignal = true;
            m_bIsRedSignal = false;
        }else {
            m_bIsRedSignal = false;
            m_bIsBlueSignal = false;
        }

    }

    /**
     * Draws four horizontal grid lines with labels to the right of the region, then a filled box
     * at the latest price holding that price and its percent change from the previous close. It
     * reads m_pCandleData directly, also for period 361.
     */
    @Override
    public void DrawTick( Canvas canvas )
    {
        Rect rtRect = m_pRegion.GetRectRegion();
        double fHheight, nSlope, value, dValue;
        int cnt = 4;
        String tickstr;
        int h;

        double nTickCount;
        double gab;
        int gabcnt = 4;

        int nEIndex = m_pRegion.GetBaseEIndex();
        // When the visible range reaches the last candle, the live m_fCurrPrice and m_nSign
        // replace the last close and its computed sign.
        boolean bIsFutureTick = nEIndex == m_pCandleData.length ? true : false;
        int nCandlePrevIndex = nEIndex - 1;

        int nSign;
        float fPrevDiffPer;
        float fLastPrice = m_pCandleData[nCandlePrevIndex].m_nClose;

        // Sign codes are 1 when the close is above the open, 3 when it equals the open and 5 when
        // it is below; the colour switches below also accept 2 and 4, which can only come from
        // m_nSign.
        nSign = m_pCandleData[nCandlePrevIndex].m_nClose > m_pCandleData[nCandlePrevIndex].m_nOpen ? 1 : m_pCandleData[nCandlePrevIndex].m_nClose == m_pCandleData[nCandlePrevIndex].m_nOpen ? 3 : 5;

        // Percent change from the previous close: a close of 110 after 100 gives 10.0. With no
        // previous candle the stored m_fDiffPer is used.
        if( nCandlePrevIndex - 1 >= 0 )
            fPrevDiffPer = ( fLastPrice - m_pCandleData[nCandlePrevIndex-1].m_nClose ) / m_pCandleData[nCandlePrevIndex-1].m_nClose * 100;
        else
            fPrevDiffPer = m_fDiffPer;

        if( bIsFutureTick )
        {
            fLastPrice = m_fCurrPrice;
            nSign = m_nSign;
        }

        if(m_isJisuType) {
            // Index-type values: ticks keep two decimals

            double t = (int)((m_nMax - m_nMin) / gabcnt * 100) ;
            // Both values are truncated to two decimals. Example: max 12.345 and min 10.001 give t
            // = (int)58.6 = 58, so gab is 0.58 and value is 10.00, which places ticks at 10.58,
            // 11.16, 11.74 and 12.32.
            double b = (int)(m_nMin * 100);

            gab = t/100;
            value = b/100 ;

            // Only this mode subtracts m_LegendHeight from the plotted height; the other branch
            // maps ticks over the full region height.
            if(m_pRegion.getDrawTickMode() == true) {



                for (h = 0; h < cnt; h++) {
                    dValue = value + gab*(h+1);

                    tickstr = Util.FormatCommaDot(String.format("%f.2", dValue));

                    nSlope = (dValue-m_nMin) * (rtRect.height() - m_LegendHeight) / (m_nMax-m_nMin);

                    fHheight = rtRect.bottom - nSlope;

                    canvas.drawText(tickstr, rtRect.right+3, (int)fHheight + 5, m_paintText);
                    canvas.drawLine(rtRect.left, (int)fHheight, rtRect.right, (int)fHheight, m_paintGray);
                }
            } else {

                for (h = 0; h < cnt; h++) {
                    dValue = value + gab*(h+1);

                    tickstr = Util.FormatCommaDot(String.format("%f.2", dValue));

                    nSlope = (dValue-m_nMin) * rtRect.height() / (m_nMax-m_nMin);

                    fHheight = rtRect.bottom - nSlope;

                    canvas.drawText(tickstr, rtRect.right+3, (int)fHheight + 5, m_paintText);
                    canvas.drawLine(rtRect.left, (int)fHheight, rtRect.right, (int)fHheight, m_paintGray);
                }
            }

            // The shared text paint is enlarged and recoloured for the price box, then restored
            // after drawing, because GetPaint hands out the same object.
            float fTSize =  m_paintText.getTextSize();
            int oldColor = m_paintText.getColor();
            m_paintText.setTextSize(fTSize+1);

            // A negative price is shown and placed as its magnitude.
            if(fLastPrice < 0)
                fLastPrice = Math.abs(fLastPrice);

            String tickstrLast =  String.format("%.02f", fLastPrice);

            String tickstrPrevDiff = String.format("%.02f", fPrevDiffPer);

            tickstrPrevDiff += "%";

            dValue = fLastPrice;

            nSlope = (dValue-m_nMin) * (rtRect.height() - m_LegendHeight) / (m_nMax-m_nMin);

            fHheight = rtRect.bottom - nSlope;

            int txt_len_0 = (int)Math.ceil(m_paintText.measureText(tickstrLast));
            int tmp = (int)Math.ceil(m_paintText.measureText(tickstrPrevDiff));

            switch (nSign) {
                case 1 : case 2 :
                    m_paintText.setColor(m_paintUp.getColor());
                    break;
                case 3 :
                    m_paintText.setColor(Color.BLACK);
                    break;
                case 4 : case 5 :
                    m_paintText.setColor(m_paintDown.getColor());
                    break;
            }

            int ah = (int)Math.ceil(m_paintText.ascent());
            int bh = (int)Math.ceil(m_paintText.descent());

            // ascent is negative, so the box reaches the sum of the ascent and descent magnitudes
            // above and below the price line. Drawing at y - descent puts the price above the
            // line, and drawing at y - ascent puts the percent just below it.
            canvas.drawRect(rtRect.right+3, (int)fHheight - (Math.abs(bh) + Math.abs(ah)),
                    rtRect.right+3+Math.max(txt_len_0, tmp) + 2, (int)fHheight + (Math.abs(bh) + Math.abs(ah)),  m_paintText);

            m_paintText.setColor(Color.WHITE);

            canvas.drawText(tickstrLast, rtRect.right+3, (int)fHheight - bh, m_paintText);
            canvas.drawText(tickstrPrevDiff, rtRect.right+3, (int)fHheight - ah, m_paintText);

            m_paintText.setColor(oldColor);
            m_paintText.setTextSize(fTSize);

        } else {
            // Price values: integer ticks rounded to a step that depends on the minimum

            double t = (m_nMax - m_nMin) / gabcnt;
            double p;

            // The step grows with the minimum, from 5 below 5000 up to 1000 at 500000 and above.
            if(m_nMin < 5000)
                nTickCount = 5;
            else if(m_nMin < 10000)
                nTickCount = 10;
            else if(m_nMin < 50000)
                nTickCount = 50;
            else if(m_nMin < 100000)
                nTickCount = 100;
            else if(m_nMin < 500000)
                nTickCount = 500;
            else
                nTickCount = 1000;

            // The gap is rounded to the nearest multiple of the step, with the step as its floor.
            // Example: min 12000 and max 14000 give t = 500 and a step of 50, so p = (int)(525 /
            // 50) = 10 and gab is 500.
            if (t < nTickCount) {
                gab = nTickCount;
            } else if (t > nTickCount) {
                p = t + (nTickCount / 2);
                p = (int) (p / nTickCount);
                gab = nTickCount * p;
            } else {
                gab = nTickCount;
            }

            //최소값을  tick 간격으로 변환
            p = (int) (m_nMin + (nTickCount / 2));
            p = (int) (p / nTickCount);
            value = (int) (nTickCount * p);


            for (h = 0; h < cnt; h++) {
                // gab is truncated to an int before it is multiplied.
                dValue = value + (int) gab * (h + 1);

                tickstr = "" + (int)dValue;
                tickstr = Util.FormatCommaDot(tickstr);

                nSlope = (dValue - m_nMin) * (rtRect.height() - m_LegendHeight) / (m_nMax - m_nMin);

                fHheight = rtRect.bottom - nSlope;

                canvas.drawText(tickstr, rtRect.right + 3, (int) fHheight + 5, m_paintText);
                canvas.drawLine(rtRect.left, (int) fHheight, rtRect.right, (int) fHheight, m_paintGray);
            }

            float fTSize =  m_paintText.getTextSize();
            int oldColor = m_paintText.getColor();
            m_paintText.setTextSize(fTSize+1);

            if(fLastPrice < 0) fLastPrice = Math.abs(fLastPrice);

            // The price is shown as a comma-formatted integer, unlike the two-decimal index
            // branch.
            String tickstrLast = Util.FormatCommaDot("" + (int) fLastPrice);

            String tickstrPrevDiff = String.format("%.02f", fPrevDiffPer);

            tickstrPrevDiff += "%";

            dValue = fLastPrice;

            nSlope = (dValue-m_nMin) * (rtRect.height() - m_LegendHeight) / (m_nMax-m_nMin);

            fHheight = rtRect.bottom - nSlope;

            int tmp = (int)Math.ceil(m_paintText.measureText(tickstrLast));
            int tmp2 = (int)Math.ceil(m_paintText.measureText(tickstrPrevDiff));

            switch (nSign) {
                case 1 : case 2 :
                    m_paintText.setColor(m_paintUp.getColor());
                    break;
                case 3 :
                    m_paintText.setColor(Color.BLACK);
                    break;
                case 4 : case 5 :
                    m_paintText.setColor(m_paintDown.getColor());
                    break;
            }

            int ah = (int)Math.ceil(m_paintText.ascent());
            int bh = (int)Math.ceil(m_paintText.descent());

            canvas.drawRect(rtRect.right+3, (int)fHheight - (Math.abs(bh) + Math.abs(ah)),
                    rtRect.right+3+Math.max(tmp, tmp2) + 2, (int)fHheight + (Math.abs(bh) + Math.abs(ah)),  m_paintText);

            m_paintText.setColor(Color.WHITE);

            canvas.drawText(tickstrLast, rtRect.right+3, (int)fHheight - bh,  m_paintText);
            canvas.drawText(tickstrPrevDiff, rtRect.right+3, (int)fHheight - ah,  m_paintText);

            m_paintText.setColor(oldColor);
            m_paintText.setTextSize(fTSize);
        }
    }

    @Override
    public String GetIndicatorId() {
        return "53";
    }

    @Override
    public String GetIndicatorName() {
        return "합격불합격";
    }

    @Override
    public Paint GetPaint() {
        // Returns the same text paint that DrawTick temporarily resizes and recolours.
        return m_paintText;
    }
}
