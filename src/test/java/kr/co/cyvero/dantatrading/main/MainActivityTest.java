/*
 * Drives MainActivity under Robolectric without a server, so the app stays on its intro form. The
 * tests check what Configure loaded from the assets, screen changes by index with the menu bar and
 * back steps, the intent from the settings label, and opening a PDF through a content URI. Every
 * test builds its own activity through start(). start() and changeView idle the main looper before
 * returning, so work posted by the activity has run before anything is asserted.
 */
package kr.co.cyvero.dantatrading.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static kr.co.cyvero.dantatrading.AppHarness.mainViewKey;
import static kr.co.cyvero.dantatrading.AppHarness.wizard;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;

import axis.core.define.AxisWizard;
import axis.form.define.AxisForm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.info.MenuInfo;
import kr.co.cyvero.dantatrading.configure.info.MenuList;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start through MainActivity: intro, Configure's data, navigation by screen index, the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the activity through create, start and resume; idling afterwards runs what
     * those steps posted, without which the intro form may not be in the wizard yet.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Name of the form currently held under the main view key, the slot whose content changes with
     * each screen.
     */
    private static String mainFormName(MainActivity activity) throws Exception {
        return AppHarness.formName(wizard(activity), mainViewKey());
    }

    /**
     * Goes through the static main interface, as the app's own screens do, and idles so the new
     * form is in place before the caller reads it.
     */
    private static void changeView(int index) {
        MainActivity.getMainInterface().getListener().changeView(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheIntroWithConfigureLoadedFromTheAssets() throws Exception {
        MainActivity activity = start();

        // With no login happening, the intro form is what stays under the main view key.
        assertEquals("DT000000", mainFormName(activity));
        assertNotNull(wizard(activity).getObject(mainViewKey(), "LBTITLE"));

        Configure configure = MainActivity.getConfigure();
        // Screen indexes map to form names through the screen interface; 200 gives DT020000 and
        // 1600 gives DT160000 in portrait.
        assertEquals("DT020000", MainActivity.getScreenInterface().getInterface().getFormName(200, AxisScreenInterface.sc_PORT_VIEW));
        assertEquals("DT160000", MainActivity.getScreenInterface().getInterface().getFormName(1600, AxisScreenInterface.sc_PORT_VIEW));
        // getMenuLists returns an untyped list: the bottom key holds MenuInfo entries and the
        // entire key holds MenuList groups, hence the unchecked casts.
        @SuppressWarnings("unchecked")
        ArrayList<MenuInfo> bottom = (ArrayList<MenuInfo>) configure.getMenuLists(MainConstants.MENU_KEY_BOTTOM);
        assertEquals(5, bottom.size());
        assertEquals("0200", bottom.get(0).index);
        @SuppressWarnings("unchecked")
        ArrayList<MenuList> entire = (ArrayList<MenuList>) configure.getMenuLists(MainConstants.MENU_KEY_ENTIRE);
        assertEquals(3, entire.size());

        // Code lookups take a type number and a code; these checks cover several types from the
        // same asset data.
        assertEquals("삼성전자", configure.getCodeList().getCodeInfo(1, "005930").strCodeName);
        assertEquals("2", configure.getCodeList().getCodeInfo(1, "247540").strMarketGubn);
        assertEquals("KODEX 200", configure.getCodeList().getCodeInfo(3, "069500").strCodeName);
        assertEquals("코스피", configure.getCodeList().getCodeInfo(7, "001").strCodeName);
        assertEquals("다우존스", configure.getCodeList().getCodeInfo(7, "DJI@DJI").strCodeName);
        assertEquals(8, MainActivity.getMainInterface().getListener().getCodeList(10).size());
        assertEquals(3, MainActivity.getMainInterface().getListener().getHistroyList(8).size());
        assertTrue(configure.getNewKeyList().findNewKey("005930").length() > 0);
    }

    @Test
    public void screensChangeByIndexWithTheMenuBarAndTheBackStep() throws Exception {
        MainActivity activity = start();
        AxisWizard wizard = wizard(activity);

        changeView(200);
        assertEquals("DT020000", mainFormName(activity));
        assertEquals(200, MainActivity.getMainInterface().getListener().getMainView());
        // The menu bar is a separate form on top of the main view, so its key must differ from
        // mainViewKey and must stay the same across screen changes.
        int menuKey = wizard.getTopViewKey();
        assertTrue(menuKey != mainViewKey());
        assertEquals("DT010100", wizard.getForm(menuKey).getFormName());

        changeView(1600);
        assertEquals("DT160000", mainFormName(activity));
        assertEquals(1600, MainActivity.getMainInterface().getListener().getMainView());
        assertEquals("the menu bar stays", menuKey, wizard.getTopViewKey());

        // The first back step returns to the previous screen (200) rather than the intro, and the
        // activity keeps running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DT020000", mainFormName(activity));
        assertEquals(200, MainActivity.getMainInterface().getListener().getMainView());
        assertFalse(activity.isFinishing());

        // Back on home screen 200 ends the activity instead of going further back.
        activity.onBackPressed();
        assertTrue("back at home ends the app", activity.isFinishing());
    }

    @Test
    public void settingsLabelOpensTheAppsNotificationSettings() throws Exception {
        MainActivity activity = start();
        changeView(1600);

        // LABEL20 belongs to the DT160000 form opened by changeView(1600) just above.
        AxisForm label = (AxisForm) wizard(activity).getObject(mainViewKey(), "LABEL20");
        assertNotNull(label);
        label.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns the intent the click asked to start, which Robolectric
        // records without opening it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("1111", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    @Test
    public void aPdfOpensInTheViewerThroughAContentUri() throws Exception {
        MainActivity activity = start();
        Files.write(new File(activity.getFilesDir(), "terms.pdf").toPath(), "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));

        // as on a device since Android 7 for an app that targets it: a file URI handed to another app ends the app
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        try {
            MainActivity.getMainInterface().getListener().showPdfFile("terms.pdf");
        } finally {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Asking the app's content resolver for the type shows the URI points at a provider of
        // this app that serves the file.
        assertEquals("the app's provider serves it", "application/pdf", activity.getContentResolver().getType(intent.getData()));
    }
}
