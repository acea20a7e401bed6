/*
 * Manages one chart pane: a rectangle, an ordered set of indicators keyed by integer position, and
 * a visible window of candle indices from m_iBaseSIndex up to, but not including, m_iBaseEIndex.
 * DrawRegion fills and outlines the pane, has every indicator calculate and report its range, pads
 * the combined range, pushes it back so all indicators share one vertical scale, then draws
 * graphs, ticks and the legend. The touch handlers shift or resize the window and record its start
 * in MIN_BASE, which the candle-data setters reuse as the start index. GetCandleInfor maps a touch
 * x to a candle and its close price to a y, using the range left by the last DrawRegion.
 * SetRegionBounds must run before any drawing or hit test, because the rectangle starts out null.
 */
package axis.custom.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.chart.indicator.IndicatorBase;

import java.util.TreeMap;

public class Region
{
	private String TAG = getClass().getName();
	
	
	/**
	 * Stays null until SetRegionBounds runs; DrawRegion, DrawLengend and both GetCandleInfor
	 * overloads dereference it.
	 */
	private Rect m_pRectRegion; //Region 영역

	/**
	 * Legend text point size and cell size; SetRegionBounds sets it to 10 or 18.
	 */
	private int			m_pixel = 18;
	private int     	m_TickPixel = 70;
	/**
	 * Passed to each indicator through SetResolution, and subtracted from the pane height in the
	 * close-to-y mapping of GetCandleInfor.
	 */
	public int 			m_LegendHeight = 25; //범례 그림의 사이즈.
	private int 		m_periodType = 2; //analy = 0; 일 = 1; 주 = 2; 월=3;
	
	/**
	 * Recomputed on every DrawRegion; while they still hold the ±999999999 starting values, no
	 * indicator has reported a usable range.
	 */
	public double   	m_dMin, m_dMax;									// 화면에 표시되고 있는 최소/최대값
	public double 		m_dBoxMin, m_dBoxMax;
	/**
	 * Start index that the candle-data setters and setHiddenIndexTo apply; both touch handlers
	 * zero it during a move so the lower clamp is index 0, then store the resulting start.
	 */
	private int			MIN_BASE = 0;
	
	protected int		m_iBaseSIndex  = 0;							// 화면 기준 최초Index
	/**
	 * Exclusive bound: every loop over the window stops before this index.
	 */
	protected int		m_iBaseEIndex  = 0;							// 화면 기준 최대Index (배열 길이다름)
	protected int		m_nCandleCount = 0;							// 전체 CandleData 개수
	protected CandleData	      m_pCandleData[] = null;					// 캔들 데이터들
	
	boolean       m_bDrawTick = true;
	/**
	 * Set by AddIndicator when an indicator with id "46" is added, and cleared only by
	 * removeMainIndicator.
	 */
	private boolean m_bAutoMA = false;
	private float	m_fBasicPrice = 0;

	/**
	 * The margins and legend x origin are fixed at construction, scaled through AxisLayout.
	 */
	private final int m_marginBottom = (int) AxisLayout.sharedLayout().convertToHeight(3.0f);
	private final int m_marginTop = (int) AxisLayout.sharedLayout().convertToHeight(10.0f);
	private final int m_nXpos = (int) AxisLayout.sharedLayout().convertToFormWidth(20.0f);
	/**
	 * Running width of the current legend row; DrawLengend leaves it set so that
	 * setLastIndicatorName continues the same row.
	 */
	private int m_nWidth = 0;
		
	private Paint m_paintLine2ForTickchart = new Paint();
	private Paint m_paintText = new Paint();
	private Paint m_paintGrid = new Paint();
	
	String		m_strRegionType;								// 해당 Region의 종류
	/**
	 * TreeMap keeps keys in ascending order, so positional access through getIndicatorMapItem
	 * follows key order, not insertion order.
	 */
	private TreeMap<Integer, IndicatorBase> m_mapIndicator;		// 지표 관련
	
	private Paint		 		m_paintLine; 					// Region 경계선 표시
	
	private Paint		 		m_paintBackGround;				// Region 배경색 관련
	
	private ChartIndex        	m_chartIndex;
	
	ChartEventDelivery 			m_ChartEvent;
	private int 				m_nPeriod;

