/*
 * Shows a row of child forms as swipeable pages and relays events between them and the host form.
 * The constructor parses the layout data into one ItemInfo and one MapLoadView per page. It then
 * posts a handler message, so lu_initView runs after construction. lu_initView creates each child
 * form, records its key, builds the optional thumbnail strip and the ViewPager, and collects named
 * real-time controls from the children. Taps, page and scroll changes and method calls leave
 * through OnObjectEvent as numbered messages, and sendKeyTrigger addresses a child by its form
 * key.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.util.ArrayList;

public class AxFlipView extends AxisForm		 
{
	/**
	 * Handler what codes. The constructor posts CREATE_VIEW; CREATE_MAP builds the navigation,
	 * page forms and pager without clearing the sub view first.
	 */
	private static final int		HANDLER_KEY_CREATE_VIEW 		= 1;						// i) 객체 생성 
	private static final int		HANDLER_KEY_CREATE_MAP 			= 2;						// i) 레이아웃 객체 생성

	private static final int    	SCROLL_END  					= 0;
	private static final int    	SCROLL_START 					= 1;
	
	private static final int    	SCROLL_CHANGE 					= 2;
	private static final int    	TOUCH_EVENT_TIME 				= 100;
	
	private static final String		PROP_SCROLLSTART_METHOD			= "ScrollStartMethod";
	private static final String		PROP_SCROLLEND_METHOD			= "ScrollEndMethod";
	private static final String		PROP_RUN_METHOD					= "RunMethodName";
	private static final String		PROP_MAPNAMES					= "MapNames";
	private static final String		PROP_CURRENTVIEW				= "CurrentView";
	private static final String		PROP_FLIKING_IMAGE				= "FlikingImage";
	
	/**
	 * Page selected when the pager is built, parsed from CurrentView. Scroll start and end
	 * triggers also go to the form at this index, not to the visible page.
	 */
	private int START_INDEX 			= 0;			// 시작 인덱스
	private Rect					m_Rect 					= null;								// i) 렉트
	private foLayoutProperties      m_Prop              	= null;                   			// i) 글로벌프로퍼티 
	private Context                 m_Context          		= null;                   		 	// i) 컨텍스트
	private SubView             	m_pSubView         		= null;                     		// i) 서브뷰 
	
	private AxNavigationView		m_pNavigationView		= null;	
	
	private CustomViewPager			m_pPager				= null;								// i) 뷰페이저
	/**
	 * Index-paired with m_arrMapLoadView: entry i names the form shown on page i and holds its key
	 * once created, -1 before that.
	 */
	private ArrayList<ItemInfo>		m_arrItemInfo			= null;								// i) 맵명을 가진 벡터
	private ArrayList<MapLoadView>	m_arrMapLoadView		= null;								// i) 맵 벡터
	
	private String					m_strScrollStart		= "";								// 스크롤 시작 메소드 명
	private String					m_strScrollEnd			= "";								// 스크롤 끝 메소드 명
	
	private int						m_nCurrViewNumber		= 0;								// 현재 뷰 넘버
	
	/**
	 * Set by every pager scroll callback and cleared by lu_initView and around programmatic moves;
	 * onPageSelected emits the delayed change event only while it is true.
	 */
	private boolean					m_bScroll				= false;					    	// 스크롤시작한 것인지 체크 
	
	/**
	 * Set on touch down and cleared once the pager reports scrolling, so a drag never counts as a
	 * tap.
	 */
	private boolean					m_bClick				= false;							// 클릭 했는지 체크 (MOVE를 막음)
	private boolean					m_bHidden				= false;							// 화면에 나와있는 여부 체크 
	
	private Handler             	m_pHandler    			= null;                   			// i) 핸들러
	
	// 플리킹 이미지 펫스명
	private String					m_strFlikingImage		= null;
	
	
	// rts dominoview 대응 추가
	private ArrayList<String>		m_arrRtsCtrlName 		= new ArrayList<String>();
	/**
	 * Forms found by name in the child pages. This list is rebuilt only in createViewPager, so a
	 * later lu_setRtsCtrl takes effect at the next lu_initView.
	 */
	private ArrayList<AxisForm>		m_arrRtsCtrl 			= new ArrayList<AxisForm>();
	
	// i) 생성자
	// p) context  : 컨텍스트
	//    prop     : 글로벌프로퍼티
	//    rect     : 렉트
	public AxFlipView(Context context, foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		
		m_Rect 		= rect;
		m_Prop  	= prop;
		m_Context   = context;
		
		m_strScrollStart	= "";
		m_strScrollEnd		= "";
		
		// initialize must run first, because initializeSubView fills the lists it creates.
		initialize();
		initializeSubView();
	}
	
	// i) 클릭 이벤트 삽입
	// p) {NONE}
	// r) {VOID}
	private void clickEvent()
	{
		// Reports a tap to the host with code 101.
		Message message = new Message();
		message.what = 101;
		OnObjectEvent(message, this);
	}
	
	// i) 생성 이벤트 삽입
	// p) {NONE}
	// r) {VOID}
	private void createEvent()
	{
		// Code 132 tells the host that the pages have been built.
		Message message = new Message();
		message.what = 132;

		OnObjectEvent(message,this);
	}
	
	// i) view navicaion 생성 
	// p) {NONE}
	// r) {VOID}
	private void createViewNavigation()
	{
		if( m_pSubView == null )
			return;
		
		// No strip is built without a sub view or a FlikingImage value.
		if( m_strFlikingImage == null || m_strFlikingImage.length() < 1 )
			return;
		
		// The strip takes the bottom 15 layout units of the view's rect; createViewPager shortens
		// the pager by the same converted height so the two do not overlap.
		Rect rect = new Rect(m_Rect);
		int nHeight = (int) AxisLayout.sharedLayout().convertToHeight(15.0f);
		
		rect.top = m_Rect.bottom - nHeight;
		rect.bottom = m_Rect.bottom;
		
		foLayoutProperties prop = new foLayoutProperties();
		prop.m_length = 0;
		prop.m_fontName = "";
		prop.m_rect = rect;
		prop.m_name = "ctFlip";
		
		// FlikingImage must hold at least two comma-separated image names. For example
		// "a.png,b.png" with three pages gives ThumbImage=a.png,b.png:ThumbGap=10:Count=3:Pos=0.
		String[] strImg = m_strFlikingImage.split(",");
		
		final int THUMBGAP = 10;
		
		prop.m_data = String.format("ThumbImage=%s,%s:ThumbGap=%d:Count=%d:Pos=%d", strImg[0], strImg[1], THUMBGAP, m_arrMapLoadView.size(), 0);
		
		m_pNavigationView = new AxNavigationView(m_Context, prop, rect);
		
		m_pSubView.addView( m_pNavigationView.getView() );
	}
	
	// i) 뷰페이저  생성
	// p) {NONE}
	// r) {VOID}	
	private void createViewPager()
	{
		if(m_Context == null)
			return;
			
		m_pPager = new CustomViewPager(m_Context);
		m_pPager.setBackgroundColor(Color.TRANSPARENT);
		
		int nHeight = m_Rect.height();
		
		// For example, with a 400 px rect and 15 units converting to 30 px, the pager gets 370 px.
		if( m_strFlikingImage != null && m_strFlikingImage.length() > 0 )
		{
			int nOffset = (int) AxisLayout.sharedLayout().convertToHeight(15.0f);
			
			nHeight -= nOffset;
		}
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), nHeight , Gravity.LEFT|Gravity.TOP);
		m_pPager.setLayoutParams(params);

		// The adapter serves the prebuilt MapLoadViews, so child forms live as long as the lists,
		// not only while their page is attached.
		m_pPager.setAdapter(new PagerAdapterClass(m_Context.getApplicationContext()));
		m_pPager.setOnPageChangeListener(new OnPageChangeListener() 
		{

			public void onPageSelected(int pos) 
			{
				// Tracked here so that getCurrentViewKey and lu_getViewNumber follow swipes.
				m_nCurrViewNumber = pos;
				
				if( m_pSubView != null )
					m_pSubView.invalidate();
				
				if(m_pNavigationView != null)
					m_pNavigationView.lu_setSelect(m_nCurrViewNumber);
				
				// The message's what stays 0 and matches neither handler case; after 200 ms the
				// handler sees arg1 9 and calls changeEvent.
				if(m_pHandler != null && m_bScroll == true)
				{
					Message msg = m_pHandler.obtainMessage();
					msg.arg1 = 9;
					m_pHandler.sendMessageDelayed(msg, 200); // 변경 이벤트 지연 전송
				}
				
			} 
			
			// Any scroll movement cancels a pending tap.
			public void onPageScrolled(int pos, float ar, int xx) 
			{
				m_bClick	= false;
				m_bScroll	= true;
			}
			public void onPageScrollStateChanged(int num) 
			{
				// 스크롤 이 시작된건지, 끝난건지 확인
				// 스크롤 체크 
				m_bScroll = true;

				// ViewPager scroll states: 1 (dragging) sends the scroll-start trigger, 0 (idle)
				// the scroll-end trigger, and 2 (settling) sends nothing.
				if(num==1)
					scrollStartMethod(true,"1");
				else if(num==0)
					scrollStartMethod(false,"0");
					
			}
			
		});
		
		// The listener is attached before this jump. lu_initView has already cleared m_bScroll, so
		// selecting the first page emits no change event.
		m_pPager.setCurrentItem(START_INDEX, false);
		
		// Added after the navigation strip, so the pager lies above it in the FrameLayout; being
		// shorter, it leaves the strip visible.
		m_pSubView.addView( m_pPager );
		
		// The lookup needs the child forms to exist, so this runs after every
		// MapLoadView.setProperties.
		m_arrRtsCtrl.clear();
		for( int i = 0; i < m_arrMapLoadView.size(); i++ )
		{
			findRtsCtrl( m_arrMapLoadView.get(i) );
		}
	}
	
	// 하위폼의 dominoview를 검색  rts control 하기 위해
	private void findRtsCtrl( MapLoadView loadview )
	{
		if( loadview == null )
			return;
		
		for( int i = 0; i < m_arrRtsCtrlName.size(); i++ )
		{
			// Looks up each registered name inside the child form whose key this page holds. Names
			// not found are skipped, and a name found in several pages adds several controls.
			AxisForm form = getObjectForm( (AxisForm) this, m_arrItemInfo.get(loadview.getIndex() ).m_nFormKey, m_arrRtsCtrlName.get(i));
			
			if( form != null)
				m_arrRtsCtrl.add( form );
		}
	}
	
	// i) 객체변수 초기화
	// p) {NONE}
	// r) {VOID}
	public void free()
	{
		// Pairs item i with map view i and closes every page, including those whose key is still
		// -1.
		int i = 0;
		
		if(m_arrItemInfo != null && m_arrMapLoadView != null )
		{
			for(i = 0; i < m_arrItemInfo.size(); i++)
			{
				closeView( m_arrItemInfo.get(i).m_nFormKey, m_arrMapLoadView.get(i) );
			}
		}
		
		// Other methods use these fields without null checks, so free must be the last call.
		m_Rect                = null;
		m_Prop                = null;
		m_Context             = null;                 
	   	
		m_pSubView            = null;
		m_pNavigationView	  = null;
		m_pPager			  = null;
		
		if(m_arrItemInfo != null )
		{
			m_arrItemInfo.clear();
			m_arrItemInfo = null;
		}

		if(m_arrMapLoadView != null )
		{
			m_arrMapLoadView.clear();
			m_arrMapLoadView = null;
		}
		
		m_pHandler            = null;                 	
		
		if( m_arrRtsCtrlName != null )
		{
			m_arrRtsCtrlName.clear();
			m_arrRtsCtrlName = null;
		}
		
		if( m_arrRtsCtrl != null )
		{
			m_arrRtsCtrl.clear();
			m_arrRtsCtrl = null;
		}
	}
	
	// i) 현재 번호에서 해당 폼 키 가져오기
	// p) {NONE}
	// r) {NONE}
	public int   getCurrentViewKey()
	{
		// Returns -1 if the visible page's form has not been created yet.
		return m_arrItemInfo.get(m_nCurrViewNumber).m_nFormKey;
	}
	
	/**
	 * Asks the form's event handler (code 133, key in arg1, name in obj) to replace obj with the
	 * matching AxisForm. If obj is left as the name string, the result is null.
	 */
	public AxisForm getObjectForm( AxisForm form, int key, String objectname )
	{
		Message message = new Message();
		message.what = 133;
		message.obj = objectname;
		message.arg1 = key;
		
		form.OnObjectEvent( message, form );
		
		if( message.obj instanceof AxisForm )
		{
			return (AxisForm) message.obj;
		}
		
		return null;
	}
	
	// i) 렉트 얻기 
	// p) bReal : REAL 여부
	// r) {NONE}
	public Rect getRect(boolean bReal)                              
	{
		// bReal is ignored; the constructor rect is returned either way.
		return m_Rect;
	}
	
	// i) 뷰 얻기
	// p) {NONE}
	// r) {NONE}
	public View getView()
	{
		return m_pSubView;
	}
	
	// i) 현재 뷰 번호 얻기
	// p) {NONE}
	// r) {NONE}
	public int    lu_getViewNumber()
	{
		return m_nCurrViewNumber;
	}
	
	// i) 뷰 초기화
	// p) {NONE}
	// r) {VOID}
	public void    lu_initView()
	{
		// Rebuilds all pages: it closes the existing child forms, makes fresh MapLoadViews from
		// m_arrItemInfo, has each one create its form, and builds a new pager. It can be called
		// again to reload the pages.
		if(m_arrItemInfo == null)
			return ;

		// Removes the old strip and pager before new ones are added.
		if( m_pSubView != null )
			m_pSubView.removeAllViews();
		
		// 네비게이션 생성
		createViewNavigation();
		
		int nIdx = 0;
		m_bScroll = false;
		
		// 각 객체의 닫는 fkey 호출  
		if(m_arrItemInfo != null && m_arrMapLoadView != null)
		{
			for( nIdx = 0; nIdx < m_arrItemInfo.size(); nIdx++)
			{
				// Keys of 0 or below, including -1 for a form never created, are not closed.
				if( m_arrItemInfo.get(nIdx).m_nFormKey > 0) 
					closeView( m_arrItemInfo.get(nIdx).m_nFormKey, m_arrMapLoadView.get(nIdx) );
			}
		}

		// 모든 뷰 제거
		if( m_arrMapLoadView != null)
			m_arrMapLoadView.clear();
		
		if( m_pPager != null )
			m_pPager.removeAllViews();
		
		// 백터 생성
		if(m_arrItemInfo != null && m_arrMapLoadView != null)
		{
			for( nIdx = 0; nIdx < m_arrItemInfo.size(); nIdx++)
			{
				MapLoadView maploadview = new MapLoadView(m_Context, m_Rect, nIdx);
				m_arrMapLoadView.add( maploadview );
			}
		}
		
		if( m_arrMapLoadView != null )
		{
			for( nIdx = 0; nIdx < m_arrMapLoadView.size(); nIdx++)
			{
				// Creates the form for page nIdx and stores its key in m_arrItemInfo.
				m_arrMapLoadView.get(nIdx).setProperties( nIdx );
			}
		}
		
		createViewPager();
	}
	
	// i) 뷰  이동 
	// p) viewNumber : 뷰 번호
	// r) {VOID}
	public void lu_moveCurrentView(int viewNumber)
	{
		// m_bScroll is cleared for the jump, so onPageSelected, fired by setCurrentItem, sends no
		// change event; it is set again afterwards so later swipes do send one.
		m_nCurrViewNumber = viewNumber;
		m_bScroll	= false;
		m_pPager.setCurrentItem( m_nCurrViewNumber, false ); // 뷰 페이저 현재 넘버 옮기기
		m_bScroll	= true;
	}
	
	// i) 모든 뷰의 리프레쉬
	// p) {none}
	// r) {VOID}
	public void lu_onSubRefresh()
	{
		// Blocks the calling thread for 100 ms after each trigger, so three pages take about 300
		// ms.
		for( int i = 0; i < m_arrItemInfo.size(); i++)
		{
			sendKeyTrigger( m_arrItemInfo.get(i).m_nFormKey, "refresh", "" );
			
			// 각 리프레쉬 사이에 잠시 대기
			try 
			{
				Thread.sleep(100);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	// i) 메소드 실행
	// p) viewIndex : 뷰 인덱스 (-1 이면 전체)
	// r) {VOID}
	public void lu_runMethod(int viewIndex)
	{
		// -1 triggers every page's configured method with empty data; any other value must be a
		// valid page index.
		if( viewIndex  == -1 )
		{
			for( int i = 0; i < m_arrItemInfo.size(); i++ )
			{
				sendKeyTrigger( m_arrItemInfo.get(i).m_nFormKey, m_arrItemInfo.get(i).m_strMethodName, "" );
			}
		}
		else
		{
			sendKeyTrigger( m_arrItemInfo.get(viewIndex).m_nFormKey, m_arrItemInfo.get(viewIndex).m_strMethodName, "" );
		}
	}
	
	// 하위에 들어 있는 Rts 컨트롤 등록
	public void lu_setRtsCtrl( String ctrlStr )
	{
		// Names are split on commas but not trimmed one by one, so "a, b" registers "a" and " b".
		// Empty or blank input leaves the list empty.
		m_arrRtsCtrlName.clear();
		
		if( ctrlStr == null || ctrlStr.trim().length() < 1 )
			return;
		
		String[] arr = ctrlStr.trim().split(",");
				
		if( arr != null )
		{
			for( int i=0; i < arr.length; i++ )
			{
				m_arrRtsCtrlName.add( arr[i] );
			}
		}

	}
	
	//---------------------------------------------
	// RTS 이벤트
	//---------------------------------------------
	public void pushData( String data )
	{
		// Fans each push out to every collected control, in lookup order; with none collected the
		// data goes nowhere.
		for(int i=0; i < m_arrRtsCtrl.size(); i++ )
		{
			m_arrRtsCtrl.get(i).pushData( data );
		}
	}
	
	public void pushItemData(String data, int rownum, int colnum)
	{
		for(int i=0; i < m_arrRtsCtrl.size(); i++ )
		{
			m_arrRtsCtrl.get(i).pushItemData( data, rownum, colnum );
		}
	}
	
	public void pushObject(String clsid, ArrayList<AxisPush> arrPushData, AxisPush pushData)
	{
		for(int i=0; i < m_arrRtsCtrl.size(); i++ )
		{
			m_arrRtsCtrl.get(i).pushObject( clsid, arrPushData, pushData );
		}
	}
	
	// i) 호출
	// p) index		: 호출하고자 하는 객체의 인덱스
	//    method	: 호출하고자 하는 함수명
	//    data		: 호출에 같이 넘겨야 하는 데이터
	// r) {VOID}
	public void runMethod(int index, String method, String data)
	{
		// An index at or past the page count is ignored. Unlike runMethodAndObject, the caller
		// supplies the method name.
		if( index < m_arrItemInfo.size())
		{
			sendKeyTrigger( m_arrItemInfo.get(index).m_nFormKey, method, data );
		}
	}
	
	// i) 호출
	// p) index : 인덱스
	// 	  data  : 데이터
	// r) {VOID}
   	public void runMethodAndObject(int index, String data)
   	{
   		// Targets pages as lu_runMethod does, but passes data to the configured method.
   		if( index  == -1 )
		{
			for( int i = 0; i < m_arrItemInfo.size(); i++ )
			{
				sendKeyTrigger( m_arrItemInfo.get(i).m_nFormKey, m_arrItemInfo.get(i).m_strMethodName, data );
			}
		}
		else
		{
			sendKeyTrigger( m_arrItemInfo.get(index).m_nFormKey, m_arrItemInfo.get(index).m_strMethodName, data );
		}
   	}
   	
   	// i) 스크롤 시작,종료 메소드 실행
	// p) status : 스크롤 상태
	//    data   : 데이터
	// r) {VOID}
   	public void scrollStartMethod(boolean status, String data)
   	{
   		// An empty ScrollStartMethod or ScrollEndMethod name turns off the matching trigger.
   		if( status == true && m_strScrollStart.length() > 0 )
		{
   			sendKeyTrigger(m_arrItemInfo.get(START_INDEX).m_nFormKey, m_strScrollStart, data);			
		}
   		else if( status == false && m_strScrollEnd.length() > 0 )
		{
   			sendKeyTrigger(m_arrItemInfo.get(START_INDEX).m_nFormKey , m_strScrollEnd, data);
		}
   	}
   	
   	// i) 객체 호출
	// p) fkey	: fkey
	//	  method: 메소드
	// 	  data	: 데이터
	// r) {VOID}
 	public void sendKeyTrigger(int fkey, String method, String data)
	{
		Message message = new Message();
		// Code 135 carries [form key, method name, data] in evArgs for the host to route to that
		// child form.
		message.what = 135;
		
		evArgs args = new evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[3];
		
		args.m_obj[0] = fkey;
		args.m_obj[1] = method;
		args.m_obj[2] = data;
		
		message.obj = args;
		OnObjectEvent(message, this);
	}
 	
 	// i) 맵 항목 정보
 	public class ItemInfo
 	{
 		/**
 		 * Becomes "RunMethod" when RunMethodName gives no entry for this page.
 		 */
 		public String m_strMethodName = "";
		public String m_strFormName = "";
		/**
		 * Stays -1 until createMap stores the key returned by createView.
		 */
		public int m_nFormKey = -1;
 	}
 	
 	///////////////////////////////////////////////////////////////////////////////////////
	// internal class 
	///////////////////////////////////////////////////////////////////////////////////////
	
	// 커스텀 뷰페이저
	// 대기 중에는 터치를 가로채고, 클릭 이벤트를 발생시킴
	private class CustomViewPager extends ViewPager 
	{
		private long nStartMillis;
		
		public CustomViewPager(Context context) 
		{
			super(context);
		}
		
		public void draw(Canvas canvas)
		{
			super.draw(canvas);
		}
		
		@Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) 
		{
			// While the form is waiting, the pager takes every touch itself, so child pages
			// receive none.
			if(AxFlipView.this.getWait())
				return true;
			
			return super.onInterceptTouchEvent(ev);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			final int nAction = event.getAction();	
			
			switch( nAction  )
			{
				case MotionEvent.ACTION_DOWN :
				{
					// Marks a possible tap; onPageScrolled clears the mark if the finger drags.
					m_bClick	= true;
					break;
				}
				case MotionEvent.ACTION_UP:
				// CANCEL drops a pending click without firing it.
				case MotionEvent.ACTION_CANCEL :
				{
					if( m_bClick == true)
					{
						if( nAction == MotionEvent.ACTION_UP )
							clickEvent();
						// Cleared after firing, so one touch down gives at most one click.
						m_bClick	= false;
					}
					break;
				}
			}
			
			// The pager still handles the event, so swiping works alongside tap detection.
			return super.onTouchEvent(event);
		}
	}
	
	// 실제 맵이 로드 되는 뷰 
	private class MapLoadView extends FrameLayout
	{
		
		private Rect			m_maploadRect	= null; 			// 맵로드뷰 사각형
		private int				m_nIndex					; 	// 객체 인덱스 


		public MapLoadView(Context context, Rect rect, int index) 
		{
			super(context);
			
			setBackgroundColor(Color.TRANSPARENT);			
			
			// Each map view gets the whole flip view rect; its form is laid out at the origin with
			// this size.
			m_maploadRect		= rect;					
			m_nIndex			= index;
		}
		
		public void createMap(Rect rect, String formName, ViewGroup pviewgroup)
		{
			// createView builds the child container in pviewgroup and returns its key. The key is
			// stored before attachForm loads formName into it.
			int   nFkey = createView(rect, pviewgroup);
			m_arrItemInfo.get(m_nIndex).m_nFormKey = nFkey;
			attachForm(nFkey, formName);
		}
		
		// i) 해당 인덱스 반환
		// p) {NONE}
		// r) {NOME}
		public int getIndex()
		{
			return m_nIndex;
		}
		
		// i) 각종 속성 설정 함수  
		//    GlobalProperties의 데이터에서 속성을 읽어들임
		// p) {NONE}
		// r) {VOID}
		public void setProperties(int nIdx)
		{
			// 자신의   렉트
			Rect maprect = new Rect(0, 0, m_maploadRect.width(), m_maploadRect.height());
			// Looks the view up by nIdx rather than using this; callers pass each view its own
			// index, so both refer to the same view.
			m_arrMapLoadView.get(nIdx).createMap(maprect, m_arrItemInfo.get(nIdx).m_strFormName, m_arrMapLoadView.get(nIdx));
	    
	        LayoutParams params = new LayoutParams(m_maploadRect.width(), m_maploadRect.height(), Gravity.LEFT|Gravity.TOP);

	   	 	// 맵의 렉트
	        params.topMargin    = m_maploadRect.top;
	        // The margins place the page at the rect's offset.
	        params.leftMargin   = m_maploadRect.left;
	        
	        setLayoutParams(params);
		}
		
		public MapLoadView getView()
		{
			return this;
		}
	}
	
	// i) 서브 뷰
	// p) {NONE}
	// r) {VOID}
	private class SubView extends FrameLayout
	{
		public SubView( Context context )
		{
			super(context);
		}
		
		// i) 각종 속성 설정 함수  
		//    GlobalProperties의 데이터에서 속성을 읽어들임
		// p) {NONE}
		// r) {VOID}
		public void setProperties()
		{
			// Parses m_data as colon-separated Key=Value pairs. For example
			// "MapNames=A,B:RunMethodName=,Go:CurrentView=1" gives page A with RunMethod, page B
			// with Go, and starting page 1. MapNames must be present whenever the data is
			// non-empty.
			if(m_Prop.m_data != null && m_Prop.m_data.length() > 0)
			{
				try
				{
					String[] data = m_Prop.m_data.split(":");
					
					String[] strMapNames = null;
					String[] strMethodName = null;
					
					for(int i = 0; i < data.length; i++)
					{
						// A limit of -1 keeps an empty value, so "ScrollEndMethod=" yields an
						// empty name. Each segment needs an '=' to provide set[1].
						String[] set = data[i].split("=", -1);
						
						if( set[0].equals(PROP_MAPNAMES) )		// 폼명과 메소드 명을 다 읽어옴
						{					
							if(set[1] != null)
								strMapNames 	= set[1].trim().split(",");
						}
						else if( set[0].equals(PROP_CURRENTVIEW) )	// 시작 인덱스
						{					
							// A non-numeric value throws NumberFormatException, which ends parsing
							// at that segment and skips building ItemInfo, leaving no pages.
							if(set[1] != null)
								START_INDEX 				= Integer.parseInt(set[1].trim());
						}
						else if( set[0].equals(PROP_FLIKING_IMAGE) )	// 플리킹이미지
						{					
							if(set[1] != null)
								m_strFlikingImage = set[1].trim();
						}
						else if ( set[0].equals(PROP_RUN_METHOD) )
						{
							if(set[1] != null)
								strMethodName 	= set[1].trim().split(",");
						}
						else if ( set[0].equals(PROP_SCROLLSTART_METHOD) )
						{
							if(set[1] != null)
								m_strScrollStart 	= set[1].trim();
						}
						else if ( set[0].equals(PROP_SCROLLEND_METHOD) )
						{
							if(set[1] != null)
								m_strScrollEnd 	= set[1].trim();
						}
					}

					for( int i = 0; i < strMapNames.length; i++ )
					{
						ItemInfo	items = new ItemInfo();
						items.m_strFormName = strMapNames[i];
						items.m_nFormKey = -1;
						
						// A missing, short or empty method list falls back page by page.
						if(strMethodName != null && i < strMethodName.length && strMethodName[i] != null && !strMethodName[i].equals(""))
								items.m_strMethodName = strMethodName[i];
						else
							items.m_strMethodName		= "RunMethod";
						m_arrItemInfo.add(items);
					}

				}
				catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
			
			m_pSubView.setBackgroundColor(Color.TRANSPARENT);
			// Sized to the full rect; the pager and the strip share it.
			LayoutParams params = new LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT|Gravity.TOP);
			params.setMargins(0, 0, 0, 0);
			m_pSubView.setLayoutParams(params);
		}
	}
	
	// i) 초기화
	// p) {NONE}
	// r) {VOID}
	private void initialize()
	{	         
		m_arrMapLoadView    = new ArrayList<MapLoadView>();
		m_arrItemInfo		= new ArrayList<ItemInfo>();
	}
	
	// i) 서브뷰 초기화
	// p) {NONE}
	// r) {VOID}
	private void initializeSubView()
	{
		m_pSubView = new SubView(m_Context);
		// Parsing must finish before the loop, which makes one MapLoadView per parsed page.
		m_pSubView.setProperties();
		
		// 객체정보 개수 만큼 맵뷰 생성
		for(int i = 0 ; i < m_arrItemInfo.size() ; i++)
		{
			MapLoadView maploadview = new MapLoadView(m_Context, m_Rect, i);
			maploadview.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
				}
			});
			
			m_arrMapLoadView.add(maploadview);
			
		}
		
		// The handler binds to the creating thread's looper, so posted work runs only after the
		// constructor returns.
		m_pHandler = new Handler()
		{
	        public void handleMessage(android.os.Message msg)
	        {
	            switch (msg.what) 
	            {
	                case HANDLER_KEY_CREATE_VIEW :
	                {
	                	// 객체를 생성한다.
	                	getObjects();
	                    break;
	                }
	                case HANDLER_KEY_CREATE_MAP :
	                {	     
	                
	                	createViewNavigation();
	                	
	                	// 각종 속성 설정을 적용한다.
	                	for(int i = 0; i < m_arrMapLoadView.size(); i++)
	                	{
	                		m_arrMapLoadView.get(i).setProperties(i);
	                	}
		                
		                createViewPager();
		                
	                	break;
	                }
	            }
	            
	            // Checked after the what switch, so the delayed message from onPageSelected (what
	            // 0) reaches only changeEvent.
	            if(msg.arg1 == 9 )
	            {
	            	changeEvent();
	            }
	        };
		};
		
		// Child forms are created later, through getObjects, rather than inside the constructor.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}
	public void changeEvent()
    {
        Message message = new Message();
        // Code 103 reports a page change to the host.
        message.what = 103; 
        OnObjectEvent(message, this);
    }
	// i) 맵 정보 불러오기
	// p) {NONE}
	// r) {VOID}	
	private void getObjects()
	{
		// 각 객체의 fkey 호출 (연다)
		lu_initView();	
		
		// Sent only after lu_initView has created every child form.
		createEvent();
	}	
	/**
	 * The remaining AxisForm members return fixed defaults or do nothing; the flip view holds no
	 * grid data of its own.
	 */
	public void clear(){}
	public String getData() {return null;}
	public void setFocus() {}
	public void setEnable(boolean flag) {}
	public boolean isEnable() {return false;}
	public void setVisible(boolean flag){}
	public boolean isVisible() {return false;}
	public void setGridHeader(String gridheader) {}
	public String getGridHeader() {return null;}
	public void refresh() {}
	public void setData(String data, boolean bRedraw) {}
	public void setAllData(String data) {}
	public void setDomino() {}
	public void reload() {}
	public void setData(byte[] data, int charSet, int codePage) {}
	public void setItemData(String data, int row, int col, boolean bRedraw) {}
	public int getColCount() {return 0;}
	public int getRowCount() {return 0;}
	public int getValidRowCount() {return 0;}
	public String getItemData(int row, int col) {return null;}
	public int getGridHeaderLength() {return 0;}
	public void insert(int row, String value) {}
	public void remove(int row) {}
	public void setRect(Rect rect) {}
	public void setLayout(Rect rect, boolean bLandscape) {}
	public long getTextColor() {return 0;}
	public void setTextColor(long color) {}
	public long getBackColor() {return 0;}
	public void setBackColor(long color) {}
	public void timeout(int sec) {}
	
	// 페이저 어댑터
	private class PagerAdapterClass extends PagerAdapter
	{
		public PagerAdapterClass(Context con) 
		{
		}

		public int getCount() 
		{
			// The page count follows m_arrItemInfo, which must match m_arrMapLoadView for
			// instantiateItem to find a view at each position.
			return m_arrItemInfo.size();
		}

		public Object instantiateItem(View pager, int position) 
		{
			// Reuses the prebuilt view and returns it as the page object, which isViewFromObject
			// compares by identity.
			View v = m_arrMapLoadView.get(position).getView();
			((ViewPager)pager).addView(v,0);
			return v;
		}
		
		public void finishUpdate(View arg0) 
		{
		}
		
		@Override
		public boolean isViewFromObject(View pager, Object obj) 
		{
			return pager == obj;
		}
			
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) 
		{
		}
		
		@Override
		public Parcelable saveState() 
		{
			return null;
		}
		
		public void startUpdate(View arg0) 
		{
		}

		/**
		 * Only detaches the view; the view and its form stay in m_arrMapLoadView for the next time
		 * the page is shown.
		 */
		public void destroyItem(View pager, int position, Object arg2) 
		{
			((ViewPager)pager).removeView((View)arg2);
		}

	}


}
