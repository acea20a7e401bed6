/*
 * Shows a transparent push-message popup over whatever is on screen, then finishes. onCreate wakes
 * the screen, reads a search key from the launching intent, sets up fonts, layout, palette and a
 * wizard view, and registers with the AxisAnyTime push client. Replies come back through
 * onAnyTime. A registration reply sends either a loop request or a detail request for the key. A
 * loop reply gives a grid of search keys, which are requested one at a time. A detail reply is
 * drawn as a form popup chosen by its msgGubn. The wake lock and the push interface are static,
 * and exitActivity finishes only once the push client has no queued messages.
 */
package kr.co.cyvero.dantatrading.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.info.CustomerInfo;
import kr.co.cyvero.dantatrading.external.anytime.AxisAnyTime;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends Activity implements piAxisWizard.OnWizardEventListener, AxisPushInterface.piAxisPushListener, piAxisAnyTime.OnAnyTimeEventListener {
	/**
	 * Hosts the popup forms. It is created in createWizard only when the push type is "1", so it
	 * can be null, and createPopup then returns -1.
	 */
	private piAxisWizard						m_pWizard = null;
	/**
	 * Static so getPushInterface can hand it out without an instance; initialize sets it and
	 * onDestroy clears it.
	 */
	private static AxisPushInterface			m_pAxisPushInterface		= null;

	/**
	 * Static lock shared by all instances; acquireCpuWakeLock and releaseWakeLock keep it either
	 * null or the lock last acquired.
	 */
	private static PowerManager.WakeLock		sCpuWakeLock;

	private ViewGroup 						m_viewGroup							= null;
	private CustomerInfo                    m_pCustomerInfo                     = null;

	private AxisAnyTime                      m_pAnyTime                          = null;
	/**
	 * Key taken from the launching intent; the value "LOOP" asks for the day list instead of a
	 * single message.
	 */
	private String                          m_strPushSearchKey         = "";
	private String								m_strPushType               = "1";
	/**
	 * Raw JSON of the last day-list reply; it goes back to empty once its last gridData entry has
	 * been requested.
	 */
	private String								m_strPushDayList            = "";
	/**
	 * Position of the next gridData entry to request; it is reset to 0 together with
	 * m_strPushDayList.
	 */
	private int 	                        m_nIndex                            = 0;

	/**
	 * Together with m_strPushType, decides whether a detail reply is shown as a popup or only as a
	 * notification.
	 */
	private boolean							m_bIsHome							= true;

	/**
	 * Kept so a new sound or exitActivity can stop the tone that is still playing.
	 */
	private Ringtone 						m_ringTone							= null;

	/**
	 * Builds the wizard inside push_root, sized by getRectInfo, so initializeLayout must already
	 * have run. The two navigateAxis calls hand it the resource path and the shared code object
	 * before the listener and layout are set.
	 */
	private void createWizard()	{
		m_viewGroup = (ViewGroup)findViewById(R.id.push_root);
		m_pWizard = new AxisWizard();
		m_pWizard.createWizard(m_viewGroup, getRectInfo());
		m_pWizard.navigateAxis(2, 16, MainConstants.getResourcePath(getContext()), 0, 0);
		m_pWizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(),null, new Rect(0,0,0,0)), 0, 0);
		m_pWizard.setOnWizardEventListener(this);
		m_pWizard.setWizardLayout(0);
	}
	/**
	 * Maps change-sign codes to the arrow symbols the forms print, and registers them with the
	 * resource path and the MS949 text encoding.
	 */
	private void diffSetting() {
		HashMap<String, String> pUserDiffSetting = new HashMap<String, String>();
		pUserDiffSetting.put("1", "↑");
		pUserDiffSetting.put("2", "▲");
		pUserDiffSetting.put("3", " ");
		pUserDiffSetting.put("4", "↓");
		pUserDiffSetting.put("5", "▼");
		pUserDiffSetting.put("0", " ");
		pUserDiffSetting.put("+", "▲");
		pUserDiffSetting.put("-", "▼");
		AxisEnvironments.setEnvironment(MainConstants.getResourcePath(getContext()), "MS949", pUserDiffSetting);
	}
	/**
	 * Returns the trimmed telephony device id. It returns an empty string when the service is
	 * missing, the id is null or blank, or permission is denied.
	 */
	private String getDeviceId_2() {

		String strUniqueID = "";
		try {
			TelephonyManager tm =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
			{
				String deviceId = tm.getDeviceId();
				if (deviceId != null && deviceId.trim().length() > 0)
				{
					strUniqueID = deviceId.trim();
				}
			}
		} catch(SecurityException e)  {

		}
		return strUniqueID;
	}
	public static AxisPushInterface 		getPushInterface()	{
		return m_pAxisPushInterface;
	}
	/**
	 * Status bar height in pixels, read from the platform dimen resource, or 0 when that resource
	 * is not found.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Order matters: storage and repository come first, then fonts, then the layout (division 3
	 * means a 540 by 923 base), the palette and the change symbols, and last the static push
	 * interface.
	 */
	private void initialize() {
		axStorage.initStorage(this);
		axRepository.setInstance(this);
		setFont();
		initializeLayout(3);
		paletteSetting();
		diffSetting();
		m_pAxisPushInterface = new AxisPushInterface(this);
	}
	/**
	 * Sets up AxisLayout scaling against a base canvas of 540 by 923, or 865 by 540 when nDivision
	 * is 4.
	 */
	private void initializeLayout(int nDivision) {
		int nWidth = 540;
		int nHeight = 923;

		int g_ndivision = nDivision;
		if (g_ndivision == 4)
		{
			nWidth = 865;
			nHeight = 540;
		}

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int mTabletMode = isTablet();
		int mStatusHeight = getStatusBarHeight();

		// Types 1 and 0 both use the activity-based overload; only type 2 passes explicit display
		// dimensions.
		if(mTabletMode == 1){
			AxisLayout.initializeLayout(this, nWidth, nHeight);
		}
		else if(mTabletMode == 2){
			// lay out against the display size minus the status bar
			AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - mStatusHeight, nWidth, nHeight);
		}
		else{
			AxisLayout.initializeLayout(this, nWidth, nHeight);
		}
	}
	/**
	 * Classifies the screen as 1, 2 or 0. The short side divided by dpi is integer division, so
	 * 1080 px at 420 dpi gives 2, which yields type 1. Otherwise the result is 2 when the status
	 * and navigation bar heights differ and 0 when they match.
	 */
	private int isTablet() {

		int nType = 0;

		float mDpiPhone = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / getResources().getDisplayMetrics().densityDpi;

		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int mStatusHeight = 0;
		if (resourceId > 0) {
			mStatusHeight = getResources().getDimensionPixelSize(resourceId);
		}

		int resourceId2 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		int mNavigationBarHeight = 0;
		if (resourceId2 > 0) {
			mNavigationBarHeight = getResources().getDimensionPixelSize(resourceId2);
		}

		if(mDpiPhone <= 2f)
		{
			nType = 1;
		}
		else if(mStatusHeight != mNavigationBarHeight){
			nType = 2;
		}
		else if(mStatusHeight == mNavigationBarHeight){
			nType = 0;
		}
		return nType;
	}
	/**
	 * Reply to the day-list request (what 5); its payload is the reply JSON string.
	 */
	private void onAnyTimePushDayList(Message m) {
		String jsonString = (String)m.obj;

		setAnyTimePushDayListPopup(jsonString);
	}
	/**
	 * Reply to a detail request. When the push type is "1" and m_bIsHome is set, it posts a
	 * notification and draws PushData as a popup, and a parse failure ends the activity. Otherwise
	 * it only posts the notification and moves on to the next day-list entry.
	 */
	private void onAnyTimePushDetail(Message m) {
		if (m_strPushType != null && m_strPushType.trim().equals("1") && m_bIsHome)
		{
			try {
				String jsonString = (String)m.obj;

				JSONObject jObject = new JSONObject(jsonString);
				String strPushData = AxisAnyTimeFunction.getJsonString(jObject, "PushData");

				if (m_pAnyTime != null)
				{
					m_pAnyTime.showNotification(jsonString, null);
				}

				ShowPushPopup(strPushData);
			} catch (JSONException e) {
				e.printStackTrace();

				exitActivity();
			}

		}
		else
		{
			if (m_pAnyTime != null)
			{
				m_pAnyTime.showNotification((String)m.obj, null);
			}

			showAnyTimePushDayListPopup();
		}
	}
	/**
	 * Reply to the registration sent by onPushInit; the search key picks which request goes out
	 * next.
	 */
	private void onAnyTimePushInit() {
		if (m_strPushSearchKey.equals("LOOP"))
		{
			onAnyTimePushLoop();
		}
		else
		{
			sendAnyTimePushPopup(m_strPushSearchKey);
		}
	}
	/**
	 * Requests the day list (what 5) for the logged-in user and this device, with an empty
	 * continue key. The reply returns through onAnyTime case 5.
	 */
	private void onAnyTimePushLoop() {

		try {
			String registrationInGubn = "l";

			JSONObject obj = new JSONObject();
			obj.put("registrationInGubn", registrationInGubn);
			obj.put("userID", UserSetting.getValue(getContext(), "LOGIN", "LOGIN_ID"));
			obj.put("uniqueUserID", Configure.getDeviceUUID(getContext()));
			obj.put("continueKey", "");

			onAnyTimeSend(5, obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Does nothing until onCreate creates m_pAnyTime.
	 */
	private void onAnyTimeSend(int nWhat, Object pData) {
		if (m_pAnyTime != null)
		{
			m_pAnyTime.onAnyTimeSend(nWhat, pData);
		}
	}
	/**
	 * Plays the notification ringtone chosen in settings. ALRAM_MUSIC holds a 1-based position, so
	 * "3" plays the entry at cursor position 2, while an empty value or 0 plays nothing. A
	 * non-numeric value makes parseInt throw.
	 */
	private void playNotificationSound() {
		String strMusic = UserSetting.getValue(getContext(), "ALRAM", "ALRAM_MUSIC");
		int nIdx = -1;

		if (strMusic != null && strMusic.length() > 0)
		{
			nIdx = Integer.parseInt(strMusic);
		}
		// Stops any tone still playing so two tones never overlap.
		if (m_ringTone != null && m_ringTone.isPlaying())
		{
			m_ringTone.stop();
		}

		RingtoneManager ringManager = new RingtoneManager(this);
		ringManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		// The cursor is loaded here because getRingtoneUri reads its positions from it.
		ringManager.getCursor();
		if (nIdx > 0)
		{
			m_ringTone = RingtoneManager.getRingtone(this, ringManager.getRingtoneUri(nIdx-1));
			m_ringTone.setStreamType(AudioManager.STREAM_ALARM);
			m_ringTone.play();
		}
	}
	private void playNotificationVib() {
		// Alternating off and on durations in milliseconds; -1 plays the pattern once without
		// repeating.
		long[] pattern = {100, 100, 100, 100};
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern,-1);
	}
	/**
	 * Requests one message's detail (what 6) by key. A blank key or a JSON failure ends the
	 * activity instead.
	 */
	private void sendAnyTimePushPopup(String searchKey) {
		try {

			String strSearchKey = "";
			if (searchKey != null && searchKey.trim().length() >= 1)
			{
				strSearchKey = searchKey;
			}
			else
			{
				exitActivity();
				return;
			}

			String registrationInGubn = "S";

			JSONObject obj = new JSONObject();
			obj.put("registrationInGubn", registrationInGubn);
			obj.put("uniqueUserID", Configure.getDeviceUUID(getContext()));
			obj.put("searchKey", strSearchKey);

			onAnyTimeSend(6, obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();

			exitActivity();
		}
	}
	/**
	 * Stores a day-list reply and starts walking its gridData from index 0. An empty reply, or one
	 * without gridData, ends the activity.
	 */
	private void setAnyTimePushDayListPopup(String jsonString) {
		try {
			m_strPushDayList = "";
			m_nIndex = 0;

			if (jsonString == null || jsonString.trim().length() < 1)
			{
				exitActivity();
				return;
			}
			JSONObject jObject = new JSONObject(jsonString);
			if (jObject.isNull("gridData"))
			{
				exitActivity();
				return;
			}
			m_strPushDayList = jsonString;
			m_nIndex = 0;

			showAnyTimePushDayListPopup();

		} catch (JSONException e) {
			e.printStackTrace();

			exitActivity();
		}
	}
	private void setFont() {
		AxisFont.getInstance(getBaseContext(), MainConstants.getResourcePath(getContext()));
		AxisFont.getInstance().setFontBaseSize(0);
	}
	/**
	 * Requests the detail for the entry at m_nIndex and then advances the index. With two entries,
	 * the first call sends entry 0 and sets the index to 1. The second call sends entry 1, and
	 * because 2 reaches the length it clears the list, so a third call finds it empty and exits.
	 * Each detail reply leads back here through onAnyTimePushDetail.
	 */
	private void showAnyTimePushDayListPopup() {
		try {
			if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1)
			{
				exitActivity();
				return;
			}
			JSONObject jObject = new JSONObject(m_strPushDayList);
			if (jObject.isNull("gridData"))
			{
				m_strPushDayList = "";
				m_nIndex = 0;

				exitActivity();
				return;
			}

			JSONArray jArray = (JSONArray)jObject.get("gridData");
			if (m_nIndex >= jArray.length())
			{
				m_strPushDayList = "";
				m_nIndex = 0;

				exitActivity();
				return;
			}

			JSONObject pObject = new JSONObject(jArray.get(m_nIndex).toString());
			String searchKey = AxisAnyTimeFunction.getJsonString(pObject, "searchKey");

			sendAnyTimePushPopup(searchKey);

			m_nIndex++;
			if (m_nIndex >= jArray.length())
			{
				m_strPushDayList = "";
				m_nIndex = 0;

			}

		} catch (JSONException e) {
			e.printStackTrace();

			exitActivity();
		}
	}
	private void stopRingTone() {
		if (m_ringTone != null && m_ringTone.isPlaying())
		{
			m_ringTone.stop();
		}
	}
	/**
	 * Form type passed to the wizard. It is 0 for null or names of two characters or fewer, 1 for
	 * names starting with SB or DT such as DT190100, and 2 otherwise, such as ST190300.
	 */
	private int typeForFormName(String hview) {

		if (hview == null) return 0;
		if (hview.length() <= 2) return 0;

		if (hview.substring(0, 2).equals("SB") || hview.substring(0, 2).equals("DT"))
		{
			return 1;
		}

		return 2;
	}

    @Override
    public void OnWizard(Message msg) {
        axLog.d("wizard", "OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");
    }
    /**
     * Releases the wake lock and fills one popup form from pushData. The form is chosen by
     * msgGubn, and each field is pushed through trigger with a setter key. An unknown msgGubn
     * creates no popup.
     */
    public void ShowPushPopup(String pushData) {

		releaseWakeLock();

		if (pushData == null || pushData.trim().length() < 1)
		{
			exitActivity();
		}

		try
		{
			// exitActivity may keep the activity alive while messages are queued, so blank data
			// still has to return here before parsing.
			if (pushData == null || pushData.trim().length() < 1)
			{
				return;
			}
			JSONObject json = new JSONObject(pushData);

			Rect rect = getRectInfo();

			int nRet = -1000;
			String strKey = "";
			String strValue = "";

			String msgGubn = AxisAnyTimeFunction.getJsonString(json, "msgGubn");

			// Forms 100, 110 and 120 share the first six setters; 100 adds volume and time, and
			// 120 adds open, high, low and volume.
			if (msgGubn.equals("100"))
			{
				nRet = createPopup("DT190100", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "context");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCurr";
				strValue = AxisAnyTimeFunction.getJsonString(json, "curr");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setDiff";
				strValue = AxisAnyTimeFunction.getJsonString(json, "diff");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setRate";
				strValue = AxisAnyTimeFunction.getJsonString(json, "rate");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setVol";
				strValue = AxisAnyTimeFunction.getJsonString(json, "gvol");
				m_pWizard.trigger(nRet, strKey, strValue);

				// A four-digit time such as "0930" becomes "09:30" plus the fixed suffix; any
				// other value just gets the suffix appended.
				strValue = AxisAnyTimeFunction.getJsonString(json, "time");
				if(strValue.length() == 4)
				{
					strValue = strValue.substring(0,2) + ":" + strValue.substring(2) + " " + "현재";
				}
				else
				{
					strValue += " 현재";
				}

				strKey = "setTime";
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("110"))
			{
				nRet = createPopup("DT190110", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "context");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCurr";
				strValue = AxisAnyTimeFunction.getJsonString(json, "curr");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setDiff";
				strValue = AxisAnyTimeFunction.getJsonString(json, "diff");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setRate";
				strValue = AxisAnyTimeFunction.getJsonString(json, "rate");
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("120"))
			{
				nRet = createPopup("DT190120", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "context");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCurr";
				strValue = AxisAnyTimeFunction.getJsonString(json, "curr");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setDiff";
				strValue = AxisAnyTimeFunction.getJsonString(json, "diff");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setRate";
				strValue = AxisAnyTimeFunction.getJsonString(json, "rate");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setOpen";
				strValue = AxisAnyTimeFunction.getJsonString(json, "siga");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setHigh";
				strValue = AxisAnyTimeFunction.getJsonString(json, "koga");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setLow";
				strValue = AxisAnyTimeFunction.getJsonString(json, "jega");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setVol";
				strValue = AxisAnyTimeFunction.getJsonString(json, "gvol");
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("400"))
			{
				nRet = createPopup("DT190400", rect, -2);

				// Form 400 takes its body from the context field, unlike form 300, which reads
				// msgBody.
				strKey = "setMsgBody";
				strValue = AxisAnyTimeFunction.getJsonString(json, "context");

				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setLinkUrl";
				strValue = AxisAnyTimeFunction.getJsonString(json, "linkUrl");
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("300"))
			{
				nRet = createPopup("ST190300", rect, -2);

				strKey = "setTitle";
				strValue = AxisAnyTimeFunction.getJsonString(json, "title");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setMsgBody";
				strValue = AxisAnyTimeFunction.getJsonString(json, "msgBody");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setImageURL";
				strValue = AxisAnyTimeFunction.getJsonString(json, "imageURL");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setBtnName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "button1Text");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setBtnAction";
				strValue = AxisAnyTimeFunction.getJsonString(json, "button1Action");
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("310"))
			{
				nRet = createPopup("ST190310", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "title");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setBtnName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "button1Text");
				m_pWizard.trigger(nRet, strKey, strValue);

				// The category label is fixed by the form code rather than taken from the message.
				strKey = "setGubn";
				strValue = "뉴스알림";
				m_pWizard.trigger(nRet, strKey, strValue);

				// For this form the time setter receives the name, a space, then the formatted
				// time.
				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				String strTime = AxisAnyTimeFunction.getJsonString(json, "time");
				if(strTime.length() == 4)
				{
					strTime = strTime.substring(0,2) + ":" + strTime.substring(2) + " " + "현재";
				}
				else
				{
					strTime += " 현재";
				}
				strValue += " " + strTime;
				strKey = "setTime";
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("320"))
			{
				nRet = createPopup("ST190320", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "title");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setBtnName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "button1Text");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setGubn";
				strValue = "매매전략";
				m_pWizard.trigger(nRet, strKey, strValue);

				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				strKey = "setTime";
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("330"))
			{
				nRet = createPopup("ST190330", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "title");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setBtnName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "button1Text");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setGubn";
				strValue = "정보노트";
				m_pWizard.trigger(nRet, strKey, strValue);

				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				strKey = "setTime";
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("340"))
			{
				nRet = createPopup("ST190340", rect, -2);

				strKey = "setContext";
				strValue = AxisAnyTimeFunction.getJsonString(json, "title");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setCode";
				strValue = AxisAnyTimeFunction.getJsonString(json, "code");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setBtnName";
				strValue = AxisAnyTimeFunction.getJsonString(json, "button1Text");
				m_pWizard.trigger(nRet, strKey, strValue);

				strKey = "setGubn";
				strValue = "종목공시";
				m_pWizard.trigger(nRet, strKey, strValue);

				strValue = AxisAnyTimeFunction.getJsonString(json, "hnam");
				String strTime = AxisAnyTimeFunction.getJsonString(json, "time");
				if(strTime.length() == 4)
				{
					strTime = strTime.substring(0,2) + ":" + strTime.substring(2) + " " + "현재";
				}
				else
				{
					strTime += " 현재";
				}
				strValue += " " + strTime;
				strKey = "setTime";
				m_pWizard.trigger(nRet, strKey, strValue);
			}
			else if (msgGubn.equals("600"))
			{
				// This form gets one tab-separated record, with every field followed by a tab, in
				// this fixed order.
				nRet = createPopup("DT190600", rect, -2);
				strValue = "";
				strValue += AxisAnyTimeFunction.getJsonString(json, "mmgb") + "\t";
				strValue += AxisAnyTimeFunction.getJsonString(json, "hnam") + "\t";
				strValue += AxisAnyTimeFunction.getJsonString(json, "jqty") + "\t";
				strValue += AxisAnyTimeFunction.getJsonString(json, "jprc") + "\t";
				strValue += AxisAnyTimeFunction.getJsonString(json, "rate") + "\t";
				strValue += AxisAnyTimeFunction.getJsonString(json, "time") + "\t";
				strValue += AxisAnyTimeFunction.getJsonString(json, "cod2") + "\t";

				m_pWizard.trigger(nRet, "setPushData", strValue);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();

			exitActivity();
		}
	}

	/**
	 * Wakes the screen and keeps it bright. If a lock is already stored, the call releases it and
	 * returns without taking a new one.
	 */
	void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null)
		{
			releaseWakeLock();
			return;
		}

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(	PowerManager.SCREEN_BRIGHT_WAKE_LOCK|
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE, "PushWakeLock:");

		sCpuWakeLock.acquire();
	}
	/**
	 * Opens the named form as a popup, with its type from typeForFormName. It returns -1 when
	 * there is no wizard or the name is empty; otherwise it returns the wizard's handle, which the
	 * trigger calls then use.
	 */
	public int createPopup(final String hName,  final Rect rect, int hFlags) {
		if (m_pWizard != null && hName.length() >= 1) {
			int nType = typeForFormName(hName);
			return m_pWizard.createPopup(1, -2, nType, hName, rect);
		}
		return -1;
	}
	@Override
	public void exitActivity() {
		releaseWakeLock();
		stopRingTone();

		if (m_pAnyTime == null || (m_pAnyTime != null && m_pAnyTime.getMessageCount() <= 0))
		{
			this.finish();
		}
	}
	public Context getContext() {
		return getApplicationContext();
	}
	/**
	 * Popup area: the full display width, and the 923-unit base height scaled by the layout ratio.
	 */
	public Rect getRectInfo() {
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height = (int)(AxisLayout.sharedLayout().getHeightRatio() * 923);

		return new Rect(0, 0 ,display.getWidth(), height);
	}
	/**
	 * Uses strKey both as the preferences file name and as the key inside that file.
	 */
	public String getStringLoadData(String strKey, String strDefault) {
		SharedPreferences prefs = getSharedPreferences(strKey, Activity.MODE_PRIVATE);
		if (prefs != null) {
			return prefs.getString(strKey, strDefault);
		}

		return "";
	}
	@Override
	public void onAnyTime(Message m) {
		switch (m.what) {
			case 1:
				axLog.d("anytime", "PushActivity-onAnyTime-whatCloudInit");
				break;
			case 2:
				axLog.d("anytime", "PushActivity-onAnyTime-whatPushInit");
				onAnyTimePushInit();
				break;
			case 4:
				axLog.d("anytime", "PushActivity-onAnyTime-whatPushList");
				break;
			case 5:
				axLog.d("anytime", "PushActivity-onAnyTime-whatPushDayList");
				onAnyTimePushDayList(m);
				break;
			case 6:
				axLog.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
				onAnyTimePushDetail(m);
				break;
			case 7:
				axLog.d("anytime", "PushActivity-onAnyTime-whatPushDelete");
				break;
			case 8:
				axLog.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
				onAnyTimePushLoop();
				break;
			case 9:
				axLog.d("anytime", "PushActivity-onAnyTime-whatError");
				exitActivity();
				break;
			default:
				break;
		}
	}
	/**
	 * Sets up and starts the push flow; the window is made fully transparent on API levels above
	 * 10.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_push);

		acquireCpuWakeLock(getContext());

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		// An IllegalStateException from the orientation lock is ignored so that setup continues.
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		catch (IllegalStateException e) {}

		if (Build.VERSION.SDK_INT > 10)
		{
			getWindow().getDecorView().setAlpha(0.0f);
		}

		// The search key comes from msgSkey when that extra is present; otherwise it comes from
		// PUSH_SEARCH_KEY among the extras.
		Intent intent = new Intent(getIntent());

		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			if (extras.get("msgSkey") == null)
			{
				Set<String> keyset = extras.keySet();
				Iterator<String> keys = keyset.iterator();

				while(keys.hasNext())
				{
					String key = keys.next();
					Object value = extras.get(key);

					if (value != null)
					{
						String strValue = extras.get(key).toString();

						if (key.equals("msgSkey"))
						{
							m_strPushSearchKey = strValue;
						}
						else if (key.equals("PUSH_SEARCH_KEY"))
						{
							m_strPushSearchKey = strValue;
						}
					}
				}
			}
			else
			{
				m_strPushSearchKey = extras.get("msgSkey").toString();
			}
		}
		// Without a key there is nothing to fetch, so the lock is dropped and the activity ends
		// before any setup.
		if (m_strPushSearchKey == null || m_strPushSearchKey.trim().isEmpty())
		{
			releaseWakeLock();
			finish();
			return;
		}
		if (m_strPushType != null && m_strPushType.trim().equals("1"))
		{
			// initialize must run before createWizard, because the wizard's size comes from the
			// layout it sets up.
			initialize();
			createWizard();
		}

		axLogin.sharedService().setContext(this);

		// Whether a dev file exists under the resource path selects the CustomerInfo
		// configuration, which supplies the sender id and the push address.
		final File dev = new File(MainConstants.getResourceFullPath(getContext()), "dev");
		m_pCustomerInfo = new CustomerInfo((!(dev.exists()==false)));

		m_pAnyTime = new AxisAnyTime(this, null, m_pCustomerInfo.m_strSenderId, "kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.main.MainActivity");

		// Must follow the AxisAnyTime creation, because onAnyTimeSend ignores sends while the
		// client is null.
		onPushInit();
	}
	/**
	 * Frees the push client, wizard and views, clears the static push interface, and resets the
	 * key and day-list state.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		releaseWakeLock();

		if (m_pAnyTime != null)
		{
			m_pAnyTime.setActivity(null);
			m_pAnyTime.free();
			m_pAnyTime = null;
		}

		m_pAxisPushInterface = null;

		if (m_pWizard != null) {
			m_pWizard.deleteLandscapeWizard();
			m_pWizard.deleteWizard();
			m_pWizard = null;
		}

		if (m_viewGroup != null)
		{
			m_viewGroup.removeAllViews();
			m_viewGroup = null;
		}

		m_strPushSearchKey = "";
		m_strPushDayList = "";
		m_nIndex = 0;
	}
	/**
	 * A new push while running replaces the key only if msgSkey is present, otherwise it reuses
	 * the previous key. It then sends the loop or detail request directly, without registering
	 * again.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			if (extras.get("msgSkey") != null)
			{
				m_strPushSearchKey = extras.get("msgSkey").toString();
			}
		}

		if (m_strPushSearchKey.equals("LOOP"))
		{
			onAnyTimePushLoop();
		}
		else
		{
			sendAnyTimePushPopup(m_strPushSearchKey);
		}
	}
	/**
	 * Sends the registration request (what 2) with the server address, stored registration id,
	 * user, device and receive setting. Its reply triggers onAnyTimePushInit.
	 */
	public void onPushInit() {
		try {

			String address = m_pCustomerInfo.m_strPushIp;
			int port = Integer.valueOf(m_pCustomerInfo.m_nPushPort);
			String registrationID = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
			String pushVer = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");

			String registrationInit = "N";

			// "Y" only when both a registration id and a push version are stored
			if (registrationID != null && registrationID.trim().length() > 0 &&
					pushVer != null && pushVer.trim().length() > 0)
			{
				registrationInit = "Y";
			}

			JSONObject obj = new JSONObject();
			obj.put("ip", address);
			obj.put("port", port);
			obj.put("registrationInGubn", "R");
			obj.put("registrationID", registrationID);
			obj.put("userID", UserSetting.getValue(getContext(), "LOGIN", "LOGIN_ID"));
			obj.put("uniqueUserID", Configure.getDeviceUUID(getContext()));
			obj.put("deviceID", getDeviceId_2());
			obj.put("osGubn", "A");
			obj.put("deviceGubn", "P");
			obj.put("receive", UserSetting.getValue(getContext(), "ALRAM", "ALRAM_RECV"));
			obj.put("registrationInit", registrationInit);
			obj.put("registrationAlways", "N");

			onAnyTimeSend(2, obj.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void paletteSetting() {
		AxisColor.loadPalette(getContext(), MainConstants.getResourcePath(getContext()), "PALETTE.INI", "White");
	}
	/**
	 * ALRAM_SET "1" vibrates, "2" plays the ringtone and "3" does both; any other value, or null,
	 * stays silent.
	 */
	public void playNotiPopupSound() {
		String strAlramSetting = UserSetting.getValue(getContext(), "ALRAM", "ALRAM_SET");
		if (strAlramSetting != null && strAlramSetting.equals("1"))
		{
			playNotificationVib();
		}
		else if (strAlramSetting != null && strAlramSetting.equals("2"))
		{
			playNotificationSound();
		}
		else if (strAlramSetting != null && strAlramSetting.equals("3"))
		{
			playNotificationVib();

			playNotificationSound();
		}
	}
	/**
	 * Nulls the static field after releasing, so the next acquireCpuWakeLock creates a fresh lock.
	 */
	public void releaseWakeLock() {
		if (sCpuWakeLock != null)
		{
			if (sCpuWakeLock.isHeld())
			{
				sCpuWakeLock.release();
			}

			sCpuWakeLock = null;
		}
	}
	/**
	 * Below SDK 8 it restarts the package at once. Otherwise a background thread polls the running
	 * processes and restarts the package once this app's process reaches background importance,
	 * yielding while it is more important.
	 */
	public void requestKillProcess(final Context context) {

		if (Integer.parseInt(Build.VERSION.SDK) < 8)
		{
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.restartPackage(getPackageName());
		}
		else
		{
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					String mySvcName = getApplicationInfo().processName;

					for(;;) {
						List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

						for(ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
							if (procInfo.processName.equals(mySvcName)) {
								if (procInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									am.restartPackage(getPackageName());
								} else {
									Thread.yield();
								}
								break;
							}
						}
					}
				}
			}, "Process Killer");
			t.start();
		}
	}

	/**
	 * Opens MainActivity with only the non-blank arguments, trimmed, as PUSH_ extras, then tries
	 * to end this activity.
	 */
	@Override
	public void startMainActivityWithIntent(String strCode,  String pushView, String pushViewTab, String strLinkUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.main.MainActivity");
		// NEW_TASK, CLEAR_TOP and SINGLE_TOP bring an existing MainActivity to the front and hand
		// it the intent, rather than stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (strCode != null && strCode.trim().length() > 0)
		{
			intent.putExtra("PUSH_CODE", strCode.trim());
		}
		if (pushView != null && pushView.trim().length() > 0)
		{
			intent.putExtra("PUSH_VIEW", pushView.trim());
		}
		if (pushViewTab != null && pushViewTab.trim().length() > 0)
		{
			intent.putExtra("PUSH_VIEW_TAB", pushViewTab.trim());
		}
		if (strLinkUrl != null && strLinkUrl.trim().length() > 0)
		{
			intent.putExtra("PUSH_LINK_URL", strLinkUrl.trim());
		}


		startActivity(intent);

		exitActivity();
	}
}
