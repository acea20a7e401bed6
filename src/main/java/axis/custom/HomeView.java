/*
 * Drives a home screen built from form objects: it places a tab form and a fixed action-bar form
 * over an Android ListView, requests stock lists and interest groups as TRs, and fills the list
 * from the fixed-width byte replies. Every form-side event reaches onRecv, and stream replies are
 * re-posted to m_mHandler, so parsing and adapter updates run on the thread that built the object.
 * After a list reply, its codes go to the sendNewsList script; the later setNewsList event appends
 * rows from the news grid. m_bWait and m_arrPendingNewsCodes keep at most one news request in
 * flight. Real-time pushes update matching cells, and clicks open a screen, a video or a news
 * popup.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.custom.list.HomeListItem;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.ListFooterView;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemCellInfo;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axCombo;
import axis.form.objects.axGrid;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.screen.ScreenConstants;

/**
 * Listens for the form interface's events; the constructor registers the listener kinds, and
 * onRecv dispatches each kind by its event number.
 */
public class HomeView implements piAxisFormListener
{
	// MARK: - Constants.
	private final int 		HOME_WIDTH 			= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int 		HOME_LIST_HEIGHT 	= (int)AxisLayout.sharedLayout().convertToHeight(787);
	
	/**
	 * Each key is both the what value of m_mHandler and, for 48 and 50, the TR code sent by
	 * requestTR and matched in onRecvSTREAM; 49 only ever arrives as a handler message posted from
	 * onRecvRUNMETHOD.
	 */
	private final int 		TRKEY_PIDOHOME		= 48;
	private final int 		TRKEY_PIWOSCTS		= 49;	// 뉴스 리스트 처리용 핸들러 키
	private final int 		TRKEY_PIWO2001		= 50;
	
	/**
	 * Service codes, each sent with its matching key in requestList and requestGroupTR.
	 */
	private final String 	TR_PIDOHOME 		= "PIDOHOME";
	private final String 	TR_PIWO2001 		= "PIWO2001";
	
	/**
	 * Object IDs looked up in the form; the combo is looked up inside the fixed form item by its
	 * view key.
	 */
	private final String 	SUB_TAB_VIEW 	    = "objTab";
	private final String	INTEREST_COMBO 		= "cbGroup";
	
	/**
	 * Script names passed to runScript: one sends the joined stock codes for news, the other asks
	 * for the next page when the list is scrolled to its end.
	 */
	private final String	METHOD_SENDNEWS 	= "sendNewsList";
	private final String	METHOD_SENDNEXT 	= "sendNextList";
	
	private final String 	HOME_GRID_NEWS 		= "grNews";
	
	/**
	 * Used when the stored group code is missing or shorter than two characters, matching the
	 * 2-byte group field of requestList.
	 */
	private final String 	DEFAULT_GROUP_CODE 	= "00";
	
	/**
	 * Tab indexes are one-character strings, sent as the first byte of the list request and
	 * compared with equals throughout; only "2" and "3" trigger the empty-image notice and the
	 * per-row masking.
	 */
	private final String 	TAB_INDEX_RECENT		= "0";   //최근본종목
	private final String 	TAB_INDEX_INTEREST		= "1";	 //관심종목
	private final String 	TAB_INDEX_DOUBLE_DRAG	= "2";   //쌍끌이
	private final String 	TAB_INDEX_DOUBLE_SELL	= "3";   //쌍파리
	
	
	// 뉴스 선택시 표시되는 팝업 컨텐츠
	private final String 	SHOWBODY_MAPNAME = "DT170100";
	/**
	 * Passed as slots 6 and 7 of the popup message in createBodyShowPopUp.
	 */
	private final int 		SHOWBODY_WIDTH 	 = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int 		SHOWBODY_HEIGHT  = (int)AxisLayout.sharedLayout().convertToHeight(923);
	
	
	// MARK: - Member.
	private String 			m_strCurrentGroupCode 	= null;
	private String 			m_strUserId				= null;
	/**
	 * Null until initialize sets it, so the methods that call equals on it depend on initialize
	 * having run.
	 */
	private String          m_strTabIndex          = null;//탭 인덱스
	
	/**
	 * Absolute bottom of TAB0; used as the top margin of the list and the fixed forms, and as the
	 * pin position in onScrollChanged.
	 */
	private int 			m_nTabBottom 			= 0;
	/**
	 * Number of news grid rows already appended; requestNews resets it to 0, so the rows of the
	 * next reply are appended from row 0.
	 */
	private int             m_nNewsDataCount        = 0;
	/**
	 * Holds the last first+visible value seen, so the next page is requested once for each new end
	 * position and not on every scroll callback.
	 */
	private int				m_nListLastIndex		= 0;
	
	private Context 		m_pContext 				= null;
	private HomeView 	m_pFormController 	    = null;
	private AxisFormInterface m_pFormInterface  = null;
		
	private axForm 	  		m_subFormTab 		  	= null;
	private axGrid			m_grHomeNewsList		= null;
	private axCombo			m_cbGroup				= null;
	private ViewGroup 		m_viewForm 				= null;
	private View 			m_pPlaceHolderView 		= null;
	
	/**
	 * Parallel lists: entry i of the height list is the design-unit height, as a string, of form
	 * entry i, so both must be appended together.
	 */
	private ArrayList<ListItemInfo> 		m_pArrFormList	 = new ArrayList<ListItemInfo>();
	private ArrayList<String>		m_pArrFormHeight 	= new ArrayList<String>();
	private ArrayList<CodeInfo>		m_arrHistoryList	= null;
	
	private ListView 				m_lvListView 		= null;
	private AxListAdapter 			m_HomeAdapter 		= null;
	
