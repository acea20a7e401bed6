package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import axis.core.define.AxisWizard;
import axis.form.customs.AxListView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.info.AlarmReceiveList;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.main.PushActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The received-alarm inbox (screen 820, AlarmReceiveView) over AnyTime JSON against the server stand-in's push store. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveViewTest {
	private StandInServer m_server;

	/** The server's data with 15 more price alarms for the user, so that the inbox takes two pages. */
	@Before
	public void start() throws IOException {
		Path data = AppHarness.serverData();
		StringBuilder rows = new StringBuilder("\n");
		for (int i = 0; i < 15; i++)
			rows.append(AlarmCodeViewTest.USER).append(String.format("\t20261214\t%02d0000\t시세포착\t매수 도달가 %d\t100\thnam=삼성전자\tcode=005930\n", 9 + i % 6, i));
		Files.write(data.resolve("pushes.tsv"), rows.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		m_server = AppHarness.startServer();
	}

	@After
	public void stop() {
		AppHarness.stopServer(m_server);
	}

	private static List<String> keys() {
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < AlarmReceiveList.getInstance().size(); i++)
			keys.add(AlarmReceiveList.getInstance().get(i).getSearchKey());
		return keys;
	}

	/** The view's steps that it posts 100 ms ahead (next page, delete): the main looper's clock moves on. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
	}

	@Test
	public void inboxPagesOpensAMessageAndDeletesSeveral() throws Exception {
		AppHarness.device(AlarmCodeViewTest.USER, "01012345678");
		MainActivity activity = AppHarness.launch(15000);
		AxisWizard wizard = AppHarness.wizard(activity);
		// the alarm list's button to the received alarms
		AppHarness.openScreen("800");
		AppHarness.settle();
		AppHarness.findObject(wizard, "btRecv").getView().performClick();
		assertTrue(AppHarness.waitFor(() -> AppHarness.mainView() == 820 && AlarmReceiveList.getInstance().size() == 20, 10000));
		assertTrue(AlarmReceiveList.getInstance().isNext());
		ListView list = (ListView) ((AxListView) AppHarness.findObject(wizard, "ctList")).getView();

		// the last row shown asks for the next page
		list.setSelection(19);
		later();
		assertTrue(AppHarness.waitFor(() -> AlarmReceiveList.getInstance().size() == 25, 10000));
		assertFalse(AlarmReceiveList.getInstance().isNext());

		// a tap on a row asks for its message ("S") and the push popup shows it
		list.setSelection(0);
		AppHarness.settle();
		AlarmReceiveView.AlarmReceiveItemView first = (AlarmReceiveView.AlarmReceiveItemView) list.getChildAt(0);
		String strFirst = AlarmReceiveList.getInstance().get(0).getSearchKey();
		first.m_pNameLayout.performClick();
		assertTrue(AppHarness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PushActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(strFirst, intent.getStringExtra(MainConstants.PUSH_SEARCH_KEY));

		// the X of a row deletes it ("D") and the inbox reloads from the first page; twice
		for (int n = 0; n < 2; n++) {
			String strKey = AlarmReceiveList.getInstance().get(0).getSearchKey();
			AppHarness.settle();
			AlarmReceiveView.AlarmReceiveItemView row = (AlarmReceiveView.AlarmReceiveItemView) list.getChildAt(0);
			row.m_pNameLayout.getChildAt(row.m_pNameLayout.getChildCount() - 1).performClick();
			later();
			assertTrue(AppHarness.waitFor(() -> AlarmReceiveList.getInstance().size() == 20 && !keys().contains(strKey), 10000));
		}
		list.setSelection(19);
		later();
		assertTrue(AppHarness.waitFor(() -> AlarmReceiveList.getInstance().size() == 23, 10000));
		assertFalse(keys().contains(strFirst));
	}
}
