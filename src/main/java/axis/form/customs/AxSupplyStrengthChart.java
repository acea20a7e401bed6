/*
 * Plots two series against time in one custom view. Each text row given to lu_setChartData holds a
 * date, a current value and a supply value, and becomes a point on two ChartLine objects that
 * SupplyChartView scales and draws. The view's calculateRect writes the shared plot rectangle
 * m_pChartRect, which setChartData later passes to each ChartLine. Each series gets its own
 * max/min, so the current series is labelled in the left strip and the supply series past the
 * right edge. drawTick picks a rounded label step, widens it when labels would crowd, and draws
 * the labels with grid lines, while drawBottomTick marks month changes along the bottom.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.ChartComponent.CustomChartView;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * Most AxisForm methods here are stubs; what the form shows is the SupplyChartView returned by
 * getView.
 */
public class AxSupplyStrengthChart extends AxisForm{
	private Context 	m_pContxt;
	private fmProperties.foLayoutProperties m_prop;
	private RectF		m_pRect;
	private SupplyChartView m_pChartView;
	/**
	 * Written by SupplyChartView.calculateRect and passed to every ChartLine in setChartData;
	 * calculateRect runs in the view's constructor, so this is set before any data arrives.
	 */
	private RectF		m_pChartRect;
	/**
	 * Selects the tick format in getFormat; drawTick overwrites it before each axis is labelled
	 * (true for the supply axis), so it reflects the axis drawn last.
	 */
	protected boolean m_isJisuType = false;	
	/**
	 * When true, getPriceTickText shortens large values with K or M suffixes; nothing in this
	 * class sets it.
	 */
	protected boolean m_bAbstractTick = false;

