/*
 * Regroups the base candles into longer candles and draws each one semi-transparently across the
 * span of base columns it covers, with price ticks on the right. The grouping is month, week, year
 * or day, chosen by m_nRealTimePeriod and, when drawing with period 361, by m_nType.
 * CalculateMaxMin should run before DrawGraph and DrawTick, because both scale prices with the
 * m_nMin and m_nMax it sets. It takes the low and high of the visible base range and widens them
 * with any grouped candle that overlaps that range. In both methods a Calculator conversion fills
 * two parallel lists: one of grouped candles and one of how many base candles each group covers.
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

import java.util.ArrayList;
import java.util.Calendar;

public class IndicatorDouble extends IndicatorBase{
    // 상승차트
    private Paint m_paintUp1;
    // 하강 차트
    private Paint m_paintDown2;
    // 중심 차트
    protected Paint m_paintLine;

    protected Paint m_paintGrid;

    protected Paint m_paintText;

    /**
     * Pixel width of one base column, recomputed by each DrawGraph from the region width and the
     * visible column count.
     */
    protected int   m_nBongWidth;

    private Paint m_paintTitle;

    /**
     * Reused for every wick and emptied at the end of each loop pass in DrawGraph.
     */
    private Path m_Path;

    private int m_nPosition = 0;

    /**
     * Number of grid lines DrawTick draws above the minimum; the top one lands on the maximum.
     */
    private int iBoundary = 3;

    /**
     * Picks the indicator id and, for period 361, week or month grouping; type 0 also draws only
     * the last grouped candle.
     */
    private int m_nType;


    public IndicatorDouble(Region pRegion, Paint pUpPaint, Paint pDownPaint,
                           Paint pLinePaint, Paint pGridPaint, int nType) {
        super(pRegion);
        m_nBongWidth = 0;
        m_paintUp1 = new Paint(pUpPaint);
        m_paintDown2 = new Paint(pDownPaint);
        m_paintLine = pLinePaint;
        m_paintGrid = pGridPaint;
        m_paintText = pLinePaint;
        m_nType = nType;
        m_paintTitle = pLinePaint;
        m_Path = new Path();
    }

    @Override
    public void CalculateMaxMin() {
        // The end index is exclusive: the loop below reads nStart up to nEnd - 1.
        int        nEnd = m_pRegion.GetBaseEIndex();
        int        nStart = m_pRegion.GetBaseSIndex();

        // Sentinel start values that the first non-null candle replaces; if no candle is read they
        // stay as set.
        m_nMin = 99999999;
        m_nMax = 0;

        for(int i = nStart; i < nEnd; i++) {
            // 리스트 검색 실패
            CandleData[] array = m_pCandleData;
            // An empty candle array returns here, before any grouping, with the sentinels still in
            // place.
            if(array.length < 1) {
                return;
            }
            if(m_pCandleData[i] != null) {
                m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
                m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
            }
        }

        ArrayList<CandleData> alist = new ArrayList<CandleData>();
        ArrayList<Integer>    alistint = new ArrayList<Integer>();

        // Periods of 366 or more keep the range from the base candles alone and skip grouping.
        if (m_nRealTimePeriod >= 366)
            return ;

        // Periods 361 and 362 both group by month, 363 groups months into years, and any other
        // period goes through ConvertMiniteCandleToDayCandle2.
        switch (m_nRealTimePeriod) {
            case 361:
                Calculator.ConvertDayCandleToMonthCandle(alistint, alist, m_pCandleData);
                break;
            case 362:
                Calculator.ConvertDayCandleToMonthCandle(alistint, alist, m_pCandleData);
                break;
            case 363:
                Calculator.ConvertMonthCandleToYearCandle(alistint, alist, m_pCandleData);
                break;
            default:
                Calculator.ConvertMiniteCandleToDayCandle2(alistint, alist, m_pCandleData);
                break;
        }

        int nTotal = 0;

        for(int i = 0; i < alistint.size(); i++) {
            int ai = alistint.get(i);
        }

        if(alistint.size() > 0) {
            nTotal = alistint.get(0);
        }

        // After count i is added, nTotal is the end index of aggregated candle i. Candles whose
        // end reaches nStart widen the range, and the first one past nEnd is the last included.
        // With counts 5, 5, 5 and range 7..12, candles 1 and 2 are used. Candle 0's count seeds
        // nTotal, so only later counts are added here, and with no group nothing is added.
        for(int i = 0; i < alistint.size(); i++)
        {
            int ai = alistint.get(i);
            if(i > 0)
                nTotal += ai;

            if(nTotal < nStart)
                continue;

            m_nMin = Math.min(alist.get(i).m_nLow, m_nMin);
            m_nMax = Math.max(alist.get(i).m_nHigh, m_nMax);

            if(nTotal > nEnd)
                break;
        }
    }

    @Override
    public void DrawGraph(Canvas pCanvas) {
        int        nEnd = m_pRegion.GetBaseEIndex();
        int        nStart = m_pRegion.GetBaseSIndex();
        Rect		rectRegion = m_pRegion.GetRectRegion();
        // Number of visible base columns; zero or a negative count draws nothing and avoids the
        // divisions by nWidth below.
        int nWidth = (nEnd - nStart);

        if(nWidth <= 0) {
            return;
        }

        m_nBongWidth = Calculator.GetGridWidth(rectRegion, nWidth);

        m_nPosition = nStart;

        ArrayList<CandleData> alist = new ArrayList<CandleData>();
        ArrayList<Integer>    aiIndex = new ArrayList<Integer>();

        // Same cutoff as CalculateMaxMin, so the two methods stay consistent about when grouping
        // applies.
        if (m_nRealTimePeriod >= 366)
            return ;

        switch (m_nRealTimePeriod) {
            case 361:
                // Types 0 and 1 group by month and type 2 by week; any other type leaves both
                // lists empty, so the loop draws nothing.
                if (m_nType == 0)
                    Calculator.ConvertDayCandleToMonthCandle(aiIndex, alist, m_pCandleData);
                else if (m_nType == 1)
                    Calculator.ConvertDayCandleToMonthCandle(aiIndex, alist, m_pCandleData);
                else if (m_nType == 2)
                    Calculator.ConvertDayCandleToWeekCandle(aiIndex, alist, m_pCandleData);
                break;
            case 362:
                Calculator.ConvertDayCandleToMonthCandle(aiIndex, alist, m_pCandleData);
                break;
            case 363:
                Calculator.ConvertMonthCandleToYearCandle(aiIndex, alist, m_pCandleData);
                break;
            default:
                Calculator.ConvertMiniteCandleToDayCandle2(aiIndex, alist, m_pCandleData);
                break;
        }

        int        i = 0;        // aryDay 인덱스
        // Running base index where the current group starts; adding a group's count moves it to
        // the next group's start.
        int        nAiBeforeIndex = 0;
        boolean isLoop = false;
        // Stays CHART_UNUSED until a group reaches the visible end; then it holds the x of that
        // group's wick.
        float fXRight = ChartSymbol.CHART_UNUSED;

        for(i = 0; i < aiIndex.size(); i++)
        {
            // For type 0 the counts of all groups but the last are only summed, so just the last
            // grouped candle is drawn, and nothing at all if it starts at or after nEnd.
            if(m_nType == 0) {
                if(i != aiIndex.size() - 1) {
                    nAiBeforeIndex += aiIndex.get(i);

                    continue;
                }
                else if(nAiBeforeIndex >= nEnd) {
                    return;
                }
            }
            int nLeft = rectRegion.left;
            // Maps the group's first base index to the center of its column. With left 0, width
            // 100, nStart 10, nWidth 10 and index 12, nX is 20 plus half a column.
            int nX = nLeft + (rectRegion.width() * (nAiBeforeIndex - nStart) ) / nWidth + (m_nBongWidth / 2);

            // 중심 가격을 설정한다. 다음 인덱스 위치의 인덱스 위치에서 1을 빼준다.
            nAiBeforeIndex += aiIndex.get(i);

            // nX is already computed from the old start; a group whose end is still before nStart
            // is skipped with nothing drawn.
            if(nAiBeforeIndex < nStart)
                continue;

            // Center of the group's last base column. In the example, a count of 3 ends at index
            // 15, so nXtmp uses index 14 and gives 40 plus half a column.
            int nXtmp = nLeft + (rectRegion.width() * (nAiBeforeIndex - 1 - nStart) ) / nWidth + (m_nBongWidth / 2);

            // A group reaching the visible end puts its wick at the midpoint of its full span. Its
            // body is cut at the last visible column, and isLoop stops the loop after this candle.
            if(nAiBeforeIndex >= nEnd) {
                fXRight = (nX + nXtmp) / 2;
                nXtmp =  nLeft + (rectRegion.width() * (nWidth - 1) ) / nWidth + (m_nBongWidth / 2);
                isLoop = true;
            }


            int nCenter = (nX + nXtmp) / 2;
            // Full body width: the span between the first and last column centers plus one column.
            // In the example that is 20 plus one column, centered on 30 plus half a column.
            int nWidthHalf = (nXtmp - nX) + m_nBongWidth;

            float[] arrYCoordinate = new float[6];

            double dblClose = (double)alist.get(i).m_nClose;
            double dblOpen = (double)alist.get(i).m_nOpen;
            double dblHigh = (double)alist.get(i).m_nHigh;
            double dblLow = alist.get(i).m_nLow;


            // Price to pixel, with the top m_LegendHeight pixels left free. With bottom 500,
            // height 400, legend 20, min 100 and max 200, a high of 150 gives 500 - 50 * 380 / 100
            // = 310.
            double dblTop = rectRegion.bottom - (dblHigh - m_nMin) * (rectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);
            double dblOpenY = rectRegion.bottom - (dblOpen - m_nMin) * (rectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);
            double dblCloseY = rectRegion.bottom - (dblClose - m_nMin) * (rectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);
            double dblLowY = rectRegion.bottom - (dblLow - m_nMin) * (rectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);


            if (dblClose > dblOpen) { // 상승
                if (fXRight == ChartSymbol.CHART_UNUSED) {
                    // The path runs from the high down to the low and back, so it traces a single
                    // vertical wick line.
                    arrYCoordinate[0] = nCenter;
                    arrYCoordinate[1] = (int) dblTop;
                    arrYCoordinate[2] = nCenter;
                    arrYCoordinate[3] = (int) dblLowY;
                    arrYCoordinate[4] = nCenter;
                    arrYCoordinate[5] = (int) dblTop;
                }
                else {
                    arrYCoordinate[0] = fXRight;
                    arrYCoordinate[1] = (int) dblTop;
                    arrYCoordinate[2] = fXRight;
                    arrYCoordinate[3] = (int) dblLowY;
                    arrYCoordinate[4] = fXRight;
                    arrYCoordinate[5] = (int) dblTop;
                }

                // Half alpha for both wick and body; the alpha is restored after the body is
                // drawn.
                m_paintUp1.setAlpha(0x88);
                m_paintUp1.setStyle(Paint.Style.STROKE);
                // A wick placed at fXRight is drawn only when that x is not past the region's
                // right edge.
                if(fXRight <= rectRegion.right) {
                    m_Path.moveTo(arrYCoordinate[0], arrYCoordinate[1]);
                    m_Path.lineTo(arrYCoordinate[2], arrYCoordinate[3]);
                    m_Path.lineTo(arrYCoordinate[4], arrYCoordinate[5]);

                    pCanvas.drawPath(m_Path, m_paintUp1);
                }

                m_paintUp1.setStyle(Paint.Style.FILL);

                // The body is centered on nCenter and clamped horizontally to the region.
                int nXLeft = nCenter - (nWidthHalf / 2);
                int nXRight = nCenter + (nWidthHalf / 2);

                // left와 right가 오버플로우가 되었을떄 left와 right를 변환없이 적용하면 안됨
                if (nXLeft < rectRegion.left)
                    nXLeft = rectRegion.left;

                if (nXRight > rectRegion.right)
                    nXRight = rectRegion.right;

                double dblUpperHead = 0;
                double dblUnderTale = 0;

                // Open and close pixels are clamped to the region's top and bottom so the body
                // never leaves the region.
                if (rectRegion.bottom < dblOpenY)
                    dblUpperHead = rectRegion.bottom;
                else if (rectRegion.top > dblOpenY)
                    dblUpperHead = rectRegion.top;
                else
                    dblUpperHead = dblOpenY;

                if (rectRegion.bottom < dblCloseY)
                    dblUnderTale = rectRegion.bottom;
                else if (rectRegion.top > dblCloseY)
                    dblUnderTale = rectRegion.top;
                else
                    dblUnderTale = dblCloseY;

                // For a rising candle the close pixel is higher on screen, so it is the
                // rectangle's top and the open pixel its bottom.
                pCanvas.drawRect(nXLeft, (int) dblUnderTale,
                        nXRight, (int) dblUpperHead,
                        m_paintUp1);

                // 알파값은 반드시 원래대로 복원해  줘야 함
                m_paintUp1.setAlpha(0xFF);
            }
            else if(dblClose < dblOpen) { // 하락
                if (fXRight == ChartSymbol.CHART_UNUSED) {
                    arrYCoordinate[0] = nCenter;
                    arrYCoordinate[1] = (int) dblTop;
                    arrYCoordinate[2] = nCenter;
                    arrYCoordinate[3] = (int) dblLowY;
                    arrYCoordinate[4] = nCenter;
                    arrYCoordinate[5] = (int) dblTop;
                }
                else {
                    arrYCoordinate[0] = fXRight;
                    arrYCoordinate[1] = (int) dblTop;
                    arrYCoordinate[2] = fXRight;
                    arrYCoordinate[3] = (int) dblLowY;
                    arrYCoordinate[4] = fXRight;
                    arrYCoordinate[5] = (int) dblTop;
                }

                // Same wick logic as the rising branch, with the down paint.
                m_paintDown2.setAlpha(0x88);
                m_paintDown2.setStyle(Paint.Style.STROKE);
                if(fXRight <= rectRegion.right) {
                    m_Path.moveTo(arrYCoordinate[0], arrYCoordinate[1]);
                    m_Path.lineTo(arrYCoordinate[2], arrYCoordinate[3]);
                    m_Path.lineTo(arrYCoordinate[4], arrYCoordinate[5]);

                    pCanvas.drawPath(m_Path, m_paintDown2);
                }

                int nXLeft = nCenter - (nWidthHalf / 2);
                int nXRight = nCenter + (nWidthHalf / 2);

                double dblUnderTale = 0;
                double dblUpperHead = 0;

                if (rectRegion.bottom < dblOpenY)
                    dblUpperHead = rectRegion.bottom;
                else if (rectRegion.top > dblOpenY)
                    dblUpperHead = rectRegion.top;
                else
                    dblUpperHead = dblOpenY;

                if (rectRegion.bottom < dblCloseY)
                    dblUnderTale = rectRegion.bottom;
                else if (rectRegion.top > dblCloseY)
                    dblUnderTale = rectRegion.top;
                else
                    dblUnderTale = dblCloseY;

                if (nXLeft < rectRegion.left)
                    nXLeft = rectRegion.left;

                if (nXRight > rectRegion.right)
                    nXRight = rectRegion.right;

                m_paintDown2.setStyle(Paint.Style.FILL);
                // For a falling candle the open pixel is higher on screen, so it becomes the
                // rectangle's top.
                pCanvas.drawRect(nXLeft, (int) dblUpperHead, nXRight, (int) dblUnderTale, m_paintDown2);

                m_paintDown2.setAlpha(0xFF);

            } else { // 보합 (시가 = 종가)
                // Flat candles use the opaque text paint and no body: one wick from the high to
                // the open, one from the close to the low, and a horizontal bar at the close.
                if(fXRight == ChartSymbol.CHART_UNUSED) // 마지막 봉이 아닐때
                    pCanvas.drawLine(nCenter, (int)dblTop, nCenter, (int)dblOpenY, m_paintText);
                else if (fXRight <= rectRegion.right)
                    pCanvas.drawLine(fXRight, (int)dblTop, fXRight, (int)dblOpenY, m_paintText);

                if (fXRight == ChartSymbol.CHART_UNUSED)
                {
                    pCanvas.drawLine(nCenter, (int) dblCloseY, nCenter, (int) dblLowY, m_paintText);
                    // The bar spans the body width, and the + 1 extends it by one pixel on the
                    // right.
                    pCanvas.drawLine(nCenter - (nWidthHalf / 2), (int) dblCloseY,
                            nCenter + (nWidthHalf / 2) + 1, (int) dblCloseY, m_paintText);
                }
                else if (fXRight <= rectRegion.right) {
                    pCanvas.drawLine(fXRight, (int) dblCloseY,
                            fXRight, (int) dblLowY,
                            m_paintText);
                    pCanvas.drawLine(fXRight - (nWidthHalf / 2), (int) dblCloseY,
                            fXRight + (nWidthHalf / 2) + 1, (int) dblCloseY, m_paintText);

                }
            }

            // Emptying the path keeps the next wick from redrawing this one's segments; the flat
            // branch never adds to it.
            m_Path.reset();

            if(isLoop) {
                break;
            }
        }


    }

    @Override
    public void DrawTick(Canvas pCanvas)
    {
        Rect rectRegion = m_pRegion.GetRectRegion();
        // Gap between grid values. With min 100 and max 400, lines are labelled 200, 300 and 400.
        double	dblTick = (m_nMax - m_nMin) / iBoundary;

        if (m_isJisuType) {
            // i is raised before use, so values run from one tick above the minimum up to the
            // maximum; no line is drawn at the minimum itself.
            for (int i = 0; i < iBoundary;) {
                i++;

                double dblValue = i * dblTick;
                // With m_isJisuType set, labels keep two decimals; otherwise they are rounded to
                // whole numbers before Util.FormatCommaDot.
                String str = String.format("%.2f", m_nMin + dblValue);
                String strValue = Util.FormatCommaDot(str);

                // Same mapping as DrawGraph, using the offset from the minimum, so each line lines
                // up with the candle prices.
                int nYCoordinate = (int) (rectRegion.bottom - (dblValue * (rectRegion.height() - m_LegendHeight) / (m_nMax - this.m_nMin)));
                // Labels sit 3 pixels right of the region, with the baseline 5 pixels below the
                // line.
                pCanvas.drawText(strValue, rectRegion.right + 3, nYCoordinate + 5, this.m_paintText);

                pCanvas.drawLine(rectRegion.left, nYCoordinate,
                        rectRegion.right, nYCoordinate, this.m_paintGrid);
            }
        } else {
            for (int i = 0; i < iBoundary;) {
                i++;

                double dblValue = i * dblTick;
                String str = String.format("%.0f", m_nMin + dblValue);
                String strValue = Util.FormatCommaDot(str);

                int nYCoordinate = (int) (rectRegion.bottom - (dblValue * (rectRegion.height() - m_LegendHeight) / (m_nMax - this.m_nMin)));
                pCanvas.drawText(strValue, rectRegion.right + 3, nYCoordinate + 5, this.m_paintText);

                pCanvas.drawLine(rectRegion.left, nYCoordinate,
                        rectRegion.right, nYCoordinate, this.m_paintGrid);
            }
        }
        return ;
    }
    
    @Override
    public String GetIndicatorId() {
    	// Type 0 returns "43", type 1 returns "44", and any other type returns "45".
    	if (m_nType == 0)
    		return "43";
    	else if (m_nType == 1)
    		return "44";
    	else
    		return "45";
    }
    
    @Override
    public String GetIndicatorName() {
        return "더블";

    }

    @Override
    public Paint GetPaint() {
        // Resets the up paint to full alpha before handing out the title paint, which is the line
        // paint passed to the constructor.
        m_paintUp1.setAlpha(255);
        return m_paintTitle;
    }

    /**
     * Parses a yyyyMMdd string and returns the weekday, 0 for Sunday through 6 for Saturday; fewer
     * than eight characters or non-digits make substring or parseInt throw.
     */
    public int getWeekDay(String dateString) { // 20190601
        String[] week = { "일", "월", "화", "수", "목", "금", "토" };

        Calendar cal = Calendar.getInstance();
        // Clearing removes the current time, so only the three date fields set below define the
        // day.
        cal.clear();

        int year = Integer.parseInt(dateString.substring(0,4));
        int month = Integer.parseInt(dateString.substring(4,6));
        int day = Integer.parseInt(dateString.substring(6,8));

        //date 문자열의 연,월,일 을 각각 year,month,day 의 변수로 가져와서 cal 에 입력
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so a month of 6 in the string is stored as 5.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, and the match below turns the name back into that same 0 to 6 index.
        String strWeek = week[cal.get(Calendar.DAY_OF_WEEK) -1];// 일요일=1, 월요일 = 2,......,

        if (strWeek.equals("일")) {
            return 0;
        }
        else if (strWeek.equals("월")) {
            return 1;
        }
        else if (strWeek.equals("화")) {
            return 2;
        }
        else if (strWeek.equals("수")) {
            return 3;
        }
        else if (strWeek.equals("목")) {
            return 4;
        }
        else if (strWeek.equals("금")) {
            return 5;
        }
        else if (strWeek.equals("토")) {
            return 6;
        }

        return 0;
    }

}
