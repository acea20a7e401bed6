// Stand-in for the vendor AnyTime push client (base of the app's AxisAnyTime): sends the app's JSON
// requests to the push server over the stand-in transport and hands each reply to onAnyTime.
//   Request: frame key = request code, body = the JSON text in MS949, with "registrationInGubn"
//            R (code 2, register) as TR "PIXORGID" (the app's PUSH_TR, as the login sends it), and
//            L (4, list page), l (5, day list), S (6, one message), D (7, delete) as TR "PIXODTSH".
//   Reply:   JSON text in MS949 whose "errorGubn" repeats the request's registrationInGubn on success;
//            onAnyTime gets what = the request code, obj = the reply text, or what 9 (error), obj = "".
//   A register reply's "registrationID"/"pushVersion" are kept in SharedPreferences AXISANYTIME_PUSH_KEY /
//   AXISANYTIME_PUSH_VERSION (file and key of the same name).
// Address: system property "dantatrading.server" ("host:port"), else the "ip"/"port" of the last register
// request, else the transport's server. Badge: count kept and announced to launchers by broadcast.
package axis.anytime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import axis.anytime.push.AxisPush;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.util.AxisAnyTimeLog;
import axis.common.util.axStorage;
import axis.core.net.AxisTrClient;

public abstract class piAxisAnyTime {
	public interface OnAnyTimeEventListener {
		void onAnyTime(Message msg);
	}

	public static final String		TR_NAME				= "PIXODTSH";
	public static final String		REGISTER_TR_NAME	= "PIXORGID";
	public static final String		PREF_PUSH_KEY		= "AXISANYTIME_PUSH_KEY";
	public static final String		PREF_PUSH_VERSION	= "AXISANYTIME_PUSH_VERSION";

	private static String			s_strPushIp			= null;
	private static int				s_nPushPort			= 0;

	protected Activity				m_pActivity			= null;
	protected BroadcastReceiver		m_pBroadcastReceiver	= null;

	private piAnyTimeService		m_pService			= null;
	private String					m_strSenderId		= null;
	private String					m_strMainPackage	= null;
	private String					m_strMainClass		= null;
	private Context					m_pLastContext		= null;
	private int						m_nMessageCount		= 0;
	private int						m_nBadgeCount		= 0;
	private boolean					m_bFree				= false;

	public piAxisAnyTime(Activity pActivity, piAnyTimeService pService, String strSenderId, String strMainPackage, String strMainClass) {
		m_pActivity = pActivity;
		init(pService, strSenderId, strMainPackage, strMainClass);
		if (pActivity != null)
			new AxisPush(pActivity, this);
	}

	public piAxisAnyTime(BroadcastReceiver pReceiver, piAnyTimeService pService, String strSenderId, String strMainPackage, String strMainClass) {
		m_pBroadcastReceiver = pReceiver;
		init(pService, strSenderId, strMainPackage, strMainClass);
	}

	private void init(piAnyTimeService pService, String strSenderId, String strMainPackage, String strMainClass) {
		m_pService = pService;
		m_strSenderId = strSenderId;
		m_strMainPackage = strMainPackage;
		m_strMainClass = strMainClass;
	}

	/** Reply of a request (codes in the header comment). */
	public abstract void onAnyTime(Message pMsg);

	/** Sends request msg.what with the JSON text msg.obj; the reply arrives later through onAnyTime. */
	public void onAnyTimeSend(Message pMsg) {
		onAnyTimeSend(pMsg, null);
	}

