package axis.custom.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import axis.common.util.axRepository;
import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.custom.HomeViewTest;
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.chart.indicator.IndicatorBase;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxAIChartView;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The AI chart of the current-price screen (300, form DT030000, opened for a picked stock) through
 * MainActivity with the server stand-in, for a registered free user: candles of the picked stock arrive
 * over PIBOMGOP (the block strength over PISBGPMS) and are drawn with their moving averages and volume;
 * the period buttons and combos reload, a drag to the oldest candle asks for the page before; the buttons
 * of the indicator strip (sub-form DT031001) switch the overlays on and off, the paid ones stay locked;
 * a real-time tick of the quote feed updates the last candle; the chart settings are saved and read
 * again when the chart opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AIChartTest {
	private StandInServer m_server;
	private MainActivity m_activity;
	private AxisWizard m_wizard;

	@Before
	public void startServer() {
		m_server = AppHarness.startServer();
	}

	/** The app started on a device of a registered user (the free user unless a test names another). */
	private void launch(String user, String phone) throws Exception {
		AppHarness.device(user, phone);
		m_activity = AppHarness.launch(15000);
		m_wizard = AppHarness.wizard(m_activity);
	}

	private void launchFree() throws Exception {
		launch("0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001", "01012345678");
	}

	@After
	public void stopServer() {
		AppHarness.stopServer(m_server);
	}

	@Test
	public void chartOfTwoStocksLoadsReloadsByPeriodAndPagesBack() throws Exception {
		launchFree();
		ChartView chart = openChart("005930");
		AxAIChartView aiChart = (AxAIChartView) m_wizard.getObject(AppHarness.mainViewKey(), "AIChart");
		assertEquals("C", MainActivity.getMainInterface().getListener().getPushData(ChartSaveKey.CHART_VIEW_GBN));
		assertEquals("005930", ((axEdit) object("etCode")).getData());
		waitForCandles(chart, 120);
		assertEquals("삼성전자", aiChart.getStrCodeName());
		CandleData[] candles = chartData(chart).GetCandleData();
		AppHarness.waitFor(() -> candles[119].m_nBlock != 0, 10000);
		assertEquals("20261216", candles[119].m_strDate);
		assertEquals(83900f, candles[119].m_nClose, 0f);
		assertEquals("the block rows of PISBGPMS are merged", 33, candles[119].m_nBlock);

		// drawn with the volume pane and the moving averages of the main region (MA 5 under key 36)
		draw(chart);
		assertTrue(shownKinds(chart).containsKey(ChartKind.KIND_VOLUME));
		IndicatorBase ma5 = mainRegion(chart).getIndicatorMapItemFromKey(36);
		assertEquals(120, ma5.GetArrData().length);
		assertEquals(average(candles, 115, 5), ma5.GetArrData()[119], 0.5f);
		assertEquals(average(candles, 100, 20), mainRegion(chart).getIndicatorMapItemFromKey(35).GetArrData()[119], 0.5f);

		// week and month buttons reload with week / month candles and save the period
		((axButton) object("btnChart02")).getView().performClick();
		waitForCandles(chart, 25);
		assertEquals("1", ChartSaveKey.getPeriod(m_activity, "C"));
		((axButton) object("btnChart03")).getView().performClick();
		waitForCandles(chart, 6);
		assertEquals("202612", chartData(chart).GetCandleData()[5].m_strDate.substring(0, 6));

		// 90 ticks: 4 trades a minute over 3 days of 390 minutes, 18 candles a day
		((axButton) object("btnChart04")).getView().performClick();
		waitForCandles(chart, 54);
		assertEquals("290", ChartSaveKey.getPeriod(m_activity, "C"));

		// 1 minute from the combo: the newest 500 of 1170 minutes; a drag to the oldest one asks for the page before
		// (a real-time trade after 15:29 opens a new minute: one candle more)
		pick((axCombo) object("cbMinute"), 1);
		AppHarness.waitFor(() -> chartData(chart).getCandleCount() >= 500 && chartData(chart).getCandleCount() <= 501, 10000);
		int nMinutes = chartData(chart).getCandleCount();
		assertTrue(nMinutes == 500 || nMinutes == 501);
		assertEquals("101", ChartSaveKey.getPeriod(m_activity, "C"));
		String strFirst = chartData(chart).GetCandleData()[0].m_strDate + chartData(chart).GetCandleData()[0].m_strTime;
		draw(chart);
		for (int i = 0; i < 20 && chartData(chart).getCandleCount() < 1000; i++) {
			drag(chart, 40, 520);
			AppHarness.waitFor(AppHarness::answered, 10000);   // the page before, when the drag asked for it
		}
		assertTrue(AppHarness.waitFor(() -> chartData(chart).getCandleCount() >= 1000, 10000));
		CandleData[] paged = chartData(chart).GetCandleData();
		assertEquals(strFirst, paged[500].m_strDate + paged[500].m_strTime);
		assertTrue((paged[499].m_strDate + paged[499].m_strTime).compareTo(strFirst) < 0);

		// the day button: day candles again, the minute combo back to none
		((axButton) object("btnChart01")).getView().performClick();
		waitForCandles(chart, 120);
		assertEquals("00", ((axCombo) object("cbMinute")).lu_getdata());

		// the second stock, picked as home or interest rows do, opens on its own candles
		ChartView chart2 = openChart("000660");
		assertEquals("000660", ((axEdit) object("etCode")).getData());
		AppHarness.waitFor(() -> chartData(chart2).getCandleCount() == 120 && chartData(chart2).GetCandleData()[119].m_nClose == 192400f, 10000);
		assertEquals(192400f, chartData(chart2).GetCandleData()[119].m_nClose, 0f);
		assertEquals("SK하이닉스", ((AxAIChartView) object("AIChart")).getStrCodeName());
	}

	@Test
	public void stripButtonsSwitchTheirIndicatorsAndPaidOnesStayLocked() throws Exception {
		launchFree();
		ChartView chart = openChart("005930");
		waitForCandles(chart, 120);
		CandleData[] candles = chartData(chart).GetCandleData();

		// 신호등 on (reloads) -> its lines are the 5 and 4 candle averages of the closes; off again
		tapStrip(0);
		AppHarness.waitFor(AppHarness::answered, 10000);   // the reload (the same 120 candles)
		waitForCandles(chart, 120);
		draw(chart);
		IndicatorBase signal = indicator(chart, "40");
		assertNotNull(signal);
		assertEquals(average(chartData(chart).GetCandleData(), 115, 5), values(signal, "m_arrData")[119], 0.5f);
		assertEquals(average(chartData(chart).GetCandleData(), 116, 4), values(signal, "m_arrData2")[119], 0.5f);
		assertEquals("1", savedOption(0));
		tapStrip(0);
		assertEquals(null, indicator(chart, "40"));

		// 더블차트 steps through its three kinds, then off
		tapStrip(1);
		assertNotNull(indicator(chart, "43"));
		tapStrip(1);
		assertEquals(null, indicator(chart, "43"));
		assertNotNull(indicator(chart, "44"));
		tapStrip(1);
		assertNotNull(indicator(chart, "45"));
		tapStrip(1);
		assertEquals(null, indicator(chart, "45"));

		// 합격불합격 on day candles: averages of the month candles made of them
		tapStrip(2);
		draw(chart);
		assertNotNull(values(indicator(chart, "53"), "m_arrData"));
		tapStrip(2);
		assertEquals(null, indicator(chart, "53"));

		// 이평박스 on, then its two other box kinds, then off
		tapStrip(4);
		assertNotNull(indicator(chart, "48"));
		tapStrip(4);
		tapStrip(4);
		assertNotNull(indicator(chart, "48"));
		tapStrip(4);
		assertEquals(null, indicator(chart, "48"));

		// 육각형 and 녹색꿀벌 (not on the strip, run as the strip's route does): on and off on day candles
		clickChart("Button7");
		assertNotNull(indicator(chart, "50"));
		clickChart("Button7");
		assertEquals(null, indicator(chart, "50"));
		clickChart("Button12");
		draw(chart);
		assertNotNull(indicator(chart, "55"));
		clickChart("Button12");
		assertEquals(null, indicator(chart, "55"));

		// a free user: 포캐스팅, MBC and 월일동 stay off with a notice; 슈퍼사이클 is for indices only
		assertPaidButtonsLocked();
		clickChart("Button14");
		assertEquals(null, indicator(chart, "51"));
		assertEquals(null, indicator(chart, "52"));
		assertEquals(null, indicator(chart, "58"));
		assertEquals(null, indicator(chart, "57"));
		assertEquals("0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0", ChartSaveKey.getChartButtonKey(m_activity).trim());
		assertEquals(candles.length, chartData(chart).getCandleCount());
	}

	@Test
	public void realTimeTickUpdatesTheLastCandle() throws Exception {
		launchFree();
		ChartView chart = openChart("005930");
		waitForCandles(chart, 120);
		CandleData last = chartData(chart).GetCandleData()[119];
		float fVolume = last.m_nVolume;
		assertTrue("a tick of the feed reaches the chart", AppHarness.waitFor(() -> chartData(chart).GetCandleData()[119].m_nVolume > fVolume, 15000));
		last = chartData(chart).GetCandleData()[119];
		assertEquals(120, chartData(chart).getCandleCount());
		assertEquals("20261216", last.m_strDate);
		assertTrue(last.m_nClose != 83900f || last.m_nVolume > fVolume);
		assertTrue(last.m_nLow <= last.m_nClose && last.m_nClose <= last.m_nHigh);
		assertTrue(Math.abs(last.m_nClose - 83900f) <= 2000f);

		// on the week chart a trade's volume is added to the week's
		((axButton) object("btnChart02")).getView().performClick();
		waitForCandles(chart, 25);
		float fWeek = chartData(chart).GetCandleData()[24].m_nVolume;
		assertTrue(AppHarness.waitFor(() -> chartData(chart).GetCandleData()[24].m_nVolume != fWeek, 15000));
		assertTrue(chartData(chart).GetCandleData()[24].m_nVolume > fWeek);
		assertEquals(25, chartData(chart).getCandleCount());
	}

	@Test
	public void chartSettingsAreSavedAndReadAgain() throws Exception {
		launchFree();
		ChartView chart = openChart("005930");
		waitForCandles(chart, 120);
		assertEquals("first start: light background and volume", "Y", setting("KEY_SETTING_BACKCOLOR"));
		assertEquals(Color.WHITE, (int) (Integer) field(chart, "m_backgroundColor"));
		assertTrue(shownKinds(chart).containsKey(ChartKind.KIND_VOLUME));

		// the settings as a settings window calls them on the chart form
		int viewKey = AppHarness.mainViewKey();
		m_wizard.trigger(viewKey, "setChartBackColor", "N");
		m_wizard.trigger(viewKey, "setVolume", "N");
		m_wizard.trigger(viewKey, "setForeg", "Y");
		m_wizard.trigger(viewKey, "setOrgan", "Y");
		m_wizard.trigger(viewKey, "setBlock", "Y");
		assertEquals(Color.BLACK, (int) (Integer) field(chart, "m_backgroundColor"));
		assertFalse(shownKinds(chart).containsKey(ChartKind.KIND_VOLUME));
		assertTrue(shownKinds(chart).containsKey(ChartKind.KIND_FOREG));
		assertTrue(shownKinds(chart).containsKey(ChartKind.KIND_ORGAN));
		assertTrue(shownKinds(chart).containsKey(ChartKind.KIND_BLOCK));
		assertEquals("N", setting("KEY_SETTING_BACKCOLOR"));
		assertEquals("N", setting("KEY_SETTING_VOLUME"));
		assertEquals("Y", setting("KEY_SETTING_FOREG"));
		assertEquals("Y", setting("KEY_SETTING_ORGAN"));
		m_wizard.trigger(viewKey, "setOrgan", "N");
		assertFalse(shownKinds(chart).containsKey(ChartKind.KIND_ORGAN));
		assertEquals("N", setting("KEY_SETTING_ORGAN"));

		// the chart opened again reads them: dark background, no volume pane
		AppHarness.openScreen("200");
		AppHarness.settle();
		ChartView again = openChart("005930");
		waitForCandles(again, 120);
		assertEquals(Color.BLACK, (int) (Integer) field(again, "m_backgroundColor"));
		assertFalse(shownKinds(again).containsKey(ChartKind.KIND_VOLUME));
		m_wizard.trigger(AppHarness.mainViewKey(), "setVolume", "Y");
		assertTrue(shownKinds(again).containsKey(ChartKind.KIND_VOLUME));
		assertEquals("Y", setting("KEY_SETTING_VOLUME"));
	}

	@Test
	public void anyStockPickedInTheSearchOpensOnItsCandlesAndHomeShowsItsPrice() throws Exception {
		launchFree();
		for (String[] pick : new String[][] { { "ㅅㅅ", "207940", "삼성바이오로직스" }, { "현대차", "005380", "현대차" } }) {
			AppHarness.openScreen("200");
			AppHarness.openScreen("DT010200");
			AppHarness.settle();
			((EditText) AppHarness.findObject(m_wizard, "etSearchedText").getView()).setText(pick[0]);
			ViewGroup table = (ViewGroup) ((ViewGroup) AppHarness.findObject(m_wizard, "gxSearchedList").getView()).getChildAt(0);
			((ViewGroup) table.getChildAt(0)).getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(300, AppHarness.mainView());
			waitForCandles(chart(), 120);
			draw(chart());
			assertEquals(pick[1], ((axEdit) object("etCode")).getData());
			assertEquals(pick[2], ((AxAIChartView) object("AIChart")).getStrCodeName());
		}

		// the recent list of home: both with their price and rate
		AppHarness.openScreen("200");
		ListView list = HomeViewTest.homeList(m_wizard);
		assertTrue(AppHarness.waitFor(() -> HomeViewTest.codes(list).size() >= 2
				&& HomeViewTest.codes(list).subList(0, 2).equals(Arrays.asList("005380", "207940")), 5000));
		for (ListItemInfo row : HomeViewTest.stocks(list).subList(0, 2)) {
			assertTrue(row.m_listItemCellInfo.m_strCurrent.matches("[+-]?\\d+"));
			assertTrue(row.m_listItemCellInfo.m_strRate.matches("[+-]?\\d+\\.\\d\\d"));
		}

		// an index as the index chart asks for it (type "1": the request of futures and indices), in hundredths
		ChartView chart = openChart("005930");
		// the stock's day candles first: their reply must not land after the index's
		AppHarness.waitFor(() -> chartData(chart).getCandleCount() == 120, 10000);
		((axEdit) object("etCode")).lu_setdata("001");
		((axEdit) object("etGbn")).lu_setdata("1");
		((axButton) object("btnChart03")).getView().performClick();
		waitForCandles(chart, 6);
		assertEquals(2633.66f, chartData(chart).GetCandleData()[5].m_nClose, 0.001f);
		assertEquals("코스피", ((AxAIChartView) object("AIChart")).getStrCodeName());
	}

	/** The users of the server's data are free or plus (purchases end unpaid): a plus user finds the paid buttons locked. */
	@Test
	public void aPlusUserFindsThePaidButtonsLocked() throws Exception {
		launch("0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0003", "01034567890");
		assertEquals("2", UserSetting.getValue(m_activity, "USER_INFO", "USER_PAID_TYPE"));
		waitForCandles(openChart("005930"), 120);
		assertPaidButtonsLocked();
	}

	// ---- helpers --------------------------------------------------------------------------------------

	/** The current-price chart of the code, picked as a home or interest row does it. */
	private ChartView openChart(String code) throws Exception {
		MainActivity.getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, code);
		if (AppHarness.mainView() == 300) {
			AppHarness.openScreen("200");
			AppHarness.settle();
		}
		AppHarness.openScreen("300");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("DT030000", m_wizard.getForm(AppHarness.mainViewKey()).getFormName());
		return chart();
	}

	/** The chart of the current-price screen. */
	private ChartView chart() {
		return (ChartView) ((ViewGroup) ((AxAIChartView) object("AIChart")).getView()).getChildAt(0);
	}

	private Object object(String name) {
		return m_wizard.getObject(AppHarness.mainViewKey(), name);
	}

	/** A tap on the button at that place of the indicator strip. */
	private void tapStrip(int index) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((axForm) object("ICONS")).getView()).getChildAt(0);
		((ViewGroup) strip.getChildAt(index)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 포캐스팅, MBC and 월일동 of the strip stay off with a notice (the user is not paid). */
	private void assertPaidButtonsLocked() {
		tapStrip(3);
		assertEquals("유료사용자만 포캐스팅 사용 가능합니다", ShadowToast.getTextOfLatestToast());
		tapStrip(5);
		assertEquals("유료사용자만 MBC 사용 가능합니다", ShadowToast.getTextOfLatestToast());
		tapStrip(6);
		assertEquals("유료사용자만 월일동 사용 가능합니다", ShadowToast.getTextOfLatestToast());
	}

	private void clickChart(String button) {
		m_wizard.trigger(AppHarness.mainViewKey(), "clickChart", button);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String savedOption(int index) {
		return ChartSaveKey.getChartButtonKey(m_activity).split("\t")[index];
	}

	private String setting(String key) {
		return axRepository.getInstance(MainConstants.getResourcePath(m_activity)).getValue("SAVE_KEY", "AI_CHART", key);
	}

	/** The user picks the item of the combo. */
	private static void pick(axCombo combo, int index) {
		Spinner spinner = (Spinner) combo.getView();
		spinner.setSelection(index);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag over the chart from x1 to x2 (to the right: back in time). */
	private static void drag(ChartView chart, float x1, float x2) {
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, 200, 0));
		for (float x = x1 + 40; x <= x2; x += 40)
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x2, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void draw(ChartView chart) {
		chart.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 540, 640);
		chart.draw(new Canvas(Bitmap.createBitmap(540, 640, Bitmap.Config.ARGB_8888)));
	}

	private static float average(CandleData[] candles, int from, int count) {
		float sum = 0;
		for (int i = from; i < from + count; i++)
			sum += candles[i].m_nClose;
		return sum / count;
	}

	private static void waitForCandles(ChartView chart, int count) throws Exception {
		AppHarness.waitFor(() -> chartData(chart).getCandleCount() == count, 10000);
		assertEquals(count, chartData(chart).getCandleCount());
	}

	private static IndicatorBase indicator(ChartView chart, String id) {
		Region region = mainRegion(chart);
		for (int i = 0; i < region.getIndicatorMapSize(); i++)
			if (id.equals(region.getIndicatorMapItem(i).GetIndicatorId()))
				return region.getIndicatorMapItem(i);
		return null;
	}

	/** An overlay's own series (the overlays keep them in fields of their own, GetArrData gives none). */
	private static float[] values(IndicatorBase indicator, String name) {
		try {
			Field field = indicator.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (float[]) field.get(indicator);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, IndicatorBase> shownKinds(ChartView chart) {
		return (HashMap<String, IndicatorBase>) field(chart, "m_hashmapIndicator");
	}

	private static ChartData chartData(ChartView chart) {
		return (ChartData) field(chart, "m_pChartData");
	}

	private static Region mainRegion(ChartView chart) {
		return (Region) field(chart, "m_mainRegion");
	}

	private static Object field(ChartView chart, String name) {
		try {
			Field field = ChartView.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(chart);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
