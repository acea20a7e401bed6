// Stand-in for the vendor AnyTime push library's receive bridge: while an activity holds an AnyTime
// client, pushes received by broadcast are handed to it (the message named by "msgSkey" is fetched with
// a detail request, code 6, and its reply goes to the client's showNotification), and a registration id
// from the registration broadcast is kept in SharedPreferences AXISANYTIME_PUSH_KEY. The first bridge
// starts the stand-in push delivery (AxisPushService).
package axis.anytime.push;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import axis.anytime.piAxisAnyTime;
import axis.anytime.util.AxisAnyTimeLog;
import axis.services.login.axLogin;

public class AxisPush {
	private static AxisPush		s_push		= null;

	private Activity			m_pActivity	= null;
	private piAxisAnyTime		m_pAnyTime	= null;

	/** Becomes the shared bridge for the activity's AnyTime client. */
	public AxisPush(Activity pActivity, piAxisAnyTime pAnyTime) {
		m_pActivity = pActivity;
		m_pAnyTime = pAnyTime;
		s_push = this;
		AxisPushService.start(pActivity);
	}

	/** The bridge of the running activity, or null when none holds an AnyTime client. */
	public static AxisPush sharedAxisPush() {
		return s_push;
	}

	public Activity getActivity() {
		return m_pActivity;
	}

	public piAxisAnyTime getAnyTime() {
		return m_pAnyTime;
	}

	/** Ends the bridge; sharedAxisPush() returns null afterwards. */
	public void release() {
		if (s_push == this)
			s_push = null;
		m_pActivity = null;
		m_pAnyTime = null;
	}

	public void onReceivePush(String strMsg, HashMap<String, String> extras) {
		AxisAnyTimeLog.d("anytime", "onReceivePush " + strMsg);
		if (m_pAnyTime == null)
			return;
		String strKey = extras != null ? extras.get("msgSkey") : null;
		if (strKey == null || strKey.trim().length() == 0) {
			m_pAnyTime.showNotification(strMsg, m_pActivity);
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("registrationInGubn", "S");
			json.put("uniqueUserID", axLogin.sharedService().m_user == null ? "" : axLogin.sharedService().m_user);
			json.put("searchKey", strKey.trim());
			if (m_pActivity != null)
				json.put("registrationID", m_pActivity.getSharedPreferences(piAxisAnyTime.PREF_PUSH_KEY, Context.MODE_PRIVATE)
						.getString(piAxisAnyTime.PREF_PUSH_KEY, ""));
			Message msg = Message.obtain();
			msg.what = 6;
			msg.obj = json.toString();
			final piAxisAnyTime pAnyTime = m_pAnyTime;
			final Activity pActivity = m_pActivity;
			pAnyTime.onAnyTimeSend(msg, new piAxisAnyTime.OnAnyTimeEventListener() {
				@Override
				public void onAnyTime(Message reply) {
					if (reply.what == 6)
						pAnyTime.showNotification((String) reply.obj, pActivity);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** strResult "SUCCESS" keeps the id; anything else is an error code and is only logged. */
	public void SetRegistrationID(String strResult, String strRegistrationId) {
		AxisAnyTimeLog.d("anytime", "SetRegistrationID " + strResult + " " + strRegistrationId);
		if (!"SUCCESS".equals(strResult) || strRegistrationId == null || m_pActivity == null)
			return;
		m_pActivity.getSharedPreferences(piAxisAnyTime.PREF_PUSH_KEY, Context.MODE_PRIVATE).edit()
				.putString(piAxisAnyTime.PREF_PUSH_KEY, strRegistrationId).commit();
	}
}
