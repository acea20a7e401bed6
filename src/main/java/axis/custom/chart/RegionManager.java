/*
 * Keeps an ordered list of chart regions stacked vertically in one drawing area, lays them out,
 * forwards data, settings and touch input to each, and draws a bottom strip of time labels.
 * SetInitRect sizes the text and splits the given rectangle into the region area, a bottom tick
 * strip and a right margin. It then calls ResizeRegion, which sorts regions by numeric type and
 * gives a type "8" region three height shares and every other region one. Added regions copy their
 * visible index range from the first region, so all panes share one range. DrawRegion draws each
 * region and then, when tick mode is on, the labels read from the shared candle array.
 */
package axis.custom.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.chart.indicator.IndicatorBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.co.cyvero.dantatrading.common.axLog;

public class RegionManager {
    /**
     * Strip under the regions where the time labels go; it is null until SetInitRect runs, so
     * drawing before that call fails.
     */
    private Rect m_rectBottomTick;
    private Rect m_rectDrawing;
    /**
     * Full chart width minus the right margin; tick x positions and the vertical grid lines are
     * computed against it.
     */
    private Rect m_rectTotal;
    private int m_nPeriod;
    private String TAG = getClass().getName();

    /**
     * Label text size in points, replaced by SetInitRect with 10, 15 or 18 depending on the screen
     * area.
     */
    private int m_pixel = 13;
    /**
     * Width of the right margin before layout conversion; it is passed to every region with its
     * bounds.
     */
    private int m_TickPixel = 70;
    /**
     * When true, SetInitRect reserves the right margin and the bottom strip, and DrawRegion draws
     * the time labels.
     */
    private boolean m_bTick = true;

    /**
     * Same array that the SetCandleData and SetUpDateCandleData calls hand to the regions;
     * DrawHorizonTick indexes it with the first region's base indices.
     */
    protected CandleData[] m_pCandleData = null;
    private boolean m_bMinute = false;
    private boolean m_bTickChart = false;


    private Paint m_paintLine;
    private Paint m_paintGray;
    private Paint m_paintText;
    private Paint m_paintWhite;

    /**
     * Heights of the type "8" and type "9" regions, set by ResizeRegion and then shifted by
     * setBlockSize.
     */
    private int m_nMainHeight = 0;
    private int m_nBlockHeight = 0;
    /**
     * True only if the last ResizeRegion found a type "9" region.
     */
    private boolean m_bBlockMode = false;
    public boolean getBlockMode() {
        return m_bBlockMode;
    }

    /**
     * Orders regions by their type parsed as an integer, so "8" comes before "9" and "9" before
     * "10". Every type must be a numeric string. Regions of equal type compare as 0, so they keep
     * their relative order.
     */
    private static Comparator<Region> Region_SORT = new Comparator<Region>() {
        @Override
        public int compare(Region o1, Region o2) {
            return Integer.valueOf(o1.GetRegionType()).compareTo(Integer.valueOf(o2.GetRegionType()));
        }
    };

    public int getMainHeight() {
        return m_nMainHeight;
    }

    /**
     * Sorts in place, so index 0 afterwards holds the lowest numeric type; AddRegion, ChangeRegion
     * and removeIndicator all depend on which region sits first.
     */
    public void sortRegin() {
        Collections.sort(m_arrRegion, Region_SORT);
    }

    public RegionManager(Paint grayPaint, Paint textPaint, Paint whitePaint) {
        m_paintGray = grayPaint;
        m_paintText = textPaint;
        m_paintWhite = whitePaint;
        m_paintLine = m_paintGray;
    }

    private ArrayList<Region> m_arrRegion = new ArrayList<Region>();


    /**
     * The region is appended before the size check, so the check always passes; when the list was
     * empty the new region copies its own range. Otherwise it takes the base start and end index
     * and the hidden index from the current first region. ResizeRegion then re-sorts and lays out
     * every region.
     */
    public void AddRegion(Region region) {
        m_arrRegion.add(region);
        axLog.d("mh","@@ AddRegion m_arrRegion Size : " + m_arrRegion.size());

        if(m_arrRegion.size() >0) {
            Region pFirstRegion = m_arrRegion.get(0);
            region.SetBaseSIndex(pFirstRegion.GetBaseSIndex());
            region.SetBaseEIndex(pFirstRegion.GetBaseEIndex());
            region.setHiddenIndexTo(pFirstRegion.getBase());
        }

        ResizeRegion();
    }

