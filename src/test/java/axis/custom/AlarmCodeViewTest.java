package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.form.customs.AxListView;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axLabel;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** The price-alarm list (screen 800, AlarmCodeView with DT080110 rows) through MainActivity and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCodeViewTest {
	static final String USER = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

	private StandInServer m_server;

	@Before
	public void start() {
		m_server = AppHarness.startServer();
	}

	@After
	public void stop() {
		AppHarness.stopServer(m_server);
	}

	/** Logs the user in and opens the alarm list; waits for its rows. */
	static AxisWizard openAlarms(int nRows) throws Exception {
		AppHarness.device(USER, "01012345678");
		MainActivity activity = AppHarness.launch(15000);
		AppHarness.openScreen("800");
		AxisWizard wizard = AppHarness.wizard(activity);
		assertTrue(AppHarness.waitFor(() -> rowCount(wizard) == nRows && rows(wizard).size() == nRows, 10000));
		return wizard;
	}

	static int rowCount(AxisWizard wizard) {
		Object list = AppHarness.findObject(wizard, "ctList");
		if (!(list instanceof AxListView) || ((ListView) ((AxListView) list).getView()).getAdapter() == null)
			return -1;
		return ((ListView) ((AxListView) list).getView()).getAdapter().getCount();
	}

	/** The open DT080110 rows, in list order. */
	static List<axForm> rows(AxisWizard wizard) {
		List<axForm> rows = new ArrayList<axForm>();
		for (int key = 1; key < 1000; key++) {
			axForm form = wizard.getForm(key);
			if (form != null && !form.isClosed() && form.getFormName().equals("DT080110"))
				rows.add(form);
		}
		return rows;
	}

	static String text(axForm row, String name) {
		return ((axLabel) row.getObject(name)).lu_gettext();
	}

	static boolean realtime(axForm row) {
		return ((axCheck) row.getObject("ckRecv")).lu_getchecked();
	}

	@Test
	public void listShowsTheAlarmsTogglesRealtimeAndDeletes() throws Exception {
		AxisWizard wizard = openAlarms(3);
		List<axForm> rows = rows(wizard);
		// the user's alarms in the server's order: the stock's name and price, real-time state, conditions
		assertTrue(AppHarness.waitFor(() -> text(rows.get(2), "lbName").equals("NAVER"), 5000));
		// each row asks for its own quote: every row's price (and name) is there
		AppHarness.waitFor(() -> rows.stream().allMatch(row -> !text(row, "lbPrice").isEmpty()), 5000);
		assertEquals("삼성전자", text(rows.get(0), "lbName"));
		assertTrue(text(rows.get(0), "lbPrice").matches("\\d+"));
		assertTrue(text(rows.get(0), "lbRate").matches("[-+ ]?\\d+\\.\\d\\d%"));
		assertTrue(realtime(rows.get(0)));
		assertFalse(realtime(rows.get(1)));
		assertEquals("매도 190,000원 도달", text(rows.get(1), "lbOpt0"));
		assertEquals("시간대 10시 11시, 장 마감 전", text(rows.get(1), "lbOpt1"));

		// real-time receive on for 000660: the server keeps it, the list read again shows it
		((axCheck) rows.get(1).getObject("ckRecv")).getView().performClick();
		// the server's answer to the change (the list shows nothing of it) before the list is read again
		AppHarness.waitFor(AppHarness::answered, 10000);
		MainActivity.getMainInterface().getListener().onTrigger("refresh", "");
		assertTrue(AppHarness.waitFor(() -> rows(wizard).size() == 3 && rows(wizard).get(1) != rows.get(1) && realtime(rows(wizard).get(1)), 10000));

		// delete 005930: asks first; cancel keeps it, confirm deletes it on the server and in the list
		((axButton) rows(wizard).get(0).getObject("btDel")).getView().performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("삭제하시겠습니까?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHarness.settle();
		assertEquals(3, rowCount(wizard));
		((axButton) rows(wizard).get(0).getObject("btDel")).getView().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.waitFor(() -> rowCount(wizard) == 2 && rows(wizard).size() == 2, 10000));
		assertTrue(text(rows(wizard).get(0), "lbOpt0").startsWith("매도 190,000원"));
	}
}
