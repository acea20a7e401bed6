/*
 * Draws forecast high and low price levels on a candle chart. Calculate turns candle ranges (high
 * minus low) into a 5-period moving average. Depending on m_nRealTimePeriod and m_nGbn, the ranges
 * come from day candles, from the chart candles, or from month candles built from them. DrawGraph
 * takes one average and combines it with the latest candle's open, high and low to pick the two
 * levels, then snaps them to a price tick. It builds a price-to-height table, draws dashed lines
 * from the matching date's x to the right edge, and prints labels beside the region. Calculate
 * must run before DrawGraph, because the results and the draw-once flags live in fields between
 * the two calls.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.data.ChartDataUtils;
import axis.custom.chart.data.ChartSaveKey;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class IndicatorForecasting extends IndicatorBase {

    private String TAG = getClass().getName();

    /**
     * Range of each source candle, high minus low; this is the input to the moving average.
     */
    private float[] m_arrFluctuation;
    /**
     * 5-period moving average of m_arrFluctuation. When it is null, DrawGraph draws nothing.
     */
    private float[] m_arrData;
    /**
     * Cleared by Calculate and set when the side labels are drawn, so the labels appear once per
     * Calculate.
     */
    private boolean m_bDrawArrow   = false;
    /**
     * Cleared by Calculate and set when the forecast lines are drawn at the matching date, so the
     * lines appear once per Calculate.
     */
    private boolean m_bDrawArrowLine = false;

    /**
     * Forecast levels after tick snapping: the high is rounded up to a tick multiple and the low
     * is rounded down.
     */
    private float fResultHighFore;
    private float fResultLowFore;
    /**
     * Assigned only when both forecast levels are positive; otherwise it keeps its earlier value.
     */
    private float fReusultAmplitude; // 진폭
    /**
     * Forecast levels moved inward, toward each other, by one tick (or by 0.5 for the four listed
     * codes). The gray lines and extra labels use them.
     */
    private float fLowFore;
    private float fHighFore;

    /**
     * Parallel five-entry tables of ascending prices and their screen Y values, filled by
     * setDataGraphRightInfo and read by getYHeight.
     */
    private Paint m_paintUp;						private float[] m_arrYPrice;
    private Paint m_paintDown;						private float[] m_arrYHeight;
    private Paint m_paintGray;
    private Paint m_paintText;

    /**
     * Selects the line style in DrawLineForecasting and, when it is 2, the month-candle source in
     * Calculate. The constructor sets it to 1.
     */
    private int m_nGbn = 0;

    /**
     * m_paintText sets the label text size and is what GetPaint returns.
     */
    public IndicatorForecasting(Region region, Paint up, Paint down, Paint gray, Paint defaultP, Context context) {
        super(region);
        m_paintUp = up;
        m_paintDown = down;
        m_paintGray = gray;
        m_paintText = defaultP;
        m_pContext = context;
        m_nGbn = 1;
    }

    /**
     * Draws the high level starting at (sX1,tY1) and the low level starting at (sX2,tY2). Style 1
     * gives red and blue segmented paths out to eX. Style 2 gives fixed 300-pixel lines. Any other
     * value gives thin gray paths. The paints are rebuilt on every call.
     */
    private void DrawLineForecasting(Canvas canvas, int sX1, int tY1, int sX2, int tY2, int eX, int nGbn) {
        DashPathEffect dashPathEffect;
        Paint paintR;
        Paint paintB;
        Paint paintG;

        // Dash pattern of 5 pixels on and 5 off, starting 2 pixels into the pattern.
        dashPathEffect = new DashPathEffect(new float[]{5, 5}, 2);

        paintR = new Paint();
        paintR.setStyle(Style.STROKE);
        paintR.setPathEffect(dashPathEffect);
        paintR.setStrokeWidth(3);
        paintR.setColor(Color.RED);

        paintB = new Paint();
        paintB.setStyle(Style.STROKE);
        paintB.setPathEffect(dashPathEffect);
        paintB.setStrokeWidth(3);
        paintB.setColor(Color.BLUE);

        paintG = new Paint();
        paintG.setStyle(Style.STROKE);
        paintG.setPathEffect(dashPathEffect);
        paintG.setStrokeWidth(1);
        paintG.setColor(Color.GRAY);

        if(nGbn == 1) {
            canvas.drawPath(getPath(sX1, tY1, eX), paintR);
            canvas.drawPath(getPath(sX2, tY2, eX), paintB);
        } else if(nGbn == 2) {
            canvas.drawLine(sX1, tY1, sX1+300, tY1, paintR);
            canvas.drawLine(sX2, tY2, sX2+300, tY2, paintB);
        } else {
            canvas.drawPath(getPath(sX1, tY1, eX), paintG);
            canvas.drawPath(getPath(sX2, tY2, eX), paintG);
        }
    }


    /**
     * Maps a price to a screen Y by linear interpolation between the two grid ticks that
     * bracket it. Example: ticks 100 and 110 at heights 500 and 400, with fVal 104, give 400 + 100
     * * (6 / 10) = 460. A price outside the tick range returns -1.
     */
    private float getYHeight(float fVal)
    {
        int nPrice = -1;

        // The prices ascend from index 0, so the first pair that holds fVal wins. A value equal to
        // an inner tick uses the lower bracket.
        for (int i = 0; i < m_arrYPrice.length - 1; i++) {
            if (m_arrYPrice[i] <= fVal && fVal <= m_arrYPrice[i+1]){
                nPrice = i;
                break;
            }
        }

        if (nPrice > -1)
        {
            // The lower price sits lower on screen, which means a larger Y, so fHeght is positive.
            float fPrice = m_arrYPrice[nPrice + 1] - m_arrYPrice[nPrice];
            float fHeght = m_arrYHeight[nPrice] - m_arrYHeight[nPrice + 1];
            float fUseValue = m_arrYPrice[nPrice + 1] - fVal;
            float fUseHeight = fHeght * (fUseValue / fPrice);

            return m_arrYHeight[nPrice + 1] + fUseHeight;
        }
        return -1.0f;
    }

    /**
     * Builds the table used by getYHeight. Entry 0 is m_nMin at the region bottom, and entries 1
     * to 4 step upward by a quarter of the max-min range. Height is scaled to the region height
     * minus the legend, so a price equal to m_nMax lands m_LegendHeight below the top. bFlag true
     * keeps fractional prices; false uses integer steps chosen by price size.
     */
    private void setDataGraphRightInfo(boolean bFlag)
    {
        int i;
        final int nCnt = 4;

        double dOffset = (m_nMax - m_nMin) / nCnt;
        double dValue;
        int nCurSetPoint = 0;
        double dResult = 0.0;
        double dCurPoint;
        double dPlusValue = 100.0;
        double dMinusValue = 100.0;

        if(bFlag == true)
        {
            dPlusValue =  100.0;

            // Truncates the step and the start to two decimals, e.g. a step of 2.567 becomes
            // (int)256.7 / 100.0 = 2.56.
            dResult = (int)((dOffset * dPlusValue) ) / dPlusValue;
            dCurPoint = (int)((m_nMin * dPlusValue) ) / dPlusValue;

            Rect rtGraph = m_pRegion.GetRectRegion();

            m_arrYHeight = new float[5];
            m_arrYPrice  = new float[5];
            m_arrYPrice[0] = (float)m_nMin;
            m_arrYHeight[nCurSetPoint++] = rtGraph.bottom;
            for(i = 0; i < nCnt; i++)
            {
                dCurPoint = dCurPoint + dResult;
                dValue = dCurPoint;
                String sFormat = String.format("%f.2", dValue);

                double bottom = rtGraph.bottom;
                double diff = dValue  - m_nMin;
                // Leaving the legend height out of the span keeps the top tick below the legend
                // strip.
                double height = rtGraph.height() - m_LegendHeight;
                double dHeight = (diff * height) / (m_nMax - m_nMin);
                double dDrawHeight = bottom - dHeight;

                m_arrYPrice[i + 1] = (float)dValue;
                m_arrYHeight[i + 1] = (int)(dDrawHeight);


            }

        } else {
            int nValue;
            int nMinValue;

            // Step size by magnitude of m_nMin, using the same thresholds as getHogaGap except
            // that everything under 5000 uses 5.
            if (m_nMin < 5000){
                dMinusValue = 5;
            } else if (m_nMin < 10000) {
                dMinusValue = 10;
            } else if (m_nMin < 50000) {
                dMinusValue = 50;
            } else if (m_nMin < 100000) {
                dMinusValue = 100;
            } else if (m_nMin < 500000) {
                dMinusValue = 500;
            } else {
                dMinusValue = 1000;
            }

            // The offset is at least one step; above that it is rounded to the nearest multiple of
            // the step. An offset equal to the step is kept.
            if (dOffset < dMinusValue) {
                dOffset = dMinusValue;
            } else if (dOffset > dMinusValue) {
                dOffset = (int)((dOffset + (dMinusValue / 2.0)) / dMinusValue) * dMinusValue;
            }

            // Start value is m_nMin rounded to the nearest step. Example: min 12000, max 14000
            // gives step 50, offset 500 and nValue (int)(12025/50)*50 = 12000, so the ticks are
            // 12500, 13000, 13500 and 14000.
            nValue = (int)((m_nMin + dMinusValue / 2.0) / dMinusValue) * (int)(dMinusValue);
            nMinValue = nValue;

            Rect rtGraph = m_pRegion.GetRectRegion();

            m_arrYHeight = new float[5];
            m_arrYPrice  = new float[5];
            // Entry 0 keeps the raw m_nMin, not the rounded nValue, so the first bracket can be
            // wider or narrower than the others.
            m_arrYPrice[0] = (float)m_nMin;
            m_arrYHeight[nCurSetPoint++] = rtGraph.bottom;
            for(i = 0; i < nCnt; i++)
            {
                nMinValue = (int)(dOffset) * (i + 1) + nValue;
                dValue = nMinValue;

                double bottom = rtGraph.bottom;
                double diff = dValue  - m_nMin;
                double height = rtGraph.height() - m_LegendHeight;
                double dHeight = (diff * height) / (m_nMax - m_nMin);
                double dDrawHeight = bottom - dHeight;

                m_arrYPrice[i + 1] = nMinValue;
                m_arrYHeight[i + 1] = (int)(dDrawHeight);
            }
        }

    }

    @Override
    public void Calculate() {
        /** MA Fluctuation Period : 5 **/

        m_bDrawArrow   = false;
        m_bDrawArrowLine = false;

        // For these period values the ranges come from m_pDayCandleData, and missing day data
        // leaves m_arrData as it was.
        if(m_nRealTimePeriod == 1
                || m_nRealTimePeriod == 3
                || m_nRealTimePeriod == 5
                || m_nRealTimePeriod == 10
                || m_nRealTimePeriod == 15
                || m_nRealTimePeriod == 30
                || m_nRealTimePeriod == 60
                || m_nRealTimePeriod == 90
                ) {
            if (m_pDayCandleData == null) {
                return;
            }

            m_arrFluctuation = new float[m_pDayCandleData.length];
            for (int i = 0; i < m_pDayCandleData.length; i++) {
                m_arrFluctuation[i] = m_pDayCandleData[i].m_nHigh - m_pDayCandleData[i].m_nLow;
            }
            // A null average returns early, leaving m_arrData null, and DrawGraph then draws
            // nothing.
            m_arrData = Calculator.MoveAverage(m_arrFluctuation, 5);
            if (m_arrData == null)
            {
                return;
            }
        } else if (m_nRealTimePeriod == 361){
            if(m_nGbn == 2) {
                ArrayList<CandleData> FullCandle = new ArrayList<CandleData>();
                Calculator.ConvertDayCandleToMonthCandle(new ArrayList<Integer>(), FullCandle, m_pCandleData);
                m_pMonthCandleData = ChartDataUtils.getArrayListToCandles(FullCandle);
                m_arrFluctuation = new float[m_pMonthCandleData.length];
                for (int i = 0; i < m_pMonthCandleData.length; i++) {
                    m_arrFluctuation[i] = m_pMonthCandleData[i].m_nHigh - m_pMonthCandleData[i].m_nLow;
                }
                m_arrData = Calculator.MoveAverage(m_arrFluctuation, 5);
            } else {
                m_arrFluctuation = new float[m_pCandleData.length];
                for (int i = 0; i < m_pCandleData.length; i++) {
                    m_arrFluctuation[i] = m_pCandleData[i].m_nHigh - m_pCandleData[i].m_nLow;
                }
                m_arrData = Calculator.MoveAverage(m_arrFluctuation, 5);
            }
        } else {
            // Any other period clears the data so that DrawGraph returns early.
            m_arrData = null;
            return;
        }
    }

    @Override
    public void CalculateMaxMin() {

        // Scans the visible range [sIndex, end), end exclusive, and skips null candles. If every
        // candle is null, min stays at 99999999 and max at 0.
        int end = m_pRegion.GetBaseEIndex();
        int sIndex = m_pRegion.GetBaseSIndex();

        m_nMin = 99999999;
        m_nMax = 0;
        for (int i = sIndex ; i < end; i++)
        {
            if (m_pCandleData[i] == null) continue;
            m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
            m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
        }
    }

    @Override
    public void DrawGraph(Canvas canvas) {
        int end = m_pRegion.GetBaseEIndex();
        int st = m_pRegion.GetBaseSIndex();

        // Periods other than 361 read day candles below, so they need that data.
        if(m_nRealTimePeriod != 361 && m_pDayCandleData == null) return;

        if(m_arrData == null || (end - st) <= 0) return;

        // These three push values choose the tick size, the axis-table mode and the label format
        // below. A null value counts as no match.
        String strTrType  = MainActivity.getMainInterface().getListener().getPushData("CHART_FUTURE_GBN");
        String strViewType  = MainActivity.getMainInterface().getListener().getPushData("CHART_VIEW_GBN");
        String strFutureCode = MainActivity.getMainInterface().getListener().getPushData("CURRENT_CODE");

        axLog.d(TAG, "@@ trType : "+strTrType);
        axLog.d(TAG, "@@ viewType : "+strViewType);
        axLog.d(TAG, "@@ currentCode : "+strFutureCode);

        // Uses the element before last of the average, so m_arrData must hold at least two values.
        float avg     = m_arrData[m_arrData.length-2];
        String strDate = "";

        int nIndex  = -1;
        float fLowPrice = 0.0f;
        float fHighPrice = 0.0f;

        float fTodayOpen = 0.0f;
        float fTodayHigh = 0.0f;
        float fTodayLow = 0.0f;
        float fTodayClose = 0.0f;

        // Period 361 bases the forecast on the last chart candle; other periods use the last day
        // candle.
        if(m_nRealTimePeriod == 361) {
            nIndex = m_pCandleData.length - 1;
            // These two values swap order when the candle's range exceeds avg. Example: high 105,
            // low 95, avg 8 gives fLowPrice 97 and fHighPrice 103. With high 110 and low 90,
            // fLowPrice is 102 and fHighPrice is 98.
            fLowPrice = m_pCandleData[nIndex].m_nHigh - avg; // 현재 5이평 적용
            fHighPrice = m_pCandleData[nIndex].m_nLow + avg;

            fTodayOpen = m_pCandleData[nIndex].m_nOpen;
            fTodayHigh = m_pCandleData[nIndex].m_nHigh;
            fTodayLow = m_pCandleData[nIndex].m_nLow;
            fTodayClose    = m_pCandleData[nIndex].m_nClose;

            // 월봉은 19개 전 봉의 일자를 기준으로 한다
            if (nIndex - 19 >= 0) {
                strDate = m_pCandleData[nIndex + -19].m_strDate;
            } else {
                // When there are fewer than 20 candles, the last candle's date is used instead.
                strDate = m_pCandleData[nIndex].m_strDate;
            }
        } else {
            nIndex = m_pDayCandleData.length - 1;
            fLowPrice = m_pDayCandleData[nIndex].m_nHigh - avg; // 현재 5이평 적용
            fHighPrice = m_pDayCandleData[nIndex].m_nLow + avg;
            fTodayOpen = m_pDayCandleData[nIndex].m_nOpen;
            fTodayHigh = m_pDayCandleData[nIndex].m_nHigh;
            fTodayLow = m_pDayCandleData[nIndex].m_nLow;
            fTodayClose    = m_pDayCandleData[nIndex].m_nClose;

            // 전날기준 으로 텍스트표시기 위해서
            if (nIndex - 1 >= 0) {
                strDate = m_pDayCandleData[nIndex + -1].m_strDate;
            } else {
                strDate = m_pDayCandleData[nIndex].m_strDate;
            }
        }

        axLog.d(TAG, "@@ strDate : "+strDate);
        axLog.d(TAG, "@@ candle index  : "+nIndex );
        axLog.d(TAG, "@@ candle 5이평  : "+avg );
        axLog.d(TAG, "@@ candle fluctuation  : "+avg );
        axLog.d(TAG, "@@ candle lowFore  : "+fLowPrice );
        axLog.d(TAG, "@@ candle highFore  : "+fHighPrice);
        axLog.d(TAG, "@@ candle todayOpen  : "+fTodayOpen );
        axLog.d(TAG, "@@ candle todayHigh  : "+fTodayHigh );
        axLog.d(TAG, "@@ candle todayLow  : "+fTodayLow );
        axLog.d(TAG, "@@ candle todayClose  : "+fTodayClose );

        // Example with avg 8, high 105, low 95: an open of 100 lies inside 97..103, so the last
        // branch gives 97 and 103. An open of 96 falls below 97 and gives 88 and 103. A wide
        // candle (102 >= 98) gives open ± 8.
        if (fLowPrice >= fHighPrice) {
            fResultLowFore = fTodayOpen - avg; // 현재 금일시가 - 5이평
            fResultHighFore = fTodayOpen + avg; // 현재 금일시가 + 5이평
            axLog.d(TAG, "@@ case 2");
        } else if(fHighPrice > fLowPrice && fTodayOpen < fLowPrice){
            fResultLowFore = fTodayOpen - avg; // 현재 금일시가 - 5평
            fResultHighFore = fTodayLow + avg; // 현재 금일저가 5이평
            axLog.d(TAG, "@@ case 3");
        } else if(fHighPrice > fLowPrice && fTodayOpen > fHighPrice) {
            fResultHighFore = fTodayOpen + avg; // 금일시가 + 이평
            fResultLowFore = fTodayHigh - avg; // 현재 금일고가 - 5이평
            axLog.d(TAG, "@@ case 4");
        } else {
            fResultLowFore = fTodayHigh - avg; // 현재 금일고가 5이평
            fResultHighFore = fTodayLow + avg; // 현재 금일저가 5이평
            axLog.d(TAG, "@@ case 1");
        }
        axLog.d(TAG, "@@ candle fResultHighFore  : "+fResultHighFore );
        axLog.d(TAG, "@@ candle fResultLowFore  : "+fResultLowFore );

        float fHoga;
        boolean bHogaFlag = false;



        // Tick is 0.05 for these four codes and 0.01 for trade type "A" or view "J"; otherwise it
        // comes from the close price. bHogaFlag then picks the fractional axis table.
        if(strFutureCode != null && (strFutureCode.equals("1009") || strFutureCode.equals("1010") || strFutureCode.equals("1011") || strFutureCode.equals("1012"))) {
            fHoga = 0.05f;
            bHogaFlag = true;
        } else {
            if ((strTrType != null && strTrType.equals("A")) || (strViewType != null && strViewType.equals("J"))) {
                fHoga = 0.01f;
                bHogaFlag = true;
            } else {
                fHoga = getHogaGap(fTodayClose);
                bHogaFlag = false;
            }
        }


        // Building from Float.toString makes 0.05f exactly 0.05, so the remainder checks below are
        // exact decimal arithmetic.
        BigDecimal bdHoga = new BigDecimal(Float.toString(fHoga));
        BigDecimal bdLowFore = new BigDecimal(Float.toString(fResultLowFore));
        BigDecimal bdHighFore = new BigDecimal(Float.toString(fResultHighFore));
        // Rounds the low down to a tick multiple, e.g. 97.13 with tick 0.05 becomes 97.10. Exact
        // multiples and non-positive values are left unchanged.
        if (bdLowFore.remainder(bdHoga).signum() > 0)
        {
            fResultLowFore = bdLowFore.divide(bdHoga, 0, RoundingMode.DOWN).multiply(bdHoga).floatValue();
            axLog.d(TAG, "@@ candle fResultLowFore  : "+fResultLowFore );
        }

        if (bdHighFore.remainder(bdHoga).signum() > 0)
        {
            // Rounds the high up to the next tick multiple, e.g. 103.02 becomes 103.05. Exact
            // multiples are left unchanged.
            fResultHighFore = bdHighFore.divide(bdHoga, 0, RoundingMode.DOWN).add(BigDecimal.ONE).multiply(bdHoga).floatValue();
            axLog.d(TAG, "@@ candle fResultHighFore  : "+fResultHighFore );
        }

        if (fResultHighFore > 0 && fResultLowFore > 0)
        {
            fReusultAmplitude = fResultHighFore - fResultLowFore;
            axLog.d(TAG, "@@ candle fReusultAmplitude  : "+fReusultAmplitude );

        }

        axLog.d(TAG, "@@ hoga : "+fHoga);
        axLog.d(TAG, "@@ fResultLowFore : "+fResultLowFore);
        axLog.d(TAG, "@@ fResultHighFore : "+fResultHighFore);
        axLog.d(TAG, "@@ fReusultAmplitude 진폭 : "+fReusultAmplitude);

        // The four codes move inward by a fixed 0.5 whatever the tick, e.g. a low of 97.10 becomes
        // 97.60. The other codes move by one tick.
        if(strFutureCode != null && (strFutureCode.equals("1009") || strFutureCode.equals("1010") || strFutureCode.equals("1011") || strFutureCode.equals("1012"))) {
            fLowFore = fResultLowFore + 0.5f;
            fHighFore = fResultHighFore - 0.5f;
        } else {
            fLowFore = fResultLowFore + fHoga;
            fHighFore = fResultHighFore - fHoga;
        }

        axLog.d(TAG, "@@ fLowFore : "+fLowFore);
        axLog.d(TAG, "@@ fHighFore : "+fHighFore);

        // The table must be rebuilt before the getYHeight calls below; it uses m_nMin and m_nMax
        // set by CalculateMaxMin.
        setDataGraphRightInfo(bHogaFlag);

        Rect rt = m_pRegion.GetRectRegion();

        int count = 0;
        int width = end - st;

        int x = rt.left;

        // Walks the visible candles and places each at a proportional x. Example: left 0, width
        // 1000, 50 candles, count 10 gives x = 200.
        while(st < end) {
            // 예상 고가 예상 저가 보여주기
            x = rt.left + rt.width() * count / width;
            int e_x = rt.right;

            String strDate2;
            if(m_nRealTimePeriod == 361) {
                strDate2 = m_pCandleData[st].m_strDate;
            } else {
                strDate2 = m_pCandleData[st].m_strDate;
            }

            // Lines start at the first visible candle whose date equals strDate. If no visible
            // date matches, no lines are drawn on this call.
            if (strDate2 != null && strDate2.equals(strDate) && m_bDrawArrowLine == false) {
                m_bDrawArrowLine = true;
                // getYHeight gives -1 for a level outside the table's price range, and that value
                // is used as the Y here.
                int t_y = (int)getYHeight(fResultHighFore);
                int b_y = (int)getYHeight(fResultLowFore);

                axLog.d(TAG, "@@ highHeight X: "+t_y);
                axLog.d(TAG, "@@ lowHeight X : "+b_y);

                // 전일 이평값 기준 예상고가, 예상저가 라인
                DrawLineForecasting(canvas, x, t_y, x, b_y, e_x, m_nGbn);

                t_y = (int)getYHeight(fHighFore);
                b_y = (int)getYHeight(fLowFore);

                axLog.d(TAG, "@@ highHeight2 X: "+t_y);
                axLog.d(TAG, "@@ lowHeight2 X : "+b_y);
                // 호가 단위만큼 안쪽으로 옮긴 회색 점선
                if(strFutureCode != null && (strFutureCode.equals("1009") || strFutureCode.equals("1010") || strFutureCode.equals("1011") || strFutureCode.equals("1012"))) {
                    // The inner gray lines are drawn only for the four listed codes.
                    DrawLineForecasting(canvas, x, t_y, x, b_y, e_x, 3);
                }
            }

            st++;
            count++;
        }

        if(!m_bDrawArrow) {
            m_bDrawArrow = true;

            // Label positions are converted from layout units and drawn to the right of rt.right,
            // so the canvas needs space beyond the region.
            int rectY = rt.top + (int) AxisLayout.sharedLayout().convertToHeight(50);
            int rectY1 = rt.top + (int) AxisLayout.sharedLayout().convertToHeight(130);
            Paint alphaPaint = new Paint();
            alphaPaint.setColor(Color.WHITE);
            alphaPaint.setTextSize(m_paintText.getTextSize());

            int TEXT_GAP = (int) AxisLayout.sharedLayout().convertToWidth(5);
            int TEXT_GAP_2 = (int) AxisLayout.sharedLayout().convertToHeight(10);
            int TEXT_GAP_3 = (int) AxisLayout.sharedLayout().convertToHeight(20);
            int TEXT_GAP_4 = (int) AxisLayout.sharedLayout().convertToHeight(40);
            int TEXT_GAP_5 = (int) AxisLayout.sharedLayout().convertToHeight(60);

            ChartSaveKey.getSaveView();

            // For the four codes, four two-decimal values are shown: the high block starts at
            // rectY and the low block at rectY1.
            if(strFutureCode != null &&  (strFutureCode.equals("1009") || strFutureCode.equals("1010") || strFutureCode.equals("1011") || strFutureCode.equals("1012"))) {
                alphaPaint.setColor(Color.RED);
                alphaPaint.setFakeBoldText(true);
                canvas.drawText("예상 고점", rt.right + TEXT_GAP, rectY, alphaPaint);
                canvas.drawText(""+String.format("%.2f", fResultHighFore) , rt.right + TEXT_GAP, rectY + TEXT_GAP_3, alphaPaint);
                alphaPaint.setFakeBoldText(false);
                canvas.drawText("" + String.format("%.2f", fHighFore), rt.right + TEXT_GAP, rectY + TEXT_GAP_4, alphaPaint);

                alphaPaint.setColor(Color.BLUE);
                canvas.drawText("" + String.format("%.2f", fLowFore), rt.right + TEXT_GAP, rectY + TEXT_GAP_5, alphaPaint);
                alphaPaint.setFakeBoldText(true);


                canvas.drawText(""+String.format("%.2f", fResultLowFore), rt.right + TEXT_GAP, rectY1, alphaPaint);
                canvas.drawText("예상 저점", rt.right + TEXT_GAP, rectY1 + TEXT_GAP_3, alphaPaint);

                alphaPaint.setColor(Color.BLACK);
                alphaPaint.setFakeBoldText(false);
            } else {
                // Trade type "A" or view "J" shows only the snapped levels, with two decimals.
                if ((strTrType != null && strTrType.equals("A")) || (strViewType != null && strViewType.equals("J"))) {
                    alphaPaint.setColor(Color.RED);
                    alphaPaint.setFakeBoldText(true);
                    canvas.drawText("예상 고점", rt.right + TEXT_GAP, rectY, alphaPaint);
                    canvas.drawText(""+String.format("%.2f", fResultHighFore), rt.right + TEXT_GAP, rectY + TEXT_GAP_3, alphaPaint);
                    alphaPaint.setColor(Color.BLUE);
                    canvas.drawText(""+String.format("%.2f", fResultLowFore), rt.right + TEXT_GAP, rectY + TEXT_GAP_4, alphaPaint);
                    canvas.drawText("예상 저점", rt.right + TEXT_GAP, rectY + TEXT_GAP_5, alphaPaint);
                    alphaPaint.setColor(Color.BLACK);
                    alphaPaint.setFakeBoldText(false);

                } else {
                    // Other instruments show the snapped levels truncated to integers.
                    alphaPaint.setColor(Color.RED);
                    alphaPaint.setFakeBoldText(true);
                    canvas.drawText("예상 고점", rt.right + TEXT_GAP, rectY, alphaPaint);
                    canvas.drawText(""+  (int)fResultHighFore, rt.right + TEXT_GAP, rectY + TEXT_GAP_3, alphaPaint);
                    alphaPaint.setColor(Color.BLUE);
                    canvas.drawText(""+  (int)fResultLowFore, rt.right + TEXT_GAP, rectY + TEXT_GAP_4, alphaPaint);
                    canvas.drawText("예상 저점", rt.right + TEXT_GAP, rectY + TEXT_GAP_5, alphaPaint);
                    alphaPaint.setColor(Color.BLACK);
                    alphaPaint.setFakeBoldText(false);

                }
            }
        }
    }

    @Override
    public Paint GetPaint() {
        return m_paintText;
    }

    @Override
    public String GetIndicatorName() {
        return "FORECASTING";
    }

    @Override
    public String GetIndicatorId() {
        return "51";
    }

    /**
     * Builds a horizontal line from 20-pixel segments, each ending in a moveTo, so each segment is
     * a separate subpath for the dash effect. The last segment can pass endX by up to 19 pixels,
     * e.g. start 0, end 50 gives segments ending at 20, 40 and 60.
     */
    public Path getPath(int startX, int startY, int endX)
    {
        Path path1 = new Path();
        path1.moveTo(startX, startY);

        while (startX < endX) {
            startX = startX + 20;
            path1.lineTo((float)startX, (float)startY);
            path1.moveTo((float)startX, (float)startY);
        }

        return path1;
    }

    /**
     * Must be set before Calculate for month candles to be used; it also changes the line style on
     * the next draw.
     */
    public void setForecastingGbn(int nGbn) {
        m_nGbn = nGbn;
    }

    // 가격대별 호가 단위
    private float getHogaGap(float fPrice) {
        // Tick size by price band, e.g. a price of 12,340 falls under 50000 and gives a tick of
        // 50.
        float fHoga = 1.0f;

        if (fPrice < 1000)          fHoga = 1.00f;
        else if (fPrice < 5000)     fHoga = 5.00f;
        else if (fPrice < 10000)    fHoga = 10.00f;
        else if (fPrice < 50000)    fHoga = 50.00f;
        else if (fPrice < 100000)   fHoga = 100.0f;
        else if (fPrice < 500000)   fHoga = 500.0f;
        else fHoga = 1000.0f;

        return fHoga;
    }
}