    /**
     * The new region takes the old region's rectangle and the range of the first region before the
     * old one is removed, so this still works when the old region is first. The new region is
     * appended at the end without sorting or resizing; order is only restored by the next
     * ResizeRegion, setBlockSize or sortRegin.
     */
    public void ChangeRegion(Region replaceRegion, Region pSelRegion) {
        axLog.d(TAG,"@@ ChangeRegion newRegion: "+replaceRegion.GetRegionType());
        axLog.d(TAG,"@@ ChangeRegion oldRegion: "+pSelRegion.GetRegionType());
        Rect rectRegion = pSelRegion.GetRectRegion();
        axLog.d(TAG,"@@ ChangeRegion rectRegion: "+rectRegion);

        replaceRegion.SetRegionBounds(rectRegion, m_TickPixel);

        if(m_arrRegion.size() >0) {
            Region pFirstRegion = m_arrRegion.get(0);
            replaceRegion.SetBaseSIndex(pFirstRegion.GetBaseSIndex());
            replaceRegion.SetBaseEIndex(pFirstRegion.GetBaseEIndex());
            replaceRegion.setHiddenIndexTo(pFirstRegion.getBase());
        }
        m_arrRegion.remove(pSelRegion);

        m_arrRegion.add(replaceRegion);
    }

    /**
     * Drops the regions without calling DestoryRegion on them, unlike the two methods below.
     */
    public void Clear() {
        m_arrRegion.clear();
    }

    /**
     * Also releases the paints, so after this call the manager can neither draw nor run
     * SetInitRect.
     */
    public void DestroyRegions() {

        for (Region pRegion : m_arrRegion) {
            pRegion.DestoryRegion();
        }
        m_arrRegion.clear();

        m_paintGray = null;
        m_paintText = null;
        m_paintWhite = null;
        m_paintLine = null;
    }

    /**
     * Keeps the paints, so regions can be added again and drawn.
     */
    public void DestroyRegionsData() {
        for (Region pRegion : m_arrRegion) {
            pRegion.DestoryRegion();
        }
        m_arrRegion.clear();
        m_pCandleData = null;
    }

