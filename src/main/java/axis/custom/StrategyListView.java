/*
 * Shows a list of strategy messages inside a form view and fills it from paged PIDOTMI3 requests.
 * The constructor registers this object as the form listener, builds the ListView in initialize
 * and sends the first request. Stream replies arrive through onRecv, and dispatchDataTR parses
 * them into StrategyItemInfo records that it appends to m_arrDataList. A MSG_SET_DATA message then
 * makes the handler refresh the adapter. Scrolling to the bottom posts MSG_NEXT_TR, which copies
 * page and save from the last gridHOut into gridHIn and asks for more when stat equals
 * KEY_NEXT_STATE. A "requestDataTR" run-method clears the list and restarts paging from "0".
 */
package axis.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Receives every form callback through onRecv, because the constructor stores this object as
 * m_Listener.
 */
public 	class StrategyListView implements piAxisFormListener
{	
	private 		Context 					m_pContext 				= null;
	private static 	final int 					COLOR_TEXT 				= AxisColor.getARGB(2);
	private static 	final int 					COLOR_TITLE 			= AxisColor.getARGB(167);
	private static 	final int 					COLOR_DIVIDER 			= AxisColor.getARGB(55);
	private			AxisFormInterface 			m_pFormInterface 		= null;
	private 		ViewGroup 					m_vgForm 				= null;
	private 		ScrollView 					m_svScroll 				= null;
	private 		ListView 					m_lvListView 			= null;
	private 		StrategyAdapter 			m_pAdapter 				= null;
	/**
	 * Backs StrategyAdapter; pages are appended in arrival order, and only the "requestDataTR"
	 * run-method clears it.
	 */
	private			ArrayList<StrategyItemInfo>	m_arrDataList 			= null;
	private			gridHIn						m_pGridHIn				= null;				// 전략메세지 In
	private			gridHOut					m_pGridHOut				= null;				// 전략메세지 Out
	/**
	 * Index just past the last visible row at the previous onScroll call, so reaching the bottom
	 * posts MSG_NEXT_TR only once until the visible range changes.
	 */
	private			int							m_nListLastIndex 		= 0;
	/**
	 * Set again from the first two bytes of every reply that reaches dispatchDataTR.
	 */
	private			boolean						m_bIsPlusUser 			= false;
	/**
	 * Cleared once the notice image is added or when a next-page message is handled, so the image
	 * is added at most once.
	 */
	private 		boolean 					m_bIsFirstDrawing 		= true;
	
	private final			int 				TRKEY_PIDOTMI3 			= 1;		// PIDOTMI3 
	private final			int 				KEY_NEXT_STATE 			= 66;
	
	private final			int 				MSG_SET_DATA 			= 1;
	private final			int 				MSG_NEXT_TR 			= 2;
	
	private final			String 				TR_PIDOTMI3 			= "PIDOTMI3";
	
