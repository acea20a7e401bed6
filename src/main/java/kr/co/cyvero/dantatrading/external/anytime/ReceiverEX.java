/*
 * Turns push broadcasts into work for the AnyTime push library. A registration broadcast records
 * the registration ID and result, then hands both to the shared AxisPush. A receive broadcast goes
 * straight to AxisPush when its activity is alive. Otherwise, when the message carries a search
 * key, it opens PushActivity, or on API 29 and up it starts a registration request through
 * AxisAnyTime. Replies come back through onAnyTime, the listener passed as this to AxisAnyTime,
 * and are replayed on a Handler 500 ms later, where msg.what picks the next request or the
 * notification. onPushInit must run before any request leaves, since sends are dropped while
 * m_pAnyTime is null.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPush;
import axis.anytime.util.AxisAnyTimeLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.info.CustomerInfo;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverEX extends BroadcastReceiver implements piAxisAnyTime.OnAnyTimeEventListener {

    /**
     * Both action strings are matched with equals in onReceive to pick the branch.
     */
    public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";
    public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";

    private Context m_context;

    /**
     * Static, so the last registration ID outlives the receiver instance that stored it, within
     * the same process.
     */
    private static String m_strRegistrationID = "";
    /**
     * Holds the error code from a registration intent or "SUCCESS"; a fresh receiver starts with
     * "".
     */
    private String m_strPushResult = "";
    /**
     * Set from the msgSkey extra; onAnyTimePushInit sends a loop request when it equals "LOOP" and
     * otherwise queries this key as a single item.
     */
    private String m_strPushSearchKey = "";

    private static boolean m_bFlag = false;

    private static PowerManager.WakeLock sCpuWakeLock;

    /**
     * Stays null until onPushInit builds it; while it is null, onAnyTimeSend silently drops every
     * request.
     */
    private AxisAnyTime m_pAnyTime = null;
    private CustomerInfo m_pCustomerInfo = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        m_context = context;

        // The log text names the c2dm intents, but the match is made against the axis action
        // strings above.
        if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) {
            Log.d("anytime", "com.google.android.c2dm.intent.REGISTRATION");
            handleRegistration(context, intent);
        } else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) {
            Log.d("anytime", "com.google.android.c2dm.intent.RECEIVE");

            // Every extra is copied into a string map through toString, so AxisPush.onReceivePush
            // receives the whole payload and not only msg and msgType.
            Bundle extra = intent.getExtras();
            HashMap<String, String> data = new HashMap<String, String>();
            Set<String> keys = extra.keySet();
            for (String key : keys) {
                data.put(key, extra.get(key).toString());
            }

            String msgType = intent.getExtras().getString("msgType");
            String msgMessage = intent.getExtras().getString("msg");

            m_strPushSearchKey = intent.getStringExtra("msgSkey");
            Log.d("anytime", "RECEIVE[" + m_strPushSearchKey + "]");

            AxisAnyTimeLog.d("anytime", "RECEIVE MSG[" + msgMessage + "]");
            AxisAnyTimeLog.d("anytime", "RECEIVE TYPE[" + msgType + "]");

            AxisPush push = AxisPush.sharedAxisPush();
            AxisAnyTimeLog.d("anytime", "AxisPush[" + push + "]");

            // With no live, unfinished activity on the shared AxisPush, the push is handled here
            // instead of being delivered directly.
            if (push == null || push.getActivity() == null || push.getActivity().isFinishing()) {

                // A push without a search key is dropped in this fallback path.
                if (m_strPushSearchKey != null) {

                    showMessage(context, msgType, m_strPushSearchKey);
                }
            } else {

                push.onReceivePush(msgMessage, data);
            }
        } else if (intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND")) {
            Log.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");
            Bundle extra = intent.getExtras();
            if (extra != null) {
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    AxisAnyTimeLog.d("anytime", "getExtras[" + key + "][" + extra.get(key).toString() + "]");
                }
            }
        }
    }

    /**
     * An error extra takes precedence over the ID: with error "SERVICE_NOT_AVAILABLE" and any ID,
     * the result is that error code. With no error and a non-null ID the result is "SUCCESS". With
     * neither, the result keeps its previous value. The ID is stored in every case, even when it
     * is null.
     */
    private void handleRegistration(Context context, Intent intent) {
        m_strRegistrationID = intent.getStringExtra("registration_id");
        if (intent.getStringExtra("error") != null) {
            if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {
            } else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error"))) {
            }
            m_strPushResult = intent.getStringExtra("error");
        } else if (m_strRegistrationID != null) {
            m_strPushResult = "SUCCESS";
        }

        // The result and ID reach AxisPush only if its shared instance already exists; otherwise
        // they stay only in this receiver's fields.
        AxisPush push = AxisPush.sharedAxisPush();
        if (push != null)
            push.SetRegistrationID(m_strPushResult, m_strRegistrationID);
    }

    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that constructs
     * this receiver.
     */
    private Handler m_pHandler = new Handler() {
        public void handleMessage(Message msg) {
            onSetAnyTimeMsg(msg);
        }
    };

    /**
     * Each message from AxisAnyTime is queued 500 ms before onSetAnyTimeMsg handles it.
     */
    public void onAnyTime(Message msg) {
        m_pHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Reached on a what 2 reply, that is after the request that onPushInit sent.
     */
    private void onAnyTimePushInit() {
        // 일반 실행
        if (m_strPushSearchKey.equals("LOOP")) {
            onAnyTimePushLoop();
        } else {
            sendAnyTimePushPopup(m_strPushSearchKey);
        }
    }

    /**
     * The request carries the login ID, the device UUID and an empty continueKey, and goes out as
     * what 5.
     */
    private void onAnyTimePushLoop() {
        try {
            JSONObject json = new JSONObject();
            json.put("registrationInGubn", "l");
            json.put("userID", UserSetting.getValue(m_context, "LOGIN", "LOGIN_ID"));
            json.put("uniqueUserID", Configure.getDeviceUUID(m_context));
            json.put("continueKey", "");

            onAnyTimeSend(5, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimeSend(int what, Object obj) {
        if (m_pAnyTime != null)
            m_pAnyTime.onAnyTimeSend(what, obj);
    }

    /**
     * Only 2, 6 and 8 start further work; 1, 4, 5, 7 and 9 are only logged, and other values are
     * ignored.
     */
    private void onSetAnyTimeMsg(Message msg) {
        switch (msg.what) {
            case 1:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatCloudInit");
                break;
            case 2:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatPushInit");
                onAnyTimePushInit();
                break;
            case 4:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatPushList");

                break;
            case 5:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatPushDayList");

                break;
            case 6:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
                onAnyTimePushDetail(msg);
                break;
            case 7:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatPushDelete");

                break;
            case 8:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
                onAnyTimePushLoop();
                break;
            case 9:
                AxisAnyTimeLog.d("anytime", "PushActivity-onAnyTime-whatError");
                break;
        }
    }

    /**
     * If the payload does not parse as JSON, the exception is caught and neither the badge nor the
     * notification is shown.
     */
    private void onAnyTimePushDetail(Message msg) {
        try {
            // Parsed only to make sure the payload is valid JSON
            new JSONObject((String) msg.obj);

            if (m_pAnyTime != null) {
                m_pAnyTime.onPushBadgeAdd();
                m_pAnyTime.showNotification((String) msg.obj, m_context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the telephony service is missing or a SecurityException is thrown; otherwise
     * it returns whatever getDeviceId gives.
     */
    private String getDeviceId() {
        TelephonyManager telephonyManager;
        String deviceId = "";
        try {
            telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
        }
        return deviceId;
    }

    public void onPushInit(Context context) {
        try {
            // Whether a dev folder exists under the resource path selects the settings that
            // CustomerInfo loads.
            File kDir = new File(MainConstants.getStrResourcePath(), "dev");

            // 설정정보 읽기
            m_pCustomerInfo = new CustomerInfo(kDir.exists());

            m_pAnyTime = new AxisAnyTime(context, this, null, m_pCustomerInfo.m_strSenderId, "kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.main.MainActivity");

            String strPushAxisIp = m_pCustomerInfo.m_strPushIp;
            int nPushAxisPort = Integer.valueOf(m_pCustomerInfo.m_nPushPort);

            // Each value sits in its own preferences file named after its key; see
            // getStringLoadData.
            String registrationID = this.getStringLoadData(context, "AXISANYTIME_PUSH_KEY", "");
            String registrationVersion = this.getStringLoadData(context, "AXISANYTIME_PUSH_VERSION", "");

            String registrationInit = "N";
            // Both stored values must be non-blank for "Y": a key "abc" with a version "  " gives
            // "N".
            if (registrationID != null && registrationID.trim().length() > 0 && registrationVersion != null && registrationVersion.trim().length() > 0) {
                registrationInit = "Y";
            } else {
                registrationInit = "N";
            }

            JSONObject json = new JSONObject();
            json.put("ip", strPushAxisIp);                    // AxisAnyTime Ip
            json.put("port", nPushAxisPort);            // AxisAnyTime Port
            json.put("registrationInGubn", "R");    // R:등록
            json.put("registrationID", registrationID);    // registrationID

            json.put("userID", UserSetting.getValue(context, "LOGIN", "LOGIN_ID"));
            json.put("uniqueUserID", Configure.getDeviceUUID(context));                    // uniqueUserID
            json.put("deviceID", getDeviceId());                                                        // deviceID
            json.put("osGubn", "A");            // A:Android
            json.put("deviceGubn", "P");    // P:Phone
            json.put("receive", UserSetting.getValue(context, "ALRAM", "ALRAM_RECV"));
            json.put("registrationInit", registrationInit);            // Y: 저장된 등록 정보와 버전이 있음

            json.put("registrationAlways", "N");

            // Sent as what 2, the same code that onSetAnyTimeMsg treats as the push-init reply.
            onAnyTimeSend(2, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or blank key sends nothing; otherwise a single-item query for that key goes out as
     * what 6.
     */
    private void sendAnyTimePushPopup(String key) {
        try {
            if (key == null || key.trim().length() < 1) return;

            JSONObject json = new JSONObject();

            json.put("registrationInGubn", "S");    // S:1건조회
            json.put("uniqueUserID", Configure.getDeviceUUID(m_context));                // uniqueUserID
            json.put("searchKey", key);            // searchKey

            onAnyTimeSend(6, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStringLoadData(Context context, String strTag, String defaultValue) {
        // The preferences file name and the entry key are the same strTag; mode 0 is private. ""
        // is returned only when no preferences object comes back.
        SharedPreferences pref = context.getSharedPreferences(strTag, 0);
        if (pref != null)
            return pref.getString(strTag, defaultValue);
        return "";
    }

    private void showMessage(Context context, String msgType, String key) {

        // A blank key ends here, so neither the activity nor the API 29 path runs.
        if (key == null || key.trim().length() < 1) return;

        // From API 29 no activity is started; onPushInit runs instead, and the key kept in
        // m_strPushSearchKey is then queried when the what 2 reply arrives.
        if (Build.VERSION.SDK_INT >= 29) {
            onPushInit(context);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.main.PushActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msgType", msgType);
        intent.putExtra("msgSkey", key);

        // ISHOME tells PushActivity whether a home launcher was in front when the push came in.
        if (IsHomeScreen(context))
            intent.putExtra("ISHOME", true);
        else
            intent.putExtra("ISHOME", false);

        context.startActivity(intent);
    }

    /**
     * Checks only the top task from getRunningTasks(1) and returns true when its package matches
     * any activity that answers the MAIN/HOME intent; with no task it returns false.
     */
    boolean IsHomeScreen(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName topActivity = tasks.get(0).topActivity;
        Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeLauncher = context.getPackageManager().queryIntentActivities(homeIntent, 0);

        for (int i = 0; i < homeLauncher.size(); i++) {
            ResolveInfo info = homeLauncher.get(i);
            AxisAnyTimeLog.d("PUSH", "PACKAGE NAME~~~~ " + info.activityInfo.packageName + ", Current " + topActivity.getPackageName());
            if (topActivity.getPackageName().equals(info.activityInfo.packageName)) {
                AxisAnyTimeLog.d("PUSH", "ONHOMESCREEN");
                return true;
            }
        }
        return false;
    }
}
