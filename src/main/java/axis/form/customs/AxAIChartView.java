/*
 * Hosts a candle chart inside a FrameLayout form and drives it from chart transactions and
 * real-time pushes. A lu_request* call sets the market kind and code, then requestTR builds a
 * chart request and hands it up through OnObjectEvent. The reply comes back through setData and is
 * posted to the handler. handleMessage then routes it to dispatchTR and one of three row parsers,
 * or to the block and major byte parsers for the extra series. The paging state (next key, page
 * key, chart_bPrev) is shared by requestTR, dispatchTR and the scroll-end listener, so that older
 * pages are fetched and prepended. Real-time pushes are filtered in pushObject, parked in the
 * m_strRts fields, and applied to the chart by dispatchRTSData on the handler thread.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axRepository;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartEventDelivery;
import axis.custom.chart.ChartKind;
import axis.custom.chart.ChartView;
import axis.custom.chart.data.ChartTRData;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import lib.core.common.data.util.DataUtils;
import lib.core.common.data.util.TrConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;

/**
 * Implements Handler.Callback so that the Handler built in the constructor, which is tied to the
 * constructing thread's Looper, runs handleMessage for the messages this class posts. Parsing and
 * ChartView updates therefore happen on that thread, while setData and pushObject only post
 * messages.
 */
public class AxAIChartView  extends AxisForm implements Handler.Callback
{
	private String TAG = getClass().getName();
	/**
	 * The chart widget. refreshChart and resetChart replace it, and free sets it to null, so chart
	 * methods must not be reached after free.
	 */
	private ChartView     m_ChartAll; 
	/**
	 * Main-series candles from the last TRKEY_CHART reply parsed by setDispatchChartData. They are
	 * held so setDispatchMajorData can add foreign and organ values row by row before passing the
	 * array to the chart. Side-series replies leave this array in place.
	 */
	private CandleData[]  m_candleData;
	
	/** Handler */
	private Handler 		    m_pHandler = null;

	/** Parent view */
	private FrameLayout  m_pSubView;
    private Context      m_pContext;
	/** Disply rect */
	private Rect         m_RectDraw;
	
	/** true : display, false : Not display */
	private boolean      m_bVisible = true;
	/**
	 * Set by requestTR and cleared by setData when any reply arrives.
	 */
	private boolean      m_bSendTR = false;
	/**
	 * True while a next-page request is outstanding, so the scroll-end listener doesn't send
	 * another. requestTR sets it, and dispatchTR clears it once a main reply's header yields both
	 * paging keys.
	 */
	private boolean  	 m_bNextSendTR = false;
	/**
	 * Set from each main reply's header by checkNextTREnd. While it is true, scrolling to the end
	 * requests nothing more.
	 */
	private boolean  	 m_bNextSendTREnd = false;
	/**
	 * False for the KOSPI path and true for future and abroad. It is handed to ChartView.setIndex
	 * and to initMainBoundsWithMACount.
	 */
	private boolean      m_bJisu = false;
	/**
	 * Pending flags for the side series requested under their own key. A setSend*Candles call sets
	 * one and posts the request, and the parser clears it after delivering the matching series.
	 */
	private boolean      m_bSendDayCandles = false;
	private boolean      m_bSendWeekCandles = false;
	private boolean      m_bSendMonthCandles = false;
	private boolean      m_bSendMinuteCandles = false;
	
	/**
	 * Code that real-time pushes must match. It is taken from the first field of each reply, or
	 * from m_strCode when that field is blank.
	 */
	private String m_strRtsCode = "";
	private String m_strCodeName = "";
	private String m_strCode = "";
	private String m_strPrice = "";
	private String m_strDiff = "";
	private String m_strDiffPer = "";
	private String m_strUpper = "";
	private String m_strLower = "";
	private String m_strImgSign = "";
	/**
	 * m_strPageKey and m_strNextKey come from the header of the last main reply, and requestTR
	 * sends them back to fetch the previous page.
	 */
	private String m_strPageKey = "";
    private String m_strNextKey = "";
    /**
     * True when the last request carried a next key, so the reply is prepended with the
     * receiveBefore* calls instead of replacing the chart. A fresh request for the shown period
     * resets it.
     */
    private boolean chart_bPrev = false;
    /**
     * Period shown. The handler sends day, week and month requests as 0, 1 and 2; values 101 to
     * 190 and 201 to 290 are minute-chart periods that requestTR decodes.
     */
    private int    m_nChartPeriod = 0;
    /**
     * Period of the request being built. It is compared with m_nChartPeriod to tag the request
     * either as TRKEY_CHART or as a side-series key.
     */
    private int    m_nSendTrPeriod = 0;
	/**
	 * Market kind, one of CHART_KOSPI, CHART_FUTURE or CHART_ABROAD. It picks the request code,
	 * the row parser and which push field carries volume.
	 */
	private int  m_ntrGbn = 0;
	private static final int CHART_KOSPI = 0;
	private static final int CHART_FUTURE = 1;
	private static final int CHART_ABROAD = 2;

	/**
	 * Latest push values, written by pushObject and read by dispatchRTSData. m_strRtsVolume serves
	 * period 0 and abroad; m_strRtsCVolume serves the other periods.
	 */
	private String     m_strRtsTime = "";
	private String     m_strRtsCurr = "";
	private String     m_strRtsDiffPer= "";
	private String     m_strRtsVolume= "";
	private String     m_strRtsCVolume= ""; 
    /**
     * Gate between pushObject and dispatchRTSData. It is true while a real-time message is queued,
     * and during that time further pushes are dropped rather than queued.
     */
    private boolean      m_bRtsRecive = false;
    
	/**
	 * m_pGridHIn is reused for every block and major request; m_pGridHOut is rebuilt from each
	 * block or major reply.
	 */
	private gridHIn    m_pGridHIn = null;
	private gridHOut   m_pGridHOut = null;
    /**
     * Continuation keys taken from the 80-byte save field of the last block or major reply header,
     * and sent back when the next page of that series is requested.
     */
    private String     m_strBlockNextKey = ""; 
    private String     m_strMajorNextKey = ""; 
    
	/**
	 * Handler message codes; pushObject also posts 300 as a literal. They must stay distinct from
	 * TRKEY_CHART_BLOCK (20) and TRKEY_CHART_MAJOR (21), which setData posts directly as message
	 * codes.
	 */
	public static final int HANDLER_KEY_TR_SEND = 100;
	public static final int HANDLER_KEY_TR_RECEIVE = 200;
	public static final int HANDLER_KEY_RTS_RECEIVE = 300;
	public static final int HANDLER_KEY_SEND_DAY_CANDLES = 400;
	public static final int HANDLER_KEY_SEND_WEEK_CANDLES = 500;
	public static final int HANDLER_KEY_SEND_MONTH_CANDLES = 600;
	public static final int HANDLER_KEY_SEND_MINUTE_CANDLES = 700;
	
    /**
     * Keys placed in the request event and echoed back as nKey in setData. TRKEY_CHART tags the
     * shown period; the others tag a side series or the block and major grids.
     */
    private static final int    TRKEY_CHART = 0x01;
    private static final int    TRKEY_CHART_DAY     = 0x00000011;
    private static final int    TRKEY_CHART_WEEK    = 0x00000012;
    private static final int    TRKEY_CHART_MONTH   = 0x00000013;
    private static final int    TRKEY_CHART_MINUTE  = 0x00000101;
    private static final int    TRKEY_CHART_BLOCK   = 0x00000014;
    private static final int    TRKEY_CHART_MAJOR   = 0x00000015;
    
    /**
     * Transaction names for the block, major and main chart requests. TR_CHART has the same text
     * as the name requestTR sends for chart requests.
     */
    private static final String TR_BLOCK = "PISBGPMS";
    private static final String TR_MAJOR = "PISBGMJR";
    private static final String TR_CHART = "PIBOMGOP";
/**
----------------------------------------------------------
-                                                        -
-                                    Constructor         -
-                                                        -  
-                                                        -
-                                                        -
----------------------------------------------------------*/
	public AxAIChartView(Context activity, fmProperties.foLayoutProperties pProperties, Rect rcDraw)
	{
		super(activity, pProperties, rcDraw);
		m_pContext = activity;
		axLog.d(TAG , "@@ AxAIChartView create ");
	    // m_RectDraw must be set before the layout params below read it. The sub view must in turn
	    // exist before setProperties colours it and InitializeChart adds the chart to it.
	    m_RectDraw = rcDraw;
		/// Layout definition
		m_pSubView = new FrameLayout(m_pContext);
		// Sizes the host layout to rcDraw and places it by margins. For example, a rect of (10,
		// 20, 330, 260) gives a 320 by 240 view at left 10, top 20.
		FrameLayout.LayoutParams param     = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height(),  Gravity.TOP|Gravity.LEFT);
		param.topMargin                    = m_RectDraw.top; 
		param.leftMargin                   = m_RectDraw.left;
		m_pSubView.setLayoutParams(param);
		
