/*
 * Runs an automatically rotating home-screen banner. It requests a list from the server, then for
 * each listed code it requests detail records and shows them as pages of a ViewPager that it steps
 * through every eight seconds; a video list instead shows a single video page. Server replies
 * arrive through onRecv and are parsed into HomeRotaionInfo entries, and the Handler then
 * refreshes the adapter, runs form scripts and advances the page. The adapter, the pager, the
 * timer and the teardown all share the HomeRotaionInfo list, and each page owns a form opened by
 * createView and closed by closeView.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import axis.common.AxisEvents;
import axis.common.util.axString;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxUnderlinTextView;
import axis.form.define.AxisForm;
import axis.form.objects.axBox;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.screen.ScreenConstants;

public class HomeRotationView implements piAxisFormListener{

	private AxisFormInterface m_pFormInterface = null;
	private Context m_pContext = null;										// 컨텍스트
	private ViewGroup m_vgParentView = null;

	/**
	 * Created inside ItemViewPager's constructor, so it is set as a side effect of building
	 * m_ItemViewPager.
	 */
	private ItemViewPagerAdapter m_ItemViewPagerAdapter = null;
	private ItemViewPager m_ItemViewPager = null;
	/**
	 * Reflected handle to ViewPager's private mScroller field; it is used once to swap in
	 * FixedSpeedScroller.
	 */
	private Field mScroller = null;
	
	/**
	 * Bounds of the form's BOX1 object; they size the pager, the touch overlay and every page.
	 */
	private Rect m_rtRect = null;
	
	/**
	 * Pager page to show on the next rotation step; it keeps counting across codes because pages
	 * for each new code are appended after the old ones.
	 */
	private int m_nViewIndex = 0;
	private int m_nStartIndex = 0;
	/**
	 * -1 until the first detail reply arrives, which keeps setViewIndex from rotating before there
	 * is anything to show.
	 */
	private int m_nItemContentIndex = -1;
	private int m_nItemContentCount = -1;
	/**
	 * Index into m_arrTotalItemList of the code whose detail pages are being shown.
	 */
	private int m_nCurrentItemIndex = 0;
	
	/**
	 * Either CURRENT_LIST_TYPE_CODE or CURRENT_LIST_TYPE_VIDEO once a list has been received; it
	 * is empty before that, so neither the touch overlay nor setViewIndex acts.
	 */
	private String m_strListType = "";
	private String m_strThumeUrl = "";
	private String m_strVideoUrl = "";
	private String m_strVideoTitle = "";
	private String m_strVideoInfo = "";

	private final String		ROATATE_MAP_TRADE = "DT020101";
	private final String		ROATATE_MAP_TRADE_BEFORE = "DT020102";
	private final String		ROATATE_MAP_VIDEO = "DT020103";

	private final String		TR_PIDOCLST = "PIDOCLST";
	private final String		TR_PIDOCDSC = "PIDOCDSC";
	private final int       TRKEY_PIDOCLST = 0x00000030;
	private final int       TRKEY_PIDOCDSC = 0x00000031;
	
	/**
	 * Delay in milliseconds between rotation steps and before a video list is requested again.
	 */
	private final int		MSG_SEND_DELAY_TIME = 8000;

	private final int		MSG_REQUEST_TR_ITEM = 0x00000000;
	private final int		MSG_REQUEST_TR_DATA = 0x00000001;
	private final int		MSG_CHANGE_ROTATION_TYPE = 0x00000002;
	private final int		MSG_CHANGE_CODE = 0x00000003;
	private final int		MSG_SET_VIDEO_DATA = 0x00000004;
	private final int		MSG_SET_VIEW_INDEX = 0x00000005;
	private final int		MSG_ADAPTER_DATA_CHANGE = 0x00000006;
	private final int		MSG_DISPATCH_PIDOCLST = 0x00000007;
	
	private final String 	CURRENT_LIST_TYPE_CODE = "c";
	private final String 	CURRENT_LIST_TYPE_VIDEO = "v";

	//====================================================================================
	private ArrayList<HomeRotaionInfo> m_arrHomeRotaionInfo = null;
	/**
	 * Codes from the last list reply, in server order; each detail request sends one of them.
	 */
	private ArrayList<String> m_arrTotalItemList = null;
	
	private String m_strCode = "";

	/**
	 * The no-argument Handler runs on the looper of the thread that built this object, so every UI
	 * change is posted through it rather than made on the stream thread.
	 */
	private Handler m_pHandler = new Handler(){
		public void handleMessage(Message msg){
			// Once onRecvFREE has cleared m_pFormInterface, any message still queued is dropped
			// here.
			if(m_pFormInterface == null || m_pFormInterface.m_FormInterface == null) return;
			switch(msg.what){
				case MSG_REQUEST_TR_ITEM :{	// tr 요청	
					
					requestItemList();
					break;					
				}
				case MSG_REQUEST_TR_DATA :{
					requestItemData(m_nCurrentItemIndex);
					break;					
				}
				case MSG_CHANGE_ROTATION_TYPE :{
					m_pFormInterface.m_FormInterface.runScript("setRotationType", m_strListType);
					break;					
				}
				case MSG_CHANGE_CODE :{
					m_pFormInterface.m_FormInterface.runScript("setChangeCode", m_strCode);
					break;					
				}
				case MSG_SET_VIEW_INDEX :{
					setViewIndex();
					break;					
				}				
				case MSG_ADAPTER_DATA_CHANGE :{
					m_ItemViewPagerAdapter.notifyDataSetChanged();
					break;					
				}
				case MSG_DISPATCH_PIDOCLST :{
					dispatchItemList((byte[])msg.obj);
					break;					
				}							
			}
			
		}
	};	
	
	/**
	 * The order matters here: m_rtRect and m_arrHomeRotaionInfo must exist before ItemViewPager is
	 * built, because its constructor sizes itself from the rect and creates the adapter, whose
	 * getCount reads the list.
	 */
	public HomeRotationView(Context pContext, AxisFormInterface pFormInterface){
		m_pContext = pContext;
		m_pFormInterface = pFormInterface;
		
		// Registers this object as the receiver of form, stream, run-method and push callbacks;
		// they all arrive through onRecv.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		
		axBox rtBox = (axBox)m_pFormInterface.m_FormInterface.getObject("BOX1");
		m_rtRect = rtBox.getRect(false);
		
		m_arrHomeRotaionInfo = new ArrayList<HomeRotaionInfo>();
		
		// config view pager
		m_ItemViewPager = new ItemViewPager(m_pContext);

		// Transparent overlay of the same size, added above the pager, that handles taps for the
		// whole banner.
		FrameLayout bgLayout = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams clipParam = new FrameLayout.LayoutParams(m_rtRect.width(), m_rtRect.height(), Gravity.TOP | Gravity.LEFT);
		bgLayout.setLayoutParams(clipParam);
		bgLayout.setPadding(5, 5, 0, 0);
		bgLayout.setBackgroundColor(Color.TRANSPARENT);
		bgLayout.setOnTouchListener(new View.OnTouchListener(){
	
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int eventAction = event.getAction();
			            switch(eventAction)
						{
				            case MotionEvent.ACTION_DOWN :
				            {
				            	// A tap on a code banner records the current code in history and
				            	// switches to the current-price screen; a tap on a video banner
				            	// opens the landscape video player with the stored URLs.
				            	if(m_strListType.equals(CURRENT_LIST_TYPE_CODE)){
			            			MainActivity.getConfigure().getHistoryList().addHistory(m_strCode);
			            			MainActivity.getMainInterface().getListener().changeView(ScreenConstants.SI_SCREEN_INDEX_CURRENT);
				            	}else if(m_strListType.equals(CURRENT_LIST_TYPE_VIDEO)){
				            		MainActivity.getMainInterface().getListener().showLandViedoView(m_strVideoUrl, m_strThumeUrl, false, true);
				            	}
				            	break;
				            }
				                
						}
						// Returning false leaves ACTION_DOWN unconsumed, so this listener sees no
						// further events of the same gesture.
						return false;
					}

			});
		
		// The pager is added first and the overlay second, so the overlay sits on top and gets
		// touches first.
		m_vgParentView = (ViewGroup)m_pFormInterface.m_FormInterface.getFormView();	
		m_vgParentView.addView(m_ItemViewPager);
		m_vgParentView.addView(bgLayout);
		// end
		
		// 스크롤 스피드
		try {	
			if(mScroller == null){
				Interpolator sInterpolator = new AccelerateInterpolator();			
				// Replaces ViewPager's private scroller so that every page change animates over
				// FixedSpeedScroller's fixed duration. If the field is not found, the exception is
				// ignored and the default scroller stays.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
	            //create custom scroller
	            FixedSpeedScroller scroller = new FixedSpeedScroller(m_pContext, sInterpolator);
	            mScroller.set(m_ItemViewPager, scroller);
	        }
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
            e.printStackTrace();
        } 
		// end
	}

	/**
	 * Parses a detail reply for one code and appends one page per record. Layout: 12-byte code,
	 * 40-byte name, 4-byte count, then per record 1 type, 1 sign, 9 price, 9 rate, 64 contents and
	 * 3 signal bytes (87 in total). A count of 2 therefore needs 56 + 174 = 230 bytes.
	 */
	private void dispatchItemData(byte[] arrTmpBuff){
		
		if(arrTmpBuff == null || arrTmpBuff.length == 0) return;
		
		int nOffset = 0;
		m_strCode = axString.getSubByteToString(arrTmpBuff, nOffset, 12).trim(); nOffset += 12;
		String strName = axString.getSubByteToString(arrTmpBuff, nOffset, 40).trim(); nOffset += 40;
		// A count field that is not numeric after trimming makes parseInt throw
		// NumberFormatException, so no page is added.
		int nCount = Integer.parseInt(axString.getSubByteToString(arrTmpBuff, nOffset, 4).trim()); nOffset += 4;

		for(int i = 0; i < nCount; i++){
			HomeRotaionInfo info = new HomeRotaionInfo();
			info.m_strCode = m_strCode;
			info.m_strName = strName;
			
			// Type "0" picks the signal form, "1" the price form and "9" the video form. Any other
			// value leaves m_strFormName empty, and setContentData then fills the page as a video
			// page.
			String strType = axString.getSubByteToString(arrTmpBuff, nOffset, 1).trim(); nOffset += 1;
			if(strType != null && strType.trim().length() > 0){
				info.m_nType = Integer.parseInt(strType);
				
				if(strType.equals("0")){
					info.m_strFormName = ROATATE_MAP_TRADE_BEFORE;
				}else if(strType.equals("1")){
					info.m_strFormName = ROATATE_MAP_TRADE;
				}else if(strType.equals("9")){
					info.m_strFormName = ROATATE_MAP_VIDEO;
				}
			}
			
			info.m_strSign = axString.getSubByteToString(arrTmpBuff, nOffset, 1).trim(); nOffset += 1;
			info.m_strPrice = axString.getSubByteToString(arrTmpBuff, nOffset, 9).trim(); nOffset += 9;
			info.m_strProfitRate = axString.getSubByteToString(arrTmpBuff, nOffset, 9).trim(); nOffset += 9;		
			info.m_strContents = axString.getSubByteToString(arrTmpBuff, nOffset, 64).trim(); nOffset += 64;
			info.m_strSignal = axString.getSubByteToString(arrTmpBuff, nOffset, 3).trim(); nOffset += 3;

			m_arrHomeRotaionInfo.add(info);
		}
			
		// Restarts the per-code page counter for setViewIndex: the pages of this code are shown
		// before the next code is requested.
		m_nItemContentIndex = 0;
		m_nItemContentCount = nCount;
			
		// UI work is posted to the handler because this method runs directly on the thread that
		// delivered the stream.
		if(m_arrHomeRotaionInfo != null && m_arrHomeRotaionInfo.size() > 0){
			m_pHandler.sendEmptyMessage(MSG_CHANGE_CODE);
			m_pHandler.sendEmptyMessage(MSG_ADAPTER_DATA_CHANGE);
			m_pHandler.sendEmptyMessage(MSG_SET_VIEW_INDEX);
		}
	}
	
	/**
	 * Parses a list reply. Layout: 1-byte list type, then 128-byte thumbnail URL, 128-byte video
	 * URL, 128-byte title and 512-byte info, which is 897 bytes before any code data. The method
	 * returns early only for null input or buffers shorter than 26 bytes.
	 */
	private void dispatchItemList(byte[] arrTmpBuff){
		if(arrTmpBuff == null || arrTmpBuff.length < 26) return;
			int nOffset = 0;
			
			String strListType = axString.getSubByteToString(arrTmpBuff, nOffset, 1).trim(); nOffset += 1;

			m_strThumeUrl = axString.getSubByteToString(arrTmpBuff, nOffset, 128).trim(); nOffset += 128;
			m_strVideoUrl = axString.getSubByteToString(arrTmpBuff, nOffset, 128).trim(); nOffset += 128;
			m_strVideoTitle = axString.getSubByteToString(arrTmpBuff, nOffset, 128).trim(); nOffset += 128;
			m_strVideoInfo = axString.getSubByteToString(arrTmpBuff, nOffset, 512).trim(); nOffset += 512;
			
			// For a video list, the four video strings are also published as push data under fixed
			// keys.
			if(strListType.equals(CURRENT_LIST_TYPE_VIDEO)){
				MainActivity.getMainInterface().getListener().setPushData("ROTATION_VIDEO_THUME_URL", m_strThumeUrl);
				MainActivity.getMainInterface().getListener().setPushData("ROTATION_VIDEO_VIDEO_URL", m_strVideoUrl);
				MainActivity.getMainInterface().getListener().setPushData("ROTATION_VIDEO_VIDEO_TITLE", m_strVideoTitle);
				MainActivity.getMainInterface().getListener().setPushData("ROTATION_VIDEO_VIDEO_INFO", m_strVideoInfo);

			}else{
				// For a code list, a 4-byte count follows, then 12 bytes per code; blank codes are
				// skipped, so the stored list can be shorter than the count.
				int nCount = Integer.parseInt(axString.getSubByteToString(arrTmpBuff, nOffset, 4).trim()); nOffset += 4;
        
				if(m_arrTotalItemList == null){ 
					m_arrTotalItemList = new ArrayList<String>();
				}else{
					m_arrTotalItemList.clear();
				}
      
      for(int i = 0; i < nCount; i++){
      	String strItemCode = axString.getSubByteToString(arrTmpBuff, nOffset, 12).trim(); nOffset += 12;
      	if(strItemCode != null && strItemCode.length() > 0){
      		m_arrTotalItemList.add(strItemCode);
      	}else{
      		continue;
      	}
      }				
			}
			
			// A new list restarts the rotation from the first code and from pager page 0.
			m_nCurrentItemIndex = 0;
			m_nViewIndex = 0;
			
			if(m_arrHomeRotaionInfo == null){
				m_arrHomeRotaionInfo = new ArrayList<HomeRotaionInfo>();
			}else{
				// Stops any pending rotation step, then closes every open page form and empties
				// the pages so that the new list starts with a blank pager.
				m_pHandler.removeMessages(MSG_SET_VIEW_INDEX);
				
				int nCount = m_arrHomeRotaionInfo.size();
				for(int i = 0 ; i < nCount; i++){
					int nFormKey = m_arrHomeRotaionInfo.get(i).m_nFormKey;
					if(nFormKey > -1 && m_arrHomeRotaionInfo.get(i).m_pMapView != null){
						m_pFormInterface.m_FormInterface.closeView(nFormKey, (View)m_arrHomeRotaionInfo.get(i).m_pMapView);	
						m_arrHomeRotaionInfo.get(i).m_pMapView = null;
						m_arrHomeRotaionInfo.get(i).m_nFormKey = -1;
						m_arrHomeRotaionInfo.get(i).m_bIsDataSet = false;						
					}
				}
					
				m_arrHomeRotaionInfo.clear();
				m_ItemViewPagerAdapter.notifyDataSetChanged();
			}

			if(m_pHandler != null){
				// The form script is told about the list type only when it changes, for example
				// going from "c" to "v".
				if(!m_strListType.equals(strListType)){
					m_strListType = strListType;
					m_pHandler.sendEmptyMessage(MSG_CHANGE_ROTATION_TYPE);
				}
				// A code list starts by requesting details for the first code; a video list builds
				// its single page immediately.
				if(m_strListType.equals(CURRENT_LIST_TYPE_CODE))
					m_pHandler.sendEmptyMessage(MSG_REQUEST_TR_DATA);
				else if(m_strListType.equals(CURRENT_LIST_TYPE_VIDEO))
					setVideoData();
			}
			
	}
		
	/**
	 * Asks the form, through message 133, for a named object inside the form with this key. The
	 * form interface is expected to replace msg.obj in place during OnMessage; if msg.obj is still
	 * the name string, the instanceof check fails and the result is null.
	 */
	private Object getObject(String strObj, int nFormKey){
		Message msg = new Message();
		msg.what = 133;	// form object property request
		msg.obj = strObj;
		msg.arg1 = nFormKey;
		
		if(m_pFormInterface != null)
			m_pFormInterface.m_FormInterface.OnMessage(msg);
		
		if(msg.obj != null && msg.obj instanceof AxisForm){
			return msg.obj;
		}

		return null;			
	}
	
	//###########################################################################
	// listener receive process
	//###########################################################################
	@Override
	public void onRecv(int nID, Message msg){
		// IDs 1 to 5 correspond to stream replies, pushes, form events, run-method calls and the
		// form-free notice.
		switch(nID){
			case 3 :{
				onRecvFMEVENT(msg);				
				break;
			}
			
			case 1 :{
				onRecvSTREAM((byte[])msg.obj, msg.arg1, msg.arg2);
				break;
			}
			
			case 4 :{
				onRecvRUNMETHOD(msg);
				break;
			}
			
			case 2 :{
				onRecvPUSH(msg);
				break;
			}
			
			case 5 :{	// fm free notify			
				onRecvFREE(msg);
				break;
			}
		}			
	}
	
	private void onRecvFMEVENT(Message msg){
	}
	private void onRecvRUNMETHOD(Message msg){	// 자기 자신 스크립트 메소드 호출
		AxisEvents.evArgs obArgs = (AxisEvents.evArgs)msg.obj;
		
		// The form script triggers a list request by calling the method "requestItemList"; the
		// request itself goes through the handler.
		if(obArgs.m_obj[0].equals("requestItemList")){
			m_pHandler.sendEmptyMessage(MSG_REQUEST_TR_ITEM);
		}
	}

	private void onRecvPUSH(Message msg){
		AxisEvents.evArgs obArgs = (AxisEvents.evArgs)msg.obj;
	}

	/**
	 * nKey is the request key passed to requestTR, which is how the two reply kinds are told
	 * apart. List replies are posted to the handler, while detail replies are parsed on this
	 * thread.
	 */
	private void onRecvSTREAM(byte[] arrTmpBuff, int nLen, int nKey){
		
    Message msg = Message.obtain();
    
    switch(nKey)
    {
		case TRKEY_PIDOCLST:
      msg.what = MSG_DISPATCH_PIDOCLST;
    	msg.obj = arrTmpBuff;
    	m_pHandler.sendMessage(msg);
      break;
		case TRKEY_PIDOCDSC:
			dispatchItemData(arrTmpBuff);
      break;
      
    }
	}
	/**
	 * Teardown: it cancels pending UI steps, closes every page form, clears both lists, removes
	 * all views from the form and drops references. A list or detail request still queued is
	 * dropped by the null check in handleMessage.
	 */
	private void onRecvFREE(Message msg){
		m_pHandler.removeMessages(MSG_CHANGE_CODE);
		m_pHandler.removeMessages(MSG_ADAPTER_DATA_CHANGE);
		m_pHandler.removeMessages(MSG_SET_VIEW_INDEX);
		
		if(m_arrHomeRotaionInfo != null){
			for(int i = 0 ; i < m_arrHomeRotaionInfo.size(); i++){
				int nFormKey = m_arrHomeRotaionInfo.get(i).m_nFormKey;
				m_pFormInterface.m_FormInterface.closeView(nFormKey, (View)m_arrHomeRotaionInfo.get(i).m_pMapView);
			}
			m_arrHomeRotaionInfo.clear();
		}
		if(m_arrTotalItemList != null) m_arrTotalItemList.clear();
		// With the handler gone, later calls that post messages cannot be scheduled.
		m_pHandler = null;
		
		m_vgParentView.removeAllViews();
		
		m_pContext = null;	
		mScroller = null;
		m_ItemViewPager = null;
		m_ItemViewPagerAdapter = null;
		m_pFormInterface = null;
	}
			
	//###########################################################################
	// tr data process
	//###########################################################################
	
	private void requestItemData(int index){
		// Sends the code at index, padded to 12 characters, as the detail request; index must be
		// within m_arrTotalItemList.
		requestTR(TRKEY_PIDOCDSC, TR_PIDOCDSC,
			new StringBuffer()
			.append(
				ObjectUtils.convertStringToNString(m_arrTotalItemList.get(index), 12, true)
				)
			.toString().getBytes(), 0);
	}
	
	private void requestItemList(){
		// The list request body is the single character "1".
		requestTR(TRKEY_PIDOCLST, TR_PIDOCLST,
			new StringBuffer()
			.append(ObjectUtils.convertStringToNString("1", 1, true))
			.toString().getBytes(), 0);
	}
	
	//###########################################################################
	// request tr
	//###########################################################################
	
	private void requestTR(int nKey, String strTr, byte[] arrTmpBuff, int nKind){
		// Builds the stream request (message 134): slot 1 holds the reply key, slot 2 the TR name,
		// slot 3 the body, slot 4 its length and slot 5 the kind. Slot 0 is left null.
		if(m_pFormInterface == null) return;

		Message msg = new Message();
		msg.what = 134;	// stream request
		
		AxisEvents.evArgs obArgs = new AxisEvents.evArgs();
		obArgs.m_countObj = 6;
		obArgs.m_obj = new Object[obArgs.m_countObj];
		obArgs.m_obj[1] = nKey;
		obArgs.m_obj[2] = strTr;
		obArgs.m_obj[3] = arrTmpBuff;
		obArgs.m_obj[4] = arrTmpBuff.length;
		obArgs.m_obj[5] = nKind;
		
		msg.obj = obArgs;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}
	
	//###########################################################################
	// ViewPager Adapter
	//###########################################################################
	
	public class ItemViewPagerAdapter extends PagerAdapter {

		private ItemViewPagerAdapter(){
		}

		@Override
		public int getCount() {
			// One page per HomeRotaionInfo entry, so the page count follows the shared list after
			// each notifyDataSetChanged.
			return m_arrHomeRotaionInfo.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		/**
		 * -2 is PagerAdapter.POSITION_NONE, so the ViewPager discards and rebuilds every page
		 * whenever notifyDataSetChanged is called.
		 */
		@Override
		public int getItemPosition(Object object) {
			// always recreate pages on data change
			return -2;  
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {			
			MapAttatchedView mapView;
			// The page view and its form are created lazily: createView registers the view and
			// returns the form key, and initMapView then attaches the form chosen by the record's
			// type.
			if(m_arrHomeRotaionInfo.get(position).m_pMapView == null){
				String strForm = m_arrHomeRotaionInfo.get(position).m_strFormName;				
				mapView = new MapAttatchedView(m_pContext, m_rtRect);	
	 			m_arrHomeRotaionInfo.get(position).m_nFormKey = m_pFormInterface.m_FormInterface.createView(m_rtRect, (View)mapView.getView());
				mapView.initMapView(position, strForm, m_arrHomeRotaionInfo.get(position).m_nFormKey);
				m_arrHomeRotaionInfo.get(position).m_pMapView = mapView;				
			}
  		// A view kept from an earlier instantiate is reused as long as destroyItem has not closed
  		// it.
  		mapView = m_arrHomeRotaionInfo.get(position).m_pMapView;
			((ViewPager) container).addView(mapView);
			
			// Fields are filled only once per opened form; destroyItem clears the flag so that a
			// recreated form is filled again.
			if(m_arrHomeRotaionInfo.get(position) != null && !m_arrHomeRotaionInfo.get(position).m_bIsDataSet){
				setContentData(position);
				m_arrHomeRotaionInfo.get(position).m_bIsDataSet = true;
			}
			return mapView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Closes the forms of every page from index 0 through position, not only the destroyed
			// one. It resets their key and flag so that instantiateItem builds them again if they
			// come back.
			if(m_arrHomeRotaionInfo != null && m_arrHomeRotaionInfo.size() > position){
				for(int i = 0; i <= position; i++){
					if(m_arrHomeRotaionInfo.get(i).m_pMapView != null){
						m_pFormInterface.m_FormInterface.closeView(m_arrHomeRotaionInfo.get(i).m_nFormKey, (View)m_arrHomeRotaionInfo.get(i).m_pMapView);
						m_arrHomeRotaionInfo.get(i).m_pMapView = null;
						m_arrHomeRotaionInfo.get(i).m_nFormKey = -1;
						m_arrHomeRotaionInfo.get(i).m_bIsDataSet = false;
					}					
				}
			}
			
			((ViewPager) container).removeView((View) object);
		}
	}
	
	public class ItemViewPager extends ViewPager{

		/**
		 * bScrollEnable is false, so onInterceptTouchEvent never steals touches and pages move
		 * only through setCurrentItem.
		 */
		private boolean bScrollEnable = false;

		public ItemViewPager(Context context) {
			super(context);
			m_pContext = context;
			init();
		}

		private void init(){
			createViewPager();
		}

		private void createViewPager(){
			FrameLayout.LayoutParams clipParam = new FrameLayout.LayoutParams(m_rtRect.width(), m_rtRect.height(), Gravity.TOP | Gravity.LEFT);
			setLayoutParams(clipParam);
			setPadding(5, 5, 0, 0);

			// Assigns the outer adapter field before setAdapter, so the outer class can call
			// notifyDataSetChanged on it.
			m_ItemViewPagerAdapter = new ItemViewPagerAdapter();
			setAdapter(m_ItemViewPagerAdapter);
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent arg0) {
			if(bScrollEnable){	// 페이지 이동 가능 상태
				return super.onInterceptTouchEvent(arg0);
			}else{
				return false;
			}			
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent arg0) {
			return super.onTouchEvent(arg0);
		}
	}
	
	//###########################################################################
	// 실제 data 셋팅
	//###########################################################################
	private void setVideoData(){
		// A video list always yields exactly one page, appended to the list that dispatchItemList
		// has just emptied.
		HomeRotaionInfo pHomeRotaionInfo = new HomeRotaionInfo();
		pHomeRotaionInfo.m_strFormName = ROATATE_MAP_VIDEO;
		pHomeRotaionInfo.m_strVideoTitle = m_strVideoTitle;
		pHomeRotaionInfo.m_strVideoInfo = m_strVideoInfo;
		pHomeRotaionInfo.m_strVideoUrl = m_strVideoUrl;
		pHomeRotaionInfo.m_strThumeUrl = m_strThumeUrl;
		
		m_arrHomeRotaionInfo.add(pHomeRotaionInfo);
		
		m_pHandler.sendEmptyMessage(MSG_ADAPTER_DATA_CHANGE);
		m_pHandler.sendEmptyMessage(MSG_SET_VIEW_INDEX);
	}
	
	/**
	 * Fills one page's form objects according to its form name; objects the form does not have
	 * come back null and are skipped.
	 */
	private void setContentData(int position){
		String strFormName = m_arrHomeRotaionInfo.get(position).m_strFormName;
		if(strFormName.equals(ROATATE_MAP_TRADE_BEFORE)){	// signal
			int nFormKey = m_arrHomeRotaionInfo.get(position).m_nFormKey;
			// The signal field is parsed as a double and truncated; a blank field makes
			// parseDouble throw.
			int nSignal = (int)Double.parseDouble(m_arrHomeRotaionInfo.get(position).m_strSignal);
			String strName = m_arrHomeRotaionInfo.get(position).m_strName;
			String strCotents = m_arrHomeRotaionInfo.get(position).m_strContents;
			
			// Integer division runs before ceil, so a signal of 73 becomes 7 and selects
			// img_strength7.png; any value from 0 to 9 gives 0.
			nSignal = (int)Math.round(Math.ceil(nSignal / 10));
			
			AxUnderlinTextView pLuName = (AxUnderlinTextView)getObject("ctName", nFormKey);
			axOutput pOpState = (axOutput)getObject("opState", nFormKey);
			axLabel pLbSignal = (axLabel)getObject("lbSignal", nFormKey);
						
			if(pLuName != null) pLuName.lu_setText(strName);
			if(pOpState != null) pOpState.setData(strCotents, false);
			if(pLbSignal != null) pLbSignal.lu_setimage("img_strength"+nSignal+".png");
		}else if(strFormName.equals(ROATATE_MAP_TRADE)){	// price
			int nFormKey = m_arrHomeRotaionInfo.get(position).m_nFormKey;
			String strName = m_arrHomeRotaionInfo.get(position).m_strName;
			String strCotents = m_arrHomeRotaionInfo.get(position).m_strContents;
			String strPrice = m_arrHomeRotaionInfo.get(position).m_strPrice;
			String strSignal = m_arrHomeRotaionInfo.get(position).m_strProfitRate;
			String strSign = m_arrHomeRotaionInfo.get(position).m_strSign;

			AxUnderlinTextView pLuName = (AxUnderlinTextView)getObject("ctName", nFormKey);
			axOutput pOpState = (axOutput)getObject("opState", nFormKey);
			axOutput pOpPrice = (axOutput)getObject("opPrice", nFormKey);
			axOutput pOpProFitRate = (axOutput)getObject("opRate", nFormKey);
			axLabel pLbSignalSign = (axLabel)getObject("lbSignalSign", nFormKey);
						
			if(pOpState != null) pOpState.setData(strCotents, false);
			if(pOpPrice != null) pOpPrice.setData(strPrice, false);
			if(pOpProFitRate != null) pOpProFitRate.setData(strSignal, false);
			if(pLuName != null) pLuName.lu_setText(strName);
			
			// A blank sign leaves the arrow unset. Sign codes 1 and 2 select up arrows and 4 and 5
			// down arrows; any other code sets no image.
			if(strSign.trim().equals("")){
				return;
			}else{
				int nSign = Integer.parseInt(strSign);
				String strIamge = "";
				if(nSign == 1){	// 상승
					strIamge = "icon_arrow_up.png";
				}else if(nSign == 2){
					strIamge = "icon_arrow_up1.png";
				}else if(nSign == 4){
					strIamge = "icon_arrow_dn.png";
				}else if(nSign == 5){
					strIamge = "icon_arrow_dn1.png";
				}
				
				if(!strIamge.equals("") && pLbSignalSign != null) pLbSignalSign.lu_setimage(strIamge);
				
			}
		}else{
			// This branch covers the video form and any record whose type was not 0, 1 or 9.
			int nFormKey = m_arrHomeRotaionInfo.get(position).m_nFormKey;
			String strName = m_arrHomeRotaionInfo.get(position).m_strVideoTitle;
			String strCotents = m_arrHomeRotaionInfo.get(position).m_strVideoInfo;

			AxUnderlinTextView pLuName = (AxUnderlinTextView)getObject("ctName", nFormKey);
			axLabel pLbInfo = (axLabel)getObject("lbInfo", nFormKey);
						
			if(strName != null && pLuName != null) pLuName.lu_setText(strName);
			if(pLbInfo != null) pLbInfo.lu_settext(strCotents);
		}
	}
	
	//###########################################################################
	// view pager setting process
	//###########################################################################
	private void setViewIndex(){
		// One rotation step. For a code list it shows m_nViewIndex and schedules the next step
		// until this code's pages are used up, then requests the next code or a new list. With two
		// pages, steps show views 0, 1 and 2 while the content index rises 0, 1, 2; at 2 it moves
		// to the next code, whose pages are appended starting at index 2.
		if(m_ItemViewPager == null) return;
		if(m_strListType.equals(CURRENT_LIST_TYPE_CODE)){
			// Skips rotation until a detail reply has set the counters.
			if(m_nViewIndex == -1 || m_nItemContentIndex == -1 || m_nItemContentCount == -1) return;
			m_ItemViewPager.setCurrentItem(m_nViewIndex, true);	
			// Once all of this code's pages have been shown, the counter resets to m_nStartIndex
			// and the next code is taken.
			if(m_nItemContentIndex >= m_nItemContentCount){
				m_nItemContentIndex = m_nStartIndex;
				m_nCurrentItemIndex++;
				
				// After the last code the whole list is requested again, which restarts the
				// rotation from index 0.
				if(m_nCurrentItemIndex >= m_arrTotalItemList.size()){	// 목록 끝이면 tr 다시 요청
					m_pHandler.sendEmptyMessage(MSG_REQUEST_TR_ITEM);
				}else{
					if(m_pHandler != null) m_pHandler.sendEmptyMessage(MSG_REQUEST_TR_DATA);
				}
			}else{	// next page of this code
				if(m_pHandler != null){
					m_nViewIndex++;
					m_nItemContentIndex++;
					m_pHandler.sendEmptyMessageDelayed(MSG_SET_VIEW_INDEX, MSG_SEND_DELAY_TIME);
				}
			}
		}else if(m_strListType.equals(CURRENT_LIST_TYPE_VIDEO)){
			// A video list stays on its single page and asks for a new list after the delay, so
			// the banner checks the server's list type again every eight seconds.
			m_ItemViewPager.setCurrentItem(0, true);	
			m_pHandler.sendEmptyMessageDelayed(MSG_REQUEST_TR_ITEM, MSG_SEND_DELAY_TIME);
		}
	}
	/**
	 * Container view for one page; the form for its key draws into it.
	 */
	private class MapAttatchedView extends FrameLayout{		

		public MapAttatchedView(Context context, Rect rt) {
			super(context);
			setBackgroundColor(Color.TRANSPARENT);	
		}
		
		public MapAttatchedView getView(){
			return this;
		}
	
		public void initMapView(int position, String strForm, int nFormKey){
			// The size is widened by the rect's top and left offsets, which are also applied as
			// margins. For a rect at left 10, top 20, 300×100, this gives 320×110 at margins 20
			// and 10.
			FrameLayout.LayoutParams clipParam = new FrameLayout.LayoutParams(m_rtRect.width()+m_rtRect.top, m_rtRect.height()+m_rtRect.left, Gravity.TOP | Gravity.LEFT);
			clipParam.topMargin = m_rtRect.top;
			clipParam.leftMargin = m_rtRect.left;
			this.setLayoutParams(clipParam);
			
			m_pFormInterface.m_FormInterface.attachForm(nFormKey, strForm);
		}
	}

	/**
	 * Scroller that forces every scroll to take mDuration milliseconds, whatever duration the
	 * ViewPager passes in.
	 */
	public class FixedSpeedScroller extends Scroller {

	    private int mDuration = 750 ;

	    public FixedSpeedScroller(Context context) {
	        super(context);
	    }

	    public FixedSpeedScroller(Context context, Interpolator interpolator) {
	        super(context, interpolator);
	    }

	    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
	        super(context, interpolator, flywheel);
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	        // Ignore received duration, use fixed one instead
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy) {
	        // Ignore received duration, use fixed one instead
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }
	}	
	
	/**
	 * State for one pager page: the parsed record data, the form name chosen from its type, and
	 * its open form.
	 */
	public class HomeRotaionInfo{
		public String m_strCode = "";
		public String m_strName = "";
		public String m_strSign = "";
		public String m_strPrice = "";
		public String m_strProfitRate = "";
		public String m_strContents = "";
		public String m_strSignal = "";
		public String m_strVideoTitle = "";
		public String m_strVideoUrl = "";
		public String m_strThumeUrl = "";
		public String m_strVideoInfo = "";
		public String m_strFormName = "";
		public boolean m_bIsDataSet = false;

		/**
		 * -1 means no form is open for this page; m_pMapView and m_bIsDataSet are reset together
		 * with it.
		 */
		public int m_nFormKey = -1;
		public MapAttatchedView m_pMapView = null;
		public int m_nType = -1;
		public int m_nIndex = -1;
	}

}
