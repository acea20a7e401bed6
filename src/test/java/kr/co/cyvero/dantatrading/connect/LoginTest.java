package kr.co.cyvero.dantatrading.connect;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import axis.core.define.AxisWizard;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axLabel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;
import server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login jobs through MainActivity and Connect against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PLUS_USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0002";
    private static final String FREE_USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";
    private static final String WITHDRAWN_USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0004";

    private StandInServer m_server;

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    private static void replace(Path dir, String file, String line, String changed) throws IOException {
        Path target = dir.resolve(file);
        String text = new String(Files.readAllBytes(target), StandardCharsets.UTF_8);
        // Requiring the old line makes a changed data file fail here rather than start the server
        // unedited.
        assertTrue(text.contains(line));
        Files.write(target, text.replace(line, changed).getBytes(StandardCharsets.UTF_8));
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String mainForm(MainActivity activity) throws ReflectiveOperationException {
        return formName(wizard(activity), mainViewKey());
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so a wait for a dialog sees only one still on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String userLevel() {
        // The paid level the login stores in the user settings; the plus account stores 2, the
        // free and newly registered ones 0.
        return UserSetting.getValue(RuntimeEnvironment.getApplication(), "USER_INFO", "USER_PAID_TYPE");
    }

    @Test
    public void registeredDeviceLandsOnHomeWithItsLevelAndTheNotice() throws Exception {
        // the newest notice that is not dated in the future
        Files.write(serverData().resolve("notices.tsv"), ("20000101\t090000\t1\tOld notice\tOld.\n"
                + "20000102\t090000\t1\tServer check\tThe server stops at 02:00.\n"
                + "29991231\t000000\t1\tNot yet\tNot posted yet.\n").getBytes(StandardCharsets.UTF_8));
        m_server = startServer();
        device(PLUS_USER, "01023456789");
        MainActivity activity = start();

        // View 200 is home; the wait also needs the notice dialog up.
        assertTrue(waitFor(() -> mainView() == 200 && dialog() != null, 15000));
        assertEquals("DT020000", mainForm(activity));
        assertEquals("2", userLevel());
        // The second notice is newer than the first and the third is dated ahead, so the second
        // one's title and text are shown.
        assertEquals("Server check", shadowOf(dialog()).getTitle().toString());
        assertEquals("The server stops at 02:00.", shadowOf(dialog()).getMessage().toString());
        assertTrue("the resource download keeps the code files in the app's own files", new File(activity.getFilesDir(), "tab/stkcode.cod").isFile());
    }

    @Test
    public void versionThatMustBeUpdatedShowsTheUpdateStepInsteadOfHome() throws Exception {
        // The server now names a newer version than the app runs, which the login treats as a
        // required update.
        replace(serverData(), "server.tsv", "version\t02.01.09", "version\t02.02.00");
        m_server = startServer();
        device(FREE_USER, "01012345678");
        MainActivity activity = start();

        assertTrue(waitFor(() -> dialog() != null, 10000));
        // Lets pending UI work finish so the dialog's title and message are final.
        settle();
        assertEquals("업데이트", shadowOf(dialog()).getTitle().toString());
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("02.02.00"));
        // The main form stays DT000000: the login stops at the update and never reaches home.
        assertEquals("DT000000", mainForm(activity));

        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button opens the server's update URL and finishes the activity.
        assertEquals("market://details?id=kr.co.cyvero.dantatrading", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateUrlWithKoreanTextIsOpenedFromTheUpdateStep() throws Exception {
        String url = "market://details?id=kr.co.cyvero.dantatrading&ref=업데이트";
        Path data = serverData();
        replace(data, "server.tsv", "version\t02.01.09", "version\t02.02.00");
        replace(data, "server.tsv", "updateUrl\tmarket://details?id=kr.co.cyvero.dantatrading", "updateUrl\t" + url);
        m_server = startServer();
        device(FREE_USER, "01012345678");
        MainActivity activity = start();

        // the version reply's fields are read by their byte ranges, the two-byte URL included
        assertTrue(waitFor(() -> dialog() != null, 10000));
        settle();
        assertEquals("업데이트", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void deviceWithoutKeyAgreesToTheTermsAndIsRegistered() throws Exception {
        m_server = startServer();
        MainActivity activity = start();
        AxisWizard wizard = wizard(activity);
        // With no stored key the login lands on the terms form.
        assertTrue(waitFor(() -> "DT000100".equals(formName(wizard, mainViewKey())), 10000));

        // no phone number: refused with the popup, nothing is registered
        findObject(wizard, "btOk").getView().performClick();
        settle();
        // The refusal opens DT000101 over the terms form, so the top view differs from the main
        // view.
        assertEquals("DT000101", formName(wizard, wizard.getTopViewKey()));
        assertEquals("전화번호를 입력해주세요", ((axLabel) findObject(wizard, "lbMessage")).lu_gettext());
        // An empty key file proves nothing was registered by the refused attempt.
        assertEquals("", MainConstants.readUUIDFile(RuntimeEnvironment.getApplication()));
        findObject(wizard, "btOk").getView().performClick();
        assertFalse("the popup closes", "DT000101".equals(formName(wizard, wizard.getTopViewKey())));

        // All three consent boxes are checked before the phone number is entered.
        for (String check : new String[] { "ckUse", "ckPrivacy", "ckPhoneNum" })
            ((axCheck) findObject(wizard, check)).getView().performClick();
        ((axEdit) findObject(wizard, "etPhone")).lu_setdata("01099990001");
        findObject(wizard, "btOk").getView().performClick();

        // After registration the login moves to DT000200, whose button is pressed below to go on
        // to home.
        assertTrue(waitFor(() -> "DT000200".equals(formName(wizard, mainViewKey())), 10000));
        String key = MainConstants.readUUIDFile(RuntimeEnvironment.getApplication()).trim();
        // The issued key has 36 characters, the same form as the fixed keys above.
        assertEquals(36, key.length());
        findObject(wizard, "btOk").getView().performClick();
        assertTrue(waitFor(() -> mainView() == 200, 10000));
        assertEquals("0", userLevel());
        // The key saved to the file is the one the running listener reports.
        assertEquals(key, MainActivity.getMainInterface().getListener().getDeviceUUID().trim());
    }

    @Test
    public void withdrawnAccountLandsOnTheWithdrawScreenAndIsRecoveredOnTheTerms() throws Exception {
        m_server = startServer();
        device(WITHDRAWN_USER, "01045678901");
        MainActivity activity = start();
        AxisWizard wizard = wizard(activity);

        // The withdrawn account stops on DT000500 with its date label filled from the server.
        assertTrue(waitFor(() -> "DT000500".equals(formName(wizard, mainViewKey())), 10000));
        assertEquals("20261130", ((axLabel) findObject(wizard, "lbDate")).lu_gettext());

        findObject(wizard, "btRecover").getView().performClick();
        // Recovering goes back through the terms form, where the same consents and phone complete
        // the login.
        assertTrue(waitFor(() -> "DT000100".equals(formName(wizard, mainViewKey())), 5000));
        for (String check : new String[] { "ckUse", "ckPrivacy", "ckPhoneNum" })
            ((axCheck) findObject(wizard, check)).getView().performClick();
        ((axEdit) findObject(wizard, "etPhone")).lu_setdata("01045678901");
        findObject(wizard, "btOk").getView().performClick();
        assertTrue(waitFor(() -> mainView() == 200, 10000));
        assertEquals("0", userLevel());
    }

    @Test
    public void serverStopRetriesThreeTimesSilentlyThenTheUsersRetryReconnects() throws Exception {
        m_server = startServer();
        // The port is kept so the server can restart where the app still connects.
        int port = m_server.getPort();
        device(FREE_USER, "01012345678");
        MainActivity activity = start();
        assertTrue(waitFor(() -> mainView() == 200 && "0".equals(userLevel()), 15000));
        // Waiting for the outstanding replies keeps the stop from cutting into the login's own
        // requests.
        waitFor(() -> answered(), 10000);   // the login's last replies (the notice, home's lists) have landed
        if (dialog() != null)
            dialog().dismiss();

        // a request of the session finds the server gone
        m_server.stop();
        long stopped = SystemClock.uptimeMillis();
        // A one-byte request within the live session is what discovers the server is gone.
        wizard(activity).sendPacket("PIDOINFO", 0, new byte[] { ' ' }, 1, 0, 0);
        assertTrue(waitWithClock(() -> dialog() != null, 15000));
        // Three retries a second apart mean the dialog cannot show until about four seconds after
        // the stop.
        assertTrue("three silent retries a second apart, then the dialog", SystemClock.uptimeMillis() - stopped >= 4000);
        assertEquals("접속", shadowOf(dialog()).getTitle().toString());

        // the server is back, with the user raised to plus: the retry logs in again
        replace(serverData(), "users.tsv", FREE_USER + "\t홍길동\tfree", FREE_USER + "\t홍길동\tplus");
        // Restarts on the same port; the users file now rates this device as plus.
        m_server = StandInServer.start(port);
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Level 2 shows the retry ran a new login that read the edited users file.
        assertTrue(waitWithClock(() -> "2".equals(userLevel()), 15000));
        assertEquals(200, mainView());
        // The reconnect leaves no dialog on screen.
        assertTrue(dialog() == null);
    }

}