	/**
	 * Set once the fixed forms are pinned after scrolling past the headers, so the pinning
	 * translation is applied once and not on every scroll callback.
	 */
	private boolean 				m_bSticked			= false;
	/**
	 * While a news request is outstanding, a new one is stored in m_arrPendingNewsCodes, replacing
	 * any earlier stored one, and is sent when the reply arrives.
	 */
	private boolean					m_bWait				= false;
	private ArrayList<String>		m_arrPendingNewsCodes	= null;
	
	/**
	 * Constructor
	 */
	public HomeView(Context context, AxisFormInterface formInterface) {
		m_pContext 						= context;

		m_pFormController = this;
		m_pFormInterface  = formInterface;
		// The listener is attached before the listener kinds are registered, and initialize runs
		// last because it sends TRs whose replies come back through onRecv.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");	// 폼관련된 Event 받기위해 필요.
		m_pFormInterface.setListener("STREAM_LISTENER");		// 전문관련된 Event 받기 위해 필요
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");	// runMethod 실행할수 있는 Event 받기위해 필요
		m_pFormInterface.setListener("PUSH_LISTENER");		// RTS 데이터를 받기위해 필요
	
		// 초기화
		initialize();
	}

	// 뉴스 상세 팝업을 띄운다.
	private void createBodyShowPopUp() {
		// Sends message 132 with eight arguments for the popup: the map name, four fixed values,
		// and the width and height; the click handler pushes the item key with pushDataToShowBody
		// before calling this.
		Message msgPopUp = new Message();
		msgPopUp.what = 132;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;
		args.m_obj 		= new Object[args.m_countObj];
		args.m_obj[0] 	= SHOWBODY_MAPNAME;
		args.m_obj[1] 	= 1;
		args.m_obj[2] 	= -1;
		args.m_obj[3] 	= 1;
		args.m_obj[4] 	= 0;
		args.m_obj[5]	= 0;
		args.m_obj[6] 	= SHOWBODY_WIDTH;	//너비
		args.m_obj[7] 	= SHOWBODY_HEIGHT;	//높이

		msgPopUp.obj = args;
		m_pFormInterface.m_FormInterface.OnMessage(msgPopUp);
	}
	
	
	/**
	 * ListView를 생성한다.
	 */
	private void createListView() {
		// Create Tab Form.
		m_subFormTab = (axForm)m_pFormInterface.m_FormInterface.getObject(SUB_TAB_VIEW);

		// The parent form reports absolute coordinates; the tab height is the difference between
		// the values it returns for selectors 8 and 4 of the tab object.
		axForm pParentView = (axForm) m_subFormTab.lu_getParent();

		m_nTabBottom = pParentView.lu_getAbsCoord("TAB0", 8);

		int nTabHeight = pParentView.lu_getAbsCoord(SUB_TAB_VIEW, 8) - pParentView.lu_getAbsCoord(SUB_TAB_VIEW, 4);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(HOME_WIDTH, HOME_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);

		layoutParams.setMargins(0, m_nTabBottom, 0, 0);

		// Caches are off and the background and divider are transparent, so the rows and the forms
		// layered over the list show as drawn.
		m_lvListView = new ListView(m_pContext);
		m_lvListView.setAnimationCacheEnabled(false);
		m_lvListView.setScrollingCacheEnabled(false);
		m_lvListView.setLayoutParams(layoutParams);
		m_lvListView.setBackgroundColor(0);
		m_lvListView.setDivider(new ColorDrawable(AxisColor.getARGB(0x00000000)));
		m_lvListView.setSelector(R.drawable.item_selector);
		m_lvListView.setOnItemClickListener(m_listItemClickListener);
		m_viewForm.addView(m_lvListView);

		// Make SubHome View and Add.
		m_viewForm.removeView(m_subFormTab.getView());
		
		// Must run before the loop, which reads the form and height lists this fills.
		createStickyFormItem();
		
		//////////////////////////////////////////////////////////////////////
		// 상단 고정 폼 추가 (첫 비고정 항목에서 중단)
		
		int nHeight = 0;

		// Stacks the action-bar forms directly on the form view above the list, each below the
		// previous one, and stops at the first form that is not flagged; with the single 102-unit
		// form, it gets top margin m_nTabBottom + 0 and nHeight ends at 102.
		for (int idx = 0; idx < m_pArrFormList.size(); idx++) {
			if (m_pArrFormList.get(idx).bActionBar == false)
				break;

			FrameLayout.LayoutParams subHomeLayoutParams = new FrameLayout.LayoutParams(HOME_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(m_pArrFormHeight.get(idx))), Gravity.TOP | Gravity.LEFT);

			subHomeLayoutParams.setMargins(0, m_nTabBottom + (int) AxisLayout.sharedLayout().convertToHeight(nHeight), 0, 0);
			
			m_pArrFormList.get(idx).getView().setLayoutParams(subHomeLayoutParams);
			m_viewForm.addView(m_pArrFormList.get(idx).getView());
			
			nHeight += Integer.parseInt(m_pArrFormHeight.get(idx));
		}
		
		//////////////////////////////////////////////////////////////////////
		
