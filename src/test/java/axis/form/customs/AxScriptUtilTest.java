package axis.form.customs;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import axis.core.define.AxisWizard;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The script bridge (AxScriptUtil "UTIL" in form DT160200) and the radio it plays. */
@RunWith(RobolectricTestRunner.class)
public class AxScriptUtilTest {
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";
    static final String RADIO = "http://radio.example.com/danta/live.mp3";

    private StandInServer m_server;

    @Before
    public void setUp() {
        m_server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    private static String label(AxisWizard wizard, String name) {
        return findObject(wizard, name).getData();
    }

    @Test
    public void theScriptFunctionsOfAFormReturnWhatTheAppComputesAndReachTheDevice() throws Exception {
        device(FREE, "01012345678");
        MainActivity activity = launch(15000);
        AxisWizard wizard = wizard(activity);
        openScreen("DT160200");
        settle();

        // what the form's script shows when it opens
        assertEquals("02.01.09", label(wizard, "lbVersion"));
        assertEquals(activity.getRecvVersion(), label(wizard, "lbRecvVersion"));
        assertEquals(FREE, label(wizard, "lbUUID"));
        assertEquals("01012345678", label(wizard, "lbPhone"));
        assertEquals("01012345678", label(wizard, "lbHint"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()), label(wizard, "lbToday"));
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(monthAgo.getTime()), label(wizard, "lbMonthAgo"));
        assertEquals("코스피", label(wizard, "lbJisu"));

        AxScriptUtil util = (AxScriptUtil) findObject(wizard, "UTIL");
        assertEquals("02.01.09", util.lu_getCurrentVersion());
        assertEquals("dtk", util.lu_getDeviceGubn());
        assertEquals("니케이225", util.lu_changeJisuName("NII@NI225", ""));
        assertEquals(14, util.lu_getDate().length());
        // a hint number of 9 digits or more is kept for the user's number
        util.lu_setHintNumber(" 01099998888 ");
        assertEquals("01099998888", util.lu_getUserInputNumber());

        // the browser gets the banner URL with the device key and the phone number (the one entered) filled in
        util.lu_loadUrl("https://www.example.com/event?devk=&phno=&x=1");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/event?devk=" + FREE + "&phno=01099998888&x=1", web.getDataString());

        util.lu_showDial("0212345678");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());

        // the terms PDF: not among the app's assets or resources, so nothing opens
        util.lu_showPdfView("AccessTerms2.pdf");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // another app: this one is installed; one that is not opens its store page
        assertTrue(util.lu_onPackageCheck(activity.getPackageName()));
        assertFalse(util.lu_onPackageCheck("kr.co.cyvero.StockTalk"));
        util.lu_onPackageRun("kr.co.cyvero.StockTalk", "", false);
        assertEquals("market://details?id=kr.co.cyvero.StockTalk", shadowOf(activity).getNextStartedActivity().getDataString());

        // keep the screen on as the setting says
        UserSetting.setValue(activity, "SETTING", "SETTING_ALWAYS_ON", "Y");
        util.lu_onSettingAlwaysOn();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        util.lu_setOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // drop-out: the device key is gone and the app ends
        util.lu_onDropOut();
        settle();
        assertEquals("", MainConstants.readUUIDFile(activity) == null ? "" : MainConstants.readUUIDFile(activity).trim());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRadioPlaysAndStopsAndItsStateFollows() throws Exception {
        // the device's media player knows the stream (one second to prepare)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(600000, 1000));
        device(FREE, "01012345678");
        MainActivity activity = launch(15000);
        AxisWizard wizard = wizard(activity);
        openScreen("DT160200");
        settle();
        AxScriptUtil util = (AxScriptUtil) findObject(wizard, "UTIL");
        assertEquals("정지", label(wizard, "lbRadio"));
        assertFalse(util.lu_getRadioState());

        findObject(wizard, "btRadio").getView().performClick();
        assertTrue(waitFor(() -> util.lu_getRadioState(), 5000));
        assertEquals(RADIO, util.lu_getAudioList());

        findObject(wizard, "btRadio").getView().performClick();
        assertFalse(util.lu_getRadioState());
        // the audio last played can be played again
        util.lu_onAudioPlay(1);
        assertTrue(waitFor(() -> util.lu_getRadioState(), 5000));
        util.lu_onRadioStop();
        assertFalse(util.lu_getRadioState());
    }
}
