package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import axis.core.define.AxisWizard;
import axis.form.objects.axGridEx;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice board (screen 1610, NoticeListView) and the strategy messages (screen 540, StrategyListView): pages of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListViewTest {
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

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
    public void theNoticesSplitImportantOnesAndTheEndOfTheListLoadsTheNextPageThenTheStrategyMessagesPageTheSameWay() throws Exception {
        device(FREE, "01012345678");
        AxisWizard wizard = wizard(launch(15000));

        // first page: the fifteen newest notices shown (none dated later than now), the important ones on top
        openScreen("1610");
        int key = mainViewKey();
        axGridEx important = (axGridEx) wizard.getObject(key, "gxImportant");
        axGridEx list = (axGridEx) wizard.getObject(key, "gxList");
        assertTrue(waitFor(() -> important.getRowCount() + list.getRowCount() == 15, 5000));
        assertEquals(3, important.getRowCount());
        assertEquals("12월 정기 서버 점검 일정 안내", important.getItemData(0, 1));
        assertEquals("20261215", important.getItemData(0, 2));
        assertEquals("단타랭킹 화면 개선 안내", list.getItemData(0, 1));
        assertEquals(((ViewGroup.MarginLayoutParams) important.getView().getLayoutParams()).height,
                (int) axis.common.AxisLayout.sharedLayout().convertToHeight(180));

        // scrolled to its end, the list asks for the next page: the three older ones, the last page
        ScrollView scroll = (ScrollView) list.getView();
        assertTrue(waitFor(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight(), 5000));
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(waitFor(() -> important.getRowCount() + list.getRowCount() == 18, 5000));
        assertEquals(3, important.getRowCount());
        assertEquals("서비스 이용약관 개정 안내", list.getItemData(list.getRowCount() - 1, 1));
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settle();
        assertEquals(18, important.getRowCount() + list.getRowCount());

        // strategy messages: five a page, newest first; the end of the list asks for the rest
        openScreen("540");
        ViewGroup form = (ViewGroup) wizard.getFormView(mainViewKey());
        ListView messages = (ListView) form.getChildAt(0);
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 5 && messages.getChildCount() > 0, 5000));
        assertEquals("a user without the plus service sees the notice image over the list", 2, form.getChildCount());
        messages.setSelection(4);
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 8, 5000));
    }
}
