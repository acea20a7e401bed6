package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import axis.core.define.AxisWizard;
import axis.custom.list.HomeListItem;
import axis.custom.list.ListFooterView;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.cyvero.dantatrading.external.LandVideoActivity;
import kr.co.cyvero.dantatrading.main.MainActivity;
import server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home (screen 200, HomeView): the four tabs of the sticky bar against the server stand-in, live prices, a tap on a row. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {
    /** The plus user with two interest groups (the paid user of the tests that need one). */
    static final String PLUS = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0003";
    /**
     * The unpaid user's device id, used where masked or locked content is expected.
     */
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

    private StandInServer m_server;

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    @Test
    public void theTabsListStocksALiveTickUpdatesARowAndATapOpensTheStock() throws Exception {
        paidUser(PLUS);
        m_server = startServer();
        AxisWizard wizard = home(PLUS, "01034567890");
        ListView list = homeList(wizard);

        // recent: the codes of the history, with price, change and rate from the server
        List<String> history = new ArrayList<String>();
        // The expected order is the history held by the main listener; getHistroyList is called
        // under that name.
        MainActivity.getMainInterface().getListener().getHistroyList(8).forEach(info -> history.add(info.strCode));
        // Compares the whole ordered list, so an extra, missing or reordered row fails the wait.
        assertTrue(waitFor(() -> codes(list).equals(history), 5000));
        ListItemInfo first = stocks(list).get(0);
        assertEquals("삼성전자", first.m_listItemCellInfo.m_strCodeName);
        // Price and change are optionally signed integers, and the rate has exactly two decimals;
        // the first assert's message shows the price if it fails.
        assertTrue(first.m_listItemCellInfo.m_strCurrent, first.m_listItemCellInfo.m_strCurrent.matches("[+-]?\\d+"));
        assertTrue(first.m_listItemCellInfo.m_strDiff.matches("[+-]?\\d+"));
        assertTrue(first.m_listItemCellInfo.m_strRate.matches("[+-]?\\d+\\.\\d\\d"));

        // interest: the codes of the user's group "00", then the footer
        tap(wizard, "btInterest");
        assertTrue(waitFor(() -> codes(list).equals(Arrays.asList("005930", "000660", "035420", "247540", "028300")), 5000));
        List<ListItemInfo> all = adapter(list).getList();
        // In the adapter list, the item right after the fifth stock row must be the footer view.
        assertTrue(all.get(all.indexOf(stocks(list).get(4)) + 1).getView() instanceof ListFooterView);

        // double-buy / double-sell: foreigners and institutions both bought / both sold
        tap(wizard, "btDouble");
        // Only codes whose foreign and institutional states both start with "+" belong in the
        // double-buy tab; the sell tab holds those with both "-".
        assertTrue(waitFor(() -> codes(list).equals(Arrays.asList("035420", "005380", "035720", "068270", "086520", "293490", "263750")), 5000));
        assertTrue(stocks(list).get(0).m_listItemCellInfo.m_strForeignState.startsWith("+"));
        assertTrue(stocks(list).get(0).m_listItemCellInfo.m_strOrganState.startsWith("+"));
        tap(wizard, "btSell");
        assertTrue(waitFor(() -> codes(list).equals(Arrays.asList("000660")), 5000));
        assertTrue(stocks(list).get(0).m_listItemCellInfo.m_strForeignState.startsWith("-"));
        assertTrue(stocks(list).get(0).m_listItemCellInfo.m_strOrganState.startsWith("-"));

        // a price pushed by the real-time feed shows in the row
        final HomeListItem row = (HomeListItem) stocks(list).get(0).getView();
        final String before = row.getInfo().m_strCurrent;
        // Waits up to 8000 ms for the realtime feed to change the row's current price, then checks
        // that some TextView in the row shows the new value.
        assertTrue(waitFor(() -> !row.getInfo().m_strCurrent.equals(before), 8000));
        assertTrue(texts(row).contains(row.getInfo().m_strCurrent));

        // a tap on a row: the stock screen, and the code goes to the history
        tap(wizard, "btInterest");
        assertTrue(waitFor(() -> codes(list).contains("247540"), 5000));
        // ListView positions count header views, so the code's index among the stock rows is
        // shifted by the header count.
        int position = codes(list).indexOf("247540") + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
        // The stock screen is main view 300, and the tapped code is now first in the history.
        assertEquals(300, mainView());
        assertEquals("247540", MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode);
    }

    @Test
    public void aFreeUserSeesTheDoubleTabsLockedAndTheOtherListsMasked() throws Exception {
        m_server = startServer();
        AxisWizard wizard = home(FREE, "01012345678");
        ListView list = homeList(wizard);

        tap(wizard, "btInterest");
        assertTrue(waitFor(() -> codes(list).equals(Arrays.asList("005930", "000660", "035420")), 5000));
        // The foreign state of a free user's row is replaced by four asterisks.
        assertEquals("****", stocks(list).get(0).m_listItemCellInfo.m_strForeignState);

        // lbEmpty is fetched before the tap; the locked double tab must show it with a background
        // image while the list stays empty.
        AxisForm empty = (AxisForm) wizard.getObject(mainViewKey(), "lbEmpty");
        tap(wizard, "btDouble");
        assertTrue(waitFor(() -> empty.isVisible() && codes(list).isEmpty(), 5000));
        assertNotNull("the locked image", empty.getView().getBackground());
    }

    @Test
    public void homeShowsTheNewsOfItsCodesATapOpensTheNewsOrTheVideo() throws Exception {
        m_server = startServer();
        // Launches without home(), so the wait below is the first one and covers both stocks and
        // news.
        device(FREE, "01012345678");
        MainActivity activity = launch(15000);
        AxisWizard wizard = wizard(activity);
        ListView list = homeList(wizard);

        // the recent codes (삼성전자, SK하이닉스, 현대차): their articles and videos, newest first, after the stocks
        assertTrue(waitFor(() -> news(list).size() == 7, 5000));
        List<ListItemInfo> all = adapter(list).getList();
        // Every news row must sit after the last stock row in the adapter list.
        assertTrue(all.indexOf(news(list).get(0)) > all.indexOf(stocks(list).get(stocks(list).size() - 1)));
        // The row whose first data field is "2" is the one that opens the video below, and the "1"
        // row opens the article popup.
        assertEquals("2", news(list).get(0).getData()[0]);
        assertEquals("1", news(list).get(1).getData()[0]);

        // an article: the news popup
        click(list, news(list).get(1));
        // An article tap puts the news popup DT170100 on top.
        assertEquals("DT170100", formName(wizard, wizard.getTopViewKey()));

        // a video: the video screen plays its stream
        click(list, news(list).get(0));
        // A video tap starts LandVideoActivity with the stream address in its VIDEO_URL extra.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://vod.example.com/market/today.mp4", video.getStringExtra(LandVideoActivity.VIDEO_URL));
    }

    @Test
    public void theNewsPopupShowsTheArticleOfItsKeyOrTheServersMessage() throws Exception {
        m_server = startServer();
        AxisWizard wizard = home(FREE, "01012345678");
        ListView list = homeList(wizard);
        assertTrue(waitFor(() -> news(list).size() > 1, 5000));

        click(list, news(list).get(1));
        // The popup's key is kept so that its closing can be checked by getForm returning null.
        int popup = wizard.getTopViewKey();
        AxisForm title = (AxisForm) wizard.getObject(popup, "lbData");
        AxisForm body = (AxisForm) wizard.getObject(popup, "lbBody");
        assertTrue(waitFor(() -> title.getData().equals("반도체 대형주 동반 강세, 외국인 순매수 이어져"), 5000));
        // The body starts with a timestamp line and a blank line before the article text.
        assertTrue(body.getData(), body.getData().startsWith("2026-12-16 15:35\n\n삼성전자와 SK하이닉스가 나란히 오르며"));
        findObject(wizard, "btClose").getView().performClick();
        assertTrue(waitFor(() -> wizard.getForm(popup) == null, 5000));

        // Putting an unknown article key into the shared value ITEM_SKEY before opening DT170100
        // directly makes the popup show the server's not-found message instead of an article.
        wizard.putSharedValue("ITEM_SKEY", "209901010000001999");
        openScreen("DT170100");
        AxisForm message = (AxisForm) wizard.getObject(wizard.getTopViewKey(), "lbBody");
        assertTrue(waitFor(() -> message.getData().equals("해당 뉴스를 찾을 수 없습니다."), 5000));
    }

    // ---- helpers -----------------------------------------------------------------------------------

    static AxisWizard home(String user, String phone) throws Exception {
        device(user, phone);
        MainActivity activity = launch(15000);
        // The app must land on home, screen 200.
        assertEquals(200, mainView());
        // home's first list (the recent codes) is in: its reply can't land over the rows of a tab tapped next
        ListView list = homeList(wizard(activity));
        // The waitFor result is ignored, so a timeout here does not fail; the caller's own checks
        // do.
        waitFor(() -> !stocks(list).isEmpty(), 5000);
        return wizard(activity);
    }

    public static ListView homeList(AxisWizard wizard) {
        // Returns the first ListView child of the main form's view and throws AssertionError if
        // there is none.
        ViewGroup form = (ViewGroup) wizard.getFormView(mainViewKey());
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof ListView)
                return (ListView) form.getChildAt(i);
        throw new AssertionError("no list on home");
    }

    static AxListAdapter adapter(ListView list) {
        // Home's list has header views, so its adapter is a HeaderViewListAdapter; the
        // AxListAdapter inside holds the rows.
        return (AxListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    public static List<ListItemInfo> stocks(ListView list) {
        return rows(list, ListItemInfo.ItemType.Block);
    }

    static List<ListItemInfo> news(ListView list) {
        return rows(list, ListItemInfo.ItemType.InterestNews);
    }

    /**
     * Filters the adapter list by item type, keeping order; a null list gives an empty result, so
     * waits can poll before any data arrives.
     */
    private static List<ListItemInfo> rows(ListView list, ListItemInfo.ItemType type) {
        List<ListItemInfo> rows = new ArrayList<ListItemInfo>();
        if (adapter(list).getList() != null)
            for (ListItemInfo info : adapter(list).getList())
                if (info.type == type)
                    rows.add(info);
        return rows;
    }

    /** A tap on the row of the home list. */
    static void click(ListView list, ListItemInfo row) throws Exception {
        // The position is the row's index in the full adapter list plus the header count.
        int position = adapter(list).getList().indexOf(row) + list.getHeaderViewsCount();
        // The row view that getView builds is passed to performItemClick, and the position also
        // serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    public static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<String>();
        for (ListItemInfo info : stocks(list))
            codes.add(info.m_listItemCellInfo.m_strCode);
        return codes;
    }

    static void tap(AxisWizard wizard, String name) throws Exception {
        // settle() after the click lets the work the click posts run before the caller checks.
        findObject(wizard, name).getView().performClick();
        settle();
    }

    /**
     * Collects, depth first, the text of the view and then of each descendant TextView in child
     * order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof android.widget.TextView)
            texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
