/*
 * Draws a profit line chart for a form screen from a fixed-width TR response, with a grid and date
 * or hour labels underneath. lu_requestTR stores the chart type, sends the request through
 * OnObjectEvent and prepares the labels. The reply reaches setData, and dispatchTR parses it into
 * the shared record and label lists, sends "setErat" to the form and posts MSG_SET_CHART_DATA. The
 * handler then has TradeChartView.setChartLine build the lines and invalidate, and onDraw paints
 * the grid, the lines and the ticks. m_strChartType ("1" or "2") picks the grid spacing, the label
 * scheme and the horizontal scale, so it must be set before the reply arrives.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.ChartComponent.CustomChartView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.chart.util.ThemeColors;

import java.util.ArrayList;
import java.util.Calendar;

public class AxTradeChartView extends AxisForm
{
	private static final int TRKEY_CHART_DATA = 1;
	private static final String TR_CHART_DATA = "PIDOSUI2";
	private static final int MSG_SET_CHART_DATA = 100;
	
	private static final String CHART_TYPE_3MONTH = "1";
	private static final String CHART_TYPE_DAY = "2";
	
	/**
	 * Number of x-axis slots per chart type; setChartDrawingRect gives the drawn line a width of
	 * (record count / this total) of the chart width.
	 */
	private static final int TOTAL_BONG_COUNT_3MONTH = 60;
	private static final int TOTAL_BONG_COUNT_DAY = 390;
	
	private Context m_pContext = null;
	private Rect m_rtRect = null;
	private RectF m_rtChartRect = null;
	
	private TradeChartView m_pChartView = null;
	
	private ArrayList<TradeDataInfo> m_arrTradeData = null;
	private ArrayList<ChartLine> m_arrChartLine = null;
	private ArrayList<String> m_arrChartTime = null;
	
	private String m_strTotalSum = "";
	
	private String m_strChartType = "";
	
	private int m_nRectWidth = 0;
	private int m_nRectHeight = 0;
	
	private int m_nLineThick = 1;
	/**
	 * These three are palette indices passed to ChartLine.setChartColor, and the m_data keys in
	 * setProperties can override them.
	 */
	private int m_nLineUpColor = 5;			//상승
	private int m_nLineEqualColor = 2;		//보합
	private int m_nLineDownColor = 6;		//하락

	/**
	 * The four shade colors are replaced by theme values in setProperties and can then be
	 * overridden again by m_data.
	 */
	private int m_nUpShadeColorTop = 0x00000000; 			//상한가, 상승그라데이션 위쪽 색상
	private int m_nUpShadeColorBottom = 0x00000000; 		//상한가, 상승그라데이션 아래쪽 색상
	private int m_nDownShadeColorTop = 0x00000000; 			//하한가, 하락그라데이션 위쪽 색상
	private int m_nDownShadeColorBottom = 0x00000000;		//하한가, 하락그라데이션 아래쪽 색상
	
	private int m_nGridLineColor = 0;
	
	/**
	 * Height reserved below the chart for tick labels; setProperties subtracts it from the chart
	 * rectangle, and drawTick draws labels just under m_nRectHeight.
	 */
	private int m_nTickTopMargin = (int) AxisLayout.sharedLayout().convertToHeight(30);
	
	private int m_nFontSize = (int) AxisLayout.sharedLayout().convertToHeight(30);
	
	private long m_lFontColor = 0L;
	
	/**
	 * Grid counts: GRID_HORIZONTAL_LINE splits the height into four bands, and GRID_VERTICAL_LINE
	 * is both the count of vertical lines and the divisor for their spacing.
	 */
	private final static int GRID_HORIZONTAL_LINE = 4;
	private final static int GRID_VERTICAL_LINE = 6;
	
	public AxTradeChartView(Context pContext, fmProperties.foLayoutProperties pLayout, Rect rt)
	{
		super(pContext, pLayout, rt);
		m_pContext = pContext;
		m_rtRect = rt;
		
		// The chart view is created before setProperties, so the drawing sizes it reads stay zero
		// until setProperties finishes; nothing is drawn before data arrive.
		m_pChartView = new TradeChartView(m_pContext);
		
		ThemeColors.init(m_pContext);
		setProperties(pLayout);

	}
	
	/**
	 * One parsed record; strDate is kept as the raw 8-character field, which the 3-month tick code
	 * reads as yyyyMMdd.
	 */
	private class TradeDataInfo
	{
		String strDate = "";
		String strProfit = "";
	}
	
	/**
	 * Theme colors are read first so that m_data keys can override them. Every value goes through
	 * Integer.parseInt, so colors must be decimal integers and any non-numeric value throws
	 * NumberFormatException. Example: "LineThick=2:UpLineColor=5" sets a thickness of 2 and the up
	 * color 5, while entries without "=" or with unknown keys are ignored.
	 */
	private void setProperties(fmProperties.foLayoutProperties pLayout)
	{
		m_nUpShadeColorTop = ThemeColors.getInstance().getColor("day_chart_upper_start_color", "");
		m_nUpShadeColorBottom = ThemeColors.getInstance().getColor("day_chart_upper_end_color", "");
		m_nDownShadeColorTop = ThemeColors.getInstance().getColor("day_chart_lower_start_color", "");
		m_nDownShadeColorBottom = ThemeColors.getInstance().getColor("day_chart_lower_end_color", "");
		m_nGridLineColor = ThemeColors.getInstance().getColor("view_manager_price_tick_line", "");
		
		//"키=값:키=값" 형식의 속성 문자열
		if (pLayout.m_data != null && pLayout.m_data.length() > 0)
		{
			String[] arrProperties = pLayout.m_data.split(":");
			
			for (int i = 0; i < arrProperties.length; i++)
			{
				String[] arrKeyValue = arrProperties[i].split("=");
				
				if (arrKeyValue.length > 1)
				{
					if (arrKeyValue[0].equals("LineThick"))
						m_nLineThick = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("UpLineColor"))
						m_nLineUpColor = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("DownLineColor"))
						m_nLineDownColor = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("EqualLineColor"))
						m_nLineEqualColor = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("UpShadeColorTop"))
						m_nUpShadeColorTop = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("UpShadeColorBottom"))
						m_nUpShadeColorBottom = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("DownShadeColorTop"))
						m_nDownShadeColorTop = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("DownShadeColorBottom"))
						m_nDownShadeColorBottom = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("GridLineColor"))
						m_nGridLineColor = Integer.parseInt(arrKeyValue[1]);
					else if (arrKeyValue[0].equals("TickTopMargin"))
						m_nTickTopMargin = (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrKeyValue[1]));
				}
			}
		}
		
		// Font size and color come from the layout after parsing, so the earlier converted default
		// for m_nFontSize never reaches drawing.
		m_nFontSize = pLayout.m_fontSize;
		m_lFontColor = pLayout.m_textColor;
		
		// The chart area starts at the view origin with the full form width, and its height is
		// shortened by the tick margin to leave the label band.
		m_rtChartRect = new RectF(0, 0, m_rtRect.right - m_rtRect.left, 
				m_rtRect.bottom - m_rtRect.top - m_nTickTopMargin);
		m_nRectWidth = (int) m_rtChartRect.width();
		m_nRectHeight = (int) m_rtChartRect.height();
	}
	
	/**
	 * Reply layout as read here: bytes 0-7 total sum, 37-40 record count, then from byte 41
	 * records of 17 bytes each (8 date, 9 profit). Replies shorter than 41 bytes are dropped, and
	 * the lists and chart stay as they were. Both lists are cleared before the count check, so an
	 * empty reply also empties the chart.
	 */
	private void dispatchTR(byte[] msg)
	{
		m_pChartView.initPaint();
		if (msg != null && msg.length >= 41)
		{
			if (m_arrTradeData == null)
				m_arrTradeData = new ArrayList<TradeDataInfo>();
			else
				m_arrTradeData.clear();
			
			if (m_arrChartTime == null)
				m_arrChartTime = new ArrayList<String>();
			else
				m_arrChartTime.clear();
			
			int nCursor = 0;
			int nDataCnt = 0;
			
			//누적약정
			m_strTotalSum = axString.getSubByteToString(msg, nCursor, 8).trim();
			//데이터 시작 위치
			nCursor = 41;
			
			// A count of ".00" or 0 posts the line build with the cleared lists, so the previous
			// line set is removed.
			if (axString.getSubByteToString(msg, 37, 4).trim().equals(".00"))
			{
				m_pHandler.sendEmptyMessage(MSG_SET_CHART_DATA);
				return;
			}
			else if ((int) Double.parseDouble(axString.getSubByteToString(msg, 37, 4).trim()) == 0)
			{
				m_pHandler.sendEmptyMessage(MSG_SET_CHART_DATA);
				return;
			}
			
			//데이터 카운트
			nDataCnt = Integer.parseInt(axString.getSubByteToString(msg, 37, 4).trim());
			
			// Dates and profits are appended together, so m_arrChartTime stays index-aligned with
			// m_arrTradeData until setChartTime reduces it to labels.
			for (int i = 0; i < nDataCnt; i++)
			{
				TradeDataInfo dataInfo = new TradeDataInfo();
				//날짜
				dataInfo.strDate = axString.getSubByteToString(msg, nCursor, 8).trim();
				nCursor += 8;
				//누적손익
				dataInfo.strProfit = axString.getSubByteToString(msg, nCursor, 9).trim();
				nCursor += 9;
				//가끔 -999 들어올때만 있음. 제외시켜 주어야 함
				if ((int) Double.parseDouble(dataInfo.strProfit) != -999)
				{
					m_arrTradeData.add(dataInfo);
					m_arrChartTime.add(dataInfo.strDate);
				}
			}
			
			// In 3-month mode this thins the dates gathered above to label dates; in day mode it
			// throws them away and puts in fixed hour labels.
			setChartTime(m_strChartType);

			triggerToFormObject(AxTradeChartView.this, -1, "setErat", m_strChartType + "\t" + m_strTotalSum);
			
			// The line build runs on the looper that m_pHandler was created on, not in this
			// parsing call.
			m_pHandler.sendEmptyMessage(MSG_SET_CHART_DATA);
		}
	}
	
	private class TradeChartView extends CustomChartView
	{
		public TradeChartView(Context context)
		{
			super(context);
			initPaint();
			AxTradeChartView.this.setBackColor(-1L);
		}
		
		@Override
		protected void initPaint()
		{
			super.initPaint();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			drawGridLine(canvas);
			
			if (m_arrChartLine != null)
			{
				for (int i = 0; i < m_arrChartLine.size(); i++)
					m_arrChartLine.get(i).drawChart(canvas);
				
				drawTick(canvas);
			}
		}
		
		/**
		 * Builds two lines over the same profit values: a full-width one with all colors 0, and a
		 * visible one whose width is scaled by setChartDrawingRect. Max and min are combined
		 * across both and then set on each, so both use one vertical scale. The invisible line is
		 * added first and drawn first, so the visible line paints over it. With no records the
		 * list is left empty and only a redraw happens.
		 */
		private void setChartLine()
		{
			if (m_arrChartLine == null)
				m_arrChartLine = new ArrayList<ChartLine>();
			else
				m_arrChartLine.clear();
			
			if (m_arrTradeData == null || m_arrTradeData.size() < 1)
			{
				postInvalidate();
				return;
			}
			
			ArrayList<Double> arrChartData = new ArrayList<Double>();
			
			double dMax = -1E20;
			double dMin = 1E20;
			
			ChartLine realChartLine;
			ChartLine orgChartLine;
			ChartLine fakeChartLine;
			
			for (int i = 0; i < m_arrTradeData.size(); i++)
			{
				// Double.parseDouble throws on a blank or non-numeric profit field; dispatchTR has
				// already parsed each kept value the same way.
				arrChartData.add(Double.parseDouble(m_arrTradeData.get(i).strProfit));
			}
			
			realChartLine = new ChartLine(setChartDrawingRect(), arrChartData, 
					true, false, m_nLineThick, 0, false);
			
			realChartLine.setChartColor(m_nLineUpColor, m_nLineDownColor, m_nLineEqualColor,
					m_nUpShadeColorTop, m_nUpShadeColorBottom, m_nDownShadeColorTop, m_nDownShadeColorBottom);
			
			realChartLine.setPreData(0, false, 9, 3, true);
			realChartLine.calculateMaxMin();
			
			fakeChartLine = new ChartLine(m_rtChartRect, arrChartData, false, false, 0, 0, false);
			fakeChartLine.setPreData(0, true, 9, 3, true);
			fakeChartLine.setChartColor(0, 0, 0, 0, 0, 0, 0);
			
			orgChartLine = fakeChartLine;
			
			m_arrChartLine.add(orgChartLine);
			m_arrChartLine.add(realChartLine);
			
			for (int i = 0; i < m_arrChartLine.size(); i++)
			{
				dMax = Math.max(dMax, m_arrChartLine.get(i).getMax());
				dMin = Math.min(dMin, m_arrChartLine.get(i).getMin());
			}
			
			for (int i = 0; i < m_arrChartLine.size(); i++)
				m_arrChartLine.get(i).setMaxMin(dMax, dMin);
			
			postInvalidate();
		}
		
		private void drawTick(Canvas canvas)
		{
			if (m_arrChartTime == null || m_arrChartTime.size() < 1)
				return;
			
			Paint datePaint = null;
		
			float fLeft = AxisLayout.sharedLayout().convertToWidth(1);
			float fTop = m_nRectHeight + AxisLayout.sharedLayout().convertToHeight(10);
			float fWidth = 0;
			
			datePaint = new Paint();
			datePaint.setColor((int) AxisColor.getColor(m_lFontColor));
			datePaint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(m_nFontSize));
			datePaint.setAntiAlias(true);
			
			if (m_strChartType.equals(CHART_TYPE_3MONTH))
			{
				float fTickWidth = (m_nRectWidth - AxisLayout.sharedLayout().convertToWidth(1)) / (float)(GRID_VERTICAL_LINE);
			
				for (int i = 1; i < m_arrChartTime.size() - 1; i++)
				{
					String strTime = m_arrChartTime.get(i);

					int nYear = Integer.parseInt(strTime.substring(0, 4));
					int nMonth = Integer.parseInt(strTime.substring(4, 6));
					int nDay = Integer.parseInt(strTime.substring(6, 8));
					
					strTime = String.valueOf(nMonth) + "/" + String.valueOf(nDay);
					
					fWidth = datePaint.measureText(strTime);
					
					int nWidthOffset = (int) fWidth / 2;
					
					if (fLeft > m_nRectWidth - fWidth)
						fLeft = m_nRectWidth - (float) nWidthOffset;
					
					// This assignment decides the position; it centers the text on tick i by
					// subtracting half its measured width.
					fLeft = i * fTickWidth - nWidthOffset;
					
					ObjectUtils.drawText(canvas, datePaint, strTime, fLeft, fTop, fWidth, AxisLayout.sharedLayout().convertToHeight(m_nFontSize),
							0, 1, 1, false);

				}
			}
			else if (m_strChartType.equals(CHART_TYPE_DAY))
			{
				int nTickCount = 2;
			
				for (int i = 0; i < m_arrChartTime.size(); i++)
				{
					String strTime = m_arrChartTime.get(i);
				
					fWidth = datePaint.measureText(strTime);
					
					int nWidthOffset = (int) fWidth / 2;

					ObjectUtils.drawText(canvas, datePaint, strTime, fLeft, fTop, fWidth, AxisLayout.sharedLayout().convertToHeight(m_nFontSize),
							0, 1, 1, false);
					
					// Integer division first: for a width of 650 the step is 50, so later labels
					// land near 100, 200 … 600, the same x values as the day-mode grid lines.
					fLeft = (float)(m_nRectWidth / (GRID_VERTICAL_LINE + 7)) * (float) nTickCount - nWidthOffset;
					nTickCount += 2;
				}
			}
		}
		
		/**
		 * Horizontal lines are placed at (height/4)*(i+1) using integer division; for a height of
		 * 203 they fall at 50, 100, 150 and 200, the last near the bottom. Vertical lines split
		 * the width less one converted unit into sixths in 3-month mode, or sit at 2, 4 … 12
		 * thirteenths in day mode. With any other chart type, all six vertical lines are drawn at
		 * the same single x offset.
		 */
		private void drawGridLine(Canvas canvas)
		{
			float fHorizontalPoint = 0;
			float fVerticalPoint = 0;
			
			Paint gridPaint = null;
			
			fVerticalPoint = AxisLayout.sharedLayout().convertToWidth(1);
			
			gridPaint = new Paint();
			gridPaint.setAntiAlias(true);
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPaint.setColor(m_nGridLineColor);
			gridPaint.setStrokeWidth(1);
			
			float nVerticalTick = 2;
			
			for (int i = 0; i < GRID_HORIZONTAL_LINE; i++)
			{
				fHorizontalPoint = m_nRectHeight / GRID_HORIZONTAL_LINE * (i + 1);
				
				canvas.drawLine(0, fHorizontalPoint, m_nRectWidth, 
								fHorizontalPoint, gridPaint);
			}
			
			for (int i = 0; i < GRID_VERTICAL_LINE; i++)
			{
				if (m_strChartType.equals(CHART_TYPE_3MONTH))
				{
					fVerticalPoint = (m_nRectWidth - AxisLayout.sharedLayout().convertToWidth(1)) 
											/ (float)(GRID_VERTICAL_LINE) * (float)(i + 1);
				}
				else if (m_strChartType.equals(CHART_TYPE_DAY))
				{
					fVerticalPoint = (float)(m_nRectWidth / (GRID_VERTICAL_LINE + 7)) * nVerticalTick;
					nVerticalTick += 2;
				}
				
				canvas.drawLine(fVerticalPoint, 0, fVerticalPoint, 
						m_rtChartRect.bottom, gridPaint);
			}
		}
	}
	
	/**
	 * Returns null with no records. Example in 3-month mode: with 600 usable pixels and 30
	 * records, the width is 600/60*30 = 300, so the line covers half the chart and the rest of the
	 * period stays empty.
	 */
	private RectF setChartDrawingRect()
	{
		if (m_arrTradeData == null || m_arrTradeData.size() < 1)
			return null;
		
		int nDataCount = m_arrTradeData.size();
	
		int nTotalBongCountDay = TOTAL_BONG_COUNT_DAY;
		int nTotalBongCount3Month = TOTAL_BONG_COUNT_3MONTH;
		
		RectF rt3Month = new RectF();
		
		float fSetDrawRect = 0.0f;
		
		if (m_strChartType.equals(CHART_TYPE_3MONTH))
			fSetDrawRect = ((m_nRectWidth - AxisLayout.sharedLayout().convertToHeight(1)) 
					/ (float)(nTotalBongCount3Month) * nDataCount);
		else
			fSetDrawRect = ((m_nRectWidth - AxisLayout.sharedLayout().convertToHeight(1)) 
				/ (float)(nTotalBongCountDay) * nDataCount);
		
		rt3Month.set(0, 0, fSetDrawRect, m_rtChartRect.height());
		
		return rt3Month;
	}
	
	/**
	 * 3-month mode keeps the first date, every tenth date (indices 9, 19, …) and the last one; for
	 * 25 dates that gives indices 0, 9, 19 and 24. Day mode replaces the list with seven fixed
	 * hour labels whatever data were parsed.
	 */
	private void setChartTime(String strChartType)
	{
		if (strChartType.equals(CHART_TYPE_3MONTH))
		{
			if (m_arrChartTime == null || m_arrChartTime.size() < 1)
				return;
		
			ArrayList<String> arrLabelTime = new ArrayList<String>();
	
			for (int i = 0; i < m_arrChartTime.size(); i++)
			{
				int nTick = 10;
				if ((i + 1) % nTick == 0)
					arrLabelTime.add(m_arrChartTime.get(i));
				else if (i == 0 || i == m_arrChartTime.size() - 1)
					arrLabelTime.add(m_arrChartTime.get(i));
			}
	
			m_arrChartTime.clear();
			m_arrChartTime.addAll(arrLabelTime);
			arrLabelTime.clear();
		}
		else if (strChartType.equals(CHART_TYPE_DAY))
		{
			if (m_arrChartTime == null)
				m_arrChartTime = new ArrayList<String>();
			else
				m_arrChartTime.clear();
			
			m_arrChartTime.add("09");
			m_arrChartTime.add("10");
			m_arrChartTime.add("11");
			m_arrChartTime.add("12");
			m_arrChartTime.add("13");
			m_arrChartTime.add("14");
			m_arrChartTime.add("15");
		}
	}
	
	/**
	 * Created during construction, so messages are handled on that thread's looper; this is how
	 * parsing hands the line build to the view.
	 */
	private Handler m_pHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_SET_CHART_DATA:
				m_pChartView.setChartLine();
				break;
			}
		}
	};
	
	/**
	 * Pending build messages are removed before the references are dropped, so a queued
	 * setChartLine does not run on released data.
	 */
	@Override
	public void free()
	{
		if (m_pHandler != null)
			m_pHandler.removeMessages(MSG_SET_CHART_DATA);
		m_arrTradeData = null;
		m_arrChartTime = null;
		m_arrChartLine = null;
		m_pHandler = null;
		m_pContext = null;
		m_rtRect = null;
		m_rtChartRect = null;
	}
	
	public String getDATEaddDayDate(int n) // n일 후의 날짜를 yyyy/mm/dd 형식으로 구함
	{
		// Calendar.MONTH is zero-based, hence the +1; add() rolls over into the next month or year
		// when the day count passes the end of the month.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, n);
		return ((cal.get(Calendar.YEAR)) + "/" + (String.format(	"%02d", (cal.get(Calendar.MONTH) + 1)) + "/" + String.format("%02d",(cal.get(Calendar.DATE)))));// 년도/월/일
																												// 형식으로
																												// 변환됨 ;
	}
	
	public String getDATEaddMonthDate(int n)  // n개월 후의 날짜를 yyyy/mm/dd 형식으로 구함
	{
		// When the target month is shorter, Calendar.add clamps the day to that month's last day,
		// so adding one month to the 31st gives the last day of the next month.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, n);
		return ((cal.get(Calendar.YEAR)) + "/" + (String.format(	"%02d", (cal.get(Calendar.MONTH) + 1)) + "/" + String.format("%02d",(cal.get(Calendar.DATE)))));// 년도/월/일
																												// 형식으로
																												// 변환됨 ;
	}
	
	/**
	 * The chart type is saved before sending, because dispatchTR, the grid and the ticks all
	 * branch on it when the reply arrives. The body holds three fields built at widths 1, 8 and 8:
	 * the type, then two blank fields. Labels are prepared right away, which in day mode means the
	 * hour ticks exist even before data arrive.
	 */
	public void lu_requestTR(String strChartType)
	{
		m_strChartType = strChartType;
		
		StringBuffer sbData = new StringBuffer()
		.append(ObjectUtils.convertStringToNString(strChartType, 1, true))
		.append(ObjectUtils.convertStringToNString("", 8, true))
		.append(ObjectUtils.convertStringToNString("", 8, true));
		
		requestTR(TRKEY_CHART_DATA, TR_CHART_DATA, sbData.toString().getBytes(), 0);
		
		setChartTime(m_strChartType);
	}

	/**
	 * The AxisForm accessors and mutators from here on are no-ops or return zero, null or false;
	 * this control only takes data through setData(byte[], int, int) and shows itself through
	 * getView.
	 */
	@Override
	public void clear()
	{
		
	}

	@Override
	public long getBackColor()
	{
		return 0;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}

	@Override
	public String getItemData(int row, int col)
	{
		return null;
	}

	@Override
	public Rect getRect(boolean bForm)
	{
		return null;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public void insert(int row, String data)
	{

	}

	@Override
	public boolean isEnable()
	{
		return false;
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void pushData(String data)
	{
	
	}

	@Override
	public void pushItemData(String data, int row, int col)
	{

	}

	@Override
	public void pushObject(String dataPush, ArrayList<AxisPush> pushKey,
			AxisPush fakePush)
	{

	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void reload()
	{

	}

	@Override
	public void remove(int row)
	{

	}

	@Override
	public void setAllData(String data)
	{

	}

	@Override
	public void setBackColor(long color)
	{
		
	}

	@Override
	public void setData(String data, boolean replace)
	{
		
	}

	@Override
	public void setDomino()
	{
		
	}

	@Override
	public void setEnable(boolean bEnable)
	{

	}

	@Override
	public void setFocus()
	{

	}

	@Override
	public void setGridHeader(String data)
	{

	}

	@Override
	public void setItemData(String data, int row, int col, boolean bShow)
	{

	}

	@Override
	public void setLayout(Rect rtLayout, boolean visible)
	{
		
	}

	@Override
	public void setRect(Rect rect)
	{

	}

	@Override
	public void setTextColor(long color)
	{

	}

	@Override
	public void setVisible(boolean bVisible)
	{
				
	}

	@Override
	public void timeout(int keyTimeOut)
	{
		
	}

	@Override
	public View getView()
	{
		return m_pChartView;
	}
	
	@Override
	public void setData(byte[] msg, int nLen, int nKey)
	{
		switch (nKey)
		{
		case TRKEY_CHART_DATA:
			dispatchTR(msg);
			break;
		}
	}
	
	private void onChangeEvent()
	{
		ObjectUtils.eventCall(this, 103);
	}
	
	/**
	 * Sent to the form as event 134 with six argument slots; slot 0 is left null, and slots 1-5
	 * hold the key, TR name, body, body length and wait time.
	 */
	private void requestTR(int nTRKey, String strReqName, byte[] request, int nWaitMsec)
    {
		Message message = new Message();
		message.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = (Integer)nTRKey;
		args.m_obj[2] = strReqName;
		args.m_obj[3] = request;
		args.m_obj[4] = (Integer)request.length;
		args.m_obj[5] = (Integer)nWaitMsec;
		message.obj = args;
		OnObjectEvent(message, this);
    }
	
	/**
	 * Sent to the given parent as event 135 with the token, the type string and the data;
	 * dispatchTR uses it to pass "setErat" with the chart type and total sum separated by a tab.
	 */
	public void triggerToFormObject(AxisForm parent, int token, String type, String data)
	{
		Message message = new Message();
		message.what = 135;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = (Integer)token;
		args.m_obj[1] = type;
		args.m_obj[2] = data;
		message.obj = args;
		parent.OnObjectEvent(message, parent);
	}
}
