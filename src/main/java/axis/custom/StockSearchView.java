/*
 * Drives a stock-search form that fills a two-column grid (code, name) from one of four cached
 * code lists, chosen by a tab, and filters it by typed text matched against code, name or
 * initials. The interest tab loads its list from the server in two steps: a PIWO2001 request fills
 * the group combo, then a PIDOHOME request for the chosen group rebuilds the interest list and
 * grid. onRecv routes form events, stream replies, run-method calls and the free notice by reason
 * number. Stream replies are handed to a Handler before parsing. The current list type and group
 * code are shared by all these paths, and initialize must bind the controls before
 * selectCodeListTab runs.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import lib.base.app.common.util.LayoutUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.external.AxisExternalInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.screen.ScreenConstants;

public class StockSearchView implements piAxisFormListener
{
	/**
	 * Body size is scaled from a 540 by 923 design through the shared layout, and both grid
	 * rectangles below share its right and bottom edges.
	 */
	private final int	SHOWBODY_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(540.0f);
	private final int	SHOWBODY_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(923.0f);
	
	private final int CODELIST_COLUMN_CODE		= 0;
	private final int CODELIST_COLUMN_NAME		= 1;
	
	/**
	 * Each request carries its key through requestTR, and onRecvSTREAM and the handler match
	 * replies by it, so the two keys must stay distinct.
	 */
	private final int TRKEY_PIWO2001			= 0x30;
	private final int TRKEY_PIDOHOME			= 0x31;

	private final String TR_PIWO2001			= "PIWO2001";
	private final String TR_PIDOHOME			= "PIDOHOME";
	/**
	 * Used when no group code is saved or the saved one is shorter than two characters; the
	 * group-list request also always sends it.
	 */
	private final String DEFAULT_GROUP_CODE		= "00";

	/**
	 * Selects which cached list the grid shows and searches; selectCodeListTab sets it from tab
	 * ids 1 to 4.
	 */
	private enum SearchType
	{
		Stock,
		ETF,
		History,
		Interest
	}

	private Context				m_pContext				= null;                     // 상위 class
	private StockSearchView		m_pFormController		= null;
	private AxisFormInterface	m_pFormInterface		= null;
	private SearchType			m_codeListType			= SearchType.Stock;

	private final String		CODELIST_EDIT_SEARCH		= "etSearchedText";
	private final String		CODELIST_TAB_GUBN			= "tabGubn";
	private final String		CODELIST_BUTTON_VOICE		= "btVoice";
	private final String		CODELIST_IMAGE_VOICE		= "ivVoice";
	private final String		CODELIST_IMAGE_ARROW		= "ivArrow";
	private final String		CODELIST_GRIDEX_SEARCH		= "gxSearchedList";

	/**
	 * The two run-method names handled in onRecvRUNMETHOD; the form name after them is opened as a
	 * popup when the main view is 800.
	 */
	private final String		CODELIST_INTEREST			= "requestInterest";
	private final String		CODELIST_CHANGE				= "codeChange";
	private final String		COMBO_GROUP_COMBO			= "cbGroup";
	private final String        FORM_NAME_ALARM_SETTING		= "DT080300";

	/**
	 * The History grid starts at scaled height 116 and the others at 198; selectCodeListTab swaps
	 * them only when moving into or out of the History tab.
	 */
	private final Rect			CODELIST_RECT_GRIDHISTORY	= new Rect(
		0, (int)AxisLayout.sharedLayout().convertToHeight(116.0f),	SHOWBODY_WIDTH, SHOWBODY_HEIGHT	);

	private final Rect			CODELIST_RECT_GRIDOTHER		= new Rect(
		0, (int)AxisLayout.sharedLayout().convertToHeight(198.0f), SHOWBODY_WIDTH, SHOWBODY_HEIGHT	);

	private axCombo				m_cbGroupCombo				= null;	
	private axTab				m_tbCodeListGubn			= null;
	private axEdit				m_etCodeListSearchedText	= null;
	private axButton 			m_btCodeListVoice			= null;
	private axImageView			m_ivCodeListVoice			= null;
	private axImageView			m_ivCodeListArrow			= null;

	private axGridEx			m_gxCodeListSearch			= null;
	private axGridEx			m_gxHistoryList				= null;

	//Stock,ETF,최근
	private ArrayList<CodeInfo>   	m_arrStockList				= null;		// 주식정보리스트
	private ArrayList<CodeInfo>   	m_arrETFList				= null;		// ETF정보리스트
	private ArrayList<CodeInfo>   	m_arrHistoryList			= null;		// Histroy 정보리스트
	private ArrayList<CodeInfo>    	m_arrInterestList			= null;		// 관심종목정보 리스트
	private String					m_strCurrentGroupCode		= null;		// 관심그룹 코드
	private String					m_strUserId					= null;		// 유저 아이디

	/**
	 * Registers this object for four listener channels before initialize, so events can reach
	 * onRecv once the first tab is drawn.
	 */
	public StockSearchView (Context context, AxisFormInterface formInterface)
	{
		super();

		m_pContext			= context;
		m_pFormController	= this;
		m_pFormInterface	= formInterface;

		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener ("FMEVENT_LISTENER");
		m_pFormInterface.setListener ("STREAM_LISTENER");
		m_pFormInterface.setListener ("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener ("PUSH_LISTENER");
		
		initialize();
	}
	
	//전체보기
	private void createFullPopup(String szFormName)
	{
		int					width	= (int)AxisLayout.sharedLayout().convertToWidth(540.0f);
		int					height	= (int)AxisLayout.sharedLayout().convertToHeight(923.0f);

		// Opens the named form at the same scaled 540 by 923 size as the body.
		MainActivity.getScreenInterface().getInterface().createPopup(szFormName, new Rect(0, 0, width, height), -2);
	}

	/**
	 * Parses the group-list reply: one byte skipped, a four-digit count, then 28 bytes per group
	 * (2-byte code, 2 skipped, 20-byte name, 4 skipped). Entries are code plus name joined by
	 * backticks, so groups "00"/"Main" and "01"/"Sub" give "00Main`01Sub". The combo selects the
	 * last group whose code equals the current one, or index 0.
	 */
	private void dispatchGroupTR(Message msg)
	{
		byte[]  data            = (byte[])msg.obj;
		int		nOffset			= 0;

		getSubByteToString(data, nOffset, 1).trim();
		nOffset                 += 1;

		String strGroupCount    = getSubByteToString(data, nOffset, 4).trim();
		nOffset                 += 4;
		// A count that is not numeric throws here, and a short buffer makes getSubByteToString
		// return null, which fails at trim.
		int nGroupCount			= Integer.parseInt(strGroupCount);

		int nSelectedIndex		= 0;
		String	strGroupList	= "";

		for (int nGCount = 0; nGCount < nGroupCount; nGCount++)
		{
			String strTRCode		= getSubByteToString(data, nOffset, 2).trim();
			nOffset					+= 2;

			getSubByteToString(data, nOffset, 2).trim();
			nOffset					+= 2;

			String strTRName		= getSubByteToString(data, nOffset, 20).trim();
			nOffset					+= 20;

			getSubByteToString(data, nOffset, 4).trim();
			nOffset					+= 4;

			if(nGCount == 0)
			{
				strGroupList = strTRCode+strTRName.trim();
			}
			else
			{
				strGroupList = strGroupList + "`" + strTRCode+strTRName.trim();
			}

			if ( m_strCurrentGroupCode.equals(strTRCode) ) // Get Current Select Index
			{
				nSelectedIndex = nGCount;
			}
		}
		m_cbGroupCombo.lu_setdata(strGroupList);
		m_cbGroupCombo.lu_setindex(nSelectedIndex);
	}

	/**
	 * Parses the interest-list reply: a four-digit count, then 129-byte records whose 12-byte code
	 * starts 12 bytes into the record. The new list replaces the old one and is drawn whatever tab
	 * is shown.
	 */
	private void dispatchList(Message msg)
	{
		byte[]			data = (byte[])msg.obj;

		m_arrInterestList = new ArrayList<CodeInfo>();
		int 			nOffset			= 0;

		String strCount  = getSubByteToString(data,nOffset,4).trim();
		nOffset += 4;

		int nCount = Integer.parseInt(strCount);

		for (int nLCount = 0; nLCount < nCount; nLCount++)
		{
			nOffset +=12;
			String  strCode = getSubByteToString(data,nOffset,12).trim();

			// 마지막자리 제외 앞자리가 모두 숫자이고 5자리 이상이면 주식종목, 그 외는 선물종목
			boolean bFuture	=  true;
			// Codes of length 5 or more whose characters before the last are digits count as
			// stocks and are looked up with 8. All others count as futures and are looked up with
			// 7. Numeric codes under three characters are zero-padded, so "12" becomes "012".
			if(null != strCode && strCode.length() > 0)
			{
				if(LayoutUtil.isNumeric(strCode.substring(0,strCode.length()-1)))
				{
					if(strCode.length() < 5)
					{
						if(strCode.length() < 3) strCode = String.format("%03d", Integer.parseInt(strCode));
					}
					else
					{
						bFuture = false;
					}
				}

				m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(bFuture?7:8,strCode));
			}
			nOffset += 117;
		}

		m_gxCodeListSearch.clear();
		int i = 0;
		for (CodeInfo each: m_arrInterestList)
		{
			m_gxCodeListSearch.setItemData(each.strCode, i, CODELIST_COLUMN_CODE, false);
			m_gxCodeListSearch.setItemData(each.strCodeName, i, CODELIST_COLUMN_NAME, false);
			i++;
		}
		m_gxCodeListSearch.refresh();
	}

	/**
	 * Copies nLen bytes from nOff and decodes them as MS949. Returns null when the range runs past
	 * the end, the length is below 1 or the charset is unsupported. For example, offset 8 and
	 * length 4 on a 10-byte array gives null.
	 */
	private String getSubByteToString(byte[] b, int nOff, int nLen)
	{
		if(b.length < nOff+nLen) return null;
		if(nLen < 1) return null;

		byte[] bSub = new byte[nLen];

		for(int idx=nOff;idx<nOff+nLen;idx++){
			bSub[idx-nOff] = b[idx];
		}

		try {
			return new String(bSub,"MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Binds form controls, loads the cached lists, registers events, restores the saved group
	 * code, then draws the first tab. That last step needs everything before it.
	 */
	private void initialize()
	{
		m_strUserId                 = axLogin.sharedService().m_user;
		m_cbGroupCombo				= (axCombo)		m_pFormInterface.m_FormInterface.getObject(COMBO_GROUP_COMBO);
		m_tbCodeListGubn			= (axTab)		m_pFormInterface.m_FormInterface.getObject(CODELIST_TAB_GUBN);
		m_etCodeListSearchedText	= (axEdit)		m_pFormInterface.m_FormInterface.getObject(CODELIST_EDIT_SEARCH);
		m_btCodeListVoice			= (axButton)	m_pFormInterface.m_FormInterface.getObject(CODELIST_BUTTON_VOICE);
		m_ivCodeListVoice			= (axImageView)	m_pFormInterface.m_FormInterface.getObject(CODELIST_IMAGE_VOICE);
		m_ivCodeListArrow			= (axImageView)	m_pFormInterface.m_FormInterface.getObject(CODELIST_IMAGE_ARROW);

		m_gxCodeListSearch			= (axGridEx)	m_pFormInterface.m_FormInterface.getObject(CODELIST_GRIDEX_SEARCH);

		m_arrStockList				= MainActivity.getMainInterface().getListener().getCodeList(1);
		m_arrETFList				= MainActivity.getMainInterface().getListener().getCodeList(3);
		m_arrHistoryList			= MainActivity.getMainInterface().getListener().getHistroyList(8);
		m_arrInterestList           = new ArrayList<CodeInfo>();

		// All these registrations come back through onRecvFMEVENT, which tells them apart only by
		// object name, not by event number.
		m_pFormInterface.m_FormInterface.setFormEvent(CODELIST_TAB_GUBN,		 101);
		m_pFormInterface.m_FormInterface.setFormEvent(CODELIST_EDIT_SEARCH,		 104);
		m_pFormInterface.m_FormInterface.setFormEvent(CODELIST_EDIT_SEARCH,		 103);
		m_pFormInterface.m_FormInterface.setFormEvent(CODELIST_BUTTON_VOICE,	 101);
		
		m_strCurrentGroupCode = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue("SAVE_KEY", "HOME","HOME_INTEREST_GROUPCODE"); // '관심종목 저장그룹폴더 설정'
		if(null == m_strCurrentGroupCode || m_strCurrentGroupCode.trim().length() < 2)
		{
			m_strCurrentGroupCode = DEFAULT_GROUP_CODE;
		}
		selectCodeListTab();
	}

	/**
	 * Clears the search text and grid, then fills every row of the active list. If the interest
	 * list is empty, it requests the group list and returns with the grid empty. The grid fills
	 * later, after the "requestInterest" run method triggers requestList.
	 */
	private void initializeDataInGrid()
	{
		m_etCodeListSearchedText.setData("", true);
		m_gxCodeListSearch.clear();

		ArrayList<CodeInfo> arrCodeInfo = null;
		switch (m_codeListType)
		{
			case Stock:	    arrCodeInfo = m_arrStockList;	break;
			case ETF:	    arrCodeInfo = m_arrETFList;	    break;
			case History:	arrCodeInfo = m_arrHistoryList;	break;
			case Interest:
			{
				if ( m_arrInterestList.size() > 0 )
				{
					arrCodeInfo = m_arrInterestList;
				}
				else
				{
					requestGroupTR();
					return;
				}
			}
			break;

			default: //Default not apply
				break;
		}

		int i = 0;
		// A null list for a type would fail here; the Stock, ETF and History lists come from the
		// listener at initialize.
		for (CodeInfo each: arrCodeInfo)
		{
			m_gxCodeListSearch.setItemData(each.strCode,		i, CODELIST_COLUMN_CODE, false);
			m_gxCodeListSearch.setItemData(each.strCodeName,	i, CODELIST_COLUMN_NAME, false);
			i++;
		}

		m_gxCodeListSearch.refresh();
	}

	/**
	 * Routes by the object name in the first argument: a tab change redraws, an edit event
	 * filters, and the voice button passes the edit control to the external voice handler.
	 */
	private void onRecvFMEVENT(Message msg) 
	{
		AxisEvents.evArgs	evArg = (AxisEvents.evArgs)msg.obj;
		
		if(evArg.m_obj[0].equals(CODELIST_TAB_GUBN))	
		{
			selectCodeListTab();
		}
		else if(evArg.m_obj[0].equals(CODELIST_EDIT_SEARCH))
		{
			searchCodeList();
		}
		else if(evArg.m_obj[0].equals(CODELIST_BUTTON_VOICE))
		{
			MainActivity.getExternal().OnRecv(AxisExternalInterface.et_VOICE_RUN, m_etCodeListSearchedText);
		}
	}

	/**
	 * Saves the current group code under the same repository key initialize reads, then drops the
	 * context and form references, so no event that uses the form may follow.
	 */
	private void onRecvFREE(Message msg)
	{
		//관심그룹 저장
		axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue("SAVE_KEY", "HOME","HOME_INTEREST_GROUPCODE", m_strCurrentGroupCode);

		m_pContext			= null;
		m_pFormController	= null;
		m_pFormInterface 	= null;
	}

	private void onRecvPUSH(Message msg)
	{
	}

	/**
	 * "requestInterest" adopts the combo's selected data as group code and loads that group.
	 * "codeChange" classifies the code like dispatchList (future unless the part before the last
	 * character is numeric and the length is at least 5) and then picks a target by main view.
	 * Views 500 to 540 get a pushed flag and reload themselves, 800 opens the alarm form, and 610
	 * sets push data and moves to 510. Any other view goes to 901 for futures or the current
	 * screen constant for stocks.
	 */
	private void onRecvRUNMETHOD(Message msg)
	{
		AxisEvents.evArgs evArg = (AxisEvents.evArgs)msg.obj;

		if(evArg.m_obj[0].equals(CODELIST_INTEREST))
		{
			m_strCurrentGroupCode = m_cbGroupCombo.lu_getdata();
			requestList();
		}
		else if(evArg.m_obj[0].equals(CODELIST_CHANGE))
		{
			String strCode = (String)evArg.m_obj[1];
			int nView = MainActivity.getMainInterface().getListener().getMainView();
			boolean bFuture = false;

			if(null != strCode && strCode.length() > 0)
			{
				if(!LayoutUtil.isNumeric(strCode.substring(0,strCode.length()-1)) || strCode.length() < 5)
				{
					bFuture	= true;
				}
				if( nView == 500 || nView == 510 || nView == 520 || nView == 530 || nView == 540 )
				{
					m_pFormInterface.m_FormInterface.push("STOCK_SEARCH_SELECTED", "true");
					MainActivity.getMainInterface().getListener().changeView(nView);
				}
				else if(nView == 800)
				{
					createFullPopup(FORM_NAME_ALARM_SETTING);
				}
				else if(nView == 610)
				{
					MainActivity.getMainInterface().getListener().setPushData("DANTASIGN_TAB", "4");
					MainActivity.getMainInterface().getListener().changeView(510);
				}
				else
				{
					if(bFuture)
					{
						MainActivity.getMainInterface().getListener().changeView(901);
					}
					else
					{
						MainActivity.getMainInterface().getListener().changeView(ScreenConstants.SI_SCREEN_INDEX_CURRENT);
					}
				}
			}
		}
	}

	/**
	 * Wraps the raw buffer in a fresh Message keyed by the request key; replies with any other key
	 * are dropped.
	 */
	private void onRecvSTREAM(byte[] buffer, int spare, int TrKey)
	{
		Message msg = new Message();

		switch (TrKey)
		{
			case TRKEY_PIDOHOME: msg.obj = buffer; msg.what = TRKEY_PIDOHOME; m_mHandler.sendMessage(msg); break;
			case TRKEY_PIWO2001: msg.obj = buffer; msg.what = TRKEY_PIWO2001; m_mHandler.sendMessage(msg); break;
		}
	}

	/***************************************************************************************************************/

	@SuppressLint("HandlerLeak")
	private Handler m_mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case TRKEY_PIDOHOME: dispatchList(msg);     break;
				case TRKEY_PIWO2001: dispatchGroupTR(msg);  break;
			}
		}
	};

	/***************************************************************************************************************/
	// override in Form Publication

	@Override public void onRecv(int nReason, Message msg)
	{
		// Reason numbers map to channels: 1 stream, 2 push, 3 form event, 4 run method, 5 free.
		switch (nReason)
		{
			case 3:     onRecvFMEVENT		(msg); break;	// FMEVENT
			case 1:     onRecvSTREAM		((byte[])msg.obj, msg.arg1, msg.arg2); break;	// STREAM
			case 4:     onRecvRUNMETHOD		(msg); break;	// RUNMETHOD
			case 2:     onRecvPUSH			(msg); break;	// PUSH
			case 5:     onRecvFREE			(msg); break;	// FREE
			default:
				break;
		}
	}

	/***************************************************************************************************************/

	public void requestTR(int nTRKey, String szTR, byte[] data, int nLen)
	{
		Message msg = new Message();

		msg.what = 134;

		AxisEvents.evArgs evArg = new AxisEvents.evArgs();

		evArg.m_countObj = 6;
		evArg.m_obj = new Object[evArg.m_countObj];
		evArg.m_obj[0] = null;
		evArg.m_obj[1] = nTRKey;
		evArg.m_obj[2] = szTR;
		evArg.m_obj[3] = data;
		evArg.m_obj[4] = data.length;
		evArg.m_obj[5] = nLen;

		msg.obj = evArg;

		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}

	private void requestGroupTR() // 관심그룹 목록 요청
	{
		// Fixed-width payload of 63 characters: 36-character device UUID, "L", the default group
		// code, 20 blanks and "0000". It is converted with the platform default charset.
		byte[] szData = new StringBuffer()
				.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true))
				.append(ObjectUtils.convertStringToNString("L", 1, true))
				.append(ObjectUtils.convertStringToNString(DEFAULT_GROUP_CODE, 2, true))
				.append(ObjectUtils.convertStringToNString("", 20, true))
				.append(ObjectUtils.convertStringToNString("0000", 4, true))
				.toString()
				.getBytes();

		requestTR(TRKEY_PIWO2001, TR_PIWO2001, szData, 0);
	}

	private void requestList()
	{
		// Fixed-width payload of 15 characters: query type "1", user id padded to 12, and the
		// current group code padded to 2.
		byte[] szData = new StringBuffer()									// 전송 데이터
				.append(ObjectUtils.convertStringToNString("1", 1, true))				// 조회형태
				.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true))		// 사용자아이디
				.append(ObjectUtils.convertStringToNString(m_strCurrentGroupCode, 2, true))								// 그룹코드
				.toString()
				.getBytes();

		requestTR(TRKEY_PIDOHOME, TR_PIDOHOME, szData, 0);
	}

	/**
	 * Matches the upper-cased key as a substring of code, name or initials, also upper-cased, and
	 * packs matching rows consecutively from row 0. An empty key matches every entry, so typing
	 * "sam" shows every entry containing "SAM".
	 */
	private void searchCodeList()
	{
		m_gxCodeListSearch.clear();

		String strSearchKey = m_etCodeListSearchedText.getData().toUpperCase();
		ArrayList<CodeInfo> arrCodeInfo = null;

		switch (m_codeListType)
		{
			case Stock:	    arrCodeInfo = m_arrStockList;	    break;
			case ETF:	    arrCodeInfo = m_arrETFList;		    break;
			case History:	arrCodeInfo = m_arrHistoryList;		break;
			case Interest:	arrCodeInfo = m_arrInterestList;	break;
			default: // Default not Aplly
				break;
		}

		int i = 0;
		for (CodeInfo each: arrCodeInfo)
		{
			if(	each.strCode.toUpperCase().contains(strSearchKey)		||
					each.strCodeName.toUpperCase().contains(strSearchKey)	||
					each.strInitial.toUpperCase().contains(strSearchKey))
			{
				m_gxCodeListSearch.setItemData(each.strCode, i, 0, false);
				m_gxCodeListSearch.setItemData(each.strCodeName, i, 1, false);
				i++;
			}
		}
		m_gxCodeListSearch.refresh();
	}

	/**
	 * Compares the new tab id with the previous type before updating it, so the grid rectangle
	 * changes only on entering or leaving History. For example, History to Stock restores the
	 * lower start, and Stock to ETF leaves the rectangle as it is. An unknown id keeps the old
	 * type.
	 */
	private void selectCodeListTab()
	{
		int codeListGubn = (int) m_tbCodeListGubn.lu_getid();

		if(m_codeListType == SearchType.History && codeListGubn != 1) {
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		}
		else if(m_codeListType != SearchType.History && codeListGubn == 1) {
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		}

		switch (codeListGubn) {
			case 1: m_codeListType = SearchType.History;	break;
			case 2: m_codeListType = SearchType.Stock;		break;
			case 3: m_codeListType = SearchType.ETF;		break;
			case 4: m_codeListType = SearchType.Interest;	break;
			default:														break;
		}

		// The interest tab replaces the search edit with the group combo and its arrow; the other
		// tabs do the reverse.
		if(m_tbCodeListGubn.lu_getid() == 4)
		{
			m_etCodeListSearchedText.lu_setvisible(false);
			m_cbGroupCombo.lu_setvisible(true);
			m_ivCodeListArrow.lu_setvisible(true);
		}
		else
		{
			m_etCodeListSearchedText.lu_setvisible(true);
			m_cbGroupCombo.lu_setvisible(false);
			m_ivCodeListArrow.lu_setvisible(false);
		}
		initializeDataInGrid();
	}

	/***************************************************************************************************************/
}
