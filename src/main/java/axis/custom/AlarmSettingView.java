/*
 * Drives an alarm-settings form. It binds to named checkbox, edit, output and button objects on an
 * axis form and keeps their checked, enabled and text states consistent as the user edits them. It
 * loads and saves the settings through fixed-width TR messages. On creation it requests the user's
 * alarm code list (TRKEY_ALARM_CODE); that reply posts, through m_pHandler, a query
 * (TRKEY_CODE_SEARCH) whose reply m_pTRHandler decodes offset by offset into the controls. Saving
 * goes through onCheck, which sends an add request (TRKEY_ADD) or shows a limit dialog; the add
 * reply shows a completion dialog that closes the form with "Y". Form events, TR replies,
 * run-method calls and the destroy notice all arrive through onRecv.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.dantatrading.configure.info.AlarmCodeList;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;

/**
 * Acts as the form's listener: the constructor installs this instance as m_Listener, so every
 * callback from the form reaches onRecv with an item code telling its kind.
 */
public class AlarmSettingView implements piAxisFormListener{
	//
	// axisForm Objecy 
	public static final String OBJNAME_CHECK_ALARM_START	= "ckAlarmStart";
	public static final String OBJNAME_CHECK_ALARM_END		= "ckAlarmEnd";
	public static final String OBJNAME_CHECK_ALARM_TIME		= "ckAlarmTime";
	public static final String OBJNAME_CHECK_ALARM_TIME10	= "ckAlarmTime10";
	public static final String OBJNAME_CHECK_ALARM_TIME11	= "ckAlarmTime11";
	public static final String OBJNAME_CHECK_ALARM_TIME12	= "ckAlarmTime12";
	public static final String OBJNAME_CHECK_ALARM_TIME13	= "ckAlarmTime13";
	public static final String OBJNAME_CHECK_ALARM_TIME14	= "ckAlarmTime14";
	/**
	 * Catch1 and Catch2 each group a checkbox, an edit and an output. Catch3 is a single repeat
	 * checkbox and edit shared by both of them. Catch6 and Catch7 pair a checkbox with an edit.
	 * Catch4, Catch5 and Catch8 are bare checkboxes, and Catch8 gets an event registration but no
	 * field.
	 */
	public static final String OBJNAME_CHECK_CATCH1			= "ckCatch1";
	public static final String OBJNAME_EDIT_CATCH1			= "etCatch1";
	public static final String OBJNAME_OUTPUT_CATCH1		= "opCatch1";
	public static final String OBJNAME_CHECK_CATCH2			= "ckCatch2";
	public static final String OBJNAME_EDIT_CATCH2			= "etCatch2";
	public static final String OBJNAME_OUTPUT_CATCH2		= "opCatch2";
	public static final String OBJNAME_CHECK_CATCH3			= "ckCatch3";
	public static final String OBJNAME_EDIT_CATCH3			= "etCatch3";
	public static final String OBJNAME_CHECK_CATCH4			= "ckCatch4";
	public static final String OBJNAME_CHECK_CATCH5			= "ckCatch5";
	public static final String OBJNAME_CHECK_CATCH6			= "ckCatch6";
	public static final String OBJNAME_EDIT_CATCH6			= "etCatch6";
	public static final String OBJNAME_CHECK_CATCH7			= "ckCatch7";
	public static final String OBJNAME_EDIT_CATCH7			= "etCatch7";
	public static final String OBJNAME_CHECK_CATCH8			= "ckCatch8";
	public static final String OBJNAME_BUTTON_SAVE			= "btSave";
	//
	private static final String TR_PIDBPQRY					= "PIDBPQRY";
	/**
	 * TR_PIDBPSET serves two requests that differ by their first byte: "Q" for the code search and
	 * "W" for add/change. TR_PIDBPQRY fetches the alarm code list.
	 */
	private static final String TR_PIDBPSET					= "PIDBPSET";
	//
	private static final int TRKEY_ADD						= 151;
	/**
	 * Each key goes out with a request and comes back as msg.arg2 on the reply, where dispatchTR
	 * uses it to route the reply bytes to the matching parser.
	 */
	private static final int TRKEY_CODE_SEARCH				= 152;
	private static final int TRKEY_ALARM_CODE				= 153;

	//
	// Hander Index.
	private static final int HANDLER_KEY_CLOSE				= 1;
	/**
	 * Values for msg.what on m_pHandler. CLOSE carries the back code string in msg.obj; the other
	 * keys carry nothing.
	 */
	private static final int HANDLER_KEY_CHECK				= 2;
	private static final int HANDLER_KEY_COMPLETE			= 3;
	private static final int HANDLER_KEY_CODE_SEARCH		= 4;
	//

	private Context m_pContext								= null;
	/**
	 * Used only to read the current item code through getListener().getHistoryLastCodeType(8), in
	 * both the search request and the add request and in onCheck.
	 */
	private AxisMainInterface m_pMainInterface				= null;
	private AxisFormInterface m_pFormInterface				= null;
	//
	private axCheck m_ckAlarmStart							= null;
	private axCheck m_ckAlarmEnd							= null;
	private axCheck m_ckAlarmTime							= null;
	private axCheck m_ckAlarmTime10							= null;
	private axCheck m_ckAlarmTime11							= null;
	private axCheck m_ckAlarmTime12							= null;
	private axCheck m_ckAlarmTime13							= null;
	private axCheck m_ckAlarmTime14							= null;
	private axCheck m_ckCatch1								= null;
	private axEdit m_etCatch1								= null;
	private axOutput m_opCatch1								= null;
	private axCheck m_ckCatch2								= null;
	private axEdit m_etCatch2								= null;
	private axOutput m_opCatch2								= null;
	private axCheck m_ckCatch3								= null;
	private axEdit m_etCatch3								= null;
	private axCheck m_ckCatch4								= null;
	private axCheck m_ckCatch5								= null;
	private axCheck m_ckCatch6								= null;
	private axEdit m_etCatch6								= null;
	private axCheck m_ckCatch7								= null;
	private axEdit m_etCatch7								= null;
	private axButton m_btSave								= null;
	//
	//
	private Handler m_pHandler								= null;
	//
	//
	private String m_strCurr								= "";
	/**
	 * Written only by setSise from a "current,previous" string. updateSise needs both to be
	 * non-empty, but only m_strJyga enters its rate formula.
	 */
	private String m_strJyga								= "";
	/**
	 * Stays null until the first alarm code reply arrives. While it is null, onCheck takes the
	 * limit-dialog path instead of sending an add request.
	 */
	private AlarmCodeList m_pCodeList						= null;
	//