	public AxSupplyStrengthChart(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_prop 		= prop;
		// Insets by half a scaled height unit on each side, so the view is the form rect shrunk by
		// one unit in width and height: a 300-wide rect with a 2 px unit gives left 1 and width
		// 298.
		m_pRect 	= new RectF(	AxisLayout.sharedLayout().convertToHeight(1.0f)/2,
									AxisLayout.sharedLayout().convertToHeight(1.0f)/2,
									rect.right-AxisLayout.sharedLayout().convertToHeight(1.0f)/2-rect.left,
									rect.bottom-AxisLayout.sharedLayout().convertToHeight(1.0f)/2-rect.top);
		m_pChartView 	= new SupplyChartView(context, prop, m_pRect);
		
		// Places the view at the inset offset inside a FrameLayout parent, sized to the inset
		// rectangle.
		FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams((int)m_pRect.width(),(int)m_pRect.height(), Gravity.LEFT|Gravity.TOP);
		params.setMargins((int)m_pRect.left, (int)m_pRect.top, 0, 0);
		m_pChartView.setLayoutParams(params);
	}
	@Override
	public View getView(){
		return m_pChartView;
	}
	/**
	 * Grouped with two decimals when m_isJisuType is set, otherwise with none: 1234.5 becomes
	 * "1,234.50" or "1,235".
	 */
	public String getFormat() {
		if (m_isJisuType) {
			return "%,.2f";
		} else {
			return "%,.0f";
		}
	}
	public String getPriceTickBarFormat() {
		return getFormat();
	}
	/**
	 * With m_bAbstractTick off the value is only formatted by getPriceTickBarFormat; with it on,
	 * magnitudes from 100,000 up to below one billion become thousands with K (250000 gives
	 * "250K") and one billion or more become millions with M, both rounded to whole units.
	 */
	protected String getPriceTickText(double dPrice){
		return m_bAbstractTick == false ? String.format(getPriceTickBarFormat(), dPrice) : 
			(Math.abs(dPrice) >= 100*1000       && Math.abs(dPrice) < 1000*1000000)			   ? String.format("%,.0fK", dPrice/1000.0) :
			(Math.abs(dPrice) >= 1000*1000000)											   ? String.format("%,.0fM", dPrice/1000000.0) :
																									String.format(getPriceTickBarFormat(), dPrice);
	}
	//-- Rows are separated by ':' and columns (date, current, supply) by tabs
	public void lu_setChartData(String strData)
	{
		// Rows are parsed without a guard: a row lacking two tabs or holding a non-numeric value
		// throws ArrayIndexOutOfBoundsException or NumberFormatException out of this method, and
		// the view keeps its previous data.
		ArrayList<SupplyData> arrData = new ArrayList<SupplyData>();
		if (strData != null && !strData.equals(""))
		{
			String[] arrRows = strData.split(":");
			for (int i = 0; i < arrRows.length; i++)
			{
				SupplyData data = new SupplyData();
				String[] arrCols = arrRows[i].split("\t");
				data.strDate = arrCols[0];
				data.dCurrent = Double.parseDouble(arrCols[1]);
				data.dSupply = Double.parseDouble(arrCols[2]);
				arrData.add(data);
			}
			// String.split drops trailing empty strings, so input made only of colons, such as
			// ":::", yields no rows and the view keeps its old data.
			if (arrData.size() == 0)
				return;
			m_pChartView.setChartData(arrData);
		}
	}
	/**
	 * The AxisForm overrides from here on do nothing or return 0, null or false; this form takes
	 * data only through lu_setChartData.
	 */
	@Override
	public void clear() {}
	@Override
	public void free() {}
	@Override
	public long getBackColor() {
		return 0L;
	}
	@Override
	public int getColCount() {
		return 0;
	}
	@Override
	public String getData() {
		return null;
	}
	@Override
	public String getGridHeader() {
		return null;
	}
	@Override
	public int getGridHeaderLength() {
		return 0;
	}
	@Override
	public String getItemData(int row, int col) {
		return null;
	}
	@Override
	public Rect getRect(boolean flag) {
		return null;
	}
	@Override
	public int getRowCount() {
		return 0;
	}
	@Override
	public long getTextColor() {
		return 0L;
	}
	@Override
	public int getValidRowCount() {
		return 0;
	}
	@Override
	public void insert(int index, String data) {}
	@Override
	public boolean isEnable() {
		return false;
	}
	@Override
	public boolean isVisible() {
		return false;
	}
	@Override
	public void pushData(String data) {}
	@Override
	public void pushItemData(String data, int row, int col) {}
	@Override
	public void pushObject(String key, ArrayList<AxisPush> list, AxisPush push) {}
	@Override
	public void refresh() {}
	@Override
	public void reload() {}
	@Override
	public void remove(int index) {}
	@Override
	public void setAllData(String data) {}
	@Override
	public void setBackColor(long color) {}
	@Override
	public void setData(String data, boolean flag) {}
	@Override
	public void setData(byte[] data, int offset, int length) {}
	@Override
	public void setDomino() {}
	@Override
	public void setEnable(boolean enable) {}
	@Override
	public void setFocus() {}
	@Override
	public void setGridHeader(String header) {}
	@Override
	public void setItemData(String data, int row, int col, boolean flag) {}
	@Override
	public void setLayout(Rect rect, boolean flag) {}
	@Override
	public void setRect(Rect rect) {}
	@Override
	public void setTextColor(long color) {}
	@Override
	public void setVisible(boolean visible) {}
	@Override
	public void timeout(int id) {}
	/**
	 * Holds the current series in m_arrChartLines and the supply series in m_arrChartLines2, each
	 * scaled to its own range over the same plot rectangle.
	 */
	private class SupplyChartView extends CustomChartView{
		/**
		 * Palette indexes passed to AxisColor.getARGB and ChartLine.setChartColor; the current
		 * colour also tints every axis and month label.
		 */
		private final int CHART_CURR_COLOR = 11;
		private final int CHART_SUPPLY_COLOR = 5;
		//-- 기본정보
		private Double  m_dCurrent;
		private Double  m_dSupply;
		private String	m_strDate;
		
