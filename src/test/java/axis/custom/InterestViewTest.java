package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import axis.core.define.AxisWizard;
import axis.core.net.AxisRealtimeClient;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axCombo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.cyvero.dantatrading.main.MainActivity;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interest screen (400, InterestView): the groups, a group's stocks, sorting, masked rows of a free user. */
@RunWith(RobolectricTestRunner.class)
public class InterestViewTest {
    /**
     * Replaced by the third test after it rewrites the server data; tearDown stops whichever
     * server is current.
     */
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
    public void groupsLoadAGroupListsItsStocksAndSortingReordersThem() throws Exception {
        AxisWizard wizard = interest(HomeViewTest.PLUS, "01034567890");
        ListView list = list(wizard);
        axCombo group = (axCombo) wizard.getObject(mainViewKey(), "cbGroup");

        // Two groups must load, and the first group's five stocks must be listed under its name.
        assertTrue(waitFor(() -> group.lu_getcount() == 2 && codes(list).size() == 5, 5000));
        assertEquals("관심그룹1", group.lu_gettext());

        // another group: its stocks
        ((Spinner) group.getView()).setSelection(1);
        // Group 1 lists 29 stocks; switching back to group 0 gives five again, so the sorts below
        // run on five rows.
        assertTrue(waitFor(() -> codes(list).size() == 29, 5000));
        assertEquals("지수와 종목", group.lu_gettext());
        ((Spinner) group.getView()).setSelection(0);
        assertTrue(waitFor(() -> codes(list).size() == 5, 5000));

        // price: high to low, a second tap low to high; rate keeps the order's direction; name
        HomeViewTest.tap(wizard, "btSortPrice");
        // Price sorts high to low on the first tap; direction -1 means each value may not exceed
        // the one before.
        assertTrue(ordered(values(list, 1), -1));
        HomeViewTest.tap(wizard, "btSortPrice");
        assertTrue(ordered(values(list, 1), 1));
        HomeViewTest.tap(wizard, "btSortRate");
        // Rate sorting follows the last direction, which is ascending after the second price tap.
        assertTrue(ordered(values(list, 2), 1));
        HomeViewTest.tap(wizard, "btSortName");
        List<String> names = new ArrayList<String>();
        for (ListItemInfo info : rows(list))
            names.add(info.m_listItemCellInfo.m_strCodeName);
        List<String> sorted = new ArrayList<String>(names);
        // sort(null) uses natural String order; the name sort must match it exactly.
        sorted.sort(null);
        assertEquals(sorted, names);
    }

    @Test
    public void aFreeUserSeesMaskedRowsThatDoNotSort() throws Exception {
        AxisWizard wizard = interest(HomeViewTest.FREE, "01012345678");
        ListView list = list(wizard);
        assertTrue(waitFor(() -> codes(list).size() == 3, 5000));
        for (ListItemInfo info : rows(list)) {
            assertEquals("****", info.m_listItemCellInfo.m_strForeignState);
            assertEquals("****", info.m_listItemCellInfo.m_strOrganState);
        }
        // A free user's name sort changes nothing: the order stays the group's stored order.
        List<String> before = codes(list);
        HomeViewTest.tap(wizard, "btSortName");
        assertEquals(before, codes(list));
        assertEquals(Arrays.asList("005930", "000660", "035420"), codes(list));
    }

    @Test
    public void aRowSortedOntoACodeWithoutStrengthShowsNoStrengthImage() throws Exception {
        // the plus user's first group also holds a code the server has no prices, so no strength, for
        stopServer(m_server);
        // With the server stopped, the first group's line in interest.tsv is replaced so it holds
        // 999990 ahead of two known codes, and the server is started again over the changed data.
        Path interest = serverData().resolve("interest.tsv");
        String groups = new String(Files.readAllBytes(interest), StandardCharsets.UTF_8);
        Files.write(interest, groups.replace("관심그룹1\t005930,000660,035420,247540,028300", "관심그룹1\t999990,005930,000660").getBytes(StandardCharsets.UTF_8));
        m_server = startServer();
        AxisWizard wizard = interest(HomeViewTest.PLUS, "01034567890");
        ListView list = list(wizard);
        assertTrue(waitFor(() -> codes(list).size() == 3, 5000));
        // the code without a name sorts last, onto a row that showed a strength image
        HomeViewTest.tap(wizard, "btSortName");
        // The code without a name sorts to the last of the three rows.
        assertEquals("999990", codes(list).get(2));
        // A row's sixth child must have a BitmapDrawable background exactly when its short
        // strength text is non-empty, so the 999990 row must have none.
        for (ListItemInfo info : rows(list))
            assertEquals(info.m_listItemCellInfo.m_strShortStrength.length() > 0, ((ViewGroup) info.getView()).getChildAt(5).getBackground() instanceof BitmapDrawable);
    }

    private static AxisWizard interest(String user, String phone) throws Exception {
        device(user, phone);
        MainActivity activity = launch(15000);
        AxisRealtimeClient.stop();   // no live ticks between a sort and its check
        openScreen("400");
        // Runs what opening the screen posted, so the main form is already DT040000 when it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DT040000", formName(wizard(activity), mainViewKey()));
        return wizard(activity);
    }

    private static ListView list(AxisWizard wizard) {
        ViewGroup form = (ViewGroup) wizard.getFormView(mainViewKey());
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof ListView)
                return (ListView) form.getChildAt(i);
        throw new AssertionError("no list");
    }

    private static List<ListItemInfo> rows(ListView list) {
        // This list has no header wrapper, so the adapter is cast directly; a null list maps to
        // empty.
        List<ListItemInfo> rows = ((AxListAdapter) list.getAdapter()).getList();
        return rows == null ? new ArrayList<ListItemInfo>() : rows;
    }

    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<String>();
        for (ListItemInfo info : rows(list))
            codes.add(info.m_listItemCellInfo.m_strCode);
        return codes;
    }

    /** Prices (1, sign dropped) or rates (2) of the rows. */
    private static List<Float> values(ListView list, int column) {
        List<Float> values = new ArrayList<Float>();
        for (ListItemInfo info : rows(list)) {
            // Prices lose both signs, while rates lose only "+", so negative rates keep their sign
            // before parsing.
            String text = column == 1 ? info.m_listItemCellInfo.m_strCurrent.replace("+", "").replace("-", "") : info.m_listItemCellInfo.m_strRate.replace("+", "");
            values.add(Float.parseFloat(text.trim()));
        }
        return values;
    }

    private static boolean ordered(List<Float> values, int direction) {
        for (int i = 1; i < values.size(); i++)
            if (Float.compare(values.get(i), values.get(i - 1)) * direction < 0)
                return false;
        return true;
    }
}
