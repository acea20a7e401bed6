/*
 * Shows a scrollable, paged list of received alarm entries and lets the user open an entry's
 * detail or delete entries. The entries live in the shared AlarmReceiveList singleton, which the
 * adapter reads directly. Requests go out as JSON through the main interface's onAnyTimeSend, and
 * replies come back later as events in onRecv. The constructor wires the adapter, creates the
 * handler and sends the first page request. m_bSend throttles list requests and m_bPopup throttles
 * detail requests; both are cleared by reply events or handler messages. When a row reaches the
 * end of the list, a delayed handler message fetches the next page.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.services.login.axLogin;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.configure.info.AlarmReceiveInfo;
import kr.co.cyvero.dantatrading.configure.info.AlarmReceiveList;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the form's listener. Every request is answered asynchronously through onRecv
 * rather than by a return value, so state changes after a send must wait for the matching event.
 */
public class AlarmReceiveView implements piAxisFormListener
{
	/**
	 * Name under which the form exposes its AxListView. If the lookup returns null, no adapter is
	 * attached, and lu_clear and lu_refresh skip the list object.
	 */
	public static final String OBJNAME_LIST_LIST	= "ctList";
	
	/**
	 * Message codes handled by m_pHandler.handleMessage. Rows post next-page and delete work
	 * through these so it runs after the current callback instead of inside getView or a click.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW		= 0x01;
	private static final int HANDLER_KEY_LIST_SEARCH_FIRST_SEND	= 0x02;
	private static final int HANDLER_KEY_LIST_SEARCH_NEXT_SEND	= 0x03;
	private static final int HANDLER_KEY_POPUP					= 0x05;
	private static final int HANDLER_KEY_POPUP_COMPLETE			= 0x06;
	private static final int HANDLER_KEY_DELETE					= 0x07;

	
	/**
	 * Pixel sizes converted once per instance from design units, heights through convertToHeight
	 * and widths through convertToWidth, so rows scale with the screen.
	 */
	private final int DATE_LAYOUT_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(35.0f);
	private final int DATE_LINE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(1.0f);
	private final int NAME_LAYOUT_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(54.0f);
	private final int NAME_LAYOUT_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final int NAME_LAYOUT_RIGHT		= (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final int DATE_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final int DATE_RIGHT			= (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final int NAME_LINE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(1.0f);
	private final int GUBN_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(30.0f);
	private final int GUBN_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
	private final int ICON_SISE_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(37.0f);
	private final int ICON_SISE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(37.0f);
	private final int NAME_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private final int NAME_RIGHT			= (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private final int NAME_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(280.0f);
	private final int TIME_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(60.0f);

		

	/**
	 * Point sizes converted to pixels here. They are later applied with COMPLEX_UNIT_PX, so
	 * Android does not scale them a second time.
	 */
	private final int FONT_SIZE_DATE		= AxisFont.getInstance().getFontSizePixelsFromPoints(24);
	private final int FONT_SIZE_NAME		= AxisFont.getInstance().getFontSizePixelsFromPoints(24);
	private final int FONT_SIZE_NAME_TIME	= AxisFont.getInstance().getFontSizePixelsFromPoints(20);
	
	private static final String FONT_NAME		= "";


	/**
	 * These references, along with the list, adapter, typeface and handler below, are set to null
	 * when onRecv receives type 5.
	 */
	private Context								m_pContext			= null;
	private AxisMainInterface					m_pMainInterface	= null;
	private AxisFormInterface					m_pFormInterface	= null;

	private AxListView							m_pList				= null;
	private AlarmReceiveAdapter					m_pAdapter			= null;

	private Typeface							m_pTypeFace			= null;
	private Handler								m_pHandler			= null;
	
	/**
	 * Set when a list or delete request is sent. It is cleared by any onAnyTime reply, by an empty
	 * delete, or by the first-search handler message. While it is set,
	 * lu_requestTR_ListSearchFirst and lu_requestTR_ListSearchNext return without sending.
	 */
	private boolean								m_bSend				= false;
	/**
	 * Set by onPopup before a detail request. It is cleared by the detail or error replies and by
	 * HANDLER_KEY_POPUP_COMPLETE, so taps made while it is set are ignored.
	 */
	private boolean								m_bPopup			= false;

	/**
	 * Paging cursor sent with each list request: empty for the first page, otherwise copied from
	 * AlarmReceiveList.getContinueKey for the next page.
	 */
	private String								m_strContinueKey	= "";

	
	
	/**
	 * Counts and items come straight from the AlarmReceiveList singleton with no local copy. Any
	 * change to that list therefore needs notifyDataSetChanged, which lu_refresh and lu_clear
	 * provide.
	 */
	public class AlarmReceiveAdapter extends BaseAdapter
    {
		@Override
        public int getCount()
        {
        	return AlarmReceiveList.getInstance().size();
        }

		@Override
        public Object getItem(int position)
        {
	        return AlarmReceiveList.getInstance().get(position);
        }

		@Override
        public long getItemId(int position)
        {
	        return position;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
			AlarmReceiveItemView	itemView	= null;
			AlarmReceiveInfo		info		= null;

			// A new row is built only when there is nothing to recycle; the row's tag starts as
			// its info. A recycled row is rebound through setData, which also replaces its tag.
			if (convertView == null) {
				info = AlarmReceiveList.getInstance().get(position);
				if (info != null) {
					itemView = new AlarmReceiveItemView(m_pContext, position, info.getMsgGubn());
					itemView.setTag(info);
					convertView = itemView;
				}
			}
			else {
				((AlarmReceiveItemView)convertView).setData(position);
			}
			
			// Reaching the last row requests the next page
			if (position > 0 && position == AlarmReceiveList.getInstance().size() - 1) {
				// Fires only when the list reports more data. The 100 ms delayed post lets getView
				// return before the request goes out. If the last row is bound several times, the
				// m_bSend check in lu_requestTR_ListSearchNext drops the repeats.
				if (AlarmReceiveList.getInstance().isNext() == true) {
					m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100);
				}
			}
			
        	return convertView;
        }

    }



	/**
	 * One list row, stacked vertically: date strip, thin line, name row, thin line. The name row
	 * holds the icon, message text, time text and delete button, in that order.
	 */
	public class AlarmReceiveItemView extends LinearLayout
	{	        	
		public LinearLayout m_pDateLayout				= null;
		public LinearLayout m_pDateLineLayout			= null;
		public LinearLayout m_pNameLayout				= null;
		public LinearLayout m_pNameLineLayout			= null;

		
		private TextView	m_tvDateHeader				= null;
		private ImageView	m_ivSiseIcon				= null;
		private TextView	m_tvName					= null;
		private TextView	m_tvTime					= null;
		private axButton	m_btDel						= null;
		

		/**
		 * The four containers are created first because the later make methods add their views
		 * into m_pDateLayout and m_pNameLayout. Calling them in another order would add into null
		 * fields.
		 */
		public AlarmReceiveItemView(Context context, int nPos, String strMsgGubn)
		{
			super(context);

			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			setBackgroundColor(Color.TRANSPARENT);
			setOrientation(LinearLayout.VERTICAL);

			makeDateLayout(context);
			makeDateLineLayout(context);
			makeNameLayout(context);
			makeNameLineLayout(context);
			
			makeDateHeader(context);
			makeSiseIcon(context, strMsgGubn);
			makeName(context);
			makeTime(context);
			makeDel(context);

			setData(nPos);
		}
		
		
        /**
         * Wraps an axButton around a fmProperties layout record that carries the background image
         * and object name, with the margin fixed to zero.
         */
        private axButton makeButton(int l, int t, int w, int h, String strImage, String strTextIndex, String strName, String strMargin)
		{
			fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
			
			Rect pRect = new Rect(l, t, l+w, h);
			lp.m_alpha = 100;
			lp.m_sdHome = AxisEnvironments.sdHomePath;
			lp.m_properties = 3L;
			lp.m_rect = pRect;
			lp.m_backImage = strImage;
			lp.m_name = strName;
			lp.m_Margin = "0,0,0,0";
			
			return new axButton(m_pContext, lp, pRect);		
		}
		

		// 날짜 헤더 생성
		private void makeDateHeader(Context context)
		{
			m_tvDateHeader = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT| Gravity.CENTER_VERTICAL);
			lp.setMargins(DATE_LEFT, 0, DATE_RIGHT, 0);
			m_tvDateHeader.setLayoutParams(lp);
			m_tvDateHeader.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			m_tvDateHeader.setBackgroundColor(Color.TRANSPARENT);
			m_tvDateHeader.setBackgroundColor(Color.rgb(245, 245, 245));
			
			m_tvDateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME);
			m_tvDateHeader.setTextColor((int)AxisColor.getColor(7L));
			m_tvDateHeader.setTypeface(null, Typeface.BOLD);
			
			m_pDateLayout.addView(m_tvDateHeader);
		}
		
		/**
		 * Fixed-height strip that holds the date text. setData hides it together with the line
		 * beneath it when the entry has no date header.
		 */
		private void makeDateLayout(Context context)
		{
			m_pDateLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DATE_LAYOUT_HEIGHT, Gravity.LEFT| Gravity.CENTER);
			m_pDateLayout.setLayoutParams(lp);
			m_pDateLayout.setPadding(0, 0, 0, 0);
			m_pDateLayout.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			m_pDateLayout.setBackgroundColor(Color.TRANSPARENT);
			m_pDateLayout.setBackgroundColor(Color.rgb(245, 245, 245));
			
			addView(m_pDateLayout);
		}
		
