/*
 * Taps through the app as a user would, with MainActivity logged in against a server started for
 * each test. Each test reaches home (screen 200) through home(), which also caches the activity
 * and its wizard for touch and object lookups. touch lets 300 of time pass after each tap so the
 * screen change it starts can finish. Most checks then read the main view index and the form under
 * the main view key. Reflection reaches private chart data, and waitFor covers anything that
 * arrives by server reply.
 */
package kr.co.cyvero.dantatrading.screen;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import axis.common.AxisLayout;
import axis.core.define.AxisWizard;
import axis.custom.chart.ChartData;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxAIChartView;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.info.MenuInfo;
import kr.co.cyvero.dantatrading.configure.info.MenuList;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving between screens as a user taps (the start command's taps), through MainActivity with the server
 * stand-in: the menu bar, the full menu (screen 100) and back, an index row to the index chart (901), the
 * trading signals (510), a search row and a home row to the stock screen (300).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The user id passed to device by the tests that log in as a plus user; signal grids for this
     * user are expected to come back masked.
     */
    private static final String PLUS = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0002";
    /** A registered user whose second interest group holds indices. */
    private static final String INDICES = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0003";

    /**
     * Set by setUp and home for each test; JUnit makes a new instance per test, so nothing carries
     * over between tests.
     */
    private StandInServer m_server;
    private MainActivity m_activity;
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
    public void eachMenuBarButtonOpensItsScreen() throws Exception {
        home(PLUS, "01023456789");
        // Each row holds a button name, the screen index expected after the tap, and that screen's
        // form name. The list ends on BTN0200, going back to home.
        String[][] buttons = { { "BTN0300", "300", "DT030000" }, { "BTN0400", "400", "DT040000" },
                { "BTN0800", "800", "DT080000" }, { "BTN0100", "100", "DT010000" }, { "BTN0200", "200", "DT020000" } };
        for (String[] button : buttons) {
            touch(button[0]);
            assertEquals(button[0], Integer.parseInt(button[1]), mainView());
            assertEquals(button[2], formName(m_wizard, mainViewKey()));
            // With no stock chosen yet, screen 300 fills etCode from the latest history entry of
            // type 8, trimmed, which is compared with the edit field's data.
            if (button[1].equals("300"))
                assertEquals("no code picked yet: the latest stock of the recent codes",
                        MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8).trim(),
                        ((axEdit) m_wizard.getObject(mainViewKey(), "etCode")).getData());
        }
    }

    @Test
    public void eachEntryOfTheFullMenuOpensItsScreenAndBackReturnsToTheMenu() throws Exception {
        home(PLUS, "01023456789");
        touch("BTN0100");
        // Two parallel lists follow the grid's rows: each group adds its title with an empty
        // index, then one row for each of its menus with the menu's index.
        List<String> indexes = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        for (Object group : (ArrayList<?>) MainActivity.getConfigure().getMenuLists(MainConstants.MENU_KEY_ENTIRE)) {
            indexes.add("");
            titles.add(((MenuList) group).m_strTitle);
            for (MenuInfo menu : ((MenuList) group).m_arrMenus) {
                indexes.add(menu.index);
                titles.add(menu.name);
            }
        }
        axGrid menu = (axGrid) m_wizard.getObject(mainViewKey(), "grMenu");
        assertEquals(titles.size(), menu.getRowCount());
        for (int row = 0; row < titles.size(); row++)
            assertEquals(titles.get(row), menu.getItemData(row, indexes.get(row).isEmpty() ? 0 : 1));

        // Every row is tapped in turn, and the full menu must be showing again before the next
        // tap.
        for (int row = 0; row < indexes.size(); row++) {
            touch("grMenu:" + row);
            // Tapping a group's title opens nothing, so the screen stays at 100.
            if (indexes.get(row).length() == 0) {
                assertEquals("a group's title opens nothing", 100, mainView());
                continue;
            }
            int screen = Integer.parseInt(indexes.get(row));
            assertEquals(titles.get(row), screen, mainView());
            // Screen 200 is home, where back would end the app, so the menu is reopened with the
            // menu bar button instead.
            if (screen == 200) {
                touch("BTN0100");
            } else {
                m_activity.onBackPressed();
                settle();
            }
            assertEquals(100, mainView());
            assertEquals("DT010000", formName(m_wizard, mainViewKey()));
        }
    }

    @Test
    public void anIndexRowOfTheInterestListOpensTheIndexChart() throws Exception {
        home(INDICES, "01034567890");
        touch("BTN0400");
        ListView list = findList((ViewGroup) m_wizard.getFormView(mainViewKey()));
        axCombo group = (axCombo) m_wizard.getObject(mainViewKey(), "cbGroup");
        // The wait needs both groups in the combo and some rows of the first group, or the
        // selection below could land before the data.
        assertTrue("the groups and the first group's rows", waitFor(() -> group.lu_getcount() == 2 && !codes(list).isEmpty(), 5000));
        // "cbGroup:1" picks the second group, which holds indices for this user.
        touch("cbGroup:1");
        assertTrue(waitFor(() -> codes(list).contains("001"), 5000));
        // The row is found by its code, since the position of "001" in the list is not fixed.
        touch("list:" + codes(list).indexOf("001"));

        assertEquals(901, mainView());
        assertEquals("DT090100", formName(m_wizard, mainViewKey()));
        // Opening an index sets the push data CHART_VIEW_GBN to "J" and shows it in chart form
        // DT090100.
        assertEquals("J", MainActivity.getMainInterface().getListener().getPushData("CHART_VIEW_GBN"));
        assertEquals("001", ((axEdit) m_wizard.getObject(mainViewKey(), "etCode")).getData());
        AxAIChartView chart = (AxAIChartView) m_wizard.getObject(mainViewKey(), "AIChart");
        // The chart's drawing view is the first child of the AIChart view, and its data sits in
        // the private field m_pChartData.
        Object chartView = ((ViewGroup) chart.getView()).getChildAt(0);
        Field data = chartView.getClass().getDeclaredField("m_pChartData");
        data.setAccessible(true);
        // Candles come from a server reply after the screen opens, hence the longer wait.
        assertTrue("the index's candles", waitFor(() -> {
            try {
                return ((ChartData) data.get(chartView)).getCandleCount() > 0;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the access error is rethrown as
                // an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        }, 10000));
    }

    @Test
    public void theSignalsScreenFillsBothGridsAndFitsThemToTheirRows() throws Exception {
        home(PLUS, "01023456789");
        openScreen("510");
        settle();
        assertEquals("DT051000", formName(m_wizard, mainViewKey()));
        axGrid buy = (axGrid) m_wizard.getObject(mainViewKey(), "GRIDEX2");
        axGrid sell = (axGrid) m_wizard.getObject(mainViewKey(), "GRIDEX1");
        assertTrue(waitFor(() -> buy.getRowCount() > 0 && sell.getRowCount() > 0, 5000));
        assertEquals("쌍끌이", buy.getItemData(0, 0));
        assertEquals("쌍팔이", sell.getItemData(0, 0));
        // The second column of the buy grid is masked with "***" for this plus user.
        assertEquals("a plus user's double lists are masked", "***", buy.getItemData(0, 1));

        // Sizes are given in layout units and converted the way the screen does: the buy grid
        // starts at the converted 82 and is rows × converted 90 plus 3 tall. With a conversion of
        // 1 and 4 rows, that is 4 × 90 + 3 = 363. The sell grid starts one pixel below the buy
        // grid's bottom.
        int nRowHeight = (int) AxisLayout.sharedLayout().convertToHeight(90F);
        int nHead = (int) AxisLayout.sharedLayout().convertToHeight(82F);
        assertEquals(nHead, buy.getRect(false).top);
        assertEquals(nRowHeight * buy.getRowCount() + 3, buy.getRect(false).height());
        assertEquals(buy.getRect(false).bottom + 1, sell.getRect(false).top);
    }

    @Test
    public void aSearchRowAndAHomeRowTappedOpenTheStock() throws Exception {
        home(PLUS, "01023456789");
        ListView homeList = findList((ViewGroup) m_wizard.getFormView(mainViewKey()));
        // Rows 0 and 1 are headers, so more than 2 means at least one stock row, and "list:2" taps
        // the first of them.
        assertTrue("the home list's rows (after its two headers)", waitFor(() -> homeList.getCount() > 2, 5000));
        touch("list:" + 2);
        assertEquals(300, mainView());
        // The tapped home row is expected to be the first entry of history list 8, and its code is
        // what screen 300 shows.
        String first = MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode;
        assertEquals(first, ((axEdit) m_wizard.getObject(mainViewKey(), "etCode")).getData());

        openScreen("DT010200");
        settle();
        ((axEdit) findObject(m_wizard, "etSearchedText")).lu_setdata("ㅅㅅ");
        settle();
        axGrid found = (axGrid) findObject(m_wizard, "gxSearchedList");
        assertEquals("005930", found.getItemData(1, 0));
        touch("gxSearchedList:1");
        assertEquals(300, mainView());
        assertEquals("005930", ((axEdit) m_wizard.getObject(mainViewKey(), "etCode")).getData());
    }

    /**
     * Login must land on home screen 200 before any tap; the wizard is cached here because touch
     * and the object lookups need it.
     */
    private void home(String user, String phone) throws Exception {
        device(user, phone);
        m_activity = launch(15000);
        assertEquals(200, mainView());
        m_wizard = wizard(m_activity);
    }

    /** The start command's tap (AppHarness.tap), then time passes for what it started. */
    private void touch(String what) throws Exception {
        // The tap is passed as a name string, such as a button, "grid:row" or "list:row".
        AppHarness.tap(m_activity, m_wizard, what);
        pass(300);
    }

    /**
     * Only the form's direct children are searched, and the first ListView found is returned; a
     * form without one fails the test.
     */
    private static ListView findList(ViewGroup form) {
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof ListView)
                return (ListView) form.getChildAt(i);
        throw new AssertionError("no list");
    }

    /**
     * Returns an empty list while the adapter has no rows yet, so waitFor keeps polling instead of
     * hitting a null.
     */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<String>();
        List<ListItemInfo> rows = ((AxListAdapter) list.getAdapter()).getList();
        if (rows != null)
            for (ListItemInfo info : rows)
                codes.add(info.m_listItemCellInfo.m_strCode);
        return codes;
    }
}
