/*
 * Runs a terms-agreement form that checks a phone number and three consent boxes, then sends a
 * transaction request and acts on the fixed-width byte reply. Form events, stream replies and
 * teardown all arrive through onRecv, which routes them by event key. Stream replies are routed
 * again by the transaction code echoed back. Requests and main-view changes are queued through
 * m_pHandler. The constructor must finish, running Initialize, before any event arrives. After the
 * free event the fields are null.
 */
package axis.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axStorage;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.dantatrading.connect.AxisConnectInterface;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

public class AccessTermsView implements piAxisFormListener {
	/**
	 * Transaction codes passed to requestTR; a reply carries its code back in msg.arg2, and
	 * onRecvSTREAM uses it to choose the parser.
	 */
	private final static int TRKEY_CHECK_KEY 			= 1;
	private final static int TRKEY_RECOVERY_ACCOUNT_KEY = 2;
	
	private final static int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
	private final static int HANDLE_MSG_REQUEST_TR       = 2;
	
	/**
	 * Object names looked up in the form by Initialize; they must match the form's object names.
	 */
	private final static String OBJNAME_CHECK_USE 		= "ckUse";
	private final static String OBJNAME_CHECK_PRIVACY 	= "ckPrivacy";
	private final static String OBJNAME_CHECK_PHONE_NUM = "ckPhoneNum";
	private final static String OBJNAME_EDIT_PHONE    	= "etPhone";
	private final static String OBJNAME_BUTTON_OK 		= "btOk";
	
	private final String EMSG_RECOVERY_ACCOUNT = "계정 복구에 실패하였습니다.\n잠시 후 다시 시도해주시기 바랍니다.";
	
	private Context            	   m_pContext           		= null;
	/**
	 * Always this object; set in the constructor and cleared by onRecvFREE.
	 */
	private AccessTermsView		   m_pFormController 		    = null;
	private AxisFormInterface      m_pFormInterface     		= null;
	private AxisMainInterface      m_pMainInterface     		= null;
	private AxisConnectInterface   m_pConnectInterface  		= null;	
	private axCheck 			   m_pUse 						= null;
	private axCheck 			   m_pPrivacy 					= null;
	private axCheck 			   m_pPhoneNum 					= null;
	private axEdit 				   m_pPhone 					= null;
	
	private Handler				m_pHandler 					= null;
	
