/*
 * Drives the stock search popup through a MainActivity built by Robolectric. Each test builds the
 * activity, switches to the home view (200) and opens the search form as a popup, keeping the
 * popup's view key. The helpers look up the popup's objects by that key, type into its edit field,
 * and tap its tabs or grid rows. After each action they drain the main looper, so the popup's
 * posted work has run before the grid is read back as "code name" rows. Picks are then checked
 * against the main listener's current view, its history list and its pushed data.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.EditText;

import axis.core.define.AxisWizard;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The stock search popup (form DT010200, StockSearchView) over the home screen, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchViewTest {
	private MainActivity m_activity;
	private AxisWizard m_wizard;
	/**
	 * Key of the current search popup. popupSearch overwrites it, so object() and every helper
	 * built on it address the newest popup.
	 */
	private int m_nKey;

	private void openSearch() throws Exception {
		m_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// The home view is switched to before the popup opens, so the pick test can see a pick
		// move the main view from 200 to 300.
		MainActivity.getMainInterface().getListener().changeView(200);
		m_wizard = AppHarness.wizard(m_activity);
		popupSearch();
	}

	private void popupSearch() {
		AxisScreenInterface.piAxisScreenInterface host = MainActivity.getScreenInterface().getInterface();
		// The key returned here is what every later getObject lookup of this popup uses.
		m_nKey = host.createPopup("DT010200", host.getRectInfo(AxisScreenInterface.sc_PORT_VIEW), -2);
		idle();
	}

	private static void idle() {
		// Runs every task already posted to the paused main looper; without it the grid would be
		// read before the search had updated it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object object(String name) {
		return m_wizard.getObject(m_nKey, name);
	}

	private void pickRow(int row) {
		// The grid's view holds its rows in its first child; the click goes to each row's second
		// cell, as a tap on the name.
		ViewGroup table = (ViewGroup) ((ViewGroup) ((axGridEx) object("gxSearchedList")).getView()).getChildAt(0);
		((ViewGroup) table.getChildAt(row)).getChildAt(1).performClick();
		idle();
	}

	private void type(String text) {
		((EditText) ((axEdit) object("etSearchedText")).getView()).setText(text);
		idle();
	}

	private void tapTab(int index) {
		((ViewGroup) ((axTab) object("tabGubn")).getView()).getChildAt(index).performClick();
		idle();
	}

	private List<String> rows() {
		axGridEx grid = (axGridEx) object("gxSearchedList");
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < grid.getRowCount(); r++)
			rows.add(grid.getItemData(r, 0) + " " + grid.getItemData(r, 1));
		return rows;
	}

	private static String historyTop() {
		// Entry 0 of the history list is the code a pick should have put on top.
		return MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode;
	}

	@Test
	public void typingSearchesStocksByNameOrInitialsAndTheTabsListEtfsAndRecentCodes() throws Exception {
		openSearch();

		type("ㅅㅅ");
		assertEquals(Arrays.asList("207940 삼성바이오로직스", "005930 삼성전자"), rows());
		type("카카오");
		assertEquals(Arrays.asList("035720 카카오", "293490 카카오게임즈"), rows());
		type("");
		assertEquals("an empty search lists every stock", 13, rows().size());

		tapTab(1);
		assertEquals(Arrays.asList("069500 KODEX 200", "122630 KODEX 레버리지", "114800 KODEX 인버스", "229200 KODEX 코스닥150",
				"102110 TIGER 200"), rows());
		tapTab(2);
		assertEquals("the recent codes of the stock and ETF markets, newest first",
				Arrays.asList("005930 삼성전자", "000660 SK하이닉스", "005380 현대차"), rows());
	}

	@Test
	public void pickingAResultOpensTheStockScreenAndPutsTheCodeOnTopOfTheHistory() throws Exception {
		openSearch();
		type("ㅋㅋㅇㄱ");
		assertEquals(Arrays.asList("293490 카카오게임즈"), rows());

		pickRow(0);

		assertEquals(300, MainActivity.getMainInterface().getListener().getMainView());
		assertNull("the search closed", m_wizard.getForm(m_nKey));
		assertEquals("293490", historyTop());
		assertEquals("293490", MainActivity.getMainInterface().getListener().getPushData("CURRENT_CODE"));

		// over the alarm screen a pick opens the alarm settings of the code instead
		MainActivity.getMainInterface().getListener().changeView(800);
		idle();
		popupSearch();
		type("NAVER");
		pickRow(0);
		assertEquals(800, MainActivity.getMainInterface().getListener().getMainView());
		assertEquals("DT080300", AppHarness.formName(m_wizard, m_wizard.getTopViewKey()));
		assertEquals("035420", historyTop());
	}

	@Test
	public void voiceButtonStartsTheRecognizerAndTheSpokenNameSearches() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		openSearch();
		// idleFor advances the looper clock by 50 ms, so tasks posted with a short delay run; a
		// plain idle() would leave them queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		((axis.form.objects.axButton) object("btVoice")).getView().performClick();
		idle();
		ShadowActivity.IntentForResult started = shadowOf(m_activity).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		// The result is routed back below by receiveResult, which matches on the started intent.
		assertEquals(1, started.requestCode);

		Intent result = new Intent();
		// Two spoken candidates come back with RESULT_OK; the search is expected to settle on one
		// stock name from them.
		result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("삼 전", "삼천")));
		shadowOf(m_activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		idle();

		assertEquals("the spoken name maps to the code name of tab/stkcode_voice.cod", "삼성전자", ((axEdit) object("etSearchedText")).getData());
		assertEquals(Arrays.asList("005930 삼성전자"), rows());
	}
}
