package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import axis.core.define.AxisWizard;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.axOutput;
import axis.form.objects.axTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Index search (popup DT090110, JisuCodeSearchSet) and index edit (popup DT090120, AxJisuEditView with AxFlipView) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AxJisuEditViewTest {
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

    private StandInServer m_server;
    private AxisWizard m_wizard;

    @Before
    public void setUp() {
        m_server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    @Test
    public void theSearchListsDomesticAndForeignIndicesAndTheEditSavesASlotChangedOnAFlipPage() throws Exception {
        device(FREE, "01012345678");
        m_wizard = wizard(launch(15000));

        // search: the domestic and the foreign tab list the indices of the app's code lists
        openScreen("DT090110");
        int search = m_wizard.getTopViewKey();
        axGridEx found = (axGridEx) m_wizard.getObject(search, "gxSearchedList");
        assertEquals(4, found.getRowCount());
        ((ViewGroup) ((axTab) m_wizard.getObject(search, "tabGubn")).getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, found.getRowCount());
        m_wizard.closeView(search);

        // edit: the user's ten foreign slots (never saved: the first ten of the master) on three flip pages
        int edit = openEdit();
        List<String> defaults = codes(edit);
        assertEquals("[DJI@DJI, NAS@IXIC, SPI@SPX, USI@SOXX, NII@NI225, SHS@000001, HSI@HSCI, XTR@DAX30, CME@ES, CME@NQ]", defaults.toString());
        assertEquals("다우존스", button(edit, "btJisu1").lu_gettext());

        // the second page: its slots get their names; slot 3 takes the index tapped in the list
        flipTo(edit, 1);
        assertTrue(waitFor(() -> "S&P 500".equals(button(edit, "btJisu3").lu_gettext()), 3000));
        button(edit, "btJisu3").getView().performClick();
        tapIndex(edit, "CME@SP");
        assertEquals("CME@SP", output(edit, "opCode3").getData());
        assertEquals("S&P 500 선물(CME)", button(edit, "btJisu3").lu_gettext());

        // turning to the third page asks whether to save the change on the page left; yes saves (PIKOJSAD)
        flipTo(edit, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> answered(), 5000);   // the save (PIKOJSAD) answered before the list is read again
        m_wizard.closeView(edit);

        // reopened, the saved list comes back
        int again = openEdit();
        List<String> saved = new ArrayList<String>(defaults);
        saved.set(2, "CME@SP");
        assertEquals(saved, codes(again));
    }

    private int openEdit() throws InterruptedException {
        openScreen("DT090120");
        int key = m_wizard.getTopViewKey();
        assertTrue(waitFor(() -> output(key, "opCode10") != null && output(key, "opCode10").getData().length() > 0
                && button(key, "btJisu1") != null && button(key, "btJisu1").lu_gettext().length() > 0, 5000));
        return key;
    }

    private List<String> codes(int key) {
        List<String> codes = new ArrayList<String>();
        for (int i = 1; i <= 10; i++)
            codes.add(output(key, "opCode" + i).getData());
        return codes;
    }

    private axOutput output(int key, String name) {
        return (axOutput) m_wizard.getObject(key, name);
    }

    /** A slot button, in the flip page that holds it. */
    private axButton button(int key, String name) {
        for (int page = key + 1; page < key + 40; page++) {
            if (m_wizard.getObject(page, name) instanceof axButton)
                return (axButton) m_wizard.getObject(page, name);
        }
        return null;
    }

    /** Turns the flip view's pager as a swipe does; its change event comes 200 ms later. */
    private void flipTo(int key, int page) {
        ViewGroup flip = (ViewGroup) ((AxisForm) m_wizard.getObject(key, "ctFlip")).getView();
        for (int i = 0; i < flip.getChildCount(); i++) {
            View child = flip.getChildAt(i);
            if (child instanceof ViewPager)
                ((ViewPager) child).setCurrentItem(page, false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps the name next to the code in the list (two indices a row: code, name, code, name). */
    private void tapIndex(int key, String code) {
        axGridEx grid = (axGridEx) m_wizard.getObject(key, "gxJisuList");
        ViewGroup table = (ViewGroup) ((ViewGroup) grid.getView()).getChildAt(0);
        for (int row = 0; row < grid.getRowCount(); row++) {
            for (int col = 0; col < 4; col += 2) {
                if (code.equals(grid.getItemData(row, col))) {
                    ((ViewGroup) table.getChildAt(row)).getChildAt(col + 1).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError(code + " is not listed");
    }
}
