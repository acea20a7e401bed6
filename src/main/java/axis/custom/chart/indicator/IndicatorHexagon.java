/*
 * Draws two six-sector hexagon badges that summarise trend state, instead of plotting a line.
 * Calculate builds moving averages of the day, week and month candles, but only for period 361.
 * DrawGraph then colours each bar red, yellow or blue per timeframe (SetDayData, SetWeekData,
 * SetMonthData) and turns those colours into sector fill flags. The left hexagon takes two sectors
 * each from the latest day, week and month colours. The right one fills 0 to 6 sectors from a
 * score computed on the last day bar. Colour arrays and area flags are fields shared between these
 * steps, so Calculate must run before DrawGraph.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.main.MainActivity;

public class IndicatorHexagon extends IndicatorBase
{
	
	/**
	 * Day moving averages indexed like m_pCandleData: 5-bar in m_arrData, 4-bar in m_arrData2,
	 * 20-bar in m_arrData20. m_arrData is also the max/min source, and its null check gates
	 * drawing.
	 */
	private float[] m_arrData = null;
	private float[] m_arrData2 = null;
	private float[] m_arrData20 = null;
	private String TAG = getClass().getName();
	
	/**
	 * Week averages over 4 and 3 bars and month averages over 6 and 5 bars, each indexed like its
	 * own candle array.
	 */
	private float[] m_weekArrData = null;
	private float[] m_weekArrData2 = null;
	private float[] m_monthArrData = null;
	private float[] m_monthArrData2 = null;
	
	protected Path m_Path = new Path();
	
	/**
	 * Fill flags (1 filled, 0 empty) for the six sectors of the right-hand hexagon, set from
	 * m_nCurrentHexStat.
	 */
	private int m_nArea1 = 0;
	private int m_nArea2 = 0;
	private int m_nArea3 = 0;	
	private int m_nArea4 = 0;
	private int m_nArea5 = 0;
	private int m_nArea6 = 0;
	
	/**
	 * Fill flags for the left-hand hexagon: sectors 1-2 come from the day colour, 3-4 from the
	 * week colour and 5-6 from the month colour.
	 */
	private int m_nLongArea1 = 0;
	private int m_nLongArea2 = 0;
	private int m_nLongArea3 = 0;	
	private int m_nLongArea4 = 0;
	private int m_nLongArea5 = 0;
	private int m_nLongArea6 = 0;
	
	private int m_nPreHexCnt = 0;
	/**
	 * Score 0-6 for the last day bar; it is the number of right-hand sectors that get filled.
	 */
	private int m_nCurrentHexStat = 0;
	
	private Paint m_Paint = new Paint();
	private Paint m_paintOutLine;
	
	private Paint m_paintLine;	
	private Paint m_paintText;
	
	/**
	 * Per-bar colour codes for day, week and month bars, compared by equality as state tags.
	 * Entries never assigned stay 0, which matches none of the three codes.
	 */
	private int[] m_arrColor;
	private int[] m_arrWeekColor;
	private int[] m_arrMonthColor;
	/**
	 * ARGB codes with alpha 0x88 (136 of 255); they serve only as per-bar tags here and are not
	 * used as paint colours.
	 */
	private final static int nColor_Blue = 0x880000ff;
	private final static int nColor_Red = 0x88ff0000;
	private final static int nColor_Yellow = 0x88ffff00;
	/**
	 * Lowest end index a month segment must reach in SetDayData before its bars are coloured.
	 */
	private final int nIndex_Day = 5;
	/**
	 * Latest value returned by ChartDataUtils.GetExceed in the week and month passes; it is
	 * overwritten as bars are walked.
	 */
	private float m_nWeekHighClosePrice = 0;
	private float m_nMonthHighClosePrice = 0;
	
	/**
	 * Layout units converted to pixels once at construction through AxisLayout. The RIGHT_
	 * positions place the second hexagon 60 units right of the first (360 vs 300).
	 */
	private final int RIGHT_HEXAGON_X = (int) AxisLayout.sharedLayout().convertToWidth(360);
	private final int HEXAGON_X = (int) AxisLayout.sharedLayout().convertToWidth(300);
	private final int HEXAGON_Y = (int) AxisLayout.sharedLayout().convertToHeight(45);
	
	private final int RIGHT_HEXAGON_TEXT_X = (int) AxisLayout.sharedLayout().convertToWidth(370);
	private final int RIGHT_HEXAGON_TEXT_Y = (int) AxisLayout.sharedLayout().convertToHeight(105);
	
	private final int HEXAGON_TEXT1_X = (int) AxisLayout.sharedLayout().convertToWidth(310);
	private final int HEXAGON_TEXT2_X = (int) AxisLayout.sharedLayout().convertToWidth(370);
	private final int HEXAGON_TEXT_Y = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final int HEXAGON_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(20);
	private final int HEXAGON_WIDTH_DOUBLE = (int) AxisLayout.sharedLayout().convertToWidth(40);
	
	/**
	 * Vertical offsets inside one hexagon: 10 and 30 are the side corners, 20 the centre and 40
	 * the bottom tip. HEXAGON_WIDTH reaches the centre column and HEXAGON_WIDTH_DOUBLE the right
	 * side.
	 */
	private final int HEXAGON_HEIGHT1 = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private final int HEXAGON_HEIGHT2 = (int) AxisLayout.sharedLayout().convertToHeight(20);
	private final int HEXAGON_HEIGHT3 = (int) AxisLayout.sharedLayout().convertToHeight(30);
	private final int HEXAGON_HEIGHT4 = (int) AxisLayout.sharedLayout().convertToHeight(40);
	
	private boolean m_bIsLandScape = false;
	
	/**
	 * Landscape counterparts, used when checkLandScape returns true; HEXAGON_Y is shared by both
	 * layouts.
	 */
	private final int RIGHT_HEXAGON_X_LAND = (int) AxisLayout.sharedLayout().convertToWidth(680);
	private final int HEXAGON_X_LAND = (int) AxisLayout.sharedLayout().convertToWidth(620);
	
	private final int RIGHT_HEXAGON_TEXT_X_LAND = (int) AxisLayout.sharedLayout().convertToWidth(640);
	private final int HEXAGON_TEXT1_LAND_X = (int) AxisLayout.sharedLayout().convertToWidth(630);
	private final int HEXAGON_TEXT2_LAND_X = (int) AxisLayout.sharedLayout().convertToWidth(690);
	private final int HEXAGON_TEXT_Y_LAND = (int) AxisLayout.sharedLayout().convertToHeight(35);
	
	public IndicatorHexagon(Region pRegion,  Paint paintLine, Paint paintText)
	{
		super(pRegion);
		m_paintLine = paintLine;
		m_paintText = paintText;
		
		// Black pen for the outer border and for spokes that sit next to empty sectors.
		m_paintOutLine = new Paint();
		m_paintOutLine.setColor(Color.BLACK);
		
	}

	@Override
	public String GetIndicatorName()
	{
		return "육각형";
	}

	@Override
	public String GetIndicatorId()
	{
		return "50";
	}

	/**
	 * Only period 361 yields data. Any other period nulls m_arrData, so CalculateMaxMin reports
	 * CHART_UNUSED and DrawGraph returns early. A missing week or month set returns before
	 * m_arrColor is allocated.
	 */
	@Override
	public void Calculate()
	{
		int nSize = 0;
		switch(m_nRealTimePeriod) 
		{
		case 361:
			m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
			m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
			m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
			
			if(m_pWeekCandleData == null)
				return;
			
			nSize = m_pWeekCandleData.length;
			// Colour arrays are freshly allocated, so every bar reads 0 until the colour passes in
			// DrawGraph assign it.
			m_arrWeekColor = new int[nSize];
			m_weekArrData = Calculator.MoveAverage(m_pWeekCandleData, 4);
			m_weekArrData2 = Calculator.MoveAverage(m_pWeekCandleData, 3);
			
			
			if(m_pMonthCandleData == null)
				return;
			
			nSize = m_pMonthCandleData.length;
			m_arrMonthColor = new int[nSize]; 
			m_monthArrData = Calculator.MoveAverage(m_pMonthCandleData, 6);
			m_monthArrData2 = Calculator.MoveAverage(m_pMonthCandleData, 5);
			break;
		default:
			m_arrData = null;
			break;
		}
		
		if(m_arrData == null)
			return;
		
		nSize = m_arrData.length;
		m_arrColor = new int[nSize];
	}

	/**
	 * Takes the scale range from the 5-bar day average over the visible window [SIndex, EIndex),
	 * skipping CHART_UNUSED entries. If no entry qualifies, both ends become CHART_UNUSED.
	 */
	@Override
	public void CalculateMaxMin()
	{
		int EIndex = m_pRegion.GetBaseEIndex();
		int SIndex = m_pRegion.GetBaseSIndex();

		if(m_arrData == null)
		{
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		// Sentinels far outside normal prices; the check after the loop detects that no value
		// replaced them.
		m_nMax = -9.99999999E08;
		m_nMin = 9.99999999E08;
		
		for(int i = SIndex ; i < EIndex; i++)
		{
			// Stops at the end of the averages when the window runs past the data.
			if(m_arrData.length <= i)
				return;

			if(m_arrData[i] != ChartSymbol.CHART_UNUSED)
			{
				m_nMax =  Math.max(m_arrData[i],  m_nMax);
				m_nMin =  Math.min(m_arrData[i],  m_nMin);
			}
		}
		
		if(m_nMin == 9.99999999E08 || m_nMax == -9.99999999E08)
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
	}

	/**
	 * Draws only for period 361 and only when every week and month array exists. The colour passes
	 * rerun on each draw, then the landscape flag is read before either hexagon is positioned.
	 */
	@Override
	public void DrawGraph(Canvas pCanvas)
	{
		int EIndex = m_pRegion.GetBaseEIndex();
		int SIndex = m_pRegion.GetBaseSIndex();
		
		if(m_arrData == null)
			return;

		if(EIndex-SIndex <= 0)
			return;
		
		switch(m_nRealTimePeriod) 
		{
			case 361:
				if(m_pWeekCandleData == null ||
						m_pMonthCandleData == null ||
						m_arrWeekColor == null ||
						m_arrMonthColor == null ||
						m_weekArrData == null ||
						m_weekArrData2 == null ||
						m_monthArrData == null ||
						m_monthArrData2 == null)
					return;
				
				// The colour passes must precede both draw calls, because drawDayHexagon reads
				// m_arrColor and calculateLeftHexagon reads the last entry of all three colour
				// arrays.
				SetDayData();
				SetWeekData();
				SetMonthData();
				m_bIsLandScape = checkLandScape();
				drawDayHexagon(pCanvas);
				drawLongHexagon(pCanvas);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Colours each day bar against the open of the first bar of its month segment. A close above
	 * it is red unless the close is at or under the 5-bar average and the 4-bar average is not
	 * rising, which gives yellow. A close below it is blue unless the close is at or over the
	 * 5-bar average and the 4-bar average is rising, which gives yellow. An equal close is yellow.
	 */
	public void SetDayData()
	{
		ArrayList<Integer> arrBeginData = new ArrayList<>();
		getMonthBeginningData(arrBeginData, m_pCandleData);
		
		// With no date-prefix change in the data, no day bar is coloured.
		if(arrBeginData.size() < 1)
			return;
		
		// Bracketing with 0 and the array length makes each adjacent pair a half-open segment. For
		// example, starts at 12 and 30 with 45 bars become [0, 12, 30, 45], giving segments 0-11,
		// 12-29 and 30-44.
		if(arrBeginData.get(0) != 0)
			arrBeginData.add(0,0);
		
		if(arrBeginData.get(arrBeginData.size()-1) != m_pCandleData.length)
			arrBeginData.add(m_pCandleData.length);
		
		// Starting at 4 leaves bars 0-3 uncoloured at 0, and the first segment's bars are still
		// compared with bar 0's open. Each later segment starts where the previous one ended.
		int nCurrent = 4;
		float fNextValue = 0;
		for(int i = 0 ; i < arrBeginData.size() -1 ; i++)
		{
			// A segment ending before index 5 is skipped, and the start falls back to 4.
			if(arrBeginData.get(i+1) < nIndex_Day)
			{
				nCurrent = 4;
				continue;
			}
			
			fNextValue = m_pCandleData[arrBeginData.get(i)].m_nOpen;
			for(int j = nCurrent ; j < arrBeginData.get(i+1) ; j++)
			{
				if(m_pCandleData[j].m_nClose > fNextValue)
				{
					if(m_pCandleData[j].m_nClose> m_arrData[j] || m_arrData2[j] > m_arrData2[j-1])
						m_arrColor[j] = nColor_Red; 
					else
						m_arrColor[j] = nColor_Yellow;
				}
				else if(m_pCandleData[j].m_nClose < fNextValue)
				{
					if(m_pCandleData[j].m_nClose < m_arrData[j] ||
							m_arrData2[j] <= m_arrData2[j-1])
					{
						m_arrColor[j] = nColor_Blue;
					}
					else
					{
						m_arrColor[j] = nColor_Yellow;
					}
				}
				else
				{
					m_arrColor[j] = nColor_Yellow;
				}
			}
			
			nCurrent = arrBeginData.get(i+1);
		}
	}
	
	/**
	 * Colours each week bar from index 3 against what ChartDataUtils.getMonthOpen returns for its
	 * date. Above it, the bar is red unless the close is under the 4-week average and the 3-week
	 * average fell, which gives yellow. Below it, the bar is blue unless the close is over the
	 * 4-week average and the 3-week average rose, which gives yellow. An equal close is yellow.
	 */
	public void SetWeekData()
	{
		for(int i = 3 ; i < m_pWeekCandleData.length ; i++)
		{
			float fMonthData = ChartDataUtils.getMonthOpen(m_pMonthCandleData, m_pWeekCandleData[i].m_strDate);
			float fCurrentData = m_pWeekCandleData[i].m_nClose;
			float fPreData = m_pWeekCandleData[i-1].m_nClose;
			
			if(fCurrentData > fMonthData)
			{
				if(fCurrentData < m_weekArrData[i])
				{
					if(m_weekArrData2[i-1] > m_weekArrData2[i])
						m_arrWeekColor[i] = nColor_Yellow;
					else
						m_arrWeekColor[i] = nColor_Red;
				}
				else
					m_arrWeekColor[i] = nColor_Red;
			}
			else if(fCurrentData < fMonthData)
			{
				if(fCurrentData > m_weekArrData[i])
				{
					if(m_weekArrData2[i-1] < m_weekArrData2[i])
						m_arrWeekColor[i] = nColor_Yellow;
					else
						m_arrWeekColor[i] = nColor_Blue;
				}
				else
					m_arrWeekColor[i] = nColor_Blue;
			}
			else
			{
				m_arrWeekColor[i] = nColor_Yellow; 
			}
			
			// A blue or yellow week becomes red when the GetExceed level lies strictly between the
			// previous and current close. Example: previous close 100, level 105 and close 110
			// turn it red; a close of exactly 105 does not.
			float fHigh = ChartDataUtils.GetExceed(m_pWeekCandleData, i);
			m_nWeekHighClosePrice = fHigh;
			if((m_arrWeekColor[i] == nColor_Blue || m_arrWeekColor[i] == nColor_Yellow) && 
					fHigh > fPreData  && fHigh < fCurrentData)
			{
				m_arrWeekColor[i] = nColor_Red;
			}
		}
	}
	
	/**
	 * Colours month bars from index 6 by the slope of the 6-month average. When that average rises
	 * and the close is above it, the bar is red, except yellow when the 5-month average just
	 * peaked (up then down, or up, flat, down) or when the bar opened under that average and
	 * closed below its open. The falling case mirrors this with blue. A close on the other side of
	 * the average, or a flat average, gives yellow.
	 */
	public void SetMonthData()
	{
		for(int i = 6 ; i < m_pMonthCandleData.length ; i++)
		{
			if(m_monthArrData[i] > m_monthArrData[i-1])
			{
				if(m_pMonthCandleData[i].m_nClose >  m_monthArrData[i])
				{
					if(((m_monthArrData2[i-2] < m_monthArrData2[i-1]  && m_monthArrData2[i-1] > m_monthArrData2[i]) ||
							(m_monthArrData2[i-3] < m_monthArrData2[i-2]  && m_monthArrData2[i-2] == m_monthArrData2[i-1]
									&& m_monthArrData2[i-1] > m_monthArrData2[i])))
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else if(m_pMonthCandleData[i].m_nOpen < m_monthArrData2[i] &&
							m_pMonthCandleData[i].m_nOpen > m_pMonthCandleData[i].m_nClose)
						m_arrMonthColor[i] = nColor_Yellow;
					else
						m_arrMonthColor[i] = nColor_Red;
				}
				else
					m_arrMonthColor[i] = nColor_Yellow;
			}
			else if(m_monthArrData[i] < m_monthArrData[i-1])
			{
				if(m_pMonthCandleData[i].m_nClose < m_monthArrData[i])
				{
					if(((m_monthArrData2[i-2] > m_monthArrData2[i-1]  && m_monthArrData2[i-1] < m_monthArrData2[i]) ||
							(m_monthArrData2[i-3] > m_monthArrData2[i-2]  && m_monthArrData2[i-2] == m_monthArrData2[i-1]
									&& m_monthArrData2[i-1] < m_monthArrData2[i])))
						m_arrMonthColor[i] = nColor_Yellow;
					else if(m_pMonthCandleData[i].m_nOpen > m_monthArrData2[i] &&
							m_pMonthCandleData[i].m_nOpen < m_pMonthCandleData[i].m_nClose)
						m_arrMonthColor[i] = nColor_Yellow;
					else
						m_arrMonthColor[i] = nColor_Blue;
				}
				else
					m_arrMonthColor[i] = nColor_Yellow;
			}
			else
			{
				m_arrMonthColor[i] = nColor_Yellow; 
			}
			
			// A blue or yellow month turns red when the previous bar fell, this bar rose and
			// closed over the 6-month average, and the two closes straddle the GetExceed level
			// (previous below, current above).
			if(m_arrMonthColor[i] == nColor_Blue ||  m_arrMonthColor[i] == nColor_Yellow)
			{
				if(	m_pMonthCandleData[i-1].m_nClose < m_pMonthCandleData[i-1].m_nOpen &&
						m_pMonthCandleData[i].m_nClose > m_pMonthCandleData[i].m_nOpen &&
								m_pMonthCandleData[i].m_nClose > m_monthArrData[i])
				{
					float fHigh = ChartDataUtils.GetExceed(m_pMonthCandleData, i);
					m_nMonthHighClosePrice = fHigh;
					if(	m_pMonthCandleData[i-1].m_nClose < fHigh &&
						m_pMonthCandleData[i].m_nClose > fHigh)
						m_arrMonthColor[i] = nColor_Red;
				}
			}	
		}
	}
	
	private void drawDayHexagon(Canvas pCanvas)
	{
		// With fewer than 20 day bars the score stays 0. Otherwise the last bar is scored; the
		// scoring reads up to 18 bars behind it, which this threshold covers.
		if(m_iCandleCount < 20)
			m_nCurrentHexStat = 0;
		else
		{
			m_nCurrentHexStat = calculateRightHexagon(m_iCandleCount-1);
			
			calculateRightHexagon(m_iCandleCount-2);	
		}

		m_nPreHexCnt = 0;
		// Turns the score into the six right-hand flags before they go to drawHexagonePath.
		calculateRightHexagon();
		if(m_bIsLandScape)
		{	
			// The first label sits over the left hexagon and the second over the right one.
			pCanvas.drawText("장기", HEXAGON_TEXT1_LAND_X, HEXAGON_TEXT_Y_LAND, m_paintText);
			pCanvas.drawText("단기", HEXAGON_TEXT2_LAND_X, HEXAGON_TEXT_Y_LAND, m_paintText);
			// Flags are passed in 6-to-1 order, matching the parameter list.
			drawHexagonePath(pCanvas, RIGHT_HEXAGON_X_LAND, HEXAGON_Y, m_nArea6, m_nArea5, m_nArea4, m_nArea3, m_nArea2, m_nArea1);
		}
		else
		{
			pCanvas.drawText("장기", HEXAGON_TEXT1_X, HEXAGON_TEXT_Y, m_paintText);
			pCanvas.drawText("단기", HEXAGON_TEXT2_X, HEXAGON_TEXT_Y, m_paintText);
			drawHexagonePath(pCanvas, RIGHT_HEXAGON_X, HEXAGON_Y, m_nArea6, m_nArea5, m_nArea4, m_nArea3, m_nArea2, m_nArea1);
		}

	}

	/**
	 * Returns true only when the push value under "CHART_VIEW_GBN" equals "L"; any other value
	 * selects the portrait positions.
	 */
	private boolean checkLandScape()
	{		
		String nGo = MainActivity.getMainInterface().getListener().getPushData("CHART_VIEW_GBN");
		if(nGo.equals("L"))
			return true;
		else 
			return false;
	}

	private void drawLongHexagon(Canvas pCanvas)
	{
		// Reads the last entry of each colour array, so it depends on the colour passes having run
		// this draw.
		calculateLeftHexagon();
		if(m_bIsLandScape)
		{	
			drawHexagonePath(pCanvas, HEXAGON_X_LAND,  HEXAGON_Y, m_nLongArea6, m_nLongArea5, m_nLongArea4, m_nLongArea3, m_nLongArea2, m_nLongArea1);
		}
		else
		{
			drawHexagonePath(pCanvas, HEXAGON_X,  HEXAGON_Y, m_nLongArea6, m_nLongArea5, m_nLongArea4, m_nLongArea3, m_nLongArea2, m_nLongArea1);
		}
	}

	// Long-term hexagon: the latest day, week and month colours fill two areas each
	private void calculateLeftHexagon()
	{
		// Blue fills both sectors of a pair, and yellow fills only the first. Red, or an unset 0,
		// leaves both empty. The same rule repeats for week (3-4) and month (5-6).
		int nDayLast = m_pCandleData.length - 1;
		if(m_arrColor[nDayLast] == nColor_Blue)
		{
			m_nLongArea1 = 1;
			m_nLongArea2 = 1;
		}
		else if(m_arrColor[nDayLast] == nColor_Yellow)
		{
			m_nLongArea1 = 1;
			m_nLongArea2 = 0;
		}
		else
		{
			m_nLongArea1 = 0;
			m_nLongArea2 = 0;
		}
		
		int nWeekLast = m_pWeekCandleData.length - 1;
		if(m_arrWeekColor[nWeekLast] == nColor_Blue)
		{
			m_nLongArea3 = 1;
			m_nLongArea4 = 1;
		}
		else if(m_arrWeekColor[nWeekLast] == nColor_Yellow)
		{
			m_nLongArea3 = 1;
			m_nLongArea4 = 0;
		}
		else
		{
			m_nLongArea3 = 0;
			m_nLongArea4 = 0;
		}
		
		int nMonthLast = m_pMonthCandleData.length - 1;
		if(m_arrMonthColor[nMonthLast] == nColor_Blue)
		{
			m_nLongArea5 = 1;
			m_nLongArea6 = 1;
		}
		else if(m_arrMonthColor[nMonthLast] == nColor_Yellow)
		{
			m_nLongArea5 = 1;
			m_nLongArea6 = 0;
		}
		else
		{
			m_nLongArea5 = 0;
			m_nLongArea6 = 0;
		}
	}
		
	/**
	 * Builds six triangles around centre p3: sector 1 upper right (p8, p1), 2 right, 3 lower
	 * right, 4 lower left, 5 left and 6 upper left (p1, p2). Scores 1 to 6 therefore fill
	 * clockwise from the top. Flagged sectors fill blue and the others white, then the edges are
	 * stroked.
	 */
	private void drawHexagonePath(Canvas pCanvas, int nLeft, int nTop, int nArea6, int nArea5, int nArea4, int nArea3, int nArea2, int nArea1)
	{	
		// p1 is the top tip, and p2 and p4 are the same upper-left corner. p3 is the centre, p5
		// the lower-left corner, p6 the bottom tip, p7 the lower-right corner and p8 the
		// upper-right corner; the badge is 40 by 40 layout units.
		Point p1 = new Point(nLeft + HEXAGON_WIDTH,nTop);
		Point p2 = new Point(nLeft,nTop + HEXAGON_HEIGHT1);
		Point p3 = new Point(nLeft + HEXAGON_WIDTH,nTop + HEXAGON_HEIGHT2);
				
		Point p4 = new Point(nLeft,nTop + HEXAGON_HEIGHT1);
		Point p5 = new Point(nLeft,nTop + HEXAGON_HEIGHT3);
		Point p6 = new Point(nLeft + HEXAGON_WIDTH,nTop + HEXAGON_HEIGHT4);
		
		Point p7 = new Point(nLeft + HEXAGON_WIDTH_DOUBLE,nTop + HEXAGON_HEIGHT3);
		Point p8 = new Point(nLeft + HEXAGON_WIDTH_DOUBLE,nTop + HEXAGON_HEIGHT1);
		
		Path path = new Path();
		
		pCanvas.drawARGB(0, 0, 0, 0);
		path.moveTo(p1.x, p1.y);
		path.lineTo(p2.x, p2.y);
		path.lineTo(p3.x, p3.y);
		
		if(nArea6 == 1)
			m_Paint.setColor(Color.BLUE);
		else
			m_Paint.setColor(Color.WHITE);
		

		pCanvas.drawPath(path, m_Paint);
		
		path.reset();
		// Resetting restores the default fill style and clears the colour, so each triangle is
		// painted solid in only its own colour.
		m_Paint.reset();
		
		path.moveTo(p3.x, p3.y);
		path.lineTo(p4.x, p4.y);
		path.lineTo(p5.x, p5.y);
		
		if(nArea5 == 1)
			m_Paint.setColor(Color.BLUE);
		else
			m_Paint.setColor(Color.WHITE);
		
		pCanvas.drawPath(path, m_Paint);
		
		path.reset();
		m_Paint.reset();
		
		path.moveTo(p3.x, p3.y);
		path.lineTo(p5.x, p5.y);
		path.lineTo(p6.x, p6.y);
		
		if(nArea4 == 1)
			m_Paint.setColor(Color.BLUE);
		else
			m_Paint.setColor(Color.WHITE);
		
		pCanvas.drawPath(path, m_Paint);
		
		path.reset();
		m_Paint.reset();
		
		path.moveTo(p3.x, p3.y);
		path.lineTo(p6.x, p6.y);
		path.lineTo(p7.x, p7.y);
		
		if(nArea3 == 1)
			m_Paint.setColor(Color.BLUE);
		else
			m_Paint.setColor(Color.WHITE);
		
		pCanvas.drawPath(path, m_Paint);
		
		path.reset();
		m_Paint.reset();
		
		path.moveTo(p3.x, p3.y);		
		path.lineTo(p7.x, p7.y);
		path.lineTo(p8.x, p8.y);
		
		if(nArea2 == 1)
			m_Paint.setColor(Color.BLUE);
		else
			m_Paint.setColor(Color.WHITE);
		
		pCanvas.drawPath(path, m_Paint);

		path.reset();
		m_Paint.reset();
		
		path.moveTo(p3.x, p3.y);
		path.lineTo(p8.x, p8.y);
		path.lineTo(p1.x, p1.y);
		
		if(nArea1 == 1)
			m_Paint.setColor(Color.BLUE);
		else
			m_Paint.setColor(Color.WHITE);
		
		pCanvas.drawPath(path, m_Paint);
		path.close();
		m_Paint.reset();
		
		// White pen for spokes beside blue sectors.
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		
		// Outer edges are always black. Each spoke is white beside a filled sector and black
		// otherwise. Shared spokes are drawn twice, so the later sector's choice stays: p2-p3
		// follows sector 5 and p1-p3 follows sector 1. With score 1, only spokes p1-p3 and p8-p3
		// end up white.
		pCanvas.drawLine(p1.x, p1.y, p2.x, p2.y, m_paintOutLine);
		
		if(nArea6 == 1)
		{
			pCanvas.drawLine(p2.x, p2.y, p3.x, p3.y, paint);
			pCanvas.drawLine(p1.x, p1.y, p3.x, p3.y, paint);
		}
		else
		{
			pCanvas.drawLine(p2.x, p2.y, p3.x, p3.y, m_paintOutLine);
			pCanvas.drawLine(p1.x, p1.y, p3.x, p3.y, m_paintOutLine);
		}
		pCanvas.drawLine(p2.x, p2.y, p5.x, p5.y, m_paintOutLine);
		if(nArea5 == 1)
		{
			pCanvas.drawLine(p2.x, p2.y, p3.x, p3.y, paint);
			pCanvas.drawLine(p5.x, p5.y, p3.x, p3.y, paint);
		}
		else
		{
			pCanvas.drawLine(p2.x, p2.y, p3.x, p3.y, m_paintOutLine);
			pCanvas.drawLine(p5.x, p5.y, p3.x, p3.y, m_paintOutLine);
		}
		pCanvas.drawLine(p5.x, p5.y, p6.x, p6.y, m_paintOutLine);
		if(nArea4 == 1)
		{
			pCanvas.drawLine(p5.x, p5.y, p3.x, p3.y, paint);
			pCanvas.drawLine(p6.x, p6.y, p3.x, p3.y, paint);
		}
		else
		{
			pCanvas.drawLine(p5.x, p5.y, p3.x, p3.y, m_paintOutLine);
			pCanvas.drawLine(p6.x, p6.y, p3.x, p3.y, m_paintOutLine);
		}
		pCanvas.drawLine(p7.x, p7.y, p6.x, p6.y, m_paintOutLine);
		if(nArea3 == 1)
		{
			pCanvas.drawLine(p3.x, p3.y, p6.x, p6.y, paint);
			pCanvas.drawLine(p3.x, p3.y, p7.x, p7.y, paint);
		}
		else
		{
			pCanvas.drawLine(p3.x, p3.y, p6.x, p6.y, m_paintOutLine);
			pCanvas.drawLine(p3.x, p3.y, p7.x, p7.y, m_paintOutLine);
		}
		pCanvas.drawLine(p7.x, p7.y, p8.x, p8.y, m_paintOutLine);
		if(nArea2 == 1)
		{
			pCanvas.drawLine(p3.x, p3.y, p7.x, p7.y, paint);
			pCanvas.drawLine(p8.x, p8.y, p3.x, p3.y, paint);
		}
		else
		{
			pCanvas.drawLine(p3.x, p3.y, p7.x, p7.y, m_paintOutLine);
			pCanvas.drawLine(p8.x, p8.y, p3.x, p3.y, m_paintOutLine);
		}
		pCanvas.drawLine(p8.x, p8.y, p1.x, p1.y, m_paintOutLine);
		if(nArea1 == 1)
		{
			pCanvas.drawLine(p8.x, p8.y, p3.x, p3.y, paint);
			pCanvas.drawLine(p1.x, p1.y, p3.x, p3.y, paint);
		}
		else
		{
			pCanvas.drawLine(p8.x, p8.y, p3.x, p3.y, m_paintOutLine);
			pCanvas.drawLine(p1.x, p1.y, p3.x, p3.y, m_paintOutLine);
		}
	}
	
	// Short-term hexagon: the current state (0-6) fills that many areas
	private void calculateRightHexagon()
	{
		// Any value outside 0-6 hits default and keeps the flags from the previous draw.
		switch(m_nCurrentHexStat)
		{
		case 0:
			m_nArea6 = 0;
			m_nArea5 = 0;
			m_nArea4 = 0;
			m_nArea3 = 0;
			m_nArea2 = 0;
			m_nArea1 = 0;
			break;
		case 1:
			m_nArea6 = 0;
			m_nArea5 = 0;
			m_nArea4 = 0;
			m_nArea3 = 0;
			m_nArea2 = 0;
			m_nArea1 = 1;
			break;
		case 2:
			m_nArea6 = 0;
			m_nArea5 = 0;
			m_nArea4 = 0;
			m_nArea3 = 0;
			m_nArea2 = 1;
			m_nArea1 = 1;
			break;
		case 3:
			m_nArea6 = 0;
			m_nArea5 = 0;
			m_nArea4 = 0;
			m_nArea3 = 1;
			m_nArea2 = 1;
			m_nArea1 = 1;
			break;
		case 4:
			m_nArea6 = 0;
			m_nArea5 = 0;
			m_nArea4 = 1;
			m_nArea3 = 1;
			m_nArea2 = 1;
			m_nArea1 = 1;
			break;
		case 5:
			m_nArea6 = 0;
			m_nArea5 = 1;
			m_nArea4 = 1;
			m_nArea3 = 1;
			m_nArea2 = 1;
			m_nArea1 = 1;
			break;
		case 6:
			m_nArea6 = 1;
			m_nArea5 = 1;
			m_nArea4 = 1;
			m_nArea3 = 1;
			m_nArea2 = 1;
			m_nArea1 = 1;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rules are checked in ascending order and each match overwrites the result, so the score is
	 * the highest-numbered rule that holds. Example: a bar meeting only rules 2 and 5 scores 5 and
	 * fills five sectors.
	 */
	private int calculateRightHexagon(int position)
	{
		int nResult = 0;
		float fCanddleClose = m_pCandleData[position].m_nClose;
		float fCanddleWhiteOpen = m_pCandleData[position-1].m_nOpen;
		float fCanddleWhiteClose = m_pCandleData[position-1].m_nClose;
		
		// Rule 1 holds for a yellow bar, for m_fDiffPer at or below -7.0, or for a big-bodied
		// previous bar followed by a close under both its open and close.
		if(m_arrColor[position] == nColor_Yellow || m_fDiffPer <= -7.0
				|| (CalcCanddleHeight(position-1) && fCanddleClose < fCanddleWhiteOpen && fCanddleClose < fCanddleWhiteClose))
			nResult = 1;
		else
			nResult = 0;
		
		// Rule 2 holds for a blue bar, or for a close under the most recent closing trough found
		// by CalcValley.
		if(m_arrColor[position] == nColor_Blue || CalcValley(position))
			nResult = 2;

		// Rule 3 holds for a blue bar with a falling 5-bar average and the close under it.
		if(m_arrColor[position] == nColor_Blue)
		{
			if(m_arrData[position] < m_arrData[position-1])
			{
				if( fCanddleClose < m_arrData[position] )
					nResult = 3;
			}
		}

		// Rule 4 holds when an earlier high exceeds the recent high, the 5-bar average turns down,
		// and the close is under that average.
		if( CalcDoublePeak(position) &&
			fCanddleClose < m_arrData[position])			
		{
				nResult = 4;
		}

		// Rule 5 holds for a falling 20-bar average with the close under it.
		if(m_arrData20[position] < m_arrData20[position-1])
		{
			if( fCanddleClose < m_arrData20[position] )
				nResult = 5;
		}

		// Rule 6 holds for a close under the latest 5-bar-average trough while the 20-bar average
		// falls, or for a close at or below m_fLower.
		if((CalcValleyPMA(position) && m_arrData20[position] < m_arrData20[position-1])
				|| fCanddleClose <= m_fLower)
		{
			nResult = 6;
		}
		
		return nResult;
	}
	
	/**
	 * Returns true when bar i's body (|close - open|, truncated to int) is at least twice the
	 * largest body of the five bars before it. For i under 5, the range is bars i down to 1
	 * instead. Example: prior bodies 3, 5, 2, 4 and 1 give a limit of 10, so a body of 12
	 * qualifies and 9 does not.
	 */
	private boolean CalcCanddleHeight(int i)
	{
		boolean fResult = false;
		int nCanddleHeightmax = 0;
		if(i<5)
		{
			for(int j = i ; j > 0 ; j--)
			{
				int nPreCanddle = (int )Math.abs(m_pCandleData[j].m_nClose - m_pCandleData[j].m_nOpen);
				
				if(nCanddleHeightmax < nPreCanddle)
					nCanddleHeightmax = nPreCanddle;
				
			}
		}
		else
		{
			for(int j = i -5 ; j < i ; j++)
			{
				int nPreCanddle = (int) Math.abs(m_pCandleData[j].m_nClose - m_pCandleData[j].m_nOpen);
				
				if(nCanddleHeightmax < nPreCanddle)
					nCanddleHeightmax =  nPreCanddle;
			}
		}
		nCanddleHeightmax = nCanddleHeightmax *2;
		
		int nCurrentCanddle = (int) Math.abs(m_pCandleData[i].m_nClose - m_pCandleData[i].m_nOpen);
		if(nCanddleHeightmax <= nCurrentCanddle)
			fResult = true;
		
		return fResult;
	}

	/**
	 * fHigh is the highest close of bars i-4..i, and fLow, despite its name, is the highest close
	 * of bars i-9..i-5. The result is true when that earlier high is above the recent one and the
	 * 5-bar average turned down after a peak at i-1, or after a flat top at i-2..i-1.
	 */
	private boolean CalcDoublePeak(int i)
	{
		boolean fResult = false;

		float fHigh = m_pCandleData[i].m_nClose;
		for(int j = i-1; j > i-5; j--)
		{
			if(fHigh < m_pCandleData[j].m_nClose)
				fHigh = m_pCandleData[j].m_nClose;
		}
		
		float fLow = m_pCandleData[i-5].m_nClose;
		for(int j = i-6; j > i-10; j--)
		{
			if(fLow < m_pCandleData[j].m_nClose)
				fLow = m_pCandleData[j].m_nClose;
		}		
		
		if(fLow > fHigh)
		{
			if(m_arrData[i] < m_arrData[i-1] && m_arrData[i-1] > m_arrData[i-2])
				fResult = true;
			else if(m_arrData[i] < m_arrData[i-1] && m_arrData[i-1] == m_arrData[i-2] && m_arrData[i-2] > m_arrData[i-3])
				fResult = true;
		}
			return fResult;
	}
	
	/**
	 * Walks back up to 16 steps from i, looking for a trough at j-1. That is either a close below
	 * both neighbours, or a two-bar flat bottom at j-1 and j-2 lower than j-3, with bar j above
	 * it. fLow keeps the trough close, or bar i-16's close if none is found. The result is true
	 * when bar i closes under it. Reads back to index i-18, so i must be at least 18.
	 */
	private boolean CalcValley(int i)
	{
		boolean fResult = false;
		float fHigh = m_pCandleData[i].m_nClose;
		float fLow = 0;
		for(int j = i; j > i-16; j--)
		{
			float fMiddle = m_pCandleData[j].m_nClose;
			fLow = m_pCandleData[j-1].m_nClose;
			
			float fLow1 = m_pCandleData[j-2].m_nClose;
			float fLow2 = m_pCandleData[j-3].m_nClose;
			
			if(fMiddle > fLow && fLow < fLow1)			
				break;
			else if(fMiddle > fLow && fLow == fLow1 && fLow1 < fLow2)
				break;
		}

		if(fHigh<fLow)
			fResult = true;

		return fResult;
	}
	
	/**
	 * Same walk as CalcValley but over the 5-bar average; the trough value found is compared with
	 * bar i's close.
	 */
	private boolean CalcValleyPMA(int i)
	{
		boolean fResult = false;
		float fHigh = m_pCandleData[i].m_nClose;
		float fLow = 0;
		for(int j = i; j > i-16; j--)
		{
			float fMiddle = m_arrData[j];
			fLow = m_arrData[j-1];
			
			float fLow1 = m_arrData[j-2];
			float fLow2 = m_arrData[j-3];
			
			if(fMiddle > fLow && fLow < fLow1)			
				break;
			else if(fMiddle > fLow && fLow == fLow1 && fLow1 < fLow2)
				break;
		}

		if(fHigh<fLow)
			fResult = true;

		return fResult;
	}
	
	/**
	 * Adds index i+1 whenever the first six characters of bar i's date differ from bar i+1's,
	 * marking the first bar after each prefix change. Bars with a null date are skipped, and the
	 * last bar is only ever compared as the right neighbour.
	 */
	private void getMonthBeginningData(ArrayList<Integer> arrBeginData, CandleData[] pData)
	{
		for(int i = 0; i < pData.length - 1 ; i++)
		{
			if(pData[i].m_strDate != null)
			{
				String strDate = pData[i].m_strDate.substring(0, 6);
				if(!strDate.equals(pData[i+1].m_strDate.substring(0, 6)))
				{
					arrBeginData.add(i+1);				
				}
			}
		}
	}
	
	@Override
	public Paint GetPaint()
	{
		return m_paintLine;
	}
	
	/**
	 * Returns the open of the first month candle whose date shares its first six characters with
	 * strDate. It returns 0 when strDate is null or nothing matches.
	 */
	private float getMonthStartPrice(String strDate)
	{
		float fResult = 0f;
		
		if(strDate == null)
			return fResult;
		
		for(CandleData data : m_pMonthCandleData)
		{
			String strYM = data.m_strDate.substring(0, 6);
			if(strYM.equals(strDate.substring(0, 6)))
			{
				fResult = data.m_nOpen;
				break;
			}
		}		
		return fResult;
	}
}
