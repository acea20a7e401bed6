package kr.co.cyvero.dantatrading.external.anytime;

import static kr.co.cyvero.dantatrading.AppHarness.device;
import static kr.co.cyvero.dantatrading.AppHarness.launch;
import static kr.co.cyvero.dantatrading.AppHarness.settle;
import static kr.co.cyvero.dantatrading.AppHarness.startServer;
import static kr.co.cyvero.dantatrading.AppHarness.stopServer;
import static kr.co.cyvero.dantatrading.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.main.PushActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import server.StandInServer;

/** The background poll: the work arms the 5-minute alarm, the alarm asks for the day list in the day hours only. */
@RunWith(RobolectricTestRunner.class)
public class AnyTimeAlarmTest {
    private static final String USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

    private StandInServer m_server;
    private TimeZone m_zone;
    private Application m_app;

    @Before
    public void setUp() throws Exception {
        m_zone = TimeZone.getDefault();
        m_server = startServer();
        device(USER, "01012345678");
        m_app = RuntimeEnvironment.getApplication();
        UserSetting.setValue(m_app, "LOGIN", "LOGIN_ID", USER);
        UserSetting.setValue(m_app, "ALRAM", "ALRAM_RECV", "Y");
        // the phone's launcher is the task on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf((ActivityManager) m_app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        startProviders();
    }

    /**
     * The app's process starts: androidx.startup's provider starts WorkManager with the default
     * configuration (WorkManagerInitializer; Robolectric makes a provider only when it is first asked
     * for, and keeps the one of an earlier test, so this does it). A WorkManager left in this JVM by an
     * earlier test belongs to that test's application and goes first.
     */
    private void startProviders() throws Exception {
        WorkManagerImpl.setDelegate(null);
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManager.initialize(m_app, new Configuration.Builder().build());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(m_zone);
        stopServer(m_server);
    }

    /** The device's clock shows this hour now (the time zone moved so). */
    private static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour - utc)));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) m_app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Boot: the work runs and arms the alarm for AxisServiceAlarm 5 minutes on; its intent is returned. */
    private Intent bootArmsTheAlarm() throws Exception {
        long now = System.currentTimeMillis();
        new AxisBootReceiver().onReceive(m_app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue("alarm armed", waitFor(() -> alarms().peekNextScheduledAlarm() != null, 10000));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        long minutes = Math.round((alarm.triggerAtTime - now) / 60000.0);
        assertEquals(5, minutes);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AxisServiceAlarm.class.getName(), intent.getComponent().getClassName());
        assertEquals(USER, intent.getStringExtra("uniqueUserID"));
        alarms().getNextScheduledAlarm();   // it goes off
        return intent;
    }

    /** The popup: PushActivity, or MainActivity that opens it when the app runs (a MainActivity of an
     *  earlier test in this JVM still counts as running), for the day's list ("LOOP"). */
    private void assertPushPopupOpened() throws Exception {
        assertTrue("push popup", waitFor(() -> shadowOf(m_app).peekNextStartedActivity() != null, 5000));
        Intent popup = shadowOf(m_app).getNextStartedActivity();
        String strClass = popup.getComponent().getClassName();
        assertTrue(strClass, strClass.equals(PushActivity.class.getName()) || strClass.equals(MainActivity.class.getName()));
        assertEquals("LOOP", popup.getStringExtra(MainConstants.PUSH_SEARCH_KEY));
    }

    @Test
    public void bootArmsTheAlarmAndTheAlarmInTheDayOpensThePushPopup() throws Exception {
        Intent alarm = bootArmsTheAlarm();

        atHour(8);
        new AxisServiceAlarm().onReceive(m_app, alarm);
        assertPushPopupOpened();
        assertTrue("re-armed", waitFor(() -> alarms().peekNextScheduledAlarm() != null, 5000));
    }

    @Test
    public void theAlarmWithNoTaskRunningOpensThePushPopup() throws Exception {
        Intent alarm = bootArmsTheAlarm();

        // the app has no task (closed after the boot): the running-task list is empty
        shadowOf((ActivityManager) m_app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        atHour(8);
        new AxisServiceAlarm().onReceive(m_app, alarm);
        assertPushPopupOpened();
    }

    @Test
    public void outsideTheHoursTheAlarmAsksNothingAndReArms() throws Exception {
        Intent alarm = bootArmsTheAlarm();

        atHour(20);
        new AxisServiceAlarm().onReceive(m_app, alarm);
        assertTrue("re-armed", waitFor(() -> alarms().peekNextScheduledAlarm() != null, 5000));
        settle();
        assertNull(shadowOf(m_app).getNextStartedActivity());
    }

    @Test
    public void turningTheSettingOffStopsTheWork() throws Exception {
        Intent alarm = bootArmsTheAlarm();

        // the settings screen turns the alarm off and applies it
        launch(15000);
        UserSetting.setValue(m_app, "ALRAM", "ALRAM_RECV", "N");
        MainActivity.getMainInterface().getListener().setAlarmclick();
        shadowOf(m_app).clearNextStartedActivities();
        atHour(12);
        new AxisServiceAlarm().onReceive(m_app, alarm);
        settle();
        assertNull(shadowOf(m_app).getNextStartedActivity());
        assertNull("not re-armed", alarms().peekNextScheduledAlarm());
        for (WorkInfo info : WorkManager.getInstance(m_app).getWorkInfosByTag("start").get())
            assertTrue(info.getState().isFinished());
    }
}
