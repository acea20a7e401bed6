package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.custom.list.ListFooterView;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axCombo;
import axis.form.objects.axGridEx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding to interest (the home list's footer -> DT040001, InterestAddView): pick codes into a group and save; a 31st code is refused. */
@RunWith(RobolectricTestRunner.class)
public class InterestAddViewTest {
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
    public void pickedCodesAreSavedIntoTheGroupButNotAThirtyFirst() throws Exception {
        AxisWizard wizard = HomeViewTest.home(HomeViewTest.PLUS, "01034567890");
        ListView list = HomeViewTest.homeList(wizard);
        HomeViewTest.tap(wizard, "btInterest");
        assertTrue(waitFor(() -> HomeViewTest.codes(list).size() == 5, 5000));

        // the footer's add button opens the popup
        List<ListItemInfo> rows = HomeViewTest.adapter(list).getList();
        ListFooterView footer = (ListFooterView) rows.get(rows.indexOf(HomeViewTest.stocks(list).get(4)) + 1).getView();
        firstButton(footer).performClick();
        settle();
        axForm popup = HomeRotationViewTest.form(wizard, "DT040001");
        assertNotNull(popup);
        axCombo group = (axCombo) popup.getObject("cbGroup");
        axGridEx grid = (axGridEx) popup.getObject("gxSearch");
        assertTrue(waitFor(() -> group.lu_getcount() == 2 && grid.lu_getrows() == 13, 5000));
        waitFor(() -> registered(popup).size() == 5, 5000);   // the first group's codes, before another group is asked for

        // the group of 29 codes; two more stocks make 31: refused, nothing saved
        ((Spinner) group.getView()).setSelection(1);
        waitFor(() -> registered(popup).size() == 29, 5000);   // its codes, which the check counts
        check(grid, "207940", true);
        check(grid, "086520", true);
        ((AxisForm) popup.getObject("btAdd")).getView().performClick();
        settle();
        assertEquals("그룹당 최대 등록가능 종목수(30개) 초과", ((AxisForm) popup.getObject("lbMessage")).getData());
        assertFalse(popup.isClosed());

        // one more makes 30: saved (PIWO2001 "U"), the popup closes
        check(grid, "086520", false);
        ((AxisForm) popup.getObject("btAdd")).getView().performClick();
        assertTrue(waitFor(popup::isClosed, 5000));
        waitFor(() -> answered(), 5000);   // home's refresh (its interest tab) lands first

        // home shows the group with its 30th code
        axCombo homeGroup = (axCombo) findObject(wizard, "cbGroup");
        ((Spinner) homeGroup.getView()).setSelection(1);
        assertTrue(waitFor(() -> HomeViewTest.codes(list).size() == 30, 5000));
        assertEquals("207940", HomeViewTest.codes(list).get(29));
    }

    /** The codes of the chosen group as the popup got them (its check counts them; they show nowhere). */
    private static List<?> registered(axForm popup) {
        try {
            Field field = popup.getController().getClass().getDeclaredField("m_arrInterestList");
            field.setAccessible(true);
            List<?> codes = (List<?>) field.get(popup.getController());
            return codes == null ? new ArrayList<Object>() : codes;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void check(axGridEx grid, String code, boolean checked) {
        for (long row = 1; row <= grid.lu_getrows(); row++)
            if (code.equals(grid.lu_getGridData(row, 2))) {
                grid.lu_setCellChecked(row, 1, checked);
                return;
            }
        throw new AssertionError("no row of " + code);
    }

    private static View firstButton(ListFooterView footer) {
        for (int i = 0; i < footer.getChildCount(); i++)
            if (footer.getChildAt(i) instanceof Button)
                return footer.getChildAt(i);
        throw new AssertionError("no button in the footer");
    }
}