    /**
     * Draws a box around the bottom strip, then labels at three evenly spaced indices of the first
     * region's range. Example: start 100, end 170 gives 70 points, step 23 and offset 10, so
     * labels come from indices 110, 133 and 156. Stops at the first null candle, so later labels
     * are skipped.
     */
    public void DrawHorizonTick(Canvas canvas) {
        AxisLayout.sharedLayout().convertToWidth(m_TickPixel);

        //Rect out line
        canvas.drawLine(m_rectBottomTick.left,
                        m_rectBottomTick.top,
                        m_rectBottomTick.right,
                        m_rectBottomTick.top,
                        m_paintLine);

        canvas.drawLine(m_rectBottomTick.right,
                        m_rectBottomTick.top,
                        m_rectBottomTick.right,
                        m_rectBottomTick.bottom,
                        m_paintLine);

        canvas.drawLine(m_rectBottomTick.right,
                        m_rectBottomTick.bottom,
                        m_rectBottomTick.left,
                        m_rectBottomTick.bottom,
                        m_paintLine);

        canvas.drawLine(m_rectBottomTick.left,
                        m_rectBottomTick.bottom,
                        m_rectBottomTick.left,
                        m_rectBottomTick.top,
                        m_paintLine);

        // The box is drawn even with no regions; labels need the first region's range.
        if(m_arrRegion.size() <= 0)
            return;

        String pszLabel = null;

        m_paintText.setTextAlign(Paint.Align.LEFT);

        int nTickCnt = 3;

        int nEIndex = m_arrRegion.get(0).GetBaseEIndex();
        int nSIndex = m_arrRegion.get(0).GetBaseSIndex();
        int nDataCount = nEIndex - nSIndex;
        if (nDataCount <= 0) return;

        // All of this is integer math: 70 points over a width of 700 gives a block width of 10.
        int nBlockWidth = m_rectTotal.width() / nDataCount;
        int nBlockHeight = nDataCount / nTickCnt;
        int nBlockOffset = nDataCount / 7;
        boolean bDMSStr = false;
        for (int i = 0; i < nTickCnt; ++i) {
            int nDrawIndex = nSIndex + nBlockOffset + i * nBlockHeight;
            if (m_pCandleData[nDrawIndex] == null)  return;

            if (m_bMinute) {
                if (m_bTickChart) {
                    String time = m_pCandleData[nDrawIndex].m_strTime;
                    pszLabel = String.format("%s:%s",time.substring(0,2),time.substring(2,4));
                } else {
                    // Label format is picked from the character at position 4 of the first
                    // candle's date, not the candle being labelled; once set, the flag stays true
                    // for the remaining labels.
                    if (m_pCandleData[0].m_strDate.charAt(4) == '9') {
                        bDMSStr = true;
                    }

                    if (bDMSStr) {
                        // Joins the date from position 6 with the time and shows it as
                        // "aa/bb:cc:dd"; the branch below starts from position 4 and shows
                        // "aa/bb/cc:dd".
                        String date = m_pCandleData[nDrawIndex].m_strDate.substring(6) + m_pCandleData[nDrawIndex].m_strTime;
                        pszLabel = String.format("%s/%s:%s:%s",date.substring(0,2),date.substring(2,4),date.substring(4,6),date.substring(6,8));
                    } else {
                        String date = m_pCandleData[nDrawIndex].m_strDate.substring(4) + m_pCandleData[nDrawIndex].m_strTime;
                        pszLabel = String.format("%s/%s/%s:%s",date.substring(0,2),date.substring(2,4),date.substring(4,6),date.substring(6,8));
                    }
                }
            }else {
                String tmpDay = m_pCandleData[nDrawIndex].m_strDate;
                // Day labels show characters 2-3, 4-5 and 6 on as "aa.bb.cc"; when the part from
                // position 6 is "00" only the first two groups are shown.
                if(!tmpDay.substring(6).equals("00")) {
                    pszLabel = String.format("%s.%s.%s",
                        tmpDay.substring(2, 4),
                        tmpDay.substring(4, 6),
                        tmpDay.substring(6));
                } else {
                    pszLabel = String.format("%s.%s",
                        tmpDay.substring(2, 4),
                        tmpDay.substring(4, 6));
                }
            }

            // Each label sits at the centre of its candle block: with width 700, 70 points and i =
            // 0, x = left + 700*10/70 + 10/2 = left + 105.
            float x = m_rectTotal.left + m_rectTotal.width() * (nBlockOffset + (i * nBlockHeight)) / nDataCount + nBlockWidth / 2;
            canvas.drawLine(x, m_rectTotal.top, x, m_rectTotal.bottom, m_paintGray);

            int nHeight = (int) AxisLayout.sharedLayout().convertToHeight((float) 8);
            // Text is left aligned at x, so it starts at the grid line; it is placed 8 converted
            // units below the strip's vertical centre.
            canvas.drawText(pszLabel, x, (m_rectBottomTick.top + m_rectBottomTick.bottom) / 2 + nHeight, m_paintText);
        }
    }

    /**
     * The bottom strip is filled first so old labels are covered, each region gets the stored
     * real-time period just before it draws, and labels are drawn last on top.
     */
    public void DrawRegion(Canvas canvas) {
        canvas.drawRect(m_rectBottomTick, m_paintWhite);

        for (int i = 0; i < m_arrRegion.size(); ++i) {
            m_arrRegion.get(i).SetRealTimePeriod(m_nPeriod);
            m_arrRegion.get(i).DrawRegion(canvas);
        }

        if (m_bTick) {
            DrawHorizonTick(canvas);
        }
    }

    public int GetCount() {
        return m_arrRegion.size();
    }

    /**
     * Returns "" with fewer than two regions. Otherwise it returns the type of the last region
     * typed "10", or the type of the region at index 1 if none matches.
     */
    public String GetExtraKind() {

        String strKind = "";

        if(m_arrRegion.size() <= 1) return strKind;

        Region pExtra = m_arrRegion.get(1);

        for(int i=0; i<m_arrRegion.size();++i) {
            if (m_arrRegion.get(i).GetRegionType().equals("10")) {
                pExtra = m_arrRegion.get(i);
            }
        }

        return pExtra.GetRegionType();
    }


