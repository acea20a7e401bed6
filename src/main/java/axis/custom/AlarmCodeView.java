/*
 * Shows the signed-in user's alarm codes as a list of embedded form rows, and handles that list's
 * refresh, delete and status-change requests. Requests are built as fixed-width text and sent
 * through requestTR; replies come back through onRecv, and dispatchTR routes them by key. The list
 * reply is parsed off the UI path and handed to a Handler, which rebuilds the adapter in
 * updateList and pushes each row's code, status and options into its form. A delete reply clears
 * the list and then queues a new list query through the same Handler. Destroy drops pending
 * messages, closes row views and nulls all fields.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.configure.info.AlarmCodeList;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

/**
 * onRecv is the single entry point for framework events: network replies, script calls and destroy
 * all arrive through it as an integer code plus a Message.
 */
public class AlarmCodeView implements piAxisFormListener {
	/////////////////////////////////////////////////////////////////////////////
	// TR Key
	/////////////////////////////////////////////////////////////////////////////
	private final static int TRKEY_ALARM_CODE = 1;
	/**
	 * Each key is sent with its request in requestTR and comes back as lparam.arg2 in onRecv,
	 * where dispatchTR matches it against these values.
	 */
	private final static int TRKEY_ALARM_DELETE = 2;
	private final static int TRKEY_ALARM_GUBN = 3;
	/////////////////////////////////////////////////////////////////////////////
	// TR Code
	/////////////////////////////////////////////////////////////////////////////
	private final static String TR_ALARM_CODE = "PIDBPQRY";
	/**
	 * Delete and status-change requests both go out under this one code, so only the key tells
	 * their replies apart.
	 */
	private final static String TR_PIDBPSET = "PIDBPSET";
	/////////////////////////////////////////////////////////////////////////////
	//Function String
	/////////////////////////////////////////////////////////////////////////////
	public final static String FUNCTION_SETSISE = "setSise";
	public final static String FUNCTION_SETGUBN = "setGubn";
	/**
	 * These names are sent to every row's form through triggerToFormObject, one call each, after
	 * the adapter holds the rows.
	 */
	public final static String FUNCTION_UPDATEOPTION = "setOption";
	/////////////////////////////////////////////////////////////////////////////
	//Cell Name
	/////////////////////////////////////////////////////////////////////////////
	public final static String OBJNAME_LIST_LIST = "ctList";
	public final static String OBJNAME_BUTTON_ADD = "btAdd";
	/////////////////////////////////////////////////////////////////////////////
	//ListItem Info
	/////////////////////////////////////////////////////////////////////////////
	private final String CELL_FORMNAME = "DT080110";
	/**
	 * Row size is given in layout units and scaled by AxisLayout.convertToWidth and
	 * convertToHeight before each FormItem is built.
	 */
	private final int CELL_FORM_WIDTH = 540;
	private final int CELL_FORM_HEIGHT = 180;

	/////////////////////////////////////////////////////////////////////////////
	// Handler KEY
	/////////////////////////////////////////////////////////////////////////////
	private final static int HANDLER_KEY_DISPATCH_ALARM_CODE = 1;
	/**
	 * Message codes for m_pHandler: a parsed list to show, a delete to apply, or a list query to
	 * send.
	 */
	private final static int HANDLER_KEY_DISPATCH_ALARM_DELETE = 2;
	private final static int HANDLER_KEY_REQUEST_ALARM_CODE = 3;
	