	public AlarmSettingView(Context pContext, AxisFormInterface pFormInterface) {
		//
		m_pContext = pContext;
		// Read from a static accessor on MainActivity, so this view depends on that activity
		// already being set up.
		m_pMainInterface = MainActivity.getMainInterface();
		
		m_pFormInterface = pFormInterface;
		// The listener object is assigned before the three setListener calls, so events they
		// enable have a target from the first one on.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");	// TR 
		m_pFormInterface.setListener("RUNMETHOD_LISTENER"); // runmethod.

		//
		// Check Box.
		m_ckAlarmStart = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_START);
		// Each cast assumes the form defines an object with this name and this type. A mismatched
		// type throws ClassCastException here, in the constructor.
		m_ckAlarmEnd = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_END);
		m_ckAlarmTime = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME);
		m_ckAlarmTime10 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME10);
		m_ckAlarmTime11 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME11);
		m_ckAlarmTime12 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME12);
		m_ckAlarmTime13 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME13);
		m_ckAlarmTime14 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME14);
		m_ckCatch1 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH1);
		m_etCatch1 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH1);
		m_opCatch1 = (axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH1);
		m_ckCatch2 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH2);
		m_etCatch2 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH2);
		m_opCatch2 = (axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH2);
		m_ckCatch3 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH3);
		m_etCatch3 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH3);
		m_ckCatch4 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH4);
		m_ckCatch5 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH5);
		m_ckCatch6 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH6);
		m_etCatch6 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH6);
		m_ckCatch7 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH7);
		m_etCatch7 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH7);
		m_btSave = (axButton)m_pFormInterface.m_FormInterface.getObject(OBJNAME_BUTTON_SAVE);
		//
		// 101 : click event, 104 : change event.
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_START, 101);
		// Checkboxes and the save button listen for click (101) and edits for change (104).
		// Outputs get no event. onRecv compares args.m_obj[0] against these same names, so a
		// renamed constant must match the form object.
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_END, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME10, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME11, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME12, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME13, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME14, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH1, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH1, 104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH2, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH2, 104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH3, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH3, 104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH4, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH5, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH6, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH6, 104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH7, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH7, 104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH8, 101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_SAVE, 101);
		//

		//
		m_pHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				// Unknown keys fall through the switch and are dropped without effect.
				int msgKey = msg.what;
				switch(msgKey) {
					case HANDLER_KEY_CLOSE:
						closeForm((String)msg.obj);
						break;
					case HANDLER_KEY_CHECK:
						showCheckView();
						break;
					case HANDLER_KEY_COMPLETE:
						showCompleteView();
						break;
					case HANDLER_KEY_CODE_SEARCH:
						// The code search request is made here, one handler hop after the alarm
						// code reply, not inside the reply parser itself.
						lu_requestCodeSearchTR();
						break;
				}
			}
		};
		//

		//
		lu_requestAlarmCodeTR();	// request alarm code list....
	} // End of AlarmSettingView.
	
	
	/**
	 * 알림설정 폼을 닫는다. 
	 */
	private void closeForm(String strBackCode) {
		// Back code "Y" follows a saved change and "N" follows cancel or the limit dialog. The
		// form's close script receives it unchanged.
		m_pFormInterface.m_FormInterface.runScript("close", strBackCode);
	}
	
	/**
	 * axisFormInterface의 EventListener
	 * AxistFormManager에서 전송되는 이벤트를 처리한다.
	 */
	@Override
	public void onRecv(int item, Message msg) {
		// Item 1 is a TR reply, 3 a form object event, 4 a run-method call from the form script,
		// and 5 the destroy notice. Other items are ignored.
		switch(item) {
			case 1:		// stream (TR)
				// For TR replies arg1 carries the source form index and arg2 the TR key that
				// requestTR sent.
				dispatchTR((byte[])msg.obj, msg.arg1, msg.arg2);
				break;
			case 3:		// form event
				AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
				// Every branch runs the form's updateData script before reading or changing any
				// check state.
				if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_START)) {			// Flag										// Check.
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_END)) {
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME)) {
					onUpdateData();
					// Turning the master time box off clears all five hourly boxes. Turning it on
					// leaves them as they were.
					if(m_ckAlarmTime.lu_getchecked() == false) {
						m_ckAlarmTime10.lu_setchecked(false);
						m_ckAlarmTime11.lu_setchecked(false);
						m_ckAlarmTime12.lu_setchecked(false);
						m_ckAlarmTime13.lu_setchecked(false);
						m_ckAlarmTime14.lu_setchecked(false);
					}//endif.
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME10)) {
					onUpdateData();
					// Checking any hourly box also checks the master box.
					if(m_ckAlarmTime10.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					}else {
						// The master box is cleared only when all five hourly boxes are off. For
						// example, with 11 and 13 checked, unchecking 13 keeps the master on, and
						// then unchecking 11 clears it.
						if(m_ckAlarmTime10.lu_getchecked() == false &&
								m_ckAlarmTime11.lu_getchecked() == false && 
								m_ckAlarmTime12.lu_getchecked() == false &&
								m_ckAlarmTime13.lu_getchecked() == false &&
								m_ckAlarmTime14.lu_getchecked() == false) {
							m_ckAlarmTime.lu_setchecked(false);
						}
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME11)) {
					onUpdateData();
					if(m_ckAlarmTime11.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					}else {
						if(m_ckAlarmTime10.lu_getchecked() == false &&
								m_ckAlarmTime11.lu_getchecked() == false && 
								m_ckAlarmTime12.lu_getchecked() == false &&
								m_ckAlarmTime13.lu_getchecked() == false &&
								m_ckAlarmTime14.lu_getchecked() == false) {
							m_ckAlarmTime.lu_setchecked(false);
						}
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME12)) {
					onUpdateData();
					if(m_ckAlarmTime12.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					}else {
						if(m_ckAlarmTime10.lu_getchecked() == false &&
								m_ckAlarmTime11.lu_getchecked() == false && 
								m_ckAlarmTime12.lu_getchecked() == false &&
								m_ckAlarmTime13.lu_getchecked() == false &&
								m_ckAlarmTime14.lu_getchecked() == false) {
							m_ckAlarmTime.lu_setchecked(false);
						}
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME13)) {
					onUpdateData();
					if(m_ckAlarmTime13.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					}else {
						if(m_ckAlarmTime10.lu_getchecked() == false &&
								m_ckAlarmTime11.lu_getchecked() == false && 
								m_ckAlarmTime12.lu_getchecked() == false &&
								m_ckAlarmTime13.lu_getchecked() == false &&
								m_ckAlarmTime14.lu_getchecked() == false) {
							m_ckAlarmTime.lu_setchecked(false);
						}
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME14)) {
					onUpdateData();
					if(m_ckAlarmTime14.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					}else {
						if(m_ckAlarmTime10.lu_getchecked() == false &&
								m_ckAlarmTime11.lu_getchecked() == false && 
								m_ckAlarmTime12.lu_getchecked() == false &&
								m_ckAlarmTime13.lu_getchecked() == false &&
								m_ckAlarmTime14.lu_getchecked() == false) {
							m_ckAlarmTime.lu_setchecked(false);
						}
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH1)) {
					onUpdateData();
					// Unchecking the buy-reach box wipes its price and its rate text, so a later
					// save sends an empty value.
					if(m_ckCatch1.lu_getchecked() == false) {
						m_etCatch1.lu_setdata("");
						m_opCatch1.lu_setdata("");
					}
					updateCatch3();
				}else if(args.m_obj[0].equals(OBJNAME_EDIT_CATCH1)) {
					onUpdateData();
					// Typed text drives the checkbox: any non-empty text checks it and clearing
					// the text unchecks it.
					if(m_etCatch1.lu_getdata().length() > 0) {
						m_ckCatch1.lu_setchecked(true);
					}else {
						m_ckCatch1.lu_setchecked(false);
					}
					// The rate output is shown again after an edit. The reply parser hides it when
					// it loads a stored price.
					if(m_opCatch1 != null) {
						m_opCatch1.lu_setvisible(true);
					}
					// The rate is recomputed before updateCatch3 so the shared repeat option is
					// enabled or disabled from the checkbox state set just above.
					updateSise();
					updateCatch3();
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH2)) {
					onUpdateData();
					if(m_ckCatch2.lu_getchecked() == false) {
						m_etCatch2.lu_setdata("");
						m_opCatch2.lu_setdata("");
					}
					updateCatch3();
				}else if(args.m_obj[0].equals(OBJNAME_EDIT_CATCH2)) {
					onUpdateData();
					if(m_etCatch2.lu_getdata().length() > 0) {
						m_ckCatch2.lu_setchecked(true);
					}else {
						m_ckCatch2.lu_setchecked(false);
					}
					if(m_opCatch2 != null) {
						m_opCatch2.lu_setvisible(true);
					}
					updateSise();
					updateCatch3();	
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH3)) {
					onUpdateData();
					// Unchecking the repeat box also clears its time text.
					if(m_ckCatch3.lu_getchecked() == false) {
						m_etCatch3.lu_setdata("");
					}
				}else if(args.m_obj[0].equals(OBJNAME_EDIT_CATCH3)) {
					onUpdateData();
					if(m_etCatch3.lu_getdata().length() > 0) {
						m_ckCatch3.lu_setchecked(true);
					}else {
						m_ckCatch3.lu_setchecked(false);
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH4)) {
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH5)) {
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH6)) {
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_EDIT_CATCH6)) {
					onUpdateData();
					if(m_etCatch6.lu_getdata().length() > 0) {
						m_ckCatch6.lu_setchecked(true);
					}else {
						m_ckCatch6.lu_setchecked(false);
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH7)) {
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_EDIT_CATCH7)) {
					onUpdateData();
					if(m_etCatch7.lu_getdata().length() > 0) {
						m_ckCatch7.lu_setchecked(true);
					}else {
						m_ckCatch7.lu_setchecked(false);
					}
				}else if(args.m_obj[0].equals(OBJNAME_CHECK_CATCH8)) {
					onUpdateData();
				}else if(args.m_obj[0].equals(OBJNAME_BUTTON_SAVE)) {		// Button.
					// The save button goes straight to onCheck. The "showSaveView" run method asks
					// for confirmation first.
					onCheck();
				}				
				break;
			case 4:		// run method
				AxisEvents.evArgs evargs = (AxisEvents.evArgs)msg.obj;
				// evargs.m_obj[0] names the method to run. "setSise" also needs its
				// "current,previous" price string in m_obj[1].
				if(evargs.m_obj[0].equals("showSaveView")) {
					showSaveView();
				}else if(evargs.m_obj[0].equals("onCheck")) {
					onCheck();
				}else if(evargs.m_obj[0].equals("setSise")) {
					setSise((String)evargs.m_obj[1]);
				}
				break;
			case 5:		// destroy
				// Pending messages are dropped first, so no queued dialog or request runs against
				// the fields nulled below.
				m_pHandler.removeCallbacksAndMessages(null);
				//
				m_pContext = null;
				m_pMainInterface = null;
				m_pFormInterface = null;
				//
				m_ckAlarmStart = null;
				m_ckAlarmEnd = null;
				m_ckAlarmTime = null;
				m_ckAlarmTime10 = null;
				m_ckAlarmTime11 = null;
				m_ckAlarmTime12 = null;
				m_ckAlarmTime13 = null;
				m_ckAlarmTime14 = null;
				m_ckCatch1 = null;
				m_etCatch1 = null;
				m_opCatch1 = null;
				m_ckCatch2 = null;
				m_etCatch2 = null;
				m_opCatch2 = null;
				m_ckCatch3 = null;
				m_etCatch3 = null;
				m_ckCatch4 = null;
				m_ckCatch5 = null;
				m_ckCatch6 = null;
				m_etCatch6 = null;
				m_ckCatch7 = null;
				m_etCatch7 = null;
				m_btSave = null;
				//
				m_pHandler = null;
				// After destroy, any handler message or method that touches these fields would hit
				// a null reference.
				m_pCodeList = null;
				break;
		}
	}
	
	
	/* -------------------------------------------------------------------------- */
	/* TR Request/Recv Method description .
	   -------------------------------------------------------------------------- */
	/**
	 * 현재가/전일가 설정 ("현재가,전일가").
	 */
	private void setSise(String sData)
	{
		//
		m_strCurr = "";
		// Both prices are reset first, so a null, blank or one-part input leaves them empty and
		// updateSise then does nothing.
		m_strJyga = "";
		//
		if (sData == null || sData.trim().length() < 1)
		{
			return;
		}
		//
		String[] sRValue = sData.split(",");
		// "10500, 10000" splits into "10500" and " 10000", and only the first two parts are used.
		// A string without a comma gives one part, and nothing further happens.
		if (sRValue != null && sRValue.length >= 2)
		{
			m_strCurr = sRValue[0];
			if ( m_strCurr != null && m_strCurr.trim().length() > 0 )
			{
				// A part that is blank after trimming is kept untrimmed; updateSise rejects it
				// anyway through its own trim check.
				m_strCurr = m_strCurr.trim();
			}

			m_strJyga = sRValue[1];
			if ( m_strJyga != null && m_strJyga.trim().length() > 0 )
			{
				m_strJyga = m_strJyga.trim();
			}
			//
			updateSise();
			// Same order as the edit handlers: the rate outputs are refreshed, then the repeat
			// option's enabled state.
			updateCatch3();	
		}
	} // End of setSise.

	/**
	 * TR 실행.
	 * @param nTRKey		: TR Key. 
	 * @param strTRName		: TRName.
	 * @param stDataBytes	: Byte Array.
	 * @param nDataLength	: Data Length.
	 */
	public void requestTR(int nTRKey, String strTRName, byte[] stDataBytes, int nDataLength) {

		Message msg = new Message();
		// The form's OnMessage picks up the request by message code 134. Slot 0 of the argument
		// array is left null; slots 1 to 5 hold the key, the TR name, the bytes, their length and
		// the caller's length.
		msg.what = 134;
		AxisEvents.evArgs evargs = new AxisEvents.evArgs();
		evargs.m_countObj = 6;
		evargs.m_obj = new Object[evargs.m_countObj];
		evargs.m_obj[1] = nTRKey;
		evargs.m_obj[2] = strTRName;
		evargs.m_obj[3] = stDataBytes;
		// Reads stDataBytes.length, so a null byte array throws here. Callers in this class always
		// pass the encoded request bytes.
		evargs.m_obj[4] = stDataBytes.length;
		evargs.m_obj[5] = nDataLength;
		msg.obj = evargs;

		m_pFormInterface.m_FormInterface.OnMessage(msg);
		
		return;
	} // End of requestTR.
	
	
	/**
	 * TR 데이터 처리.
	 * @param ba
	 * @param srcFormIndex
	 * @param nTRKey
	 */
	private void dispatchTR(byte[] ba, int srcFormIndex, int nTRKey) {
		// Keys not listed here, including replies meant for other forms, are ignored.
		switch(nTRKey) {
			case TRKEY_ALARM_CODE:
				dispatchAlarmCodeTR(ba, srcFormIndex);
				break;
			case TRKEY_CODE_SEARCH:
				dispatchCodeSearchTR(ba, srcFormIndex);
				break;
			case TRKEY_ADD:
				dispatchAddTR(ba, srcFormIndex);
				break;
		}
	}
	
	/**
	 * 알림조회 TR Message.
	 * @param ba
	 * @param srcFormIndex
	 */
	private void dispatchAlarmCodeTR(byte[] ba, int srcFormIndex) {
		try {
			// A fresh, empty list is installed before any check, so even a short or bad reply
			// leaves m_pCodeList non-null.
			m_pCodeList = new AlarmCodeList();
			if(ba == null || ba.length < 1) {
				return;
			}

			int nLen = 0;
			String sLen = "";
			//
			String strData = "";

			//
			strData = getSubByteToString(ba, 0, 80);
			// The first 80 bytes are read and trimmed but not used further.
			strData = strData.trim();
			//
			sLen = getSubByteToString(ba, 80, 4);
			// Bytes 80 to 83 hold a length as text. If the reply is shorter than 84 bytes,
			// getSubByteToString returns null and the trim throws into the catch below.
			sLen = sLen.trim();
			//
			int iPos = 84;

			// Non-numeric length text throws NumberFormatException, which the catch below absorbs.
			nLen = Integer.parseInt(sLen);
			// These two returns happen inside the try, so an empty or zero-length list ends the
			// flow here and no code search is requested.
			if (nLen == 0 || ba.length <= 80)
			{
				return;
			}
			// The list entries are parsed from offset 84 onward by AlarmCodeList itself.
			m_pCodeList.set(ba, iPos);
		} catch(Exception e){
			// After an exception, control falls through to sendMessageCodeSearch, so the code
			// search still runs; only the early returns above skip it.
			e.printStackTrace();
		}
		//
		sendMessageCodeSearch();
	}
	
	/**
	 * 코드조회 TR Message.
	 * @param ba
	 * @param srcFormIndex
	 */
	private void dispatchCodeSearchTR(byte[] ba, int srcFormIndex) {
		// The raw reply is handed to m_pTRHandler, so the controls are filled in on that handler's
		// thread rather than in this call.
		Message msg = new Message();
		msg.obj = ba;
		// A null reply still gets posted; the handler drops it with its length check.
		m_pTRHandler.sendMessage(msg);
	}
	
	/**
	 * Created as this object is constructed, before the constructor body runs. It decodes the code
	 * search reply at fixed byte offsets from 81 to 136 and writes each field into its control.
	 */
	private Handler m_pTRHandler = new Handler() {
		
		@Override
		public void dispatchMessage(Message msg) {
			try {
				byte[] byteData = (byte[])msg.obj;
				if(byteData == null || byteData.length < 1) {
					return;
				}
			
				String strData = "0";
				
				// *알림구분(시세/체결/거래량) Length(1)
				strData = getSubByteToString(byteData, 81, 1);
				// A flag byte equal to "1" means on. A space, "0" or any other character means
				// off.
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckAlarmStart.lu_setchecked(true);
				}else {
					m_ckAlarmStart.lu_setchecked(false);
				}
				
				// *시간 Length(5)
				strData = getSubByteToString(byteData, 82, 5);
				strData = strData.trim();
				
				// The master time box starts off and is turned on by any hourly digit that is '1'.
				// A time field shorter than five characters after trimming leaves all five hourly
				// boxes unchanged.
				m_ckAlarmTime.lu_setchecked(false);
				if(strData != null && strData.length() >= 5) {
					// 10
					char cByte = strData.charAt(0);
					if(cByte == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime10.lu_setchecked(true);
					}else {
						m_ckAlarmTime10.lu_setchecked(false);
					}
					// 11
					cByte = strData.charAt(1);
					if(cByte == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime11.lu_setchecked(true);
					}else {
						m_ckAlarmTime11.lu_setchecked(false);
					}
					// 12
					cByte = strData.charAt(2);
					if(cByte == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime12.lu_setchecked(true);
					}else {
						m_ckAlarmTime12.lu_setchecked(false);
					}
					// 13
					cByte = strData.charAt(3);
					if(cByte == '1') {
						m_ckAlarmTime.lu_setchecked(true);;
						m_ckAlarmTime13.lu_setchecked(true);
					}else {
						m_ckAlarmTime13.lu_setchecked(false);
					}
					// 14
					cByte = strData.charAt(4);
					if(cByte == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime14.lu_setchecked(true);
					}else {
						m_ckAlarmTime14.lu_setchecked(false);
					}
				}
			
				// *장마감전 자동 알림설정 Length(1)
				strData = getSubByteToString(byteData, 87, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckAlarmEnd.lu_setchecked(true);
				}else {
					m_ckAlarmEnd.lu_setchecked(false);
				}
				
				// *기준일 매수도달시 Length(1)
				strData = getSubByteToString(byteData, 88, 1);
				strData = strData.trim();
				// A stored buy-reach flag enables the shared repeat controls. A cleared flag does
				// not disable them here.
				if(strData != null && strData.equals("1")) {
					m_ckCatch1.lu_setchecked(true);
					m_ckCatch3.lu_setenable(true);
					m_etCatch3.lu_setenable(true);
				}else {
					m_ckCatch1.lu_setchecked(false);
				}
				
				// *기준일 매수도달시값 Length(9)
				strData = getSubByteToString(byteData, 89, 9);
				strData = strData.trim();
				// An empty or "0" price loads as empty text with the rate output visible. A stored
				// price, such as "10500", loads as text and hides the output until the user edits
				// it.
				if(strData != null && strData.length() > 0 && !strData.equals("0")) {
					m_etCatch1.lu_setdata(strData);
					m_opCatch1.lu_setvisible(false);
				}else {
					m_etCatch1.lu_setdata("");
					m_opCatch1.lu_setvisible(true);
				}
				
				// *기준일 매수도달 반복 Length(1)
				strData = getSubByteToString(byteData, 98, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckCatch3.lu_setchecked(true);
				}else {
					m_ckCatch3.lu_setchecked(false);
				}
				
				// *기준일 매수도달 반복시간 Length(9)
				strData = getSubByteToString(byteData, 99, 9);
				strData = strData.trim();
				if(strData != null && strData.length() > 0 && !strData.equals("0")) {
					m_etCatch3.lu_setdata(strData);
				}else {
					m_etCatch3.lu_setdata("");
				}		
				
				// *기준일 매도도달시 Length(1)
				strData = getSubByteToString(byteData, 108, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckCatch2.lu_setchecked(true);
					m_ckCatch3.lu_setenable(true);
					m_etCatch3.lu_setenable(true);
				}else {
					m_ckCatch2.lu_setchecked(false);
				}
				
				// *기준일 매도도달시값 Length(9)
				strData = getSubByteToString(byteData, 109, 9);
				strData = strData.trim();
				if(strData != null && strData.length() > 0 && !strData.equals("0")) {
					m_etCatch2.lu_setdata(strData);
					m_opCatch2.lu_setvisible(false);
				}else {
					m_etCatch2.lu_setdata("");
					m_opCatch2.lu_setvisible(true);
				}	
			
				// *기준일 매도도달 반복 Length(1)
				strData = getSubByteToString(byteData, 118, 1);
				strData = strData.trim();
				// The sell-side repeat flag only applies when the buy side left the shared box
				// unchecked, so a stored buy repeat takes precedence.
				if(m_ckCatch3.lu_getchecked() == false) {
					if(strData != null && strData.equals("1")) {
						m_ckCatch3.lu_setchecked(true);
					}else {
						m_ckCatch3.lu_setchecked(false);
					}
				}
				
				// *기준일 매도도달 반복시간 Length(9)
				strData = getSubByteToString(byteData, 119, 9);
				strData = strData.trim();
				// The shared repeat time is likewise taken from the sell side only when the
				// buy-side value left the edit empty.
				if(m_etCatch3.getData().length() == 0) {
					if(strData != null && strData.length() > 0 && !strData.equals("0")) {
						m_etCatch3.lu_setdata(strData);
					}else {
						m_etCatch3.lu_setdata("");
					}
				}
				
				// *5일이내 뉴스 알림받기 Length(1)
				strData = getSubByteToString(byteData, 128, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckCatch4.lu_setchecked(true);
				}else {
					m_ckCatch4.lu_setchecked(false);
				}
				
				// *배당,액분,유상증자 알림받기 Length(1)
				strData = getSubByteToString(byteData, 129, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckCatch5.lu_setchecked(true);
				}else {
					m_ckCatch5.lu_setchecked(false);
				}
			
				// *SK급등예상 알림설정 Length(1)
				strData = getSubByteToString(byteData, 130, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckCatch6.lu_setchecked(true);
				}else {
					m_ckCatch6.lu_setchecked(false);
				}
				
				// *SK급등예상 최소수익률 (-50~100) Length(2)
				strData = getSubByteToString(byteData, 131, 2);
				strData = strData.trim();
				// A two-character field, trimmed; "0" is shown as empty just like a missing value.
				if(strData != null && strData.length() > 0 && !strData.equals("0")) {
					m_etCatch6.lu_setdata(strData);
				}else {
					m_etCatch6.lu_setdata("");
				}
			
				// *SK급등예상 최대손실률 설정 Length(1)
				strData = getSubByteToString(byteData, 133, 1);
				strData = strData.trim();
				if(strData != null && strData.equals("1")) {
					m_ckCatch7.lu_setchecked(true);
				}else {
					m_ckCatch7.lu_setchecked(false);
				}
				
				// *SK급등예상 최대손실률 (-50~100) Length(2)
				strData = getSubByteToString(byteData, 134, 2);
				strData = strData.trim();
				if(strData != null && strData.length() > 0 && !strData.equals("0")) {
					m_etCatch7.lu_setdata(strData);
				}else {
					m_etCatch7.lu_setdata("");
				}
			
				// *SMART MONEY 알림받기 Length(1)
				strData = getSubByteToString(byteData, 136, 1);
				strData = strData.trim();
				
			}catch(Exception e) {
				// Any exception, including a null field from a short reply, stops decoding at that
				// field. Fields set before it keep their new values, and the later ones keep their
				// old ones.
				e.printStackTrace();
			}
		}
	}; // End of Handler.
	
	/**
	 * Copies nLen bytes starting at nIndex and decodes them as an MS949 string, returning null
	 * when the range does not fit.
	 */
	private String getSubByteToString(byte[] byData, int nIndex, int nLen) {
		int nDatasize = byData.length;
		// For example, a 100-byte reply gives a result for (89, 9), since 98 ≤ 100, but null for
		// (99, 9), since 108 > 100. A zero or negative length also gives null.
		if(nDatasize < nIndex + nLen || nLen < 1) {
			return null;
		}
		byte[] byteString = new byte[nLen];
		
		for(int i = nIndex; i < nIndex + nLen;i++) {
			byteString[i - nIndex] = byData[i];
		}
		try {
			// MS949 is a named Java charset. If the runtime lacks it, the method prints the error
			// and returns null.
			return (new String(byteString,"MS949"));
		}catch(UnsupportedEncodingException ue) {
			ue.printStackTrace();
			return null;
		}
	}

	/**
	 * 알림설정/변경 TR Message.
	 * @param ba
	 * @param srcFormIndex
	 */
	private void dispatchAddTR(byte[] ba, int srcFormIndex) {
		// Only a null or empty reply returns before the completion dialog. Any other content is
		// not read, and the dialog is queued.
		try {
			if(ba == null || ba.length < 1) {
				return;
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}

		sendMessageComplete();
	}
	
	/**
	 * AlarmCode TR Request Method.
	 */
	private void lu_requestAlarmCodeTR() {

		StringBuffer buff = new StringBuffer();
		// The query payload is the login user id in a 12-character field. It is encoded with the
		// platform default charset by getBytes().
		buff.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true));	//user_id	12
		requestTR(TRKEY_ALARM_CODE, TR_PIDBPQRY, buff.toString().getBytes(), 0);
	}
	
	
	/**
	 * 종목코드조회 TR 서비스 실행. (장마감전 자동 알림설정 )
	 */
	private void lu_requestCodeSearchTR() {
		StringBuffer buffer = new StringBuffer();
		// The search payload is "Q", then the trimmed user id and the current code, each in 12
		// characters. A blank value is sent as an empty 12-character field.
		buffer.append(ObjectUtils.convertStringToNString("Q", 1, true));
		String strData = axLogin.sharedService().m_user;
		if (strData != null && strData.trim().length() > 0) {
			buffer.append(ObjectUtils.convertStringToNString(strData.trim(), 12, true));
		} else {
			buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		// The code is sent as returned, without the "A" prefix that lu_requestAddTR adds.
		strData = m_pMainInterface.getListener().getHistoryLastCodeType(8);
		if (strData != null && strData.trim().length() > 0) {
			buffer.append(ObjectUtils.convertStringToNString(strData.trim(), 12, true));
		} else {
			buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		
		requestTR(TRKEY_CODE_SEARCH, TR_PIDBPSET, buffer.toString().getBytes(), 0);
	}

	
	/**
	 * 알림설정/변경 TR Service.
	 */
	private void lu_requestAddTR() {
		// Fields are appended in a fixed order with the widths named in the comments:
		// 1+12+12+1+5+1+1+9+1+9+1+9+1+9+1+1+1+2+1+2+1, for 71 in total. This mirrors the fields
		// the search reply decodes from offset 81 on.
		StringBuffer buff = new StringBuffer();
		
		// The leading "W" selects add/change on the same TR name the search request uses with "Q".
		buff.append(ObjectUtils.convertStringToNString("W", 1, true));
		// *알림설정유저 length(12)
		String strUserid = axLogin.sharedService().m_user;
		if (strUserid != null && strUserid.trim().length() > 0) {
			buff.append(ObjectUtils.convertStringToNString(strUserid.trim(), 12, true));
		} else {
			buff.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		
		// *종목코드 Length(12)
		String strCode = m_pMainInterface.getListener().getHistoryLastCodeType(8);
		if (strCode != null && strCode.trim().length() > 0) {
			// For example, code "005930" becomes "A005930" in the 12-character field.
			buff.append(ObjectUtils.convertStringToNString("A" + strCode.trim(), 12, true));
		} else {
			buff.append(ObjectUtils.convertStringToNString("", 12, true));
		}	
		
		// *시세/체결/거래량 Length(1)
		if(m_ckAlarmStart != null && m_ckAlarmStart.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		
		// *시간 Length(5)
		if(m_ckAlarmTime != null && m_ckAlarmTime.lu_getchecked() == true) {
			// With the master box on, five '0'/'1' characters follow, one per hourly box from 10
			// to 14. With the master box off, "00000" is sent whatever the hourly boxes show.
			if(m_ckAlarmTime10 != null && m_ckAlarmTime10.lu_getchecked() == true) {
				buff.append(ObjectUtils.convertStringToNString("1", 1, true));
			}else {
				buff.append(ObjectUtils.convertStringToNString("0", 1, true));
			}

			if(m_ckAlarmTime11 != null && m_ckAlarmTime11.lu_getchecked() == true) {
				buff.append(ObjectUtils.convertStringToNString("1", 1, true));
			}else {
				buff.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
			
			if(m_ckAlarmTime12 != null && m_ckAlarmTime12.lu_getchecked() == true) {
				buff.append(ObjectUtils.convertStringToNString("1", 1, true));
			}else {
				buff.append(ObjectUtils.convertStringToNString("0", 1, true));
			}

			if(m_ckAlarmTime13 != null && m_ckAlarmTime13.lu_getchecked() == true) {
				buff.append(ObjectUtils.convertStringToNString("1", 1, true));
			}else {
				buff.append(ObjectUtils.convertStringToNString("0", 1, true));
			}

			if(m_ckAlarmTime14 != null && m_ckAlarmTime14.lu_getchecked() == true) {
				buff.append(ObjectUtils.convertStringToNString("1", 1, true));
			}else {
				buff.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		}else {
			// 임시값을 삽입한다.
			buff.append(ObjectUtils.convertStringToNString("00000", 5,true));
		}
		
		// *장마감전 자동 알림설정 Length(1)
		if(m_ckAlarmEnd != null && m_ckAlarmEnd.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else{
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		// *기준일 매수도달시 Lenght(1)
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		// *기준일 매수도달시값 Length(9)
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_etCatch1 != null) {
			// The price is sent only when its checkbox is on. The edit text is passed as typed,
			// without trimming or numeric checks.
			buff.append(ObjectUtils.convertStringToNString(m_etCatch1.lu_getdata(), 9, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("", 9, true));
		}
		
		// *기준일 매수도달 반복 Length(1)
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true &&
				m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true) {
			// The repeat flag and the repeat time for the buy side need both the buy box and the
			// shared repeat box to be on.
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		// *기준일 매수도달 반복시간 Length(9)
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true &&
				m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true && 
				m_etCatch3 != null) {
			buff.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("", 9, true));
		}

		// *기준일 매도도달시 Length(1)
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		// *기준일 매도도달시값 Length(9)
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_etCatch2 != null) {
			buff.append(ObjectUtils.convertStringToNString(m_etCatch2.lu_getdata(), 9, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("", 9, true));
		}
		
		// *기준일 매도도달 반복			Length(1)
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true &&
				m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}

		// *기준일 매도도달 반복시간		Length(9)
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true &&
				m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true && m_etCatch3 != null) {
			// The sell side reuses the same etCatch3 text as the buy side, so both halves carry
			// the same repeat time.
			buff.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("", 9, true));
		}
		
		// *5일이내 뉴스 알림받기			Length(1)
		if(m_ckCatch4 != null && m_ckCatch4.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		// * 배당,액분,유상증자 알림받기		Length(1)
		if(m_ckCatch5 != null && m_ckCatch5.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}		

		// *SK급등예상 알림설정			Length(1)
		if(m_ckCatch6 != null && m_ckCatch6.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}

		// *SK급등예상 최소수익률 (-50~100)	Length(2)
		if(m_ckCatch6 != null && m_ckCatch6.lu_getchecked() == true && m_etCatch6 != null) {
			buff.append(ObjectUtils.convertStringToNString(m_etCatch6.lu_getdata(), 2, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("", 2, true));
		}
	
		// *SK급등예상 최대손실률 설정		Length(1)
		if(m_ckCatch7 != null && m_ckCatch7.lu_getchecked() == true) {
			buff.append(ObjectUtils.convertStringToNString("1", 1, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("0", 1, true));
		}

		// *SK급등예상 최대손실률 (-50~100)	Length(2)
		if(m_ckCatch7 != null && m_ckCatch7.lu_getchecked() == true && m_etCatch7 != null) {
			buff.append(ObjectUtils.convertStringToNString(m_etCatch7.lu_getdata(), 2, true));
		}else {
			buff.append(ObjectUtils.convertStringToNString("", 2, true));
		}
		
		// *SMART MONEY 알림받기			Length(1)
		buff.append(ObjectUtils.convertStringToNString("0", 1, true));
	
		// The SMART MONEY flag is always sent as "0" before the request goes out. The reply
		// arrives under TRKEY_ADD and reaches dispatchAddTR.
		requestTR(TRKEY_ADD, TR_PIDBPSET, buff.toString().getBytes(), 0);
	}

	/**
	 * 폼의 updateData 스크립트를 실행한다.
	 */
	private void onUpdateData() {
		// Runs the form's "updateData" script with an empty argument. Every form-event branch
		// calls it before acting on the control states.
		m_pFormInterface.m_FormInterface.runScript("updateData","");
	}
	
	
	/* ----------------------------------------------------------------------------------- */
	/* Logic Method. 
	 * ----------------------------------------------------------------------------------- */
	/**
	 * 조건체크. 
	 */
	private void onCheck() {
		// 조건을 체크한다.
		
		if(m_ckAlarmStart.lu_getchecked() == false &&
				m_ckAlarmEnd.lu_getchecked() == false &&
				m_ckAlarmTime.lu_getchecked() == false &&
				m_ckCatch1.lu_getchecked() == false &&
				m_ckCatch2.lu_getchecked() == false &&
				m_ckCatch3.lu_getchecked() == false &&
				m_ckCatch7.lu_getchecked() == false &&
				m_ckCatch4.lu_getchecked() == false &&
				m_ckCatch5.lu_getchecked() == false &&
				m_ckCatch6.lu_getchecked() == false) {
			
			// 조건이 하나도 설정되어있지 않는 경우.
			AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
			// When none of the ten listed boxes is checked, a modal notice asks for a condition
			// and nothing is sent. Otherwise the "onRestoreView" script runs, and an add request
			// goes out if onAddCheck accepts the current code; if it does not, or if no list has
			// loaded yet, the limit dialog is queued.
			builder.setTitle("알림");
			builder.setMessage("조건을 선택해주세요.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// The notice cannot be dismissed with back; only its button closes it, and the form
			// stays open.
			builder.setCancelable(false);
			builder.show();
		}else {
			//
			// - onRestoreView를 실행한다.(저장시)
			m_pFormInterface.m_FormInterface.runScript("onRestoreView","");
			//
			// 유저아이디에 종목 Add Check.
			if(m_pCodeList != null && m_pCodeList.onAddCheck(m_pMainInterface.getListener().getHistoryLastCodeType(8))) {
				// Add.
				lu_requestAddTR();
			}else {
				// 완료처리. 
				sendMessageCheck();
			}
		} // endif.
	} // End of onCheck.
	
	/**
	 * 등록여부체크. 
	 */
	private void showCheckView() {
		// message box.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
		// Shown when the add check fails. Its message states that at most 20 price alarms can be
		// saved.
		builder.setTitle("알림");
		builder.setMessage("시세알림은 최대 20개까지 저장이 가능합니다.");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The close goes through m_pHandler, so the form closes only after the dialog has
				// been dismissed.
				sendMessageClose("N");
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * 완료 메시지를 표시한다.
	 */
	private void showCompleteView() {
		// message box.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
		builder.setTitle("알림");
		// Shown once the add reply arrives. Confirming closes the form with "Y".
		builder.setMessage("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sendMessageClose("Y");
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * 저장여부확인. 
	 */
	private void showSaveView() {
		// This dialog does not call setCancelable(false), so back dismisses it without saving or
		// closing the form.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
		builder.setTitle("알림");
		builder.setMessage("저장하시겠습니까?");
		builder.setPositiveButton("저장", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming runs the same validation and save path as the save button.
				dialog.dismiss();
				//
				onCheck();	// 조건 체크한다.
			}
		});
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sendMessageClose("N");	// 닫는다.
			}
		});
		builder.show();
	}

	/**
	 * 입력한 도달가격의 전일가 대비 등락률을 갱신한다.
	 */
	private void updateSise() {
		// Nothing is updated until setSise has supplied both prices. The edit handlers call this
		// method on every change, so the rates refresh once prices exist.
		if(m_strCurr == null || m_strCurr.trim().length() < 1) {
			return ;
		}
		if(m_strJyga == null || m_strJyga.trim().length() < 1) {
			return ;
		}
		// -------------------------------------------------------------------
		// - 현재가격이 변동 되었을 경우 값을 해당 이벤트에서 갱신한다.
		// -------------------------------------------------------------------
		// 기준일 매수도달시값
		String strData = m_etCatch1.lu_getdata();
		if( strData.length() > 0 && !strData.equals("0") )
		{
			// The rate is the percent change from the previous price. For example, price 10500
			// against 10000 gives (500 / 10000) × 100 = 5.0. The edit text must parse as a number,
			// or Double.parseDouble throws.
			double dPrice = Double.parseDouble(strData.trim());
			double dJyga = Double.parseDouble(m_strJyga.trim());	// 전일가격.
			double drate = (dPrice - dJyga) / dJyga * 100.0;
			if (drate > 0)
			{
				// Only positive rates get an explicit "+": 5.0 shows as "+5.00", -5.0 as "-5.00",
				// and 0 as "0.00".
				m_opCatch1.lu_setdata(String.format("+%.02f", drate));
			}
			else
			{
				m_opCatch1.lu_setdata(String.format("%.02f", drate));
			}
		}
		else
		{
			// An empty or "0" price clears the rate text instead of computing a rate.
			m_opCatch1.lu_setdata("");
		}
		//
		// 기준일 매도도달시값
		strData = m_etCatch2.lu_getdata();
		if( strData.length() > 0 && !strData.equals("0") )
		{
			double dPrice = Double.parseDouble(strData.trim());
			double dJyga = Double.parseDouble(m_strJyga.trim());	// 전일가격.
			double drate = (dPrice - dJyga) / dJyga * 100.0;
			if (drate > 0)
			{
				m_opCatch2.lu_setdata(String.format("+%.02f", drate));
			}
			else
			{
				m_opCatch2.lu_setdata(String.format("%.02f", drate));
			}
		}
		else
		{
			m_opCatch2.lu_setdata("");
		}
	} // End of updateSise.
	
	
	/**
	 * 조건에 대한 오브젝트를 체크한다.
	 */
	private void updateCatch3() {
		// The shared repeat option is usable while either the buy box or the sell box is checked.
		if(m_ckCatch1.lu_getchecked() == true || m_ckCatch2.lu_getchecked() == true) {
			m_ckCatch3.lu_setenable(true);
			m_etCatch3.lu_setenable(true);
		}else {
			// With both boxes off, the repeat option is disabled and also unchecked and emptied,
			// so the add request sends no repeat data for it.
			if(m_ckCatch1.lu_getchecked() == false && m_ckCatch2.lu_getchecked() == false) {
				m_ckCatch3.lu_setenable(false);
				m_ckCatch3.lu_setchecked(false);
				m_etCatch3.lu_setenable(false);
				m_etCatch3.lu_setdata("");
			}
		}
	} // End of updateCatch3.
	
	/**
	 * Close AlarmSettingView.
	 */
	private void sendMessageClose(String strValue) {
		// Posting the close, instead of calling closeForm directly, lets the current dialog
		// callback finish before the form's close script runs.
		Message msg = new Message();
		msg.what = HANDLER_KEY_CLOSE;
		msg.obj = strValue;
		m_pHandler.sendMessage(msg);
	}
	
	/**
	 * Check
	 */
	private void sendMessageCheck() {
		// Queues the limit dialog, which ends by closing the form with "N".
		Message msg = new Message();
		msg.what = HANDLER_KEY_CHECK;
		m_pHandler.sendMessage(msg);
	}
	
	/**
	 * 완료
	 */
	private void sendMessageComplete() {
		// Queues the completion dialog, which ends by closing the form with "Y".
		Message msg = new Message();
		msg.what = HANDLER_KEY_COMPLETE;
		m_pHandler.sendMessage(msg);
	}
	
	/**
	 * 장마감전 자동 알림일 경우 우선 종목에 대한 코드표가 있는지 검색을 먼저 실행한다.
	 */
	private void sendMessageCodeSearch() {
		// Queues lu_requestCodeSearchTR, so the search request goes out from the handler after the
		// alarm code reply has been parsed.
		Message msg = new Message();
		msg.what = HANDLER_KEY_CODE_SEARCH;
		m_pHandler.sendMessage(msg);
	}
	
	/** 
	 * Toast Message Show.
	 */
	private void showToastMessage(String strMsg) {
		//
		Toast.makeText(m_pContext, strMsg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * axisform Object에 이벤트 전송..
	 * @param pForm
	 * @param nEventID
	 * @param strObjectName
	 * @param strEventName
	 */
	public static void triggerToFormObject(AxisForm pForm, int nEventID, String strObjectName, String strEventName) {
		// A static helper that sends message code 135 to the given form. The event id, object name
		// and event name go in argument slots 0 to 2.
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs evargs = new AxisEvents.evArgs();
		evargs.m_countObj = 3;
		evargs.m_obj = new Object[evargs.m_countObj];
		evargs.m_obj[0] = nEventID;
		evargs.m_obj[1] = strObjectName;
		evargs.m_obj[2] = strEventName;
		msg.obj = evargs;
		// The form receives the message through its OnObjectEvent and is passed itself as the
		// second argument.
		pForm.OnObjectEvent(msg, pForm);
	}
}