    /**
     * Picks the same region as GetExtraKind, then its first indicator, replaced by the last
     * indicator whose name equals the literal below. Returns that indicator's value at nIndex if
     * the data exists and nIndex is below its length, else CHART_UNUSED widened to double.
     */
    public double GetExtraValue(int nIndex) {

        float dVolume = ChartSymbol.CHART_UNUSED;

        if(m_arrRegion.size() <= 1) return dVolume;

        Region pExtra = m_arrRegion.get(1);

        for(int i=0; i<m_arrRegion.size();++i) {
            if (m_arrRegion.get(i).GetRegionType().equals("10")) {
                pExtra = m_arrRegion.get(i);
            }
        }

        IndicatorBase pIndicator = pExtra.GetIndicator(0);
        for(int i=0; i< pExtra.getIndicatorMapSize(); ++i) {
            String strKey = pExtra.getIndicatorMapItem(i).GetIndicatorName();
            if("거래량".equals(strKey)) {
                pIndicator = pExtra.getIndicatorMapItem(i);
            }
        }

        if(pIndicator != null && pIndicator.GetArrData()!=null && nIndex < pIndicator.GetArrData().length)
            dVolume = pIndicator.GetArrData()[nIndex];


        return dVolume;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public Region GetRegionAtIndex(int idx) {
        return m_arrRegion.get(idx);
    }


    public void MoveTouchEvent(float x) {
        for (int i = 0; i < m_arrRegion.size(); ++i) {
            m_arrRegion.get(i).MoveTouchEvent(x);
        }
    }

    public void MultiTouchEvent(double scale) {
        for (int i = 0; i < m_arrRegion.size(); ++i) {
            m_arrRegion.get(i).MultiTouchEvent(scale);
        }
    }

    /**
     * Does nothing until SetInitRect has set the drawing area. With n regions the height is split
     * into n + 2 shares: a type "8" region gets three and each other region one. Example: height
     * 600 and three regions gives 360, 120 and 120. The shares add up to the full height only when
     * exactly one type "8" region exists, and integer division can leave a few pixels at the
     * bottom.
     */
    public void ResizeRegion() {
        if (m_rectDrawing == null) return;

        int nRegionCount = m_arrRegion.size();

        int nRegionHeight = 0;
        int nTop = m_rectDrawing.top;

        axLog.d(TAG,"@@ ResizeRegion nRegionCount : "+nRegionCount);

        // Reset here so a removed type "9" region no longer leaves block mode set.
        m_bBlockMode = false;
        m_nBlockHeight = 0;

        sortRegin();

        for (int i = 0; i < nRegionCount; ++i) {

            String strRegionType =m_arrRegion.get(i).GetRegionType();

            axLog.d(TAG,"@@ ResizeRegion getType  : "+strRegionType);

            if("8".equals(strRegionType)) {
                nRegionHeight = (3 * m_rectDrawing.height()) / (nRegionCount + 3 -1);
                m_nMainHeight = nRegionHeight;
            }
            else {
                nRegionHeight = (1 * m_rectDrawing.height()) / (nRegionCount + 3 -1);

                if("9".equals(strRegionType)){
                    m_nBlockHeight = nRegionHeight;
                    m_bBlockMode = true;
                }
            }

            // Regions are stacked from the top in sorted order, each spanning the full width of
            // the drawing area.
            Region pRegion = m_arrRegion.get(i);
            pRegion.SetRegionBounds(new Rect(m_rectDrawing.left, nTop,
                                    (m_rectDrawing.left + m_rectDrawing.width()), (nTop + nRegionHeight)),
                                                                    m_TickPixel);
            nTop = nTop + nRegionHeight;
        }
    }

    /**
     * These overloads store the array for the tick labels and pass it to every region; the
     * period-specific setters below only forward and leave the stored array unchanged.
     */
    public void SetCandleData(CandleData[] pData) {
        m_pCandleData = pData;

        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetCandleData(pData);
        }
    }

    public void SetCandleData(CandleData[] pData, int nStart) {
        m_pCandleData = pData;

        for (int i = 0; i < m_arrRegion.size(); ++i) {
            m_arrRegion.get(i).SetCandleData(pData, nStart);
        }
    }

