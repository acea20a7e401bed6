/*
 * Parses a text data set of dated current and supply values and draws the two series as lines in a
 * custom Android chart view. The form constructor insets the given rect and builds
 * SupplyChartView. lu_setChartData splits the string into rows and passes them to the view's
 * setChartData, which builds one ChartLine per series, each scaled to its own range, and then
 * requests a redraw. onDraw paints the frame, the grid, right-axis labels taken from the supply
 * line's range, and both lines. A touch on the view sends a message with what 101 through
 * OnObjectEvent; the AxisForm overrides other than getView are empty or return zero, null or
 * false.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.ChartComponent.CustomChartView;
import axis.form.define.AxisForm;

import java.util.ArrayList;

//차트화면의 클래스
public class AxCurrSupplyChart extends AxisForm {

	/**
	 * Form-local area for the chart, inset by half a converted height unit on every side, so it is
	 * one unit smaller than the form rect in each dimension.
	 */
	private RectF m_pRect;
	private fmProperties.foLayoutProperties m_prop;
	private SupplyChartView m_pChartView;
	
	public AxCurrSupplyChart(Context context, fmProperties.foLayoutProperties prop, Rect rect){
		super(context, prop, rect);
		m_prop = prop;
		// Example: a rect from 0 to 200 wide with a unit of 2 gives left 1 and right 199, a width
		// of 198.
		m_pRect = new RectF(AxisLayout.sharedLayout().convertToHeight(1)/2,
				AxisLayout.sharedLayout().convertToHeight(1)/2,
				rect.right - AxisLayout.sharedLayout().convertToHeight(1)/2 - rect.left,
				rect.bottom - AxisLayout.sharedLayout().convertToHeight(1)/2 - rect.top);
		
		// The view gets the inset rect and insets it again in its own coordinates when it sets
		// m_rectTotal.
		m_pChartView = new SupplyChartView(context, prop, m_pRect);
		// The view is sized to the inset rect and placed at its top-left through the margins, so
		// it sits half a unit inside the form's area.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int)m_pRect.width(), (int)m_pRect.height(),
				Gravity.TOP | Gravity.LEFT);
		flp.setMargins((int)m_pRect.left, (int)m_pRect.top, 0, 0);
		m_pChartView.setLayoutParams(flp);
	}
	
	// 행은 ':'로, 각 행의 항목(날짜, 현재값, 공급값)은 탭으로 구분된다.
	public void lu_setChartData(String strDataSet){
		// The list is built fresh on each call; the form keeps no parsed data of its own.
		ArrayList<SupplyData> m_arrData = new ArrayList<SupplyData>();
		
		// Null or empty input returns early and leaves the chart showing whatever it had before.
		if (strDataSet == null || strDataSet.equals("")) return;
		
		// Example: "d1\t10\t20:d2\t11\t21" gives two rows. A row with fewer than three fields or a
		// non-numeric value throws, and setChartData is not reached.
		String[] sep = strDataSet.split(":");
		
		for (int i = 0; i < sep.length; i++){
			SupplyData data = new SupplyData();
			String[] temp = sep[i].split("\t");

			data.strDate = temp[0];
			data.dCurrent = Double.parseDouble(temp[1]);
			data.dSupply = Double.parseDouble(temp[2]);
			
			m_arrData.add(data);
		}
		
		if (m_arrData.size() == 0) return;
		
		m_pChartView.setChartData(m_arrData);
		
	}
	
	//클릭시 해당 이벤트
	private void onClickEvent(){
		
		Message msg = new Message();
		// 101 is the only event code this form sends, and only from a touch.
		msg.what = 101;
		
		OnObjectEvent(msg, this);
	}
	
	private class SupplyData{
		public String	strDate;
		public Double 	dCurrent;
		public Double	dSupply;
	}
	
	
	
	
	@Override
	public void clear() {
		
	}

	@Override
	public void free() {
		
	}

	@Override
	public long getBackColor() {
		return 0;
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
	public Rect getRect(boolean oriented) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void insert(int row, String rowData) {
		
	}
	
	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushData(String key) {
		
	}

	@Override
	public void pushItemData(String key, int row, int col) {
		
	}

	@Override
	public void pushObject(String widId, ArrayList<AxisPush> aList,	AxisPush recv) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void remove(int row) {
		
	}
	
	@Override
	public void setAllData(String value){
		
	}
	
	@Override
	public void setBackColor(long color) {
		
	}

	@Override
	public void setData(String value, boolean pushKeyMap) {
		
	}

	@Override
	public void setData(byte[] rowData, int startIndex, int endIndex) {
	
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setEnable(boolean enable) {
		
	}

	@Override
	public void setFocus() {
		
	}

	@Override
	public void setGridHeader(String headerRow) {
		
	}

	@Override
	public void setItemData(String rowData, int row, int col, boolean pushKeyMap) {
		
	}

	@Override
	public void setLayout(Rect rect, boolean oriented) {
		
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public void setTextColor(long color) {
		
	}

	@Override
	public void setVisible(boolean visible) {
		
	}

	@Override
	public void timeout(int tick) {
		
	}

	@Override
	public View getView() {
		return m_pChartView;
	}
	
	
	
	//차트 뷰 클래스.
	private class SupplyChartView extends CustomChartView{	private final int CHART_LINE_COLOR1 = 11;
		private final int CHART_LINE_COLOR2 = 5;
		private Paint m_paintRight;	
		
		/**
		 * Plot area handed to both ChartLines; calculateRect sets it, so it must run before
		 * setChartData.
		 */
		private RectF m_pChartRect;	
		
		/**
		 * Hold the current and supply values of the first parsed row.
		 */
		private Double	m_dCurrent;
		private Double	m_dSupply;
		
		
		public SupplyChartView(Context context, fmProperties.foLayoutProperties prop, RectF rect){
			super(context);
			
			m_rectTotal = new RectF(AxisLayout.sharedLayout().convertToHeight(1)/2,
					AxisLayout.sharedLayout().convertToHeight(1)/2,
					rect.right - AxisLayout.sharedLayout().convertToHeight(1)/2 - rect.left,
					rect.bottom - AxisLayout.sharedLayout().convertToHeight(1)/2 - rect.top);
			
			initPaint();
			// Runs in the constructor so m_rectChart, m_rectRightTick and m_pChartRect exist
			// before any data or draw call.
			calculateRect();
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			// The X axis sits at 7/8 of the view height, and grid rows are sixths of that.
			// Example: height 240 gives an axis at 210 and grid lines at 35, 70, 105, 140 and 175.
			float bottomYPos = m_rectTotal.height() * 7 / 8;
			
			if(m_paintBound != null){
				canvas.drawRect(m_rectTotal, m_paintBound);
				
				if(m_paintInnerLine != null){
					m_paintInnerLine.setColor(AxisColor.getARGB(55));
					
					//좌우 Y축, 아래쪽 X축을 그려줌.
					canvas.drawLine(m_rectChart.right, (bottomYPos * 1) / 6, m_rectChart.right, bottomYPos, m_paintInnerLine);
					canvas.drawLine(m_rectChart.left, (bottomYPos * 1) / 6, m_rectChart.left, bottomYPos, m_paintInnerLine);
					// The X axis and grid lines run 6 width units past the right axis, toward the
					// label column.
					canvas.drawLine(m_rectChart.left, bottomYPos, m_rectChart.right + AxisLayout.sharedLayout().convertToWidth(6), bottomYPos, m_paintInnerLine);
					
					//Y축의 간격이 될 부분을 6등분해줌. 5개 눈금선을 그려줌.
					for (int j = 1; j < 6; j++){
						canvas.drawLine(m_rectChart.left, bottomYPos * j/ 6,
								m_rectChart.right + AxisLayout.sharedLayout().convertToWidth(6), bottomYPos * j / 6, m_paintInnerLine);
					}
				}
			}
			
			if(m_rectRightTick != null){
				drawRightTick(canvas);
			}
			
			// Current lines are drawn first and supply lines after them, so supply is drawn on top
			// where the two overlap.
			if(m_arrChartLines != null){
				for (int j = 0; j < m_arrChartLines.size(); j++){
					m_arrChartLines.get(j).drawChart(canvas);
				}
			}
			
			if(m_arrChartLines2 != null){
				for (int j = 0; j < m_arrChartLines2.size(); j++){
					m_arrChartLines2.get(j).drawChart(canvas);
				}
			}
			
		}
		
		
		@Override
		public void calculateRect(){
			// The plot takes 60% of the total width. Example: width 300 gives width - 300/2.5 =
			// 180 as the right edge.
			float width = m_rectTotal.right - m_rectTotal.left;
			float height = m_rectTotal.bottom - m_rectTotal.top;
			
			float left = AxisLayout.sharedLayout().convertToWidth(10);
			float top = AxisLayout.sharedLayout().convertToHeight(10);
			float bottom = AxisLayout.sharedLayout().convertToHeight(30);
			float x = AxisLayout.sharedLayout().convertToHeight(10);
			
			m_rectChart = new RectF(left, top, width - width/2.5f, height - bottom);
			// Zero-height rect whose only use is its x, the right axis position where the labels
			// are anchored.
			m_rectRightTick = new RectF(m_rectChart.right, 0, m_rectChart.right, 0);
			m_rectBottomTick = new RectF(m_rectChart.left, m_rectTotal.bottom - bottom, m_rectChart.right, m_rectTotal.bottom);
			// Unlike m_rectChart, whose bottom is 30 units above the bottom edge, the line plot
			// area reaches to 10 units above the bottom edge.
			m_pChartRect = new RectF(left, top, m_rectChart.right, m_rectTotal.bottom - x);
			
		}
				
		@Override
		public void initPaint(){
			super.initPaint();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every touch event, not only a tap's end, calls onClickEvent, so one gesture can send
			// several 101 messages.
			onClickEvent();
			return super.onTouchEvent(event);
		}
		
		//오른쪽 축의 눈금을 나타냄.
		private void drawRightTick(Canvas canvas){
			float bottomYPos = m_rectTotal.height() * 7 / 8;
			
			Typeface pFont = AxisFont.getInstance().getFont(null, 0, 0);
			
			// The label paint and font are rebuilt on every draw.
			m_paintRightTick = new Paint();
			m_paintRightTick.setColor(AxisColor.getARGB(53));
			m_paintRightTick.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(10));
			m_paintRightTick.setTextAlign(Paint.Align.RIGHT);
			m_paintRightTick.setTypeface(pFont);
			m_paintRightTick.setAntiAlias(true);
			
			// This restyles the shared grid paint after the grid has been drawn, so the change
			// shows in the next frame's grid. It relies on m_paintInnerLine being non-null.
			m_paintInnerLine.setStyle(Paint.Style.STROKE);
			m_paintInnerLine.setPathEffect(null); // PathEffect 설정을 취소해줌.
			m_paintInnerLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
			
			if (m_arrChartLines2 != null && m_arrChartLines2.size() > 0){
				
				double dRightMin = m_arrChartLines2.get(0).getMin();
				double dRightMax = m_arrChartLines2.get(0).getMax();
				
				// Labels are skipped while min or max still equals the sentinel starting values
				// that setChartData uses when it looks for the range.
				if (dRightMin != 1e20 && dRightMax != -1e20){
					for (int i = 0; i <= 5; i++){
						//최소값과 최대값을 일정하게 5등분해서 RightTick을 보여줌.
						double step = 5;
						// Six labels split the supply range into five equal steps. Example: min
						// 100 and max 150 give 100.0, 110.0 … 150.0, placed from the X axis (i =
						// 0) up to the top grid line (i = 5), 4 units lower than the line.
						double calVal = dRightMin + (dRightMax - dRightMin)/step * i;
						m_arrChartLines2.get(0).getConvertPosition(calVal);
						canvas.drawText(String.format("%.1f", calVal), m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(30),
								bottomYPos - ((bottomYPos * i) / 6) + AxisLayout.sharedLayout().convertToHeight(4), m_paintRightTick);
					}
				}
			}
		}
		
		
		
		//차트 데이터를 설정하는 부분.
		public void setChartData(ArrayList<SupplyData> arrData){
			// These are colour indices passed to setChartColor: 11 for current and 5 for supply.
			int color1[] = {11, 11, 11};
			int color2[] = {5, 5, 5};
			
			// The date list is reused and cleared, while the line lists are replaced outright on
			// every call.
			if (m_arrDate == null){
				m_arrDate = new ArrayList<String>();
			}else{
				m_arrDate.clear();
			}
			m_arrChartLines = new ArrayList<ChartLine>();
			m_arrChartLines2 = new ArrayList<ChartLine>();
			
			ArrayList<Double> arrCurrent = new ArrayList<Double>();
			ArrayList<Double> arrSupply = new ArrayList<Double>();
			
			double	dMax, dMin;

			
			for (int i = 0; i < arrData.size(); i++){
				if (i == 0){
					m_dCurrent = arrData.get(i).dCurrent;
					m_dSupply = arrData.get(i).dSupply; 
				}
				
				// Inserting at index 0 reverses the input order. Example: rows A, B, C are stored
				// as C, B, A, so the first parsed row comes last.
				arrCurrent.add(0, arrData.get(i).dCurrent);
				arrSupply.add(0, arrData.get(i).dSupply);
				m_arrDate.add(0, arrData.get(i).strDate);			
			}
			
			// The current series goes in m_arrChartLines and the supply series in
			// m_arrChartLines2. The right-axis labels come from the second list.
			ChartLine line = new ChartLine(m_pChartRect, arrCurrent, false, false, (int)AxisLayout.sharedLayout().convertToHeight(2),
					0, false, 1);
			line.setChartColor(color1[0], color1[1], color1[2], 0, 0, 0, 0);
			
			line.calculateMaxMin();
			m_arrChartLines.add(line);
			
			line = new ChartLine(m_pChartRect, arrSupply, false, false, (int)AxisLayout.sharedLayout().convertToHeight(2),
					0, false, 1);
			line.setChartColor(color2[0], color2[1], color2[2], 0, 0, 0, 0);
			
			line.calculateMaxMin();
			m_arrChartLines2.add(line);
			
			
			
			//차트 좌표값 최대 최소값 구하는 부분.
			dMax = -1e20;
			dMin = 1e20;
			double dMax2 = -1e20, dMin2 = 1e20;
			
			
			for (int i = 0; i < m_arrChartLines.size(); i++){
				dMax = Math.max(dMax, m_arrChartLines.get(i).getMax());
				dMin = Math.min(dMin, m_arrChartLines.get(i).getMin());
			}
			
			for (int i = 0; i < m_arrChartLines2.size(); i++){
				dMax2 = Math.max(dMax2, m_arrChartLines2.get(i).getMax());
				dMin2 = Math.min(dMin2, m_arrChartLines2.get(i).getMin());
			}
			
			
			for (int i = 0; i < m_arrChartLines.size(); i++){
				m_arrChartLines.get(i).setMaxMin(dMax, dMin);
			}
			
			for (int i = 0; i < m_arrChartLines2.size(); i++){
				m_arrChartLines2.get(i).setMaxMin(dMax2, dMin2);
			}
			
			// Schedules onDraw; postInvalidate can also be called from a thread other than the UI
			// thread.
			postInvalidate();
		}	}
	}