		public SupplyChartView(Context context, fmProperties.foLayoutProperties prop, RectF rect) {
			super(context);
			// Repeats the half-unit inset inside the view's own coordinates, so m_rectTotal runs
			// from half a unit to the view width minus half a unit.
			m_rectTotal 	= new RectF(	AxisLayout.sharedLayout().convertToHeight(1.0f)/2,
											AxisLayout.sharedLayout().convertToHeight(1.0f)/2,
											rect.right-AxisLayout.sharedLayout().convertToHeight(1.0f)/2-rect.left,
											rect.bottom-AxisLayout.sharedLayout().convertToHeight(1.0f)/2-rect.top);
			// calculateRect must run here, before any setChartData call, because it sets the outer
			// m_pChartRect used by the ChartLine objects.
			initPaint();
			calculateRect();
		}    	    	
		@Override
		public void calculateRect(){
			float fWidth = m_rectTotal.right - m_rectTotal.left;
			float fHeight = m_rectTotal.bottom - m_rectTotal.top;
			
			// The left label strip takes a sixth of the width, an eighth is kept on the right, and
			// 30 scaled units above and below: a 600 by 400 area with 1 unit = 1 px gives a plot
			// of x 100..525, y 30..370.
			float fLeftWidth = 	fWidth/6;
			float fTopHeight = AxisLayout.sharedLayout().convertToHeight(30);
			float fBottomHeight = AxisLayout.sharedLayout().convertToHeight(30);
				
			m_rectChart = new RectF(	fLeftWidth, 
										fTopHeight, 
										fWidth - fWidth/8, 
										fHeight - fBottomHeight);
				
			// Zero-width rectangle on the plot's right edge; only its right coordinate is used, as
			// the anchor for the right-side labels.
			m_rectRightTick = new RectF(	m_rectChart.right,
											m_rectChart.top,
											m_rectChart.right,
											m_rectChart.bottom);
				
			m_rectLeftTick = new RectF(	0f,
										m_rectChart.top,
										fLeftWidth,
										m_rectChart.bottom);
				
			// drawTick uses this strip's top as the lowest allowed label position, and
			// drawBottomTick writes month text just below it.
			m_rectBottomTick = new RectF(	m_rectChart.left,
					m_rectTotal.bottom - fBottomHeight,
					m_rectChart.right,
					m_rectTotal.bottom);
				
			// Same box as m_rectChart except the bottom is measured from m_rectTotal.bottom, which
			// includes m_rectTotal's top offset.
			AxSupplyStrengthChart.this.m_pChartRect = new RectF(	fLeftWidth,
						fTopHeight, 
						m_rectChart.right, 
						m_rectTotal.bottom - fBottomHeight);	
		}
		
		@Override
		public void initPaint(){
			super.initPaint();
		}
		