    public void SetCandleData(CandleData[] pData, int nFirst, int nSecond, int nThird) {
        m_pCandleData = pData;

        for (int i = 0; i < m_arrRegion.size(); ++i) {
            m_arrRegion.get(i).SetCandleData(pData, nFirst, nSecond, nThird);
        }
    }

    public void SetClearCandlerData() {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetClearCandlerData();
        }
    }

    public void SetDayCandleData(CandleData[] _pCandleData) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetDayCandleData(_pCandleData);
        }
    }

    public void isMinuteChart(boolean isMinute) {
        m_bMinute = isMinute;
    }

    public void isTickChart(boolean isTick) {
        m_bTickChart = isTick;
    }

    /**
     * Changes only the flag and the regions; the rectangles keep their old split until the next
     * SetInitRect.
     */
    public void SetDrawTickMode(boolean isShow) {
        m_bTick = isShow;

        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).setDrawTickMode(isShow);
        }
    }

    public void SetIndicatorColor(String strName, int[] nColor) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetIndicatorColor(strName, nColor);
        }
    }

    public void SetIndicatorIndex(String str, float[] szInput) {

        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetIndicatorIndex(str, szInput);
        }
    }

    /**
     * The tier is chosen from right times bottom, which equals the area only when the rectangle
     * starts at 0,0. Example: 480 by 800 gives 384000, the middle tier, so text is 15 points and
     * the high tick width is used.
     */
    public void SetInitRect(Rect rc) {
        int nSize = rc.right * rc.bottom;

        if (nSize <= 140000) {
            m_pixel = 10;
            m_TickPixel = ChartSymbol.LOW_CHART_TICK_WIDTH;
        } else if (nSize <= 1000000) {
            m_pixel = 15;
            m_TickPixel = ChartSymbol.HIGH_CHART_TICK_WIDTH;
        } else {
            m_pixel = 18;
            m_TickPixel = ChartSymbol.HIGH_HIGH_CHART_TICK_WIDTH;
        }

        int w = (int) AxisLayout.sharedLayout().convertToWidth(m_TickPixel);

        // The text paint must still exist here, so this cannot follow DestroyRegions.
        m_paintText.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(m_pixel));

        // With ticks on, the right margin of converted width w is cut from every rectangle and 20
        // converted units are cut from the bottom of the drawing area for the tick strip.
        if (m_bTick) {
            m_rectTotal = new Rect(rc);
            m_rectTotal.right = m_rectTotal.left + m_rectTotal.width() - w;

            m_rectDrawing = new Rect(rc);
            m_rectDrawing.right = m_rectDrawing.left + m_rectDrawing.width() - w;
            int bottomTick = (int) AxisLayout.sharedLayout().convertToHeight(20);
            m_rectDrawing.bottom = m_rectDrawing.top + m_rectDrawing.height() - bottomTick;

            m_rectBottomTick = new Rect(rc);
            m_rectBottomTick.top = m_rectDrawing.bottom;
            m_rectBottomTick.right = m_rectBottomTick.left + m_rectBottomTick.width() - w;
            m_rectBottomTick.bottom = m_rectTotal.bottom;
        } else {
            m_rectTotal = new Rect(rc);
            m_rectTotal.right = m_rectTotal.left + m_rectTotal.width();

            m_rectDrawing = new Rect(rc);
            m_rectDrawing.right = m_rectDrawing.left + m_rectDrawing.width();
            m_rectDrawing.bottom = m_rectDrawing.top + m_rectDrawing.height();

            m_rectBottomTick = new Rect(rc);
            m_rectBottomTick.top = m_rectDrawing.bottom;
            m_rectBottomTick.right = m_rectBottomTick.left + m_rectBottomTick.width();
            m_rectBottomTick.bottom = m_rectTotal.bottom;
        }

        ResizeRegion();
    }

    public void SetJiSuType(boolean bIndexType) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetJiSuType(bIndexType);
        }
    }

    public void SetMinuteCandleData(CandleData[] _pCandleData) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetMinuteCandleData(_pCandleData);
        }
    }

    public void SetMonthCandleData(CandleData[] _pCandleData) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetMonthCandleData(_pCandleData);
        }
    }

    public void SetPeriodType(int nPeriodType) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetPeriodType(nPeriodType);
        }
    }

    /**
     * Only stored; it reaches the regions at the next DrawRegion.
     */
    public void SetRealTimePeriod(int nPeriod) {
        m_nPeriod = nPeriod;
    }

    public void SetUpDateCandleData(CandleData[] pData, int nstart) {
        m_pCandleData = pData;

        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetupDateCandleData(pData, nstart);
        }
    }

    public void SetWeekCandleData(CandleData[] _pCandleData) {
        int nRegionCount = m_arrRegion.size();

        for (int i = 0; i < nRegionCount; ++i) {
            m_arrRegion.get(i).SetWeekCandleData(_pCandleData);
        }
    }

    /**
     * Returns the first region whose type matches, or null.
     */
    public Region getRegion(String strRegionType) {
        int nRegionCount = m_arrRegion.size();
        for (int i = 0; i < nRegionCount; ++i) {
            Region pRegion = m_arrRegion.get(i);
            if(pRegion.GetRegionType().equals(strRegionType))
                return pRegion;
        }
        return null;
    }

    /**
     * Only the first region of the given type is considered, and it is removed only when it is not
     * at index 0, so the first region after sorting always stays. The layout is recomputed even
     * when nothing was removed.
     */
    public void removeIndicator(String strRegionType) {

        axLog.d(TAG,"@@ removeIndicator newIndicator : "+strRegionType);
        int nRemoveRegionIdx = -1;
        int nRegionCount = m_arrRegion.size();
        for(int i=0; i<nRegionCount; ++i) {
            Region pRegion = m_arrRegion.get(i);
            String strRegionTypeTemp = pRegion.GetRegionType();
            if(strRegionTypeTemp.equals(strRegionType))
            {
                axLog.d(TAG,"@@ removeIndicator regionType : "+strRegionTypeTemp);
                nRemoveRegionIdx = i;
                break;
            }
        }

        if(nRemoveRegionIdx > 0 ) {
            m_arrRegion.remove(nRemoveRegionIdx);
        }

        axLog.d(TAG,"@@ removeIndicator size : "+m_arrRegion.size());

        ResizeRegion();

    }

    /**
     * Moves dValue pixels from the type "9" region to the type "8" region and keeps the other
     * regions at the share ResizeRegion gives them. Example: heights 360 and 120 with dValue 20
     * become 380 and 100. The change adds up across calls because the stored heights are updated
     * each time.
     */
    public void setBlockSize(float dValue) {
        if (m_rectDrawing == null) return;

        int nRegionCount = m_arrRegion.size();

        int nRegionHeight = 0;
        int nTop = m_rectDrawing.top;

        sortRegin();

        for (int i = 0; i < nRegionCount; ++i) {

            String strRegionType =m_arrRegion.get(i).GetRegionType();

            if("8".equals(strRegionType)) {
                nRegionHeight = m_nMainHeight+(int)dValue;
                m_nMainHeight = nRegionHeight;
            }
            else if("9".equals(strRegionType)){
                nRegionHeight = m_nBlockHeight-(int)dValue;
                m_nBlockHeight = nRegionHeight;
            } else {
                nRegionHeight = (1 * m_rectDrawing.height()) / (nRegionCount + 3 -1);
            }

            Region pRegion = m_arrRegion.get(i);
            pRegion.SetRegionBounds(new Rect(m_rectDrawing.left, nTop,
                            (m_rectDrawing.left + m_rectDrawing.width()), (nTop + nRegionHeight)),
                    m_TickPixel);
            nTop = nTop + nRegionHeight;
        }
    }

    public void setChartEventListener(ChartEventDelivery eventListener) {

        int nRegionCount = m_arrRegion.size();

        for(int i=0; i<nRegionCount; ++i) {
            Region pRegion = m_arrRegion.get(i);
            pRegion.setChartEventListener(eventListener);
        }
    }

    /**
     * Sets the same hidden index on every region, so all panes stay in step.
     */
    public void setHiddenIndexTo(int nIndex) {
        int nRegionCount = m_arrRegion.size();
        for(int i=0; i<nRegionCount; ++i) {
            Region pRegion = m_arrRegion.get(i);
            pRegion.setHiddenIndexTo(nIndex);
        }
    }
}