	/**
	 * The listener is assigned before the four listener kinds are registered, and Initialize runs
	 * last because it reads form objects through m_pFormInterface.
	 */
	public AccessTermsView(Context pContext, AxisFormInterface pFormInterface) {
		m_pContext           = pContext;
		m_pFormController    = this;
	    m_pFormInterface     = pFormInterface;
		m_pFormInterface.m_Listener = this;
		
		m_pFormInterface.setListener("FMEVENT_LISTENER"); 
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		m_pMainInterface     = MainActivity.getMainInterface();
		m_pConnectInterface  = MainActivity.getConnectInterface();
		Initialize();
	}
	
	
	/**
	 * Copies bytes from nIndex up to, but not including, nEnd, then decodes them as MS949 when
	 * bFlag is set, otherwise with the platform default charset; for example, 36..56 gives a
	 * 20-byte string.
	 */
	private String GetString(byte[] bt,int nIndex,int nEnd,boolean bFlag) throws UnsupportedEncodingException
	{
		int nLen = nEnd - nIndex;
		byte[] strTemp = new byte[nLen];
		for( int i = 0 ; i < nLen ; i++ )
		{
			strTemp[i] = bt[nIndex+i];
		}
		
		if(bFlag)
		{
			return new String(strTemp, "MS949");
		}
		else
		{
			return new String(strTemp);
		}		
	}
	
	
	/**=====================================================================
	 *      UUID 와 핸드폰 정보를 보내어 유저등록 여부 플래그를 값을 확인
	 *  
	 *  @param  : TR의 응답값 DATA 파일의 byte []
	 * =====================================================================
	 */
	private void dispatchCheckKeyTR(byte[] data, int dataLength)
	{
		// The reply holds a 36-byte field, a 20-byte field and one status byte at offset 56, then
		// an optional tail; anything shorter than 57 bytes has no status byte, so connect(22) is
		// called instead.
		if(data == null || data.length < 57 ) {
			m_pConnectInterface.getInterface().connect(22, "", 0, null);
			return;
		}		
		
		
		try {
			GetString(data,0,data.length, true);
			
			// Fixed-width fields are trimmed to drop their padding before being stored with
			// getUserInfo.
			String str62 = GetString(data,0,36, true).trim();
			String str63 = GetString(data,36,56, true).trim();
			
			String str64 = GetString(data,56,57, true);
			String str64Value = "";
			if(data.length > 57){
				str64Value = GetString(data, 57, data.length, true);
			}
			
			
			m_pConnectInterface.getInterface().getUserInfo(81, 129, str62);
			m_pConnectInterface.getInterface().getUserInfo(82, 129, str63);
			
			// The status byte picks the branch: "1" and "3" both call OnRecv(54), and "3" also
			// stores the first field as the UUID. "e" passes the tail to connect(23). "0" stores
			// the UUID and queues main view 2. "B" handles the tail as below. Any other value
			// calls connect(21).
			if(str64.equals("1"))
			{
				m_pConnectInterface.getListener().OnRecv(54,0,null);
			}
			else if(str64.equals("3")){
				writeUUIDtoFile(str62);
				m_pConnectInterface.getListener().OnRecv(54,0,null);
			}
			else if(str64.equals("e"))
			{
				m_pConnectInterface.getInterface().connect(23,str64Value,0,null);
			}
			else if(str64.equals("0"))
			{	
				writeUUIDtoFile(str62);
				changeMainView("2");
			}
			else if(str64.equals("B")) {
				if (data.length > 57) {
					// Unlike the other fields, the tail is decoded with the default charset before
					// it is stored as WITHDRAWDATE.
					String withdrawdate = GetString(data, 57, data.length, false);
					MainActivity.getMainInterface().getListener().setPushData("WITHDRAWDATE", withdrawdate);
				}

				writeUUIDtoFile(str62);

				MainActivity.getMainInterface().getListener().setPushData("AGREETERMS", "Y");
				m_pConnectInterface.getInterface().changeView(5);
			}
			else
			{
				m_pConnectInterface.getInterface().connect(21, "", 0, null);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
/**
 * Only the first byte is read; "0" queues a check-key request through the handler, so
 * dispatchCheckKeyTR then handles the follow-up reply, and anything else shows the failure dialog.
 */
private void dispatchRecoveryAccountTR(byte[] data, int dataLength) {
		
		if(data == null || data.length < 1) {
			showDialog(EMSG_RECOVERY_ACCOUNT);
			return;
		}		
		
		
		try {
			String strData = GetString(data,0,1, true);
			if(strData.equals("0")) {
				Message msg = Message.obtain();
				msg.what = HANDLE_MSG_REQUEST_TR;
				msg.arg1 = TRKEY_CHECK_KEY;
				m_pHandler.sendMessage(msg);
			}
			else {
				showDialog(EMSG_RECOVERY_ACCOUNT);
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void Initialize() {
		// The casts throw ClassCastException if a form object with that name has a different type.
		m_pUse 	   			= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_USE);
		m_pPrivacy 			= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PRIVACY);
		m_pPhoneNum 		= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PHONE_NUM);
		m_pPhone 			= (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_PHONE);
		// 101: click event
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, 101);
		
		// The handler runs both queued actions. A view change parses msg.obj as an integer string,
		// so "2" calls changeView(2). A request dispatches on arg1, and the recovery request takes
		// its UUID from msg.obj.
		m_pHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				switch(msg.what) {
				case HANDLE_MSG_CHANGE_MAIN_VIEW: {
					m_pMainInterface.getListener().changeView(Integer.parseInt((String)msg.obj));
				} break;
				
				case HANDLE_MSG_REQUEST_TR: {
					switch(msg.arg1) {
					case TRKEY_CHECK_KEY: {
						requestCheckKey();
					} break;
					
					case TRKEY_RECOVERY_ACCOUNT_KEY: {
						requestRecoveryAccount((String)msg.obj);
					} break;
					}
				} break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	
	/**
	 * Queues the change instead of calling it directly, so it runs after the current callback
	 * returns.
	 */
	public void changeMainView(String index) {
		Message msg = new Message();
		msg.what = HANDLE_MSG_CHANGE_MAIN_VIEW;
		msg.obj = index;
		m_pHandler.sendMessage(msg);
	}
	
	
	/**
	 * matches() needs the whole string to fit: "01", one of 0,1,6,7,8,9, then 3 or 4 digits and 4
	 * digits, 10 or 11 digits in all; "01012345678" passes, while "010-1234-5678" fails.
	 */
	private boolean isPhoneNumber(String phoneNum) {
		String strPhoneNum = phoneNum;
		
		String regex = "01[016789]\\d{3,4}\\d{4}";		
		return strPhoneNum.matches(regex);
	}
	
	
	/**
	 * Handles only a click (101) on the OK button. It runs the onRestoreView script, then checks
	 * in order for a non-empty number, a valid number, then each consent box; the first failing
	 * check shows its dialog, and only when all pass does onComplete run.
	 */
	private void onRecvFMEVENT(Message msg) {		
		AxisEvents.evArgs evObj = (AxisEvents.evArgs)msg.obj;
		
	    if (evObj.m_obj[0].equals(OBJNAME_BUTTON_OK))
	    {
	    	switch(msg.arg1) {	    	
	    	case 101: {
	    		m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
	    		
	    		String strPhoneNum = m_pPhone.lu_getdata();
	    		
	    		// A null value from the edit box is treated like empty input.
	    		if(strPhoneNum != null) 
	    			strPhoneNum = strPhoneNum.trim();
	    		
	    		if(strPhoneNum != null && strPhoneNum.length() >= 1) {    			
	    			if(strPhoneNum.length() >= 9 && isPhoneNumber(strPhoneNum)) {
	    				if(!m_pUse.lu_getchecked())
	    					showDialog("서비스 이용약관에 동의하셔야 합니다");
	    				else if(!m_pPrivacy.lu_getchecked())
	    					showDialog("개인정보 취급방침에 동의하셔야 합니다");
	    				else if(!m_pPhoneNum.lu_getchecked())
	    					showDialog("서비스 관리를 위한 전화번호 수집에 동의하셔야 합니다");
	    				else {
	    					onComplete();
	    				}
	    			}
	    			else {
	    				showDialog("유효한 전화번호가 아닙니다.\n(숫자만 입력 가능합니다.)\n다시 입력해 주십시오.");
	    			}
	    		}
	    		else {
	    			showDialog("전화번호를 입력해주세요");
	    		}
	    	} break;
	    	}
	    }
	}
	
	
	/**
	 * Saves the phone number, then, if RECOVERY_ACC is "Y", clears it so recovery is requested
	 * once and queues a recovery request with the device UUID; otherwise it sends the check-key
	 * request at once.
	 */
	private void onComplete() {
		setHintNumber( m_pPhone.lu_getdata() );
    	
    	String pairingStatus = MainActivity.getMainInterface().getListener().getPushData("RECOVERY_ACC");
    	
    	if(pairingStatus != null && pairingStatus.trim().length() > 0 && pairingStatus.equals("Y")) {
    		MainActivity.getMainInterface().getListener().setPushData("RECOVERY_ACC", "");
    		
    		Message msg = Message.obtain();
    		msg.what = HANDLE_MSG_REQUEST_TR;
    		msg.arg1 = TRKEY_RECOVERY_ACCOUNT_KEY;
    		msg.obj  = MainActivity.getMainInterface().getListener().getDeviceUUID();
    		m_pHandler.sendMessage(msg);
    	}
    	else {    			
    		requestCheckKey();
    	}
	}
	
	
	/**
	 * transCode comes from msg.arg2; unknown codes are ignored.
	 */
	private void onRecvSTREAM(byte[] data, int dataLen, int transCode) {
		switch(transCode) {
		case TRKEY_CHECK_KEY: {
			dispatchCheckKeyTR(data, dataLen);
		} break;
		
		case TRKEY_RECOVERY_ACCOUNT_KEY: {
			dispatchRecoveryAccountTR(data, dataLen);
		} break;
		}
	}
	
	
	private void onRecvPUSH(Message msg) {
	}
	
	
	private void onRecvRUNMETHOD(Message msg) {
	}
	
	
	/**
	 * Once this has run, m_pHandler and the form interface are null, so no request or view-change
	 * method may be called afterwards.
	 */
	private void onRecvFREE(Message msg) {
		//de-initialize
		m_pContext           		= null;
		m_pFormController    		= null;
	    m_pFormInterface     		= null;
		m_pMainInterface     		= null;
		m_pUse 						= null;
		m_pPrivacy 					= null;
		m_pPhoneNum 				= null;
		m_pPhone 					= null;
		m_pHandler 					= null;
	}
	
	
	// event keys: 1 stream, 2 push, 3 form event, 4 run method, 5 free
	@Override
	public void onRecv(int evKey, Message msg) {
		// Other event keys are ignored; for a stream, msg.obj is the reply bytes, arg1 its length
		// and arg2 the transaction code.
		switch(evKey) {
		case 3:
			onRecvFMEVENT(msg);
			break;
		case 5:
			onRecvFREE(msg);
			break;
		case 1:					
			onRecvSTREAM((byte[])msg.obj, msg.arg1, msg.arg2);
			break;
		case 4:
			onRecvRUNMETHOD(msg);
			break;
		case 2:
			onRecvPUSH(msg);
			break;
		}
	}
	
	
	/**=====================================================================
	 *      계정 사용여부 플래그
	 * =====================================================================
	 */
	public void requestCheckKey()
	{
		// Builds the request from three fields of width 8, 36 and 12: a fixed tag, the UUID stored
		// by writeUUIDtoFile (empty if none is found) and getDevice(65).
		String str67 = MainConstants.readUUIDFile(m_pContext);
		if(str67 != null) str67 = str67.trim();
		else str67 = "";
		String str65 = m_pConnectInterface.getInterface().getDevice(65);
		if(str65 != null) str65 = str65.trim();
		
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString("dtk", 8, true));
		sb.append(ObjectUtils.convertStringToNString(str67, 36, true));
		sb.append(ObjectUtils.convertStringToNString(str65, 12, true));
		requestTR(TRKEY_CHECK_KEY, "PIDOUUID", sb.toString().getBytes() , 0);
	}
	
	
	public void requestRecoveryAccount(String uuid){
		String str1 = uuid;
		if(str1 != null) str1 = str1.trim();
		else str1 = "";
		
		StringBuffer sb = new StringBuffer();
		// Recovery body: the tag with width 3, then the UUID with width 36, sent with buffer
		// length 0.
		sb.append(ObjectUtils.convertStringToNString("dtk", 3, true));
		sb.append(ObjectUtils.convertStringToNString(str1, 36, true));
		
		requestTR(TRKEY_RECOVERY_ACCOUNT_KEY, "PIWORSTR", sb.toString().getBytes() , 0);
	}
	
	
	/**
	 * Stores the trimmed number under USER_INFO/KEY_USER_PHONE only when it has at least 9
	 * characters.
	 */
	private void setHintNumber(String phoneNum) {
		String tempStr = phoneNum.trim();
		if(tempStr.length() >= 9)
			UserSetting.setValue(m_pContext, "USER_INFO", "KEY_USER_PHONE", phoneNum.trim());
	}
	
	
	public void requestTR(int transCode, String id, byte[] objData, int bufLen)
	{
		Message msg = new Message();
		// 134: TR request
		msg.what    = 134;
		
        // Slot 0 stays null; slots 1 to 5 hold the code, the id, the body, the body length taken
        // from objData, and bufLen. The message goes straight to the form's OnMessage on the
        // calling thread.
        AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = transCode;
		args.m_obj[2] = id;
		args.m_obj[3] = objData;
		args.m_obj[4] = objData.length;
		args.m_obj[5] = bufLen;
		
		msg.obj = args;	
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}
	
	
	/**
	 * The dialog is dropped if there is no activity or it is finishing; otherwise the text is
	 * stored under NOTI_CHECK and popup DT000101 is opened on the UI thread, sized from 540x923
	 * layout units.
	 */
	private void showDialog(final String strData) {
		Activity activity = axStorage.getActivity();
		if(activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					MainActivity.getMainInterface().getListener().setPushData("NOTI_CHECK", strData);
	
					int w = (int) AxisLayout.sharedLayout().convertToWidth(540.0f);
					int h = (int) AxisLayout.sharedLayout().convertToHeight(923.0f);
					MainActivity.getScreenInterface().getInterface().createPopup("DT000101", new Rect(0, 0, w, h), -2);
				}
			});			
		}
	}
	
	
	/**
	 * requestCheckKey reads the value stored here back through readUUIDFile, so it is sent with
	 * the next check-key request.
	 */
	private void writeUUIDtoFile(String uuidKey) {
		MainConstants.saveUUIDFile(m_pContext, uuidKey);
	}
}
