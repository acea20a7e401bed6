/*
 * Fills the area under a line through the candle highs, coloring each candle red, blue or yellow
 * by comparing closes with two moving averages whose periods differ by one. Calculate picks those
 * periods from m_nRealTimePeriod and allocates the per-candle color array. CalculateMaxMin sets
 * the vertical range from the longer average. DrawGraph recolors candles through the
 * period-specific Set*Data method, then fills each run of equal color as its own closed path, and
 * DrawTick adds value labels and grid lines. Every drawing method reads m_arrData, m_arrData2 or
 * m_arrColor, which only Calculate fills (SetTickData may replace m_arrColor).
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;
import axis.custom.chart.data.ChartDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IndicatorSignal extends IndicatorBase {

    private String TAG = getClass().getName() ;

    /**
     * Number of grid lines and labels DrawTick draws; they sit at 1/iBoundary steps of the value
     * range, the last one at m_nMax.
     */
    protected int iBoundary = 3;
    /**
     * SetDayData skips a month segment whose end index is below this, because the day averages and
     * the j - 1 lookup need earlier candles.
     */
    private static final int nIndex_Day     = 5 ;
    /**
     * Opaque ARGB fill colors; the Set*Data methods write only these three into m_arrColor, and
     * entries they never write stay 0.
     */
    private static final int nColor_Blue   = 0xffb3b3ff ;
    private static final int nColor_Red    = 0xffffb3b3 ;
    private static final int nColor_Yellow = 0xffffffb3 ;
    /**
     * Moving average with the longer period, one value per candle; it also sets the vertical range
     * in CalculateMaxMin.
     */
    protected float[] m_arrData ;
    /**
     * Moving average whose period is one shorter than m_arrData's.
     */
    protected float[] m_arrData2 ;
    /**
     * Averages over derived 30-minute candles, used only by SetTickData when m_bSignalAdd is set;
     * the second has the shorter period.
     */
    protected float[] m_30MinuteArrData ;
    protected float[] m_30MinuteArrData2 ;
    protected Path   m_Path ;
    private Paint    m_paintLine ;
    private Paint    m_paintText ;
    private Paint    m_paintGrid ;
    private Paint    m_paintTitle ;
    /**
     * Fill color per candle index, recreated with zeros by Calculate and overwritten in place by
     * the Set*Data methods on each DrawGraph.
     */
    protected int[]  m_arrColor ;
    private Paint m_Paint ;
    /**
     * Holds the latest ChartDataUtils.GetExceed result from SetMonthData or SetWeekData.
     */
    private float m_nHighClosePrice = 0f ;

    /**
     * The title paint is the same object as the text paint, so GetPaint returns the label paint.
     */
    public IndicatorSignal(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid) {
        super(pRegion) ;
        m_paintLine     = paintLine ;
        m_paintText     = paintText ;
        m_paintGrid     = paintGrid ;
        m_Path          = new Path() ;
        m_Paint = new Paint() ;
        m_paintTitle = paintText ;
    }

    private boolean getBongColor (CandleData currentCandle, CandleData preCandle) {
        if(currentCandle.m_nOpen < currentCandle.m_nClose) {
            return true ;
        } else if(currentCandle.m_nOpen == currentCandle.m_nClose) {
            if(currentCandle.m_nClose >= preCandle.m_nClose) {
                return true ;
            } else {
                return false ;
            }
        } else {
            return false ;
        }
    }

    /**
     * Returns the index i of the 30-minute candle whose start time lies strictly between the
     * starts of candles i and i + 1 on the given date, or -1 when none matches or a time fails to
     * parse. Only the first four characters of each time are compared, so the time strings need at
     * least four. The loop stops one short so that i + 1 stays in range.
     */
    private int getMinuteTime (String strDate, String strTime) {

        for(int i = 0 ; i < m_pMinuteCandleData.length - 1 ; i ++) {
            if (m_pMinuteCandleData[i].m_strDate.equals(strDate)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
                Date time_1 = null;
                Date time_2 = null;
                Date time_3 = null;
                String left = m_pMinuteCandleData[i].m_strTime.substring(0, 4);
                String right = m_pMinuteCandleData[i + 1].m_strTime.substring(0, 4);
                String center = strTime.substring(0, 4);

                try {
                    time_1 = dateFormat.parse(left);
                    time_2 = dateFormat.parse(right);
                    time_3 = dateFormat.parse(center);

                // Both bounds are strict: with candles starting at 0930 and 1000, a time of 0945
                // returns the 0930 index, but exactly 1000 matches neither that pair nor the next
                // one.
                long lTime1 = time_1.getTime() ;
                long lTime2 = time_2.getTime() ;
                long lTime3 = time_3.getTime() ;
                    // 주어진 시간이 i ~ i+1 구간 사이에 있으면 그 인덱스
                    if(lTime3 > lTime1) {
                        if(lTime2 > lTime3) {
                            return i ;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1;
                }

            }
        }
        return -1;
    }

    /**
     * Appends each index whose first six date characters differ from the previous candle's,
     * marking where a new month starts; a candle with a null date is never compared with the one
     * after it.
     */
    private void getMonthBeginningData(ArrayList<Integer> arrayList, CandleData[] candleData) {
        for(int i = 0 ; i < candleData.length-1 ; i++) {
            if(candleData[i].m_strDate != null) {
                String currentMonth = candleData[i].m_strDate.substring(0, 6);
                if (!currentMonth.equals(candleData[i + 1].m_strDate.substring(0, 6))) {
                    arrayList.add(i + 1);
                }
            }
        }
    }

    @Override
    public void Calculate() {
        // Case 362 is weekly, 363 monthly and 361 daily. Values from 1 to 360 are minute charts.
        // Any other value, including zero, negatives and numbers above 363, takes the tick branch
        // with periods 60 and 59.
        switch(m_nRealTimePeriod) {
            case 362 : // 주
                m_arrData = Calculator.MoveAverage(m_pCandleData, 4);
                m_arrData2 = Calculator.MoveAverage(m_pCandleData, 3);
                break ;

            case 363 : // 월
                m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
                m_arrData2 = Calculator.MoveAverage(m_pCandleData, 5);
                break ;

            case 361 : // 일
                m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
                m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
                break ;

            default:
                if(m_nRealTimePeriod > 0 && m_nRealTimePeriod <= 360) {
                    m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
                    m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
                }else{
                    m_arrData = Calculator.MoveAverage(m_pCandleData, 60);
                    m_arrData2 = Calculator.MoveAverage(m_pCandleData, 59);
                    // The 30-minute candles and their averages are built only while
                    // m_pMinuteCandleData is still null, so later calls reuse them.
                    if (m_bSignalAdd && m_pMinuteCandleData == null) {
                        m_pMinuteCandleData = ChartDataUtils.getArrayListToCandles(Calculator.ConvertTickCandleToMinute30Candle(m_pCandleData));
                        m_30MinuteArrData = Calculator.MoveAverage(m_pMinuteCandleData, 5);
                        m_30MinuteArrData2 = Calculator.MoveAverage(m_pMinuteCandleData, 4);
                    }

                }

        }

        if(m_arrData == null) return ;
        // A fresh all-zero color array sized to the data; drawing refills it through the Set*Data
        // methods.
        m_arrColor = new int[m_arrData.length] ;
    }

    @Override
    public void CalculateMaxMin() {
        // Finds the range of the longer average over the visible window [GetBaseSIndex,
        // GetBaseEIndex), skipping CHART_UNUSED values; both DrawGraph and DrawTick scale against
        // this range.
        int iEndIndex   = m_pRegion.GetBaseEIndex();
        int iStartIndex = m_pRegion.GetBaseSIndex();

        if(m_arrData == null) {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
            return ;
        }
        // Sentinels that any real value replaces; if both survive the loop, the range becomes
        // CHART_UNUSED below.
        m_nMin = 999999999d ;
        m_nMax = -999999999d ;

        for(int i = iStartIndex ; i < iEndIndex ; i++) {
            // Returning here also skips the sentinel check, so the range stays whatever the values
            // before the array's end produced.
            if(m_arrData.length <= i) return ;
            if(m_arrData[i] == ChartSymbol.CHART_UNUSED) continue ;
            m_nMax = Math.max(m_arrData[i], m_nMax) ;
            m_nMin = Math.min(m_arrData[i], m_nMin) ;
        }

        if(m_nMin == 999999999d || m_nMax == -999999999d) {
            m_nMin = m_nMax = ChartSymbol.CHART_UNUSED;
        }
    }
    /**
     * Recolors candles for the current period, builds one screen point per slot boundary from
     * candle highs, then splits the visible window into runs of equal color and fills the area
     * under each run down to the region's bottom. It returns early when there is no data, the
     * window is empty, weekly month data is missing, or no visible candle has a valid high.
     */
    @Override
    public void DrawGraph(Canvas canvas) {
        int iEndIndex   = m_pRegion.GetBaseEIndex();
        int iStartIndex = m_pRegion.GetBaseSIndex();
        if(m_arrData == null) return ;

        int iValueCount = iEndIndex - iStartIndex ;
        if(iValueCount <= 0) return ;

        // SetWeekData reads month candles for every week, so weekly drawing stops here without
        // them.
        if(m_nRealTimePeriod == 362) {
            if(m_pMonthCandleData == null) return;
        }


        switch(m_nRealTimePeriod) {
            case 361 :
                SetDayData();
                break;
            case 362 :
                SetWeekData();
                break;
            case 363 :
                SetMonthData();
                break;
            default:
                if(m_nRealTimePeriod > 0 && m_nRealTimePeriod <= 360) {
                    SetMinuteData();
                }else{
                    SetTickData();
                }
                break;
        }


        float fPosX = 0f ;
        float fMaxY = -1000000000f;
        float fMinY = 1000000000f;
        Rect pRect = m_pRegion.GetRectRegion() ;
        Calculator.GetGridWidth(pRect, iValueCount) ;

        // Skips leading visible candles whose high is CHART_UNUSED; iTempIdx ends at the first
        // valid one.
        int iTempIdx    = iStartIndex ;
        while(iTempIdx < iEndIndex) {
                if(m_pCandleData[iTempIdx].m_nHigh == ChartSymbol.CHART_UNUSED) {
                    iTempIdx++ ;
                }else{
                    break ;
                }
        }

        if(iTempIdx == iEndIndex) { return ; }

        float[] fData;//데이터의 x,y끝점을 가지고있음 계산알고리즘은 밑에
        int iBoolen= 0 ;
        int iDataIdx ;
        // When the first valid candle is not index 0, point 0 uses the candle just before it. At
        // index 0, which implies the window starts at 0, point 0 is instead a synthetic left-edge
        // point. Either way the array holds one more point than the candles from the first valid
        // one to the window's end.
        if(iTempIdx != 0 ) {
            fData = new float[(iEndIndex - iTempIdx + 1) * 2] ;
            iBoolen = 0;
            iTempIdx--;
            iDataIdx = iTempIdx;
        }else {
            fData = new float[(iEndIndex - iTempIdx + 1) * 2] ;
            iBoolen = 1;
            iDataIdx = iTempIdx;
            iTempIdx--;
        }

        for(int i = 0 ; i < iEndIndex - iTempIdx; i ++) {
            float fDrawPosX = 0f ;
            float fDrawPosY = 0f ;
            if(iBoolen == 1) {
                if(i == 0) {
                    fDrawPosX = pRect.left ;
                    // Maps a high into the band above the legend. With bottom 500, height 400,
                    // legend 40, min 100 and max 200, a high of 150 gives 500 - 360 * 0.5 = 320.
                    // Highs outside the average's range land outside the band.
                    fDrawPosY = (float)(pRect.bottom - (pRect.height() - m_LegendHeight) * (m_pCandleData[iDataIdx].m_nHigh - m_nMin) / (m_nMax - m_nMin));
                } else {
                    fPosX = iDataIdx - iStartIndex + i;
                    // fData[0..1] is a start point at the left edge, level with candle 0's high;
                    // each later point i plots candle i-1.
                    fDrawPosX = pRect.left + (pRect.width() * (int)fPosX) / iValueCount;
                    fDrawPosY = (float)(pRect.bottom - (pRect.height() - m_LegendHeight) * (m_pCandleData[iDataIdx+i-1].m_nHigh - m_nMin) / (m_nMax - m_nMin));
                }
            } else {
                fPosX = iDataIdx - iStartIndex + i + 1;
                // The x value is computed in whole-pixel integer arithmetic: left 0, width 300, 7
                // slots and slot 2 give 600 / 7 = 85. Point j sits on the boundary left of slot j
                // and carries the high of the candle before that slot.
                fDrawPosX = pRect.left + (pRect.width() * (int) fPosX) / iValueCount;
                fDrawPosY = (float)(pRect.bottom - (pRect.height() - m_LegendHeight) * (m_pCandleData[iDataIdx+i].m_nHigh - m_nMin) / (m_nMax - m_nMin));
            }
            fData[(i * 2) + 0] = fDrawPosX;
            fData[(i * 2) + 1] = fDrawPosY;
            if (fMaxY < fData[(i * 2) + 1]) {
                fMaxY = fData[(i * 2) + 1];
            }
            if (fMinY > fData[(i * 2) + 1]) {
                fMinY = fData[(i * 2) + 1];
            }
        }

        ArrayList<Integer> invalidIndex = new ArrayList<Integer>();
        // The existing comment says the list holds the indices where the color changes; a missing
        // final entry is added below, so it always ends at m_arrColor.length.
        Calculator.getDifferentColorData(invalidIndex, m_arrColor); // 색상이 변하는 인덱스를 얻는다.

        if(invalidIndex.size() < 1) {
            return ; //   비어 있으면 나가기
        }

        if(invalidIndex.get(invalidIndex.size() - 1) != m_arrColor.length) {// invalidIndex 리스트의 마지막요소가 데이터 끝부분이 아니면
            invalidIndex.add(m_arrColor.length) ;//그 부분을 추가해준다.
        }

        if(invalidIndex.size() == 0) {
            m_Path.moveTo(fData[0], pRect.bottom);
            m_Path.quadTo(fData[0], pRect.bottom, fData[0], fData[1]);
            for (int i = iStartIndex; i < iEndIndex - 1; i++) {
                m_Path.quadTo(fData[(i - iStartIndex) * 2], fData[(i - iStartIndex) * 2 + 1], fData[(i - iStartIndex) * 2 + 2], fData[(i - iStartIndex) * 2 + 3]);
            }
            m_Path.quadTo(fData[fData.length - 2], fData[fData.length - 1], fData[fData.length - 2], pRect.bottom);
            m_Paint.setColor(m_arrColor[iStartIndex]) ;
            canvas.drawPath(m_Path, m_Paint);
            m_Paint.setAlpha(0) ;
            m_Path.reset();
            return ;
        }



        if(invalidIndex.get(invalidIndex.size() - 1) != m_arrColor.length) {
            invalidIndex.add(m_arrColor.length) ;
        }
        // Each visible change point closes the run that began at iStartValidPosition. If the list
        // holds 4, 7 and the array length in a window of 0 to 10, k = 0 fills 0..4 with color[0]
        // and k = 1 fills 4..7 with color[4]. The length entry lies past the window, so the last
        // run 7..10 is filled with color[7].
        int iStartValidPosition = iStartIndex ;
        int k = 0 ;
        while(k < invalidIndex.size()) {
            // Change points left of the visible window are moved to the window's left edge, as is
            // the run start.
            if(invalidIndex.get(k) < iStartIndex){
                iStartValidPosition = iStartIndex ;
                invalidIndex.set(k, iStartIndex) ;
            }else if(invalidIndex.get(k) >= iEndIndex && k != 0) {
                // The last run is drawn only when the previous change point maps inside fData;
                // otherwise the loop moves to the next entry without drawing.
                if(invalidIndex.get(k-1) - iStartIndex >= 0 && (invalidIndex.get(k-1) - iStartIndex) * 2 < fData.length-1)
                {
                    m_Path.moveTo(fData[(invalidIndex.get(k-1) - iStartIndex) * 2], pRect.bottom);
                    // A quadTo whose control point equals the current point traces a straight
                    // segment. The path therefore rises vertically from the bottom to the run's
                    // first point, follows straight segments through the points, and drops
                    // vertically at the end. The default fill style closes it along the bottom.
                    m_Path.quadTo(fData[(invalidIndex.get(k-1) - iStartIndex) * 2], pRect.bottom, fData[(iStartValidPosition - iStartIndex) * 2], fData[(iStartValidPosition - iStartIndex) * 2 + 1]);

                    for (int i = invalidIndex.get(k-1); i < iEndIndex; i++) {
                        // In the index-0 layout, a final run that begins on the last visible
                        // candle gets no inner segments; the path goes straight to the closing
                        // edge.
                        if(invalidIndex.get(k-1) + 1 == iEndIndex && iBoolen == 1){
                            break;
                        }
                        m_Path.quadTo(fData[(i - iStartIndex) * 2], fData[(i - iStartIndex) * 2 + 1], fData[(i - iStartIndex) * 2 + 2], fData[(i - iStartIndex) * 2 + 3]);
                    }
                    m_Path.quadTo(fData[fData.length - 2], fData[fData.length - 1], fData[fData.length - 2], pRect.bottom);

                    m_Paint.setColor(m_arrColor[invalidIndex.get(k-1)]) ;
                    canvas.drawPath(m_Path, m_Paint);

                    m_Paint.setAlpha(0) ;
                    m_Path.reset();
                    break;
                }
            } else if(invalidIndex.get(k) >= iEndIndex && k == 0){
                return;
            } else {
                if(k != invalidIndex.size() -1) {
                    // Opens the run with a vertical edge at its start boundary, from the bottom up
                    // to that boundary's point.
                    m_Path.moveTo(fData[(iStartValidPosition - iStartIndex) * 2], pRect.bottom);
                    m_Path.quadTo(fData[(iStartValidPosition - iStartIndex) * 2], pRect.bottom, fData[(iStartValidPosition - iStartIndex) * 2], fData[(iStartValidPosition - iStartIndex) * 2 + 1]);
                }else if(k == invalidIndex.size() -1){
                    m_Path.moveTo(fData[(invalidIndex.get(k-1) - iStartIndex) * 2], pRect.bottom);
                    m_Path.quadTo(fData[(invalidIndex.get(k-1) - iStartIndex) * 2], pRect.bottom, fData[(iStartValidPosition - iStartIndex) * 2], fData[(iStartValidPosition - iStartIndex) * 2 + 1]);

                    for (int i = invalidIndex.get(k-1); i < invalidIndex.get(invalidIndex.size() - 1); i++) {
                        m_Path.quadTo(fData[(i - iStartIndex) * 2], fData[(i - iStartIndex) * 2 + 1], fData[(i - iStartIndex) * 2 + 2], fData[(i - iStartIndex) * 2 + 3]);
                    }
                    m_Path.quadTo(fData[fData.length - 2], fData[fData.length - 1], fData[fData.length - 2], pRect.bottom);

                    m_Paint.setColor(m_arrColor[invalidIndex.get(k-1)]) ;
                    m_Paint.setAlpha(0) ;
                    m_Path.reset();
                    break;
                }

                // Runs from the run start to the change point, then drops to the bottom at the
                // change point's x.
                for (int i = iStartValidPosition; i < invalidIndex.get(k); i++) {
                    m_Path.quadTo(fData [(i - iStartIndex) * 2], fData [(i - iStartIndex) * 2 + 1], fData [(i - iStartIndex) * 2 + 2], fData [(i - iStartIndex) * 2 + 3]);
                }
                m_Path.quadTo(fData [(invalidIndex.get(k) - iStartIndex) * 2], fData [(invalidIndex.get(k) - iStartIndex) * 2 + 1], fData [(invalidIndex.get(k) - iStartIndex) * 2], pRect.bottom);
                // A run takes the color of its first candle.
                m_Paint.setColor(m_arrColor[iStartValidPosition]) ;

                canvas.drawPath(m_Path, m_Paint);

                // setColor on the next run restores full alpha, since every color constant carries
                // an opaque alpha.
                m_Paint.setAlpha(0) ;
                // The next run starts where this one ended, and the path is cleared for it.
                iStartValidPosition = invalidIndex.get(k) ;
                m_Path.reset();
            }
            k++;
        }
    }

    /**
     * Draws iBoundary labels and grid lines at even steps above m_nMin. With min 100, max 400 and
     * three steps, the labels read 200, 300 and 400, the last at the top of the band.
     */
    @Override
    public void DrawTick(Canvas canvas) {
        Rect pRect = m_pRegion.GetRectRegion() ;
        double fStep = (m_nMax - m_nMin) / (double)iBoundary ;
        if(m_isJisuType) {
            for(int i = 0 ; i < iBoundary ; i++) {
                double fDrawPosY = pRect.bottom - (pRect.height() - m_LegendHeight) * (((double)(i+1)*fStep)) / (m_nMax - m_nMin);
                // Index (jisu) values show two decimals; other values are rounded to whole numbers
                // before comma formatting.
                String strValue = Util.FormatCommaDot(String.format("%.2f", (m_nMin + (i+1)*fStep))) ;
                canvas.drawText(strValue, pRect.right + 3, (int)fDrawPosY+5, m_paintText);
                canvas.drawLine(pRect.left, (int)fDrawPosY, pRect.right, (int)fDrawPosY, m_paintGrid);
            }
        } else {
            for(int i = 0 ; i < iBoundary ; i++) {
                double fDrawPosY = pRect.bottom - (pRect.height() - m_LegendHeight) * (((double)(i+1)*fStep)) / (m_nMax - m_nMin);
                String strValue = Util.FormatCommaDot(String.format("%.0f", (m_nMin + (i+1)*fStep))) ;
                canvas.drawText(strValue, pRect.right + 3, (int)fDrawPosY+5, m_paintText);
                canvas.drawLine(pRect.left, (int)fDrawPosY, pRect.right, (int)fDrawPosY, m_paintGrid);
            }
        }
    }

    @Override
    public Paint GetPaint() {
        return m_paintTitle ;
    }

    /**
     * Colors daily candles within each calendar month by comparing each close with the open of the
     * month's first candle. The month-start list gets 0 in front and the candle count at the end,
     * so consecutive entries bound each month. When no month change is found, the method returns
     * and the colors are left unchanged.
     */
    public void SetDayData() {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        getMonthBeginningData(arrayList, m_pCandleData);

        if (arrayList.size() < 1)
            return; //   비어 있으면 나가기

        if (arrayList.get(0) != 0) {
            arrayList.add(0, 0) ;
        }
        if (arrayList.get(arrayList.size() - 1) != m_pCandleData.length) {
            arrayList.add(m_pCandleData.length) ;
        }

        // Coloring starts at index 4 in the first month so that the averages and the j - 1 lookup
        // have data. Each later month starts at its own first index, because INDEX_DAY takes the
        // previous segment's end.
        int INDEX_DAY = 4;
        for (int i = 0; i < arrayList.size() - 1; i++) {
            if (arrayList.get(i + 1) < nIndex_Day) { INDEX_DAY = 4; continue; }

            float fBongStartPoint = m_pCandleData[arrayList.get(i)].m_nOpen;
            float fBongEndPoint = 0f;

            for (int j = INDEX_DAY; j < arrayList.get(i + 1); j++) {
                fBongEndPoint = m_pCandleData[j].m_nClose;
                if (fBongEndPoint > fBongStartPoint) {
                    // Above the month open, a candle is red if its close beats the longer average
                    // or the shorter average rises; otherwise it is yellow. Below the open, it is
                    // blue if its close is under the longer average or the shorter average does
                    // not rise. An equal close gives yellow.
                    if ((fBongEndPoint > m_arrData[j]) || (m_arrData2[j] > m_arrData2[j - 1])) {
                        m_arrColor[j] = nColor_Red;
                    } else {
                        m_arrColor[j] = nColor_Yellow;
                    }
                } else if (fBongEndPoint < fBongStartPoint) {
                    if ((fBongEndPoint < m_arrData[j]) || (m_arrData2[j] <= m_arrData2[j - 1])) {
                        m_arrColor[j] = nColor_Blue;
                    } else {
                        m_arrColor[j] = nColor_Yellow;
                    }
                } else {
                    m_arrColor[j] = nColor_Yellow;
                }
            }
            INDEX_DAY = arrayList.get(i + 1);
        }
        return ;
    }
    /**
     * Red needs either average rising and the close above the longer average; blue needs either
     * falling and the close below it; anything else is yellow. Index 0 is never written.
     */
    public void SetMinuteData() {

        for (int i = 1; i < m_arrColor.length; i++) {
            // Skips a candle whose previous longer-average value is CHART_UNUSED, leaving its
            // color unchanged.
            if(m_arrData[i-1] == ChartSymbol.CHART_UNUSED) continue ;
            if ((m_arrData[i] > m_arrData[i-1] || m_arrData2[i] > m_arrData2[i-1]) && (m_pCandleData[i].m_nClose > m_arrData[i])) {
                m_arrColor[i] = nColor_Red;
            }else if ((m_arrData[i] < m_arrData[i-1] || m_arrData2[i] < m_arrData2[i-1]) && (m_pCandleData[i].m_nClose < m_arrData[i])) {
                m_arrColor[i] = nColor_Blue;
            } else {
                m_arrColor[i] = nColor_Yellow;
            }
        }
        return ;
    }

    /**
     * Colors monthly candles from index 6, since the checks look back three averages. When the
     * longer average rises and the close is above it, the default is red. A peak in the shorter
     * average (rise then fall, or rise, flat, then fall) gives yellow instead, and so does a
     * falling candle opening and closing under it. The falling case mirrors this with blue, and a
     * flat longer average gives yellow.
     */
    public void SetMonthData() {
        for (int i = 6; i < m_pCandleData.length; i++) {
            float fBongColor = m_pCandleData[i].m_nClose;
            if ((m_arrData[i] > m_arrData[i - 1])) {
                if (m_pCandleData[i].m_nClose > m_arrData[i]) { //상승장
                    if (((m_arrData2[i - 2] < m_arrData2[i - 1] && m_arrData2[i - 1] > m_arrData2[i]) || (m_arrData2[i - 3] < m_arrData2[i - 2] && m_arrData2[i - 2] == m_arrData2[i - 1] && m_arrData2[i - 1] > m_arrData2[i]))) {
                        m_arrColor[i] = nColor_Yellow;
                    } else if (m_pCandleData[i].m_nClose < m_arrData2[i] && (m_pCandleData[i].m_nOpen < m_arrData2[i] && m_pCandleData[i].m_nOpen > m_pCandleData[i].m_nClose)) { //단기조정
                        m_arrColor[i] = nColor_Yellow;
                    } else { //단기 상승장
                        m_arrColor[i] = nColor_Red;
                    }
                } else { //단기 하락장
                    m_arrColor[i] = nColor_Yellow;
                }
            } else if (m_arrData[i] < m_arrData[i - 1]) {
                if (m_pCandleData[i].m_nClose < m_arrData[i]) {
                    if (((m_arrData2[i - 2] > m_arrData2[i - 1] && m_arrData2[i - 1] < m_arrData2[i]) || (m_arrData2[i - 3] > m_arrData2[i - 2] && m_arrData2[i - 2] == m_arrData2[i - 1] && m_arrData2[i - 1] < m_arrData2[i]))) {
                        m_arrColor[i] = nColor_Yellow;
                    } else if (m_pCandleData[i].m_nClose > m_arrData2[i] && (m_pCandleData[i].m_nOpen > m_arrData2[i] && m_pCandleData[i].m_nOpen < m_pCandleData[i].m_nClose)) {
                        m_arrColor[i] = nColor_Yellow;
                    } else {
                        m_arrColor[i] = nColor_Blue;
                    }
                } else {
                    m_arrColor[i] = nColor_Yellow;
                }
            } else {
                m_arrColor[i] = nColor_Yellow;
            }
            // Exception: after a falling candle, a rising candle closing above the longer average
            // turns red when the previous close is below the GetExceed value and this close is
            // above it.
            if (m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow) {
                if (m_pCandleData[i - 1].m_nClose < m_pCandleData[i - 1].m_nOpen) {
                    if (m_pCandleData[i].m_nClose > m_pCandleData[i].m_nOpen && m_pCandleData[i].m_nClose > m_arrData[i]) {
                        m_nHighClosePrice = ChartDataUtils.GetExceed(m_pCandleData, i);

                        if (m_pCandleData[i - 1].m_nClose < m_nHighClosePrice && m_pCandleData[i].m_nClose > m_nHighClosePrice) {
                            m_arrColor[i] = nColor_Red;//예외
                        }
                    }
                }
            }
        }
        return ;
    }


    /**
     * Without m_bSignalAdd, ticks use the minute rule, skipping candles whose own longer average
     * is CHART_UNUSED. With it, each visible tick is judged against the 30-minute averages of the
     * interval containing its time.
     */
    public void SetTickData() {
        if(!m_bSignalAdd) {
            for (int i = 1; i < m_arrColor.length; i++) {
                if(m_arrData[i] == ChartSymbol.CHART_UNUSED) continue ;
                if ((m_arrData[i] > m_arrData[i-1] || m_arrData2[i] > m_arrData2[i-1]) && (m_pCandleData[i].m_nClose > m_arrData[i])) {
                    m_arrColor[i] = nColor_Red;
                }else if ((m_arrData[i] < m_arrData[i-1] || m_arrData2[i] < m_arrData2[i-1]) && (m_pCandleData[i].m_nClose < m_arrData[i])) {
                    m_arrColor[i] = nColor_Blue;
                } else {
                    m_arrColor[i] = nColor_Yellow;
                }
            }
            return ;
        }
        if(m_pMinuteCandleData == null || m_30MinuteArrData == null || m_30MinuteArrData2 == null) {
            return; //   null 이면 나가기
        }

        // Replaces the color array, so every candle outside the visible window stays 0.
        m_arrColor = new int[m_pCandleData.length] ;

        int iEndIndex   = m_pRegion.GetBaseEIndex();
        int iStartIndex = m_pRegion.GetBaseSIndex();

        for(int i = iStartIndex; i < iEndIndex; i++) {
            int iMin = getMinuteTime(m_pCandleData[i].m_strDate, m_pCandleData[i].m_strTime);
            // A result below 1 covers both a tick with no matching interval and one in the first
            // interval, which has no previous average to compare.
            if (iMin < 1) {
                m_arrColor[i] = nColor_Yellow;
            } else if ((m_30MinuteArrData[iMin] > m_30MinuteArrData[iMin - 1] || m_30MinuteArrData2[iMin] > m_30MinuteArrData2[iMin - 1]) && m_pCandleData[i].m_nClose > m_30MinuteArrData[iMin]) {
                m_arrColor[i] = nColor_Red;
            } else if ((m_30MinuteArrData[iMin] < m_30MinuteArrData[iMin - 1] || m_30MinuteArrData2[iMin] < m_30MinuteArrData2[iMin - 1]) && (m_pCandleData[i].m_nClose < m_30MinuteArrData[iMin])) {
                m_arrColor[i] = nColor_Blue;
            } else {
                m_arrColor[i] = nColor_Yellow;
            }
        }
        return ;
    }


    /**
     * Colors weekly candles from index 3 against the value getMonthOpen returns for each week's
     * date. Above it, the default is red, and yellow only if the close is under the longer average
     * while the shorter one falls. Below it, the default is blue, and yellow only if the close is
     * over the longer average while the shorter one rises. An equal value gives yellow.
     */
    public void SetWeekData() {
        for (int i = 3; i < m_pCandleData.length; i++) {
            float fMonthEndPoint = ChartDataUtils.getMonthOpen(m_pMonthCandleData, m_pCandleData[i].m_strDate);
            float fCloseValue = m_pCandleData[i].m_nClose;
            float fPreValue = m_pCandleData[i - 1].m_nClose;
            if (fCloseValue > fMonthEndPoint) {
                if ((fCloseValue < m_arrData[i] && m_arrData2[i - 1] > m_arrData2[i]) ) {
                    m_arrColor[i] = nColor_Yellow;
                } else {
                    m_arrColor[i] = nColor_Red;
                }
            } else if (fCloseValue < fMonthEndPoint) {
                if (fCloseValue > m_arrData[i] && m_arrData2[i - 1] < m_arrData2[i]) {
                    m_arrColor[i] = nColor_Yellow;
                } else {
                    m_arrColor[i] = nColor_Blue;
                }
            } else {
                m_arrColor[i] = nColor_Yellow;
            }

            // Exception: a blue or yellow week turns red when the GetExceed value lies strictly
            // between the previous close and this close.
            m_nHighClosePrice = ChartDataUtils.GetExceed(m_pCandleData, i);
            if(m_nHighClosePrice > fPreValue && m_nHighClosePrice < fCloseValue && (m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow)) {
                m_arrColor[i] = nColor_Red;//예외
            }
        }
        return ;
    }

    @Override
    public String GetIndicatorId() {
        return "40";
    }

    @Override
    public String GetIndicatorName() {
        return "신호등";
    }

}