	/** As onAnyTimeSend(Message), the reply going to pListener instead of onAnyTime when it is not null. */
	public void onAnyTimeSend(Message pMsg, final OnAnyTimeEventListener pListener) {
		if (pMsg == null || m_bFree)
			return;
		final int nWhat = pMsg.what;
		final String strJson = pMsg.obj == null ? "" : pMsg.obj.toString();
		String strGubn = "";
		try {
			JSONObject obj = new JSONObject(strJson);
			strGubn = AxisAnyTimeFunction.getJsonString(obj, "registrationInGubn");
			if (nWhat == 2 && obj.has("ip") && AxisAnyTimeFunction.getJsonString(obj, "ip").length() > 0) {
				s_strPushIp = AxisAnyTimeFunction.getJsonString(obj, "ip");
				s_nPushPort = obj.optInt("port", 0);
			}
		} catch (JSONException e) {
			AxisAnyTimeLog.d("anytime", "onAnyTimeSend: not JSON (" + nWhat + ")");
		}
		final String strRequestGubn = strGubn;

		String host = AxisTrClient.getHost();
		int port = AxisTrClient.getPort();
		String server = System.getProperty("dantatrading.server");
		if (server != null && server.lastIndexOf(':') > 0) {
			host = server.substring(0, server.lastIndexOf(':'));
			port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1).trim());
		} else if (s_strPushIp != null && s_nPushPort > 0) {
			host = s_strPushIp;
			port = s_nPushPort;
		}

		m_nMessageCount++;
		AxisAnyTimeLog.d("anytime", "onAnyTimeSend " + nWhat + " " + strJson);
		AxisTrClient.request(host, port, "R".equals(strRequestGubn) ? REGISTER_TR_NAME : TR_NAME, nWhat, AxisAnyTimeFunction.ConvertStringToBytes(strJson),
				new AxisTrClient.Callback() {
					@Override
					public void onReply(String trName, int key, byte[] body) {
						m_nMessageCount--;
						if (m_bFree)
							return;
						Message msg = Message.obtain();
						msg.what = 9;
						msg.obj = "";
						try {
							String strReply = new String(body, AxisAnyTimeFunction.CHARSET);
							JSONObject obj = new JSONObject(strReply);
							if (AxisAnyTimeFunction.getJsonString(obj, "errorGubn").equals(strRequestGubn)) {
								msg.what = nWhat;
								msg.obj = strReply;
								if (nWhat == 2)
									saveRegistration(obj);
							}
						} catch (UnsupportedEncodingException | JSONException e) {
							AxisAnyTimeLog.d("anytime", "reply " + nWhat + " unreadable: " + e);
						}
						deliver(msg, pListener);
					}

					@Override
					public void onError(String trName, int key, IOException error) {
						m_nMessageCount--;
						if (m_bFree)
							return;
						AxisAnyTimeLog.d("anytime", "request " + nWhat + " failed: " + error.getMessage());
						Message msg = Message.obtain();
						msg.what = 9;
						msg.obj = "";
						deliver(msg, pListener);
					}
				});
	}

	private void deliver(Message msg, OnAnyTimeEventListener pListener) {
		if (pListener != null)
			pListener.onAnyTime(msg);
		else
			onAnyTime(msg);
	}

	private void saveRegistration(JSONObject reply) {
		Context context = getContext();
		if (context == null)
			return;
		String strId = AxisAnyTimeFunction.getJsonString(reply, "registrationID");
		String strVersion = AxisAnyTimeFunction.getJsonString(reply, "pushVersion");
		if (strId.length() > 0)
			saveString(context, PREF_PUSH_KEY, strId);
		if (strVersion.length() > 0)
			saveString(context, PREF_PUSH_VERSION, strVersion);
	}

	private static void saveString(Context context, String strKey, String strValue) {
		SharedPreferences prefs = context.getSharedPreferences(strKey, Context.MODE_PRIVATE);
		prefs.edit().putString(strKey, strValue).commit();
	}

	private Context getContext() {
		if (m_pActivity != null)
			return m_pActivity;
		if (m_pLastContext != null)
			return m_pLastContext;
		return axStorage.getActivity();
	}

	/** Requests sent whose reply has not been handed to onAnyTime yet. */
	public int getMessageCount() {
		return m_nMessageCount;
	}

	public void setActivity(Activity pActivity) {
		m_pActivity = pActivity;
		AxisPush push = AxisPush.sharedAxisPush();
		if (pActivity == null) {
			if (push != null && push.getAnyTime() == this)
				push.release();
		} else {
			new AxisPush(pActivity, this);
		}
	}

	/** Stops delivering replies and lets go of the activity and receiver. */
	public void free() {
		m_bFree = true;
		AxisPush push = AxisPush.sharedAxisPush();
		if (push != null && push.getAnyTime() == this)
			push.release();
		m_pActivity = null;
		m_pBroadcastReceiver = null;
		m_pLastContext = null;
	}

	/** A received push message (JSON); the subclass builds the notification. */
	public void showNotification(String strJsonData, Context pContext) {
		if (pContext != null)
			m_pLastContext = pContext.getApplicationContext();
		AxisAnyTimeLog.d("anytime", "showNotification " + strJsonData);
	}

	public void onPushBadgeAdd() {
		AxisAnyTimeLog.d("anytime", "onPushBadgeAdd");
	}

	public void onPushBadgeClear() {
		AxisAnyTimeLog.d("anytime", "onPushBadgeClear");
	}

	/** Shows nCount on the app icon (launchers that take the badge broadcast). */
	public void setPushBadge(int nCount) {
		m_nBadgeCount = Math.max(0, nCount);
		Context context = getContext();
		if (context == null)
			return;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", m_nBadgeCount);
		intent.putExtra("badge_count_package_name", getMainPackageName());
		intent.putExtra("badge_count_class_name", getMainClassName());
		context.sendBroadcast(intent);
	}

	public String getMainPackageName() {
		return m_strMainPackage;
	}

	public String getMainClassName() {
		return m_strMainClass;
	}
}
