package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;

import java.lang.reflect.Field;
import java.time.Duration;

import kr.co.cyvero.dantatrading.main.MainActivity;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home banner (HomeRotationView in DT020100): it turns through the featured codes every 8 s, then the video; a tap opens what it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeRotationViewTest {
    private StandInServer m_server;

    @Before
    public void setUp() {
        m_server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    @Test
    public void theBannerTurnsThroughItsCardsAndATapOpensTheStockOrTheVideo() throws Exception {
        device(HomeViewTest.PLUS, "01034567890");
        MainActivity activity = launch(15000);
        AxisWizard wizard = wizard(activity);
        axForm banner = form(wizard, "DT020100");
        ViewPager pager = pager(banner);
        Object controller = banner.getController();

        // the first featured code's card
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 1 && (form(wizard, "DT020101") != null || form(wizard, "DT020102") != null), 5000));
        String first = field(controller, "m_strCode");
        assertTrue(first.matches("\\d{6}"));

        // 8 s later the next code
        next();
        assertTrue(waitFor(() -> !field(controller, "m_strCode").equals(first) && pager.getAdapter().getCount() == 2, 5000));
        assertEquals(1, pager.getCurrentItem());
        String second = field(controller, "m_strCode");

        // a tap opens the stock shown and puts it in the history
        touch(banner);
        assertEquals(300, mainView());
        assertEquals(second, MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode);

        // back home, the banner starts again; after the codes it shows the video, a tap plays it
        activity.onBackPressed();
        // the new banner's first card (a code's or the video's): its list and the card's data have come
        assertTrue(waitFor(() -> form(wizard, "DT020101") != null || form(wizard, "DT020102") != null
                || form(wizard, "DT020103") != null, 5000));
        axForm banner2 = form(wizard, "DT020100");
        for (int i = 0; i < 12 && form(wizard, "DT020103") == null; i++) {
            next();
            // the step's request (the next card, or the list again) answered: its next 8 s step is armed
            waitFor(() -> answered(), 5000);
        }
        assertNotNull("the video card", form(wizard, "DT020103"));
        touch(banner2);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertNotNull(video);
        assertTrue(video.toString(), video.getComponent().getClassName().endsWith("LandVideoActivity"));
    }

    private static void next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8100));
    }

    static axForm form(AxisWizard wizard, String name) {
        for (int key = 1000; key >= 0; key--) {
            axForm form = wizard.getForm(key);
            if (form != null && !form.isClosed() && name.equals(form.getFormName()))
                return form;
        }
        return null;
    }

    private static ViewPager pager(axForm banner) {
        ViewGroup view = (ViewGroup) banner.getFormView();
        for (int i = 0; i < view.getChildCount(); i++)
            if (view.getChildAt(i) instanceof ViewPager)
                return (ViewPager) view.getChildAt(i);
        throw new AssertionError("no pager in the banner");
    }

    /** A finger on the banner: the overlay on top of the pager. */
    private static void touch(axForm banner) throws Exception {
        ViewGroup view = (ViewGroup) banner.getFormView();
        View overlay = view.getChildAt(view.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
    }

    private static String field(Object controller, String name) {
        try {
            Field field = controller.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (String) field.get(controller);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