		// View에 추가하기 위해 필요
		AbsListView.LayoutParams tabLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, nTabHeight, Gravity.TOP | Gravity.LEFT);
		// ListView header rows take AbsListView.LayoutParams; the tab form is wrapped in a
		// vertical LinearLayout, which becomes the first header.
		m_subFormTab.getView().setLayoutParams(tabLayoutParams);
		LinearLayout tabLayout = new LinearLayout(m_pContext);
		tabLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		tabLayout.setBackgroundColor(0);
		tabLayout.addView(m_subFormTab.getView());
		tabLayout.setClickable(false);
		//////////////////////////////////////////////////////////////////////
		m_pPlaceHolderView = new View(m_pContext);
		// A transparent header as tall as the stacked forms, so the first data row starts below
		// the forms laid over the list; its top also drives the forms' translation in
		// onScrollChanged.
		m_pPlaceHolderView.setBackgroundColor(0);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(nHeight));
		m_pPlaceHolderView.setLayoutParams(param);
		m_lvListView.setCacheColorHint(0);
		m_lvListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Both headers are added as not selectable, so the list has two header positions and the
		// click handler subtracts getHeaderViewsCount before indexing the adapter list.
		m_lvListView.addHeaderView(tabLayout, null, false);
		m_lvListView.addHeaderView(m_pPlaceHolderView, null, false);
		m_HomeAdapter = new AxListAdapter();
		m_lvListView.setAdapter(m_HomeAdapter);
		
		m_lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				// 스크롤 처리
				onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
			}

			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				// Redraws all rows whenever the scroll state changes.
				view.invalidateViews();
			}
		});
	}

	/**
	 * 1.(변하지 않는) 상단바를 생성한다.(sticky action bar)
	 */
	private void createStickyFormItem() {
		// The map ID, height and action-bar index are tab-separated parallel fields; with one
		// entry, each split yields one element. The combo is then looked up through the lbType
		// object, using the first form item's view key, and m_cbGroup is null if no object
		// matches.
		String strMapID 	= "DT022000";
		String strHeight 	= "102";
		String ActionbarIndex = "0";

		String[] strArrMapID 		= strMapID.split("\t");
		String[] strArrHeight 		= strHeight.split("\t");
		String[] strArrActionbarIndex  = ActionbarIndex.split("\t");
		
		// Each height is stored alongside its FormItem so the two lists stay index-aligned.
		for(int idx = 0; idx < strArrHeight.length; idx++) {
			m_pArrFormHeight.add(strArrHeight[idx]);
			
			// Make Home View for count and add.
			FormItem formItem = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, strArrMapID[idx], HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strArrHeight[idx])));
			
			ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.Form;
			itemInfo.setView(formItem);

			// The entry named by the action-bar index is flagged only if it already exists; index
			// "0" flags the first form on the first pass.
			m_pArrFormList.add(itemInfo);
			
			// 상단 액션바 아이템의 경우 변수 처리.
			if(Integer.parseInt(strArrActionbarIndex[idx]) < m_pArrFormList.size())
				m_pArrFormList.get(Integer.parseInt(strArrActionbarIndex[idx])).bActionBar = true;
		}
		
		// combo 객체 ( 그룹 )
		m_cbGroup = (axCombo)getFormObjectByViewKey((AxisForm)m_pFormInterface.m_FormInterface.getObject("lbType"), ((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), INTEREST_COMBO);
	}
	
	// 관심그룹 조회 ===========================================================
	
	/**
	 * 관심그룹 조회 후 respond함수
	 * @param msg 수신 메시지 (obj에 수신 데이터)
	 */
	private void dispatchGroupTR(Message msg) {
		// Reply layout: 1 reserved byte, a 4-byte record count, then 28 bytes per record (2 code,
		// 2 short code, 20 name, 4 status); two records make 5 + 56 = 61 bytes.
		byte[] pData = (byte[])msg.obj;
		
		int nOffset = 0;
		String strReserved = getSubByteToString(pData, nOffset, 1).trim(); nOffset += 1;
		
		int nRecordCount = Integer.parseInt(getSubByteToString(pData, nOffset, 4).trim()); nOffset += 4;
		
		String strItem = "";
		int nIndex = 0;
		
		for(int idx = 0; idx < nRecordCount; idx++) {
			String strGroupCode = getSubByteToString(pData, nOffset, 2).trim(); nOffset += 2;
			String strGroupShortCode = getSubByteToString(pData, nOffset, 2).trim(); nOffset += 2;  
			String strGroupName = getSubByteToString(pData, nOffset, 20).trim(); nOffset += 20;
			// The combo data joins code and name with a backquote, e.g. "00" + "A" and "01" + "B"
			// give "00A`01B". The selected index is the record whose code equals the current group
			// and stays 0 if none matches.
			String strProtectStatus = getSubByteToString(pData, nOffset, 4).trim(); nOffset += 4;
			
			// 콤보 데이터는 그룹코드+그룹명을 '`'로 구분하여 연결한다.
			if(idx == 0)
				strItem = strGroupCode + strGroupName.trim();
			else
				strItem += "`" + strGroupCode + strGroupName.trim();
			
			// 콤보박스 index 설정
			if(m_strCurrentGroupCode.equals(strGroupCode))
				nIndex = idx;
		}
		
		m_cbGroup.lu_setdata(strItem);
		m_cbGroup.lu_setindex(nIndex);
	}
	
	// 리스트 채우기 ===========================================================
	
	/**
	 * list 채우기
	 * @param msg 수신 메시지 (obj에 수신 데이터)
	 */
	private void dispatchList(Message msg) {
		// Runs on the handler thread; any parse failure, such as a non-numeric count or a field
		// past the end of the data, is caught and logged, and the adapter keeps its old contents.
		try {
			
			axLabel empty = (axLabel)m_pFormInterface.m_FormInterface.getObject("lbEmpty");
			
			byte[] pData = (byte[])msg.obj;
			ArrayList<ListItemInfo> ArrHomeList = new ArrayList<ListItemInfo>();
			ArrayList<String> ArrData = new ArrayList<String>();
			
			int nOffset    = 0;
			int nCodeCount = 0;
			
			// The first 4 bytes are the record count; each record then takes 129 bytes
			// (12+12+40+9+9+9+16+16+4+1+1), so 3 records make 4 + 387 = 391 bytes.
			nCodeCount = Integer.parseInt(getSubByteToString(pData, nOffset, 4).trim()); nOffset += 4;
			
			// FREE_USER is reset to "0" for each reply and set to "1" while parsing if any row
			// carries flag "1". A count of 9999 on the two double tabs shows that tab's image in
			// lbEmpty and is treated as zero rows; any other reply hides lbEmpty.
			pushData("FREE_USER", "0");
			
			// 쌍끌이, 쌍팔이의 경우 선생님과 함께의 유무에 따라 Label Notice.
			if(nCodeCount == 9999 && (m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG) || m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL))) {
				if(m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG))
					empty.lu_setimage("img_004.png");
				else if(m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL))
					empty.lu_setimage("img_005.png");
				
				empty.lu_setvisible(true);
				nCodeCount = 0;
			}
			else
				empty.lu_setvisible(false);
			
			for(int idx = 0; idx < nCodeCount; idx++) {
				ListItemInfo homeListItemInfo = new ListItemInfo();
				ListItemCellInfo cellInfo = new ListItemCellInfo();
				
				String strRTSCode;
				String strCode;
				String strCodeName;
				String strCurrentValue;
				String strDiffValue;
				String strRateValue;
				String strForeignValue;		// 외국인
				String strOrganValue;    		// 기관
				String strShortPostion;
				String strStopOrder;
				String strKind;
		
				strRTSCode = getSubByteToString(pData, nOffset, 12).trim(); nOffset += 12;
				// Empty fields leave the cell's default values in place.
				if(strRTSCode != null && strRTSCode.length() > 0) cellInfo.m_strRTSCode = strRTSCode;
			
				strCode = getSubByteToString(pData, nOffset, 12).trim(); nOffset += 12;
				if(strCode != null && strCode.length() > 0) {
					cellInfo.m_strCode = strCode;
					// Only non-empty codes are collected; this list becomes the news request after
					// the adapter is updated.
					ArrData.add(strCode);
				}
				
				strCodeName = getSubByteToString(pData, nOffset, 40).trim(); nOffset += 40;
				if(strCodeName != null && strCodeName.length() > 0) cellInfo.m_strCodeName = strCodeName;
				
				strCurrentValue = getSubByteToString(pData, nOffset, 9).trim(); nOffset += 9;
				if(strCurrentValue != null && strCurrentValue.length() > 0) cellInfo.m_strCurrent = strCurrentValue;
				
				strDiffValue = getSubByteToString(pData, nOffset, 9).trim(); nOffset += 9;
				if(strDiffValue != null && strDiffValue.length() > 0) cellInfo.m_strDiff = strDiffValue;
				
				strRateValue = getSubByteToString(pData, nOffset, 9).trim(); nOffset += 9;
				if(strRateValue != null && strRateValue.length() > 0) cellInfo.m_strRate = strRateValue;
				
				strForeignValue = getSubByteToString(pData, nOffset, 16).trim(); nOffset += 16;
				if(strForeignValue != null && strForeignValue.length() > 0) cellInfo.m_strForeignState = strForeignValue;
				
				strOrganValue = getSubByteToString(pData, nOffset, 16).trim(); nOffset += 16;
				if(strOrganValue != null && strOrganValue.length() > 0) cellInfo.m_strOrganState = strOrganValue;
				
				strShortPostion = getSubByteToString(pData, nOffset, 4).trim(); nOffset += 4;
				if(strShortPostion != null && strShortPostion.length() > 0) cellInfo.m_strShortStrength = strShortPostion;
	
				strStopOrder = getSubByteToString(pData, nOffset, 1).trim(); nOffset += 1;
				if(strStopOrder != null && strStopOrder.length() > 0)
				{
					cellInfo.m_strAstro = strStopOrder;
					
					// A flag of "1" masks the row: on the double tabs the name, price and rate
					// become "****"; on the other tabs the two state fields do.
					if(strStopOrder.equals("1"))
					{
						pushData("FREE_USER", "1");
						if(m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG)  || m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL))
						{
							cellInfo.m_strCodeName = "****";  // 종목명 *로
							cellInfo.m_strCurrent  = "****";  // 현재가 *로
							cellInfo.m_strRate     = "****";  // 등락률를 *로
						}
						else
						{
							cellInfo.m_strForeignState = "****"; //외국인 *로
							cellInfo.m_strOrganState = "****"; //기관 *로
						}

					}
				}
				
				strKind = getSubByteToString(pData, nOffset, 1).trim(); nOffset += 1;
				// Kind "1" marks the row as type 1, which the click handler uses to choose the
				// target screen.
				if(strKind != null && strKind.equals("1"))
					cellInfo.m_nType = 1;
				else
					cellInfo.m_nType = 0;
				
				HomeListItem homeListItem = new HomeListItem(m_pContext, cellInfo, m_strTabIndex);
				
				// Data is {position in the new list, code}; the click handler reads slot 1 as the
				// code.
				String[] strData2 = {"" + ArrHomeList.size(), cellInfo.m_strCode};
				homeListItemInfo.m_listItemCellInfo = cellInfo;
				homeListItemInfo.setData(strData2);
				homeListItemInfo.type = ListItemInfo.ItemType.Block;
				homeListItemInfo.setView(homeListItem);
				ArrHomeList.add(homeListItemInfo);
			}
			
			// 관심 종목 tab의 footer
			if(m_strTabIndex.equals(TAB_INDEX_INTEREST)) {
				// Only the interest tab gets a footer, appended after all stock rows.
				ListFooterView listFooterView = new ListFooterView(m_pContext, m_pFormInterface, m_strTabIndex);
				ListItemInfo listFooterItemInfo = new ListItemInfo();
				listFooterItemInfo.type = ListItemInfo.ItemType.Footer;
				listFooterItemInfo.setView(listFooterView);
				ArrHomeList.add(listFooterItemInfo);
			}
	
			// 데이터 갱신
			m_HomeAdapter.updateList(ArrHomeList);
			// The adapter's list is replaced by the stock rows only; news rows are appended later
			// by dispatchNewsList, after requestNews sends the collected codes.
			m_HomeAdapter.notifyDataSetChanged();
			
			// 뉴스 요청
			requestNews(ArrData);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * News list 데이터를 받아 항목에 추가한다.
	 */
	private void dispatchNewsList() {
		// A reply that arrives after release or before the list exists is ignored.
		if(m_lvListView == null || m_lvListView.getAdapter() == null) {
			return;
		}
		
		if(m_pFormInterface == null)
			return;

		// If a request was queued while waiting, this reply's rows are not appended; the queued
		// codes are sent instead, and the appending waits for their reply.
		if(m_arrPendingNewsCodes != null) {
			ArrayList<String> arrPending = m_arrPendingNewsCodes;
			m_arrPendingNewsCodes = null;
			m_bWait = false;
			requestNews(arrPending);
			return;
		}

		// Appends to the adapter's current list, after the stock rows and footer.
		ArrayList<ListItemInfo> List = (ArrayList<ListItemInfo>)m_HomeAdapter.getList();
							
		if(m_grHomeNewsList == null)
				return;
		
		// Starts from the count already appended, so a second signal for the same request adds
		// only new rows; with 5 appended and 8 valid rows, rows 5 to 7 are added and the count
		// becomes 8.
		for(int idx = m_nNewsDataCount; idx < m_grHomeNewsList.getValidRowCount(); idx++)
		{
			// Click data is grid columns 4, 3, 11 and 12: slot 0 equal to "2" selects video, slot
			// 1 is the popup key, and slots 2 and 3 are the video arguments. The row view is built
			// from columns 4, 2, 7, 9 and 11.
			String[] strData = {m_grHomeNewsList.getItemData(idx, 4) 
					           ,m_grHomeNewsList.getItemData(idx, 3)
					           ,m_grHomeNewsList.getItemData(idx, 11)
					           ,m_grHomeNewsList.getItemData(idx, 12)};
			
			ArrayList<String> arrItem = new ArrayList<String>();
			arrItem.add(m_grHomeNewsList.getItemData(idx, 4));
			arrItem.add(m_grHomeNewsList.getItemData(idx, 2));
			arrItem.add(m_grHomeNewsList.getItemData(idx, 7));
			arrItem.add(m_grHomeNewsList.getItemData(idx, 9));
			arrItem.add(m_grHomeNewsList.getItemData(idx, 11));
			
			ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.InterestNews;
			itemInfo.setData(strData);
			itemInfo.setView(new InterestNewsItem(m_pContext, arrItem));
			List.add(itemInfo);
		}
		
		m_nNewsDataCount = m_grHomeNewsList.getValidRowCount();
		
		// 데이터 갱신
		m_HomeAdapter.updateList(List);
		// Clearing the flag lets the next requestNews go out. Until then, a further news request
		// is held and sent when the reply arrives.
		m_bWait = false;
	}

	// ===========================================================
	
	@SuppressLint("HandlerLeak")
	private Handler m_mHandler = new Handler()
	{
		// The handler is bound to the looper of the thread that created HomeView; messages with
		// any other what value are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case TRKEY_PIDOHOME:
				dispatchList(msg);
				break;
			case TRKEY_PIWOSCTS:
				dispatchNewsList();
				break;
			case TRKEY_PIWO2001:
				dispatchGroupTR(msg);
				break;
			}
		}
	};
	
	/**
	 * 뷰 키와 객체 ID로 폼 객체를 찾는다.
	 */
	public static AxisForm getFormObjectByViewKey(AxisForm Form, int nViewKey, String szObjectID) {
		// Sends message 133 carrying the object ID and view key through OnObjectEvent; the result
		// is taken from msg.obj afterwards and is null unless it was replaced by an AxisForm.
		Message msgData = new Message();
		msgData.what = 133; 
		msgData.obj = szObjectID;
		msgData.arg1 = nViewKey;
		Form.OnObjectEvent(msgData, Form);
		if (msgData.obj instanceof AxisForm)
			return (AxisForm) msgData.obj;
		return null;
	}
	// ===========================================================
	
	//---------------------- byte[]에서 String로 changes --------------------------
	/**
	 * src의 offset부터 length 바이트를 MS949 문자열로 변환한다. 범위를 벗어나면 null.
	 */
	private String getSubByteToString(byte[] src, int offset, int length) {
		// Returns null when the range runs past the end or the length is below 1; for a 10-byte
		// array, offset 8 and length 4 need 12 bytes, so the result is null. The bytes are decoded
		// as MS949.
		String stringData = null;
		int lengthValue = src.length;
		
		if (lengthValue < offset + length)
			return null;
		
		if (length < 1)
			return null;
		
		byte[] pData = new byte[length];
		
		// Get data.
		for (int idx = offset; idx < (offset + length); idx++)
			pData[idx - offset] = src[idx];
		
		try {
			stringData = new String(pData, "MS949");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			stringData = null;
		}
		
		return stringData;
	}

	// MARK: - Util.
	private void initSendTR() {
		// 관심 그룹 request TR
		requestGroupTR();
		
		// List view request 
		refresh();
	}
	
	/**
	 * The tab comes from the pushed HOME_LIST_TAB value, defaulting to recent. The news grid and
	 * group code are read before createListView, and the TRs go out only after the adapter and
	 * combo exist, since their reply handlers use both.
	 */
	private void initialize() {
		m_strTabIndex = popData("HOME_LIST_TAB");
		
		if(m_strTabIndex == null || m_strTabIndex.isEmpty())
			m_strTabIndex = TAB_INDEX_RECENT;
		
		m_strUserId = axLogin.sharedService().m_user;
		
		m_viewForm  = (ViewGroup)m_pFormInterface.m_FormInterface.getFormView();
		
		m_grHomeNewsList   = (axGrid)m_pFormInterface.m_FormInterface.getObject(HOME_GRID_NEWS);//뉴스 리스트
		
		// 동기화 값을 가져온다.
		m_strCurrentGroupCode = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
		
		// The stored code is replaced when missing or shorter than two characters after trimming,
		// e.g. "" or "5" become "00".
		if(m_strCurrentGroupCode == null || m_strCurrentGroupCode.trim().length() < 2)
			m_strCurrentGroupCode = DEFAULT_GROUP_CODE;
		
		createListView();
		
		// TR request.
		initSendTR();
	}
	
	/**
	 * Saves the current group, closes every Form-type view in the adapter list and in the
	 * fixed-form list, ignoring close failures, then clears the context and interface; no event
	 * that uses the form interface can be handled after this.
	 */
	private void onRecvFREE(Message e) {
		axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", m_strCurrentGroupCode);
	
		// 모든 뷰 close 처리.
		if(m_lvListView != null && m_lvListView.getAdapter() != null && m_HomeAdapter != null)
		{
			List<ListItemInfo> ArrHomeList = m_HomeAdapter.getList();
			if(ArrHomeList != null)
			{
				for (ListItemInfo itemInfo : ArrHomeList)
				{
					if (itemInfo.type == ListItemInfo.ItemType.Form) {
						FormItem formItem = (FormItem)itemInfo.getView();
						m_pFormInterface.m_FormInterface.closeView(formItem.getViewKey(), formItem);
					}
				}
			}
		}
		try	{
			if(m_pArrFormList != null)
			{
				for (ListItemInfo itemInfo : m_pArrFormList)
				{
					if (itemInfo != null) {
						FormItem formItem = (FormItem)itemInfo.getView();
						m_pFormInterface.m_FormInterface.closeView(formItem.getViewKey(), formItem);
					}
				}
			}
		}
		catch (Exception e1) {
		}
		
		m_pContext 		= null;
		m_pFormController 	= null;
		m_pFormInterface  	= null;
	}

	private void onRecvFMEVENT(Message e) {
		// Do nothing.
	}
	
	private void onRecvPUSH(Message e) {
		pushSiseData((AxisEvents.evArgs)e.obj);
	}
	
	/**
	 * Slot 0 of the arguments names the action. Tab requests store the tab, then refresh;
	 * requestInterest first takes the combo's data as the new group and saves it, so the list
	 * request carries the new code.
	 */
	private void onRecvRUNMETHOD(Message e) {
		// Get event data.
		AxisEvents.evArgs args = (AxisEvents.evArgs)e.obj;

		if (args.m_obj[0].equals("requestRecent")) 			// 최근본종목 조회
		{
			setCurrentTab(TAB_INDEX_RECENT);
			refresh();
		}
		else if (args.m_obj[0].equals("requestInterest")) 	// 관심종목 조회
		{
			m_strCurrentGroupCode = m_cbGroup.lu_getdata();
			setCurrentTab(TAB_INDEX_INTEREST);

			// 관심 그룹을 변경하면 tr을 보내지 전에 동기화 값을 set 한다.
			axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", m_strCurrentGroupCode);
			refresh();
		}
		else if (args.m_obj[0].equals("requestDoubleDrag")) 		// 쌍끌이 조회
		{
			setCurrentTab(TAB_INDEX_DOUBLE_DRAG);
			refresh();
		}
		else if (args.m_obj[0].equals("requestDoubleSell")) 		// 쌍팔이 조회
		{
			setCurrentTab(TAB_INDEX_DOUBLE_SELL);
			refresh();
		}	
		else if(args.m_obj[0].equals("setNewsList")) 					// 뉴스 번호 데이터
		{
			// Posts to the handler, so the news rows are appended there after the current event
			// returns.
			m_mHandler.sendEmptyMessage(TRKEY_PIWOSCTS);
		}
	}
	
	/**
	 * Only the two TR codes are forwarded, with the raw bytes as msg.obj; other codes and dataSize
	 * are not used.
	 */
	private void onRecvSTREAM(byte[] data, int dataSize, int nTrCode) {
		Message msg = new Message();

		switch (nTrCode) {
		case TRKEY_PIDOHOME:
			msg.obj  = data;
			msg.what = TRKEY_PIDOHOME;
			m_mHandler.sendMessage(msg);
			break;
		case TRKEY_PIWO2001:
			msg.obj  = data;
			msg.what = TRKEY_PIWO2001;
			m_mHandler.sendMessage(msg);
			break;
		}
	}

	// MARK: - Scrollview.
	private void onScrollChanged(final int nFirst, final int nVisibleItem, final int nTotalItem) {
		// nLast is one past the last visible position. While a header is first visible, each
		// flagged form follows the placeholder: with its top at 30 the form is shifted down 30
		// pixels; once the top goes negative, the form is held at the tab bottom, below the
		// heights of earlier forms.
		int nLast = nFirst + nVisibleItem;
		
		if(m_lvListView != null)
		{
			if (this.m_lvListView.getFirstVisiblePosition() == 0 || this.m_lvListView.getFirstVisiblePosition() == 1)
			{
				m_bSticked = false;
				
				int headerHeight = 0;
				
				for(int idx = 0; idx < m_pArrFormList.size(); idx++) {
					if (m_pArrFormList.get(idx).bActionBar) {
						if (m_pPlaceHolderView.getTop() >= 0) {
							m_pArrFormList.get(idx).getView().setTranslationY(Math.max(0, m_pPlaceHolderView.getTop()));
						}
						else {
							m_pArrFormList.get(idx).getView().setTranslationY(m_nTabBottom - m_pArrFormList.get(idx).getView().getTop() + headerHeight);
							headerHeight = m_pArrFormList.get(idx).getView().getHeight();
						}
					}
				}
			}
			else
			{
				// Past the headers, every form is moved to the tab bottom once, then m_bSticked
				// stops the move from repeating.
				if (!m_bSticked)
				{
					for(int idx = 0; idx < m_pArrFormList.size(); idx++) 
						m_pArrFormList.get(idx).getView().setTranslationY(m_nTabBottom - m_pArrFormList.get(idx).getView().getTop());
					m_bSticked = true;
				}
			}
		}

	    // The next page is requested only when the end is reached at a new position and the list
	    // does not fit on screen; for 20 items, first 12 and 8 visible, nLast is 20 and
	    // sendNextList runs once until nLast changes.
	    if (nLast == nTotalItem && m_nListLastIndex != nLast && nVisibleItem < nTotalItem) {
			// 다음 목록을 조회한다.
			m_pFormInterface.m_FormInterface.runScript(METHOD_SENDNEXT, "");
	    }
	    

		// 마지막 index 저장.
	    if (m_nListLastIndex != nLast)
			m_nListLastIndex = nLast;
	}
	
	// MARK: - Listener.
	/*
	 * 리스트 항목 클릭 리스너
	 */
	private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {

		// The position includes the two headers, so position 2 maps to adapter item 0.
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			String strData[] = null;
			
			m_lvListView.getAdapter();
			ListItemInfo itemInfo = m_HomeAdapter.getList().get(position - m_lvListView.getHeaderViewsCount());
			strData = itemInfo.getData();

			switch (itemInfo.type) {
			case Block:
				HomeListItem homeListItem = (HomeListItem)view;

				// On the double tabs a masked row (flag "1") ignores the click.
				if(homeListItem != null) {
					// 비공개 데이터 처리
					if(m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG) || m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL)) 
					{
						if(homeListItem.getInfo().m_strAstro.equals("1"))
							return;
					}
						
					// 종목 코드를 3자리(000 형식)로 맞춘다.
					String code = strData[1];
					// Codes shorter than three characters are zero-padded as numbers, so "5"
					// becomes "005", before being added to the history.
					if (code.length() < 3)
						code = String.format("%03d", Integer.parseInt(code));

					// Type 1 rows open the current-price screen; other rows open screen 901.
					MainActivity.getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, code);
					
					// 해당 뷰로 이동.
					if(homeListItem.getInfo().m_nType == 1)
						MainActivity.getMainInterface().getListener().changeView(ScreenConstants.SI_SCREEN_INDEX_CURRENT);
					else
						MainActivity.getMainInterface().getListener().changeView(901);
				}
				break;
				
			case InterestNews:
				// Slot 0 equal to "2" opens the video view with slots 3 and 2; any other value
				// pushes slot 1 as the popup key and then opens the popup.
				if(strData[0].equals("2")) // 2일때 동영상
				{
					MainActivity.getMainInterface().getListener().showLandViedoView(strData[3], strData[2], false, true);
				}
				else
				{
					// 뉴스는 팝업으로 표시
					pushDataToShowBody(strData[1]);
					createBodyShowPopUp();
				}
				
				break;
			}
			
			// 리스트 새로고침
			if(m_HomeAdapter != null) {
				// After any click, each news item's thumbnail is refreshed.
				List<ListItemInfo> ArrHomeList = m_HomeAdapter.getList();
				for(ListItemInfo info : ArrHomeList) {
					if(info.getView() instanceof InterestNewsItem)
						((InterestNewsItem)(info.getView())).refreshThumbnail();
				}
			}
		}
	};
	
	/**
	 * The event numbers match the labels beside each case; any other number is ignored.
	 */
	@Override
	public void onRecv(int evType, Message e) {
		switch (evType) {
		case 4: 	onRecvRUNMETHOD(e);	// RUNMETHOD
			break;
		case 1: 		onRecvSTREAM((byte[])e.obj, e.arg1, e.arg2);	// STREAM
			break;
		case 2: 		onRecvPUSH(e);	// PUSH
			break;
		case 3: 	onRecvFMEVENT(e);	// FMEVENT
			break;
		case 5: 		onRecvFREE(e);	// 리소스 해제
			break;
		}
	}
	
	// ===========================================================
	
	private String popData(String strKey)
	{
		// Sends message 131 with the key and returns whatever msg.obj holds after OnMessage, cast
		// to String.
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strKey;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
		
		return (String)msg.obj;
	}
	
	public void pushData(String strKey, String strData)
	{
		// Key and value go in one string joined by a tab, sent as message 130.
		Message m = new Message();
		m.what = 130;
		m.obj  = strKey + "\t" + strData;
		m_pFormInterface.m_FormInterface.OnMessage(m);
	}
	
	public void requestTR(int nTrCode, String strSvcCode, byte[] sendData, int dataSize) {
		// The six slots are filled in a fixed order; slot 4 is read from sendData.length, so
		// sendData must not be null, while dataSize is passed separately (both callers pass 0).
		Message m = new Message();
		m.what = 134;	// Request TR
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj 		= new Object[args.m_countObj];
		args.m_obj[0] 	= null;
		args.m_obj[1] 	= nTrCode;			// 요청 할 전문 의 Trcode(Interger값으로 넣어야한다.);
		args.m_obj[2] 	= strSvcCode;		// 요청할 전문 의 Service code
		args.m_obj[3] 	= sendData;			// 보낼 데이터( byte[]로 넣어야한다.  )
		args.m_obj[4] 	= sendData.length;	// 보낼 데이터의 길이
		args.m_obj[5] 	= dataSize;
		m.obj 			= args;
		
		m_pFormInterface.m_FormInterface.OnMessage(m);
	}
	
	// MARK: - RTS
	/*
	 * 받은 데이터를 사용한다.
	 */
	private void pushCellData(ListItemInfo itemInfo, AxisPush axisPush) {
		// Merges the push into the cell's stored values, then redraws the row from them for the
		// current tab.
		itemInfo.m_listItemCellInfo.pushData(axisPush);
		
		((HomeListItem)itemInfo.getView()).updateInfo(itemInfo.m_listItemCellInfo, true, m_strTabIndex);
	}

	/**
	 * Three values are pushed for the news popup, the last being the selected item's key.
	 */
	private void pushDataToShowBody(String strCode)
	{
    	// 뉴스 팝업에 표시할 데이터 전달.
    	pushData("ITEM_TYPE", "뉴스");     // News
    	pushData("ITEM_DATATYPE", "관심종목"); // 관심종목
    	pushData("ITEM_SKEY", strCode);
	}

	/*
	 * 실시간 데이터가 들어오면 해당 종목 셀을 갱신한다.
	 */
	private void pushSiseData(AxisEvents.evArgs aEvData) {
		// Matches the push's code in slot 0 against each row's RTS code; a list in slot 1 applies
		// only its last element, otherwise the single push in slot 2 is used. Any exception stops
		// the loop and is ignored.
		try {
			List<ListItemInfo> list = m_HomeAdapter.getList();
			
			for(int nIndex = 0; nIndex < list.size(); nIndex++) {
				String strRTSCode = list.get(nIndex).m_listItemCellInfo.m_strRTSCode;
				
				if(aEvData.m_obj[0].equals(strRTSCode)) {
					ArrayList<AxisPush> arrAxPush = null;
					
					if(aEvData.m_obj[1] != null)
						arrAxPush = ((ArrayList<AxisPush>)aEvData.m_obj[1]);
					
					if(arrAxPush != null && arrAxPush.size() > 0)
						pushCellData(list.get(nIndex), arrAxPush.get(arrAxPush.size() - 1));	// 가장 최신의 데이터만 처리 
					else
						pushCellData(list.get(nIndex), (AxisPush)aEvData.m_obj[2]);
				}
			}
		}
		catch (Exception e) {}
	}
	
	// MARK: - Send.
	private void refresh() {
		// A tab value outside "0" to "3" sends no request.
		if(m_strTabIndex.equals(TAB_INDEX_RECENT))
			requestList(TAB_INDEX_RECENT);
		else if(m_strTabIndex.equals(TAB_INDEX_INTEREST))
			requestList(TAB_INDEX_INTEREST);
		else if(m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG))
			requestList(TAB_INDEX_DOUBLE_DRAG);   //쌍끌이 TR
		else if(m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL))
			requestList(TAB_INDEX_DOUBLE_SELL);   //쌍팔이 TR
	}
	
	/**
	 * 그룹 코드 request
	 */
	private void requestGroupTR() {
		// Builds a fixed-width request of 36+1+2+20+4 = 63 characters, each field padded to its
		// width, encoded with the default charset.
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));	// 단말기 UUID
		sb.append(ObjectUtils.convertStringToNString("L", 1, true));		// 요청구분
		sb.append(ObjectUtils.convertStringToNString("00", 2, true));		// 사용자 관심그룹 코드
		sb.append(ObjectUtils.convertStringToNString("", 20, true));		// 사용자 관심그룹명
		sb.append(ObjectUtils.convertStringToNString("0000", 4, true));
		
		byte[] data = sb.toString().getBytes();
		requestTR(TRKEY_PIWO2001, TR_PIWO2001, data, 0);
	}
	
	
	/**
	 * 종목리스트 request
	 */
	private void requestList(String strTabIndex) {
		// The base request is 1+12+2 = 15 characters; on the recent tab a 2-character count and 12
		// characters per history code follow, so 3 codes give 15 + 2 + 36 = 53.
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(strTabIndex, 1, true));
		sb.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true));
		sb.append(ObjectUtils.convertStringToNString(m_strCurrentGroupCode, 2, true));

		//최근본 종목리스트를 구한다.
		m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
		
		if(m_arrHistoryList != null && m_arrHistoryList.size() > 0 && m_strTabIndex.equals(TAB_INDEX_RECENT)){
			String strHistoryCount = Integer.toString(m_arrHistoryList.size());
			sb.append(ObjectUtils.convertStringToNString(strHistoryCount, 2, true));
			for(int nIndex = 0; nIndex < m_arrHistoryList.size(); nIndex++)
				sb.append(ObjectUtils.convertStringToNString(m_arrHistoryList.get(nIndex).strCode, 12, true));
		}
		
		byte[] data = sb.toString().getBytes();
		requestTR(TRKEY_PIDOHOME, TR_PIDOHOME, data, 0);
	}
	
	/**
	 * 뉴스코드리스트 request
	 */
	private void requestNews(ArrayList<String> arrCode) {
		
		// The count is reset before the wait check, so the next reply's rows are appended from
		// grid row 0 even when this request is only queued.
		m_nNewsDataCount = 0;
		
		if(m_bWait) {
			m_arrPendingNewsCodes = arrCode;
			return;
		}
		
		m_bWait = true;
		
		// Codes are joined with ";", e.g. ["A", "B"] becomes "A;B"; an empty list sends an empty
		// string.
		StringBuffer sb = new StringBuffer();
		for(int idx = 0; idx < arrCode.size(); idx++) {
			sb.append(arrCode.get(idx));
			if(idx < arrCode.size() - 1)
				sb.append(";");
		}

		m_pFormInterface.m_FormInterface.runScript(METHOD_SENDNEWS, sb.toString());
	}
	
	// ===========================================================
	
	/**
	 * 선택된 탭의 해당 값을 저장.
	 */
	private void setCurrentTab(String nIndex) {
		// Stores the tab and saves it through the main listener under HOME_VIEW_TAB.
		m_strTabIndex = nIndex;
		MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TAB", nIndex);
	}
}
