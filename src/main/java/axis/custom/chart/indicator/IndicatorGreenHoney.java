/*
 * Marks buy-style signal days on a daily candle chart by comparing each day against monthly moving
 * averages. Calculate must run first: only for period 361 does it build month candles from the day
 * candles, the 6- and 5-month averages, the 20-day average and the colour array; otherwise
 * m_arrData is null and DrawGraph draws nothing. CalculateMaxMin sets the price scale from candle
 * lows and highs. On each draw, SetMonthData colours every day red, yellow or blue and records
 * signal dates in m_arrDrawPoint. DrawGraph then puts an arrow image and the indicator name under
 * each visible signal day.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.data.CandleDrawPoint;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

public class IndicatorGreenHoney extends IndicatorBase
{
	private String TAG = getClass().getName();
	/**
	 * Signal dates, cleared and rebuilt by SetMonthData on every draw and looked up by candle date
	 * in DrawGraph.
	 */
	private ArrayList<CandleDrawPoint> m_arrDrawPoint;
	/**
	 * The three colours are used as classification codes in m_arrColor and compared by equality,
	 * so their values must stay distinct.
	 */
	private static final int nColor_Blue = 0x880000FF;
	private static final int nColor_Red = 0x88FF0000;
	private static final int nColor_Yellow = 0x88FFFF00;
	protected float[] m_arrData2;		// 월봉 ma 5
	protected float[] m_arrData20;		// 일봉 ma 20
	private float[] m_arrData;		// Default Data
	private float m_nHighClosePrice = 0;
	private int m_nHighIndex;
	private Paint m_paintLine;
	private Paint m_paintText;
  
	/**
	 * One entry per day candle; Java starts the entries at 0, and any entry SetMonthData never
	 * sets stays 0, which the signal test treats as not red.
	 */
	protected int[] m_arrColor;
	  
	private final String 		IMAGE_SELL = "img_arrow_up.png";	
	
	public IndicatorGreenHoney(Region pParentRegion, Paint lineP, Paint textP, Context context)
	{
		super(pParentRegion);
		
		m_paintLine = lineP;
		m_paintText = textP;
		
		m_pContext = context;
		
		m_arrDrawPoint = new ArrayList<CandleDrawPoint>();
	}
	
	@Override
	public void Calculate()
	{	
		// Any other period leaves m_arrData null, which makes DrawGraph return before drawing
		// anything.
		if(m_nRealTimePeriod != 361) {
			m_arrData = null;
		} else {
			ArrayList<Integer> arr6 = new ArrayList<Integer>();
			ArrayList<CandleData> dest = new ArrayList<CandleData>();
			Calculator.ConvertDayCandleToMonthCandle(arr6, dest, m_pCandleData);
			m_pMonthCandleData = ChartDataUtils.getArrayListToCandles(dest);
			
			// Default Data : 월봉 ma 6. ma 5 데이터
			m_arrData = Calculator.MoveAverage(m_pMonthCandleData, 6);
			m_arrData2 = Calculator.MoveAverage(m_pMonthCandleData, 5);
			
			// 일봉 ma 20. 데이터
			m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
		}

		if(m_arrData==null) return;
 
		// A new array is made on each Calculate, so colours from the previous data are discarded.
		m_arrColor = new int[m_arrData20.length];
	}
	
	@Override
	public void CalculateMaxMin()
	{
		int i=0;
		int nEindex = m_pRegion.GetBaseEIndex();
		int nSindex = m_pRegion.GetBaseSIndex();
		
		// The end index is excluded and null candles are skipped; if every candle in range is
		// null, min stays 99999999 and max stays 0.
		m_nMin = 99999999;
		m_nMax = 0;
		
		for(i=nSindex;i<nEindex;i++)
		{
			if(m_pCandleData[i] != null){
				m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
				m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
			}
		}
	}
	
	@Override
	public void DrawGraph(Canvas canvas)
	{
		int i;
		int nEindex = m_pRegion.GetBaseEIndex();
		int nSindex = m_pRegion.GetBaseSIndex();
		
		if(m_arrData==null ) return;
		
		int nPos=0;
		// nPos counts visible slots from 0, giving X = left + width*nPos/nCount; with width 300
		// and nCount 30, slot 10 is left+100.
		int nCount = nEindex - nSindex;
		
		if(nCount<=0) return;
		

		if(m_nRealTimePeriod != 361) return;
		// 일자별 색상을 설정하는 부분
		SetMonthData();
		
		Rect rect = m_pRegion.GetRectRegion();
		
		if(nCount<=0) return;
		
		Drawable imgSell = null;
		
		for(i=nSindex;i<nEindex;i++) 
		{ 
			CandleData cd = m_pCandleData[i];	// 해당위치의 캔들 데이터
			int nIdx;							// Draw 대상 Index
			
			// A negative result means no signal is recorded for this date.
			nIdx = ChartDataUtils.checkPointIndex(m_arrDrawPoint, cd.m_strDate);

			// 특정 Index의 X 좌표
			int nXpoint = (rect.left + rect.width() * nPos / nCount);
			
			if(nIdx<=-1) {
				// none
			} else {
				CandleDrawPoint point = m_arrDrawPoint.get(nIdx);
				
				// 매도신호
				if(point.isSell) {
				
					imgSell = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL);  
										
					DrawArrow(canvas, imgSell, nXpoint, cd);
				}
			}			
			
			nPos++;
		}
	}
	
	private void DrawArrow(Canvas canvas, Drawable imgResource, int nXpoint, CandleData cd) {
		Rect rect = m_pRegion.GetRectRegion();
		int startY, startX;
		
		// 시가 위치보다 아래쪽에 표시
		startY = (int)(rect.bottom - (double)(rect.height()-m_LegendHeight) * (cd.m_nOpen-m_nMin) / (m_nMax-m_nMin)) + 15;
		startX = nXpoint;
		
		imgResource.setBounds(startX, startY, startX+24, startY+24);
		imgResource.draw(canvas);
		canvas.drawText("녹색꿀벌", startX-5, startY+50, m_paintText);
		
	}

	@Override
	public String GetIndicatorName()
	{
		return "녹색꿀벌";
	}
	
	@Override
	public Paint GetPaint()
	{
		return m_paintLine;
	}
	
	@Override
	public String GetIndicatorId()
	{
		return "55";
	}
	
  
	public void SetMonthData()
	{ 
		m_arrDrawPoint.clear();
		
		// START 6
		for(int i=6; i < m_pCandleData.length; i++) {
			String strTempDate = m_pCandleData[i].m_strDate;
			float fDayPrice = m_pCandleData[i].m_nClose;  
									
			int nIdx = ChartDataUtils.getMonthIndex(m_pMonthCandleData, strTempDate);
			
			// Month nIdx-1 and older months are read below, so days in the first two months are
			// skipped.
			if(nIdx<2) continue;
			
			// Each getPrevMonth result is divided by its month count, so it is used as a total;
			// fma60 and fma50 put today's close in place of the current month, fma60_1 and fma50_1
			// end at the previous month, and fma50_2 ends one month earlier.
			float fma60 = (fDayPrice + ChartDataUtils.getPrevMonth(m_pMonthCandleData, strTempDate, 5)) / 6f;
			float fma50 = (fDayPrice + ChartDataUtils.getPrevMonth(m_pMonthCandleData, strTempDate, 4)) / 5f;
			float fma60_1 = ChartDataUtils.getPrevMonth(m_pMonthCandleData, strTempDate, 6) / 6f;
			float fma50_1 = ChartDataUtils.getPrevMonth(m_pMonthCandleData, strTempDate, 5) / 5f;
			float fma50_2 = ChartDataUtils.getPrevMonth(m_pMonthCandleData, m_pMonthCandleData[nIdx-1].m_strDate, 5) / 5f;
			
			// Rising 6-month line: close above it is red, except yellow when the 5-month line just
			// peaked, or when the open is below fma50 and the month candle is falling; close not
			// above it is yellow.
			if(fma60 > fma60_1)
			{
				if(m_pCandleData[i].m_nClose > fma60)
				{
					if(fma50_2 < fma50_1 && fma50_1 > fma50)
					{
						// 녹색경고
						m_arrColor[i] = nColor_Yellow;
					}
					else if(m_pCandleData[i].m_nOpen < fma50)
					{
						CandleData CandleM = m_pMonthCandleData[nIdx];   
						
						// 녹색경고
						if(CandleM.m_nOpen > CandleM.m_nClose) { 
							m_arrColor[i] = nColor_Yellow;  
						} else {   
							m_arrColor[i] = nColor_Red;  
						}
					}
					else
					{
						// 녹색꿀벌
						m_arrColor[i] = nColor_Red;
					}
				}
				else
				{
					// 녹색경고
					m_arrColor[i] = nColor_Yellow;
				}

			} else if(fma60 < fma60_1) // 한달평단가가 하향상태일때.
			{
				// Falling 6-month line: close below it is blue, except yellow when the 5-month
				// line just bottomed, or when the open is above fma50 and the month candle is
				// rising; close not below it is yellow.
				if(m_pCandleData[i].m_nClose < fma60)
				{
					if(fma50_2 > fma50_1 && fma50_1 < fma50)
					{
						m_arrColor[i] = nColor_Yellow; // 녹색경고
					} else {
						if(m_pCandleData[i].m_nOpen > fma50) {
							CandleData CandleM = m_pMonthCandleData[nIdx];     
							
							// 녹색 경고
							if(CandleM.m_nOpen < CandleM.m_nClose) { 
								m_arrColor[i] = nColor_Yellow; // 노란색 경고
							} else {
								// 파란색 경고
								m_arrColor[i] = nColor_Blue;
							}
						}
						else 
						{
							// 파란색 경고
							m_arrColor[i] = nColor_Blue;  
						}
					} 
				} else {
					// 녹색경고
					m_arrColor[i] = nColor_Yellow;
				}
			} else {
				// 녹색경고
				m_arrColor[i] = nColor_Yellow;
			}
			
			// A blue or yellow day becomes red when the previous month fell, the current month
			// rises, the close is above fma60 and the GetExceed price lies between the two month
			// closes.
			if(m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow) {
				if(m_pMonthCandleData[nIdx-1].m_nClose < m_pMonthCandleData[nIdx-1].m_nOpen && m_pMonthCandleData[nIdx].m_nClose > m_pMonthCandleData[nIdx].m_nOpen){
				
					if(m_pCandleData[i].m_nClose > fma60) { 
						float fEdgePrice = ChartDataUtils.GetExceed(m_pCandleData, i);
						m_nHighClosePrice = fEdgePrice;
	
						if(m_pMonthCandleData[nIdx-1].m_nClose < fEdgePrice && m_pMonthCandleData[nIdx].m_nClose > fEdgePrice) 
						{
							// 녹색꿀벌
							m_arrColor[i] = nColor_Red;
						}
					}
				}
			}

		} // END 6
		
		String strTime = "";
		
		boolean bFlagTimeDup = false;
		
		// Starts at 1 because the previous day's colour is read; the last candle is not tested.
		for(int j=1; j< m_pCandleData.length-1;j++)
		{
			String strTempDate = m_pCandleData[j].m_strDate;
			
			float fMonthOpen = ChartDataUtils.getMonthOpen(m_pMonthCandleData, strTempDate);
			// Price one third of the way from month open to day close: open 100 and close 130 give
			// 110.
			float fDayPrice = (m_pCandleData[j].m_nClose - fMonthOpen) / 3f;
			fDayPrice = fMonthOpen + fDayPrice; 
			
			// The first six characters of the date are the period key; a new key clears the flag,
			// so each key gets at most one signal.
			if(!strTime.equals(strTempDate.substring(0,6))) {
				strTime = strTempDate.substring(0,6);
				bFlagTimeDup = false;  
			}
			
			// 꿀비 시작시점 판단.
			if(m_arrColor[j-1] != nColor_Red && m_arrColor[j] == nColor_Red && !bFlagTimeDup && fDayPrice > m_arrData20[j]){
				
				 // 해당 시간에 신호 하였다는 추가하는부분.
				CandleDrawPoint adata = new CandleDrawPoint(true, strTempDate);
				m_arrDrawPoint.add(adata);
				 
				bFlagTimeDup = true; // 꿀벌 발생 플래그.
			}
		}
	}
}
