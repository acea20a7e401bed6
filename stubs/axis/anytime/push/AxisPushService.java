// Stand-in for the vendor AnyTime push delivery service (it runs outside the app on a phone): while the
// app's process runs, it asks the push server every POLL_MS for the day list of the registered id
// (SharedPreferences AXISANYTIME_PUSH_KEY, TR "PIXODTSH" with registrationInGubn "l" and the
// registrationID) and broadcasts each message it has not delivered yet as "axis.anytime.push.RECEIVE"
// to the app's package, extras msgSkey = searchKey, msg = title, msgType = msgGubn.
// Address: system property "dantatrading.server" ("host:port"), else the transport's server.
package axis.anytime.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.util.AxisAnyTimeLog;
import axis.core.net.AxisTrClient;

public final class AxisPushService {
	public static final String		ACTION_RECEIVE	= "axis.anytime.push.RECEIVE";
	public static final long		POLL_MS			= 10000;

	private static Context			s_context		= null;
	private static Timer			s_timer			= null;
	private static final Set<String>	s_delivered	= new HashSet<String>();

	private AxisPushService() {
	}

	/** Delivers to the app of this context from now on; the first call starts the polling. */
	public static synchronized void start(Context context) {
		s_context = context.getApplicationContext();
		if (s_timer != null)
			return;
		s_timer = new Timer("AnyTime-push", true);
		s_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				poll();
			}
		}, POLL_MS, POLL_MS);
	}

	/** Asks the server now (on the calling thread); the broadcasts go out on the main thread. */
	public static void poll() {
		final Context context;
		synchronized (AxisPushService.class) {
			context = s_context;
		}
		if (context == null)
			return;
		String strId = context.getSharedPreferences(piAxisAnyTime.PREF_PUSH_KEY, Context.MODE_PRIVATE)
				.getString(piAxisAnyTime.PREF_PUSH_KEY, "");
		if (strId == null || strId.trim().length() == 0)
			return;

		String host = AxisTrClient.getHost();
		int port = AxisTrClient.getPort();
		String server = System.getProperty("dantatrading.server");
		if (server != null && server.lastIndexOf(':') > 0) {
			host = server.substring(0, server.lastIndexOf(':'));
			port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1).trim());
		}
		try {
			JSONObject request = new JSONObject();
			request.put("registrationInGubn", "l");
			request.put("registrationID", strId.trim());
			AxisTrClient.Frame reply = AxisTrClient.exchange(host, port, new AxisTrClient.Frame(piAxisAnyTime.TR_NAME, 5,
					AxisAnyTimeFunction.ConvertStringToBytes(request.toString())));
			if ("ERROR".equals(reply.trName))
				return;
			JSONObject list = new JSONObject(new String(reply.body, AxisAnyTimeFunction.CHARSET));
			JSONArray rows = list.optJSONArray("gridData");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				String strKey = AxisAnyTimeFunction.getJsonString(row, "searchKey");
				synchronized (AxisPushService.class) {
					if (!s_delivered.add(strId.trim() + "/" + strKey))
						continue;
				}
				final Intent intent = new Intent(ACTION_RECEIVE);
				intent.setPackage(context.getPackageName());
				intent.putExtra("msgSkey", strKey);
				intent.putExtra("msg", AxisAnyTimeFunction.getJsonString(row, "title"));
				intent.putExtra("msgType", AxisAnyTimeFunction.getJsonString(row, "msgGubn"));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.sendBroadcast(intent);
					}
				});
			}
		} catch (IOException | JSONException e) {
			AxisAnyTimeLog.d("anytime", "push service: " + e);
		}
	}
}