		/**
		 * Frame, outline and axis labels with grid lines are drawn first so both series paint over
		 * them; month labels need m_arrDate, which exists only after setChartData.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if(m_paintBound!=null){
				canvas.drawRect(m_rectTotal, m_paintBound);
			}

			drawOutLine(canvas);
				
			if (m_rectRightTick != null)
			{					
				drawRightTick(canvas);					
			}
				
			if (m_rectLeftTick != null)
			{					
				drawLeftTick(canvas);					
			}
				
			if (m_rectBottomTick != null && m_arrDate != null)
			{					
				drawBottomTick(canvas);
			}
				
			if(m_arrChartLines!=null){
				for(int i=0; i<m_arrChartLines.size(); i++){
					m_arrChartLines.get(i).drawChart(canvas);
				}
			}
			// Supply lines are drawn last, so they lie on top of the current lines where the two
			// cross.
			if(m_arrChartLines2!=null){
				for(int i=0; i<m_arrChartLines2.size(); i++){
					m_arrChartLines2.get(i).drawChart(canvas);
				}
			}
		}
		//-- Data Set
		public void setChartData(ArrayList<SupplyData> arrData)
		{
			//-- ChartView 업데이트
			if(m_arrDate == null){
				m_arrDate = new ArrayList<String>();
			}
			else{
				m_arrDate.clear();
			}
			
			// Both lists are replaced on each call, so a new call shows only the new data instead
			// of appending to it.
			m_arrChartLines = new ArrayList<ChartLine>();
			m_arrChartLines2 = new ArrayList<ChartLine>();
			
			//-------------------------------------------------------
			
			ArrayList<Double> arrData1 = new ArrayList<Double>();
			ArrayList<Double> arrData2 = new ArrayList<Double>();
	
			for(int i = 0; i < arrData.size(); i++)
			{
				if (i == 0)
				{
					m_dCurrent = arrData.get(i).dCurrent;
					m_dSupply = arrData.get(i).dSupply;
				}
	
				// Inserting at index 0 reverses the input: rows A, B, C become series and dates in
				// the order C, B, A, so the first row ends up as the last point.
				arrData1.add(0,arrData.get(i).dCurrent);
				arrData2.add(0,arrData.get(i).dSupply);
				m_arrDate.add(0,arrData.get(i).strDate);				
			}			
					
			// Each series gets its own ChartLine on the shared plot rectangle; calculateMaxMin
			// finds that line's range before the ranges are gathered below.
			ChartLine chartLine = new ChartLine(m_pChartRect, arrData1, false, false, 8, 0, false, 1);									
			chartLine.setChartColor(CHART_CURR_COLOR, CHART_CURR_COLOR, CHART_CURR_COLOR, 0, 0, 0, 0);
			chartLine.calculateMaxMin();							
			m_arrChartLines.add(chartLine);
									
			chartLine = new ChartLine(m_pChartRect, arrData2, false, false, 8, 0, false, 1);									
			chartLine.setChartColor(CHART_SUPPLY_COLOR, CHART_SUPPLY_COLOR, CHART_SUPPLY_COLOR, 0, 0, 0, 0);
			chartLine.calculateMaxMin();							
			m_arrChartLines2.add(chartLine);
			
			// ±1e20 are starting points that any real value replaces; drawTick checks for the same
			// values to detect a line without a range.
			double dMax = -100000000000000000000.0;
			double dMin = 100000000000000000000.0;

			double dMax1 = -100000000000000000000.0;
			double dMin1 = 100000000000000000000.0;
			
			// The current and supply ranges are gathered separately and written back with
			// setMaxMin, so each series spans the plot on its own scale; with one line per list
			// each keeps its own computed range.
			for(int i=0; i<m_arrChartLines.size(); i++){
				dMax1 = Math.max(dMax1, m_arrChartLines.get(i).getMax());
				dMin1 = Math.min(dMin1, m_arrChartLines.get(i).getMin());
			}
			
			for(int i=0; i<m_arrChartLines2.size(); i++){
				dMax = Math.max(dMax, m_arrChartLines2.get(i).getMax());
				dMin = Math.min(dMin, m_arrChartLines2.get(i).getMin());
			}
					
			for(int i=0; i<m_arrChartLines.size(); i++){
				m_arrChartLines.get(i).setMaxMin(dMax1, dMin1);
			}
			
			for(int i=0; i<m_arrChartLines2.size(); i++){
				m_arrChartLines2.get(i).setMaxMin(dMax, dMin);
			}
							
			// postInvalidate schedules onDraw and may be called off the UI thread.
			postInvalidate();
		}
		/**
		 * drawRightTick passes false, which labels the current series in the left strip;
		 * drawLeftTick passes true, which labels the supply series past the right edge.
		 */
		private void drawRightTick(Canvas canvas)
		{
			drawTick(canvas, false);
		}
		private void drawLeftTick(Canvas canvas)
		{					
			drawTick(canvas, true);
		}
		private void drawTick(Canvas canvas, Boolean boolRight)
		{
			m_paintRightTick.setColor(AxisColor.getARGB(CHART_CURR_COLOR));
			// Set before any label is formatted, so the supply axis (true) gets two decimals and
			// the current axis none.
			m_isJisuType = boolRight;
			ArrayList<ChartLine>    chartLineTick = (boolRight == true) ? m_arrChartLines2 : m_arrChartLines;
			if(chartLineTick == null || chartLineTick.size()==0)
				return;
				
			double dMin = chartLineTick.get(0).getMin();
			double dMax = chartLineTick.get(0).getMax();

			// Returns without labels when min or max still equals the ±1e20 starting value from
			// setChartData.
			if(dMin == 1E20 || dMax == -1E20) return;
		
			if (dMin != dMax)
			{				
				// dVal is the range; the ladder below maps it to a rounded 1-2-5 step, e.g. range
				// 2500 is under 5000 and gets 500, range 40 gets 5.
				double dVal = dMax - dMin;
				
				int nDivValue = 2;								
				double dDivideVal;
				if (dVal < 5)
					dDivideVal = 1;
				else if (dVal < 50)
					dDivideVal = 5;
				else if (dVal < 100)
					dDivideVal = 10;
				else if (dVal < 200)
					dDivideVal = 20;
				else if (dVal < 500)
					dDivideVal = 50;
				else if (dVal < 1000)
					dDivideVal = 100;
				else if (dVal < 2000)
					dDivideVal = 200;							
				else if (dVal < 5000)
					dDivideVal = 500;							
				else if (dVal < 10000)
					dDivideVal = 1000;
				else if (dVal < 20000)
					dDivideVal = 2000;																													
				else if (dVal < 50000)
					dDivideVal = 5000;
				else if (dVal < 100000)
					dDivideVal = 10000;
				else if (dVal < 200000)
					dDivideVal = 20000;
				else if (dVal < 500000)
					dDivideVal = 50000;
				else if (dVal < 1000000)
					dDivideVal = 100000;						
				else if (dVal < 2000000)
					dDivideVal = 200000;							
				else if (dVal < 5000000)
					dDivideVal = 500000;
				else if (dVal < 10000000)
					dDivideVal = 1000000;
				else if (dVal < 20000000)
					dDivideVal = 2000000;
				else if (dVal < 50000000)
					dDivideVal = 5000000;
				else if (dVal < 100000000)
					dDivideVal = 10000000;
				else if (dVal < 200000000)
					dDivideVal = 20000000;
				else if (dVal < 500000000)
					dDivideVal = 50000000;
				else if (dVal < 1000000000)
					dDivideVal = 100000000;
				else if (dVal < 2000000000)
					dDivideVal = 200000000;
				else
					dDivideVal = 500000000;
				
				double dDivideMinVal;
				// The step also has a floor growing with dMin: 1 below 1000, up to 1000 from
				// 500,000 on; range 2500 with dMin 10000 keeps step 500 over the floor 50.
				if (dMin < 1000)										dDivideMinVal = 1;
				else if (dMin < 5000)									dDivideMinVal = 5;
				else if (dMin < 10000)									dDivideMinVal = 10;							
				else if (dMin < 50000)									dDivideMinVal = 50;
				else if (dMin < 100000)									dDivideMinVal = 100;							
				else if (dMin < 500000)									dDivideMinVal = 500;					
				else														dDivideMinVal = 1000;

				dDivideVal = Math.max(dDivideMinVal, dDivideVal);									//최소 도시선 단위.
				
				// The supply axis ignores both tables and starts from a step of 0.05, which the
				// crowding check below may still enlarge.
				if(boolRight == true)	dDivideVal = 0.05;
				
				// Steps across the range, at least 1: range 2500 with step 500 gives 5.
				int nDivideSize = (int)Math.ceil(Math.abs(dVal) / dDivideVal);
				
				if (Math.abs(dVal) <= dDivideVal)
					nDivideSize = 1;
				
				int			nTextTopPading	= (int)Math.ceil(m_paintRightTick.ascent());
				int 		nTextHeight		= (int)Math.ceil(m_paintRightTick.descent()) - nTextTopPading;
				// Only half of m_rectTotal's height counts as room, with 1.3 text heights per
				// label: 400 px high and 20 px text gives round(200 / 26) = 8 labels at most.
				float 		fCurrHeight		= m_rectTotal.height() * 1f / nDivValue; 
				int			nMaxTickCnt		= (int)Math.round(fCurrHeight/(nTextHeight*1.3));
				
				// enlarge the tick step when the labels would not fit
				if(nMaxTickCnt < nDivideSize)
				{
					double dNDivideCurr = dDivideVal;
					// The two counts match only for steps of 5 × 10^k with k ≥ 0 (500 gives 2 and
					// 2, 200 gives 1 and 2); those are enlarged by 1-2-10-20 factors, landing on
					// 5·10^k or 10^(k+1) values, other steps by 1-2-5 factors.
					int nDivideStepCnt = (int)Math.log10(dDivideVal/5.0);
					int nCurrStepCnt = (int)Math.log10(dDivideVal/1.0);
					
					int nDivideSombo;
					
					if (nDivideStepCnt == nCurrStepCnt)
					{
						nDivideSombo = 18;
						int nDivSBigunit[] = {1, 2, 10, 20, 100, 200, 1000, 2000, 10000, 20000, 100000, 
							200000, 1000000, 2000000, 10000000, 20000000, 
							100000000, 200000000};
						int nSubunit = Integer.MAX_VALUE;
						for(int i = 0; i < nDivideSombo; i++){
				            // Integer arithmetic: the first factor f where (nDivideSize −
				            // f·nMaxTickCnt) / f is at most 1 wins; with 20 steps and room for 8,
				            // factor 1 gives 12, 2 gives 2 and 10 gives −6, so the step grows
				            // tenfold.
				            if(Math.round((nDivideSize - nDivSBigunit[i] * nMaxTickCnt) / nDivSBigunit[i]) <= 1){
				            	nSubunit = nDivSBigunit[i];
				            	dNDivideCurr = dDivideVal * nSubunit;
				            	break;
				            }
						}
						// With no matching factor, the step is multiplied by a fixed large factor
						// instead.
						if (nSubunit == Integer.MAX_VALUE)
							dNDivideCurr = dDivideVal * 1000000000;
					}
					else
					{
						nDivideSombo = 27;
						int nDivSDefaultSBigunit[] = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000,
							100000, 200000, 500000, 1000000, 2000000, 5000000,
							10000000, 20000000, 50000000, 100000000, 200000000, 500000000};
						int nSDefaultSubunit = Integer.MAX_VALUE;
						for(int i = 0; i < nDivideSombo; i++){							
				            if(Math.round((nDivideSize - nDivSDefaultSBigunit[i] * nMaxTickCnt) / nDivSDefaultSBigunit[i]) <= 1){
				            	nSDefaultSubunit = nDivSDefaultSBigunit[i];
				            	dNDivideCurr = dDivideVal * nSDefaultSubunit;
				            	break;
				            }
						}
						if (nSDefaultSubunit == Integer.MAX_VALUE)
							dNDivideCurr = dDivideVal * 5000000000.0;
					}
										
					dDivideVal = dNDivideCurr;			
				}
				
				// Rounds dMin to the nearest step index: dMin 10000 with step 500 gives (10000 +
				// 250) / 500 = 20.5, truncated to 20, so counting starts at 10000.
				double dDivideCalc = (int)((dMin + dDivideVal/2.0)/dDivideVal);
				
				boolean boolOptimization = true;		
				int nDrawingCount = 0;
				double dNCurrent = (int)Math.floor(dDivideCalc * dDivideVal);
				
				// Values at or below dMin are stepped past and the walk stops at dMax, so labels
				// lie strictly inside the range: for 10000..12500 with step 500 it tries 10500,
				// 11000, 11500 and 12000.
				while (true)
				{
					if (dNCurrent <= dMin)
					{
						boolOptimization = (boolOptimization == true) ? false : boolOptimization;											
						dNCurrent = dNCurrent + dDivideVal;						
						continue;
					}
					if (dNCurrent >= dMax)
						break;

					// getConvertPosition maps a value to a y coordinate on that line's own scale;
					// the text's ascent and descent around it must stay between m_rectTotal's top
					// and the bottom strip.
					double dNCurrentPos = chartLineTick.get(0).getConvertPosition(dNCurrent);
					
					if ((dNCurrentPos + Math.ceil(m_paintRightTick.descent())) > m_rectBottomTick.top || (dNCurrentPos + Math.ceil(m_paintRightTick.ascent())) < m_rectTotal.top){
						dNCurrent = dNCurrent + dDivideVal;
						continue;
					}									
					nDrawingCount++;
							
					String strText = getPriceTickText (dNCurrent);
									
					double dTextTopPos = chartLineTick.get(0).getConvertPosition(dNCurrent);
					// Right labels start 48 scaled width units past the plot's right edge, left
					// ones at five sixths of the left strip; the +7 puts the baseline 7 px below
					// the grid line.
					if(boolRight == true)
						canvas.drawText(strText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48), (float)dTextTopPos+7, m_paintRightTick);
					else
						canvas.drawText(strText, m_rectLeftTick.left + m_rectLeftTick.width() * 5 / 6, (float)dTextTopPos+7, m_paintRightTick);
		
					// boolRight draws a dashed grid line across the chart
					drawInnerLine(canvas, (float)dTextTopPos, boolRight);
					dNCurrent = dNCurrent + dDivideVal;					
				}
				
