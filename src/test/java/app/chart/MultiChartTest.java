package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import app.chart.control.ChartControlView;
import app.chart.options.ChartSettingPanel;
import app.chart.popup.setting.ChartTab;
import app.chart.view.ChartView2;
import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.ChartData2;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.ChartSeries;
import axis.core.define.AxisWizard;
import axis.form.customs.axChartMini;
import axis.form.customs.axChartView;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The multi-chart screen (320, form DT032000) through MainActivity with the server stand-in: axChartView
 * shows the picked stock's candles (PIBOMGOP, read by ChartDataManager into the app.chart engine), its
 * period, indicator and settings functions work, older candles are fetched when the engine asks, and
 * axChartMini shows its candles; both follow the real-time prices.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChartTest {
	private StandInServer m_server;
	private MainActivity m_activity;
	private AxisWizard m_wizard;
	private int m_nViewKey;

	@Before
	public void startAppWithServer() throws Exception {
		m_server = AppHarness.startServer();
		// a registered user: the login reaches home and starts the real-time feed
		AppHarness.device("0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001", "01012345678");
		m_activity = AppHarness.launch(15000);
		MainActivity.getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, "005930");
		AppHarness.openScreen("320");
		shadowOf(Looper.getMainLooper()).idle();
		m_wizard = AppHarness.wizard(m_activity);
		m_nViewKey = AppHarness.mainViewKey();
	}

	@After
	public void stopServer() {
		AppHarness.stopServer(m_server);
	}

	@Test
	public void chartShowsTheStockAndItsFunctionsWork() throws Exception {
		assertEquals("DT032000", m_wizard.getForm(m_nViewKey).getFormName());
		axChartView ctChart = (axChartView) m_wizard.getObject(m_nViewKey, "ctChart");
		ChartView2 chart = ctChart.getChart();
		assertTrue(waitFor(() -> rows(chart) != null && rows(chart).length == 120));
		ChartDataRow last = rows(chart)[119];
		assertEquals("20261216", last.date);
		assertEquals(83900, last.values[3], 0);
		ChartCodeItem item = chart.getPanelItems(0).get(0);
		assertEquals("005930", item.code);
		assertEquals("삼성전자", item.name);
		assertFalse("all 120 days came", item.isNext);
		draw(chart);

		// 50 candles a request: the engine asks for older ones (a scroll past the first candle), they come in front
		ctChart.lu_setRequestBongCount(50);
		((axButton) m_wizard.getObject(m_nViewKey, "btnDay")).getView().performClick();
		assertTrue(waitFor(() -> rows(chart) != null && rows(chart).length == 50));
		assertTrue(chart.getPanelItems(0).get(0).isNext);
		String first = rows(chart)[0].date;
		chart.onSendTRwithChartDataProperty(0, chart.getPanelItems(0));
		assertTrue(waitFor(() -> rows(chart).length == 100));
		assertTrue(rows(chart)[0].date.compareTo(first) < 0);
		assertEquals(first, rows(chart)[50].date);
		assertEquals("20261216", rows(chart)[99].date);

		// the chart's own data request (lu_requestTR, as after the settings window closes) reloads the same series
		ctChart.lu_requestTR();
		assertTrue(waitFor(() -> rows(chart) != null && rows(chart).length == 50 && !chart.getPanelItems(0).isEmpty()));

		// week candles
		((axButton) m_wizard.getObject(m_nViewKey, "btnWeek")).getView().performClick();
		assertTrue(waitFor(() -> series(chart) != null && series(chart).getVersion() == 362));
		assertEquals("362", ctChart.lu_getRealTimePeriod());

		// a sub indicator from the combo, the information board, the settings window
		((Spinner) ((axCombo) m_wizard.getObject(m_nViewKey, "cbIndicator")).getView()).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_RSI"));
		draw(chart);
		((axButton) m_wizard.getObject(m_nViewKey, "btnBoard")).getView().performClick();
		assertEquals(Boolean.TRUE, chart.getIndicatorState(0, "", "chartview_information_board_mode"));
		assertFalse(chart.isLongClickEnabled());
		((axButton) m_wizard.getObject(m_nViewKey, "btnSetting")).getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ctChart.isSettingViewShow());
		// its pages (general, periods, base lines) and its chart-type, item and screen tabs open with the texts of chart/chart_config.json
		ChartControlView control = ChartControlView.getInstance();
		ChartSettingPanel general = (ChartSettingPanel) field(control, "mainPanel");
		for (int level = 0; level < 3; level++)
			general.onExpand(level);
		for (String tab : new String[] { "tabSub", "tabThird", "tabFourth" }) {
			((ChartTab) field(control, tab)).click();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(field(control, "subPanel"));
		assertNotNull(field(control, "thirdPanel"));
		assertNotNull(field(control, "fourthPanel"));
	}

	@Test
	public void miniChartShowsCandlesAndFollowsRealTime() throws Exception {
		axChartMini mini = (axChartMini) m_wizard.getObject(m_nViewKey, "ctMini");
		assertNotNull(mini.getView());
		assertTrue(waitFor(() -> miniData(mini).size() == 40));
		assertEquals(83900f, close(miniData(mini).get(39)), 0f);
		// a real-time record of 005930 moves the last candle's close
		assertTrue(waitFor(() -> close(miniData(mini).get(miniData(mini).size() - 1)) != 83900f));
		assertEquals(40, miniData(mini).size());
		draw(mini.getView());

		axChartView ctChart = (axChartView) m_wizard.getObject(m_nViewKey, "ctChart");
		assertTrue(waitFor(() -> rows(ctChart.getChart()) != null && rows(ctChart.getChart()).length > 0
				&& rows(ctChart.getChart())[rows(ctChart.getChart()).length - 1].values[3] != 83900));
	}

	/** Runs the main looper, its clock included (the chart hands replies on after 200 ms), until the condition holds or 15 s pass. */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	private static void draw(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 540, 700);
		view.draw(new Canvas(Bitmap.createBitmap(540, 700, Bitmap.Config.ARGB_8888)));
	}

	private static ChartSeries series(ChartView2 chart) {
		try {
			Field panel = ChartView2.class.getDeclaredField("mainPanel");
			panel.setAccessible(true);
			Object mainPanel = panel.get(chart);
			Method getItem = mainPanel.getClass().getDeclaredMethod("getItem", int.class);
			getItem.setAccessible(true);
			Object item = getItem.invoke(mainPanel, 0);
			Field data = item.getClass().getDeclaredField("chartData");
			data.setAccessible(true);
			ChartData2 chartData = (ChartData2) data.get(item);
			return chartData.getSeries(true, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ChartDataRow[] rows(ChartView2 chart) {
		ChartSeries series = series(chart);
		return series == null ? null : series.getDataRow().getRows();
	}

	private static Object field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ArrayList<?> miniData(axChartMini mini) {
		try {
			Field data = axChartMini.class.getDeclaredField("m_arrData");
			data.setAccessible(true);
			return (ArrayList<?>) data.get(mini);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static float close(Object candle) {
		try {
			Field close = candle.getClass().getDeclaredField("m_nClose");
			close.setAccessible(true);
			return close.getFloat(candle);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
