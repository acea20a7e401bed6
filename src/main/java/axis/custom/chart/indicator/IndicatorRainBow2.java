/*
 * Fills the area between two moving averages of the candle data with semi-transparent colour, red
 * or blue depending on which average is higher, and switches colour at each point where they
 * cross. Calculate builds both averages. CalculateMaxMin sets the value range from the first
 * average over the visible bars. DrawGraph calls SetPath1 to turn both averages into interleaved
 * x,y pixel arrays. It then calls SetPath2 to find the crossings, whose points come from
 * getMiddlePoint, and fills one closed quadratic path per stretch between crossings. Pixel scaling
 * reads m_nMin and m_nMax, so Calculate and CalculateMaxMin must run before DrawGraph, and
 * DrawGraph clears the averages it used.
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

public class IndicatorRainBow2 extends IndicatorBase{
	/**
	 * Number of labelled grid lines DrawTick draws above the minimum; the value range is split
	 * into this many equal steps.
	 */
	protected int iBoundary = 3;
	private Paint m_paintText;
	private Paint m_paintGrid;
	private float[] m_arrData1;
	private float[] m_arrData2;
	
	/**
	 * Pixel outline of the first average as x,y pairs, filled by SetPath1 and returned by
	 * GetArrData; point k of m_arrData22 pairs with the entry m_nStart1 further along here.
	 */
	private float[] m_arrData11;
	private float[] m_arrData22; 
	private int m_nPeriod1;
	private int m_nPeriod2;
	
	private Paint m_paintLine;
	private Path m_Path;

	
	private Paint m_paintTitle;
	/**
	 * Offset added to every m_arrData11 index so that its entries line up with m_arrData22;
	 * SetPath1 sets it to the difference of the two array lengths.
	 */
	private int m_nStart1;
	private boolean[] m_bPlus;

	public IndicatorRainBow2(Region region, Paint paintPrice, Paint paintText, 
			Paint paintGrid, int nPeriod1, int nDelta1, int nDelta2) {
		super(region);
		m_paintText = paintText;
		m_paintGrid = paintGrid;
		m_nPeriod1 = nPeriod1;
		// The second period adds the product of the two deltas to the first, for example 10 + 2*5
		// = 20; SetIndicatorIndex uses the same formula.
		m_nPeriod2 = nPeriod1 + nDelta1 * nDelta2;
		
		m_paintLine = new Paint();
		// ARGB colour with alpha 0x88, so the band stays see-through; DrawGraph resets the colour
		// before each fill.
		m_paintLine.setColor(0x88ff0000);
		m_paintLine.setStyle(Paint.Style.FILL);
		m_Path = new Path();	
		
		m_paintTitle = paintText;
	}

	@Override
	public void Calculate() {
		m_arrData1 = Calculator.MoveAverage(m_pCandleData, m_nPeriod1);
		m_arrData2 = Calculator.MoveAverage(m_pCandleData, m_nPeriod2);
	}

	@Override
	public void CalculateMaxMin() {
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		
		if(m_arrData1 == null){
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}
		// Sentinels that any usable value replaces. Only the first average sets the range, and
		// SetPath1 scales the second average with this same range.
		m_nMin = 999999999;
		m_nMax = -999999999;
		for (int i = nSIndex ; i <nEIndex ; i++) {
			if(m_arrData1[i]!= ChartSymbol.CHART_UNUSED){
				m_nMax = Math.max(m_arrData1[i], m_nMax);
				m_nMin = Math.min(m_arrData1[i], m_nMin);
			}
			
		}
		if(m_nMin == 999999999 || m_nMax == -999999999){
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
	}

	@Override
	public float[] GetArrData() {
		return m_arrData11;
	}
	
	@Override
	public void DrawGraph(Canvas canvas) {
		// Starting from empty arrays means that when SetPath1 returns early, the no-crossing
		// branch fails its length check and SetPath2 has nothing to loop over.
		m_arrData11 = new float[0];
		m_arrData22 = new float[0];
		
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		if (m_arrData1 ==null || nEIndex - nSIndex <= 0) {
			return;
		}
		
		if(m_arrData1 == null)
			return ;
		ArrayList<Point> arrPoints = new ArrayList<>();
		ArrayList<Integer> arrBreak = new ArrayList<>();

		// Must run before SetPath2, which reads m_arrData11, m_arrData22 and m_nStart1.
		SetPath1();
		
		SetPath2(m_arrData11,m_arrData22, arrPoints,arrBreak);
		
		//첫번째 기준이 마이너스면 어캄
		if(arrBreak.size() != 0 && arrBreak.get(0) == 1) {
			// A break at index 1 means the averages touch at the very first point, where the band
			// already starts, so the break and its point are dropped together to keep both lists
			// aligned.
			arrBreak.remove(0);
			arrPoints.remove(0);
		}
		boolean bPlus = true;
		//교차점이 하나도 없는 경우
		if(arrBreak.size() == 0 && m_arrData11.length >0) {

			// The outline runs forward along the second average, with each point as the control
			// and the next as the end of a quadTo, then crosses to the first average's last point
			// and returns along it.
			m_Path.moveTo(m_arrData11[m_nStart1], m_arrData22[1]);
			for (int i = 0; i < m_arrData22.length -2; i+=2) {
				m_Path.quadTo(m_arrData11[m_nStart1 + i], m_arrData22[i + 1],
						m_arrData11[m_nStart1 + i + 2] , m_arrData22[i + 3]);
				
			}
			m_Path.quadTo(m_arrData11[m_nStart1 + m_arrData22.length-2], m_arrData22[m_arrData22.length-1], 
					m_arrData11[m_nStart1 + m_arrData22.length - 2], m_arrData11[m_nStart1 + m_arrData22.length - 1]);
			for (int i = 2*(m_arrData22.length/2-1); i >=2; i-=2) {
				m_Path.quadTo(m_arrData11[m_nStart1 + i], m_arrData11[i + 1 + m_nStart1],
						m_arrData11[m_nStart1 + i - 2] , m_arrData11[m_nStart1 + i - 2 + 1]);
				
			}
			// Screen y grows downward, so a smaller y in m_arrData22 means the second average is
			// higher and the fill is blue; otherwise it is red. If the last points are equal, the
			// point before decides.
			if(m_arrData22[m_arrData22.length-1] == m_arrData11[m_nStart1+m_arrData22.length -1]) {
				if(m_arrData22[m_arrData22.length-3] < m_arrData11[m_nStart1+m_arrData22.length -3]) {
					m_paintLine.setColor(0x880000FF);
				}else {
					m_paintLine.setColor(0x88FF0000);
				}
			}else if( m_arrData22[m_arrData22.length-1] < m_arrData11[m_nStart1+m_arrData22.length -1]) {
				m_paintLine.setColor(0x880000FF);
			}else {
				m_paintLine.setColor(0x88FF0000);
			}
			canvas.drawPath(m_Path, m_paintLine);
			
			m_Path.reset();
		}else if(arrBreak.size() != 0) {
			// Point index where the current stretch begins; it moves to each crossing in turn.
			int slow =0;
			// Same colour rule, tested at the first point: if m_arrData22[1] is 200 px and the
			// first average's y is 250 px, bPlus becomes false and the first stretch fills blue.
			if(m_arrData22[1] == m_arrData11[m_nStart1+1]) {
				if(m_arrData22[3] < m_arrData11[m_nStart1+3]) {
					bPlus = false;
				}
			}else if(m_arrData22[1] < m_arrData11[m_nStart1+1]) {
				bPlus = false;
			}
		
			// Each pass fills one closed stretch ending at crossing j. It starts at the previous
			// crossing or the band start, runs along the second average to the break, goes to the
			// crossing point, then returns along the first average to point slow.
			for (int j = 0; j < arrBreak.size(); j++) {
				//첫 교차점이 아닌 경우
				if(j!=0) 
					m_Path.moveTo(arrPoints.get(j-1).x, arrPoints.get(j-1).y);
				else 
					m_Path.moveTo( m_arrData11[m_nStart1], m_arrData22[1]);
					
					// Breaks are odd y indices, so (break-1)/2 gives a point index: break 7 is
					// point 3, the first point after a crossing between points 2 and 3.
					for (int i = slow; i < (arrBreak.get(j)-1)/2; i++) {
						m_Path.quadTo(m_arrData11[i*2 + m_nStart1], m_arrData22[i*2 + 1],
								m_arrData11[i*2+2 +m_nStart1] , m_arrData22[i*2+2 + 1]);
						
					}
					// Equal values mark a touch recorded by SetPath2, where the crossing is the
					// data point itself; otherwise the curve bends through the point two indices
					// back.
					if(m_arrData11[m_nStart1+arrBreak.get(j)] == m_arrData22[arrBreak.get(j)]) {
						
						m_Path.quadTo(m_arrData11[arrBreak.get(j) -1+m_nStart1], m_arrData22[arrBreak.get(j)], 
								arrPoints.get(j).x, arrPoints.get(j).y);
						m_Path.quadTo(arrPoints.get(j).x, arrPoints.get(j).y,  
								m_arrData11[m_nStart1+arrBreak.get(j) -1], m_arrData11[m_nStart1+arrBreak.get(j) ]);
					}else {
						m_Path.quadTo(m_arrData11[arrBreak.get(j) -3+m_nStart1], m_arrData22[arrBreak.get(j)-2], 
								arrPoints.get(j).x, arrPoints.get(j).y);
						m_Path.quadTo(arrPoints.get(j).x, arrPoints.get(j).y,  
								m_arrData11[m_nStart1+arrBreak.get(j) -3], m_arrData11[m_nStart1+arrBreak.get(j) -2]);
					}
					
					for (int i = (arrBreak.get(j)-1)/2 ; i > slow ; i--) {
						m_Path.quadTo(m_arrData11[i*2 +m_nStart1], m_arrData11[i*2+1 +m_nStart1],
								 m_arrData11[ (i-1)*2 +m_nStart1], m_arrData11[ (i-1)*2+1 +m_nStart1] );
					}
					
					
					if (bPlus == false) {
						m_paintLine.setColor(0x880000FF);
					} else {
						m_paintLine.setColor(0x88FF0000);
					}
					// Each crossing swaps which average is on top, so the next stretch takes the
					// other colour.
					bPlus = !bPlus;
					canvas.drawPath(m_Path, m_paintLine);
					m_Path.reset();
					
					slow = (arrBreak.get(j)-1)/2 ;
					
			}
			
			
			// The final stretch runs from the last crossing to the right edge, is built the same
			// way, and uses the colour left after the last flip.
			m_Path.moveTo(arrPoints.get(arrPoints.size() -1).x, arrPoints.get(arrPoints.size() -1).y);
			// arrBreak and arrPoints are added to and trimmed together, so the last point's index
			// also selects the last break.
			m_Path.quadTo(arrPoints.get(arrPoints.size() -1).x, arrPoints.get(arrPoints.size() -1).y, 
					m_arrData11[m_nStart1+arrBreak.get(arrPoints.size() -1) -1], 
					m_arrData22[arrBreak.get(arrPoints.size() -1)]);
			for (int i = (arrBreak.get(arrBreak.size()-1)-1)/2 ;  i < m_arrData22.length/2-1 ; i+=1) {
				m_Path.quadTo(m_arrData11[i*2 +m_nStart1], m_arrData22[i*2+1], 
						m_arrData11[i*2+2+m_nStart1] , m_arrData22[i*2+3] );
				
			}
			
			m_Path.quadTo(m_arrData11[m_arrData11.length-2], m_arrData22[m_arrData22.length-1] , 
					m_arrData11[m_nStart1 + m_arrData22.length-2] , m_arrData11[m_nStart1 + m_arrData22.length-1]);
			
			for (int i = 2*(m_arrData22.length/2-1); i > 2*((arrBreak.get(arrBreak.size()-1)-1)/2) ; i-=2) {
				
				
				m_Path.quadTo(m_arrData11[i +m_nStart1], m_arrData11[i +m_nStart1+1 ],
						 m_arrData11[i-2 +m_nStart1] , m_arrData11[i-2 +m_nStart1+1] );
				
			}
			
			m_Path.quadTo(m_arrData11[m_nStart1+arrBreak.get(arrBreak.size() -1)-1], m_arrData11[m_nStart1 + arrBreak.get(arrBreak.size() -1)], 
					arrPoints.get(arrPoints.size() -1).x, arrPoints.get(arrPoints.size() -1).y );
		
			
			
			if (bPlus == false) {
				m_paintLine.setColor(0x880000FF);
			} else {
				m_paintLine.setColor(0x88FF0000);
			}
			canvas.drawPath(m_Path, m_paintLine);
			m_Path.reset();
			}
		
		
		// With the averages cleared, CalculateMaxMin and the next DrawGraph do nothing until
		// Calculate runs again.
		m_arrData1 = null;
		m_arrData2 = null;
		
		
	}

	@Override
	public void DrawTick(Canvas canvas) {
		Rect rect = m_pRegion.GetRectRegion();
		// Example: min 100 and max 400 give a step of 100. With a 400 px rect and a 40 px legend,
		// the lines sit 120, 240 and 360 px above the bottom, labelled 200, 300 and 400.
		double step = (m_nMax - m_nMin) / (double)iBoundary;
		int nDrawY = 0;
		
		if(m_isJisuType == true){
			for (int i = 0; i < iBoundary; i++) {
				
				// Labels show two decimals when m_isJisuType is set and whole numbers otherwise;
				// text starts 3 px right of the region, 5 px below its line.
				String strValue = Util.FormatCommaDot(String.format("%.2f", m_nMin + (i + 1) * step ));
				
				nDrawY = (int)(rect.bottom - ((i + 1) * step * (double)(rect.height() - m_LegendHeight) / (m_nMax - m_nMin)));
				canvas.drawText(strValue, rect.right + 3, nDrawY + 5, m_paintText);
				canvas.drawLine(rect.left, nDrawY, rect.right, nDrawY, m_paintGrid);
			}
		}else{
			for (int i = 0; i < iBoundary; i++) {
				
				String strValue = Util.FormatCommaDot(String.format("%.0f", m_nMin + (i + 1) * step ));
				
				nDrawY = (int)(rect.bottom - ((i + 1) * step * (double)(rect.height() - m_LegendHeight) / (m_nMax - m_nMin)));
				canvas.drawText(strValue, rect.right + 3, nDrawY + 5, m_paintText);
				canvas.drawLine(rect.left, nDrawY, rect.right, nDrawY, m_paintGrid);
			}
		}
	}

	@Override
	public Paint GetPaint() {
		return m_paintTitle;
	}

	@Override
	public String GetIndicatorId() {
		return "42";
	}

	@Override
	public String GetIndicatorName() {
		return "신물결";
	}

	@Override
	public void SetIndicatorColor(int[] arrColor) {
		
	}

	@Override
	public void SetIndicatorIndex(float[] arrValue) {
		// The floats are truncated to ints, and the second period follows the constructor's
		// formula; the new periods apply at the next Calculate.
		m_nPeriod1 = (int)arrValue[0];
		m_nPeriod2 =(int)arrValue[0] + (int)arrValue[1] * (int)arrValue[2];
	}
	
	/**
	 * Converts the visible part of each average, from its first usable bar, into x,y pixel pairs
	 * in m_arrData11 and m_arrData22 and sets m_nStart1.
	 */
	public void SetPath1() {
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		
		if(m_arrData1 == null)
			return;
		if(nEIndex - nSIndex <= 0)
			return;
		
		float nMax = -999999999;
		float nMin = 999999999;
		
		Rect rect = m_pRegion.GetRectRegion();
		int nOneGrid = Calculator.GetGridWidth(rect, nEIndex - nSIndex);  // 한칸에 몇 그리드가 들어가는지

		// Skips leading CHART_UNUSED values, the bars before the average has enough history; if
		// the whole visible range is unused, nothing is built.
		int nEffectiveSIndex = nSIndex;
		while (nEffectiveSIndex < nEIndex) {
			if (m_arrData1[nEffectiveSIndex] != ChartSymbol.CHART_UNUSED)
				break;
			nEffectiveSIndex++;
		}
		if(nEffectiveSIndex == nEIndex)
			return;
		if (m_arrData2 != null && m_arrData1 != null) {
			// m_arrData2의 유효시작점을 찾음.
			int nEffectiveSIndex2 = nSIndex;
			while (nEffectiveSIndex2 < nEIndex) {
				if (m_arrData2[nEffectiveSIndex2] != ChartSymbol.CHART_UNUSED)
					break;
				nEffectiveSIndex2++;
			}
			if(nEffectiveSIndex2 == nEIndex)
				return;
			
			// Two floats per point. Example: 10 visible bars, with the first average usable from
			// offset 0 and the second from offset 4, gives lengths 20 and 12 and m_nStart1 of 8.
			m_arrData11 = new float[2*(nEIndex - nEffectiveSIndex)];
			m_arrData22 = new float[2*(nEIndex - nEffectiveSIndex2)];
			
			m_nStart1 = Math.abs(m_arrData11.length - m_arrData22.length);
	
			
			// 그림. 유효시작점에 무문별OHLC의 길이가 달라 nEffectiveSIndex2에 길이를 맞춤
			for (int i = 0; i < m_arrData11.length/2; i++) {
				if (i < m_arrData22.length/2) {
					// Example: rect.left 0, width 300, 10 bars and nOneGrid 30 give x = 15 +
					// 30*offset, so offset 2 lands at 75.
					int x = rect.left + nOneGrid / 2 + (rect.width() * (nEffectiveSIndex - nSIndex + i)) / (nEIndex - nSIndex);
					m_arrData11[2 * i] = x;
					// Example: bottom 500, height 400, legend 40, range 100 to 200; a value of 150
					// maps to 500 - 50*360/100 = 320.
					m_arrData11[2*i + 1] = (float) (rect.bottom - ((m_arrData1[nEffectiveSIndex + i] - m_nMin)
							* (double) (rect.height() - m_LegendHeight) / (m_nMax - m_nMin)));
					
					m_arrData22[2*i] = x;
					m_arrData22[2*i + 1] = (float) (rect.bottom - ((m_arrData2[nEffectiveSIndex2 + i] - m_nMin)
							* (double) (rect.height() - m_LegendHeight) / (m_nMax - m_nMin)));
					
					if(nMax < Math.max(m_arrData11[2*i + 1] , m_arrData22[2*i + 1])) {
						nMax =Math.max(m_arrData11[2*i + 1] , m_arrData22[2*i + 1]);
					}
					if(nMin > Math.min(m_arrData11[2*i + 1] , m_arrData22[2*i + 1])) {
						nMin = Math.min(m_arrData11[2*i + 1] , m_arrData22[2*i + 1]);
					}
					
					
				}else {
					int x = rect.left + nOneGrid / 2 + (rect.width() * (nEffectiveSIndex - nSIndex + i)) / (nEIndex - nSIndex);
					m_arrData11[2 * i] = x;
					m_arrData11[2*i + 1] = (float) (rect.bottom - ((m_arrData1[nEffectiveSIndex + i] - m_nMin)
							* (double) (rect.height() - m_LegendHeight) / (m_nMax - m_nMin)));
					if(nMax < m_arrData11[2*i + 1]) {
						nMax = m_arrData11[2*i + 1];
					}
					if(nMin > m_arrData11[2*i + 1]) {
						nMin = m_arrData11[2*i + 1];
					}
				}
				
				
			}
			
		}
		
	}
	
	 /**
	  * Walks both outlines point by point and appends, to arrBreak and arrPoints together, the y
	  * index and pixel position of each crossing or touch.
	  */
	 public void SetPath2(float[] arrFast, float[] arrSlow,
			 ArrayList<Point> arrPoints, ArrayList<Integer> arrBreak) {
		
		boolean bPlus = false;
		for (int i = 3; i < arrSlow.length; i+=2) {
			// A negative product means the difference changed sign between the previous point and
			// this one, so the averages crossed in between.
			if ((arrFast[m_nStart1+i] - arrSlow[i] ) * (arrFast[m_nStart1+i-2] - arrSlow[i-2]) < 0) {// 교차하면
				if (arrFast[m_nStart1+i] - arrSlow[i] > 0) { // fast>slow면
					bPlus = true;
				} else {
					bPlus = false;
				}
				arrBreak.add(i);
				// Both segments use the first average's x values, so the crossing is where the
				// line through the fast points meets the line through the slow points.
				arrPoints.add(getMiddlePoint(new Point(arrFast[m_nStart1+i -1], arrFast[m_nStart1+i]),
						new Point(arrFast[m_nStart1+i -3], arrFast[m_nStart1+i -2]),
						new Point(arrFast[m_nStart1+i -1], arrSlow[i]),
						new Point(arrFast[m_nStart1+i -3], arrSlow[i-2])));				
			}
			// Zero difference is a touch; the data point itself is recorded as the crossing.
			if(arrFast[m_nStart1+i - 2] == arrSlow[ i-2]) {
				arrBreak.add(i-2);
				arrPoints.add(new Point(arrFast[m_nStart1+i - 3], arrFast[m_nStart1+i-2]));				
				i+=2;
			}
		}
		
		if (arrPoints.size() == 0) {
			m_bPlus = new boolean[1];
			m_bPlus[0] = bPlus;
			return;
		}
		m_bPlus = new boolean[arrPoints.size()];
		m_bPlus[arrPoints.size()-1] = !bPlus;
		for (int i = arrPoints.size()-2; i >=0; i--) {
			if(i%2 == (arrPoints.size()-1)) {
				m_bPlus[i] = !bPlus;
				continue;
			}
			m_bPlus[i] = bPlus;
		}
	}
	 
	 /**
	  * Intersects line a-b with line c-d from slopes and a point on each. Example: a(0,0),
	  * b(10,10), c(0,10), d(10,0) give slopes 1 and -1, x = 10/2 = 5, y = 5.
	  */
	 public Point getMiddlePoint(Point a, Point b, Point c, Point d) {//a,b 교차
		 float dy1 = (b.y-a.y);
		 float dx1 = b.x-a.x;
		 float tan1 = dy1/dx1;
		 // For a vertical segment the rise itself stands in for the slope, which avoids dividing
		 // by zero.
		 if(dx1 == 0) {
			 tan1 = dy1;
		 }
		 
		 float dy2 = d.y - c.y;
		 float dx2 = d.x - c.x;
		 float tan2 = dy2/dx2;
		 if(dx2 == 0) {
			 tan2 = dy2;
		 }
		 
		 float x = (tan1*a.x - tan2 *c.x + c.y - a.y)/(tan1 - tan2);
		 return new Point(x, tan1*(x-a.x)+a.y);
	 }
	
	/** A point in pixels (float coordinates) on the band's outline. */
	private static class Point {
		float x;
		float y;

		Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
