/*
 * Draws an intraday supply chart for one stock code from a single fixed-width byte reply.
 * lu_requestTR sends the code, padded to 12 characters, through OnObjectEvent; setData routes the
 * reply to dispatchTR, which parses header fields and per-record SupplyDataInfo entries into
 * outer-class fields. dispatchTR then posts MSG_SET_CHART_DATA, so setChartLine on the inner
 * SupplyChartView builds ChartLine objects and posts an invalidate. onDraw reads the same outer
 * fields to paint background bands, time labels, lines, price markers and an optional state image.
 * The constructor must store m_rtRect before setProperties runs, because the chart rectangle is
 * derived from its size.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.ChartComponent.CustomChartView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;


import java.util.ArrayList;

import kr.co.cyvero.dantatrading.main.MainActivity;

public class AxSupplyChartView extends AxisForm
{
	/**
	 * TR key passed to requestTR and matched again in setData, so only this reply reaches
	 * dispatchTR.
	 */
	private static final int TRKEY_CHART_DATA			= 1;		// 세력차트 TR 키값
	
	/**
	 * Message id that dispatchTR posts so setChartLine runs from the handler once parsing is done.
	 */
	private static final int MSG_SET_CHART_DATA			= 100;		// 세력차트 라인 설정 메시지 ID
	
	/**
	 * Name sent in the strCode slot of requestTR by lu_requestTR.
	 */
	private static final String TR_CHART_DATA = "PIDOGPW2";			// 세력차트 TR
	
	/**
	 * Divisor in getChartDrawingRect: each record gets 1/390 of the chart width, so the computed
	 * right edge grows with the record count.
	 */
	private static final int TOTAL_BONG_COUNT_DAY		= 390;		// 하루치 봉개수
	
	/**
	 * Point size used for tick and price text; m_nInfoTextSize starts from it and only the
	 * InfoTextSize property changes it.
	 */
	private static final int INFO_FONT_SIZE	= 17;					// 정보폰트 크기
	
	/**
	 * Start marker fields from the first 14 header bytes: the sign picks an icon in getSignImage,
	 * the time is matched against record times in drawPrice, and the price is placed on the
	 * close-line scale.
	 */
	private String m_strStartSign;								// 시작부호 ( index 0 )
	private String m_strStartTime;								// 시작시간
	private String m_strStartPrice;								// 시작가격
	
	private String m_strBuySign1;								// 매수부호1 ( index 14 )
	private String m_strBuyTime1;								// 매수시간1
	private String m_strBuyPrice1;								// 매수가격1
	
	private String m_strBuySign2;								// 매수부호2 ( index 28 )
	private String m_strBuyTime2;								// 매수시간2
	private String m_strBuyPrice2;								// 매수가격2
	
	/**
	 * Single header byte; onDraw draws the state image only when it is "0".
	 */
	private String m_strPwsb;									// 세력구분
	
	private Context m_pContex									= null;
	private Rect m_rtRect										= null;
	/**
	 * Plot area inset from m_rtRect by the margins; it stays null until setProperties finds
	 * property data.
	 */
	private RectF m_rtChartRect									= null;
	
	/**
	 * View returned by getView; it reads the outer fields directly instead of receiving copies.
	 */
	private SupplyChartView m_pChartView						= null;
	
	/**
	 * Records parsed by dispatchTR; the list is reused across replies and emptied by lu_requestTR
	 * when the code changes.
	 */
	private ArrayList<SupplyDataInfo> m_arrSupplyData			= null;		// 차트 데이터 배열
	
	/**
	 * Holds the organ and foreign supply lines, which share one value range; the close line is
	 * kept apart so it can keep its own scale.
	 */
	private ArrayList<ChartLine> m_arrChartLine					= null;		// 세력차트 데이터 배열
	private ArrayList<ChartLine> m_arrChartCloseLine			= null;		// 종가그래프 데이터 배열
	
	/**
	 * Filled by setChartTime with seven two-digit hour labels.
	 */
	private ArrayList<String> m_arrChartTime					= null;		// 차트 시간 배열
	private String m_strCode									= "";		// 종목코드
	
	/**
	 * Margins are converted through AxisLayout from property units to screen units in
	 * setProperties.
	 */
	private float m_fInfoSideMargin								= 0;		// 정보 좌측여백
	private float m_fChartMarginTop								= 0;		// 차트 상단여백
	private float m_fChartMarginLeft							= 0;		// 차트 좌측여백

	
	/**
	 * Colours and thicknesses come from properties; setChartLine uses index 3 for organ supply, 4
	 * for foreign supply and 5 for the close line.
	 */
	private int m_nLineColor1									= 0;
	private int m_nLineColor2									= 0;
	private int m_nLineColor3									= 0;
	private int m_nLineColor4									= 0;
	private int m_nLineColor5									= 0;
	
	private int m_nLineThick1									= 0;
	private int m_nLineThick2									= 0;
	private int m_nLineThick3									= 0;
	private int m_nLineThick4									= 0;
	private int m_nLineThick5									= 0;
	
	/**
	 * Chosen per record in drawBackColor when strBackColor is 1 or 2, then resolved through
	 * AxisColor.getARGB.
	 */
	private int m_nBuyBackColor									= 0;		// 매수배경색
	private int m_nSellBackColor								= 0;		// 매도배경색
	
	/**
	 * Colour of the dashed horizontal lines drawn at each marker price.
	 */
	private int m_nBaseLineColor								= 0;		// 기준선 색
	
	private int m_nInfoTextSize									= INFO_FONT_SIZE;
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds this
	 * form; that is where setChartLine runs.
	 */
	private Handler m_pHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_SET_CHART_DATA: 
							// 차트라인 설정 루틴
							m_pChartView.setChartLine();
							break;
			}
		}
	};

	/***
	 * @Desc Property 설정벨류 값을 분리해서 멤버변수에 설정한다.
	 * @param lop
	 */
	private void setProperties(fmProperties.foLayoutProperties lop)
	{
		// Property text has the form "key=value:key=value", for example
		// "ChartMarginLeft=10:LineColor3=5"; entries without a value after '=' are skipped,
		// unknown keys are ignored, and a non-numeric value makes Integer.parseInt throw.
		if( (lop.m_data != null) && (lop.m_data.length() > 0) ){
			String[] arr = lop.m_data.split(":");
			for(int i=0; i<arr.length; i++){
				String[] arrCfg = arr[i].split("=");
					
				if( arrCfg.length <= 1 )
					continue;
					
				// 항목별 설정값 뿌려주기
				if( arrCfg[0].equals("InfoLeftMargin") )			m_fInfoSideMargin = AxisLayout.sharedLayout().convertToWidth(Integer.parseInt(arrCfg[1]));
				else if( arrCfg[0].equals("ChartMarginLeft") )		m_fChartMarginLeft = AxisLayout.sharedLayout().convertToWidth(Integer.parseInt(arrCfg[1]));	
				else if( arrCfg[0].equals("ChartMarginTop") )		m_fChartMarginTop = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrCfg[1]));
				
				else if( arrCfg[0].equals("LineColor1") )			m_nLineColor1 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineColor2") )			m_nLineColor2 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineColor3") )			m_nLineColor3 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineColor4") )			m_nLineColor4 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineColor5") )			m_nLineColor5 = Integer.parseInt(arrCfg[1]);
				
				else if( arrCfg[0].equals("LineThick1") )			m_nLineThick1 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineThick2") )			m_nLineThick2 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineThick3") )			m_nLineThick3 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineThick4") )			m_nLineThick4 = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("LineThick5") )			m_nLineThick5 = Integer.parseInt(arrCfg[1]);
				
				else if( arrCfg[0].equals("BuyBackColor") )			m_nBuyBackColor = Integer.parseInt(arrCfg[1]);
				else if( arrCfg[0].equals("SellBackColor") )		m_nSellBackColor = Integer.parseInt(arrCfg[1]);
				
				else if( arrCfg[0].equals("BaseLineColor") )		m_nBaseLineColor = Integer.parseInt(arrCfg[1]);
				
				else if( arrCfg[0].equals("InfoTextSize") )			m_nInfoTextSize	= Integer.parseInt(arrCfg[1]);	
			}
			
			// The chart rectangle is built only when property data exists, and the right and
			// bottom edges subtract the same margins as the left and top. Example: rect 400x300
			// with left margin 10 and top margin 20 gives RectF(10, 20, 390, 280).
			int nWidth = m_rtRect.right - m_rtRect.left;
			int nHeight = m_rtRect.bottom - m_rtRect.top;
			
			m_rtChartRect = new RectF(m_fChartMarginLeft + 0, 0 + m_fChartMarginTop, 
															nWidth - m_fChartMarginLeft, nHeight - m_fChartMarginTop);
		}
	}	
	
	/**
	 * Clears the header strings so an empty or short reply leaves no stale marker times for
	 * drawPrice to match.
	 */
	private void initRecvData() {
		m_strStartSign = "";
		m_strStartTime = "";
		m_strStartPrice = "";
		
		m_strBuySign1 = "";
		m_strBuyTime1 = "";
		m_strBuyPrice1 = "";
		
		m_strBuySign2 = "";
		m_strBuyTime2 = "";
		m_strBuyPrice2 = "";
		
		m_strPwsb = "";
	}
	
	/**
	 * Called from setData with the reply bytes. Paints and header fields are reset before the null
	 * check, so an empty reply clears the markers but keeps the previously parsed records.
	 */
	public void dispatchTR(byte[] pData) {		
		m_pChartView.initPaint();
		
		initRecvData();
		
		if( pData == null || pData.length == 0 )
			return;
		
		int nIndex = 0;
		
		// The header has three groups of sign (1 byte), time (4) and price (9), at offsets 0, 14
		// and 28, followed by m_strPwsb at 42 and a 4-byte record count at 43; records begin at
		// 47.
		m_strStartSign = axString.getSubByteToString(pData, nIndex, 1).trim();
		nIndex += 1;
		m_strStartTime = axString.getSubByteToString(pData, nIndex, 4).trim();
		nIndex += 4;
		m_strStartPrice = axString.getSubByteToString(pData, nIndex, 9).trim();
		nIndex += 9;	// 14
		
		m_strBuySign1 = axString.getSubByteToString(pData, nIndex, 1).trim();
		nIndex += 1;
		m_strBuyTime1 = axString.getSubByteToString(pData, nIndex, 4).trim();
		nIndex += 4;
		m_strBuyPrice1 = axString.getSubByteToString(pData, nIndex, 9).trim();
		nIndex += 9;	// 28
		
		m_strBuySign2 = axString.getSubByteToString(pData, nIndex, 1).trim();
		nIndex += 1;
		m_strBuyTime2 = axString.getSubByteToString(pData, nIndex, 4).trim();
		nIndex += 4;
		m_strBuyPrice2 = axString.getSubByteToString(pData, nIndex, 9).trim();
		nIndex += 9;	// 42
		
		m_strPwsb = axString.getSubByteToString(pData, nIndex, 1).trim();
		nIndex += 1;	// 43
		
		// A blank or non-numeric count field makes parseInt throw before any record is read.
		int nCount = Integer.parseInt(axString.getSubByteToString(pData, nIndex, 4).trim());
		nIndex += 4;	// 47
		
		// If the stored list already holds at least nCount records, the reply is dropped and no
		// redraw is posted. For example, with 120 stored, a reply of 120 is ignored, while a reply
		// of 121 clears the list and parses all 121 records.
		if( m_arrSupplyData == null ) {
			m_arrSupplyData = new ArrayList<SupplyDataInfo>();
		}
		else if( m_arrSupplyData.size() >= nCount )
			// 이미 데이터가 설정되었다면
			return;
		else {
			if( m_arrSupplyData.size() != 0 )
				m_arrSupplyData.clear();
		}
		SupplyDataInfo pData1 = null;
		// Each record is 51 bytes: time 4, close 9, supply1 9, supply2 9, back colour 2, foreign
		// 9, organ 9. Record i therefore starts at 47 + 51*i, so record 2 starts at 149.
		for(int i=0; i<nCount; i++) {
			pData1 = new SupplyDataInfo();
			
			pData1.strTime = axString.getSubByteToString(pData, nIndex, 4).trim();
			nIndex += 4;
			pData1.strClosingPrice = axString.getSubByteToString(pData, nIndex, 9).trim();
			nIndex += 9;
			pData1.strPowerSupply1 = axString.getSubByteToString(pData, nIndex, 9).trim();
			nIndex += 9;
			pData1.strPowerSupply2 = axString.getSubByteToString(pData, nIndex, 9).trim();
			nIndex += 9;
			pData1.strBackColor = axString.getSubByteToString(pData, nIndex, 2).trim();
			nIndex += 2;
			pData1.strForeignSupply = axString.getSubByteToString(pData, nIndex, 9).trim();
			nIndex += 9;
			pData1.strOrganSupply = axString.getSubByteToString(pData, nIndex, 9).trim();
			nIndex += 9;
			
			m_arrSupplyData.add(pData1);
		}	
		
		// Posting, rather than calling setChartLine directly, moves line building onto the
		// handler's thread after the whole list has been filled.
		m_pHandler.sendEmptyMessage(MSG_SET_CHART_DATA);
	}
	
	/***
	 * @Desc 조회요청
	 * @param nTrKey
	 * @param strCode
	 * @param arData
	 * @param nOption
	 */
	private void requestTR(int nTrKey, String strCode, byte[] arData, int nOption)
	{
		// Slot 0 of the event arguments stays null. Slots 1 to 5 carry the TR key, the TR name,
		// the payload, its length and the option, and the message is raised through OnObjectEvent.
		Message message = new Message();
		
		message.what = 134;
		
		AxisEvents.evArgs e = new AxisEvents.evArgs();
		
		e.m_countObj = 6; //OnEventArgs count
		e.m_obj = new Object[e.m_countObj];
		
		e.m_obj[1] = nTrKey;
		e.m_obj[2] = strCode;
		e.m_obj[3] = arData;
		e.m_obj[4] = arData.length;
		e.m_obj[5] = nOption;
		
		message.obj = e;
		
		OnObjectEvent(message, this);
	}
	
	/***
	 * @Desc 차트 시간설정 루틴
	 */
	private void setChartTime() {
		
		// The list is reused across calls and cleared first, so repeated calls still leave exactly
		// seven labels.
		if( m_arrChartTime == null )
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
	
	/**
	 * Order matters here: m_rtRect has to be assigned before setProperties, because setProperties
	 * reads its width and height to build m_rtChartRect.
	 */
	public AxSupplyChartView(Context context, fmProperties.foLayoutProperties lop, Rect rect)
	{
		super(context, lop, rect);
		
		m_pContex = context;
		
		m_pChartView = new SupplyChartView(m_pContex);
		
		// 생성시 받아둔 rect 정보 멤버변수에 등록
		m_rtRect = rect;
		
		// 프로퍼티에서 설정되어 있는 값을 멤버변수에 세팅한다.
		setProperties(lop);	
		
		setChartTime();
	}
	
	/**
	 * Hands the host the inner chart view created in the constructor.
	 */
	@Override
	public View getView()
	{
		return m_pChartView;
	}
	
	/**
	 * The AxisForm overrides from here through setEnable have empty bodies or fixed returns. For
	 * example, isVisible returns false even after lu_setVisible shows the view.
	 */
	@Override
	public void reload() {

	}
	
	@Override
	public void clear() {

	}
	
	@Override
	public void setLayout(Rect rect, boolean bUpdate)
	{

	}
	
	@Override
	public Rect getRect(boolean isGlobalRect)
	{
		return null;
	}

	@Override
	public void setRect(Rect rect)
	{

	}
	
	@Override
	public void setVisible(boolean bVisible)
	{

	}

	@Override
	public void setFocus()
	{		

	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public boolean isEnable()
	{
		return false;
	}	
	
	@Override
	public void setEnable(boolean enable)
	{

	}
	
	/**
	 * Drops references to the data, lines, handler, context and rectangles. m_pChartView is not
	 * released, so getView still returns it.
	 */
	@Override
	public void free()
	{
		if( m_arrSupplyData != null )
			m_arrSupplyData = null;
		
		if( m_arrChartLine != null )
			m_arrChartLine = null;
		
		if( m_arrChartCloseLine != null )
			m_arrChartCloseLine = null;
		
		if( m_arrChartTime != null )
			m_arrChartTime = null;
		
		if( m_pHandler != null )
			m_pHandler = null;
		
		if( m_pContex != null )
			m_pContex = null;
		
		if( m_rtRect != null )
			m_rtRect = null;
		
		if( m_rtChartRect != null )
			m_rtChartRect = null;
	
		m_strCode = "";
	}
	
	@Override
	public void timeout(int nEvent) {

	}
	
	/**
	 * Only replies keyed TRKEY_CHART_DATA are handled, and only while the main activity is not
	 * finishing; other keys are ignored.
	 */
	@Override
	public void setData(byte[] arData, int nRQ, int nTRKEY)
	{
		switch(nTRKEY) {
		case TRKEY_CHART_DATA:
							if( !MainActivity.getMainInterface().getListener().isMainFinishing() ) {
								dispatchTR(arData);
							}
							break;
		}
	}

	/**
	 * A blank code is ignored. Changing the code empties the stored records, so the size check in
	 * dispatchTR will not discard the new reply; repeating the same code keeps them.
	 */
	public void lu_requestTR(String code) {
		if( code.trim().equals("") )
			return;
		
		if( !m_strCode.equals(code) ) {
			if( m_arrSupplyData != null && m_arrSupplyData.size() > 0 )
				m_arrSupplyData.clear();
			
			m_strCode = code;
		}
		
		StringBuffer sbCode = new StringBuffer();
		
		// The request payload is the code converted to a 12-character field by
		// ObjectUtils.convertStringToNString.
		sbCode.append(ObjectUtils.convertStringToNString(m_strCode,12,true));

		requestTR(TRKEY_CHART_DATA, TR_CHART_DATA, sbCode.toString().getBytes(), 0);
	}

	/**
	 * Hiding uses INVISIBLE, so the view keeps its layout space.
	 */
	public void lu_setVisible(boolean bVisible) {
		if( bVisible )
			m_pChartView.setVisibility(View.VISIBLE);
		else
			m_pChartView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The grid and data overrides below have empty bodies or return fixed values; this chart takes
	 * its data only through setData.
	 */
	@Override
	public void setAllData(String apData){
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
	public String getItemData(int nRow, int nCol) {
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
	public void insert(int nIndex, String strData) {
	}
	
	@Override
	public void pushData(String strData) {
	}
	
	@Override
	public void pushItemData(String strData, int nRow, int nCol) {
	}
	
	@Override
	public void pushObject(String strKey, ArrayList<AxisPush> arrPush, AxisPush pPush) {
	}
	
	@Override
	public void refresh() {
	}
	
	@Override
	public void remove(int nIndex) {
	}
	
	@Override
	public void setBackColor(long lColor) {
	}
	
	@Override
	public void setData(String strData, boolean bUpdate) {
	}
	
	@Override
	public void setDomino() {
	}
	
	@Override
	public void setGridHeader(String strHeader) {
	}
	
	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bUpdate) {
	}
	
	@Override
	public void setTextColor(long lColor) {
	}
	
/*@*****************************************************************************
* Chart Sub Class Area
*******************************************************************************/
	private class SupplyDataInfo {
		/**
		 * One parsed record. Every field is trimmed text: close, foreign and organ are parsed with
		 * Double.parseDouble in setChartLine, and strBackColor with Integer.parseInt in
		 * drawBackColor.
		 */
		public String strTime;									// 해당시간
		public String strClosingPrice;							// 종가
		public String strPowerSupply1;							// 호가 수급 1
		public String strPowerSupply2;							// 호가 수급 2
		public String strBackColor;								// 백그라운드 색깔 ( 00:무색, 01:매수, 02:매도 )
		public String strForeignSupply;							// 외국인 수급물량
		public String strOrganSupply;							// 기관 수급물량
	}
	
	
	/**
	 * Canvas view that draws everything from the outer form's fields; it keeps no data of its own
	 * apart from sizes.
	 */
	private class SupplyChartView extends CustomChartView {		
		
		/**
		 * Icon width and height are 18x26 in layout units. drawIconPrice shortens the height by a
		 * third for signs "2", "+", "5" and "-".
		 */
		private final int PRICE_ICON_WIDTH;
		private int PRICE_ICON_HEIGHT;
		
		private float m_fStartXPos;
		private float m_fSidePadding;		// 좌측 여백
		
		/**
		 * Converts the fixed icon and padding sizes once through AxisLayout, then initialises the
		 * paints.
		 */
		public SupplyChartView(Context context) {
			super(context);
			
			PRICE_ICON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(18);
			PRICE_ICON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(26);
			
			m_fStartXPos = AxisLayout.sharedLayout().convertToWidth(1);
			m_fSidePadding = AxisLayout.sharedLayout().convertToWidth(1);
			
			initPaint();
		}
		
		/**
		 * Delegates to CustomChartView; dispatchTR also calls it at the start of every reply.
		 */
		@Override
		public void initPaint()
		{
			super.initPaint();
		}
		
		/**
		 * Draws nothing until setChartLine has created m_arrChartLine. Order matters: the
		 * background bands go first so the lines appear on top, markers are drawn over the lines,
		 * and the state image comes last.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{
			if( m_arrChartLine != null ) {
				drawBackColor(canvas);
				drawTick(canvas);
				
				for(int i=0; i<m_arrChartLine.size(); i++) 
					m_arrChartLine.get(i).drawChart(canvas);		// 차트라인들을 그려준다.
	
				m_arrChartCloseLine.get(0).drawChart(canvas);
				
				drawPrice(canvas);
				
				if( m_strPwsb.equals("0") )
					drawSupplyStateImage(canvas);
			}
		}
		
		/**
		 * Turns the parsed records into three ChartLine objects, one each for organ supply,
		 * foreign supply and close price. A blank numeric field makes Double.parseDouble throw
		 * before any line is built.
		 */
		private void setChartLine()
		{
			// 차트 라인 설정 메시지 루틴
			// 넘어온 데이터들을 표시하기 위해 필요한 표시정보 데이터들을 설정해 주어야 한다.
			
			if( m_arrSupplyData == null || m_arrSupplyData.size() == 0 )
				return;
			
			if( m_arrChartLine == null )
				m_arrChartLine = new ArrayList<ChartLine>();
			else
				m_arrChartLine.clear();
			
			
			if( m_arrChartCloseLine == null )
				m_arrChartCloseLine = new ArrayList<ChartLine>();
			else
				m_arrChartCloseLine.clear();
			
			ArrayList<Double> arrCloseList = new ArrayList<Double>();
			ArrayList<Double> arrForeignList = new ArrayList<Double>();
			ArrayList<Double> arrOrganList = new ArrayList<Double>();
			ChartLine pChartLine = null;
			
			getChartDrawingRect();
	
			// 데이터들을 실제 ChartArray 에 추가한다. ( ChartLine 객체 생성 )
			for(int i=0; i<m_arrSupplyData.size(); i++) {
				// 종가 
				arrCloseList.add(Double.parseDouble(m_arrSupplyData.get(i).strClosingPrice));
				
				// 외인 수급
				arrForeignList.add(Double.parseDouble(m_arrSupplyData.get(i).strForeignSupply));
				
				// 기관 수급
				arrOrganList.add(Double.parseDouble(m_arrSupplyData.get(i).strOrganSupply));
			}
			
			// 기관 수급물량 
			pChartLine = new ChartLine(m_rtChartRect, arrOrganList, true, false, m_nLineThick3, 0, false);
			// Each line gets its configured colour in the first three colour slots and 0 in the
			// other four.
			pChartLine.setChartColor(m_nLineColor3, m_nLineColor3, m_nLineColor3, 0, 0, 0, 0);
			pChartLine.calculateMaxMin();
			m_arrChartLine.add(pChartLine);
			
			// 외인 수급물량
			pChartLine = new ChartLine(m_rtChartRect, arrForeignList, true, false, m_nLineThick4, 0, false);
			pChartLine.setChartColor(m_nLineColor4, m_nLineColor4, m_nLineColor4, 0, 0, 0, 0);
			pChartLine.calculateMaxMin();
			m_arrChartLine.add(pChartLine);
			
			// 종가
			pChartLine = new ChartLine(m_rtChartRect, arrCloseList, true, false, m_nLineThick5, 0, false);
			pChartLine.setChartColor(m_nLineColor5, m_nLineColor5, m_nLineColor5, 0, 0, 0, 0);
			pChartLine.calculateMaxMin();
			m_arrChartCloseLine.add(pChartLine);
			
			// 최대, 최소값을 설정한다.
			double dCloseMax = m_arrChartCloseLine.get(0).getMax();
			dCloseMax = Math.max(-1E20, dCloseMax);
			
			double dCloseMin = m_arrChartCloseLine.get(0).getMin();
			dCloseMin = Math.min(1E20, dCloseMin);

			m_arrChartCloseLine.get(0).setMaxMin(dCloseMax, dCloseMin);
			
			// Builds one range covering both supply lines. Example: organ -500..300 and foreign
			// -200..900 both become -500..900, so the two lines are drawn on the same scale.
			double dMax = -1E20;
			double dMin = 1E20;
			
			// 개별 최대, 최소값들을 구해낸다.
			for(int i=0; i<m_arrChartLine.size(); i++) {
				dMax = Math.max(dMax, m_arrChartLine.get(i).getMax());
				dMin = Math.min(dMin, m_arrChartLine.get(i).getMin());
			}

			// 설정된 최대, 최소값을 각 세부차트라인들에 설정한다.
			// 각 차트라인들은 자신이 속해있는 전체 차트라인의 최대, 최소 범위값을 가지고 있을 필요가 있다.
			for(int i=0; i<m_arrChartLine.size(); i++) {
				m_arrChartLine.get(i).setMaxMin(dMax, dMin);
			}
			
			// 다 설정되었다면 다시그려라는 명령을 내린다.
			postInvalidate();
		}
		
		/**
		 * Returns null when there are no records. Otherwise the pitch is (chart width minus 1
		 * layout unit) / 390 and the right edge is pitch * count; for example, a width of 391 with
		 * 120 records gives a right edge of 120. The rectangle's bottom is set to the chart
		 * height.
		 */
		private RectF getChartDrawingRect() {
			if( (m_arrSupplyData == null) || (m_arrSupplyData.size() < 1) )
				return null;
			float fRight = 0;
			
			int nCount = m_arrSupplyData.size();
			
			float fMinBongPitch = ( m_rtChartRect.width() - 
								AxisLayout.sharedLayout().convertToHeight(1) ) / TOTAL_BONG_COUNT_DAY ;
			
			fRight = fMinBongPitch * nCount;
			
			RectF rt = new RectF();
			rt.set(m_rtChartRect.left, m_rtChartRect.top, fRight, m_rtChartRect.height());
			
			return rt;
		}
		
		/**
		 * @Desc Chart 그리기 ( 배경색 )
		 */
		private void drawBackColor(Canvas canvas) {
			// Paints one vertical band per record from the chart left edge, each (width - side
			// padding) / (count - 1) wide. Code 0 uses AxisColor.getARGB(0), codes 1 and 2 use the
			// buy and sell colours, and any other code reuses the previous band's paint.
			final int nPeriod = 1;
			
			if( m_arrSupplyData == null || m_arrSupplyData.size() == 0 )
				return;
			
			float fLeft = m_rtChartRect.left;
			float fBottom = m_rtChartRect.bottom;
			float fTop = m_rtChartRect.top;
			int nColor = 0;
			
			Paint pLinePaint = new Paint();
			pLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			pLinePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
			pLinePaint.setAntiAlias(true);
			
			for(int i=0; i<m_arrSupplyData.size(); i++) {
				// A null record ends the whole pass, so no bands after it are drawn.
				if( m_arrSupplyData.get(i) == null )
					return;

				float fMinBongPitch = ( (m_rtChartRect.width() - m_fSidePadding ) / (m_arrSupplyData.size()-1) ) * nPeriod;
				
				nColor = Integer.parseInt(m_arrSupplyData.get(i).strBackColor.trim());
				
				if( nColor == 0 )
					pLinePaint.setColor(AxisColor.getARGB(0));
				else if( nColor == 1 )
					pLinePaint.setColor(AxisColor.getARGB(m_nBuyBackColor));
				else if( nColor == 2 )
					pLinePaint.setColor(AxisColor.getARGB(m_nSellBackColor));
				
				// The "fLeft +=" inside the argument list gives the band's right edge and also
				// moves fLeft forward to start the next band.
				canvas.drawRect(fLeft, fTop, fLeft += fMinBongPitch, fBottom, pLinePaint);
			}
		}
		
		/**
		 * @Desc 세력 상태 이미지를 그려준다.
		 */
		private void drawSupplyStateImage(Canvas canvas) {			
			// Centres the image on the form rectangle, using the middle half horizontally and the
			// middle three fifths vertically. Example: 400x300 gives x 100, y 60, width 200 and
			// height 180; the same box is then outlined.
			AxisImageManager pImageManager = new AxisImageManager();
			
			Paint pPaint = new Paint();
			pPaint.setColor(AxisColor.getARGB(18));
			pPaint.setStyle(Paint.Style.STROKE);
			pPaint.setStrokeWidth(1);
			pPaint.setAntiAlias(true);
			
			float fXPos = (m_rtRect.right - m_rtRect.left) / 4;
			float fYPos = ( (m_rtRect.bottom - m_rtRect.top) / 5 );  
			
			float fHeight = ( (m_rtRect.bottom - m_rtRect.top) - (fYPos * 2) );
			float fWidth = (m_rtRect.right - m_rtRect.left) - (fXPos * 2);
			
			BitmapDrawable pImage = (BitmapDrawable) pImageManager.getImage(m_pContex,"images/","img_003.png");
			
			canvas.drawBitmap(Bitmap.createScaledBitmap(pImage.getBitmap(), (int)fWidth, (int)fHeight, true), fXPos, fYPos, null);
			
			canvas.drawRect(fXPos, (int)fYPos, fXPos + fWidth, (int)fYPos + fHeight, pPaint);
		}
		
		/**
		 * @Desc Chart 그리기 ( 하단틱 )
		 */
		private void drawTick(Canvas canvas) {
			// Draws the top and bottom border lines from the chart left edge to x = width(). Hour
			// labels come from the first two characters of strTime at record 0 and at every 60th
			// record, placed at pitch*(i+1) and half a text height below the chart bottom.
			// Example: pitch 1 puts labels at x 1, 61, 121 and so on; a label that would overrun
			// is pulled back so it ends at the chart width.
			if( (m_arrSupplyData == null) ||(m_arrSupplyData.size() <= 0) )
				return;

			float fStartXPos = m_rtChartRect.left;
			float fCenterYPos = m_rtChartRect.height() + m_rtChartRect.top + (AxisLayout.sharedLayout().convertToHeight(m_nInfoTextSize) / 2) ;
			
			Paint pPaint = new Paint();
			pPaint.setColor(Color.BLACK);
			pPaint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(INFO_FONT_SIZE));
			pPaint.setAntiAlias(true);
			
			Paint lcLinePaint = new Paint();
			lcLinePaint.setColor(AxisColor.getARGB(18));
			lcLinePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(0.5f));
			lcLinePaint.setAntiAlias(true);
			
			canvas.drawLine(m_rtChartRect.left, m_rtChartRect.top, m_rtChartRect.width(), m_rtChartRect.top, lcLinePaint);
			canvas.drawLine(m_rtChartRect.left, m_rtChartRect.bottom, m_rtChartRect.width(), m_rtChartRect.bottom, lcLinePaint);
			
			for(int i=0; i<m_arrSupplyData.size(); i++) {
				float fMinBongPitch = ( (m_rtChartRect.width() - m_fSidePadding ) / (m_arrSupplyData.size()-1) );
				
				String strTime = m_arrSupplyData.get(i).strTime.substring(0, 2);
				
				if( i == 0 || (i % 60) == 0 || i == 360) {
					float fFontWidth = pPaint.measureText(strTime);
					
					float fCurrentXPos = (fMinBongPitch * (i+1));
					
					if( fCurrentXPos > m_rtChartRect.width() - fFontWidth )
						fCurrentXPos = (m_rtChartRect.width() - fFontWidth);
					
					ObjectUtils.drawText(canvas, pPaint, strTime, fCurrentXPos, fCenterYPos, fFontWidth, 
											AxisLayout.sharedLayout().convertToHeight(m_nInfoTextSize), 0, Paint.ANTI_ALIAS_FLAG, 1, false);
				}
			}
		}
		
		/**
		 * @Desc Chart 그리기 ( 가격 아이콘 )
		 */
		private void drawPrice(Canvas canvas) {
			// For each record whose time equals the start, buy1 or buy2 time, draws a dashed line
			// at that price and then an icon and price box at the record's x. The checks are tried
			// in that order, so a record matching several times shows only the first match.
			if( (m_arrSupplyData == null) || (m_arrSupplyData.size() <= 0) )
				return;
					
			AxisImageManager p = new AxisImageManager();
			
			Paint lcTextPaint = new Paint();
			
			float fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(INFO_FONT_SIZE);
			
			lcTextPaint.setTextSize(fFontSize);
			lcTextPaint.setColor(Color.BLACK);
			lcTextPaint.setAntiAlias(true);
			
			Paint lcTextBgPaint = new Paint();
			lcTextBgPaint.setColor(Color.WHITE);
			lcTextBgPaint.setStyle(Paint.Style.FILL);
			lcTextBgPaint.setAntiAlias(true);
			
			Paint lcTextEdPaint = new Paint();
			lcTextEdPaint.setColor(Color.BLACK);
			lcTextEdPaint.setStyle(Paint.Style.STROKE);
			lcTextEdPaint.setStrokeWidth(1.f);
			lcTextEdPaint.setAntiAlias(true);
			
			for(int i=0; i<m_arrSupplyData.size(); i++) {
				float fMinBongPitch = ( (m_rtChartRect.width() - m_fSidePadding ) / (m_arrSupplyData.size()-1) );
				float fCurrentXPos = (fMinBongPitch * (i+1));
				
				String strTime = m_arrSupplyData.get(i).strTime;
				
				if( (m_strStartPrice != null) && strTime.equals( m_strStartTime ) ) {
					double dYPos = getChartLineYpos(m_strStartPrice);
					
					// 0 marks a price outside the close line's range. Only this marker is skipped;
					// later markers in the loop are still drawn.
					if( dYPos == 0 )
						continue;
					
					drawStraightLine(canvas, m_strStartPrice, true, (int)AxisLayout.sharedLayout().convertToHeight(1), 
														AxisColor.getARGB(m_nBaseLineColor));
					
					drawIconPrice(canvas, m_strStartPrice, m_strStartTime, m_strStartSign, fCurrentXPos, dYPos);
				}
				else if( (m_strBuyPrice1 != null) && strTime.equals( m_strBuyTime1 ) ) {
					double dYPos = getChartLineYpos(m_strBuyPrice1);
					
					if( dYPos == 0 )
						continue;
					
					drawStraightLine(canvas, m_strBuyPrice1, true, (int)AxisLayout.sharedLayout().convertToHeight(1), 
														AxisColor.getARGB(m_nBaseLineColor));
					
					drawIconPrice(canvas, m_strBuyPrice1, m_strBuyTime1, m_strBuySign1, fCurrentXPos, dYPos);
				}
				else if( (m_strBuyPrice2 != null) && strTime.equals( m_strBuyTime2 ) ) {
					double dYPos = getChartLineYpos(m_strBuyPrice2);
				
					if( dYPos == 0 )
						continue;
					
					drawStraightLine(canvas, m_strBuyPrice2, true, (int)AxisLayout.sharedLayout().convertToHeight(1), 
																AxisColor.getARGB(m_nBaseLineColor));
					
					drawIconPrice(canvas, m_strBuyPrice2, m_strBuyTime2, m_strBuySign2, fCurrentXPos, dYPos);
				}
			}
		}
		
		/***
		 * 가격값에 해당하는 종가 차트의 Y 위치를 가져오는 루틴 ( 범위 밖이면 0 )
		 * @param strValue
		 * @return
		 */
		private double getChartLineYpos(String strValue) {
			// Returns 0 for a blank value, for missing lines, or for a price outside the close
			// line's min..max; otherwise it returns the close line's converted y position. dMax
			// and dMin are read from the first supply line.
			double dResult = 0.0;
			
			if( strValue.equals("") || m_arrChartLine == null ||  m_arrChartCloseLine == null  ) 
				return dResult;
			
			double max=0;
			double min=0;
			double dMax = 0;
			double dMin = 0;
			
			dResult = Double.parseDouble(strValue);
			
			max = m_arrChartCloseLine.get(0).getMax();
			min = m_arrChartCloseLine.get(0).getMin();
			
			dMax = m_arrChartLine.get(0).getMax();
			dMin = m_arrChartLine.get(0).getMin();
			
			if( dResult < min || dResult > max )
				dResult = 0;
			else
				dResult = m_arrChartCloseLine.get(0).getConvertPosition(Double.parseDouble(strValue));
			
			return dResult;
		}
		
		/**
		 * Maps "1" and "4" to one pair of up/down icons and "2"/"+" and "5"/"-" to the other pair;
		 * any other sign gives an empty file name.
		 */
		private String getSignImage(String strSign) {
			String strResult = "";
			
			if( strSign.equals("1") )
				strResult = "icon_arrow_up.png";
			else if( strSign.equals("2") || strSign.equals("+") )
				strResult = "icon_arrow_up1.png";
			else if( strSign.equals("4") )
				strResult = "icon_arrow_dn.png";
			else if( strSign.equals("5") || strSign.equals("-") )
				strResult = "icon_arrow_dn1.png";
			return strResult;
		}
		
		/**
		 * Up signs put the icon top at the price y and the box below it; down signs move the icon
		 * up so it ends at the price y, with the box above. Example: y 200, icon height 26, margin
		 * 5, text 17: sign "1" gives icon 200..226 and box 231..248, while sign "5" shortens the
		 * icon to 18 (26 - 26/3), gives icon 182..200 and a box spanning 177 to 160, with the text
		 * drawn at 160. Any other sign places the icon and box at y 0.
		 */
		private void drawIconPrice(Canvas canvas, String strPrice, String strTime, String strSign, float xPos, double yPos) {
			AxisImageManager pImageManager = new AxisImageManager();
			
			float fTextSizePixel = AxisLayout.sharedLayout().convertToHeight(17);
			float fTextTopMargin = AxisLayout.sharedLayout().convertToHeight(5);
			float fTextPadding = AxisLayout.sharedLayout().convertToWidth(5);
			double dTextYPos = yPos;
			double dEdTextYPos = 0;
			double dDrawTextYPos = 0;		// 가격 텍스트를 그릴 Y 위치
			int height = PRICE_ICON_HEIGHT;
			
			Paint pTextPaint = new Paint();
			pTextPaint.setTextSize( AxisFont.getInstance().getFontSizePixelsFromPoints(17));
			pTextPaint.setColor(Color.BLACK);
			pTextPaint.setAntiAlias(true);
			
			Paint pRectPaint = new Paint();
			pRectPaint.setColor(Color.WHITE);
			pRectPaint.setStyle(Paint.Style.FILL);
			pRectPaint.setAntiAlias(true);
			
			Paint pRectLinePaint = new Paint();
			pRectLinePaint.setColor(Color.BLACK);
			pRectLinePaint.setStyle(Paint.Style.STROKE);
			pRectLinePaint.setStrokeWidth(1);
			pRectLinePaint.setAntiAlias(true);
			
			strPrice = ObjectUtils.makeCommaFormat(strPrice);
			
			float fFontWidth = pTextPaint.measureText(strPrice);
			
			if( strSign.equals("1") || strSign.equals("2") || strSign.equals("+") )  {
				if( strSign.equals("2") || strSign.equals("+") ) {
					height -= (height / 3);
				}
				dTextYPos = yPos + height + fTextTopMargin;
				dEdTextYPos = dTextYPos + fTextSizePixel;
				dDrawTextYPos = dTextYPos;
			}
			else if( strSign.equals("4") || strSign.equals("5") || strSign.equals("-") ) {
				if( strSign.equals("5") || strSign.equals("-") ) {
					height -= (height / 3);
				}
				yPos -= height;
				dTextYPos = yPos - fTextTopMargin;
				dEdTextYPos = dTextYPos - fTextSizePixel;
				dDrawTextYPos = dEdTextYPos;
			}
			else {
				yPos = 0;
				dTextYPos = 0;
			}
			
			BitmapDrawable pImage = (BitmapDrawable) pImageManager.getImage(m_pContex,"images/",getSignImage(strSign));
			
			canvas.drawBitmap(Bitmap.createScaledBitmap(pImage.getBitmap(), PRICE_ICON_WIDTH, height, true), (xPos - (PRICE_ICON_WIDTH/2)), (int)yPos, null);
			
			// The box starts half the text width left of xPos and extends by text width plus
			// padding, so the padding sits on the right side only. It is filled white first and
			// then outlined in black.
			canvas.drawRect((xPos - fFontWidth/2), (int)dTextYPos, 
					((xPos - fFontWidth/2)+ (fFontWidth + fTextPadding)), (int)dEdTextYPos, pRectPaint);
		
			canvas.drawRect((xPos - fFontWidth/2), (int)dTextYPos, 
					((xPos - fFontWidth/2)+ (fFontWidth + fTextPadding)), (int)dEdTextYPos, pRectLinePaint);
			
			ObjectUtils.drawText(canvas, pTextPaint, strPrice, (xPos - fFontWidth/2), (int)dDrawTextYPos, 
					(fFontWidth + fTextPadding), (int)fTextSizePixel, 0, 0, 1, false);
		}
		
		/***
		 * @Description 기준선을 그어줍니다. ( 점선 )
		 * @param canvas : 그림그릴 캔버스
		 * @param strValue: 그리고자 하는 수평선 Y축 값
		 * @param isDotLine: 점선 그리기 설정
		 * @param lineWidth : 기준선 굵기 설정
		 */
		private void drawStraightLine(Canvas canvas, String strValue, Boolean isDotLine, int lineWidth, int nLineColor)
		{
			// Recomputes the y position itself and draws nothing when it is 0. When isDotLine is
			// true, the dash pattern is 5 on, 5 off with phase 2, and the line runs from the chart
			// left edge to x = width().
			Paint pDashPaint;
				
			if( strValue == null || strValue.trim().equals("") )
				return;
			
			double dYPos = getChartLineYpos(strValue);
			
			if( dYPos == 0 )
				return;
			
			pDashPaint = new Paint();
			
			if( isDotLine )
				pDashPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 2) );
		
			pDashPaint.setStyle(Paint.Style.STROKE);
			pDashPaint.setColor(nLineColor);
			pDashPaint.setStrokeWidth(lineWidth);
			pDashPaint.setAntiAlias(true);
			
			canvas.drawLine(m_rtChartRect.left, (float)dYPos, m_rtChartRect.width(), (float)dYPos, pDashPaint);
		}
	}
}
