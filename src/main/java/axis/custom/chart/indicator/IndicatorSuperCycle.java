/*
 * Marks candles where an up candle follows a run of mostly falling closes, drawing an arrow image
 * and the caption 슈퍼사이클 below the candle's open price. Calculate runs only for period code 363,
 * filling m_arrData with a 6-step moving average. That array then acts as the gate for drawing and
 * the upper bound of the scan; any other period nulls it and nothing is drawn. CalculateMaxMin
 * sets the vertical scale that DrawArrow uses. Each DrawGraph call rebuilds per-candle flags with
 * SetMonthData, then walks the visible range and looks each candle's flag up by date.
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

/**
 * 슈퍼사이클 신호가 발생한 캔들 위치에 화살표 이미지와 문구를 표시하는 Indicator
 */
 
public class IndicatorSuperCycle extends IndicatorBase {
	
	private String TAG = this.getClass().getName();

	private Paint				m_paintLine = null;
	private Paint				m_paintText = null;
	
	private CandleDrawPoint[] 	m_arrDrawPoint;
	
	private float[] m_arrData;
	private final String IMAGE_SELL 		= "img_arrow_up.png";
	
	
	
	public IndicatorSuperCycle(Region pRegion, Paint pPaintLine, Paint pPaintText, Context pContext) {
		super(pRegion);
		m_paintLine = pPaintLine;
		m_paintText = pPaintText;
		m_pContext = pContext;
	}
	
	/**
	 * Places a 24 by 24 image with its top 15 px below the open price's screen height, and the
	 * caption baseline 50 px below that top. For example, with min 100, max 200, open 110, region
	 * height 320 and legend 20, dOpenHeight is 10 * 300 / 100 = 30, so the image top is bottom -
	 * 30 + 15.
	 */
	private void DrawArrow(Canvas pCanvas, Drawable img ,int nX, CandleData pCndData)
	{
		Rect rcChartRegion = m_pRegion.GetRectRegion();
		
		// 시가를 차트 영역(범례 높이 제외) 기준 높이로 환산
		double dOpenHeight = (pCndData.m_nOpen - m_nMin) * (rcChartRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);
		
		int w = 24, h = 24;
		
		int nXStart, nXEnd;
		
		int nextY = (int) (rcChartRegion.bottom - dOpenHeight) + 15;
		nXStart = nX;
		nXEnd 	= nX + w;
		
		img.setBounds(nXStart , nextY, nXEnd, nextY+h);

		img.draw( pCanvas );
		
		pCanvas.drawText("슈퍼사이클", nXStart, nextY+50, m_paintText);
	}
	

	/**
	 * 직전 12구간 중 종가 상승 횟수가 3회 이하이고 현재 캔들이 양봉이면 슈퍼사이클로 표시한다.
	 * 바로 앞 캔들이 이미 표시된 경우는 제외한다.
	 */
	private void SetMonthData()
	{
		// Rebuilt on every draw with one unflagged point per candle, so flags never carry over
		// from an earlier data set.
		m_arrDrawPoint = new CandleDrawPoint[m_pCandleData.length];
		
		
		String date = "";
		for(int i=0; i<m_pCandleData.length; i++)
		{
			date = m_pCandleData[i].m_strDate; 
			m_arrDrawPoint[i] = new CandleDrawPoint(date, false);
		}
		
		
		// Starts at 13 because the inner loop reads closes down to index i - 13. It compares 12
		// close pairs ending one candle before i, from (i-1 vs i-2) down to (i-12 vs i-13), so
		// candle i's own close is not counted.
		for(int i=13;i<m_arrData.length; i++)
		{
			float nOpen = m_pCandleData[i].m_nOpen;
			float nClose = m_pCandleData[i].m_nClose;
			
			int nCount = 0;
			float a=0, b=0;
			
			for(int j=i;j>i-12;j--)
			{
				a = m_pCandleData[j-1].m_nClose;
				b = m_pCandleData[j-2].m_nClose;
				
				if(a>b)
				{
					nCount++;
				}
			}
			
			if(nCount<=3 && nClose>nOpen)
			{
				// Reads the flag just set for the previous candle, so of two qualifying candles in
				// a row only the first is marked, and a third is marked again.
				if(m_arrDrawPoint[i-1].bSuperCycle == false)
				{
					m_arrDrawPoint[i].bSuperCycle = true;
				}
			}
		}
		
	}
	
