/*
 * Shows one stock code's data as three stacked line charts: two investor series and the share
 * price. lu_requestTR sends the current code as a request, and the reply comes back through
 * setData(byte[], int, int), which posts it to m_mHandler. The handler parses the fixed-width
 * reply into the three lists, then refresh posts a second message that hands the lists to the
 * ChartLine objects and redraws the inner view. Because both steps run through the same Handler,
 * parsing and drawing happen on the thread whose looper the handler was created on.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public class axChartLine extends AxisForm {

	/**
	 * Used as both the request ID and the handler message key for the reply, so it must differ
	 * from VIEW_REFRESH.
	 */
	private final int TRKEY_PISBMJOR = 48;
	private final int VIEW_REFRESH = 49;
	private final String TR_PISBMJOR = "PISBMJOR";

	/**
	 * Layout size in design units, 230 by 81, converted to pixels; the height splits into three
	 * 27-unit bands.
	 */
	private final float OBJ_WIDTH = AxisLayout.sharedLayout().convertToWidth(230.f);
	private final float OBJ_HEIGHT = AxisLayout.sharedLayout().convertToHeight(81.f);


	private axChartSubView m_pView = null;

	private ChartLine line0 = null;
	private ChartLine line1 = null;
	private ChartLine line2 = null;
	
	private Rect m_pRect = null;
	private int m_nDataCount = 0;

	/**
	 * Replaced with new lists on every reply and on clear(), so the ChartLines only see new data
	 * after the inner setData passes them the current references.
	 */
	private ArrayList<Double> m_arrData0 = new ArrayList<Double>();
	private ArrayList<Double> m_arrData1 = new ArrayList<Double>();
	private ArrayList<Double> m_arrData2 = new ArrayList<Double>();
	private ArrayList<String> m_arrChartDate = null;
	private String m_strCode = "";
	private String m_strRTSCode = "";
	private float m_nYesterday;
	
	public axChartLine(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		m_pRect = rect;
		m_pView = new axChartSubView(context);
		m_pView.setBackgroundColor(Color.WHITE);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
		m_pView.setLayoutParams(lp);
	}

	private class axChartSubView extends View {
		public axChartSubView(Context context) {
			super(context);
			// 27 units is one third of the 81-unit OBJ_HEIGHT, so the three chart rects line up
			// with the grid bands drawn in onDraw.
			float fHeight = AxisLayout.sharedLayout().convertToHeight(27.f);
			int height = (int) fHeight;
			int top2 = (int) (fHeight * 2);
			Rect mainrect = new Rect(0, 0, (int) OBJ_WIDTH, height);
			Rect subrect0 = new Rect(0, height, (int) OBJ_WIDTH, height + height);
			Rect subrect1 = new Rect(0, top2, (int) OBJ_WIDTH, height + top2);

			line0 = new ChartLine(mainrect, m_arrData0, false, false, 3, m_nDataCount, false);
			line1 = new ChartLine(subrect0, m_arrData1, false, false, 3, m_nDataCount, false);
			line2 = new ChartLine(subrect1, m_arrData2, false, false, 3, m_nDataCount, false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.rgb(217, 217, 217));
			paint.setAntiAlias(true);
			
			Paint fontTitlePaint = new Paint();
			fontTitlePaint.setStyle(Paint.Style.STROKE);
			fontTitlePaint.setColor((int) AxisColor.getColor(7));
			fontTitlePaint.setAntiAlias(true);
			fontTitlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			fontTitlePaint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(12));

			// Draws the outer border plus two dividers at one and two thirds of the height, giving
			// three bands.
			canvas.drawRect(0, 0, OBJ_WIDTH, OBJ_HEIGHT, paint);
			canvas.drawLine(0, OBJ_HEIGHT / 3, OBJ_WIDTH, OBJ_HEIGHT / 3, paint);
			canvas.drawLine(0, OBJ_HEIGHT / 3 * 2, OBJ_WIDTH, OBJ_HEIGHT / 3 * 2, paint);
			
			String[] strName = new String[] {"외국인", "기관", "주가"};
			for(int i = 0; i < 3; i++)
			{
				// Row labels sit just right of the chart area; row i's baseline is i thirds down
				// plus 20 units.
				canvas.drawText(strName[i], OBJ_WIDTH + AxisLayout.sharedLayout().convertToWidth(2.f), (OBJ_HEIGHT / 3) * i + AxisLayout.sharedLayout().convertToHeight(20.f), fontTitlePaint);
			}
			
			fontTitlePaint.setColor(Color.rgb(155, 155, 155));
			fontTitlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			
			// All three series are filled together by the handler, so checking only the first list
			// decides whether any chart is drawn.
			if(m_arrData0 != null && m_arrData0.size() > 0){
				line0.setChartColor(134, 134, 134, 0, 0, 0, 0);
				line0.setPreData(0, false, 0, 2, false);
				line0.calculateMaxMin();
				line0.drawChart(canvas);

				line1.setChartColor(5, 5, 5, 0, 0, 0, 0);
				line1.setPreData(0, false, 0, 2, false);
				line1.calculateMaxMin();
				line1.drawChart(canvas);
				
				line2.setChartColor(135, 135, 135, 0, 0, 0, 0);
				line2.setPreData(0, false, 0, 2, false);
				line2.calculateMaxMin();
				line2.drawChart(canvas);
			}
		}



		/**
		 * Pushes the current count and list references into the three ChartLines; the VIEW_REFRESH
		 * handler calls it before invalidating.
		 */
		public void setData() {
			line0.setDataSize(m_nDataCount);
			line0.setData(m_arrData0);
			
			line1.setDataSize(m_nDataCount);
			line1.setData(m_arrData1);
			
			line2.setDataSize(m_nDataCount);
			line2.setData(m_arrData2);
		}
	}

	
	public void lu_requestTR()
	{
		// The result is whatever the object-event handler left in the message (see popData).
		String strCode= popData("CURRENT_CODE");

		String strPreTR = "";
		strPreTR += ObjectUtils.convertStringToNString(strCode, 12, true);
		
		String strSndTR = strPreTR;
		// Uses String.getBytes with the platform default charset.
		byte bytesend[] = strSndTR.getBytes();
		requestTR(TRKEY_PISBMJOR, TR_PISBMJOR, bytesend, 0);
	}
	
	@Override
	public void setData(byte[] byData, int nLen, int nKey) {
		// Parsing is deferred to m_mHandler, so nKey selects the branch there; nLen is not used.
		Message Msg = new Message();
		Msg.what = nKey;
		Msg.obj = byData;
		m_mHandler.sendMessage(Msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler m_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nKey = msg.what;

			if (nKey == TRKEY_PISBMJOR) {
				try {
					int startPos = 0;

					// New lists are created before the null check, so an empty reply still leaves
					// empty lists.
					m_arrData0 = new ArrayList<Double>();
					m_arrData1 = new ArrayList<Double>();
					m_arrData2 = new ArrayList<Double>();
					
					byte[] byData = (byte[]) msg.obj;
					if (byData == null || byData.length < 1)
						return;
					
					startPos = 103;
					
					// The record count is a 4-byte text field at offset 103; the records start
					// right after it, at 107.
					String str = getSubByteToString(byData, startPos, 4).trim();
					int nCount = Integer.parseInt(str);
					
					// fixed-width records follow the 4-byte count, at most 20 are used
					startPos = 107;
					int dataCount = 0;
					// Caps the series at 20 points; for example a count of 35 parses only the
					// first 20 records.
					if(nCount > 20)
						dataCount = 20;
					else
						dataCount = nCount;
					
					m_nDataCount = dataCount;
					for (int i = 0; i < dataCount; i++){
						String strTemp;
						
						// Each record is 92 bytes (20+27+9+36). Record i's price field starts at
						// 127+92i, the series 0 field at 154+92i and the series 1 field at
						// 163+92i.
						startPos += 20;
						strTemp = getSubByteToString(byData, startPos, 9);
						strTemp = strTemp.trim();
						// Signs are dropped, so the price series is stored as absolute values.
						strTemp = strTemp.replace("+", "");
						strTemp = strTemp.replace("-", "");
						double val = Double.parseDouble(strTemp);
						m_arrData2.add(val);	
						startPos += 27;
						
						strTemp = getSubByteToString(byData, startPos, 9);
						strTemp = strTemp.trim();
						// Only "+" is removed here, so negative values keep their sign in series 0
						// and 1.
						strTemp = strTemp.replace("+", "");
						val = Double.parseDouble(strTemp);
						m_arrData0.add(val);	
						startPos += 9;
						
						strTemp = getSubByteToString(byData, startPos, 9);
						strTemp = strTemp.trim();
						strTemp = strTemp.replace("+", "");
						val = Double.parseDouble(strTemp);
						m_arrData1.add(val);	
						startPos += 36;
					}
					
					// Reverses all three lists so the points are plotted in the opposite order to
					// the records in the reply.
					if(dataCount > 1){
						Collections.reverse(m_arrData2);
						Collections.reverse(m_arrData0);
						Collections.reverse(m_arrData1);
					}

					// Any parse failure, including a null field from getSubByteToString, jumps to
					// the catch and skips this refresh.
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (nKey == VIEW_REFRESH) {
				// free() nulls the view, so a late refresh message does nothing after release.
				if (m_pView != null) {
					m_pView.setData();
					m_pView.postInvalidate();
				}
			}
		}
	};

	/**
	 * Returns null when start+length goes past the array or length is below 1. Otherwise it copies
	 * the bytes and decodes them with the MS949 charset.
	 */
	private String getSubByteToString(byte[] orgByte, int start, int length) {
		int nOrgByteLength = orgByte.length;
		int nLimitLength = start + length;

		if (nOrgByteLength < nLimitLength|| length < 1) {
			return null;
		}

		byte[] temp = new byte[length];
		for (int i = start; i < nLimitLength; i++) {
			temp[i - start] = orgByte[i];
		}
	    
	    try {
	    	return new String(temp, "MS949");
	    } catch (UnsupportedEncodingException e) {
	    	e.printStackTrace();
	    	return null;
	    }
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void clear() {
		if(m_arrData0 != null)
			m_arrData0.clear();
		m_arrData0 = new ArrayList<Double>();
		
		if(m_arrData1 != null)
			m_arrData1.clear();
		m_arrData1 = new ArrayList<Double>();
		
		if(m_arrData2 != null)
			m_arrData2.clear();
		m_arrData2 = new ArrayList<Double>();
	}

	@Override
	public void free() {
		// Only drops the view reference; the handler and lists stay in place.
		if (m_pView != null) {
			m_pView = null;
		}
	}

	/**
	 * From here to getValidRowCount, the overrides other than refresh do nothing or return a fixed
	 * 0, false or null.
	 */
	@Override
	public void setFocus() {
		
	}

	@Override
	public void setVisible(boolean b) {
		
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setEnable(boolean b) {
		
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void timeout(int nKey) {
		
	}

	@Override
	public void setBackColor(long lBackColor) {
		
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setTextColor(long lTextColor) {
		
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setLayout(Rect rect, boolean bGrid) {
		
	}

	@Override
	public Rect getRect(boolean b) {
		return null;
	}

	@Override
	public void setData(String strData, boolean bBLOB) {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setAllData(String strData) {
		
	}

	@Override
	public void insert(int nIndex, String strData) {
		
	}

	@Override
	public void remove(int nIndex) {
		
	}

	@Override
	public void setGridHeader(String strColHeader) {
		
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
	public int getRowCount() {
		return 0;
	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bBLOB) {
		
	}

	@Override
	public void pushData(String strData) {
		
	}

	@Override
	public void pushObject(String strMsg, ArrayList<AxisPush> arrCtlID, AxisPush mainForm) {
		
	}

	@Override
	public void pushItemData(String strData, int nRow, int nCol) {
		
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void refresh() {
		// Only queues VIEW_REFRESH; the charts update when the handler processes it.
		m_mHandler.sendEmptyMessage(VIEW_REFRESH);
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}
	

	public void requestTR(int nID, String strTrCode, byte[] byData, int nSize) {
		// Empties the series before every request, so the old charts clear out once the view is
		// next redrawn.
		clear();

		Message msg = new Message();
		// Slot 0 of the argument array is left unset; slots 1 to 5 carry the ID, code, payload,
		// payload length and nSize.
		msg.what = 134;

		AxisEvents.evArgs e = new AxisEvents.evArgs();
		e.m_countObj = 6;
		e.m_obj = new Object[6];
		e.m_obj[1] = nID;
		e.m_obj[2] = strTrCode;
		e.m_obj[3] = byData;
		e.m_obj[4] = byData.length;
		e.m_obj[5] = nSize;

		msg.obj = e;
		OnObjectEvent(msg, this);
	}
	
	public void runScriptFunction(String cmd, String args) {
		Message msg = new Message();
		msg.what = 135;

		AxisEvents.evArgs e = new AxisEvents.evArgs();
		e.m_countObj = 3;
		e.m_obj = new Object[3];
		// Slot 0 is -1 here, and cmd and args follow in slots 1 and 2.
		e.m_obj[0] = -1;
		e.m_obj[1] = cmd;
		e.m_obj[2] = args;

		msg.obj = e;
		OnObjectEvent(msg, this);
	}
	
	private String popData(String strData) {
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strData;
		OnObjectEvent(msg,this);
		// Returns msg.obj after the event call, so the value is whatever the event handler stored
		// there; if it left it unchanged, the key string itself is returned.
		return (String) msg.obj;
	}
}