				// When no label fitted, one label is drawn at the middle of the range, (dMax + dMin) / 2.
				if (nDrawingCount == 0)
				{
					String strText = getPriceTickText((dMax + dMin)/2);
				
					// Parsing the printed text back, commas removed, places the grid line at the
					// value as shown: a midpoint of 10250.4 under "%,.0f" prints "10,250" and the
					// line goes to 10250.
					dMax = Double.parseDouble(strText.replace(",", ""));
					double dTextTopPos = chartLineTick.get(0).getConvertPosition(dMax);
					if(boolRight == true)
						canvas.drawText(strText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48), (float)dTextTopPos+7, m_paintRightTick);
					else
						canvas.drawText(strText, m_rectLeftTick.left + m_rectLeftTick.width() * 5 / 6, (float)dTextTopPos+7, m_paintRightTick);
					
					drawInnerLine(canvas, (float)dTextTopPos, boolRight);										
				}											
			}
			else {
				// With a flat series, one "%.1f" label marks the single value and no grid line is
				// drawn.
				double dMaxPos = chartLineTick.get(0).getConvertPosition(dMax);					
				String strText = String.format("%.1f", dMax);
				
				if(boolRight == true)
					canvas.drawText(strText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48), (float)dMaxPos+7, m_paintRightTick);											
				else
					canvas.drawText(strText, m_rectLeftTick.left + m_rectLeftTick.width() * 5 / 6, (float)dMaxPos+7, m_paintRightTick);
			}			
		}
		private void drawInnerLine(Canvas canvas, float dPos, Boolean rightTick)
		{
			if(m_paintInnerLine!=null){
				// The paint is shared by both axes, so its path effect is cleared each call;
				// otherwise a dash set for the supply axis would carry over to the solid
				// current-axis lines.
				this.m_paintInnerLine.setStyle(Paint.Style.STROKE);
				m_paintInnerLine.setPathEffect(null);			
				m_paintInnerLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
				m_paintInnerLine.setColor(AxisColor.getARGB(55));
				
				if (rightTick)
					m_paintInnerLine.setPathEffect(new DashPathEffect(new float[]{2,2}, 1));
				
				// Each grid line spans the full plot width at the label's y.
				canvas.drawLine(m_rectChart.left, dPos, m_rectChart.right, dPos, m_paintInnerLine);
			}
		}
		private void drawOutLine(Canvas canvas)
		{
			// The frame starts 15 scaled units from the top, above the plot's 30-unit top, and
			// ends 5 units into the bottom strip, so it sits just outside the plot.
			float fTopHeight = AxisLayout.sharedLayout().convertToHeight(15);
			float fBottomHeight = m_rectBottomTick.top + AxisLayout.sharedLayout().convertToHeight(5);
			
			if(m_paintOutLine!=null){
				m_paintOutLine.setColor(AxisColor.getARGB(55));
										
				canvas.drawLine(m_rectChart.left, fTopHeight, m_rectChart.right, fTopHeight, m_paintOutLine);
										
				canvas.drawLine(m_rectChart.right, fTopHeight, m_rectChart.right, fBottomHeight, m_paintOutLine);						
										
				canvas.drawLine(m_rectChart.left, fTopHeight, m_rectChart.left, fBottomHeight, m_paintOutLine);
										
				canvas.drawLine(m_rectChart.left, fBottomHeight, m_rectChart.right, fBottomHeight, m_paintOutLine);							
			}
		}
		/**
		 * Dates are read by fixed character positions, so each entry needs at least eight
		 * characters with digits at 6 and 7: 0-4 form the month key, 0-1 decide whether only 3-4
		 * are printed, and 6-7 give the day.
		 */
		private void drawBottomTick(Canvas canvas)
		{
			float fTopHeight = AxisLayout.sharedLayout().convertToHeight(15);
			float fTickTextPading = AxisLayout.sharedLayout().convertToHeight(5);
			
			float dTextTopPos = m_rectBottomTick.top + fTickTextPading;
			int 		nTextTopPading	= (int)Math.ceil(m_paintBottomTick.ascent());
			int 		nTextHeight		= (int)Math.ceil(m_paintBottomTick.descent()) - nTextTopPading;
			
			String strTemp = "";
			float dTextMonthLeft;
			
			// With entries 10/05/20, 10/05/27, 10/06/03, 10/07/01, the first two are passed over,
			// 10/06 is printed left-aligned at point 2, and at point 3 the shared leading 10
			// leaves only 07, centred.
			for (int i = 0; i < m_arrDate.size(); i++)
			{
				// the first month is labelled only if it starts by the 15th; later ones at each month change
				if ((strTemp.length() != 0 || Integer.parseInt(m_arrDate.get(i).substring(6, 8)) <= 15)
						&& !strTemp.equals(m_arrDate.get(i).substring(0, 5)))
				{
					m_paintBottomTick.setColor(AxisColor.getARGB(CHART_CURR_COLOR));
				
					// Left alignment makes the first label start at its tick; later labels are
					// centred on their tick.
					if (strTemp.length() == 0)
						m_paintBottomTick.setTextAlign(Paint.Align.LEFT);
					else
						m_paintBottomTick.setTextAlign(Paint.Align.CENTER);
					// The x position comes from the current series; m_arrDate and both series
					// share the same reversed order, so index i matches.
					dTextMonthLeft = m_arrChartLines.get(0).getXPosition(i);
					
					if (strTemp.length() != 0 && strTemp.substring(0,2).equals(m_arrDate.get(i).substring(0, 2)))
						canvas.drawText(m_arrDate.get(i).substring(3, 5), dTextMonthLeft, nTextHeight + dTextTopPos , m_paintBottomTick);					
					else					
						canvas.drawText(m_arrDate.get(i).substring(0, 5), dTextMonthLeft,nTextHeight + dTextTopPos, m_paintBottomTick);

					// Each label gets a grey vertical line from the frame top down to the top of
					// the text.
					m_paintBottomTick.setColor(AxisColor.getARGB(55));
					canvas.drawLine(dTextMonthLeft, fTopHeight, dTextMonthLeft, dTextTopPos, m_paintBottomTick);						
								
					// Remembering the month key makes later points of the same month fail the test
					// above, so each month change is marked once.
					strTemp = m_arrDate.get(i).substring(0, 5);					
				}
			}			
		}
	}
	/**
	 * One parsed row; lu_setChartData fills each field before setChartData reads them.
	 */
	private class SupplyData {
		public Double dCurrent;
		public Double dSupply;
		public String strDate;
	}
}
