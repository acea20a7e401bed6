/*
 * Opens PushActivity directly with a search key and checks the form it shows for each kind of
 * message. It also checks the notification each message posts, the walk through the day list with
 * "LOOP", and the OK button that starts MainActivity. A server is started and the device is set
 * before each test, and stopped after it. Forms come from server replies, so topForm waits for the
 * expected one. The activity's wizard is private and is read by reflection.
 */
package kr.co.cyvero.dantatrading.main;

import static kr.co.cyvero.dantatrading.AppHarness.device;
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
import android.widget.TextView;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.form.define.AxisForm;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** The push popup: the form of each message kind, the day list walked with "LOOP", the button to the app. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
    /**
     * User id given to device; the messages and forms asserted below are the ones the server is
     * expected to return for this user.
     */
    private static final String USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

    private StandInServer m_server;

    @Before
    public void setUp() {
        m_server = startServer();
        device(USER, "01012345678");
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    /**
     * Builds PushActivity with a single string extra and runs it to resumed, so the request for
     * that key has already been sent when the caller waits.
     */
    private static ActivityController<PushActivity> open(String extra, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class);
        intent.putExtra(extra, key);
        return Robolectric.buildActivity(PushActivity.class, intent).setup();
    }

    /**
     * m_pWizard is a private field of PushActivity, so reflection is the only way to reach the
     * forms it shows.
     */
    private static AxisWizard wizard(PushActivity activity) throws ReflectiveOperationException {
        Field field = PushActivity.class.getDeclaredField("m_pWizard");
        field.setAccessible(true);
        return (AxisWizard) field.get(activity);
    }

    /** The form on top once it is there (waits for the server's replies). */
    private static axForm topForm(PushActivity activity, String name) throws Exception {
        final AxisWizard wizard = wizard(activity);
        // The null check comes first because the top key may have no form until the reply arrives,
        // and getFormName would otherwise throw inside the wait.
        assertTrue("popup " + name, waitFor(() -> wizard.getForm(wizard.getTopViewKey()) != null
                && name.equals(wizard.getForm(wizard.getTopViewKey()).getFormName()), 5000));
        return wizard.getForm(wizard.getTopViewKey());
    }

    private static String notificationTitle(PushActivity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message kind posts under notification id 1111, so a new one replaces the old and
        // this reads the latest title; it returns null if none was ever posted.
        Notification notification = shadowOf(manager).getNotification(1111);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Each named object is an AxisForm whose view is expected to be a TextView; a different view
     * type fails the cast.
     */
    private static String text(axForm form, String object) {
        return ((TextView) ((AxisForm) form.getObject(object)).getView()).getText().toString();
    }

    @Test
    public void eachMessageKindShowsItsForm() throws Exception {
        ActivityController<PushActivity> controller = open("msgSkey", "20261216091000004");
        PushActivity activity = controller.get();
        axForm form = topForm(activity, "DT190100");
        assertEquals("SK하이닉스", text(form, "lbName"));
        assertEquals("184,500원", text(form, "lbCurr"));
        assertEquals("▲2,500", text(form, "lbDiff"));
        assertEquals("09:10 현재", text(form, "lbTime"));

        assertEquals("시세포착", notificationTitle(activity));

        // search key, form, a label and its text, the title of the notification the message also makes
        String[][] kinds = {
            { "20261215101500002", "DT190110", "lbName", "삼성전자", "종목알림" },
            { "20261216093000005", "DT190120", "lbHigh", "200,500", "종목알림" },
            { "20261215083000001", "ST190300", "lbTitle", "장 시작 알림", "홍길동 수급왕 알림" },
            { "20261216110000006", "ST190310", "lbGubn", "뉴스알림", "뉴스알림" },
            { "20261216130000007", "ST190320", "lbContext", "분할 매수 전략", "매매전략" },
            { "20261216140000008", "ST190330", "lbGubn", "정보노트", "정보노트" },
            { "20261216150000009", "ST190340", "lbTime", "삼성전자 15:00 현재", "종목공시" },
            { "20261217080500010", "DT190400", "lbMsgBody", "오늘의 알림서비스가 시작되었습니다.", "홍길동 수급왕 알림서비스" },
            { "20261217093500011", "DT190600", "lbPrice", "71,500원", "홍길동 수급왕 알림서비스" },   // 600 makes none
        };
        for (String[] kind : kinds) {
            // newIntent hands the next key to the same activity, which must replace its top form.
            // In the last row, DT190600 posts no notification, so the expected title is the one
            // left by the DT190400 row before it.
            controller.newIntent(new Intent().putExtra("msgSkey", kind[0]));
            assertEquals(kind[1] + " " + kind[2], kind[3], text(topForm(activity, kind[1]), kind[2]));
            assertEquals(kind[1] + " notification", kind[4], notificationTitle(activity));
        }
    }

    @Test
    public void loopWalksTheDayListAndTheButtonOpensTheApp() throws Exception {
        // "LOOP" under PUSH_SEARCH_KEY starts a walk through the day list; the first unread
        // message is expected to use form ST190300.
        PushActivity activity = open(MainConstants.PUSH_SEARCH_KEY, "LOOP").get();
        axForm form = topForm(activity, "ST190300");
        assertEquals("확인", text(form, "btOk"));

        ((AxisForm) form.getObject("btOk")).getView().performClick();
        // The OK button starts MainActivity with the message's target view, "0200" here, and then
        // finishes the popup.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0200", started.getStringExtra(MainConstants.PUSH_VIEW));
        assertTrue(activity.isFinishing());

        // the message shown is read: the next walk starts at the next one of the day list
        PushActivity next = open(MainConstants.PUSH_SEARCH_KEY, "LOOP").get();
        // Opening the first message marked it as read, so a new walk shows the next one in the
        // list, a DT190110 message.
        axForm second = topForm(next, "DT190110");
        ((AxisForm) second.getObject("btOk")).getView().performClick();
        Intent code = shadowOf(next).getNextStartedActivity();
        // This message names a stock, so the intent carries its code as well as view "0300", the
        // screen that shows the stock.
        assertEquals("005930", code.getStringExtra(MainConstants.PUSH_CODE));
        assertEquals("0300", code.getStringExtra(MainConstants.PUSH_VIEW));
    }
}
