/*
 * Holds state shared by chart indicators: the drawing region, the vertical value range, candle
 * arrays for the main series and for day, week, month and minute series, and base and current
 * price information. Its default methods do nothing or return empty values, and subclasses
 * override them. A caller supplies candles with SetCandleData, then calls Calculate,
 * CalculateMaxMin and the draw methods. m_nMax and m_nMin carry the range between those calls and
 * can be overwritten through SetMaxMin.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import axis.custom.chart.CandleData;
import axis.custom.chart.Region;

public abstract class IndicatorBase {
    protected Region m_pRegion;
    /**
     * Value range that subclasses map onto the region height.
     */
    protected double m_nMax;
    protected double m_nMin;

    protected float m_fBasicPrice;
    protected float m_fCurrPrice;
    protected float m_fUpper;
    protected float m_fLower;

    protected boolean m_bSignalAdd;

    protected int m_nRealTimePeriod;
    protected int m_iStartIndex;
    protected int m_iCandleCount;
    /**
     * Pixels kept free at the top; subclasses scale values into the height minus this. It defaults
     * to 25 and SetResolution replaces it.
     */
    protected int m_LegendHeight;
    /**
     * Direction code set by the price setters: 2 for up, 4 for down, 3 for unchanged.
     */
    protected int  m_nSign;
    protected float m_fDiffPer;

    /**
     * Main series read by subclasses; it is stored as given by SetCandleData.
     */
    protected CandleData[] m_pCandleData;
    protected CandleData[] m_pDayCandleData;
    protected CandleData[] m_pMonthCandleData;
    protected CandleData[] m_pWeekCandleData;
    protected CandleData[] m_pMinuteCandleData;

    protected Context m_pContext;
    protected boolean m_isJisuType;

    public IndicatorBase(Region pRegion) {
        m_LegendHeight = 25;
        m_pRegion = pRegion;

        // Prices and bounds start at -1 and the sign at 3, the same code as the unchanged case.
        m_fBasicPrice = -1;
        m_fCurrPrice = -1;
        m_nSign = 3;
        m_fDiffPer = -100;
        m_fLower = -1;
        m_fUpper = -1;
        m_bSignalAdd = false;

        m_pCandleData = null;
        m_pDayCandleData = null;
        m_pMonthCandleData = null;
        m_pWeekCandleData = null;
        m_pMinuteCandleData = null;

        m_pContext = null;

        m_iStartIndex = 0;
        // Stays -1 until SetCandleData supplies a count.
        m_iCandleCount = -1;

        m_isJisuType = false;
    }


    public void Calculate() {
        // 각지표에 맞는 계산
    }

    /**
     * The default range is 0..0.
     */
    public void CalculateMaxMin() {
        m_nMax = 0;
        m_nMin = 0;
    }

    public void DrawGraph(Canvas canvas) {
        // 차트 Field 그리기
    }

    public void DrawTick(Canvas canvas) {
    }



    public float[] GetArrData() {
        return null;
    }

    public String GetIndicatorId() {
        return "";
    }

    public Paint GetPaint() { return  null;}

    public String GetIndicatorName(){
        return "";
    }

    /**
     * After this, any method that reads the region throws a NullPointerException.
     */
    public void DestroyIndicator() {
        m_pRegion = null;
    }

    public void Resize() {
    }

    public double GetMax() {
        return m_nMax;
    }
    public double GetMin() {
        return m_nMin;
    }
    public void SetMaxMin(double dMax, double dMin) {
        m_nMax = dMax;
        m_nMin = dMin;
    }

    public void SetCandleData(CandleData[] pData, int iCandleCount) {
        m_pCandleData = pData;
        m_iCandleCount = iCandleCount;
    }

    public void SetDayCandleData(CandleData[] pData) {
        m_pDayCandleData = pData;
    }

    public void SetWeekCandleData(CandleData[] pData) {
        m_pWeekCandleData = pData;
    }

    public void SetMonthCandleData(CandleData[] pData) {
        m_pMonthCandleData = pData;
    }

    public void SetMinuteCandleData(CandleData[] pData) {
        m_pMinuteCandleData = pData;
    }

    /**
     * Clears only the day, week and month series; the minute and main series stay.
     */
    public void SetClearCandlerData() {
        m_pDayCandleData = null;
        m_pWeekCandleData = null;
        m_pMonthCandleData = null;
    }

    public void SetIndicatorIndex(float[] dArrLines) {

    }

    public void SetPeriod(int nPeriod) {
        m_nRealTimePeriod = nPeriod;
    }
    public void SetResolution(int nResolution) {
        m_LegendHeight = nResolution;
    }
    public void SetJiSuType(boolean bJisu){
        m_isJisuType = bJisu;
    }
    public void SetPaintLine(Paint p){

    }
    public void SetIndicatorColor(int[] nColor){
    }

    /**
     * Example: start 100 and end 110 give sign 2 and a change of 10 percent.
     */
    public void setBasicPrice(float nStart, float nEnd)
    {
        m_fBasicPrice = nStart;
        m_fCurrPrice = nEnd;

        if (m_fCurrPrice > m_fBasicPrice)
        {
            m_nSign = 2;
        }
        else if (m_fCurrPrice < m_fBasicPrice)
        {
            m_nSign = 4;
        }
        else
        {
            m_nSign = 3;
        }

        // The change is expressed as a percentage of the start price.
        m_fDiffPer = (m_fCurrPrice - m_fBasicPrice) / (m_fBasicPrice)  * 100.f;
    }
    public void setUpperLowerPrice(float nUpper, float nLower)
    {
        m_fUpper = nUpper;
        m_fLower = nLower;
    }

    public void setSignalAddSetting(boolean bAdd)
    {
        m_bSignalAdd = bAdd;
    }


    /**
     * Takes the current price and change rate directly and leaves m_fBasicPrice as it was. The
     * sign comes from a code table: 43, 49 and 50 give 2, 45, 52 and 53 give 4, and any other code
     * gives 3.
     */
    public void setBasicPrice(float nCurrPrice, float nAccellDiffRate, int nFid)
    {
        this.m_fCurrPrice = nCurrPrice;
        this.m_fDiffPer = nAccellDiffRate;

        switch (nFid)
        {
            case 43: m_nSign = 2; break;
            case 45: m_nSign = 4; break;
            case 49: m_nSign = 2; break;
            case 50: m_nSign = 2; break;
            case 52: m_nSign = 4; break;
            case 53: m_nSign = 4; break;
            default: m_nSign = 3; break;
        }
    }
}
