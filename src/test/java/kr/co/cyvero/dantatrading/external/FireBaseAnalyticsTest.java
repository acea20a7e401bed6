package kr.co.cyvero.dantatrading.external;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics: a change of the main screen sends its SELECT_CONTENT event (Screen -> FireBaseAnalytics). */
@RunWith(RobolectricTestRunner.class)
public class FireBaseAnalyticsTest {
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
    public void aScreenChangeSendsItsEvent() throws Exception {
        device(FREE, "01012345678");
        launch(15000);
        assertEquals(200, mainView());
        // The login's arrival on home has already logged the home event.
        assertTrue(events().contains("select_content item_name=홈화면 content_type=홈화면"));

        ShadowLog.clear();
        // Screen 400 becomes the main view and sends exactly one event, its own.
        openScreen("400");
        settle();
        assertEquals(400, mainView());
        assertEquals(1, events().size());
        assertEquals("select_content item_name=관심종목 content_type=관심종목", events().get(0));

        // a screen the code names no event for sends none
        ShadowLog.clear();
        // Screen 1600 opens with no event logged.
        openScreen("1600");
        settle();
        assertEquals(0, events().size());
    }

    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        // Each logged message under the tag is taken as one event string.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            events.add(item.msg);
        return events;
    }
}
