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
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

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
	private static final String DATA = "dantatrading.serverdata";

	private StandInServer m_server;
	private Path m_data;

	/** The server's data with 15 more price alarms for the user, so that the inbox takes two pages. */
	@Before
	public void start() throws IOException {
		m_data = Files.createTempDirectory("alarm-data");
		Path source = Paths.get(System.getProperty(DATA, "stubs/server/data"));
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = m_data.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else
					Files.copy(file, target);
			}
		}
		StringBuilder rows = new StringBuilder("\n");
		for (int i = 0; i < 15; i++)
			rows.append(AlarmCodeViewTest.USER).append(String.format("\t20261214\t%02d0000\t시세포착\t매수 도달가 %d\t100\thnam=삼성전자\tcode=005930\n", 9 + i % 6, i));
		Files.write(m_data.resolve("pushes.tsv"), rows.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		System.setProperty(DATA, m_data.toString());
		m_server = AppHarness.startServer();
	}

	/** The copy goes when the JVM ends: the server's shared market data may still read from it until then. */
	@After
	public void stop() {
		AppHarness.stopServer(m_server);
		System.clearProperty(DATA);
		final Path data = m_data;
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try (Stream<Path> files = Files.walk(data)) {
				files.sorted((a, b) -> b.compareTo(a)).forEach(path -> path.toFile().delete());
			} catch (IOException e) {
				// a temporary directory left behind
			}
		}));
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
