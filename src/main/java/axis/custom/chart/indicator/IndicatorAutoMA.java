/*
 * Draws a moving-average line whose segments are colored by direction: red where the average
 * rises, blue where it falls and yellow where it stays flat. Calculate fills m_arrData with one
 * average per candle. CalculateMaxMin then finds the visible range, finds the first candle that
 * has a value and sizes m_arrData1. DrawGraph turns the values into screen points, colors each
 * segment and strokes each run of same-colored segments as one path. DrawTick labels three evenly
 * spaced levels of that same range, so the calls must run in this order.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

import java.util.ArrayList;

public class IndicatorAutoMA extends IndicatorBase {
    protected Path m_Path;
    protected Paint m_paintText;
    protected Paint m_paintGrid;

    /**
     * These colors also serve as tags in the color arrays, and DrawGraph compares against them by
     * value to pick the paint.
     */
    private final int nColor_Red = 0xffff0000;
    private final int nColor_Blue = 0xff0000ff;
    private final int nColor_Yellow = 0xffffff00;

    /**
     * Number of tick levels DrawTick draws; the value range is split into this many equal gaps.
     */
    protected int iBoundary = 3;

    private int m_nPeriod;
    /**
     * Moving average per candle index; entries without an average hold CHART_UNUSED.
     */
    private float[] m_arrData;
    /**
     * Interleaved screen coordinates: point k sits at 2k (x) and 2k+1 (y), and point 0 is candle
     * startIndex.
     */
    private float[] m_arrData1;
    private int startIndex;

    private Paint m_paintUp;
    private Paint m_paintDown;
    private Paint m_paintParallel;
    private Paint m_paintTitle;

    /**
     * paintBull is recolored red and widened to 4 px in place, so the caller's paint object
     * changes; the falling and flat paints are created here. Tick labels use paintTitle and grid
     * lines use paintText.
     */
    public IndicatorAutoMA(Region pRegion, Paint paintBull, Paint paintBear, Paint paintTitle, Paint paintText, int nPeriod) {
        super(pRegion);
        m_nPeriod = nPeriod;
        m_paintUp = paintBull;
        m_paintUp.setColor(nColor_Red);
        m_paintUp.setStrokeWidth(4F);
        m_paintTitle = paintTitle;

        m_paintDown = new Paint();
        m_paintDown.setColor(nColor_Blue);
        m_paintDown.setStrokeWidth(4F);

        m_paintParallel = new Paint();
        m_paintParallel.setColor(nColor_Yellow);
        m_paintParallel.setStrokeWidth(4F);

        m_Path = new Path();
        m_paintText = paintTitle;
        m_paintGrid = paintText;
    }

    /**
     * Gives one color per point, where color[k] describes the segment from point k to k+1. Screen
     * y grows downward, so a larger y at k than at k+1 means the value rose and gives red. The
     * loop covers k up to n-2, and the last entry repeats the comparison of the last two points.
     * Example: y of 50, 40, 40, 45 gives red, yellow, blue, blue. Needs at least two points.
     */
    private int[] getColor() {
        int[] color = new int[m_arrData1.length / 2];
        for (int i = 0; i < (m_arrData1.length - 1) / 2; i++) {
            if (m_arrData1[i * 2 + 1] > m_arrData1[i * 2 + 3])
                color[i] = nColor_Red;
            else if (m_arrData1[i * 2 + 1] < m_arrData1[i * 2 + 3])
                color[i] = nColor_Blue;
            else
                color[i] = nColor_Yellow;
        }

        if (m_arrData1[m_arrData1.length - 3] < m_arrData1[m_arrData1.length - 1])
            color[m_arrData1.length / 2-1] = nColor_Blue;
        else if (m_arrData1[m_arrData1.length - 3] > m_arrData1[m_arrData1.length - 1])
            color[m_arrData1.length / 2-1] = nColor_Red;
        else
            color[m_arrData1.length / 2-1] = nColor_Yellow;
        return color;
    }

    /**
     * Appends each index where the color changes, then makes sure the list ends with the last
     * index, so each entry closes a run that began at the previous entry (or at 0). Example: red,
     * red, blue, blue, blue gives [2, 4]; a single color over three points gives [2].
     */
    static void getDifferentColorData(ArrayList<Integer> differentColorData, int[] color){
        for(int i=0; i<color.length-1; i++){
            if(color[i] != color[i+1])
                differentColorData.add(i+1);
        }
        if(differentColorData.size() != 0){
            if(differentColorData.get(differentColorData.size()-1) != color.length-1)
                differentColorData.add(color.length-1);
        }else{
            differentColorData.add(color.length-1);
        }
    }

    @Override
    public void Calculate() {
        // Without candles m_arrData keeps its previous contents.
        if (m_pCandleData == null) return;

        m_arrData = Calculator.MoveAverage(m_pCandleData, m_nPeriod); 
    }

    @Override
    public void CalculateMaxMin() {
        int iEIndex = m_pRegion.GetBaseEIndex(), iSIndex = m_pRegion.GetBaseSIndex();

        if (m_arrData == null) {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
            return;
        }

        // Sentinels; if no value in the window replaces them, both fall back to CHART_UNUSED
        // below.
        m_nMin = 999999999;
        m_nMax = -999999999;

        for (int i = iSIndex ;i < iEIndex; i++) {
            // The window may reach past the averages; stop at their end.
            if (m_arrData.length <= i) break;
            if (m_arrData[i] == ChartSymbol.CHART_UNUSED) continue;
            m_nMax = Math.max((double)m_arrData[i], m_nMax);
            m_nMin = Math.min((double)m_arrData[i], m_nMin);
        }

        if (m_nMin == 999999999 || m_nMax == -999999999) {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
        }
        // Drawing starts at the first entry that carries a value.
        startIndex = 0;
        while (startIndex < iEIndex && startIndex < m_arrData.length && m_arrData[startIndex] == ChartSymbol.CHART_UNUSED) startIndex++;
        // One point per candle from startIndex to iEIndex-1, including candles left of iSIndex,
        // whose x falls left of the region. If m_arrData was null this is skipped and the old
        // buffer stays.
        m_arrData1 = new float[ (iEIndex - startIndex) * 2];
    }

    @Override
    public void DrawGraph(Canvas canvas) {
        int iRealX;
        ArrayList<int[]> arrRealCandleData = new ArrayList<>();
        ArrayList<Integer> differentColorData = new ArrayList<>();
        int iEIndex = m_pRegion.GetBaseEIndex(), iSIndex = m_pRegion.GetBaseSIndex();
        int iVariableCount = iEIndex - iSIndex;

        float fMaxPrice = -1000000000, fMinPrice = 1000000000;

        Rect rtRegion = m_pRegion.GetRectRegion();
        // Width of one candle slot; half of it centers each point in its slot.
        int iWidth = Calculator.GetGridWidth(rtRegion, iVariableCount);

        for (int i = 0; i < iEIndex - startIndex; i++) {
            // Example: left 0, width 300, 30 candles, slot 10, candle iSIndex+5 gives x = 300*5/30
            // + 5 = 55.
            iRealX = rtRegion.left + (rtRegion.width() * (i + startIndex - iSIndex)) / iVariableCount + iWidth / 2;
            if (m_arrData1 == null) return;
            if (m_arrData == null) return;

            m_arrData1[i * 2] = iRealX;
            // Maps the value onto the height minus the legend, measured up from the bottom.
            // Example: bottom 200, height 200, legend 25, range 100..200, value 150 gives 200 -
            // 50*175/100 = 112.5.
            m_arrData1[i * 2 + 1] = (float) (rtRegion.bottom - ((m_arrData[i + startIndex] - m_nMin) * (rtRegion.height() - m_LegendHeight) / (m_nMax - m_nMin)));

            if (fMaxPrice < m_arrData1[i * 2 + 1]) {
                fMaxPrice = m_arrData1[i * 2 + 1];
            }

            if (fMinPrice > m_arrData1[i * 2 + 1]) {
                fMinPrice = m_arrData1[i * 2 + 1];
            }
        }
        // getColor reads two points, which is four floats.
        if (m_arrData1 == null || m_arrData1.length < 4) return;
        int[] color = getColor();
        getDifferentColorData(differentColorData, color);

        // Draw each run of equally colored segments as one path
        int s1 = 0;
        // s1 starts the current run and each list entry b ends it; the path runs from point s1
        // through point b, so neighboring runs share their boundary point and the line stays
        // joined.
        for(int i=0; i<differentColorData.size(); i++) {
            m_Path.moveTo(m_arrData1[s1 * 2], m_arrData1[s1 * 2 + 1]);

            for (int j = s1; j < differentColorData.get(i); j++) {
                // The control point equals the current point, so each quadTo traces a straight
                // line from point j to point j+1.
                m_Path.quadTo(m_arrData1[j * 2], m_arrData1[j * 2 + 1], m_arrData1[j * 2 + 2], m_arrData1[j * 2 + 3]);
            }
            // The run's color is taken from its last segment, b-1; every segment in a run has the
            // same color.
            if (color[differentColorData.get(i)-1] == nColor_Red) {
                m_paintUp.setStyle(Paint.Style.STROKE);
                canvas.drawPath(m_Path, m_paintUp);
            } else if (color[differentColorData.get(i)-1] == nColor_Blue) {
                m_paintDown.setStyle(Paint.Style.STROKE);
                canvas.drawPath(m_Path, m_paintDown);
            } else {
                m_paintParallel.setStyle(Paint.Style.STROKE);
                canvas.drawPath(m_Path, m_paintParallel);
            }
            // The path is a shared field, so it is reset to keep the next run from redrawing this
            // one.
            m_Path.reset();
            s1 =  differentColorData.get(i);
        }
        arrRealCandleData.clear();
        differentColorData.clear();
    }

    @Override
    public void DrawTick(Canvas canvas) {
        Rect rtRegion = m_pRegion.GetRectRegion();
        int iXPosition = rtRegion.right + 3;

        // Example: range 100..130 with three gaps gives a gap of 10 and labels 110, 120 and 130.
        // The top label sits at the bottom minus the usable height, on the same scale as
        // DrawGraph.
        double nGap = (m_nMax - m_nMin) / iBoundary;

        // Jisu type shows two decimals; otherwise values are rounded to whole numbers.
        if (m_isJisuType) {
            for (int i = 0; i < iBoundary; i++) {
                String sValue = String.format("%.2f", nGap * (i + 1) + m_nMin);
                sValue = Util.FormatCommaDot(sValue);
                int iYPosition = (int) (rtRegion.bottom - ((nGap * (i + 1)) * (rtRegion.height() - m_LegendHeight) / (m_nMax - m_nMin)));

                // The +5 puts the label baseline just below its grid line.
                canvas.drawText(sValue, iXPosition, iYPosition + 5, m_paintText);
                canvas.drawLine(rtRegion.left, iYPosition, rtRegion.right, iYPosition, m_paintGrid);
            }
        } else {
            for (int i = 0; i < iBoundary; i++) {
                String sValue = String.format("%.0f", nGap * (i + 1) + m_nMin);

                sValue = Util.FormatCommaDot(sValue);
                int iYPosition = (int) (rtRegion.bottom - ((nGap * (i + 1)) * (rtRegion.height() - m_LegendHeight) / (m_nMax - m_nMin)));

                canvas.drawText(sValue, iXPosition, iYPosition + 5, m_paintText);
                canvas.drawLine(rtRegion.left, iYPosition, rtRegion.right, iYPosition, m_paintGrid);
            }
        }
    }

    @Override
    public String GetIndicatorName() {
        // Fixed display name shown for this indicator.
        return "기울기";
    }

    @Override
    public String GetIndicatorId() {
        // Fixed identifier for this indicator type.
        return "46";
    }

    @Override
    public Paint GetPaint()
    {
        return m_paintTitle;
    }
}
