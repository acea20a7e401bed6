/*
 * Draws a small candlestick chart with 5, 10 and 20 bar moving averages for one stock code, inside
 * a FrameLayout slot given by the layout rect. lu_requestTR sends a chart TR through
 * ChartDataManager and the parent's OnObjectEvent. The reply comes back through setData(byte[])
 * and is handed to m_pHandler, which parses it on the handler's thread in dispatchTR. Real-time
 * pushes overwrite the last candle. The outer class and the inner view share m_arrData,
 * m_bInvalidData, the colours and the geometry fields. Each refresh makes the view's setData
 * recompute scale, colours and pixel positions before it posts an invalidate, and onDraw only
 * paints what that pass stored.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.chart.view.model.ChartCodeItem;
import chart.engine.lib.core.data.ChartConstants;
import chart.engine.lib.core.data.ChartDataManager;
import chart.engine.lib.core.data.ChartUtils;
import chart.engine.lib.core.data.tr.TrKey;
import chart.engine.lib.core.data.tr.TrRequest;
import chart.engine.lib.core.data.tr.TrResponse;
import app.chart.util.ThemeColors;

import java.util.ArrayList;

public class axChartMini extends AxisForm {
	/**
	 * Picks which 0x13-separated segment of the reply holds the rows (index 10 when true, 11 when
	 * false). For 8-character codes it also picks whether OHLC starts at column 1 or column 2.
	 */
	private boolean m_bCodeGubn = false; // 코드 구분 (TR 데이터의 위치 및 항목 구분에 사용)
	private String m_strCode = "";
	
	private axChartMiniSubView m_pView = null;
	private Rect m_rectSelf = null;			//Layout Information
	private Rect m_rectDraw = null;			//draw Layout Information
	
	private float m_nLeft = 0;			//draw Layout Left
	private float m_nTop = 0;			//draw Layout Top
	private float m_nWidth = 0;			//draw Layout Width
	private float m_nHeight = 0;		//draw Layout Height
	private float m_nDrawWidth = 0; // 실제 그려지는 영역 넓이
	private float m_nDrawHeight = 0; // 실제 그려지는 영역 높이
	
	// 스타일 Data
	private int m_nDataCount = 10; // 최대 데이터 개수
	private boolean m_bVisible = true;		//window visible status
	
	private int m_nBackColor; // Base Color

	private int m_nUpColor; // 전일대비 상승캔들 색상
	private int m_nEqualColor; // 전일대비 보합캔들 색상
	private int m_nDownColor; // 전일대비 하향캔들 색상
	private int m_nLineColor; // 라인들의 색상
	private int m_nMA5Color; // MA5 라인 색상
	private int m_nMA10Color; // MA10 라인 색상
	private int m_nMA20Color; // MA20 라인 색상
	
	private ArrayList<axChartMiniData> m_arrData = new ArrayList<axChartMiniData>(); // 시세 데이터 저장 배열
	
	private float m_nMax = 0; // 차트의 최대 가격
	private float m_nMin = 0; // 차트의 최소 가격
	
	/**
	 * Set equal to m_fXUnit in the constructor. Example: a 104 px wide view with 2 px side padding
	 * leaves 100 px, so each of the 10 slots is 10 px.
	 */
	private float m_fBongWidth = 0; // 캔들의 굵기(px)
	private float m_fXUnit = 0; // 캔들1개의 간격
	private float m_fBongPadding = 1; // 캔들과 캔들의 간격
	private float m_fWidthPadding = 2; // 전체가로 패딩(left, right)
	private float m_fHeightPadding = 4; // 전체세로 패딩(top, bottom)
	private int m_nOutLineThick = 1; // 아웃라인 선의 굵기
	private int m_nBongLineThick = 2; // 캔들 몸통선의 굵기
	private int m_nMALineThick = 2; // 이동평균선 라인 굵기
	
	/**
	 * Gates both layout in the view's setData and candle/MA drawing in onDraw. It is false only
	 * after a parse or push left at least one item in m_arrData.
	 */
	private boolean m_bInvalidData = true; // 잘못된 데이터 여부(데이터가 없으면 True)
	/**
	 * Sent unchanged as the period in both the ChartCodeItem and the TrRequest built by requestTR.
	 */
	private int m_nRealTimePeriod = 361;
	
	private final int SEND_TR_DATACOUNT = 40; // TR요청 데이터 개수
	
	/**
	 * Created with the no-argument Handler constructor, so it delivers to the looper of the thread
	 * that constructs this form. dispatchTR and the list changes therefore run there, even when
	 * setData(byte[]) is called from elsewhere.
	 */
	private Handler m_pHandler = null; // SetData함수에서 넘어오는 데이터를 메인Looper로 넘기기 위한 핸들러
	
	public axChartMini(Context context, fmProperties.foLayoutProperties info, Rect rect)
	{
		super(context, info, rect);
		ThemeColors.init(context);
		ChartDataManager.getInstance().init(context); // 차트데이터 매니저 초기화

		// getRect(false) returns this rect and getRect(true) returns the layout properties' rect.
		// Only the position and size taken from this rect are used for drawing.
		m_rectDraw = rect;
		m_rectSelf = info.m_rect;
		
		m_nLeft = rect.left;
		m_nTop = rect.top;
		m_nWidth = rect.width();
		m_nHeight = rect.height();
		
		m_pView = new axChartMiniSubView(context);
		m_pView.setBackgroundColor(Color.TRANSPARENT);
		
		// Drawable area after padding. Width loses 2 px on each side and height loses 4 px on top
		// and bottom, so a 104x60 rect gives 100x52.
		m_nDrawWidth = m_nWidth - (m_fWidthPadding * 2);
		m_nDrawHeight = m_nHeight - (m_fHeightPadding * 2);
		
		// Candles have no gap beyond m_fBongPadding, so each body fills its slot minus 1 px on
		// each side.
		m_fBongWidth = m_nDrawWidth / m_nDataCount;
		m_fXUnit = m_nDrawWidth / m_nDataCount;
		
		m_pHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what)
				{
				// Message code 200 is the one setData(byte[]) posts; other codes are ignored.
				case 200: // TR 데이터 수신
					dispatchTR((byte[]) msg.obj);
					break;
				}
			}
		};
		
		// Must run after m_pView exists, because setProperties sets the view's layout params and
		// calls its setData to build the paints.
		setProperties(info);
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
	public int getRowCount()
	{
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

	/**
	 * Parses a TR reply into m_arrData, replacing what was there. The reply is split on 0x13, one
	 * segment is chosen by m_bCodeGubn, its header of ChartConstants.headerLength chars is
	 * removed, and the rest is split into newline rows of tab-separated fields.
	 */
	private void dispatchTR(byte[] trData)
	{
	    // Clearing first means any early return below leaves an empty list with m_bInvalidData
	    // true, so onDraw shows only background and outline on its next pass.
	    clear();
	    if (trData == null || trData.length < 1)
	        return;
	    
	    if (m_strCode == null)
	        return;
	    
	    ArrayList<String> arrSplit = new ArrayList<String>();
	    ChartUtils.split(trData, arrSplit, (char)0x13);
	    String dataWholeString="";
		int dataIndex=0;
		// A reply with too few segments is dropped; for example, with m_bCodeGubn false at least
		// 12 segments are needed.
		if(m_bCodeGubn==false){// ArrayList에 12개 이상의 Data가 존재해야 한다.
			dataIndex = 11;//데이터가 존재하는 List내 위치.
			if(arrSplit.size()<(dataIndex+1)) { return;}			
		}else{// ArrayList에 11개 이상의 Data가 존재해야 한다.
			dataIndex = 10;//데이터가 존재하는 List내 위치.
			if(arrSplit.size()<(dataIndex+1)) { return;}
		}
	    
	    dataWholeString = arrSplit.get(dataIndex); 			
	    
	    // A segment no longer than the header holds no rows. It is skipped, and the list stays
	    // empty.
	    if (dataWholeString != null && dataWholeString.length() > ChartConstants.headerLength) // 이중으로 한번 더 분리(Header제거 후 데이터를 찾아옴)
	    {
	    	dataWholeString = dataWholeString.substring(ChartConstants.headerLength);
	    	
	        if (dataWholeString == null || dataWholeString.length() < 1)
	        {
	        	return;
	        }
	        	
	        ArrayList<String> arrData = new ArrayList<String>();
	        ChartUtils.split(dataWholeString.getBytes(), arrData, (char) 0x0A); // 0x0A(개행문자)로 데이터를 분리
	        
	        if (arrData.size() < 1)
	        	return;
	        
	        float nOpen  = 0f;
	        float nHigh  = 0f;
	        float nLow   = 0f;
	        float nClose = 0f;
	        
	        for(int i=0; i<arrData.size(); i++)
	        {
	        	String[] strRow = arrData.get(i).split("\t"); // 탭단위 항목 분할
	        	// Rows with fewer than six tab fields are skipped, so blank or trailing rows add
	        	// nothing.
	        	if (strRow.length < 6)
	        		continue;

	        	// Column layout and scale depend on the stored code. A 6-char code uses columns
	        	// 1–4 unscaled. An 8-char code uses columns 1–4 or 2–5 by m_bCodeGubn and divides
	        	// by 100. Other codes starting with 'J' use columns 1–4 unscaled. Any other code
	        	// uses columns 2–5 and divides by 100. Example: an 8-char code with open field
	        	// "12345" gives an open of 123.45.
	        	float nDiviser = 1.0f;
	        	if (m_strCode.length() != 6)
	        	{
	        		if (m_strCode.length() == 8)
                    {
                    	if (m_bCodeGubn)
                        {
                			nOpen = axChartSingleTrProperty.parseFloat(strRow[1].trim());
                			nHigh = axChartSingleTrProperty.parseFloat(strRow[2].trim());
                			nLow = axChartSingleTrProperty.parseFloat(strRow[3].trim());
                			nClose = axChartSingleTrProperty.parseFloat(strRow[4].trim());
                        }
                    	else
                        {
                			nOpen = axChartSingleTrProperty.parseFloat(strRow[2].trim());
                			nHigh = axChartSingleTrProperty.parseFloat(strRow[3].trim());
                			nLow = axChartSingleTrProperty.parseFloat(strRow[4].trim());
                			nClose = axChartSingleTrProperty.parseFloat(strRow[5].trim());
                        }
                    	nDiviser = 100.0f;
                    }
                    else if (m_strCode.charAt(0) == 'J')
                    {
            			nOpen = axChartSingleTrProperty.parseFloat(strRow[1].trim());
            			nHigh = axChartSingleTrProperty.parseFloat(strRow[2].trim());
            			nLow = axChartSingleTrProperty.parseFloat(strRow[3].trim());
            			nClose = axChartSingleTrProperty.parseFloat(strRow[4].trim());
                    }
                    else
                    {
            			nOpen = axChartSingleTrProperty.parseFloat(strRow[2].trim());
            			nHigh = axChartSingleTrProperty.parseFloat(strRow[3].trim());
            			nLow = axChartSingleTrProperty.parseFloat(strRow[4].trim());
            			nClose = axChartSingleTrProperty.parseFloat(strRow[5].trim());
            			nDiviser = 100.0f;
            		}
	        	}
	        	else
	        	{
	    			nOpen = axChartSingleTrProperty.parseFloat(strRow[1].trim());
	    			nHigh = axChartSingleTrProperty.parseFloat(strRow[2].trim());
	    			nLow = axChartSingleTrProperty.parseFloat(strRow[3].trim());
	    			nClose = axChartSingleTrProperty.parseFloat(strRow[4].trim());
	        	}
	        	
                // 수신한 데이터 추가
	            m_arrData.add(new axChartMiniData(Math.abs(nOpen), Math.abs(nHigh), Math.abs(nLow), Math.abs(nClose), nDiviser));
	        }
	    }// if (dataWholeString != null && dataWholeString.length() > ChartConstants.headerLength)
	    
	    // m_arrData is never null after clear(), so this only tests whether any row parsed.
	    if (m_arrData != null && m_arrData.size() > 0)
	    	m_bInvalidData = false;
	    else
	    	m_bInvalidData = true;
	    
	    refresh();
	}

	@Override
	public boolean isEnable()
	{
		return false;
		
	}

	@Override
	public View getView()
	{
		return m_pView;
	}

	@Override
	public boolean isVisible()
	{
		return m_bVisible;
	}
	
	/**
	 * 종목코드를 설정하고 TR을 요청함 (7자리 코드는 앞의 'J' 또는 'A'를 제거)
	 */
	public void lu_requestTR(String strCode)
	{
		// A null or empty argument keeps the previous code, so calling with null re-requests the
		// last code.
		if (strCode != null && strCode.length() > 0)
			m_strCode = strCode.trim();
		
		// A 7-char code with a leading 'J' or 'A' loses that letter; "A005930" becomes "005930",
		// which then takes the 6-char column layout in dispatchTR.
		if (m_strCode != null && m_strCode.length() == 7)
		{
			if (m_strCode.charAt(0) == 'J')
				m_strCode = m_strCode.substring(1);
			else if (m_strCode.charAt(0) == 'A')
				m_strCode = m_strCode.substring(1);
		}
		
		requestTR();
	}
	
	/**
	 * Call before lu_requestTR, since dispatchTR reads this flag when the reply arrives.
	 */
	public void lu_setCodeGubn(boolean bCodeGubn)
	{
		m_bCodeGubn = bCodeGubn;
	}
	
	/**
	 * Unlike setVisible, this also changes the Android view's visibility; GONE frees its layout
	 * space, and onDraw also returns early while the flag is false.
	 */
	public void lu_setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
		
		if (bVisible)
		{
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		}
		else
			m_pView.setVisibility(View.GONE);
	}
	
	@Override
	public void pushData(String data)
	{
		setData(data, true);
	}

	@Override
	public void pushItemData(String data, int row, int col)
	{

	}

	@Override
	public void pushObject(String strKey, ArrayList<AxisPush> data, AxisPush axisPush)
	{
	    // Push keys of length 7 lose their first character so they can match a code that
	    // lu_requestTR stripped the same way.
	    if (strKey != null && strKey.trim().length() == 7)
            strKey = strKey.substring(1);

	    // Substring match: pushes for any key that contains the stored code are accepted.
	    if (!strKey.contains(m_strCode))
	        return;
	    
        // Only the first element of a non-empty list is applied; the single axisPush is used when
        // the list is empty.
        if (data != null && data.size() > 0)
        {
        	AxisPush tempPush = data.get(0);
        	pushObject(tempPush);
        }
        else
        	pushObject(axisPush);
        
        if (m_arrData != null && m_arrData.size() > 0)
        	m_bInvalidData = false;
        else
        	m_bInvalidData = true;
        
        refresh();
	}
	
	/**
	 * 실시간 시세로 마지막 캔들을 갱신함 (데이터가 없으면 추가)
	 */
	private void pushObject(AxisPush axisPush)
	{
		// Updates the newest candle from a real-time push, or creates one when none exist. The
		// push is ignored unless open, high, low and close are all positive, so a partial update
		// never zeroes a candle. The divisor is 1, so push values are taken as already in display
		// units, unlike the /100 TR rows.
		if (axisPush == null)
			return;
		
		float nOpen = axChartSingleTrProperty.parseFloat(axisPush.getData(29));
		float nHigh = axChartSingleTrProperty.parseFloat(axisPush.getData(30));
		float nLow = axChartSingleTrProperty.parseFloat(axisPush.getData(31));
		float nClose = axChartSingleTrProperty.parseFloat(axisPush.getData(23));
		
		if (nOpen > 0 && nHigh > 0 && nLow > 0 && nClose > 0)
		{
			if (m_arrData != null && m_arrData.size() > 0)
			{
				// The last item is overwritten in place, so a push never appends a new candle
				// while data exists. Its moving averages and geometry are reset here and rebuilt
				// by the refresh that pushObject(String, ...) calls next.
				m_arrData.get(m_arrData.size() - 1).setData(Math.abs(nOpen), Math.abs(nHigh), Math.abs(nLow), Math.abs(nClose), 1.0f);
			}
			else
			{
				if (m_arrData == null)
					m_arrData = new ArrayList<axChartMiniData>();
				m_arrData.add(new axChartMiniData(Math.abs(nOpen), Math.abs(nHigh), Math.abs(nLow), Math.abs(nClose), 1.0f));
			}
		}
	}
	
	@Override
	public void refresh()
	{
		// Recomputes everything in the view's setData, which ends in postInvalidate. After free()
		// m_pView is null and this does nothing.
		if(m_pView != null)
		{
			m_pView.setData();
		}
	}

	@Override
	public void reload()
	{
		// Empties the data and redraws, leaving only background and outline.
		clear();
		refresh();
	}

	@Override
	public void remove(int row)
	{
		
	}

	/**
	 * Builds and sends a chart TR for m_strCode. It registers a TrKey built from the property
	 * object, then uses ChartDataManager's request count for that key as requestKey. It asks for
	 * SEND_TR_DATACOUNT rows and sends the wrapped packet to the parent as message 134. The reply
	 * returns asynchronously through setData(byte[]).
	 */
	private void requestTR()
	{
		// Old candles are dropped at request time, before the reply arrives.
		clear();
		
        if (m_strCode.length() == 0)
            return;
        
        ChartCodeItem ci = new ChartCodeItem();
        ci.period = m_nRealTimePeriod;
        ci.code = m_strCode;
        axChartSingleTrProperty chartTrProperty = new axChartSingleTrProperty(102, 0, ci);
        
        String dataKey = chartTrProperty.getChartDataProperty().dataKey;
        
        TrKey chartKey = new TrKey();
        chartKey.majorKey = chartTrProperty.getMajorKey();
        chartKey.codeIndex = chartTrProperty.getCodeIndex();
        
        // Registration must precede getRequestCount, which reads the count for this key.
        ChartDataManager.getInstance().registerKey (chartKey);
        
        // 등록된 키 배열의 인덱스
        int keyIndex = ChartDataManager.getInstance().getRequestCount(chartKey);
        
        TrRequest chartRequest = new TrRequest();
        chartRequest.code = m_strCode;
        chartRequest.period = m_nRealTimePeriod;
        chartRequest.key = dataKey;
        chartRequest.flag = chartTrProperty.getChartDataProperty().flag;
        chartRequest.requestKey = keyIndex;
        chartRequest.type = ChartConstants.requestType;
        // 40 rows are asked for while only m_nDataCount are drawn; the extra earlier rows let the
        // 20-bar average exist for the drawn candles.
        chartRequest.dataCount = SEND_TR_DATACOUNT;
        
        TrResponse chartResponse = ChartDataManager.getInstance().request(chartRequest);
        
        String strChartKey = chartResponse.codeName;
        byte[] chartData = chartResponse.getPacket();
        byte[] byteChartData = ChartUtils.wrapBytes(chartData);
        
        Message msgRequest = new Message();
        msgRequest.what = 134;

        AxisEvents.evArgs arg = new AxisEvents.evArgs();
        // Slot 0 of the six-element argument array is left null; slots 1–5 carry key index, code
        // name, packet, packet length and a fixed 4.
        arg.m_countObj = 6;
        arg.m_obj = new Object[arg.m_countObj];
        arg.m_obj[1] = keyIndex;
        arg.m_obj[2] = strChartKey;
        arg.m_obj[3] = byteChartData;
        arg.m_obj[4] = byteChartData.length;
        arg.m_obj[5] = 4;
        msgRequest.obj = arg;
        
        OnObjectEvent(msgRequest, this); // 부모객체로 요청 전달
	}

	@Override
	public void insert(int row, String data)
	{
		
	}

	@Override
	public void setAllData(String data)
	{
		
	}

	@Override
	public void setBackColor(long color)
	{
		// Only the field changes here; m_paintBack takes the colour in the view's setData, so the
		// new colour shows after the next refresh.
		m_nBackColor = (int)color;
		
		if(m_pView != null)
			m_pView.postInvalidate();
	}
	
	/**
	 * property의 정보를 설정함
	 */
	private void setProperties(fmProperties.foLayoutProperties prop)
	{
		// 보기 상태
		m_bVisible = ((prop.m_properties & 0x00000002) > 0) ? true : false;
		
		// prop값들을 파싱
		String szBackGroundColor = "view_manager_boundary_fill_color";
		// Defaults are ThemeColors keys, replaced by values from "Key=Value" pairs separated by
		// ':' in prop.m_data. Keys not listed below are ignored.
		String szUpColor = "UPPER";
		String szEqualColor = "STEADY";
		String szDownColor = "LOWER";
		String szLineColor = "view_manager_boundary_stroke_line";
		String szMA5Color = "LINE1";
		String szMA10Color = "LINE2";
		String szMA20Color = "LINE3";
		
		if(prop.m_data != null && prop.m_data.length() > 0)
		{
			// Example: "BackColor=white:UpColor=red" replaces only the background and up-candle
			// keys.
			String[] pszdata = prop.m_data.split(":");
			for(int i=0; i<pszdata.length;i++)
			{
				// key, value 분리
				String[] data = pszdata[i].split("=");
				if(data[0].equals("BackColor"))		// 배경색
				{
					if(data[1] != null) szBackGroundColor = data[1].trim();
				}
				else if(data[0].equals("UpColor"))	// 전일대비 상승캔들 색상
				{
					if(data[1] != null) szUpColor = data[1].trim();
				}
				else if(data[0].equals("EqualColor"))	// 전일대비 보합캔들 색상
				{
					if(data[1] != null) szEqualColor = data[1].trim();
				}
				else if(data[0].equals("DownColor"))	// 전일대비 하향캔들 색상
				{
					if(data[1] != null) szDownColor = data[1].trim();
				}
				else if(data[0].equals("LineColor"))	// 각종 라인 색상
				{
					if(data[1] != null) szLineColor = data[1].trim();
				}
				else if(data[0].equals("MA5Color"))	// MA5라인 색상
				{
					if(data[1] != null) szMA5Color = data[1].trim();
				}
				else if(data[0].equals("MA10Color"))	// MA10라인 색상
				{
					if(data[1] != null) szMA10Color = data[1].trim();
				}
				else if(data[0].equals("MA20Color"))	// MA20라인 색상
				{
					if(data[1] != null) szMA20Color = data[1].trim();
				}
			}
		}

		// An empty background or line key becomes transparent. An empty key for the other colours
		// leaves the field at its previous value, which is 0 on the first call.
		if (szBackGroundColor != null && szBackGroundColor.length() > 0)
			m_nBackColor = ThemeColors.getInstance().getColor(szBackGroundColor, "");
		else
			m_nBackColor = Color.TRANSPARENT;
		
		if (szUpColor != null && szUpColor.length() > 0)
			m_nUpColor = ThemeColors.getInstance().getColor(szUpColor, "");
		
		if (szEqualColor != null && szEqualColor.length() > 0)
			m_nEqualColor = ThemeColors.getInstance().getColor(szEqualColor, "");
		
		if (szDownColor != null && szDownColor.length() > 0)
			m_nDownColor = ThemeColors.getInstance().getColor(szDownColor, "");
		
		if (szLineColor != null && szLineColor.length() > 0)
			m_nLineColor = ThemeColors.getInstance().getColor(szLineColor, "");
		else
			m_nLineColor = Color.TRANSPARENT;
		
		if (szMA5Color != null && szMA5Color.length() > 0)
			m_nMA5Color = ThemeColors.getInstance().getColor(szMA5Color, "");
		
		if (szMA10Color != null && szMA10Color.length() > 0)
			m_nMA10Color = ThemeColors.getInstance().getColor(szMA10Color, "");
		
		if (szMA20Color != null && szMA20Color.length() > 0)
			m_nMA20Color = ThemeColors.getInstance().getColor(szMA20Color, "");

		// 뷰 갱신
		if(m_pView != null)
		{
			// position
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.TOP | Gravity.LEFT);
			// Places the view at the rect's left/top inside the parent FrameLayout with the rect's
			// size.
			param.leftMargin = (int)m_nLeft;
			param.topMargin = (int)m_nTop;
	
			m_pView.setLayoutParams(param);
			// Creates the paints onDraw needs; before this call the paints are null.
			m_pView.setData();
		}
	}
	
	@Override
	public void setData(String data, boolean bAll)
	{
		
	}

	@Override
	public void setData(byte[] data, int count, int requestType) {
		// Copies the first count bytes so the caller's buffer can be reused after return. arg1 is
		// stored but the handler does not read it.
		Message msg = new Message();
        msg.what = 200;
        msg.arg1 = requestType; // 요청 타입
        msg.obj = ChartUtils.copyBytes(data, 0, count);
        
        m_pHandler.sendMessage(msg);
	}
	
	@Override
	public void clear()
	{
		// Marks data invalid before emptying, so a draw between here and the next parse shows no
		// candles.
		m_bInvalidData = true;
		if (m_arrData != null)
			m_arrData.clear();
		else
			m_arrData = new ArrayList<axChartMiniData>();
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
	public void setGridHeader(String header)
	{
		
	}

	@Override
	public void setItemData(String data, int row, int col, boolean bEnable)
	{
		
	}

	@Override
    public void setLayout(Rect info, boolean bInvalidate)
    {
    }
    
	@Override
	public Rect getRect(boolean bDraw)
	{
		// true returns the layout properties' rect, false the rect the form was built with.
		return (bDraw == true) ? m_rectSelf : m_rectDraw;
	}

	@Override
	public void setRect(Rect rect)
	{
		m_rectSelf = rect;
	}

	@Override
	public void setTextColor(long color)
	{
		
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		// Only the flag changes; the Android view keeps its visibility, but onDraw paints nothing
		// while false.
		m_bVisible = bVisible;
		refresh();
	}
	
	@Override
	public void timeout(int nIdentifier) {
		
	}

	@Override
	public void free() {
		// After this, refresh does nothing and dispatchTR returns early because m_strCode is null.
		if(m_pView != null)
		{
			m_pView.free();
			m_pView = null;
		}
		m_rectDraw = null;
		m_rectSelf = null;
		
		m_strCode = null;
		
		if (m_arrData != null)
		{
			m_arrData.clear();
			m_arrData = null;
		}
	}

	/**
	 * Inner view that reads the outer form's fields directly. setData is the layout pass and must
	 * run before onDraw, since it creates the paints and pixel positions that onDraw uses.
	 */
	private class axChartMiniSubView extends View
	{
		private Paint m_paintBack = null;
		private Paint m_paintBong = null;
		private Paint m_paintLine = null; // 테두리 선
		
		private Paint m_paintMA5 = null;
		private Paint m_paintMA10 = null;
		private Paint m_paintMA20 = null;
		
		private Rect m_rectBack = null;
		
		private Path m_pathGraph = null;
		
		public axChartMiniSubView(Context context)
		{
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			// A hidden form paints nothing, not even the background.
			if(!m_bVisible)
				return;
			
			if(m_rectBack != null)
				canvas.drawRect(m_rectBack, m_paintBack);

			// The outline is drawn whether or not data is valid.
			if (!m_bInvalidData)
			{
				// 차트 그리기
				drawCandle(canvas); // 캔들 그리기
				drawMALine(canvas); // 이동평균선 그리기
			}
			
			// 테두리 그리기
			drawOutLine(canvas);
		}
		
		/**
		 * 캔들 그리기
		 * @param canvas
		 */
		private void drawCandle(Canvas canvas)
		{
			// Same window as the layout pass: with 25 items and 10 slots, indices 15–24 are drawn.
			int nStartIndex = m_arrData.size() - m_nDataCount;
			if (nStartIndex < 0)
				nStartIndex = 0;
			
			for (int i=nStartIndex;i<m_arrData.size();i++)
			{
			    m_paintBong.setColor(m_arrData.get(i).m_nColor); // 캔들의 색상
			    canvas.drawRect(m_arrData.get(i).m_rectBong.left, m_arrData.get(i).m_rectBong.top, m_arrData.get(i).m_rectBong.right, m_arrData.get(i).m_rectBong.bottom, m_paintBong);
			    // The high–low wick is drawn through the body centre with the body's paint, so it
			    // shares the candle colour and the 2 px stroke.
			    canvas.drawLine(m_arrData.get(i).m_fX, m_arrData.get(i).m_fHighY, m_arrData.get(i).m_fX, m_arrData.get(i).m_fLowY, m_paintBong); // Stick
			}
		}
		
		/**
		 * 이동평균선 그리기
		 * @param canvas
		 */
		private void drawMALine(Canvas canvas)
		{
			// A Y of 0 marks "no average" for that candle. Each line starts with moveTo at the
			// first candle that has one and continues with lineTo, so early candles without enough
			// history are skipped rather than drawn at the top edge.
			boolean bStart = false;
			int nStartIndex = m_arrData.size() - m_nDataCount;
			if(nStartIndex < 0)
				nStartIndex = 0;
			
			// MA5 그리기
			bStart = false;
			// The shared Path is reset before each of the three lines so each drawPath draws only
			// its own line.
			m_pathGraph.reset();
			for (int i=nStartIndex;i<m_arrData.size();i++)
			{
				if (m_arrData.get(i).m_fMA5Y != 0)
				{
					if (bStart == false)
					{
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA5Y);
						bStart = true;
					}
					else
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA5Y);
				}
			}
			canvas.drawPath(m_pathGraph, m_paintMA5);

			// MA10 그리기
			bStart = false;
			m_pathGraph.reset();
			for (int i=nStartIndex;i<m_arrData.size();i++)
			{
				if (m_arrData.get(i).m_fMA10Y != 0)
				{
					if (bStart == false)
					{
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA10Y);
						bStart = true;
					}
					else
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA10Y);
				}
			}
			canvas.drawPath(m_pathGraph, m_paintMA10);

			// MA20 그리기
			bStart = false;
			m_pathGraph.reset();
			for (int i=nStartIndex;i<m_arrData.size();i++)
			{
				if (m_arrData.get(i).m_fMA20Y != 0)
				{
					if (bStart == false)
					{
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA20Y);
						bStart = true;
					}
					else
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA20Y);
				}
			}
			canvas.drawPath(m_pathGraph, m_paintMA20);
		}
		
		/**
		 * 테두리 그리기
		 * @param canvas
		 */
		private void drawOutLine(Canvas canvas)
		{
			// 좌측세로줄 그리기
			canvas.drawLine(0, 0, 0, getHeight(), m_paintLine);

			// 우측세로줄 그리기
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), m_paintLine);

			// 상부가로줄 그리기
			canvas.drawLine(0, 0, getWidth(), 0, m_paintLine);

			// 하부가로줄 그리기
			canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, m_paintLine);
		}
		
		/**
		 * After this the paints are null, so onDraw must not run again unless setData rebuilds
		 * them.
		 */
		public void free()
		{
			m_paintBack = null;
			m_paintBong = null;
			m_paintLine = null; // 테두리 선
			
			m_paintMA5 = null;
			m_paintMA10 = null;
			m_paintMA20 = null;
			
			m_rectBack = null;
			
			m_pathGraph = null;
		}
		
		/**
		 * Rebuilds paints from the current colour fields. When data is valid, it also computes the
		 * price range, moving averages, candle colours and pixel coordinates for the visible
		 * window. Paints are created once and reconfigured on every call, so colour changes take
		 * effect here.
		 */
		private void setData() {
			/******************************************************/
			// Paint 설정
			if(m_paintBack == null)
				m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);

			if(m_paintBong == null)
				m_paintBong = new Paint();
			m_paintBong.setAntiAlias(true);
			m_paintBong.setColor(m_nEqualColor);
			m_paintBong.setStrokeWidth(m_nBongLineThick);
			
			if(m_paintLine == null)
				m_paintLine = new Paint();
			m_paintLine.setAntiAlias(true);
			m_paintLine.setColor(m_nLineColor);
			m_paintLine.setStyle(Paint.Style.STROKE);
			m_paintLine.setStrokeWidth(m_nOutLineThick);
			
			if (m_paintMA5 == null)
				m_paintMA5 = new Paint();
			m_paintMA5.setAntiAlias(true);
			m_paintMA5.setColor(m_nMA5Color);
			m_paintMA5.setStyle(Paint.Style.STROKE);
			m_paintMA5.setStrokeWidth(m_nMALineThick);

			if (m_paintMA10 == null)
				m_paintMA10 = new Paint();
			m_paintMA10.setAntiAlias(true);
			m_paintMA10.setColor(m_nMA10Color);
			m_paintMA10.setStyle(Paint.Style.STROKE);
			m_paintMA10.setStrokeWidth(m_nMALineThick);
			
			if (m_paintMA20 == null)
				m_paintMA20 = new Paint();
			m_paintMA20.setAntiAlias(true);
			m_paintMA20.setColor(m_nMA20Color);
			m_paintMA20.setStyle(Paint.Style.STROKE);
			m_paintMA20.setStrokeWidth(m_nMALineThick);

			// 배경 Rectangle 초기화
			m_rectBack = new Rect(0, 0, (int)m_nWidth, (int)m_nHeight);
			/******************************************************/
			
			if (m_pathGraph == null)
				m_pathGraph = new Path();
			
			// 데이터가 있고 잘못된 데이터가 아닌경우에
			if(!m_bInvalidData)
			{
				/******************** 데이터 처리 *********************/
				int nStartIndex = m_arrData.size() - m_nDataCount;
				if (nStartIndex < 0)
					nStartIndex = 0;
				
				// 차트의 최대값과 최소값 설정
				m_nMax = 0;
				m_nMin = 0;
				// Range starts from the first visible candle's high/low and widens over the
				// window; averages are folded in by a later loop.
				for (int i=nStartIndex;i<m_arrData.size();i++)
				{
					if (i == nStartIndex) // 초기화
					{
						m_nMax = m_arrData.get(nStartIndex).m_nHigh;
						m_nMin = m_arrData.get(nStartIndex).m_nLow;
					}
					
					if (m_arrData.get(i).m_nHigh > m_nMax)
						m_nMax = m_arrData.get(i).m_nHigh; // 최대값 설정
					if (m_arrData.get(i).m_nLow < m_nMin)
						m_nMin = m_arrData.get(i).m_nLow; // 최소값 설정
				}

				for (int i=nStartIndex;i<m_arrData.size();i++)
				{
					// Averages use absolute list indices, so candles before the window feed the
					// averages of visible ones. MA5 is set from index 5 on, averaging closes
					// i-4..i; MA10 from index 10; MA20 from index 20.
					if(i > 4) // 5봉이상
					{
						float nMA5 = 0;
						
						// MA5 계산
						for (int j=(i-4);j<=i;j++) // 최신 5개 평균가격
							nMA5 += m_arrData.get(j).m_nClose;
						m_arrData.get(i).m_fMA5 = nMA5 / 5;
					}
					
					if(i > 9) // 10봉이상
					{
						float nMA10 = 0;
						
						// MA10 계산
						for (int j=(i-9);j<=i;j++) // 최신 10개 평균가격
							nMA10 += m_arrData.get(j).m_nClose;
						m_arrData.get(i).m_fMA10 = nMA10 / 10;
					}
					
					if(i > 19) // 20봉이상
					{
						float nMA20 = 0;
						
						// MA20 계산
						for (int j=(i-19);j<=i;j++) // 최신 20개 평균가격
							nMA20 += m_arrData.get(j).m_nClose;
						m_arrData.get(i).m_fMA20 = nMA20 / 20;
					}
					
					// 색상 설정
					if(m_arrData.get(i).m_nClose > m_arrData.get(i).m_nOpen)
					{
						// 일간상승이라면(시가<종가) : 일간전일대비 상승캔들색상
						m_arrData.get(i).m_nColor = m_nUpColor;
					}
					else if(m_arrData.get(i).m_nClose < m_arrData.get(i).m_nOpen)
					{
						// 일간하락이라면(시가>종가) : 일간전일대비 하락캔들색상
						m_arrData.get(i).m_nColor = m_nDownColor;
					}
					else
					{
						// 일간보합이라면 : 전일 종가와 당일 시가를 비교후 해당 색상
						if(i==0)
						{
							// The first item has no prior close, so an unchanged candle there
							// takes the equal colour.
							m_arrData.get(i).m_nColor = m_nEqualColor;
						}
						else
						{
							// A candle whose close equals its open is coloured by its open against
							// the previous close. Example: open 100, close 100, previous close 98
							// gives the up colour.
							if(m_arrData.get(i).m_nOpen > m_arrData.get(i - 1).m_nClose)
							{
								// 전일대비 상승
								m_arrData.get(i).m_nColor = m_nUpColor;
							}
							else if(m_arrData.get(i).m_nOpen < m_arrData.get(i - 1).m_nClose)
							{
								// 전일대비 하락
								m_arrData.get(i).m_nColor = m_nDownColor;
							}
							else
							{
								// 전일대비 보합
								m_arrData.get(i).m_nColor = m_nEqualColor;
							}
						}
					}
				}
				
				// 이동평균값을 포함하여 최소값, 최대값 재설정
				for (int i=nStartIndex;i<m_arrData.size();i++)
				{
					// 1. 최대값 (MA5, MA10, MA20 순으로 비교)
					if(m_arrData.get(i).m_fMA5 > m_nMax)
					{
						// Averages above the candle highs widen the range so the lines stay inside
						// the view.
						m_nMax = m_arrData.get(i).m_fMA5; // Max 값 재설정
					}
					if(m_arrData.get(i).m_fMA10 > m_nMax)
					{
						m_nMax = m_arrData.get(i).m_fMA10; // Max 값 재설정
					}
					if(m_arrData.get(i).m_fMA20 > m_nMax)
					{
						m_nMax = m_arrData.get(i).m_fMA20; // Max 값 재설정
					}
					
					// 2. 최소값 (0이 아닌 MA5, MA10, MA20 순으로 비교)
					if(m_arrData.get(i).m_fMA5 != 0 && m_arrData.get(i).m_fMA5 < m_nMin)
					{
						// Zero means no average yet, so it is excluded from the minimum; otherwise
						// the range would drop to 0.
						m_nMin = m_arrData.get(i).m_fMA5; // Min 값 재설정
					}
					if(m_arrData.get(i).m_fMA10 != 0 && m_arrData.get(i).m_fMA10 < m_nMin)
					{
						m_nMin = m_arrData.get(i).m_fMA10; // Min 값 재설정
					}
					if (m_arrData.get(i).m_fMA20 != 0 && m_arrData.get(i).m_fMA20 < m_nMin)
					{
						m_nMin = m_arrData.get(i).m_fMA20; // Min 값 재설정
					}
				}
				
				// 데이터가 Draw Count수보다 적으면 오른쪽으로 밀어서 그림
				float nX = m_fWidthPadding;
				// Fewer candles than slots are right-aligned. Example: 4 candles, 10 slots of 10
				// px, start 2 + 10*6 = 62 px.
				if (m_arrData.size() - nStartIndex < m_nDataCount) // Seed데이터 밀어야 하는지 여부
				{
					// 처음부터 그려야 하는 DataCount에서 실제 DataCount를 뺀숫자만큼 이동
					nX += m_fBongWidth * (m_nDataCount - (m_arrData.size() - nStartIndex));
				}

				float nDivisor = m_nMax - m_nMin;
				for(int i=nStartIndex;i<=m_arrData.size()-1;i++)
				{
					float y1 = m_arrData.get(i).m_nOpen - m_nMin;
					float y2 = m_arrData.get(i).m_nClose - m_nMin;
					
					// Maps price to Y with higher prices nearer the top. Example: min 100, max
					// 110, draw height 52, padding 4: price 105 gives 56 - 52*0.5 = 30.
					y1 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y1 /nDivisor));
					y2 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y2 /nDivisor));
					
					// Smaller Y is higher on screen, so y1 becomes the body top regardless of up
					// or down candle.
					if (y2 < y1) // 맨윗쪽을 y1이 가지도록 switch
					{
						float nSwitch = y2;
						y2 = y1;
						y1 = nSwitch;
					}
					
					// Open equal to close would give a zero-height body; it is forced to 1 px so
					// it stays visible.
					if (y2 - y1 < 1) // 1픽셀 이하는 1픽셀로 fix
						y2 = y1 + 1;
					
					// Body spans the slot minus m_fBongPadding on each side; for a 10 px slot at x
					// 62 that is 63 to 71.
					m_arrData.get(i).m_rectBong = new Rect((int)(m_fBongPadding + nX), (int)y1, (int)(m_fBongWidth + nX - m_fBongPadding), (int)y2);
					
					// 차트X값 설정
					m_arrData.get(i).m_fX = m_arrData.get(i).m_rectBong.left + (m_arrData.get(i).m_rectBong.width() / 2);

					// 고가
					y1 = m_arrData.get(i).m_nHigh - m_nMin;
					y1 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y1 / nDivisor));
					m_arrData.get(i).m_fHighY = y1;

					// 저가
					y1 = m_arrData.get(i).m_nLow - m_nMin;
					y1 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y1 / nDivisor));
					m_arrData.get(i).m_fLowY = y1;
					
					// 이동평균 MA5Y값 설정
					if (m_arrData.get(i).m_fMA5 != 0)
					{
						// Average Y is computed only when an average exists; otherwise 0 is stored
						// as the "absent" marker drawMALine checks.
						y1 = m_arrData.get(i).m_fMA5 - m_nMin;
						y1 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y1 / nDivisor));
						m_arrData.get(i).m_fMA5Y = y1;
					}
					else
						m_arrData.get(i).m_fMA5Y = 0;
					
					// 이동평균 MA10Y값 설정
					if (m_arrData.get(i).m_fMA10 != 0)
					{
						y1 = m_arrData.get(i).m_fMA10 - m_nMin;
						y1 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y1 / nDivisor));
						m_arrData.get(i).m_fMA10Y = y1;
					}
					else
						m_arrData.get(i).m_fMA10Y = 0;
					
					// 이동평균 MA20Y값 설정
					if (m_arrData.get(i).m_fMA20 != 0)
					{
						y1 = m_arrData.get(i).m_fMA20 - m_nMin;
						y1 = (m_fHeightPadding + m_nDrawHeight) - ((m_nDrawHeight) * (y1 / nDivisor));
						m_arrData.get(i).m_fMA20Y = y1;
					}
					else
						m_arrData.get(i).m_fMA20Y = 0;
					
					// Advances one slot; the slot width is also the width the body was built from.
					nX += m_fBongWidth;
				}
			}
			
			// 화면 갱신
			postInvalidate();
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Ignores the parent's measure specs and always takes the size from the layout rect.
			setMeasuredDimension((int)m_nWidth, (int)m_nHeight);
		}
	}
	
	/**
	 * 차트 미니 데이터
	 */
	private class axChartMiniData
	{
	    // 시세 데이터
		public float m_nOpen = 0;
		public float m_nHigh = 0;
		public float m_nLow = 0;
	    public float m_nClose = 0;
	    
	    // 이동평균 데이터(실제 시세값)
	    public float m_fMA5 = 0; // 5봉
	    public float m_fMA10 = 0; // 10봉
	    public float m_fMA20 = 0; // 20봉

	    // 색상
	    public int m_nColor = 0;

	    // Stick 정보
	    public Rect m_rectBong = null;
	    public float m_fX = 0;//몸통의 가로 중간 좌표
	    public float m_fHighY = 0;//고가의 Y좌표
	    public float m_fLowY = 0;//저가의 Y좌표
	    
	    // 이동평균 StickY값
	    public float m_fMA5Y = 0; // MA5
	    public float m_fMA10Y = 0; // MA10
	    public float m_fMA20Y = 0; // MA20
	    
	    /**
	     * Values are scaled by divisor on construction, the same as setData.
	     */
	    public axChartMiniData(float open, float high, float low, float close, float divisor)
	    {
	    	setData(open, high, low, close, divisor);
	    }
	    
	    /**
	     * Divides all four prices by divisor, then stretches high or low so close lies inside
	     * them. Example: close 105 with high 104 makes high 105. Only one side can be adjusted per
	     * call because of the else-if. Derived averages, colour and geometry are reset to 0 so the
	     * next layout pass recomputes them.
	     */
	    public void setData(float open, float high, float low, float close, float divisor)
	    {
	    	m_nOpen = open / divisor;
	    	m_nHigh     = high / divisor;
	    	m_nLow      = low / divisor;
	    	m_nClose    = close / divisor;
	    	
            // High, Low 보정
            if (m_nClose > m_nHigh)
                m_nHigh = m_nClose;
            else if (m_nClose < m_nLow)
                m_nLow = m_nClose;
	    	
		    // 이동평균 데이터(실제 시세값)
            m_fMA5 = 0;
            m_fMA10 = 0;
            m_fMA20 = 0;
		    
		    m_nColor = 0;
		    
		    // A fresh empty Rect keeps onDraw from reading null before the first layout pass sets
		    // a real body.
		    m_rectBong = new Rect();
		    m_fX = 0;
		    m_fHighY = 0;
		    m_fLowY = 0;
		    m_fMA5Y = 0;
		    m_fMA10Y = 0;
		    m_fMA20Y = 0;
	    }
	}
}
