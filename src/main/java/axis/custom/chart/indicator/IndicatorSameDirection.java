/*
 * Shades bands under a minute chart's line of lows, only when m_nRealTimePeriod is 30. Calculate
 * builds a 5-period average of the minute candles, day and month candles converted from them, a
 * 5-period average of the day candles, and one color slot per minute; DrawGraph reads those, so
 * Calculate must run first. DrawGraph colors each minute from its close against a day close five
 * days back, its own average, the close five bars earlier and its month's direction, then fills
 * the area under the lows for each run of one color. CalculateMaxMin gives the vertical range that
 * DrawGraph and DrawTick scale by.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

import java.util.ArrayList;

public class IndicatorSameDirection extends IndicatorBase
{
    /**
     * Every band color has alpha 0x88, about 53% opacity, so the fills are partly see-through.
     */
    private static final int nColor_Orange = 0x88FFA500;

    private static final int nColor_Blue = 0x880000FF;

    private static final int nColor_Red = 0x88FF0000;
    private static final int nColor_Pink = 0x88FFC0CB;

    private static final int nColor_Gray = 0x88808080;
    private static final int nColor_SkyBlue = 0x8887CEEB;

    private Paint m_paintGrid;
    private Paint m_paintText;
    private Paint m_paintLine;
    private Paint m_Paint;
    private Paint m_paintTitle;
    protected Path m_Path;
    protected float[] m_arrData;
    private float[] m_arrMAData;
    private float[] m_arrMAPointData;
    private int[] m_arrColor;
    protected int iBoundary = 3;

    /**
     * The alpha byte of this value is zero, so a fill with it shows nothing even though its RGB
     * part is white.
     */
    private static final int nColor_None = 0xFFFFFF;

    /**
     * Filled by the day conversion; DrawGraph uses consecutive entries as the limits of each day's
     * run of minute indices, paired by position with m_arrCandle.
     */
    ArrayList<Integer> m_arrIndex = new ArrayList<Integer>();
    ArrayList<CandleData> m_arrCandle = new ArrayList<CandleData>();
    /**
     * Month counterpart: month i covers minute indices from entry i-1 (or 0 for the first month)
     * up to but not including entry i, and m_arrMonthCandle.get(i) supplies its open and close.
     */
    ArrayList<Integer> m_arrMonthIndex = new ArrayList<Integer>();
    ArrayList<CandleData> m_arrMonthCandle = new ArrayList<CandleData>();

    private ChartData mChartData;


    public IndicatorSameDirection(Region pRegion, Paint pPaintLine, Paint pPaintText, Paint pPaintGrid) {
        super(pRegion);

        m_paintText = pPaintText;
        m_paintGrid = pPaintGrid;
        m_Path = new Path();
        m_Paint = new Paint();
        m_paintLine = pPaintLine;
        // The title paint is the same object as the text paint passed in.
        m_paintTitle = pPaintText;
    }

    /**
     * Maps m_arrData to screen points in m_arrMAPointData, x then y per point, starting at the
     * first value in the visible range that is not CHART_UNUSED; it returns without change when
     * nothing in the range is usable.
     */
    private void SetPath()
    {
        float fMaxY = -1.0E9f;
        float fMinY = 1.0E9f;

        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if( m_arrData != null ) {
            int iNumberOfData = nEIndex - nSIndex;
            if( iNumberOfData > 0 ){
                Rect pRectRegion = m_pRegion.GetRectRegion();
                int nGridWidth = Calculator.GetGridWidth(pRectRegion, iNumberOfData);
                int i = nSIndex;
                while( (i < nEIndex) && (m_arrData[i] == ChartSymbol.CHART_UNUSED)){
                    i++;
                }
                if( i == nEIndex )
                    return;
                int nCount = nEIndex - i;

                m_arrMAPointData = new float[nCount * 2];

                for( int j = 0; j < nCount; j++ )
                {
                    // Each point sits in the middle of its slot: for example, a 300-pixel region
                    // with 30 bars puts offset 2 at left + 20 plus half the grid width.
                    m_arrMAPointData[j * 2] = pRectRegion.left + (pRectRegion.width() * (i - nSIndex + j) / iNumberOfData)
                            + (nGridWidth / 2);
                    // m_nMin maps to the bottom edge and m_nMax to m_LegendHeight below the top,
                    // keeping the legend strip clear.
                    m_arrMAPointData[j * 2 + 1] = (float) (pRectRegion.bottom - (m_arrData[i + j] - m_nMin) * (pRectRegion.height() - m_LegendHeight)  / (m_nMax - m_nMin));

                    if( fMaxY < m_arrMAPointData[j * 2 + 1] )
                        fMaxY = m_arrMAPointData[j * 2 + 1];

                    if( fMinY > m_arrMAPointData[j * 2 + 1] )
                        fMinY = m_arrMAPointData[j * 2 + 1];
                }
            }
        }
    }



    @Override
    public void Calculate() {

        // For any other period the stored arrays keep their previous contents, and DrawGraph
        // returns early under the same test.
        if( m_nRealTimePeriod != 30 )
            return;

        // Emptied first so that nothing from an earlier call remains when the conversions fill
        // them.
        m_arrIndex.clear();
        m_arrCandle.clear();

        m_arrMonthIndex.clear();
        m_arrMonthCandle.clear();

        m_arrData = Calculator.MoveAverage(m_pCandleData, 5);            //데이터의 이동평균을 구한다.

        Calculator.ConvertMinuteCandleToDayCandle(m_arrIndex, m_arrCandle, m_pCandleData);              //분붕데이터를 일봉으로 변환한다.
        Calculator.ConvertMinuteCandleToMonthCandle(m_arrMonthIndex, m_arrMonthCandle, m_pCandleData);  //분봉데이터를 월봉으로 변환한다.

        m_arrMAData = Calculator.MoveAverage(m_arrCandle, 5);                  //일봉 데이터의 이동평균을 구한다.

        // One slot per entry of m_arrData; DrawGraph indexes it by minute candle position.
        m_arrColor = new int[m_arrData.length];                                           //동방향을 사용하기 위해 배경색 배열을 만든다.

        for (int i = 0; i < m_arrColor.length; i++) {
            m_arrColor[i] = nColor_None;                                                         //배경색 배열의 모든 값은 흰색으로 주어준다.
        }
    }

    /**
     * Scans only the visible range nSIndex to nEIndex (exclusive), skipping CHART_UNUSED values;
     * if the range runs past the array end the method returns at once, skipping the CHART_UNUSED
     * fallback at the end. The bounds come from the moving average, while DrawGraph scales the
     * lows with them.
     */
    @Override
    public void CalculateMaxMin()
    {

        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if( m_arrData == null )
        {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
            return;
        }

        m_nMin = 999999999.0;
        m_nMax = -999999999.0;

        for( int i = nSIndex; i < nEIndex; i++ )
        {
            if( m_arrData.length <= i )
                return;

            if( m_arrData[i] == ChartSymbol.CHART_UNUSED )
                continue;

            m_nMax = Math.max(m_arrData[i], m_nMax);
            m_nMin = Math.min(m_arrData[i], m_nMin);
        }

        if( (m_nMin == 999999999.0) || (m_nMax == -999999999.0) ) {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
        }


    }

    @Override
    public void DrawGraph(Canvas canvas) {

        if( m_nRealTimePeriod != 30 )              //실시간 분일때만 그려준다.
            return;

        float fTmp = 0;
        int iTmp = 5;

        // The inner sweep repeats from minute 5 for every monthly candle and colors only that
        // month's minutes, from the previous month's end up to m_arrMonthIndex[i], so each month's
        // own direction decides between red and pink, and between gray and blue.
        for( int i = 0; i < m_arrMonthIndex.size(); i++) {
            // Each month's sweep restarts at the sixth day.
            iTmp = 5;

            // Starts at day 5 because the reference close is read five days back and the day
            // average one day back.
            for( int j = 5; j < m_arrIndex.size(); j++)
            {
                fTmp = m_arrCandle.get(j - 5).m_nClose;                               //일봉 [j-5] 종가

                if( (m_arrMAData[j-1] == ChartSymbol.CHART_UNUSED)) {                 //일봉 5일 이평이 없는 경우
                    iTmp = m_arrIndex.get(j);
                }
                else
                {

                    // Minutes from the last processed day boundary up to this day's boundary are
                    // classified; for example, close 102, reference day close 100, 5-bar average
                    // 101, close five bars earlier 99 and a month that opened at 90 and closed at
                    // 95 turn the minute red.
                    for(int k = iTmp; k < m_arrIndex.get(j); k++) {
                        // Minutes outside month i are left for that month's own pass.
                        if(k < (i == 0 ? 0 : m_arrMonthIndex.get(i - 1)) || k >= m_arrMonthIndex.get(i)) continue;
                        float fCompare = m_pCandleData[k].m_nClose;                   //분봉 [k] 종가

                        // A tie with either the reference close or the average matches neither the
                        // up nor the down case and resets the slot to nColor_None.
                        if(fCompare > fTmp && fCompare > m_arrData[k]) {              //분붕 [k] 종가가 일봉 종가와 5일 이평보다 큰 경우

                            if(fCompare > m_pCandleData[k-5].m_nClose) {              //분붕 [k] 종가가 전분붕 종가(5분전) 보다 큰 경우
                                if(m_arrMonthCandle.get(i).m_nOpen < m_arrMonthCandle.get(i).m_nClose) { //월봉 [i] 시가가 월봉 종가보다 작은 경우
                                    m_arrColor[k] = nColor_Red;                                          //빨강
                                }
                                else {
                                    m_arrColor[k] = nColor_Pink;                                         //핑크
                                }
                            }
                            else {                                                    //분붕 [k] 종가가 전분붕 종가(5분전) 보다 크지 않은 경우
                                m_arrColor[k] = nColor_Orange;                        //오렌지
                            }

                        }
                        else if(fCompare < fTmp && fCompare < m_arrData[k]) {

                            if(fCompare < m_pCandleData[k-5].m_nClose) {              //분붕 [k] 종가가 전분붕 종가(5분전) 보다 작은 경우
                                if(m_arrMonthCandle.get(i).m_nOpen > m_arrMonthCandle.get(i).m_nClose) { //월봉 [i] 시가가 월봉 종가보다 큰 경우
                                    m_arrColor[k] = nColor_Gray;                                         //회색
                                }
                                else {
                                    m_arrColor[k] = nColor_Blue;                                         //파랑
                                }
                            }
                            else {                                                //분붕 [k] 종가가 전분붕 종가(5분전) 보다 작지 않은 경우
                                m_arrColor[k] = nColor_SkyBlue;                   //하늘색
                            }

                        }
                        else{                                                     //그 외의 경우
                            m_arrColor[k] = nColor_None;
                        }
                    }

                    iTmp = m_arrIndex.get(j);                                     //일마다 기준이 바뀌므로 다시 그 인덱스로 넘겨준다.

                }

            }
        }

        // #2. 기간내 데이터값을 계산한다.
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();
        float fMaxY = -1.0E9f;
        float fMinY = 1.0E9f;
        int nNumberOfData = nEIndex - nSIndex;
        int nIndex = nSIndex;

        Rect pRectRegion = m_pRegion.GetRectRegion();
        int nGridWidth = Calculator.GetGridWidth(pRectRegion, nNumberOfData);

        // Leading bars with no low are skipped; if the whole visible range has none, nothing is
        // drawn.
        while( (nIndex < nEIndex) && (m_pCandleData[nIndex].m_nLow == ChartSymbol.CHART_UNUSED)){
            nIndex++;
        }
        if( nIndex == nEIndex )
            return;


        //포인트 데이터 지정
        float[] fData;
        int nStartIndex;
        boolean bNeedForStartPoint = false;
        // Stepping back one bar lets the line start at the bar before the first usable low, so the
        // array holds nEIndex - nIndex points.
        if( nIndex != 0 ){
            nIndex--;
            nStartIndex = nIndex;
            fData = new float[(nEIndex-nIndex)*2];
        }
        else {
            // 첫 데이터부터 시작하면 앞에 시작점 하나를 더 둔다.
            bNeedForStartPoint = true;
            // At bar 0 there is no earlier bar, so an extra point at the region's left edge, level
            // with bar 0's low, is put in front.
            nStartIndex = nIndex - 1;
            fData = new float[(nEIndex-nIndex+1)*2];
        }

        //포인트 데이터 넣어주기
        for( int j = 0; j < nEIndex - nStartIndex; j++ )
        {
            int nX;

            if( bNeedForStartPoint )
            {
                if( j == 0 ) {
                    nX = pRectRegion.left;
                    fData[j*2 + 1] = (float) (pRectRegion.bottom
                            - ( m_pCandleData[nIndex].m_nLow - m_nMin) * (pRectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin));
                }
                else {
                    // Point j here takes bar j - 1, placed at the right edge of that bar's slot as
                    // in the branch below.
                    nX = pRectRegion.left + (pRectRegion.width() * (nIndex-nSIndex+j) / nNumberOfData);
                    fData[j * 2 + 1] = (float) (pRectRegion.bottom
                            - ( m_pCandleData[nIndex + j -1].m_nLow - m_nMin) * (pRectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin));
                }
            }
            else
            {
                // x uses the slot one to the right of the bar whose low it takes, so each point
                // lies on the right edge of its bar's slot; for example, bar nSIndex sits at left
                // + width / nNumberOfData.
                nX = pRectRegion.left + (pRectRegion.width() * (nIndex-nSIndex+1+j) / nNumberOfData);

                fData[j * 2 + 1] = (float) (pRectRegion.bottom
                        - ( m_pCandleData[nIndex + j].m_nLow - m_nMin) * (pRectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin));

            }
            // fData holds x at even and y at odd positions; the fills below read the point for bar
            // k at (k - nSIndex) * 2.
            fData[j*2] = nX;

            if( fMaxY < fData[j*2 + 1] )
                fMaxY = fData[j*2 + 1];

            if( fMinY > fData[j*2 + 1] )
                fMinY = fData[j*2 + 1];
        }

        //색상 구간별 영역 채우기
        Path path = m_Path;

        int iStart = nSIndex;

        ArrayList<Integer> list = new ArrayList<Integer>();

        // The entries are used below as indices into m_arrColor that bound runs of one color.
        Calculator.getDifferentColorData(list, m_arrColor);            // 배경색 배열 중 서로 다른 색으로만 리스트에 채워준다.

        // With no boundaries, the whole visible curve is filled in the color at nSIndex: the path
        // rises from the bottom to the first point, follows every point and drops back to the
        // bottom at the last x. Each quadTo uses the current point as its control, so every
        // segment is straight.
        if( list.size() == 0 ) {

            path.moveTo(fData[0], pRectRegion.bottom);
            path.quadTo(fData[0], pRectRegion.bottom, fData[0], fData[1]);

            for (int i = nSIndex; i < nEIndex - 1 ; i++) {
                path.quadTo(fData[(i - nSIndex) * 2], fData[(i - nSIndex) * 2 + 1], fData[(i - nSIndex + 1) *2], fData[(i - nSIndex + 1) *2 + 1]);
            }

            path.quadTo(fData[fData.length - 2], fData[fData.length - 1], fData[fData.length - 2], pRectRegion.bottom);

            m_Paint.setColor(m_arrColor[nSIndex]);
            canvas.drawPath(path, m_Paint);
            // The next setColor sets the alpha again from the color value, so this affects m_Paint
            // only until then.
            m_Paint.setAlpha(0);        //투명화 시킨다. 한번 썼으면 다시 써주지 않기 위해서

            path.reset();

            return;
        }


        // Adding the array length as a final boundary gives the last run an end.
        if( list.get(list.size()-1) != m_arrColor.length)
            list.add(m_arrColor.length);

        // Example: nSIndex 10, nEIndex 40 and boundaries 5, 20, 50: 5 keeps iStart at 10, 20 fills
        // bars 10 to 20 in m_arrColor[10] and moves iStart to 20, and 50 lies past the range, so
        // bars 20 to the end are filled in m_arrColor[20] and the loop stops.
        for( int i = 0; i < list.size(); i++ ) {

            if( list.get(i) < nSIndex) {
                iStart = nSIndex;
            }
            else {

                // A boundary beyond the visible range closes the open run with the rest of the
                // curve, colored at the previous boundary's index; if it is the first boundary,
                // nothing is filled.
                if( list.get(i) >= nEIndex && i!=0) {

                    path.moveTo(fData[(iStart - nSIndex) * 2], pRectRegion.bottom);
                    path.quadTo(fData[(iStart - nSIndex) * 2], pRectRegion.bottom, fData[(iStart - nSIndex) * 2], fData[(iStart - nSIndex) * 2 + 1]);

                    for (int j = iStart; j < nEIndex; j++) {

                        path.quadTo(fData[(j - nSIndex) * 2], fData[(j - nSIndex) * 2 + 1], fData[(j - nSIndex + 1) * 2], fData[(j - nSIndex + 1) * 2 + 1]);

                    }

                    path.quadTo(fData[fData.length - 2], fData[fData.length - 1], fData[fData.length - 2], pRectRegion.bottom);

                    m_Paint.setColor(m_arrColor[list.get(i-1)]);
                    canvas.drawPath(path, m_Paint);
                    m_Paint.setAlpha(0);        //투명화 시킨다. 한번 썼으면 다시 써주지 않기 위해서

                    path.reset();
                    break;
                }
                else if( list.get(i) >= nEIndex && i==0 )
                    break;

                // A run opens at iStart's x on the bottom edge and rises to its point.
                if( i != list.size() - 1 ) {

                    path.moveTo(fData[(iStart - nSIndex) * 2], pRectRegion.bottom);
                    path.quadTo(fData[(iStart - nSIndex) * 2], pRectRegion.bottom, fData[(iStart - nSIndex) * 2], fData[(iStart - nSIndex) * 2 + 1]);
                }
                else if(  i == list.size() - 1) {

                    path.moveTo(fData[(list.get(i-1) - nSIndex) * 2], pRectRegion.bottom);
                    path.quadTo(fData[(list.get(i-1) - nSIndex) * 2], pRectRegion.bottom, fData[(iStart - nSIndex) * 2], fData[(iStart - nSIndex) * 2 + 1]);

                    for (int j = list.get(i-1); j < list.get(list.size() - 1); j++) {

                        path.quadTo(fData[(j - nSIndex) * 2], fData[(j - nSIndex) * 2 + 1], fData[(j - nSIndex + 1) * 2], fData[(j - nSIndex + 1) * 2 + 1]);

                    }

                    path.quadTo(fData[fData.length - 2], fData[fData.length - 1], fData[fData.length - 2], pRectRegion.bottom);

                    m_Paint.setColor(m_arrColor[list.get(i-1)]);
                    m_Paint.setAlpha(0);        //투명화 시킨다. 한번 썼으면 다시 써주지 않기 위해서

                    path.reset();
                    break;
                }
                // Follows the points up to the boundary, then drops to the bottom edge at the
                // boundary's x.
                for (int k = iStart; k < list.get(i); k++) {
                    path.quadTo(fData[(k - nSIndex) * 2], fData[(k - nSIndex) * 2 + 1], fData[(k - nSIndex + 1) * 2], fData[(k - nSIndex + 1) * 2 + 1]);
                }
                path.quadTo(fData[(list.get(i) - nSIndex) * 2], fData[(list.get(i) - nSIndex) * 2 + 1], fData[(list.get(i) - nSIndex) * 2], pRectRegion.bottom);

                // The run's color is read at iStart, its first minute; the boundary starts the
                // next run.
                m_Paint.setColor(m_arrColor[iStart]);
                canvas.drawPath(path, m_Paint);
                m_Paint.setAlpha(0);        //투명화 시킨다. 한번 썼으면 다시 써주지 않기 위해서

                iStart = list.get(i) ;
                path.reset();
            }

        }

    }

    @Override
    public void DrawTick(Canvas canvas)
    {
        Rect pRectRegion = m_pRegion.GetRectRegion();
        // The value range is split into iBoundary equal steps, with a labeled gridline at the top
        // of each step; for example, min 100 and max 130 give steps of 10 and labels 110, 120 and
        // 130, the last at m_LegendHeight below the top.
        Double dHeight = (m_nMax - m_nMin) / iBoundary;


        // Labels show two decimals when m_isJisuType is set and are otherwise rounded to whole
        // numbers; both go through Util.FormatCommaDot.
        if( m_isJisuType )
        {
            for(int i = 0; i < iBoundary; i++)
            {
                String sText = String.format("%.2f", m_nMin + (dHeight * (i+1)));
                sText = Util.FormatCommaDot(sText);
                int nHeight = (int) (pRectRegion.bottom - (((dHeight * (i+1)) * (pRectRegion.height() - m_LegendHeight))  / (m_nMax - m_nMin) ));


                // The label sits 3 pixels right of the region and 5 pixels below the gridline's y.
                canvas.drawText(sText, pRectRegion.right + 3, nHeight + 5, m_paintText);
                canvas.drawLine(pRectRegion.left, nHeight , pRectRegion.right, nHeight, m_paintGrid);
            }
        }
        else
        {
            for(int i = 0; i < iBoundary; i++)
            {
                String sText = String.format("%.0f", m_nMin + (dHeight * (i+1)));
                sText = Util.FormatCommaDot(sText);
                int nHeight = (int) (pRectRegion.bottom - (((dHeight * (i+1)) * (pRectRegion.height() - m_LegendHeight))  / (m_nMax - m_nMin) ));


                canvas.drawText(sText, pRectRegion.right + 3, nHeight + 5, m_paintText);
                canvas.drawLine(pRectRegion.left, nHeight , pRectRegion.right, nHeight, m_paintGrid);
            }
        }
    }

    @Override
    public Paint GetPaint() {
        return  m_paintTitle;
    }

    @Override
    public String GetIndicatorId()
    {
        return "47";
    }

    @Override
    public String GetIndicatorName(){
        return "동방향";
    }
}