		// Create handler
		m_pHandler = new Handler(this);
		// Set properties
		setProperties(pProperties);
		// Initialize Chart
		InitializeChart();
	}

	/**
	 * Set properties
	 * @param pProperties Child view properties 
	 */
	private void setProperties(fmProperties.foLayoutProperties pProperties)
	{
		m_pSubView.setBackgroundColor(Color.BLUE);
		
		// Bit 0x02 of the form properties sets m_bVisible; for example, 0x03 gives true and 0x01
		// gives false.
		if((pProperties.m_properties & 0x02L) > 0)
			m_bVisible = true;
		else
			m_bVisible = false;
	}

	/**
	 * Apply saved chart settings (tab separated)
	 * @param strSetting Saved settings
	 */
	private void InitChartSetting(String strSetting)
	{
		// Expects eight tab-separated fields, and an empty string applies nothing. Fewer fields,
		// or a non-integer among the first six, throw out of this method unhandled.
		if(strSetting.length() == 0)
			return;
		ArrayList<String> strSettingList = new ArrayList<String>();
		DataUtils.splitString(strSetting, strSettingList, "\t");
		int nIndicator40     = Integer.parseInt(strSettingList.get(0));
		int nIndicator41To42 = Integer.parseInt(strSettingList.get(1));
		int nIndicator43To45 = Integer.parseInt(strSettingList.get(2));
		int nIndicator46     = Integer.parseInt(strSettingList.get(3));
		int nIndicator47     = Integer.parseInt(strSettingList.get(4));
		int nAutoBoxOption   = Integer.parseInt(strSettingList.get(5));
		boolean bHideVolume  = Boolean.parseBoolean(strSettingList.get(6));
		boolean bDarkMode    = Boolean.parseBoolean(strSettingList.get(7));
		// Worked example: the fields 1, 2, 0, 0, 1, 2, false, true add indicators 40, 42, 47 and
		// 48 with auto-box mode 1, keep the volume pane and apply the black-background colours.
		if(nIndicator40 == 1)
			m_ChartAll.addIndicator("40");
		if(nIndicator41To42 == 1)
			m_ChartAll.addIndicator("41");
		else if(nIndicator41To42 == 2)
			m_ChartAll.addIndicator("42");
		if(nIndicator43To45 == 1)
			m_ChartAll.addIndicator("43");
		else if(nIndicator43To45 == 2)
			m_ChartAll.addIndicator("44");
		else if(nIndicator43To45 == 3)
			m_ChartAll.addIndicator("45");
		if(nIndicator46 == 1)
			m_ChartAll.addIndicator("46");
		if(nIndicator47 == 1)
			m_ChartAll.addIndicator("47");
		// Options 1 and 2 both add indicator 48, passing auto-box mode 0 or 1 respectively.
		if(nAutoBoxOption == 1)
		{
			m_ChartAll.addIndicator("48");
			m_ChartAll.ClickBtnMAAutoBoxEvent(true, 0);
		}
		else if(nAutoBoxOption == 2)
		{
			m_ChartAll.addIndicator("48");
			m_ChartAll.ClickBtnMAAutoBoxEvent(true, 1);
		}
		// Hiding volume swaps the volume pane for KIND_NOTHING rather than removing it.
		if(bHideVolume)
			m_ChartAll.ChangeIndicator(ChartKind.KIND_NOTHING, ChartKind.PARAM_ETC);
		else
			m_ChartAll.ChangeIndicator(ChartKind.KIND_VOLUME, ChartKind.PARAM_VOLUME);
		// The dark and light branches share the same secondary and moving-average colours and
		// differ only in the first colour and the background. setChangeChartColor applies the same
		// pairs.
		if(bDarkMode){
			m_ChartAll.setEtcColor(Color.WHITE, 1620021135);
			m_ChartAll.setMAColor(-1884099, -11239190, -2049713);
			m_ChartAll.setChartBackgroundColor(Color.BLACK);
		}
		else{
			m_ChartAll.setEtcColor(Color.BLACK, 1620021135);
			m_ChartAll.setMAColor(-1884099, -11239190, -2049713);
			m_ChartAll.setChartBackgroundColor(Color.WHITE);
		}
		m_ChartAll.invalidate();
	}

	/**
	 * Only records the period. The chart is not reloaded here; the next requestTR uses the new
	 * value.
	 */
	public void setChartPeriodTime (int gbn)
	{
		m_nChartPeriod = gbn;
	}

	public void setAddIndicator(String strIndicator)
	{
		m_ChartAll.addIndicator(strIndicator);
	}
	public void setRemoveMainIndicator(String strIndicator)
	{
		m_ChartAll.removeMainIndicator(strIndicator);
		m_ChartAll.invalidate();
	}
	/**
	 * bGbn true shows the volume pane with PARAM_ETC; false removes it with PARAM_REMOVE.
	 */
	public void setChangeIndicator(boolean bGbn, boolean bVolume)
	{
		if(bGbn)
		{
			m_ChartAll.ChangeIndicator(ChartKind.KIND_VOLUME,ChartKind.PARAM_ETC);
		}
		else
		{
			m_ChartAll.ChangeIndicator(ChartKind.KIND_VOLUME,ChartKind.PARAM_REMOVE);
		}
	}
	/**
	 * Posts rather than calls, so the request is built on the handler thread. handleMessage then
	 * calls requestTR with period 101, a minute request with unit 101 % 100 = 1. Passing false
	 * only clears the flag.
	 */
	public void  setSendMinuteCandles(boolean bNext)
	{
		m_bSendMinuteCandles = bNext;
		if(m_bSendMinuteCandles){
			m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_MINUTE_CANDLES);
		}
	}
	
	public void  setBlockChart(boolean gbn)
	{
		m_ChartAll.isBlockChart(gbn);
	}
	/**
	 * Handled as requestTR(code, false, 0). Unless day is the shown period, the reply is tagged
	 * TRKEY_CHART_DAY and fills the chart's separate day series.
	 */
	public void  setSendDayCandles(boolean bNext)
	{
		m_bSendDayCandles = bNext;
		if(m_bSendDayCandles)
			m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_DAY_CANDLES);
	}
	/**
	 * Handled as requestTR(code, false, 1), tagged TRKEY_CHART_WEEK unless week is shown.
	 */
	public void  setSendWeekCandles(boolean bNext)
	{
		m_bSendWeekCandles = bNext;
		if(m_bSendWeekCandles)
			m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_WEEK_CANDLES);
	}
	/**
	 * Handled as requestTR(code, false, 2), tagged TRKEY_CHART_MONTH unless month is shown.
	 */
	public void  setSendMonthCandles(boolean bNext)
	{
		m_bSendMonthCandles = bNext;
		if(m_bSendMonthCandles)
			m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_MONTH_CANDLES);
	}
	/**
	 * Drops the side series and clears the day, week and month pending flags; the minute flag is
	 * left as it is.
	 */
	public void  resetChartCandles()
	{
		m_bSendWeekCandles = false;
		m_bSendMonthCandles = false;
		m_bSendDayCandles = false;
		m_ChartAll.clearExtraCandleData();		
	}
    /**
     * Interpret data
     * @param pData Receive data
     * @param nSize Data size
     * @param nKey Key
     */
    @Override
    public void setData(byte []pData, int nSize, int nKey)
    {
    	// Block and major replies are posted with their key as the message code, so handleMessage
    	// sends them straight to their byte parsers. Every other key goes through
    	// HANDLER_KEY_TR_RECEIVE and dispatchTR, with the key carried in arg1.
    	if(nKey == TRKEY_CHART_BLOCK || nKey == TRKEY_CHART_MAJOR){
    		
    		m_bSendTR = false;
    	    Message pMsg = new Message();
    	    pMsg.what = nKey;
    	    pMsg.arg1 = nKey;
    	    pMsg.obj = pData;
    	    m_pHandler.sendMessage(pMsg);
    		
    	}else{

    		m_bSendTR = false;
    	    Message pMsg = new Message();
    	    pMsg.what = HANDLER_KEY_TR_RECEIVE;
    	    pMsg.arg1 = nKey;
    	    pMsg.obj = pData;
    	    m_pHandler.sendMessage(pMsg);
    	}
    }
	/**
	 * Copies the bytes from nStart up to but not including nEnd; for example, a 10-byte source
	 * with nStart 3 and nEnd 10 gives 7 bytes. An nEnd past the source length throws
	 * ArrayIndexOutOfBoundsException, and an nEnd below nStart throws NegativeArraySizeException.
	 */
	private byte[]  AllocMemCopy( byte []pSrc, int nStart, int nEnd){
    	int nLength = nEnd - nStart ;
    	byte[] pTmp = new byte [nLength];
	    int i = 0, j=0;
	    while(true){
	        j = i + nStart;
	        if(j < nEnd){
	            pTmp[i] = pSrc[j];
	        }else {
	            break;
	        }
	        i++;
	    }
	    return pTmp;
	 }
    /**
     * Decodes nLength bytes from nStart as MS949 text; for example, nStart 4 and nLength 4 read
     * bytes 4 to 7. Returns null when the range runs past the array, when nLength is below 1, or
     * when the charset is unavailable.
     */
    private String getSubByteToString(byte[] pSrc , int nStart, int nLength)
	{
		int nTotal = pSrc.length;
		String strReturn = null;
		if(nTotal >= (nStart + nLength) && nLength >= 1)
		{
			byte[] pSub = new byte[nLength];
			for(int i = nStart; i < (nStart+nLength); i++)
			{
				pSub[i-nStart] = pSrc[i];
			}

            try
            {
            	
				strReturn = new String(pSub, "MS949");
				return strReturn;
            } catch (UnsupportedEncodingException e)
            {
				e.printStackTrace();
			}
		}
		return null;
	}
		/**
		 * Parses a major reply. It holds a gridHOut header whose save field gives the next key,
		 * then a 4-character row count and fixed 26-byte rows. Each row is an 8-byte skipped
		 * field, a 9-byte foreign value and a 9-byte organ value. Row i starts at 4 + 26 * i in
		 * the body; for example, row 2 starts at 56, with foreign at 64 and organ at 73. The
		 * values go into m_candleData by row index, and the main array then goes to the chart.
		 */
		private void setDispatchMajorData( byte[] pData)
		{
	        try{
		        if(pData == null || pData.length < 1)
		        	return;
	            int nBufOff = 0;
	            int nSize = gridHOut.LENGTH;
	            // A reply shorter than the header makes this copy throw. The catch below reports
	            // it, and nothing reaches the chart.
	            byte[] pInfo =  AllocMemCopy(pData,  nBufOff,  nSize);
	            m_pGridHOut = new gridHOut(pInfo);
	            m_strMajorNextKey =  getSubByteToString(m_pGridHOut.save,0,80).trim();
	            nBufOff = gridHOut.LENGTH;
	            // The body is everything after the header.
	            pInfo =  AllocMemCopy(pData,  nBufOff,  pData.length);
	            if(pInfo == null || pInfo.length < 1)
	            	return;
	            nBufOff = 0;
	            nSize = 4;
	            String strCount =  getSubByteToString(pInfo,nBufOff,nSize);
		        // A blank count means zero rows; the chart still receives the main candles.
		        if(strCount.trim().equals("") || strCount == null)
		            strCount = "0";
		        int nCount = Integer.parseInt(strCount.trim());
		        String[] pForeg = new String[nCount];
		        String[] pOrgan = new String[nCount];
		        String strInfo     = "";
	            nBufOff = 0;
	            nSize = 4;
	            nBufOff += 4;
	            for(int i = 0 ; i < nCount; i++){
	//            	 0 ~ 7 Size  : 8
	                nSize = 8;
	                getSubByteToString(pInfo,nBufOff,nSize).trim();
	                nBufOff += 8;
	//            	 8 ~ 16 Size  : 9
	                nSize = 9;
	                strInfo =  getSubByteToString(pInfo,nBufOff,nSize).trim();
	                // A '+' is removed before parsing, so "+1234.5" becomes 1234.5; a leading '-'
	                // is kept.
	                strInfo = strInfo.replace("+","");
	                nBufOff += 9;
	                pForeg[i] = strInfo;
	                
	//              17 ~ 25 Size  : 9
	                nSize = 9;
	                strInfo =  getSubByteToString(pInfo,nBufOff,nSize).trim();
	                strInfo = strInfo.replace("+","");
	                nBufOff += 9;
	                pOrgan[i] = strInfo;
	                
	        		// Row i of this reply pairs with candle i of the main series, so the reply
	        		// must cover the same rows in the same order as the chart reply.
	        		// lu_requestMajorTR asks for that many rows.
	        		m_candleData[i].m_fForeg =  Float.parseFloat(pForeg[i]);	        		
	        		m_candleData[i].m_fOrgan =  Float.parseFloat(pOrgan[i]);	        		
	            }
	            // Paging replies are prepended; first pages replace the series.
	            if(chart_bPrev)
	            	m_ChartAll.receiveBeforeCandleData(m_candleData);
	            else
	            	m_ChartAll.receiveCandleData(m_candleData);
	            
	        }catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
		/**
		 * Parses abroad rows, each a tab-separated date, open, high, low, close and volume. Prices
		 * are divided by 100 and volume is not, so an open of 12345 becomes 123.45. Empty fields
		 * count as 0, and a blank line leaves a null entry in the array.
		 */
		private void setDispatchAbroadChartData(ArrayList<String> strChartResponseList, int nTrKey )
		{
			String[]     strDate  = null;
			String[]     strOpen  = null;
			String[]     strHigh  = null;
			String[]     strLow   = null;
			String[]     strClose = null;
			String[]     strVolume= null;
			
			CandleData[]  CandleData_Rsp = null;
			String strData= null;

			int nCount = strChartResponseList.size();

			strDate   = new String[nCount];
			strOpen   = new String[nCount];
			strHigh   = new String[nCount];
			strLow    = new String[nCount];
			strClose  = new String[nCount];
			strVolume = new String[nCount];

			CandleData_Rsp = new CandleData[nCount];

			for(int i = 0,j=0; i < nCount ; i++ , j=0)
			{
				strData = strChartResponseList.get(i);
				if( DataUtils.getStrLength(strData.getBytes(), 0) >0){
					ArrayList<String> strRowList = new ArrayList<String>();
					DataUtils.splitBytes(strData.getBytes(), strRowList, '\t');

					strDate[i]   = strRowList.get(j++);
					strOpen[i]   = strRowList.get(j++);
					strHigh[i]   = strRowList.get(j++);
					strLow[i]    = strRowList.get(j++);
					strClose[i]  = strRowList.get(j++);
					strVolume[i] = strRowList.get(j++);

					j = 0;
					CandleData_Rsp[i] = new CandleData();
					if(strOpen[i].equals(""))
						strOpen[i] = "0";
					if(strHigh[i].equals(""))
						strHigh[i] = "0";
					if(strLow[i].equals(""))
						strLow[i] = "0";
					if(strClose[i].equals(""))
						strClose[i] = "0";
					if(strVolume[i].equals(""))
						strVolume[i] = "0";

					CandleData_Rsp[i].m_strDate  = strDate[i];
					CandleData_Rsp[i].m_nOpen    = Float.parseFloat(strOpen[i])/100;
					CandleData_Rsp[i].m_nHigh    = Float.parseFloat(strHigh[i])/100;
					CandleData_Rsp[i].m_nLow     = Float.parseFloat(strLow[i])/100;
					CandleData_Rsp[i].m_nClose   = Float.parseFloat(strClose[i])/100;						
					CandleData_Rsp[i].m_nVolume  = Float.parseFloat(strVolume[i]);						
				}
			}

			// The key picks the target series. Side-series keys fill their own series and clear
			// their pending flag; anything else is the shown period.
			if(nTrKey == TRKEY_CHART_DAY)
			{
				m_ChartAll.receiveDayCandleData(CandleData_Rsp);
				m_bSendDayCandles = false;
			}
			else if(nTrKey == TRKEY_CHART_WEEK)
			{
				m_ChartAll.receiveWeekCandleData(CandleData_Rsp);
				m_bSendWeekCandles = false;
			}
			else if(nTrKey == TRKEY_CHART_MONTH)
			{
				m_ChartAll.receiveMonthCandleData(CandleData_Rsp);
				m_bSendMonthCandles = false;
			}
			else if(nTrKey == TRKEY_CHART_MINUTE)
			{
				m_ChartAll.receiveMinuteCandleData(CandleData_Rsp);
				m_bSendMinuteCandles = false;
			}
			else
			{
				if(chart_bPrev){
					m_ChartAll.receiveBeforeCandleData(CandleData_Rsp);
				}
				else{
					// For a first page, setHiddenIndexTo gets nCount minus 60, floored at 0; for
					// example, 250 rows pass 190 and 40 rows pass 0.
					if(nCount > 60)
						m_ChartAll.setHiddenIndexTo(nCount-60);
					else
						m_ChartAll.setHiddenIndexTo(0);
					m_ChartAll.receiveCandleData(CandleData_Rsp);
				}
			}
		}

		/**
		 * Parses futures rows like abroad rows, with one difference in column 1. The daily, weekly
		 * and monthly layouts (TRKEY_CHART with period 0 to 2, or a day, week or month key) carry
		 * an extra column 1 that is skipped. Every other layout reads column 1 as the time.
		 */
		private void setDispatchChartFutureData(ArrayList<String> strChartResponseList, int nTrKey )
		{
			String[]     strDate  = null;
			String[]     strTime  = null;

			String[]     strOpen  = null;
			String[]     strHigh  = null;
			String[]     strLow   = null;
			String[]     strClose = null;
			String[]     strVolume= null;
			
			CandleData[]  CandleData_Rsp = null;
			String strData= null;

			int nCount = strChartResponseList.size();

			strDate   = new String[nCount];
			strTime   = new String[nCount];
			strOpen   = new String[nCount];
			strHigh   = new String[nCount];
			strLow    = new String[nCount];
			strClose  = new String[nCount];
			strVolume = new String[nCount];

			CandleData_Rsp = new CandleData[nCount];

			for(int i = 0,j=0; i < nCount ; i++ , j=0)
			{
				strData = strChartResponseList.get(i);
				if( DataUtils.getStrLength(strData.getBytes(), 0) >0){
					ArrayList<String> strRowList = new ArrayList<String>();
					DataUtils.splitBytes(strData.getBytes(), strRowList, '\t');
					// Both layouts place open at column 2; only the daily-style ones ignore column
					// 1.
					if((nTrKey == TRKEY_CHART && ( m_nChartPeriod == 0  
							|| m_nChartPeriod == 1
							|| m_nChartPeriod == 2)) 
							|| nTrKey == TRKEY_CHART_DAY 
							|| nTrKey == TRKEY_CHART_WEEK 
							|| nTrKey == TRKEY_CHART_MONTH)
					{
						strDate[i]   = strRowList.get(j++);
						// skip column 1
						j++;
						strOpen[i]   = strRowList.get(j++);
						strHigh[i]   = strRowList.get(j++);
						strLow[i]    = strRowList.get(j++);
						strClose[i]  = strRowList.get(j++);
						strVolume[i] = strRowList.get(j++);
					}else
					{
						strDate[i]   = strRowList.get(j++);
						strTime[i]   = strRowList.get(j++);
						strOpen[i]   = strRowList.get(j++);
						strHigh[i]   = strRowList.get(j++);
						strLow[i]    = strRowList.get(j++);
						strClose[i]  = strRowList.get(j++);
						strVolume[i] = strRowList.get(j++);
					}
					j = 0;
					CandleData_Rsp[i] = new CandleData();

					if((nTrKey == TRKEY_CHART && ( m_nChartPeriod == 0  
							|| m_nChartPeriod == 1
							|| m_nChartPeriod == 2)) 
							|| nTrKey == TRKEY_CHART_DAY 
							|| nTrKey == TRKEY_CHART_WEEK 
							|| nTrKey == TRKEY_CHART_MONTH)
					{
						CandleData_Rsp[i].m_strDate  = strDate[i];
					}else
					{
						CandleData_Rsp[i].m_strDate  = strDate[i];
						CandleData_Rsp[i].m_strTime  = strTime[i];
					}
					if(strOpen[i].equals(""))
						strOpen[i] = "0";
					if(strHigh[i].equals(""))
						strHigh[i] = "0";
					if(strLow[i].equals(""))
						strLow[i] = "0";
					if(strClose[i].equals(""))
						strClose[i] = "0";
					if(strVolume[i].equals(""))
						strVolume[i] = "0";

					// Prices are scaled by 1/100 as in the abroad parser, and volume stays as
					// sent.
					CandleData_Rsp[i].m_nOpen    = Float.parseFloat(strOpen[i])/100;
					CandleData_Rsp[i].m_nHigh    = Float.parseFloat(strHigh[i])/100;
					CandleData_Rsp[i].m_nLow     = Float.parseFloat(strLow[i])/100;
					CandleData_Rsp[i].m_nClose   = Float.parseFloat(strClose[i])/100;						
					CandleData_Rsp[i].m_nVolume  = Float.parseFloat(strVolume[i]);						
				}
			}

			if(nTrKey == TRKEY_CHART_DAY)
			{
				m_ChartAll.receiveDayCandleData(CandleData_Rsp);
				m_bSendDayCandles = false;
			}
			else if(nTrKey == TRKEY_CHART_WEEK)
			{
				m_ChartAll.receiveWeekCandleData(CandleData_Rsp);
				m_bSendWeekCandles = false;
			}
			else if(nTrKey == TRKEY_CHART_MONTH)
			{
				m_ChartAll.receiveMonthCandleData(CandleData_Rsp);
				m_bSendMonthCandles = false;
			}
			else if(nTrKey == TRKEY_CHART_MINUTE)
			{
				m_ChartAll.receiveMinuteCandleData(CandleData_Rsp);
				m_bSendMinuteCandles = false;
			}
			else
			{
				// Same hand-off as the abroad parser: prepend when paging, otherwise set the
				// hidden index and replace.
				if(chart_bPrev){
					m_ChartAll.receiveBeforeCandleData(CandleData_Rsp);
				}
				else{
					if(nCount > 60)
						m_ChartAll.setHiddenIndexTo(nCount-60);
					else
						m_ChartAll.setHiddenIndexTo(0);
					m_ChartAll.receiveCandleData(CandleData_Rsp);
				}
			}
		}
		/**
		 * Parses KOSPI rows into m_candleData. For the shown period it then decides whether the
		 * candles go to the chart now or wait for a major reply. Daily rows hold date, open, high,
		 * low, close, volume and two more columns. Weekly and monthly rows add a column 1 that is
		 * skipped, and other rows carry a time in column 1. Unlike the other parsers, prices are
		 * not divided by 100.
		 */
		private void setDispatchChartData(ArrayList<String> strChartResponseList, int nTrKey)
		{
			String[]     strDate  = null;
			String[]     strTime  = null;

			String[]     strOpen  = null;
			String[]     strHigh  = null;
			String[]     strLow   = null;
			String[]     strClose = null;
			String[]     strVolume= null;
			String[]     strBlock= null;
			String[]     strForeg= null;
			String strData= null;
			
			int nCount = strChartResponseList.size();

			strDate   = new String[nCount];
			strTime   = new String[nCount];
			strOpen   = new String[nCount];
			strHigh   = new String[nCount];
			strLow    = new String[nCount];
			strClose  = new String[nCount];
			strVolume = new String[nCount];
			strBlock = new String[nCount];
			strForeg = new String[nCount];
			// Keeps the previous main series, so a side-series reply can be parsed into
			// m_candleData and then swapped back out below.
			CandleData[] pMainCandles = m_candleData;
			m_candleData = new CandleData[nCount];
			for(int i = 0,j=0; i < nCount ; i++ , j=0)
			{
				strData = strChartResponseList.get(i);
				if( DataUtils.getStrLength(strData.getBytes(), 0) >0){
					ArrayList<String> strRowList = new ArrayList<String>();
					DataUtils.splitBytes(strData.getBytes(), strRowList, '\t');
					// A row short of columns throws here, and the method returns before any chart
					// call.
					try
					{
						if((nTrKey == TRKEY_CHART && m_nChartPeriod == 0)
								|| nTrKey == TRKEY_CHART_DAY)
						{
							strDate[i]   = strRowList.get(j++);
							strOpen[i]   = strRowList.get(j++);
							strHigh[i]   = strRowList.get(j++);
							strLow[i]    = strRowList.get(j++);
							strClose[i]  = strRowList.get(j++);
							strVolume[i] = strRowList.get(j++);
							strBlock[i]  = strRowList.get(j++);
							strForeg[i]   = strRowList.get(j++);
						}else if((nTrKey == TRKEY_CHART && ( m_nChartPeriod == 1  
								|| m_nChartPeriod == 2))
								|| nTrKey == TRKEY_CHART_WEEK 
								|| nTrKey == TRKEY_CHART_MONTH)
						{
							strDate[i]   = strRowList.get(j++);
							// skip column 1
							j++;
							strOpen[i]   = strRowList.get(j++);
							strHigh[i]   = strRowList.get(j++);
							strLow[i]    = strRowList.get(j++);
							strClose[i]  = strRowList.get(j++);
							strVolume[i] = strRowList.get(j++);
							strBlock[i]  = strRowList.get(j++);
							strForeg[i]   = strRowList.get(j++);
						}else
						{
							strDate[i]   = strRowList.get(j++);
							strTime[i]   = strRowList.get(j++);
							strOpen[i]   = strRowList.get(j++);
							strHigh[i]   = strRowList.get(j++);
							strLow[i]    = strRowList.get(j++);
							strClose[i]  = strRowList.get(j++);
							strVolume[i] = strRowList.get(j++);
						}
					}catch(Exception e)
					{
						e.printStackTrace();
						return;
					}
					j = 0;
					m_candleData[i] = new CandleData();
					// Day, week and month layouts store only the date; minute rows also store the
					// time.
					if((nTrKey == TRKEY_CHART && ( m_nChartPeriod == 0  
							|| m_nChartPeriod == 1))
							|| nTrKey == TRKEY_CHART_DAY 
							|| nTrKey == TRKEY_CHART_WEEK )
					{
						m_candleData[i].m_strDate  = strDate[i];
					}else if((nTrKey == TRKEY_CHART && ( m_nChartPeriod == 2)) 
							|| nTrKey == TRKEY_CHART_MONTH)
					{
						m_candleData[i].m_strDate  = strDate[i];
					}else
					{
						m_candleData[i].m_strDate  = strDate[i];
						m_candleData[i].m_strTime  = strTime[i];
					}
					
					if(strOpen[i].equals(""))
						strOpen[i] = "0";
					if(strHigh[i].equals(""))
						strHigh[i] = "0";
					if(strLow[i].equals(""))
						strLow[i] = "0";
					if(strClose[i].equals(""))
						strClose[i] = "0";
					if(strVolume[i].equals(""))
						strVolume[i] = "0";

						m_candleData[i].m_nOpen    = Float.parseFloat(strOpen[i]);
						m_candleData[i].m_nHigh    = Float.parseFloat(strHigh[i]);
						m_candleData[i].m_nLow     = Float.parseFloat(strLow[i]);
						m_candleData[i].m_nClose   = Float.parseFloat(strClose[i]);
						m_candleData[i].m_nVolume  = Float.parseFloat(strVolume[i]);						
				}
			}

			// Side-series keys fill their own series and clear the matching pending flag, as in the
			// other parsers; the held main candles stay for setDispatchMajorData.
			if(nTrKey != TRKEY_CHART){
				CandleData[] pSideCandles = m_candleData;
				m_candleData = pMainCandles;
				if(nTrKey == TRKEY_CHART_DAY){
					m_ChartAll.receiveDayCandleData(pSideCandles);
					m_bSendDayCandles = false;
				}else if(nTrKey == TRKEY_CHART_WEEK){
					m_ChartAll.receiveWeekCandleData(pSideCandles);
					m_bSendWeekCandles = false;
				}else if(nTrKey == TRKEY_CHART_MONTH){
					m_ChartAll.receiveMonthCandleData(pSideCandles);
					m_bSendMonthCandles = false;
				}else if(nTrKey == TRKEY_CHART_MINUTE){
					m_ChartAll.receiveMinuteCandleData(pSideCandles);
					m_bSendMinuteCandles = false;
				}
				return;
			}
			// A stored setting that is null or "0" selects the block path: candles go to the chart
			// at once, and for period 0 a block request for the same row count follows. Any other
			// value selects the major path for periods 0 to 2. There the candles wait until
			// setDispatchMajorData delivers them, while other periods deliver at once. For
			// example, 300 day rows with "0" and no paging give setHiddenIndexTo(240), then
			// receiveCandleData, then lu_requestBlockTR(300, false).
			String strBlockMajor = "";
			strBlockMajor = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue("SAVE_KEY", "AI_CHART" , "KEY_CHART_BLOCK_MAJOR");
			if(chart_bPrev){
				if(strBlockMajor == null ||strBlockMajor.equals("0")){
					m_ChartAll.receiveBeforeCandleData(m_candleData);
					if(m_nChartPeriod == 0){
						// A paging reply asks for the continuation of the block series using the
						// stored block key.
						lu_requestBlockTR(nCount,true);
					}
				}
				else
					if( m_nChartPeriod == 0 
							|| m_nChartPeriod == 1
							|| m_nChartPeriod == 2){
						lu_requestMajorTR(nCount,true);
					}
					else{
						m_ChartAll.receiveBeforeCandleData(m_candleData);
					}
				
			}
			else{
					if(nCount > 60)
						m_ChartAll.setHiddenIndexTo(nCount-60);
					else
						m_ChartAll.setHiddenIndexTo(0);
				if(strBlockMajor == null ||strBlockMajor.equals("0")){
					m_ChartAll.receiveCandleData(m_candleData);
					if(m_nChartPeriod == 0){
						lu_requestBlockTR(nCount,false);
					}
				}else{
					if(m_nChartPeriod == 0 
							|| m_nChartPeriod == 1
							|| m_nChartPeriod == 2){
					lu_requestMajorTR(nCount,false);
					}
					else
						m_ChartAll.receiveCandleData(m_candleData);
				}
			}
		}
	    /**
	     * Parses a block reply. It holds a gridHOut header whose save field is kept as the next
	     * block key, then a 4-character row count and 16-byte rows. Each row is an 8-byte skipped
	     * field and an 8-byte block value. Row i starts at 4 + 16 * i; for example, row 3 starts
	     * at 52, with its value at 60. Block values are stored only when the shown period is 0,
	     * and parse failures are printed with nothing delivered.
	     */
	    private void setDispatchBlockData(byte[] pData)
	    {
	        try{
		        if(pData == null || pData.length < 1)
		        	return;
	            int nBufOff = 0;
	            int nSize = gridHOut.LENGTH;
	            byte[] pInfo =  AllocMemCopy(pData,  nBufOff,  nSize);
	          
	            m_pGridHOut = new gridHOut(pInfo);
	            m_strBlockNextKey =  getSubByteToString(m_pGridHOut.save,0,80).trim();
	            nBufOff = gridHOut.LENGTH;
	            pInfo =  AllocMemCopy(pData,  nBufOff,  pData.length);
	            if(pInfo == null || pInfo.length < 1)
	            	return;
	            nBufOff = 0;
	            nSize = 4;
	            String strCount =  getSubByteToString(pInfo,nBufOff,nSize);
		        if(strCount.trim().equals("") || strCount == null)
		            strCount = "0";
		        int nCount = Integer.parseInt(strCount.trim());
		        String[] pBlock = new String[nCount];
		        CandleData[] blockData = new CandleData[nCount];
		        String strInfo     = "";
	            nBufOff = 0;
	            nSize = 4;
	            nBufOff += 4;
	            for(int i = 0 ; i < nCount; i++){
	//            	 0 ~ 7 Size  : 8
	                nSize = 8;
	                getSubByteToString(pInfo,nBufOff,nSize).trim();
	                nBufOff += 8;
	//            	 8 ~ 15 Size  : 8
	                nSize = 8;
	                strInfo =  getSubByteToString(pInfo,nBufOff,nSize).trim();
	                strInfo = strInfo.replace("+","");
	                nBufOff += 8;
	                pBlock[i] = strInfo;
	                blockData[i] = new CandleData();
	                if(m_nChartPeriod == 0)
	                    blockData[i].m_nBlock =  Integer.parseInt(pBlock[i]);

	            }
	            // A fresh array holding only block values is handed over, prepended when paging.
	            if(chart_bPrev)
	            	m_ChartAll.receiveBeforeCandleBlockData(blockData);
	            else
	            	m_ChartAll.receiveCandleBlockData(blockData);
	        }catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
		/**
		 * Splits a chart reply on the 0x13 separator into quote fields and a data field. Fields 0,
		 * 1, 8, 9, 11, 12 and 13 give the code, name, upper and lower price, m_strDiffPer, change
		 * and price. The second-to-last field holds a TrConstants.HEADER_LENGTH header followed by
		 * newline-separated rows, which go to the parser chosen by m_ntrGbn.
		 */
		private void dispatchTR(byte[] pData,int nTrKey)
		{
			clear();
			// 값을 복사한다.
			ArrayList<String> strArrayList = new ArrayList<String>();
			DataUtils.splitBytes(pData, strArrayList, '\u0013');
	        // Fewer than three fields means no usable reply, and nothing is changed.
	        if (strArrayList.size() < 3)
	        {
	            return ;
	        }
	        String strInfo = strArrayList.get(0);
			// The reply's code becomes the filter for real-time pushes, falling back to the
			// requested code when it is blank.
			if(strInfo != null && strInfo.trim().length() > 0)
				m_strRtsCode = strInfo.trim();
			else
				m_strRtsCode = m_strCode.trim();
			
			strInfo = strArrayList.get(1);
			if (strInfo != null)
			{
				m_strCodeName = strInfo;
			}
			strInfo = strArrayList.get(11);
			if (strInfo != null)
			{
				m_strDiffPer = strInfo;
				// The first character of the rate is its sign; for example, "-1.25" gives '-',
				// which setBasicPrice also receives.
				if (strInfo != null && strInfo.length() > 0)
					m_strImgSign = m_strDiffPer.substring(0, 1);
			}
			m_strUpper = strArrayList.get(8);
			m_strLower = strArrayList.get(9);
			strInfo = strArrayList.get(12);

			if (strInfo != null && strInfo.length() > 0)
			{
				// The change loses its first character, so "+150" becomes "150".
				m_strDiff = strInfo.substring(1, strInfo.length());
			}
			strInfo = strArrayList.get(13);
			if (strInfo != null)
			{
				m_strPrice = strInfo;
			}

			// Quote fields are stored even when the chart has been freed; only the chart updates
			// are skipped.
			if(m_ChartAll == null)
				return;
			if ((m_strDiffPer != null) && (m_strDiffPer.length() > 0))
			{
				char chSign = m_strDiffPer.substring(0, 1).charAt(0);
				m_ChartAll.setBasicPrice(Float.parseFloat(m_strPrice),Float.parseFloat(m_strDiffPer),chSign);
			}		
			if(m_strUpper != null && m_strLower != null){
				if(!m_strUpper.equals("") && !m_strLower.equals(""))
					m_ChartAll.setUpperLowerPrice(Float.parseFloat(m_strUpper), Float.parseFloat(m_strLower));
			}

			ArrayList<String> strChartResponseList = new ArrayList<String>();
			strInfo = strArrayList.get(strArrayList.size() -2);
			if( strInfo != null && strInfo.length() > TrConstants.HEADER_LENGTH){
				// Only main-period replies update the paging keys, so a side-series reply doesn't
				// disturb paging of the shown chart. When both keys are present, the pending
				// next-page flag is released.
				if(nTrKey == TRKEY_CHART ){
					ChartTRData otrchdt = new ChartTRData();
					String strHeader = strInfo.substring(0,TrConstants.HEADER_LENGTH);
					m_strNextKey = otrchdt.getNextTrData(strHeader);
					m_strPageKey = otrchdt.getPageData(strHeader);
					m_bNextSendTREnd = otrchdt.checkNextTREnd(strHeader);
					if(m_strNextKey!=null && m_strPageKey!=null)
						m_bNextSendTR = false;
				}
				strInfo = strInfo.substring(TrConstants.HEADER_LENGTH);
				if( strInfo != null && strInfo.length() >= 1){
					// A body without newlines is kept as a single row.
					DataUtils.splitBytes(strInfo.getBytes(), strChartResponseList, '\n');
					if(strChartResponseList.size() < 1)
						strChartResponseList.add(strInfo);
				}
			}

			// With no rows, nothing reaches the parsers, so any side-series pending flag stays
			// set.
			if( strChartResponseList.size() > 0){
				if(m_ntrGbn == CHART_KOSPI)
					setDispatchChartData(strChartResponseList, nTrKey);
				else if(m_ntrGbn == CHART_FUTURE)
					setDispatchChartFutureData(strChartResponseList, nTrKey);
				else if(m_ntrGbn == CHART_ABROAD)
					setDispatchAbroadChartData(strChartResponseList, nTrKey);
			}
		}

		/**
		 * Applies the parked push on the handler thread. The price is taken as an absolute value,
		 * so "-5120" becomes 5120. It is paired with the time and with the volume field that
		 * pushObject stored for the current kind and period. A parse failure is printed, and the
		 * gate reopens at the end after either the update or a caught failure.
		 */
		private void dispatchRTSData()
		{
			char chSign     = '0';
			try{
				if(m_strRtsDiffPer != null){
					m_strDiffPer = m_strRtsDiffPer;
					chSign = m_strRtsDiffPer.substring(0,1).charAt(0);
				}
				if(m_ChartAll == null)
					return;
				// KOSPI and futures use the period-0 volume for period 0 and the other volume
				// field otherwise. Abroad always uses the period-0 field, matching what pushObject
				// stored.
				if (m_ntrGbn == CHART_KOSPI)
				{
					if (m_nChartPeriod == 0)
					{
						float fVal = Math.abs(Float.parseFloat(m_strRtsCurr));
						m_ChartAll.realTimeDataWithTime(m_strRtsTime,fVal,Float.parseFloat(m_strRtsVolume));
					} else
					{
						float fVal = Math.abs(Float.parseFloat(m_strRtsCurr));
						m_ChartAll.realTimeDataWithTime(m_strRtsTime,fVal,Float.parseFloat(m_strRtsCVolume));
					}
				} else if (m_ntrGbn == CHART_ABROAD)
				{
					float fVal = Math.abs(Float.parseFloat(m_strRtsCurr));
					m_ChartAll.realTimeDataWithTime(m_strRtsTime,fVal,Float.parseFloat(m_strRtsVolume));
				}else if (m_ntrGbn == CHART_FUTURE)
				{
					if (m_nChartPeriod == 0)
					{
						float fVal = Math.abs(Float.parseFloat(m_strRtsCurr));
						m_ChartAll.realTimeDataWithTime(m_strRtsTime,fVal,Float.parseFloat(m_strRtsVolume));
					} else
					{
						float fVal = Math.abs(Float.parseFloat(m_strRtsCurr));
						m_ChartAll.realTimeDataWithTime(m_strRtsTime,fVal,Float.parseFloat(m_strRtsCVolume));
					}
				}
				if(m_strRtsDiffPer!=null && m_strRtsCurr!= null){
					m_ChartAll.setBasicPrice(Float.parseFloat(m_strRtsCurr), Float.parseFloat(m_strRtsDiffPer), chSign);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			m_bRtsRecive = false;
		}
		/**
		 * true applies the black-background colour set and false the white one; these are the same
		 * pairs InitChartSetting uses.
		 */
		public void setChangeChartColor(boolean bGbn)
		{
			if(bGbn){
				m_ChartAll.setEtcColor(Color.WHITE,                                    // 기타 색.
						1620021135);
				m_ChartAll.setMAColor(-1884099, -11239190, -2049713);        // 이평별 색.;
				m_ChartAll.setChartBackgroundColor(Color.BLACK);

			}
			else{
				m_ChartAll.setEtcColor(Color.BLACK,                                    // 기타 색.
						1620021135);
				m_ChartAll.setMAColor(-1884099, -11239190, -2049713);        // 이평별 색.;
				m_ChartAll.setChartBackgroundColor(Color.WHITE);
			}
			m_ChartAll.invalidate();
		}
		public void setChangeSignalIndicatorTickSetting(boolean bGbn)
		{
			m_ChartAll.setSignalAddSetting(bGbn);
		}
		
		/**
		 * true rebuilds the main bounds with four moving averages for the current m_bJisu; false
		 * removes indicator 8.
		 */
		public void setMainBongChangeIndicator(boolean bGbn)
		{
			if(bGbn)
			{
				m_ChartAll.initMainBoundsWithMACount(4,m_bJisu);
			}
			else
			{
				m_ChartAll.removeIndicator("8");
			}
		}
		/**
		 * The foreign, organ and block toggles each add their pane with PARAM_ETC or remove it
		 * with PARAM_REMOVE.
		 */
		public void setForegChangeIndicator(boolean bGbn)
		{
			if(bGbn)
			{
				m_ChartAll.ChangeIndicator(ChartKind.KIND_FOREG, ChartKind.PARAM_ETC);
			}
			else
			{
				m_ChartAll.ChangeIndicator(ChartKind.KIND_FOREG, ChartKind.PARAM_REMOVE);
			}
		}
		public void setOraganChangeIndicator(boolean bGbn)
		{
			if(bGbn)
			{
				m_ChartAll.ChangeIndicator(ChartKind.KIND_ORGAN, ChartKind.PARAM_ETC);
			}
			else
			{
				m_ChartAll.ChangeIndicator(ChartKind.KIND_ORGAN, ChartKind.PARAM_REMOVE);
			}
		}
		public void setBlockChangeIndicator(boolean bGbn)
		{
			
			if(bGbn)
			{
				m_ChartAll.ChangeIndicator(ChartKind.KIND_BLOCK, ChartKind.PARAM_ETC);
			}
			else
			{
				m_ChartAll.ChangeIndicator(ChartKind.KIND_BLOCK, ChartKind.PARAM_REMOVE);
			}
		}
	    
		/**
		 * Dispatch event message
		 * @param pMessage Event message data
		 */
		@Override
		public boolean handleMessage(Message pMessage)
		{
			// Routes posted work. Reply and push messages go to their parsers, and side-series
			// requests go to requestTR with periods 0, 1, 2 and 101. Block and major replies,
			// whose message code is the TR key itself, go to their byte parsers. Returning false
			// lets the Handler's own handleMessage run as well, which does nothing for a plain
			// Handler.
			switch (pMessage.what)
			{
			case HANDLER_KEY_TR_RECEIVE: // Receive data
			{
				int nTrKey = pMessage.arg1;
				dispatchTR((byte[]) pMessage.obj,nTrKey);
				break;
			}	
			case HANDLER_KEY_RTS_RECEIVE: // Receive real time data
			{
				dispatchRTSData();
				break;
			}
			case HANDLER_KEY_SEND_DAY_CANDLES: // Request day candles
			{
				requestTR(m_strCode, false,0);
				break;
			}
			case HANDLER_KEY_SEND_WEEK_CANDLES: // Request week candles
			{
				requestTR(m_strCode, false,1);
				break;
			}
			case HANDLER_KEY_SEND_MONTH_CANDLES: // Request month candles
			{
				requestTR(m_strCode, false,2);
				break;
			}
			case HANDLER_KEY_SEND_MINUTE_CANDLES: // Request minute candles
			{
				requestTR(m_strCode, false,101);
				break;
			}
			case TRKEY_CHART_BLOCK: // Receive data
			{
				setDispatchBlockData(((byte[]) pMessage.obj) );
				break;
			}
		    case TRKEY_CHART_MAJOR: // Receive data
	        {
	            setDispatchMajorData((byte[])pMessage.obj);
	            break;
	        }
			}
			return false;
		}
		/**
		 * Builds a fresh chart in four steps. It sets main bounds with four moving averages and
		 * picks the lower pane from the CHART_VIEW_GBN push value and the stored block/major
		 * setting. It then adds the scroll-end listener and attaches the chart to the sub view.
		 */
		private void InitializeChart()
		{
			m_ChartAll = new ChartView(m_pContext);
			m_ChartAll.initMainBoundsWithMACount(4,m_bJisu);
			String strChartArg = MainActivity.getMainInterface().getListener().getPushData("CHART_VIEW_GBN");
			// For "P" or "L", a stored "0" shows the block pane and any other value shows the
			// foreign and organ panes together; other view modes show volume.
			if(strChartArg.equals("P") ||strChartArg.equals("L")){
				String strBlockMajor = "";
				strBlockMajor = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue("SAVE_KEY", "AI_CHART" , "KEY_CHART_BLOCK_MAJOR");
				if(strBlockMajor != null && strBlockMajor.equals("0"))
					m_ChartAll.ChangeIndicator(ChartKind.KIND_BLOCK, ChartKind.PARAM_ETC);		
				else{
					m_ChartAll.ChangeIndicator(ChartKind.KIND_FOREG, ChartKind.PARAM_ETC);		
					m_ChartAll.ChangeIndicator(ChartKind.KIND_ORGAN, ChartKind.PARAM_ETC);		
				}
			}else {
				m_ChartAll.ChangeIndicator(ChartKind.KIND_VOLUME, ChartKind.PARAM_ETC);		
			}
		    // Request the previous page when scrolling reaches the end
	        m_ChartAll.setChartEventListener(new ChartEventDelivery(){
	    	// Asks for the previous page of the shown period when no page request is pending and
	    	// the last reply didn't mark the end. requestTR then sends nothing if no next key is
	    	// stored.
	    	@Override
	    	public void ChartScrollingEnd(){
	    		if(!m_bNextSendTR&&!m_bNextSendTREnd)
	    			requestTR(m_strCode, true,m_nChartPeriod);
	    	}
	        });
		    
			m_pSubView.addView(m_ChartAll);
		}

		public void clickBtnCrossEvent(boolean bGbn)
		{
			m_ChartAll.ClickBtnCrossEvent(bGbn);
		}
		public void setClickBtnMAAutoBoxEvent(boolean bGbn, int nGbn)
		{
			m_ChartAll.ClickBtnMAAutoBoxEvent(bGbn,nGbn);
		}
		public void clickSetRealTimePeriod(int nIndex, boolean bEnd)
		{
			m_ChartAll.setRealTimePeriod(nIndex,bEnd);
		}
		
		/**
		 * The same values are applied to indicators 41 and 42.
		 */
		public void clickSetIndicatorIndex(float[] strInfo)
		{
			m_ChartAll.SetIndicatorIndex("41", strInfo);
			m_ChartAll.SetIndicatorIndex("42", strInfo);
		}
	    @Override
	    public void setRect(Rect rcNew)
	    {
	    }
	    
		@Override
		public void setLayout(Rect rcNew, boolean bVisible)
		{
		}
		@Override
		public void free()
		{
			axLog.d(TAG , "@@ free");
			// Clears both the side series and the chart data before dropping the reference.
			m_ChartAll.clearExtraCandleData();
			m_ChartAll.ClearChartData();
			m_ChartAll = null;
		}
	    /**
		 * Get rect
		 * @return rect
		 */
		@Override
		public Rect getRect(boolean b)
		{
			// Returns the rectangle given to the constructor, whatever b is.
			return m_RectDraw;
		}

		@Override
		public View getView()
		{
			// Returns the host layout rather than the chart itself, so refreshChart and resetChart
			// can swap charts inside it.
			return m_pSubView;
		}

		@Override
		public int getGridHeaderLength()
		{
			return 0;
		}

		@Override
		public String getGridHeader()
		{
			return null;
		}

		@Override
		public void setGridHeader(String strHeader)
		{
			
		}

		@Override
		public String getData()
		{
			return null;
		}

		@Override
		public void setData(String strData, boolean bRedraw)
		{
			
		}

		@Override
		public boolean isVisible()
		{
		   return false;
		}
		@Override
		public void setVisible(boolean bVisible)
		{
		}

		@Override
		public boolean isEnable()
		{
			return false;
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
		public long getBackColor()
		{
			return 0;
		}

		@Override
		public void setBackColor(long dwColor)
		{
			
		}

		@Override
		public long  getTextColor()
		{
			return 0;
		}

		@Override
		public void setTextColor(long dwColor)
		{
			
		}

		/**
		 * The name comes from field 1 of the last chart reply.
		 */
		public String getStrCodeName()
		{
			return m_strCodeName;
		}
	  
		@Override
		public void pushObject(String strKey, ArrayList<AxisPush> arrPush, AxisPush pPush){
			// A push batch is reduced to its first entry; when the batch is null or empty, the
			// single pPush is used.
			if(arrPush!= null && arrPush.size() > 0){
				pushObject(strKey,arrPush.get(0));
			}else{
				pushObject(strKey,pPush);
			}
		}
	/// 코드에 따른 종목 정보 받기 
		private void pushObject(String strKey, AxisPush pPush){
		    // 해당 종목이 아니면 리턴한다.
			if(strKey == null || pPush == null )
			    return;
			    // Pushes for any code other than the one from the last reply are ignored.
			    if(!m_strRtsCode.equals(strKey.trim()))
			    return;
			    if(strKey.equals(m_strRtsCode) == false){
			    return;
			    }
			    
			    /// DIFF PER / TIME / CODE / VOLUME
			    String   strDiffPer = pPush.getData(33);
			    // Fields 33, 34 and 23 carry the rate, time and price, and a missing one drops the
			    // push.
			    if(strDiffPer  == null || strDiffPer.length() == 0)
				    return;
			    String   strTime = pPush.getData(34);
			    if(strTime  == null || strTime.length() == 0)
				    return;
			    String   strCurrPrice = pPush.getData(23);
			    if(strCurrPrice  == null || strCurrPrice.length() == 0)
				    return;
			    String   strVolume = "";
				// Field 27 is the volume for period 0 and for abroad, and field 32 for other
				// periods. This must match which m_strRts volume field is written below and which
				// one dispatchRTSData reads.
				if (m_ntrGbn == CHART_KOSPI)
				{
					if (m_nChartPeriod == 0)
					{
						strVolume = pPush.getData(27);
					} else
					{
						strVolume = pPush.getData(32);
					}
				} else if (m_ntrGbn == CHART_ABROAD)
				{
					strVolume = pPush.getData(27);
				} else if (m_ntrGbn == CHART_FUTURE)
				{
					if (m_nChartPeriod == 0)
					{
						strVolume = pPush.getData(27);
					} else
					{
						strVolume = pPush.getData(32);
					}
				}
			    if(strVolume  == null || strVolume.length() == 0)
			    	return;
			    // While a previous push is still queued, this one is dropped. At most one
			    // real-time message is therefore pending, and the chart sees the latest accepted
			    // push rather than every push.
			    if(m_bRtsRecive)
			    	return;
			    m_bRtsRecive = true;
	
			    /// Store 
			     m_strRtsDiffPer = strDiffPer;
			    m_strRtsTime = strTime;
			    m_strRtsCurr =  strCurrPrice;
				if (m_ntrGbn == CHART_KOSPI)
				{
					if (m_nChartPeriod == 0)
					{
						m_strRtsVolume = strVolume;
					} else
					{
						m_strRtsCVolume = strVolume;
					}
				} else if (m_ntrGbn == CHART_ABROAD)
				{
					m_strRtsVolume = strVolume;
				}else if (m_ntrGbn == CHART_FUTURE)
				{
					if (m_nChartPeriod == 0)
					{
						m_strRtsVolume = strVolume;
					} else
					{
						m_strRtsCVolume = strVolume;
					}
				}
		
			     // Code 300 is HANDLER_KEY_RTS_RECEIVE.
			     Message msg = new Message();
		         msg.what    = 300;    // RTS Receive
		         m_pHandler.sendMessage(msg);
		}
		
		/// CLEAR
		@Override
		public void clear()
		{
		}
		@Override
		public void reload()
		{
			
		}
		
		/**
		 * Builds and sends a chart request for the code and period nGbn. Stored next and page keys
		 * are reused only for a paging request on the shown period. Request codes are 1301 for
		 * KOSPI, 96301 for abroad and 21301 otherwise, with 1000, 1001 and 1002 for periods 0, 1
		 * and 2. Minute periods 101 to 190 use 1003 with unit nGbn % 100, and 201 to 290 use 1004
		 * with unit nGbn % 200. For example, 130 gives unit 30 and 215 gives 15.
		 */
		public void requestTR(String code, boolean bNextKey, int nGbn)
		{
			if( code == null  || code.equals(""))
				return;
			String strNextKey = "";
			String strPageKey = "";
			m_nSendTrPeriod = nGbn;
			if(m_nChartPeriod == nGbn & bNextKey){
				strNextKey = m_strNextKey;
				strPageKey = m_strPageKey;
			}else{
				strPageKey = "";
			}
			
			m_bSendTR = true;
			// A paging request with no stored key sends nothing. The pending flag is set only when
			// a page is actually requested.
			if(bNextKey && strNextKey.length() < 1)
				return;
            if(bNextKey)
            	m_bNextSendTR = true;
			// For abroad, a shown period above 2 falls back to 0; the period of this request keeps
			// its value.
			if(m_ntrGbn == CHART_ABROAD && m_nChartPeriod > 2){
				m_nChartPeriod = 0;
			}
	        ChartTRData otrChartTRData = null;
			if(m_nSendTrPeriod == 0){
				if(m_ntrGbn == CHART_KOSPI)
					otrChartTRData = new ChartTRData(1301, code,1000,strNextKey, strPageKey);
				else if(m_ntrGbn == CHART_ABROAD)
					otrChartTRData = new ChartTRData(96301, code,1000,strNextKey, strPageKey);
				else
					otrChartTRData = new ChartTRData(21301, code,1000,strNextKey, strPageKey);
				m_ChartAll.isMinuteChart(false);
			}
			else if(m_nSendTrPeriod == 1){
				if(m_ntrGbn == CHART_KOSPI)
					otrChartTRData = new ChartTRData(1301, code,1001,strNextKey, strPageKey);
				else if(m_ntrGbn == CHART_ABROAD)
					otrChartTRData = new ChartTRData(96301, code,1001,strNextKey, strPageKey);
				else
					otrChartTRData = new ChartTRData(21301, code,1001,strNextKey, strPageKey);
				m_ChartAll.isMinuteChart(false);
			}
			else if(m_nSendTrPeriod == 2){
				if(m_ntrGbn == CHART_KOSPI)
					otrChartTRData = new ChartTRData(1301, code,1002,strNextKey, strPageKey);
				else if(m_ntrGbn == CHART_ABROAD)
						otrChartTRData = new ChartTRData(96301, code,1002,strNextKey, strPageKey);
				else
					otrChartTRData = new ChartTRData(21301, code,1002,strNextKey, strPageKey);
				m_ChartAll.isMinuteChart(false);
			}
			else if(m_nSendTrPeriod == 101 
					|| m_nSendTrPeriod == 103 
					|| m_nSendTrPeriod == 105 
					|| m_nSendTrPeriod == 110
					|| m_nSendTrPeriod == 115
					|| m_nSendTrPeriod == 130
					|| m_nSendTrPeriod == 160
					|| m_nSendTrPeriod == 190){
				int nUnit = m_nSendTrPeriod%100;
				// Minute requests for any non-KOSPI kind use 21301.
				if(m_ntrGbn == CHART_KOSPI)
					otrChartTRData = new ChartTRData(1301, code,1003,nUnit,strNextKey, strPageKey);
				else
					otrChartTRData = new ChartTRData(21301, code,1003,nUnit,strNextKey, strPageKey);
				m_ChartAll.isMinuteChart(true);
			}
			else if(m_nSendTrPeriod == 201 
					|| m_nSendTrPeriod == 203 
					|| m_nSendTrPeriod == 205 
					|| m_nSendTrPeriod == 210
					|| m_nSendTrPeriod == 215
					|| m_nSendTrPeriod == 230
					|| m_nSendTrPeriod == 260
					|| m_nSendTrPeriod == 290){
				int nUnit = m_nSendTrPeriod%200;

				if(m_ntrGbn == CHART_KOSPI)
					otrChartTRData = new ChartTRData(1301, code,1004,nUnit,strNextKey, strPageKey);
				else
					otrChartTRData = new ChartTRData(21301, code,1004,nUnit,strNextKey, strPageKey);
				m_ChartAll.isMinuteChart(true);
			}
			/// about Next Key
			if(strNextKey.length() > 0)
				chart_bPrev = true;
			else if(m_nChartPeriod == m_nSendTrPeriod)
				chart_bPrev = false;
				
			// A period outside the listed values builds no request and sends nothing.
			if( otrChartTRData == null )
				return;
			byte[] byBuffer = DataUtils.toByteArray(otrChartTRData.getOOPTRData());
			
		    // Event 134 carries the key, TR name, payload, payload length and 0 to the owner
		    // through OnObjectEvent; slot 0 stays empty.
		    Message message = new Message();
			message.what    = 134;
			AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_countObj = 6;
			args.m_obj = new Object[6];
			// The key decides the reply's route: equal periods get TRKEY_CHART, and otherwise the
			// requested side series' key is used. For example, shown period 0 with a week request
			// gives TRKEY_CHART_WEEK, so the reply fills the week series.
			if(m_nChartPeriod == m_nSendTrPeriod)
				args.m_obj[1] = TRKEY_CHART;
			else
			if(m_nSendTrPeriod == 0)
				args.m_obj[1] = TRKEY_CHART_DAY;
			else if(m_nSendTrPeriod == 1)
				args.m_obj[1] = TRKEY_CHART_WEEK;
			else if(m_nSendTrPeriod == 2)
				args.m_obj[1] = TRKEY_CHART_MONTH;
			else
				args.m_obj[1] = TRKEY_CHART_MINUTE;
			args.m_obj[2] = "PIBOMGOP";
			args.m_obj[3] = byBuffer;
			args.m_obj[4] = byBuffer.length;
			args.m_obj[5] = 0;
			message.obj = args;
			OnObjectEvent(message, this);
		}

		/**
		 * Sends a prebuilt payload with the same event layout, putting the caller's dataLength in
		 * slot 5; block and major requests pass 0.
		 */
		public void requestTR(int trKey, String code, byte[] data, int dataLength)
		{
			clear();
		    Message message = new Message();
			message.what    = 134;
			AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_countObj = 6;
			args.m_obj = new Object[6];
			args.m_obj[1] = trKey;
			args.m_obj[2] = code;
			args.m_obj[3] = data;
			args.m_obj[4] = data.length;
			args.m_obj[5] = dataLength;
			message.obj = args;
			OnObjectEvent(message, this);
		}

		public boolean checkSiganl()
		{
			return m_ChartAll.checkSiganlIndicator();
		}
		/**
		 * Rebuilds the chart with InitializeChart's panes and drops the paging state, so the next
		 * reply replaces the series rather than being prepended.
		 */
		public void refreshChart(){
			axLog.d(TAG , "@@ refreshChart ");
			m_ChartAll = null;
			m_pSubView.removeAllViews();
			InitializeChart();
			chart_bPrev = false;
            m_strNextKey = "";
            m_strPageKey = "";
		}
		/**
		 * Like refreshChart, except the new chart gets only the scroll listener, without the main
		 * bounds or panes that InitializeChart sets.
		 */
		public void resetChart(){
			axLog.d(TAG , "@@ resetChart ");
			m_ChartAll = null;
			m_pSubView.removeAllViews();
			m_ChartAll = new ChartView(m_pContext);
	        m_ChartAll.setChartEventListener(new ChartEventDelivery(){
	    	@Override
	    	public void ChartScrollingEnd(){
	    		if(!m_bNextSendTR&&!m_bNextSendTREnd)
	    			requestTR(m_strCode, true,m_nChartPeriod);
	    	}
	        });
			m_pSubView.addView(m_ChartAll);
			chart_bPrev = false;
            m_strNextKey = "";
            m_strPageKey = "";
		}
		/**
		 * Builds a block request: the code at a fixed 12-character width, followed by the grid
		 * header at gridHIn.LENGTH. rows carries nCount as four digits, so 300 becomes "0300". A
		 * continuation uses key "2" with the stored block key in save. A first page uses key "0"
		 * with an empty save and clears the stored key.
		 */
		public void lu_requestBlockTR(int nCount,Boolean bNext) {
			axLog.d(TAG , "@@ requestBlockTR : ");
			 StringBuffer szRequest      = new StringBuffer();
		     String szCode      =  ObjectUtils.convertStringToNString(m_strCode, 12, true);
			 szRequest.append(szCode);
		     if(m_pGridHIn == null){
		         m_pGridHIn = new gridHIn();
		     }
		     if(m_pGridHIn != null){
		         m_pGridHIn.rows = String.format("%04d", nCount);
		         m_pGridHIn.save = ObjectUtils.convertStringToNString("", 80, true);
		         if(bNext){
		             m_pGridHIn.save = ObjectUtils.convertStringToNString(m_strBlockNextKey, 80, true);
		         	m_pGridHIn.key = "2";
		         }else{
		        	 m_strBlockNextKey = "";
		             m_pGridHIn.key = "0";
		         }
		     }
		     String szGrid       = m_pGridHIn.getGridHi();
		     szRequest.append(ObjectUtils.convertStringToNString(szGrid, gridHIn.LENGTH, true));
				 requestTR(TRKEY_CHART_BLOCK, TR_BLOCK, szRequest.toString().getBytes(), 0);
			}
		/**
		 * Same layout as the block request, with a one-character period after the code set to
		 * m_nChartPeriod + 1; for example, week period 1 is sent as "2". A continuation uses the
		 * major key in save.
		 */
		public void lu_requestMajorTR(int nCount,Boolean bNext) {
			 StringBuffer szRequest      = new StringBuffer();
		     String szCode      =  ObjectUtils.convertStringToNString(m_strCode, 12, true);
			 szRequest.append(szCode);
		     String szGbn      =  ObjectUtils.convertStringToNString(""+(m_nChartPeriod+1), 1, true);
			 szRequest.append(szGbn);
		     if(m_pGridHIn == null){
		         m_pGridHIn = new gridHIn();
		     }
		     if(m_pGridHIn != null){
		         m_pGridHIn.rows = String.format("%04d", nCount);
		         m_pGridHIn.save = ObjectUtils.convertStringToNString("", 80, true);
		         if(bNext){
		             m_pGridHIn.save = ObjectUtils.convertStringToNString(m_strMajorNextKey, 80, true);
		         	m_pGridHIn.key = "2";
		         }else{
		        	 m_strMajorNextKey = "";
		             m_pGridHIn.key = "0";
		         }
		     }
		     String szGrid       = m_pGridHIn.getGridHi();
		     szRequest.append(ObjectUtils.convertStringToNString(szGrid, gridHIn.LENGTH, true));
				 requestTR(TRKEY_CHART_MAJOR, TR_MAJOR, szRequest.toString().getBytes(), 0);
			}
		@Override
		public String getItemData(int row, int col)
		{
			return null;
		}

		@Override
		public void insert(int row, String strGroupCode)
		{
			
		}

		@Override
		public void remove(int row)
		{
			
		}

		@Override
		public void setItemData(String strData,int arg0, int arg1, boolean b)
		{
		
		}

		@Override
		public int getColCount()
		{
			return 0;
		}

		@Override
		public int getRowCount()
		{
			return 0;
		}

		@Override
		public void pushData(String strIread3ZIP)
		{

		}
		@Override
		public void setDomino()
		{
			
		}
		@Override
		public void setAllData(String data)
		{
			
		}
		@Override
		public int getValidRowCount()
		{
			return 0;
		}
		@Override
		public void timeout(int arg0)
		{
		}
	/**
	 * Switches to the abroad kind, applies m_bJisu to the chart and requests the first page of the
	 * shown period; bNextKey false means no earlier paging key is sent.
	 */
	public void lu_requestAbroadTR(String strCode) {
		axLog.d(TAG , "@@ lu_requestAbroadTR : "+strCode);
		m_strCode = strCode;
		m_ntrGbn = CHART_ABROAD;
		m_bJisu = true;
		changeChart();
		requestTR(m_strCode, false,m_nChartPeriod);
	}
	/// FUT
	public void lu_requestFutrueTR(String strCode) {
		// Same sequence for futures, with m_bJisu true.
		axLog.d(TAG , "@@ lu_requestFutrueTR : "+strCode);
		m_strCode = strCode;
		m_ntrGbn = CHART_FUTURE;
		m_bJisu = true;
		changeChart();
		requestTR(m_strCode, false,m_nChartPeriod);
	}
	/// Kospi
	public void lu_requestTR(String strCode) {
		// Same sequence for the KOSPI kind, with m_bJisu false.
		axLog.d(TAG , "@@ lu_requestTR : "+strCode);
		m_strCode = strCode;
		m_ntrGbn = CHART_KOSPI;
		m_bJisu = false;
		changeChart();
		requestTR(m_strCode, false,m_nChartPeriod);
	}
	/// Change
	private void changeChart() {
		// Applies m_bJisu, which the lu_request* methods set just before, to the existing chart.
		m_ChartAll.setIndex(m_bJisu);
	}
	@Override
	public void refresh()
	{
		
	}
}