		private void makeDateLineLayout(Context context)
		{
			m_pDateLineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DATE_LINE_HEIGHT, Gravity.LEFT| Gravity.CENTER);
			lp.setMargins(0, 0, 0, 0);
			m_pDateLineLayout.setLayoutParams(lp);

			m_pDateLineLayout.setBackgroundColor(Color.rgb(181, 188, 178));
			
			addView(m_pDateLineLayout);
		}
		
		private void makeDel(Context context)
		{
			// Close-image button appended at the right end of the name row, after the time text.
			m_btDel = makeButton(0, 0, GUBN_WIDTH, GUBN_HEIGHT, "bt_close1.png", "", "", "");
			m_btDel.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				
				@Override
				public Message OnObject(Message msg, Object obj)
				{
					// Click on the delete button: mark this row and request deletion
					if (msg.what == 101) {

						// The row's info is flagged before the delayed post. When
						// lu_requestTR_Delete runs 100 ms later from the handler, it gathers this
						// entry together with any others still flagged.
						Message delMsg = new Message();
						delMsg.what = HANDLER_KEY_DELETE;
						onCheck(true);
						m_pHandler.sendMessageDelayed(delMsg, 100);
						
					}
					
					return null;
				}
				
				@Override
				public boolean getWait() {
					return false;
				}
				
				@Override
				public Object getObject(String name) {
					return null;
				}
				
				@Override
				public int createView(Rect pRect, ViewGroup pLayout)
				{
					return 0;
				}
				
				public void changeLayout(int index, Rect pRect) {
					
				}

				@Override
				public void closeView(int index, ViewGroup pGroup)
				{
					
				}

				@Override
				public boolean attachForm(int index, String name)
				{
					return false;
				}
			});

			m_pNameLayout.addView(m_btDel.getView());
		}
		
		private ImageView makeImageView(Context context, int l, int t, int w, int h)
		{
			ImageView iv = new ImageView(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
			lp.setMargins(0, 0, 0, 0);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			return iv;
		}
		
		private void makeName(Context context)
		{
			m_tvName = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(NAME_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT| Gravity.CENTER_VERTICAL);
			lp.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);
			m_tvName.setLayoutParams(lp);
			m_tvName.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			m_tvName.setBackgroundColor(Color.TRANSPARENT);
			
			m_tvName.setTypeface(m_pTypeFace);
			m_tvName.setEllipsize(TextUtils.TruncateAt.END);
			m_tvName.setSingleLine();
			m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
			m_tvName.setTypeface(null, Typeface.BOLD);
			m_tvName.setTextColor((int)AxisColor.getColor(121L));
			
			m_pNameLayout.addView(m_tvName);
		}
		
		/**
		 * Tappable row whose item_selector background gives press feedback. A click opens the
		 * entry's detail through onPopup.
		 */
		private void makeNameLayout(Context context)
		{
			m_pNameLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NAME_LAYOUT_HEIGHT, Gravity.LEFT| Gravity.CENTER_VERTICAL);
			m_pNameLayout.setLayoutParams(lp);
			m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
			m_pNameLayout.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);

			m_pNameLayout.setBackgroundResource(R.drawable.item_selector);

			m_pNameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					onPopup();
				}
			});


			addView(m_pNameLayout);
		}
		
		private void makeNameLineLayout(Context context)
		{
			m_pNameLineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NAME_LINE_HEIGHT, Gravity.LEFT| Gravity.CENTER);
			lp.setMargins(0, 0, 0, 0);
			m_pNameLineLayout.setLayoutParams(lp);
			
			m_pNameLineLayout.setBackgroundColor(Color.rgb(204, 204, 204));
			
			addView(m_pNameLineLayout);
		}
		
		/**
		 * The icon image is left empty here; setData sets it from the bound info each time, so
		 * recycled rows show the right icon.
		 */
		private void makeSiseIcon(Context context, String strMsgGubn)
		{
			m_ivSiseIcon = makeImageView(context, 0, 0, ICON_SISE_WIDTH, ICON_SISE_HEIGHT);
			m_ivSiseIcon.setVisibility(View.VISIBLE);
			
			m_pNameLayout.addView(m_ivSiseIcon);
		}
		
		private void makeTime(Context context)
		{
			m_tvTime = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TIME_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT| Gravity.CENTER_VERTICAL);
			lp.setMargins(0, 0, 0, 0);
			m_tvTime.setLayoutParams(lp);
			m_tvTime.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			m_tvTime.setBackgroundColor(Color.TRANSPARENT);
			
			m_tvTime.setTypeface(m_pTypeFace);
			m_tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME);
			m_tvTime.setTypeface(null, Typeface.BOLD);
			m_tvTime.setTextColor((int)AxisColor.getColor(7L));
			
			m_pNameLayout.addView(m_tvTime);
		}
		
		/**
		 * Flags or unflags the entry held in this row's tag; does nothing if no info is attached.
		 */
		public void onCheck(boolean bCheck)
		{
			AlarmReceiveInfo info = null;
			
			info = (AlarmReceiveInfo)getTag();
			if (info == null) {
				return;
			}
			
			info.setCheck(bCheck);
		}
		
		/**
		 * Requests the detail of the tagged entry unless a detail request is already pending. The
		 * flag is set before sending so a double tap sends only once.
		 */
		public void onPopup()
		{
			AlarmReceiveInfo info = null;
			
			if (m_bPopup == true) {
				return;
			}
			
			info = (AlarmReceiveInfo)getTag();
			if (info == null) {
				return;
			}
			
			m_bPopup = true;
			lu_requestTR_Popup(info.getSearchKey());
		}
		
		/**
		 * Binds the entry at nPos from the singleton; an out-of-range null leaves the row
		 * unchanged. The time string is split after two and four characters, so "0930" shows as
		 * "09:30", and it needs at least four characters.
		 */
		public void setData(int nPos)
		{
			AlarmReceiveInfo	info		= null;
			
			info = AlarmReceiveList.getInstance().get(nPos);
			if (info == null) {
				return;
			}
			

			// 날짜 헤더
			if (info.getDateHeader() != null && info.getDateHeader().trim().length() > 0) {
				// A header made only of spaces counts as absent, so both the strip and its line
				// collapse and the row shrinks to the name row.
				m_pDateLayout.setVisibility(View.VISIBLE);
				m_pDateLineLayout.setVisibility(View.VISIBLE);
				m_tvDateHeader.setText(info.getDateHeader());
			}
			else {
				m_pDateLayout.setVisibility(View.GONE);
				m_pDateLineLayout.setVisibility(View.GONE);
				m_tvDateHeader.setText("");
			}
			
			
			// 아이콘
			m_ivSiseIcon.setImageDrawable(axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, info.getIconImage()));


			// 이름
			m_tvName.setText(info.getMessage());
			
			// 시간
			m_tvTime.setText(String.format("%s:%s", info.getTime().substring(0, 2), info.getTime().substring(2, 4)));
			
			// Keeps the tag in step with the recycled row, so onCheck and onPopup act on the entry
			// currently shown rather than the one the view was first built for.
			setTag(info);
		}
		
	}

	
	/**
	 * Order matters: the listener is registered and the adapter attached before initialize creates
	 * the handler, and the first page request comes last.
	 */
	public AlarmReceiveView(Context context, AxisFormInterface pFormInterface)
	{
		m_pContext			= context;
		m_pMainInterface	= MainActivity.getMainInterface();
		m_pFormInterface	= pFormInterface;
		
		// Registers this object and subscribes to the three listener channels through which onRecv
		// receives its events.
		m_pFormInterface.m_Listener	= this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");

		m_pList = (AxListView)m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
		if (m_pList != null) {
			m_pAdapter = new AlarmReceiveAdapter();
			m_pList.lu_setAdapter(m_pAdapter);
		}

		// Clears the pending notification when the main interface and its listener are both
		// available.
		if (MainActivity.getMainInterface() != null && MainActivity.getMainInterface().getListener() != null) {
			MainActivity.getMainInterface().getListener().deleteNotification();
		}
		
		
		// Creates the typeface and handler that rows and delayed posts depend on.
		initialize();

		lu_requestTR_ListSearchFirst();
	}
		

	/**
	 * The reply bytes are not read; the popup guard is simply released one second later through
	 * HANDLER_KEY_POPUP_COMPLETE.
	 */
	private void dispatchTR_Popup(byte [] b)
	{
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_POPUP_COMPLETE, 1000);
	}

	
	private void getObjects()
	{
	}

	private void initialize() 
	{
		m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);
		m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);

		// Created inside initialize, so it binds to the looper of the thread that constructs this
		// view, and its messages run there.
		m_pHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			 {
				int			nKey		= msg.what;	
				
				if (nKey == HANDLER_KEY_CREATE_VIEW) {
					getObjects();
				}
				else if (nKey == HANDLER_KEY_LIST_SEARCH_FIRST_SEND) {
					// Clears m_bSend before calling, so this message forces a reload even while a
					// list request is outstanding.
					m_bSend = false;
					lu_requestTR_ListSearchFirst();
				}
				else if (nKey == HANDLER_KEY_LIST_SEARCH_NEXT_SEND) {
					lu_requestTR_ListSearchNext();
				}
				else if (nKey == HANDLER_KEY_POPUP) {
					dispatchTR_Popup((byte [])msg.obj);
				}
				else if (nKey == HANDLER_KEY_POPUP_COMPLETE) {
					m_bPopup = false;
				}
				else if (nKey == HANDLER_KEY_DELETE) {
					lu_requestTR_Delete();
				}
			 };
		};

	}

	
	
	/**
	 * Builds a delete request from every entry flagged by onCheck. The first loop counts flagged
	 * entries and stops counting at 100. With none flagged, it clears m_bSend and sends nothing.
	 */
	private void lu_requestTR_Delete()
	{
		JSONObject objJson = null;
		
		try
        {
			int nCount = 0;
			
			for (int i = 0; i < AlarmReceiveList.getInstance().size() && nCount < Integer.valueOf(100).intValue(); i++) {
				if (AlarmReceiveList.getInstance().get(i).getCheck() == true) {
					nCount++;
				}
			}
			
			if (nCount < 1) {
				m_bSend = false;
				return;
			}
			
	        m_bSend = true;
			
	        objJson = new JSONObject();
	        objJson.put("registrationInGubn", "D");
			objJson.put("userID", axLogin.sharedService().m_user);
			objJson.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
			
			
			// Collects the search keys of the flagged entries, skipping null slots.
			JSONArray searchKey = new JSONArray();
			for (int i = 0; i < AlarmReceiveList.getInstance().size() && nCount < Integer.valueOf(100).intValue(); i++) {
				AlarmReceiveInfo info = null;
				
				info = AlarmReceiveList.getInstance().get(i);
				if (info == null) {
					continue;
				}
				
				if (info.getCheck() == true) {
					searchKey.put(info.getSearchKey());
				}
			}
			objJson.put("searchKey", searchKey);
			
			// Sent as kind 7. The reply arrives as a whatPushDelete event, which reloads the list
			// from the first page.
			m_pMainInterface.getListener().onAnyTimeSend(7, objJson.toString(), "");
        }
        catch (JSONException e)
        {
	        e.printStackTrace();
        }
		
	}
	
	/**
	 * Shared by the first-page and next-page requests, which differ only in m_strContinueKey. It
	 * is sent as kind 4 with the "L" code, and its reply arrives as whatPushList.
	 */
	private void lu_requestTR_ListSearch()
	{
		JSONObject objJson = null;
		
		try
        {
	        m_bSend = true;
			
	        objJson = new JSONObject();
	        objJson.put("registrationInGubn", "L");
			objJson.put("userID", axLogin.sharedService().m_user);
			objJson.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
			objJson.put("continueKey", m_strContinueKey);
			
			m_pMainInterface.getListener().onAnyTimeSend(4, objJson.toString(), "");
        }
        catch (JSONException e)
        {
	        e.printStackTrace();
        }
	}
	
	/**
	 * Skipped while a request is outstanding. Otherwise it empties the list and resets the cursor,
	 * so the reply replaces the content rather than extending it.
	 */
	private void lu_requestTR_ListSearchFirst()
	{
		if (m_bSend == true) {
			return;
		}
		
		lu_clear();

		m_strContinueKey = "";
		lu_requestTR_ListSearch();		
	}

	private void lu_requestTR_ListSearchNext()
	{
		if (m_bSend == true) {
			return;
		}
		
		// Reads the cursor from the singleton just before sending, so it reflects the last page
		// received.
		m_strContinueKey = AlarmReceiveList.getInstance().getContinueKey();
		lu_requestTR_ListSearch();
	}

	/**
	 * Detail request sent as kind 6 with the "S" code. The search key is also passed as the third
	 * argument, alongside the JSON body.
	 */
	private void lu_requestTR_Popup(String strSearchKey)
	{
		JSONObject objJson = null;
		
		try
        {
	        objJson = new JSONObject();
	        objJson.put("registrationInGubn", "S");
	        objJson.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
	        objJson.put("searchKey", strSearchKey);
		
	        m_pMainInterface.getListener().onAnyTimeSend(6, objJson.toString(), strSearchKey);
        }
        catch (JSONException e)
        {
	        e.printStackTrace();
        }
		
	}

	
	/**
	 * Empties the list object and the shared singleton, then notifies the adapter so no row reads
	 * an index that no longer exists.
	 */
	public void lu_clear()
	{
		if (m_pList != null) {
			m_pList.clear();
		}
		AlarmReceiveList.getInstance().clear();
		if (m_pAdapter != null) {
			m_pAdapter.notifyDataSetChanged();
		}
	}
	
	public void lu_refresh()
	{
		if (m_pAdapter != null) {
			m_pAdapter.notifyDataSetChanged();
		}
	}


	@Override
    public void onRecv(int type, Message msg)
    {
		// Type 5 first removes queued handler messages, so a delayed next-page or delete post
		// cannot run after the references below are set to null.
		if (type == 5) {
			// Release all references
			if (m_pHandler != null) {
				m_pHandler.removeCallbacksAndMessages(null);
			}
			m_pContext			= null;
			m_pMainInterface	= null;
			m_pFormInterface	= null;

			m_pList				= null;
			m_pAdapter			= null;

			m_pTypeFace			= null;
			m_pHandler			= null;
		}
		else if (type == 4) {

			// m_obj[0] names the event; for "onAnyTime", m_obj[1] names which request the reply
			// belongs to.
			AxisEvents.evArgs e = (AxisEvents.evArgs)msg.obj;
			if (e.m_obj[0].equals("refresh")) {
				lu_refresh();
			}
			else if (e.m_obj[0].equals("onAnyTime")) {
				// Any onAnyTime reply ends the outstanding list or delete request, whatever its
				// kind.
				m_bSend = false;
				
				if (e.m_obj[1].equals("whatPushList")) {
					lu_refresh();
				}
				else if (e.m_obj[1].equals("whatPushListDetail")) {
					m_bPopup = false;
				}				
				else if (e.m_obj[1].equals("whatPushDetail")) {
					m_bPopup = false;
				}
				else if (e.m_obj[1].equals("whatPushDelete")) {
					// After a delete the list is fetched again from the first page, with the
					// cursor reset and the rows cleared.
					lu_requestTR_ListSearchFirst();
				}
				else if (e.m_obj[1].equals("whatError")) {
					// On error the popup guard is released and every delete flag is cleared.
					// Otherwise the next delete tap would also resend entries that were flagged in
					// the failed request.
					m_bPopup = false;
					for (int i = 0; i < AlarmReceiveList.getInstance().size(); i++) {
						AlarmReceiveInfo info = AlarmReceiveList.getInstance().get(i);
						if (info != null) {
							info.setCheck(false);
						}
					}
				}
			}
		}
    }
	
	
}
