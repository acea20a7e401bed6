/*
 * Checks the push path end to end against a server started for this test. Launching MainActivity
 * must register a push key that ends up in the "AXISANYTIME_PUSH_KEY" preferences. A poll of
 * AxisPushService must then turn the server's message into exactly one notification with the
 * expected title and text. That notification's content intent, replayed through
 * MainActivity.onNewIntent, must then move the main view to screen 300. The server is stopped in
 * finally, so a failing assertion does not leave it running into the next test.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import static kr.co.cyvero.dantatrading.AppHarness.device;
import static kr.co.cyvero.dantatrading.AppHarness.launch;
import static kr.co.cyvero.dantatrading.AppHarness.mainView;
import static kr.co.cyvero.dantatrading.AppHarness.startServer;
import static kr.co.cyvero.dantatrading.AppHarness.stopServer;
import static kr.co.cyvero.dantatrading.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import axis.anytime.push.AxisPushService;

import java.lang.reflect.Method;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Login registers the push key; a push from the server becomes a notification whose tap moves the app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * User id given to device before launch; the title, text, code and view asserted below are
     * what the server is expected to hold for this user.
     */
    private static final String USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0002";

    @Test
    public void aPushArrivesAsANotificationAndItsTapOpensTheScreen() throws Exception {
        StandInServer server = startServer();
        try {
            device(USER, "01023456789");
            // the push service hands over what the server has for the registered id, by broadcast to the
            // receiver of the manifest (Robolectric delivers broadcasts to registered receivers only); it is
            // there before the login, as the service's own poll (every 10 s) may bring the message first
            RuntimeEnvironment.getApplication().registerReceiver(new ReceiverEX(), new IntentFilter(ReceiverEX.PUSH_RECEIVE_ACTION), Context.RECEIVER_EXPORTED);
            // The test expects the app to be on main view 200 once launch returns, so login has
            // finished and registration has been sent.
            MainActivity activity = launch(15000);
            assertEquals(200, mainView());
            // The preference file and the key share one name, and the default is empty, so the
            // length check fails if the register reply was never saved.
            String key = activity.getSharedPreferences("AXISANYTIME_PUSH_KEY", Context.MODE_PRIVATE).getString("AXISANYTIME_PUSH_KEY", "");
            assertTrue("push key registered", key.length() > 0);

            // The poll only starts delivery, so waitFor polls the manager until one notification
            // shows up; a second delivery would also fail the size check.
            AxisPushService.poll();
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue("notification", waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1, 5000));
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("시세포착", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("삼성전자 거래량을 동반한 상승이 포착되었습니다.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // getSavedIntent reads the intent wrapped by the PendingIntent without firing it, so
            // the test can check its target and extras first.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("005930", tap.getStringExtra(MainConstants.PUSH_CODE));
            assertEquals("0300", tap.getStringExtra(MainConstants.PUSH_VIEW));
            // onNewIntent is protected in Activity, so it is reached by reflection to hand the
            // tap's intent to the running activity, as a tap would.
            Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(activity, tap);
            // The PUSH_VIEW extra "0300" is expected to become main view 300, and the change is
            // waited for because it is not immediate.
            assertTrue("screen 300", waitFor(() -> mainView() == 300, 5000));
        } finally {
            stopServer(server);
        }
    }
}