	/**
	 * Returns the index of the first point whose date matches and is flagged, or -1; with repeated
	 * dates only the first flagged one is found.
	 */
	private int checkPointIndex(String date)
	{
		int index = -1;
		for(int i=0; i<m_arrDrawPoint.length; i++)
		{
			if(m_arrDrawPoint[i].date.equals(date) && m_arrDrawPoint[i].bSuperCycle)
			{
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	@Override
	public void Calculate() {
		switch(m_nRealTimePeriod) {
		case 363:
			m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
			
			break;
		default:
			m_arrData = null;
			break;
		}		
		
		if( m_arrData == null )
		{
			//계산할 수 없다.
		}
	}

	@Override
	public void CalculateMaxMin() {
		//[S]차트 최소, 최대값을 구한다.
		int ePos = m_pRegion.GetBaseEIndex();
		int sPos = m_pRegion.GetBaseSIndex();
		
		// The first non-null candle in [sPos, ePos) replaces both start values; if every candle is
		// null they stay 99999999 and 0.
		m_nMin = 99999999;            // MAX 값
		m_nMax = 0;
		
		for (int i = sPos; i < ePos; i++) {
			if( m_pCandleData[i] == null)
				continue;
			
			m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
			m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
		}
		//[E]차트 최소, 최대값을 구한다.
	}

	@Override
	public void DrawGraph(Canvas pCanvas) {
		int ePos = m_pRegion.GetBaseEIndex();
		int sPos = m_pRegion.GetBaseSIndex();
		if (m_arrData == null || ePos - sPos <= 0) {
			return;
		}
		switch(m_nRealTimePeriod)
		{
			case 363:
				break;
			
			default:
				return;
		}
		
		SetMonthData();
		
		CandleData pCndData;
		boolean bCheck =false;
		
		Rect 	rcRegion = m_pRegion.GetRectRegion();
		int nTotalData = ePos - sPos;
		
		if(nTotalData <= 0)
			return;
		
		for (int nPos = sPos; nPos < ePos; nPos++)
		{
			
			pCndData = m_pCandleData[nPos];
			
			String date = pCndData.m_strDate;
			
			bCheck = false;
			int nLine = checkPointIndex(date);
			if(nLine>-1)
			{
				bCheck = true;
				
				CandleDrawPoint cpTmp = m_arrDrawPoint[nLine];
			}
			
			// Spreads visible candles evenly: with left 0, width 500, sPos 10, ePos 60 and nPos
			// 35, nX is 500 * 25 / 50 = 250.
			int nX = rcRegion.left + rcRegion.width() * (nPos - sPos) / (nTotalData);
			
			if(bCheck== true)
			{
				Drawable img = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL );
				DrawArrow(pCanvas, img, nX , pCndData);
			}
			
		}
		
	}
	
	@Override
	public Paint GetPaint() {
		return m_paintLine;
	}

	@Override
	public String GetIndicatorId() {
		return "57";
	}

	@Override
	public String GetIndicatorName() {
		return "슈퍼사이클";
	}
	
	/**
	 * Per-candle flag record, matched back to candles by date string rather than by index.
	 */
	class CandleDrawPoint
	{
		public boolean bSuperCycle = false;
		public String date;
		
		
		public CandleDrawPoint(String date, boolean bSign)
		{
			this.date = date;
			this.bSuperCycle = bSign;
		}
	}
}
