package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;

import kr.co.cyvero.dantatrading.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** The alarm-setting popup DT080300 (AlarmSettingView) opened from the alarm list, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingViewTest {
	private StandInServer m_server;

	@Before
	public void start() {
		m_server = AppHarness.startServer();
	}

	@After
	public void stop() {
		AppHarness.stopServer(m_server);
	}

	private static axForm popup(AxisWizard wizard) {
		for (int key = 1000; key > 0; key--) {
			axForm form = wizard.getForm(key);
			if (form != null && !form.isClosed() && form.getFormName().equals("DT080300"))
				return form;
		}
		return null;
	}

	private static void tap(axForm form, String name) {
		((axis.form.define.AxisForm) form.getObject(name)).getView().performClick();
	}

	private static boolean checked(axForm form, String name) {
		return ((axCheck) form.getObject(name)).lu_getchecked();
	}

	private static String edit(axForm form, String name) {
		return ((axEdit) form.getObject(name)).lu_getdata();
	}

	@Test
	public void settingsLoadChangeAndSaveAndAnEmptyOneIsRefused() throws Exception {
		AxisWizard wizard = AlarmCodeViewTest.openAlarms(3);

		// a row's setting button opens the stock's conditions (PIDBPSET "Q")
		tap(AlarmCodeViewTest.rows(wizard).get(0), "btSet");
		assertTrue(AppHarness.waitFor(() -> popup(wizard) != null && edit(popup(wizard), "etCatch1").equals("70000"), 10000));
		axForm form = popup(wizard);
		assertTrue(AppHarness.waitFor(() -> ((axis.form.objects.axLabel) form.getObject("lbName")).lu_gettext().equals("삼성전자 005930"), 10000));
		assertTrue(checked(form, "ckAlarmStart"));
		assertFalse(checked(form, "ckAlarmTime"));
		assertTrue(checked(form, "ckCatch2"));
		assertEquals("80000", edit(form, "etCatch2"));
		assertTrue(checked(form, "ckCatch3"));
		assertEquals("30", edit(form, "etCatch3"));

		// start alarm off, the 11 o'clock slot on (checks the time alarm), a new buy price; save ("W")
		tap(form, "ckAlarmStart");
		tap(form, "ckAlarmTime11");
		assertTrue(checked(form, "ckAlarmTime"));
		((EditText) ((axEdit) form.getObject("etCatch1")).getView()).setText("72000");
		// the price against the day before's close (from the stock's quote)
		assertTrue(((axis.form.objects.axOutput) form.getObject("opCatch1")).lu_getdata().matches("[-+]?\\d+\\.\\d\\d"));
		tap(form, "btSave");
		assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("설정 내용이 추가/변경되었습니다"), 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the popup closes and the list, read again, shows what the server keeps now
		assertTrue(AppHarness.waitFor(() -> popup(wizard) == null && AlarmCodeViewTest.rows(wizard).size() == 3
				&& AlarmCodeViewTest.text(AlarmCodeViewTest.rows(wizard).get(0), "lbOpt0").startsWith("매수 72,000원 도달(30분 반복)"), 10000));
		assertEquals("시간대 11시", AlarmCodeViewTest.text(AlarmCodeViewTest.rows(wizard).get(0), "lbOpt2"));

		// all of a stock's conditions cleared: saving shows the message and sends nothing, the server keeps them
		tap(AlarmCodeViewTest.rows(wizard).get(2), "btSet");
		assertTrue(AppHarness.waitFor(() -> popup(wizard) != null && edit(popup(wizard), "etCatch1").equals("180000"), 10000));
		axForm other = popup(wizard);
		tap(other, "ckCatch1");
		tap(other, "ckCatch6");
		tap(other, "ckCatch7");
		tap(other, "btSave");
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("조건을 선택해주세요.", shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(other, "btClose");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppHarness.waitFor(() -> popup(wizard) == null, 5000));
		axForm before = AlarmCodeViewTest.rows(wizard).get(2);
		kr.co.cyvero.dantatrading.main.MainActivity.getMainInterface().getListener().onTrigger("refresh", "");
		// the list read again: its rows are new ones
		AppHarness.waitFor(() -> AlarmCodeViewTest.rows(wizard).size() == 3 && AlarmCodeViewTest.rows(wizard).get(2) != before, 10000);
		assertTrue(AppHarness.waitFor(() -> AlarmCodeViewTest.rows(wizard).size() == 3
				&& AlarmCodeViewTest.text(AlarmCodeViewTest.rows(wizard).get(2), "lbOpt0").equals("매수 180,000원 도달"), 10000));
	}

	@Test
	public void aMaxLossOnlySettingIsSaved() throws Exception {
		AxisWizard wizard = AlarmCodeViewTest.openAlarms(3);

		// the third stock has buy price, surge and max loss (5%) on: leave only the max loss and save
		tap(AlarmCodeViewTest.rows(wizard).get(2), "btSet");
		assertTrue(AppHarness.waitFor(() -> popup(wizard) != null && edit(popup(wizard), "etCatch1").equals("180000"), 10000));
		axForm form = popup(wizard);
		tap(form, "ckCatch1");
		tap(form, "ckCatch6");
		assertTrue(checked(form, "ckCatch7"));
		assertEquals("5", edit(form, "etCatch7"));
		tap(form, "btSave");
		assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("설정 내용이 추가/변경되었습니다"), 10000));
	}
}