	private Context m_pContext = null;
	private AxisMainInterface m_pMainInterface = null;
	private AxisFormInterface m_pFormInterface = null;
	private AxListView m_pList = null;
	private ListView m_plistAlarm = null;
	/**
	 * Last parsed list. Set to null whenever a reply carries no rows or a delete completes, so the
	 * list is then cleared.
	 */
	private AlarmCodeList m_pCodeList = null;
	private Handler m_pHandler = null;
	/////////////////////////////////////////////////////////////////////////////
	// Construction
	/////////////////////////////////////////////////////////////////////////////
	public AlarmCodeView( Context context, AxisFormInterface formInterface )
	{
		m_pContext = context;
		m_pMainInterface = MainActivity.getMainInterface();
		m_pFormInterface = formInterface;
		// The listener must be set before the listener names are registered, or the events they
		// enable would have nowhere to go and onRecv would never be called.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		
		// The list cell must exist in the form under this name; both casts throw if it does not.
		m_pList = (AxListView) m_pFormInterface.m_FormInterface.getObject( OBJNAME_LIST_LIST );
		m_plistAlarm = (ListView)m_pList.getView();
		

		// The no-argument Handler binds to the Looper of the thread that runs this constructor, so
		// updateList and every request it triggers run on that thread whatever thread onRecv was
		// called on.
		m_pHandler = new Handler(){
            @Override
            public void dispatchMessage( Message msg )
            {
                    switch( msg.what )
                    {
                            case HANDLER_KEY_DISPATCH_ALARM_CODE:
                            {
                                    // Alarm Code 처리
                                    AlarmCodeList alarmCodeList = (AlarmCodeList)msg.obj;
                                    updateList( alarmCodeList );
                            }
                            break;
                            case HANDLER_KEY_DISPATCH_ALARM_DELETE:
                            {
                            	// Alarm Delete 처리
                            	m_pCodeList = null;
                            	updateList( m_pCodeList );
                            	// Destroy sets m_pHandler to null, so the follow-up query is
                            	// queued only while the view is alive.
                            	if( m_pHandler != null )
                                	m_pHandler.sendEmptyMessage( HANDLER_KEY_REQUEST_ALARM_CODE );
                            }
                            break;
                            case HANDLER_KEY_REQUEST_ALARM_CODE:
                            {
                                    // Alarm Code 요청한다.
                                    requestAlarmCodeTR();
                            }
                            break;
                    }
            }
    };
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Alarm Code TR
	/////////////////////////////////////////////////////////////////////////////
	private void dispatchAlarmCodeTR( byte[] message, int arg1 )
	{
			try {
				// A null or empty reply is ignored outright, and the list currently shown stays as
				// it is.
				if( message == null || message.length < 1 )
					return;
				
				// size 비교
				if( message.length < 80 )
						return;
				
				// data count check
				String dataCntStr = getSubByteToString( message, 80, 4 );
				if( dataCntStr == null || dataCntStr.trim().length() < 1 )
				{
					// Alarm Code 없음.
					// clear 처리
					m_pCodeList = null;
					
					Message msgDispatch = new Message();
					msgDispatch.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
					msgDispatch.obj = m_pCodeList;
					m_pHandler.sendMessage( msgDispatch );
					return;
				}
				else
				{
					// A count such as "   3" trims to "3" and parses as 3. A non-digit count
					// throws, the catch below prints it, and nothing is dispatched.
					int dataCnt = Integer.parseInt( dataCntStr.trim() );
					if( dataCnt == 0 || message.length <= 80 )
					{
						// 데이터 없음.
						// clear 처리
						m_pCodeList = null;
						
						Message msgDispatch = new Message();
						msgDispatch.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
						msgDispatch.obj = m_pCodeList;
						m_pHandler.sendMessage( msgDispatch );
						return;
					}
				}
				
				// data parsing
				m_pCodeList = null;
				// Rows start at offset 84, right after the header and the four-byte count;
				// AlarmCodeList reads them from there.
				m_pCodeList = new AlarmCodeList( message, 84 );
				
				// 처리
				Message msgDispatch = new Message();
				msgDispatch.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
				msgDispatch.obj = m_pCodeList;
				m_pHandler.sendMessage( msgDispatch );
				
			} catch (Exception e) {
					// Any parse failure leaves the list on screen unchanged because no dispatch
					// message is sent.
					e.printStackTrace();
			}
	}

	private void dispatchTR( byte[] message, int arg1, int key )
	{
			// Only the list and delete keys have a case here; a reply with any other key passes
			// through without effect.
			switch( key )
			{
				case TRKEY_ALARM_CODE:
				{
					dispatchAlarmCodeTR( message, arg1 );
				}
				break;
				case TRKEY_ALARM_DELETE:
				{
					// 화면 refresh 요청
					Message msg = new Message();
					msg.what = HANDLER_KEY_DISPATCH_ALARM_DELETE;
					m_pHandler.sendMessage( msg );
				}
				break;
			}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Free View Key
	/////////////////////////////////////////////////////////////////////////////
	private void freeViewKey()
	{
		// Walks the adapter's current rows and closes the form view of each Form-type row by its
		// view key. It runs before the rows are replaced and on destroy, so old row forms are
		// released and not left open behind the new ones.
		if( m_plistAlarm!=null && m_plistAlarm.getAdapter() != null )
	    {
	    	if( ((AxListAdapter)m_plistAlarm.getAdapter()).getList() != null )
	    	{
	    		List<ListItemInfo> list = ((AxListAdapter)m_plistAlarm.getAdapter()).getList();
	    		if( list != null && list.size() > 0 )
	    		{
	    			for( ListItemInfo item : list )
	    			{
	    				if( item.type == ListItemInfo.ItemType.Form )
	    				{
	    					FormItem formItem = (FormItem)item.getView();
	    					if( formItem != null )
	    					{
	    						if( m_pFormInterface != null && m_pFormInterface.m_FormInterface != null )
	    						{
	    							m_pFormInterface.m_FormInterface.closeView( formItem.getViewKey(), formItem );
	    						}
	    					}
	    				}
	    			}
	    		}
	    	}
	    }
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Byte To String
	/////////////////////////////////////////////////////////////////////////////
	private String getSubByteToString( byte[] data, int offset, int length )
	{
		// Returns null when the range runs past the array or the length is below one. For example,
		// offset 80 and length 4 need at least 84 bytes.
		if( data.length < (offset + length) || length < 1 )
			return null;
		byte[] byteTemp = new byte[ length ];
		for( int i=offset; i<(offset+length); i++ )
			byteTemp[ i - offset ] = data[ i ];
		try {
			// The bytes are decoded as MS949; an unsupported charset yields null, which callers
			// treat like a missing field.
			return new String( byteTemp, "MS949" );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//새로고침
	/////////////////////////////////////////////////////////////////////////////
	private void lu_refresh()
	{
		// The script "refresh" call goes through here to refresh, which only queues the query on
		// the Handler.
		refresh();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Alarm Code Delete TR
	/////////////////////////////////////////////////////////////////////////////
	private void requestAlarmCodeDeleteTR( String code )
	{
		// request
		StringBuffer sb = new StringBuffer();
		// Data
		// 1.Ubit 2.userID 3.종목코드12
		// 등록, 삭제 필드
		sb.append( ObjectUtils.convertStringToNString( "D", 1, true ) );
		// 사용자 ID 필드
		String user = axLogin.sharedService().m_user;
		// A missing or blank user ID is sent as an empty 12-wide field rather than being left out,
		// so the code field keeps its position.
		if( user != null && user.trim().length() > 0 )
			sb.append( ObjectUtils.convertStringToNString( user.trim(), 12, true ) );
		else
			sb.append( ObjectUtils.convertStringToNString( "", 12, true ) );
		// 종목코드 12
		if( code != null && code.trim().length() > 0 )
			sb.append( ObjectUtils.convertStringToNString( code.trim(), 12, true ) );
		else
			sb.append( ObjectUtils.convertStringToNString( "", 12, true ) );
		
		// Send
		requestTR( TRKEY_ALARM_DELETE, TR_PIDBPSET, sb.toString().getBytes(), 0 );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Alarm Code TR
	/////////////////////////////////////////////////////////////////////////////
	private void requestAlarmCodeTR()
	{
		// request
		StringBuffer sb = new StringBuffer();
		// Data
		// userID 12byte
		String user = axLogin.sharedService().m_user;
		// The query body is only the user ID in a 12-wide field; the reply lists that user's
		// codes.
		sb.append( ObjectUtils.convertStringToNString( user, 12, true ) );
		
		// Send
		requestTR( TRKEY_ALARM_CODE, TR_ALARM_CODE, sb.toString().getBytes(), 0 );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Alarm Gubn TR
	/////////////////////////////////////////////////////////////////////////////
	private void requestAlarmGubnTR( String data )
	{
		// The data is expected as "status,code", for example "1,X1": status "1" sends the flag R,
		// status "0" sends S, followed by the user ID and the trimmed code "X1".
		String[] items = data.split( "," );// 0 : 상태, 1 : 종목코드
		// Request
		// Data
		StringBuffer sb = new StringBuffer();
		// 1.Ubit 실시간 수신 및 해제 필드
		if( items[0].equals( "1" ) )
			sb.append( ObjectUtils.convertStringToNString( "R", 1, true ) );
		else if( items[0].equals( "0" ) )
			sb.append( ObjectUtils.convertStringToNString( "S", 1, true ) );
		// 2.사용자 ID 필드
		String user = axLogin.sharedService().m_user;
		if( user != null && user.trim().length() > 0 )
			sb.append( ObjectUtils.convertStringToNString( user.trim(), 12, true ) );
		else
			sb.append( ObjectUtils.convertStringToNString( "", 12, true ) );
		// 3. 종목 코드 필드
		if( items[1] != null && items[1].trim().length() > 0 )
			sb.append( ObjectUtils.convertStringToNString( items[1].trim(), 12, true ) );
		else
			sb.append( ObjectUtils.convertStringToNString( "", 12, true ) );
		
		// Send
		requestTR( TRKEY_ALARM_GUBN, TR_PIDBPSET, sb.toString().getBytes(), 0 );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Show AddView
	/////////////////////////////////////////////////////////////////////////////
	private void showAddView( String view )
	{
		// The registration form opens only when the stored setting is exactly "Y"; a null or any
		// other value shows the alarm-receive screen instead.
		String reg = UserSetting.getValue( m_pContext, "ALRAM", "ALRAM_RECV" );
		if( reg != null && reg.equals( "Y" ) )
		{
			showSettingView( view );			
		}
		else
		{
			m_pMainInterface.getListener().showAlarmRecvView();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Show SettingView
	/////////////////////////////////////////////////////////////////////////////
	private void showSettingView( String view )
	{
		m_pFormInterface.m_FormInterface.runScript( "showSettingView" , view );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//Trigger To Form Object
	/////////////////////////////////////////////////////////////////////////////
	public static void triggerToFormObject( AxisForm form, int key, String func, String value )
	{
		// The key, function name and value are packed as the three event arguments and delivered
		// directly to the given form's OnObjectEvent.
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 3;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[0] = key;
		arg.m_obj[1] = func;
		arg.m_obj[2] = value;
		msg.obj = arg;
		form.OnObjectEvent( msg, form );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//List UpdateList
	/////////////////////////////////////////////////////////////////////////////
	private void updateList( AlarmCodeList list )
	{
		// Runs the first time, before the ListView has an adapter: a new adapter is attached, then
		// filled. Every later call takes the else branch and reuses the attached adapter.
		if( m_plistAlarm!=null && m_plistAlarm.getAdapter() == null )
		{
			AxListAdapter adapter = new AxListAdapter();
			m_plistAlarm.setAdapter( adapter );
			
			ArrayList<ListItemInfo> listItem = new ArrayList<ListItemInfo>();
			ArrayList<FormItem> listFormItem = new ArrayList<FormItem>();
			
			// On a first call with no list, the new adapter stays attached but empty.
			if( list == null )
				return;
			
			freeViewKey();
	
			// One FormItem per alarm code, each holding the row's first data value; the rows are
			// handed to the adapter in a single updateList call.
			for( int i=0; i < list.size();i++ )
			{
				ListItemInfo itemInfo = new ListItemInfo();
				// form
				FormItem formItem = new FormItem( m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME, (int)AxisLayout.sharedLayout().convertToWidth( CELL_FORM_WIDTH ), (int)AxisLayout.sharedLayout().convertToHeight( CELL_FORM_HEIGHT ) );
				itemInfo.setView( formItem );
				itemInfo.type = ListItemInfo.ItemType.Form;
				listFormItem.add( formItem );
				
				itemInfo.setData( new String[]{ list.get( i ).getData1()  } );
				
				listItem.add( itemInfo );
			}
			
			adapter.updateList( listItem );
			
			// Each row's form is then told its code (setSise), its status (setGubn) and its option
			// data (setOption), in that order, through the form object named LABEL0, addressed by
			// the row's view key.
			for( int i=0;i<listFormItem.size();i++ )
			{
				// object
				AxisForm form = (AxisForm)m_pFormInterface.m_FormInterface.getObject( "LABEL0" );
				// set Sise
				triggerToFormObject( form, listFormItem.get( i ).getViewKey(), FUNCTION_SETSISE, list.get( i ).getCode() );
				// set Gubn
				triggerToFormObject( form, listFormItem.get( i ).getViewKey(), FUNCTION_SETGUBN, list.get( i ).getGubn() );
				// update Option
				triggerToFormObject( form, listFormItem.get( i ).getViewKey(), FUNCTION_UPDATEOPTION, list.get( i ).getData() );
			}
		}
		else
		{
			// list set
			AxListAdapter adapter = (AxListAdapter)m_plistAlarm.getAdapter();
			// A null list closes the old row views and swaps in an empty list, which clears the
			// display.
			if( list == null )
			{
				freeViewKey();
				// list clear
				adapter.updateList( new ArrayList<ListItemInfo>() );
				return;
			}
			
			// 리스트 갱신 전에 이전 form object의 view를 해제
			freeViewKey();
			
			// Same build as the first-time branch, but on the existing adapter after the previous
			// row forms have been closed.
			ArrayList<ListItemInfo> listItem = new ArrayList<ListItemInfo>();
			ArrayList<FormItem> listFormItem = new ArrayList<FormItem>();
	
			for( int i=0; i < list.size();i++ )
			{
				ListItemInfo itemInfo = new ListItemInfo();
				// form
				FormItem formItem = new FormItem( m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME, (int)AxisLayout.sharedLayout().convertToWidth( CELL_FORM_WIDTH ), (int)AxisLayout.sharedLayout().convertToHeight( CELL_FORM_HEIGHT ) );
				itemInfo.setView( formItem );
				itemInfo.type = ListItemInfo.ItemType.Form;
				listFormItem.add( formItem );
				
				itemInfo.setData( new String[]{ list.get( i ).getData1()  } );
				
				listItem.add( itemInfo );
			}
			
			adapter.updateList( listItem );
			
			// Index i matches a FormItem to the alarm code it was built from, because both lists
			// were filled in the same order.
			for( int i=0;i<listFormItem.size();i++ )
			{
				// object
				AxisForm form = (AxisForm)m_pFormInterface.m_FormInterface.getObject( "LABEL0" );
				// set Sise
				triggerToFormObject( form, listFormItem.get( i ).getViewKey(), FUNCTION_SETSISE, list.get( i ).getCode() );
				// set Gubn
				triggerToFormObject( form, listFormItem.get( i ).getViewKey(), FUNCTION_SETGUBN, list.get( i ).getGubn() );
				// update Option
				triggerToFormObject( form, listFormItem.get( i ).getViewKey(), FUNCTION_UPDATEOPTION, list.get( i ).getData() );
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//On Receive
	/////////////////////////////////////////////////////////////////////////////
	@Override
	public void onRecv(int wparam, Message lparam)
	{
		// Per the section comments, 1 carries a network reply, 4 a script call, and 5 destroy; any
		// other code is ignored.
		switch( wparam )
		{
			/////////////////////////////////////////////////////////////////////////////
			//범용 TCPIP / TCPIP+ 일 경우 수신
			/////////////////////////////////////////////////////////////////////////////
			case 1:
			{
				// arg1 is passed along but is not used by dispatchAlarmCodeTR; arg2 selects the
				// case in dispatchTR.
				dispatchTR( (byte[])lparam.obj, lparam.arg1, lparam.arg2 );
			}
			break;
			/////////////////////////////////////////////////////////////////////////////
			//RUNSCRIPT
			/////////////////////////////////////////////////////////////////////////////
			case 4:
			{
				// The first script argument names the action and the second, where used, carries
				// its data; an unknown action name does nothing.
				AxisEvents.evArgs obj = (AxisEvents.evArgs)lparam.obj;
				
				/////////////////////////////////////////////////////////////////////////////
				//새로고침을 요청할 경우
				/////////////////////////////////////////////////////////////////////////////
				if( obj.m_obj[ 0 ].equals( "refresh" ) )
				{
					lu_refresh();
				}				
				/////////////////////////////////////////////////////////////////////////////
				//삭제를 요청할 경우
				/////////////////////////////////////////////////////////////////////////////
				else if( obj.m_obj[ 0 ].equals( "deleteCode" ) )
				{
					deleteCode( String.valueOf( obj.m_obj[ 1 ] ) );
				}
				/////////////////////////////////////////////////////////////////////////////
				//상태변환을 요청할 경우
				/////////////////////////////////////////////////////////////////////////////
				else if( obj.m_obj[ 0 ].equals( "changeGubnData" ) )
				{
					changeGubnData( String.valueOf( obj.m_obj[ 1 ] ) );
				}
				/////////////////////////////////////////////////////////////////////////////
				//알람등록을 요청할 경우
				/////////////////////////////////////////////////////////////////////////////
				else if( obj.m_obj[0].equals( "showAddView" ) )
				{
					showAddView( (String)obj.m_obj[1] );
				}
			}
			break;
			/////////////////////////////////////////////////////////////////////////////
			//DESTROY
			/////////////////////////////////////////////////////////////////////////////
			case 5:
			{
				// Pending messages are removed before the fields are nulled, so a queued update
				// cannot run against a torn-down view.
				m_pHandler.removeCallbacksAndMessages(null);
				freeViewKey();
				m_pContext = null;
				m_pMainInterface = null;
				m_pList = null;
				m_plistAlarm = null;
				m_pCodeList = null;
				m_pHandler = null;
			}
			break;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//새로고침
	/////////////////////////////////////////////////////////////////////////////
	public void refresh()
	{
		// Queues the query rather than sending it directly, so the request goes out on the
		// Handler's thread.
		m_pHandler.sendEmptyMessage( HANDLER_KEY_REQUEST_ALARM_CODE );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//TR 전문 발송
	/////////////////////////////////////////////////////////////////////////////
	public void requestTR( int key, String trCode, byte[] sendData, int length )
	{
		Message msg = new Message();
		// The TR key, code, body and body length fill slots 1 to 4, and slot 5 holds the length
		// argument (0 from every caller here); slot 0 is left null.
		msg.what = 134;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 6;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[1] = key;
		arg.m_obj[2] = trCode;
		arg.m_obj[3] = sendData;
		arg.m_obj[4] = sendData.length;
		arg.m_obj[5] = length;
		msg.obj = arg;
		m_pFormInterface.m_FormInterface.OnMessage( msg );
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//상태변환
	/////////////////////////////////////////////////////////////////////////////
	public void changeGubnData( String data )
	{
		// The data is trimmed before it is split, so spaces around the whole "status,code" string
		// do not reach the status check.
		requestAlarmGubnTR( data.trim() );
	}
	
	
	/////////////////////////////////////////////////////////////////////////////
	//삭제
	/////////////////////////////////////////////////////////////////////////////
	public void deleteCode( final String code )
	{
		// The code is trimmed once here and captured as final for the dialog's click listener.
		final String fCode = code.trim();
		// Nothing is sent until the user taps the delete button; cancel only dismisses the dialog.
		new AlertDialog.Builder( m_pContext ).setTitle( "알림" ).setMessage("삭제하시겠습니까?").setPositiveButton( "삭제" , new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which ) {
								dialog.dismiss();
								//삭제요청
								requestAlarmCodeDeleteTR( fCode );
						}
		})
		.setNegativeButton( "취소", new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which ) {
								dialog.dismiss();
						}
		})
		.show();
	}
}