	public Region (String strRegionType, 
					Paint paintLine, 
					Paint paintBackGround,
					ChartIndex chartIndex)
	{
		m_strRegionType = strRegionType;
		m_mapIndicator = new TreeMap<Integer, IndicatorBase>();
		
		m_paintLine         = paintLine;
		m_paintBackGround  = paintBackGround;
		m_chartIndex      = chartIndex;
		
	}

	/**
	 * put replaces any indicator already stored under the same key, and that indicator's destroy
	 * call is skipped.
	 */
	public void AddIndicator(int nAddPosition, IndicatorBase pIndicatorBase)	// 기존 관리 지표에 새로운 지표 추가
	{		
		m_mapIndicator.put(nAddPosition, pIndicatorBase);
		if(pIndicatorBase.GetIndicatorId().equals("46"))
			m_bAutoMA = true; 
	}

	/**
	 * Each indicator is destroyed before the map is cleared; afterwards both paints are null, so
	 * DrawRegion must not be called again.
	 */
	public void DestoryRegion()
	{
		int nMapSize = getIndicatorMapSize();
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);			
			pIndicator.DestroyIndicator();
		}
		m_mapIndicator.clear();
		m_paintLine = null;
		m_paintBackGround = null;		
	}

	/**
	 * Walks indicators from the highest key down and lays their names out left to right, wrapping
	 * rows at the pane width. Each indicator's own paint is borrowed and its size, style and
	 * stroke are restored afterwards, because the same paint draws its graph.
	 */
	protected void DrawLengend(Canvas canvas)
	{
		int 	y1 = m_pRectRegion.top+m_marginBottom; //범례 한칸 y위치
		int 	x1 = m_nXpos;  //범례 한칸 x위치
		int		w = (int) AxisLayout.sharedLayout().convertToFormWidth(m_pixel); //범례 한칸 넓이
		int		h = (int) AxisLayout.sharedLayout().convertToHeight(m_pixel); //범례 한칸 높이
		Rect   rect = new Rect(x1, y1, x1+w, y1+h);
		Rect   measureText = new Rect();

		// The loop descends, so when two indicators share a deferred id, the one with the lowest
		// key is the one that gets remembered.
		boolean  calculateLastName = false;
		boolean  stBollMa = false;
		boolean  
			dayCndChk = false;
		
		int  idxDCnd = -1;
		int  idxForCnd = -1;
		int kiCnt = -1;
		int nWidth = 0; //현재 줄에 그려진 범례 넓이

		for( int i = getIndicatorMapSize()-1; i >= 0; --i  )
		{
				

			IndicatorBase pIndicatorBase = getIndicatorMapItem(i);
			
			Paint paint = pIndicatorBase.GetPaint();
			
			// Indicators with no paint or an empty name take no legend slot.
			if( paint == null || pIndicatorBase.GetIndicatorName().equals("") ) 
				continue;

			// 46, 53, 51 지표는 마지막에 그린다
			if( pIndicatorBase.GetIndicatorId().equals("46") )
			{
				calculateLastName = true;
				idxDCnd = i;
			}
			else if( pIndicatorBase.GetIndicatorId().equals("53"))
			{
				stBollMa = true;
				idxForCnd = i;
			}
			else if( pIndicatorBase.GetIndicatorId().equals("51"))
			{
				dayCndChk = true;
				kiCnt = i;
			}
			else
			{
					float fStorkWidth = paint.getStrokeWidth();
					float fTextSize = paint.getTextSize();
					Paint.Style  style = paint.getStyle();
	
					paint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(m_pixel));
					paint.setStyle(Paint.Style.FILL);
					paint.setStrokeWidth(3.0f);
	
					paint.getTextBounds(pIndicatorBase.GetIndicatorName(), 0, pIndicatorBase.GetIndicatorName().length(), measureText);
					
					// Example, with m_nXpos = 20 pixels and a 400-pixel pane: names 100, 150 and
					// 120 wide accumulate to 120, 290, then 430, which is at least 400, so the
					// third name wraps and the width restarts at 140.
					nWidth += (measureText.width() + m_nXpos);
					if(nWidth >= m_pRectRegion.width())
					{
						// A wrap returns to the left origin and moves down by the text height plus
						// the top margin.
						rect.offsetTo(m_nXpos, rect.top + measureText.height() + m_marginTop);
						nWidth = measureText.width() + m_nXpos;
					}
					canvas.drawText(pIndicatorBase.GetIndicatorName(), rect.left, rect.bottom - m_marginBottom, paint);
					rect.offset(measureText.width() + m_nXpos, 0);
	
					paint.setStyle(style);
					paint.setTextSize(fTextSize);
					paint.setStrokeWidth(fStorkWidth);
			}
		}
		// Hands the row width to setLastIndicatorName so the deferred names keep flowing on the
		// same row.
		m_nWidth = nWidth;

		setLastIndicatorName( calculateLastName, idxDCnd, canvas, measureText, rect);
		setLastIndicatorName( stBollMa, idxForCnd, canvas, measureText, rect);
		setLastIndicatorName( dayCndChk, kiCnt, canvas, measureText, rect);
		
	}

	/**
	 * Two passes are needed: the first builds one combined range from every indicator, and the
	 * second sets that range into each before drawing, so all graphs share a scale.
	 */
	public void DrawRegion(Canvas canvas)
	{
		Rect oRect = GetRectRegion();
		canvas.drawRect( m_pRectRegion, m_paintBackGround); //배경
		//경계선
		canvas.drawLine( m_pRectRegion.left,      m_pRectRegion.top,      m_pRectRegion.right, m_pRectRegion.top,   		m_paintLine);
		canvas.drawLine( m_pRectRegion.right,     m_pRectRegion.top,      m_pRectRegion.right, m_pRectRegion.bottom, 		m_paintLine);
		canvas.drawLine( m_pRectRegion.left,      m_pRectRegion.bottom,   m_pRectRegion.right, m_pRectRegion.bottom, 		m_paintLine); 
		canvas.drawLine( m_pRectRegion.left,      m_pRectRegion.bottom,   m_pRectRegion.left,  m_pRectRegion.top,    		m_paintLine);
		
		m_dMin = 999999999.; //지표를 돌면서 작아지며 min 값을 찾는 초기값
		m_dMax = -999999999.;
		
		IndicatorBase pIndicatorResult = null; //마지막 지표
		
		int		nSize = getIndicatorMapSize();
		for ( int nIndex = 0; nIndex < nSize; ++nIndex )  
		{
			IndicatorBase pIndicatorBase = getIndicatorMapItem(nIndex);
			// The period from SetRealTimePeriod must be set before Calculate, because Calculate
			// produces the values that CalculateMaxMin scans.
			pIndicatorBase.SetPeriod(m_nPeriod);
			
			pIndicatorBase.Calculate(); 

			pIndicatorBase.CalculateMaxMin(); //calulate 를 통해서 구한 값 중 가장 큰 값(max), 가장 작은 값(min) 을 구해준다.
			
			// Indicators that report CHART_UNUSED for min or max do not widen the range.
			if( pIndicatorBase.GetMin() != ChartSymbol.CHART_UNUSED && pIndicatorBase.GetMax() != ChartSymbol.CHART_UNUSED )
			{
				m_dMin = Math.min(m_dMin, pIndicatorBase.GetMin()); //m_dMin 의 전체 min 구해서 넣어준다. 
				m_dMax = Math.max(m_dMax, pIndicatorBase.GetMax());
			}
			
			pIndicatorResult = pIndicatorBase;
		}
		
		// A flat range (for example, one price repeated) returns here, after only the background
		// and border have been drawn: no graphs, ticks or legend.
		if( m_dMax == m_dMin ) 
		{
			Path path = new Path();
			m_paintLine2ForTickchart.setColor(Color.RED);
			path.moveTo( 0, oRect.height()/2 );
			path.quadTo( 0, oRect.height()/2, oRect.width(), oRect.height()/2 );
			m_paintLine2ForTickchart.setStyle( Paint.Style.STROKE );
			path.reset();
			String sPrice = String.format("%.0f", m_dMax);

			sPrice = Util.FormatCommaDot(sPrice);
			return;
		} 
		
		// Example: min 100, max 200 becomes min 90, then max 200 + (200 - 90) * 0.1 = 211, because
		// the max padding uses the already-lowered min. If the name matches the literal below, min
		// becomes 0 and max becomes 220.
		if(m_dMin != 999999999. && m_dMax != -999999999.)
		{
			// pIndicatorResult is the indicator with the highest key, and it is non-null here
			// because a replaced sentinel means at least one indicator ran.
			if( pIndicatorResult.GetIndicatorName().equals("거래량") )
			{
				m_dMin = 0;
			}
			else
			{
				m_dMin -= (m_dMax - m_dMin)*0.1;
			}
			//system min max 값 결정
			m_dMax += (m_dMax - m_dMin)*0.1; 
		} 
		
		
		nSize = getIndicatorMapSize();
		for ( int nIndex = 0; nIndex < nSize; ++nIndex )
		{
			IndicatorBase pIndicatorBase = getIndicatorMapItem(nIndex);
			
			pIndicatorBase.SetMaxMin(m_dMax, m_dMin);
			
			// Only the last indicator in key order draws ticks, only with a valid range and tick
			// mode on, and before its own graph.
			if(nIndex==nSize-1 && (m_dMin != 999999999. && m_dMax != -999999999.) && m_bDrawTick == true)
				pIndicatorBase.DrawTick(canvas);
			
			pIndicatorBase.DrawGraph(canvas);
		}
		
		if(m_bDrawTick)
			DrawLengend(canvas);
		
		
	}

	public int GetBaseEIndex()
	{    
		return m_iBaseEIndex;       
	}
	
	public int GetBaseSIndex()
	{    
		return m_iBaseSIndex;                           
	}

	/**
	 * Finds the slot under fX, then fills nCandlePeriod entries walking backwards from that
	 * candle. It returns null if no slot matched, or if the walk reaches index 0, so index 0 is
	 * never returned. The first entry's x is pushed one grid width to the right; the others sit on
	 * their slot's left edge.
	 */
	public CandleInfor[] GetCandleInfor( float fX, int nCandlePeriod )
	{
		Rect oRect = GetRectRegion();
		int nEIndex = m_iBaseEIndex - m_iBaseSIndex;
		int i = 0;

		CandleInfor ci[] = new CandleInfor[nCandlePeriod];
		
		for(int n=0 ; n<nCandlePeriod ; n++ )
			ci[n] = new CandleInfor();
		
		int width = Calculator.GetGridWidth(oRect, nEIndex);
		
		for( i = m_iBaseSIndex; i < m_iBaseEIndex; ++i )
		{
			// Slot edges use integer division. Example: left 0, width 300, 10 visible candles:
			// candle S+3 spans x 90 up to 120.
			int     x1 = oRect.left + oRect.width() * (i-m_iBaseSIndex)/ nEIndex;
			int     x2 = oRect.left + oRect.width() * (i-m_iBaseSIndex+1)/ nEIndex;

			if( x1 <= fX && fX < x2 ) break;
		}
		int nH = (int)AxisLayout.sharedLayout().convertToHeight(m_LegendHeight);
		for( int t=0 ; t<nCandlePeriod ; t++ )
		{
			if( i <= 0 || i >= m_iBaseEIndex ) 
				return null;

			ci[t].floatX = (float) oRect.left + oRect.width() * (i-m_iBaseSIndex)/ nEIndex;
			// Linear map of close onto the pane. Example: bottom 500, height 300, nH 25, range 90
			// to 211, close 150 gives 500 - 275 * 60 / 121 ≈ 363.6.
			ci[t].floatY = (float) ((double)oRect.bottom - (double)(oRect.height()-nH) * ((double)m_pCandleData[i].m_nClose - m_dMin) / (m_dMax-m_dMin));
			ci[t].pCandleData = m_pCandleData[ i ];
			ci[t].nPosition = i;
			i--;
		}
		ci[0].floatX += width;
		
		
		return ci;
	}


	public ChartIndex GetChartIndex()
	{
		return m_chartIndex;
	}
	
	public IndicatorBase					GetIndicator(int index)
	{
		return m_mapIndicator.get(index);
	}
	
	public int 								GetPeriodType()
	{
		return m_periodType;
	}
	 
	public Rect					GetRectRegion()
	{
		return m_pRectRegion;
	}
	
	public String 								GetRegionType()
	{
		return m_strRegionType;
	}

	 /**
	  * Moves the window by whole grid widths, truncated, keeping its length. A positive distance
	  * moves toward earlier candles, clamped at 0, and a negative one toward later candles,
	  * clamped at m_nCandleCount. Example, grid 10, window 5 to 55: touch 35 gives 2 to 52; touch
	  * 70 asks for 7, more than 5, so the window becomes 0 to 50.
	  */
	 public void MoveTouchEvent(float nTouch) //드래그로 표시 구간 이동
  {
   if(m_iBaseEIndex - m_iBaseSIndex <= 0) return;
   MIN_BASE = 0;

   Rect oRect = GetRectRegion();
   int nTemp = (int)nTouch;
   int nAdd = Calculator.GetGridWidth(oRect, m_iBaseEIndex - m_iBaseSIndex);
   // A drag shorter than one grid width gives 0, so the window does not move.
   int nIndex = Math.abs(nTemp / nAdd);
   
   if(nTemp > 0)//오른쪽에서 왼쪽으로감
   {
    if(m_iBaseSIndex - nIndex >= MIN_BASE)
    {
     m_iBaseSIndex -= nIndex;
     m_iBaseEIndex -= nIndex;
    }
    else
    {
     m_iBaseEIndex = m_iBaseEIndex - m_iBaseSIndex + MIN_BASE;
     m_iBaseSIndex = MIN_BASE; 
    }
   }
   else if(nTemp < 0)//왼쪽에서 오른쪽으로감
   {
    if(m_iBaseEIndex + nIndex <= m_nCandleCount)
    {
     m_iBaseSIndex += nIndex;
     m_iBaseEIndex += nIndex;
    }
    else
    {
     m_iBaseSIndex = m_nCandleCount - (m_iBaseEIndex - m_iBaseSIndex);
     m_iBaseEIndex = m_nCandleCount;
    }
   }
   MIN_BASE = m_iBaseSIndex;
  }
  
  /**
   * Zooms symmetrically. Example, window 100 to 160, grid 5, touch -30: 30 / 5 / 2 + 1 = 4 per
   * side, and 60 - 8 = 52 is at least 20, so the window becomes 104 to 156. Shrinking that would
   * leave fewer than 20 candles is ignored; growing clamps each end independently to 0 and
   * m_nCandleCount.
   */
  public void MultiTouchEvent(double nTouch)
  {
  	int nEIndex = m_iBaseEIndex - m_iBaseSIndex;
	if(nEIndex <= 0) return;

	Rect oRect = GetRectRegion(); //grid 의 Rect정보 갖고온다.
	
	int nAdd = Calculator.GetGridWidth(oRect, nEIndex);
	// The +1 makes every accepted gesture move each end by at least one candle.
	int nIndex = (int) (Math.abs(nTouch / nAdd)/2+1);
	
	// Movements under one pixel are ignored, after nIndex is computed.
	if( Math.abs(nTouch) < 1)
		return;
	
	MIN_BASE = 0;

	if(nTouch < 0){//표시 개수 감소
		  if(m_iBaseEIndex - m_iBaseSIndex - nIndex*2 >= 20) //count는 줄고 앞부분은 시작하고 뒷부분은 줄고
		  {
		   m_iBaseEIndex = m_iBaseEIndex - nIndex;
		   m_iBaseSIndex = m_iBaseSIndex + nIndex;
		  }
	}
	else if(nTouch > 0 ){
		//count 가 늘어남
		  if(m_iBaseEIndex + nIndex <= m_nCandleCount)
		   m_iBaseEIndex = m_iBaseEIndex + nIndex;
		  else
		   m_iBaseEIndex = m_nCandleCount;
		  if(m_iBaseSIndex - nIndex >= 0)
		   m_iBaseSIndex = m_iBaseSIndex - nIndex;
		  else
		   m_iBaseSIndex = 0;
	}
	MIN_BASE = m_iBaseSIndex;
 }

	/**
	 * Drops the indicator with the highest key; on an empty map the index -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void RemoveIndicator()
	{
		Integer key = getIndicatorMapKey(getIndicatorMapSize() - 1);
		m_mapIndicator.remove(key);
	}
	
	public void SetBaseEIndex(int nBaseEIndex)
	{
		m_iBaseEIndex = nBaseEIndex;                     
	}
	
	public void SetBaseSIndex(int nBaseSIndex)
	{
		m_iBaseSIndex = nBaseSIndex;
	}
	
	/**
	 * Count comes from the array length, start resets to MIN_BASE, and the end index is left as it
	 * was.
	 */
	public void SetCandleData(CandleData[] pCandleData )
	{
		m_iBaseSIndex = MIN_BASE;
		m_pCandleData    = pCandleData;
		m_nCandleCount = pCandleData.length; //전체개수
		
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetCandleData( pCandleData, m_nCandleCount );
		}
	}
	
	public void SetClearCandlerData()
	{    
		
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetClearCandlerData();
		}                        
	}
	
	public void SetDayCandleData( CandleData[] pDayCandleData )
	{
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetDayCandleData( pDayCandleData);
		}                        
	}
	
	public void SetIndicator(Paint paintLine, Paint paintText, Paint paintName)
	{
		
		 m_paintText = paintText;
		 m_paintGrid = paintName;
	}
	
	public void SetIndicatorColor(String strIndicatorId, int[] pnColor)
	{
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			if(pIndicator.GetIndicatorId().equals(strIndicatorId))
				pIndicator.SetIndicatorColor(pnColor);
		}
	}
	
	public void SetIndicatorIndex(String strIndicatorId, float[] pfIndex)
	{
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			if(pIndicator.GetIndicatorId().equals(strIndicatorId))
				pIndicator.SetIndicatorIndex(pfIndex);
		}
	}
	
	public void SetJiSuType(boolean bShow)
	{
	    int nMapSize = getIndicatorMapSize();
	     
	    for ( int nIndex = 0; nIndex < nMapSize; ++nIndex )
	    {
	        IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
	        pIndicator.SetJiSuType(bShow);
	    }   
	}
	
	public void SetMinuteCandleData( CandleData[] pMinuteCandleData)
	{
		int nMapSize = getIndicatorMapSize();
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetMinuteCandleData( pMinuteCandleData);
		}   
	}
	
	public void SetMonthCandleData( CandleData[] pMonthCandleData)
	{
		int nMapSize = getIndicatorMapSize();
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetMonthCandleData( pMonthCandleData);
		}   
	}
	
	public void SetPeriodType( int sChartPeriod )
	{
		m_periodType = sChartPeriod;
	}
	
	public void SetRealTimePeriod(int nPeriod)
	{
		m_nPeriod = nPeriod;
	}
	
	/**
	 * Legend sizing is chosen by matching nWidth against the two tick-width constants; any other
	 * width gets 18/35/18. The new legend height is then pushed to every indicator.
	 */
	public void				SetRegionBounds(Rect RegionRect, int nWidth)
	{
	
		m_pRectRegion = RegionRect;
	
		if( nWidth == ChartSymbol.LOW_CHART_TICK_WIDTH )
		{
			m_TickPixel = ChartSymbol.LOW_CHART_TICK_WIDTH;
			m_pixel = 10;
			m_LegendHeight = 15;
		}
		else if( nWidth == ChartSymbol.HIGH_CHART_TICK_WIDTH )
		{
			m_TickPixel = ChartSymbol.HIGH_CHART_TICK_WIDTH;
			m_LegendHeight = 25;
			m_pixel = 18;
		}
		else
		{
			m_TickPixel = 18;
			m_LegendHeight = 35;
			m_pixel = 18;
		}
		int nMapSize = getIndicatorMapSize();
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetResolution( m_LegendHeight );
		}
	}
	
	public void SetWeekCandleData( CandleData[] pWeekCandleData )
	{
		int nMapSize = getIndicatorMapSize();
		for (int nIndex = 0; nIndex < nMapSize; ++nIndex)
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetWeekCandleData(pWeekCandleData);
		}
	}
	
	/**
	 * A changed count shifts both window ends by the difference. Example: 100 to 103 candles moves
	 * a window of 40 to 90 to 43 to 93.
	 */
	public void SetupDateCandleData( CandleData[] pCandleData, int nCandleCount )
	{
		m_pCandleData = pCandleData;

		if(nCandleCount != m_nCandleCount)
		{
			int nAdd = nCandleCount - m_nCandleCount;
			m_iBaseSIndex += nAdd;
			m_iBaseEIndex += nAdd;
			m_nCandleCount = nCandleCount;
		}

		int nMapSize = getIndicatorMapSize();
		for( int nIndex = 0; nIndex < nMapSize; ++nIndex )
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetCandleData( pCandleData, nCandleCount );
		}
	}
	
	public void addIndicatorMap( int nIndex, IndicatorBase iBase )
	{	
		m_mapIndicator.put( nIndex, iBase );
	}
	
	public boolean containsAutoMA()
	{
		return m_bAutoMA;
	}
	
	public int getBase()
	{
		return MIN_BASE ;
	}
	
	public boolean getDrawTickMode()
	{
		return m_bDrawTick;
	}

	/**
	 * Copies the key set to an array on every call, so each lookup is linear in map size, and a
	 * position outside the map throws.
	 */
	public IndicatorBase getIndicatorMapItem( int nIndex )
	{
		Integer key = (Integer)m_mapIndicator.keySet().toArray()[nIndex];
		return m_mapIndicator.get(key);
	}
	
	public IndicatorBase getIndicatorMapItemFromKey( Integer key )
	{
		return m_mapIndicator.get( key );
	}
	
	public Integer getIndicatorMapKey( int nIndex )
	{
		return (Integer)m_mapIndicator.keySet().toArray()[nIndex];
	}
	
	public int getIndicatorMapSize()
	{
		return m_mapIndicator.size();
	}

	public void removeMainIndicator( String strIndicatorId )
	{			
		int nMapSize = getIndicatorMapSize();
		for( int nIndex = 0; nIndex < nMapSize; ++nIndex )
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			Integer		  key		 = getIndicatorMapKey(nIndex);

			String sTempIndicatorID = pIndicator.GetIndicatorId(); 

			// The flag is cleared only when the matched indicator has id 46. Only the first
			// match is removed, and the break stops the loop before
			// positions shift.
			if( pIndicator.GetIndicatorId().length() == 0 ) sTempIndicatorID = pIndicator.GetIndicatorId(); 

			if(	sTempIndicatorID.equals("46") && sTempIndicatorID.equals(strIndicatorId))
				m_bAutoMA = false; 

			if(sTempIndicatorID.equals(strIndicatorId))
			{
				m_mapIndicator.remove(key);
				break;
			}                               
		}
	}
		
	// 첫 번째 지표에 기준가 설정
	public void setBasicPrice( float x, float y )
	{
		IndicatorBase pICndBase = getIndicatorMapItem(0);
		pICndBase.setBasicPrice(x, y );
	}
	

	public void setChartEventListener(ChartEventDelivery pChartEvent)
	{
		m_ChartEvent = pChartEvent;
	}
	
	public void setDrawTickMode(boolean bShown)
	{
		m_bDrawTick = bShown;	
	}
	
	/**
	 * Only the start moves; the end index keeps its value.
	 */
	public void setHiddenIndexTo(int startIndex)
	{
		MIN_BASE = startIndex;
		m_iBaseSIndex = MIN_BASE ;
	}
	
	/**
	 * Repeats the main legend layout for one deferred indicator, continuing from m_nWidth and the
	 * shared rect so it lands after the names already drawn. It does nothing when calculate is
	 * false.
	 */
	public void setLastIndicatorName(boolean calculate, int idxName, Canvas canvas, Rect measureText, Rect rect)
	{
		if( calculate )
		{
			IndicatorBase pIndicatorBase = getIndicatorMapItem(idxName); 
			Paint paint = pIndicatorBase.GetPaint();
			float fTextSize = paint.getTextSize();
			float fStorkWidth = paint.getStrokeWidth();
			Paint.Style  style = paint.getStyle();

			paint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(m_pixel));
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(3.0f);
			paint.getTextBounds(pIndicatorBase.GetIndicatorName(), 0, pIndicatorBase.GetIndicatorName().length(), measureText);

			m_nWidth += (measureText.width() + m_nXpos);
			if(m_nWidth >= m_pRectRegion.width())
			{
				rect.offsetTo(m_nXpos, rect.top + measureText.height() + m_marginTop);
				m_nWidth = measureText.width() + m_nXpos;
			}
			canvas.drawText(pIndicatorBase.GetIndicatorName(), rect.left, rect.bottom - m_marginBottom, paint);
			rect.offset(measureText.width() + m_nXpos, 0);

			paint.setTextSize(fTextSize);
			paint.setStyle(style);
			paint.setStrokeWidth(fStorkWidth);
		}
	}
	
	public void setSignalAddSetting(boolean isAdd)
	{
	        int nMapSize = getIndicatorMapSize();

	        for ( int nIndex = 0; nIndex < nMapSize; ++nIndex )
	        {
	        	IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
	            pIndicator.setSignalAddSetting(isAdd);
	        }	
	}
	
	// 상한/ 하한가 설정관련
	public void setUpperLowerPrice( float x, float y )
	{
		
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.setUpperLowerPrice(x, y);
		}
	}

	public void		setBasicPrice( float x, float yClose, char yslabun)   
    {
       int nMapSize = getIndicatorMapSize();
              
       for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
       {
          IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
          pIndicator.setBasicPrice(x, yClose, yslabun);
       }
    }

	public void RemoveIndicator(int index) {
		m_mapIndicator.remove(index);
	}
	
	public float GetEndIndexRatio() {
		return 0;
	}
	
	public float GetStartIndexRatio() {
		return 0;
	}

	/**
	 * The end index and count both take nEIndex, independent of the array length, and the start
	 * comes from MIN_BASE.
	 */
	public void SetCandleData( CandleData[] pCandleData, int nEIndex )
	{
		m_iBaseSIndex = MIN_BASE;
		m_iBaseEIndex	= nEIndex;                                       
		m_pCandleData    = pCandleData;
		m_nCandleCount = nEIndex;
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetCandleData( pCandleData, m_iBaseEIndex);
		}
	}

	public void SetCandleData( CandleData[] pCandleData, int nCandleCount, int nBaseSIndex, int nBaseEIndex )
	{
		m_iBaseSIndex = nBaseSIndex;
		m_iBaseEIndex = nBaseEIndex;                                       
		m_pCandleData    = pCandleData;
		m_nCandleCount = nCandleCount;
		int nMapSize = getIndicatorMapSize();
		
		for ( int nIndex = 0; nIndex < nMapSize; ++nIndex ) 
		{
			IndicatorBase pIndicator = getIndicatorMapItem(nIndex);
			pIndicator.SetCandleData( pCandleData, m_nCandleCount);

		}
	}

	/**
	 * Returns the candle under fX with x at the slot centre, or null when the window is empty or
	 * fX lies outside every slot. y uses the same mapping as the multi-candle overload, but
	 * subtracts m_LegendHeight unscaled.
	 */
	public CandleInfor GetCandleInfor( float fX )
	{
		CandleInfor ci = new CandleInfor();
		Rect        oRect = GetRectRegion();
		int         nEIndex = m_iBaseEIndex - m_iBaseSIndex;
		int                 i = 0;

		if( nEIndex <= 0 ) return null;

		for( i = m_iBaseSIndex; i < m_iBaseEIndex; ++i )
		{
			int     x1 = oRect.left + oRect.width() * (i-m_iBaseSIndex)/ nEIndex;
			int     x2 = oRect.left + oRect.width() * (i-m_iBaseSIndex+1)/ nEIndex;

			if( x1 <= fX && fX < x2 ) break;
		}

		if( i == m_iBaseEIndex ) return null;

		int width = Calculator.GetGridWidth(oRect, nEIndex);

		ci.floatX = (float) oRect.left + oRect.width() * (i-m_iBaseSIndex)/ nEIndex + width/2;
		ci.floatY = (float) ((double)oRect.bottom - (double)(oRect.height()-m_LegendHeight) * ((double)m_pCandleData[i].m_nClose - m_dMin) / (m_dMax-m_dMin));
		ci.pCandleData = m_pCandleData[i];
		ci.nPosition = i;

		return ci;
	}
}