	private   final int 						FONT_SIZE_TEXT 			= AxisFont.getInstance().getFontSizePixelsFromPoints(26);
	private   final int 						MARGIN_SIDE 			= (int) AxisLayout.sharedLayout().convertToWidth(15);
	private   final int 						MARGIN_TOP_BOTTOM 		= (int) AxisLayout.sharedLayout().convertToHeight(15);
	private   final int 						MARGIN_TOP_TEXT 		= (int) AxisLayout.sharedLayout().convertToHeight(5);
	private   final int 						USER_GUBN_IMG_WIDTH 	= (int) AxisLayout.sharedLayout().convertToWidth(340);
	private   final int 						USER_GUBN_IMG_HEIGHT 	= (int) AxisLayout.sharedLayout().convertToHeight(250);
	private   final int 						USER_GUBN_IMG_LEFT 		= (int) AxisLayout.sharedLayout().convertToWidth(100);
	private   final int 						USER_GUBN_IMG_TOP 		= (int) AxisLayout.sharedLayout().convertToHeight(200);
	
			
	/**
	 * Created without a Looper, so it runs on the constructing thread's looper, and adapter
	 * refreshes and view changes happen there; cases 1 and 2 match MSG_SET_DATA and MSG_NEXT_TR.
	 */
	private Handler m_pHandler = new Handler() {		
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:	// refresh list; non-plus users get a notice image on first drawing
				{
					m_pAdapter.notifyDataSetChanged();
					if (!m_bIsPlusUser && m_bIsFirstDrawing)
					{
						Rect rect = new Rect(USER_GUBN_IMG_LEFT, USER_GUBN_IMG_TOP, (USER_GUBN_IMG_LEFT + USER_GUBN_IMG_WIDTH), (USER_GUBN_IMG_TOP + USER_GUBN_IMG_HEIGHT));
						axBaseObject pLabel = makeLabel(rect, "", 0, 0, (int) AxisColor.getColor(0x01), 0, null, "img_006.png", 0);
						// Inserted at child index 1 rather than appended, so it takes that
						// position in the form view's drawing order.
						m_vgForm.addView(pLabel.getView(), 1);
						m_bIsFirstDrawing = false;
					}
				}
				break;
			case 2:	// request next page if the server reports more data
				{
					m_bIsFirstDrawing = false;
					// m_pGridHOut is the header of the most recent reply; paging continues only
					// while its stat equals KEY_NEXT_STATE, otherwise the scroll is ignored.
					if (m_pGridHOut.stat == KEY_NEXT_STATE)
					{
						m_pGridHIn.page = axString.getSubByteToString(m_pGridHOut.page, 0, m_pGridHOut.page.length);
						m_pGridHIn.save = axString.getSubByteToString(m_pGridHOut.save, 0, m_pGridHOut.save.length);
						// Continuation requests send key "2", whereas the first page and reloads
						// send "0".
						m_pGridHIn.key = "2";
						requestDataTR();
					}
				}
				break;
			}
		}
	};
	
	public StrategyListView(Context context, AxisFormInterface formInterface)
	{	
		m_pContext = context;
		m_pFormInterface = formInterface;
		
		// Registered before the first request is sent so that its reply can be delivered to
		// onRecv.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("FORMEVENT_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		initialize();
		requestDataTR();
	}
	
	private void initialize()
	{
		m_vgForm = (ViewGroup) m_pFormInterface.m_FormInterface.getFormView();

		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
		
		m_lvListView = new ListView(m_pContext);
		m_lvListView.setAnimationCacheEnabled(false);
		m_lvListView.setScrollingCacheEnabled(false);
		m_lvListView.setLayoutParams(lParams);
		m_lvListView.setBackgroundColor(0);
		m_lvListView.setSelector(new ColorDrawable(AxisColor.getARGB(0x00)));
		m_lvListView.setDivider(new ColorDrawable(COLOR_DIVIDER));
		m_lvListView.setDividerHeight(1);
		m_lvListView.setFocusable(false);
		m_lvListView.setOnScrollListener(new ListView.OnScrollListener () {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{	
				// Example: with 10 rows loaded and 4 visible from row 6, lastItem is 10 and equals
				// totalItemCount; the request is posted only if the previous lastItem differed and
				// 4 < 10, so a list that fits on screen never pages.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount && m_nListLastIndex != lastItem && visibleItemCount < totalItemCount)
				{
					m_pHandler.sendEmptyMessage(MSG_NEXT_TR);
				}
				if (m_nListLastIndex != lastItem)
				{
					m_nListLastIndex = lastItem;
				}					
			}
			
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
		});
		
		m_arrDataList = new ArrayList<StrategyItemInfo>();
		m_pAdapter = new StrategyAdapter();
		if(m_lvListView != null)
		{
			m_lvListView.setAdapter(m_pAdapter);
		}
		if (m_pGridHIn == null)
		{
			m_pGridHIn = new gridHIn();
		}
		if (m_pGridHIn != null)
		{
			// First-page values; onRecvRUNMETHOD resets gridHIn to the same values before a
			// reload.
			m_pGridHIn.key = "0";
			m_pGridHIn.page = "0";
			m_pGridHIn.save = "0";
		}
		m_vgForm.addView(m_lvListView);
	}
	
	private void onRecvPUSH(Message msg)
	{
		
	}
	
	private void onRecvRUNMETHOD(Message msg)
	{
		AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
		Object objEvent = args.m_obj[0];
		// args.m_obj[0] names the method, and only "requestDataTR" is handled; the list is cleared
		// and redrawn empty before the reload reply arrives.
		if (objEvent.equals("requestDataTR"))
		{
			m_arrDataList.clear();
			m_pHandler.sendEmptyMessage(MSG_SET_DATA);
			m_pGridHIn.key = "0";
			m_pGridHIn.page = "0";
			m_pGridHIn.save = "0";
			requestDataTR();
		}
	}
	
	private void onRecvSTREAM(byte[] data, int size, int keyAction)
	{
		// Only keyAction 1 is parsed; size is ignored because the payload length comes from the
		// array itself.
		if (keyAction == 1)
		{
			dispatchDataTR(data);
		}
	}		
	
	private void requestDataTR()
	{
		StringBuffer strBuffer = new StringBuffer();
		// The body is a one-character field built from "0", followed by the current gridHIn text;
		// getBytes uses the platform default charset.
		strBuffer.append(ObjectUtils.convertStringToNString("0", 1, true));
		strBuffer.append(m_pGridHIn.getGridHi());
		byte[] byteData = strBuffer.toString().getBytes();
		requestTR(TRKEY_PIDOTMI3, TR_PIDOTMI3, byteData, 0);
	}
	
	/**
	 * Reply layout: bytes 0-1 hold a user code, the gridHOut header is copied from offset 2 up to
	 * gridHOut.LENGTH, then comes a block whose bytes 2-5 hold the record count and whose records
	 * start at offset 6.
	 */
	private void dispatchDataTR(byte[] data)
	{
		String tmpStr = "";
		tmpStr = axString.getSubByteToString(data, 0, 2);
		tmpStr = tmpStr.trim();
		// A trimmed code of "19" sets the plus-user flag; any other value, blanks included, clears
		// it, and this decides whether the next MSG_SET_DATA adds the notice image.
		if (tmpStr.equals("19"))
		{			
			m_bIsPlusUser = true;
		}
		else
		{
			m_bIsPlusUser = false;
		}
		
		byte[] outData = Arrays.copyOfRange(data, 2, gridHOut.LENGTH);
		m_pGridHOut = new gridHOut(outData);
		
		byte[] arrData = Arrays.copyOfRange(data, gridHOut.LENGTH, data.length); 
		// With an empty tail the new gridHOut is still kept for paging, but no refresh is posted.
		if (arrData == null || arrData.length < 1)
		{
			return;
		}
		
		tmpStr = axString.getSubByteToString(arrData, 2, 4);
		// The count field must hold digits after trimming, or parseInt throws
		// NumberFormatException.
		int nItemCount = Integer.parseInt(tmpStr.trim());

		// each record: date(24) + title(128) + text(1024)
		int nOffset = 6;
		StrategyItemInfo pItem = null;
		for(int nIndex = 0; nIndex < nItemCount; nIndex++)
		{
			pItem = new StrategyItemInfo();
			
			pItem.strDate = axString.getSubByteToString(arrData, nOffset, 24);
			pItem.strDate = pItem.strDate.trim();
			nOffset += 24;
			
			pItem.strTitle = axString.getSubByteToString(arrData, nOffset, 128);
			pItem.strTitle = pItem.strTitle.trim();
			nOffset += 128;
			
			pItem.strText = axString.getSubByteToString(arrData, nOffset, 1024);
			pItem.strText = pItem.strText.trim();
			nOffset += 1024;
			
			// Appended rather than replaced, so successive pages extend the same list.
			m_arrDataList.add(pItem);
		}
		
		m_pHandler.sendEmptyMessage(MSG_SET_DATA);
	}
	
	/**
	 * Fills slots 1-5 of a six-slot evArgs with TR key, code, body, body length and option, leaves
	 * slot 0 null, and passes it to the form interface as message 134.
	 */
	public  void requestTR(int nTRKey, String strTRCode, byte[] data, int nOption)
	{
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 6;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[1] = nTRKey;
		arg.m_obj[2] = strTRCode;
		arg.m_obj[3] = data;
		arg.m_obj[4] = data.length;
		arg.m_obj[5] = nOption;
		msg.obj = arg;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * The font style is fixed at 3 and alpha at 100 whatever the arguments; m_textStyle is OR-ed
	 * into the fixed property flags after they are set.
	 */
	private axLabel makeLabel(Rect m_rect, String m_data, int m_fontSize, int m_textColor, int m_paintColor, int m_dataAlignment, String m_Margin, String m_backImage, int m_textStyle) 
	{
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		properties.m_properties = (0x800 | 2);
		properties.m_rect = m_rect;
		properties.m_fontSize = m_fontSize;
		properties.m_fontStyle = 3;
		properties.m_dataAlignment = m_dataAlignment;
		properties.m_textColor = m_textColor;
		properties.m_alpha = 100;
		properties.m_paintColor = m_paintColor;
		properties.m_data = m_data;
		properties.m_Margin = m_Margin;
		properties.m_backImage = m_backImage;
		properties.m_properties = (properties.m_properties | m_textStyle);
		return new axLabel(m_pContext, properties, m_rect);
	}
	
	@Override
	public void onRecv(int what, Message msg) 
	{
		// Dispatches on what: 1 stream, 2 push, 3 form event, 4 run method, 5 free; other values
		// are ignored. For streams, arg1 and arg2 carry size and keyAction.
		switch (what)
		{
			case 1:
				onRecvSTREAM((byte[])msg.obj, msg.arg1, msg.arg2);
				return ;
			case 2:
				onRecvPUSH(msg);
				return ;
			case 3:
				onRecvFMEVENT(msg);
				return ;
			case 4:
				onRecvRUNMETHOD(msg);
				return ;
			case 5:
				onRecvFREE(msg);
				return ;
			default:
				return;
		}
	}
	
	private void onRecvFREE(Message msg)
	{
		// Pending messages are removed first so that no queued refresh or paging step runs after
		// the references below are cleared.
		m_pHandler.removeCallbacksAndMessages(null);
		if (m_pGridHIn != null)
 		{
			m_pGridHIn = null;
		}
		if (m_pGridHOut != null)
		{
			m_pGridHOut = null;
		}
		m_pContext = null;
	    m_pFormInterface = null;
	}
	
	private void onRecvFMEVENT(Message msg)
	{
		
	}
	
	
	
	/**
	 * Reads m_arrDataList directly; changes reach the ListView only after MSG_SET_DATA calls
	 * notifyDataSetChanged.
	 */
	private class StrategyAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return m_arrDataList.size();
		}

		@Override
		public Object getItem(int nIndex) 
		{
			return m_arrDataList.get(nIndex);
		}

		@Override
		public long getItemId(int nIndex) 
		{
			return nIndex;
		}

		@Override
		public View getView(int nIndex, View pConvertView, ViewGroup pPanent) 
		{
			if (m_arrDataList == null)
			{
				return null;
			}
			// A new row view is built on every call; pConvertView is not reused.
			return new StrategyItemView(m_pContext, nIndex);
		}
	}
	
	/**
	 * Stacks date, title and text vertically and adds each one only when it is non-blank, so a
	 * record with all three blank gives an empty row.
	 */
	private class StrategyItemView extends LinearLayout
	{
		public StrategyItemView(Context context, int nIndex)
		{
			super(context);
			
			this.setOrientation(LinearLayout.VERTICAL);
			
			String strDate = m_arrDataList.get(nIndex).strDate;
			String strTitle = m_arrDataList.get(nIndex).strTitle;
			String strText = m_arrDataList.get(nIndex).strText;
			
			TextView pDate = new TextView(context);
			TextView pTitle = new TextView(context);
			TextView pText = new TextView(context);
			
			LinearLayout.LayoutParams pParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pDate.setLayoutParams(pParam);
			pTitle.setLayoutParams(pParam);
			pText.setLayoutParams(pParam);
			
			if (strDate != null && strDate.trim().length() != 0)
			{
				pDate.setText(strDate);
				pDate.setTypeface(null, Typeface.BOLD);
				pDate.setTextColor(COLOR_TEXT);
				pDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_TEXT);
				pDate.setPadding(MARGIN_SIDE, MARGIN_TOP_BOTTOM, MARGIN_SIDE, 0);
				this.addView(pDate);
			}
			
			if (strTitle != null && strTitle.trim().length() != 0)
			{
				pTitle.setText(strTitle);
				pTitle.setTypeface(null, Typeface.BOLD);
				pTitle.setTextColor(COLOR_TITLE);
				pTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_TEXT);
				pTitle.setPadding(MARGIN_SIDE, MARGIN_TOP_TEXT, MARGIN_SIDE, 0);
				this.addView(pTitle);
			}
			
			if (strText != null && strText.trim().length() != 0)
			{
				pText.setText(strText);
				pText.setTextColor(COLOR_TEXT);
				pText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_TEXT);
				pText.setPadding(MARGIN_SIDE, MARGIN_TOP_TEXT, MARGIN_SIDE, MARGIN_TOP_TEXT);
				// Unlike date and title, the body text may wrap, up to 100 lines.
				pText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				pText.setSingleLine(false);
				pText.setMaxLines(100);
				this.addView(pText);
			}
		}
		
		public @Override void draw(Canvas canvas) 
		{
			super.draw(canvas);
		}
	}
	
	/**
	 * Holds one parsed record; dispatchDataTR stores each field already trimmed, and every field
	 * defaults to empty.
	 */
	private class StrategyItemInfo
	{
		String strDate 	= "";
		String strTitle = "";
		String strText 	= "";
	}
}
