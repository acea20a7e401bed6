package axis.form.customs.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import axis.core.define.AxisWizard;
import axis.form.customs.AxCurrSupplyChart;
import axis.form.customs.AxFinancialChart;
import axis.form.customs.AxSupplyChartView;
import axis.form.customs.AxSupplyStrengthChart;
import axis.form.customs.AxTradeChartView;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.axChartLine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The financial, supply and trade chart controls on the screens that hold them, through MainActivity with
 * the server stand-in. The test does the screen script's part: it calls the controls' lu_* methods.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialChartsTest {
	private StandInServer m_server;
	private MainActivity m_activity;

	@Before
	public void startAppWithServer() throws Exception {
		m_server = StandInServer.start(0);
		System.setProperty("dantatrading.server", "127.0.0.1:" + m_server.getPort());
		m_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int quiet = 0;
		long end = System.currentTimeMillis() + 15000;
		while (quiet < 40 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void stopServer() {
		System.clearProperty("dantatrading.server");
		m_server.stop();
	}

	@Test
	public void earningsChartsDrawTheCompanysStatements() throws Exception {
		int viewKey = open(600, "DT060000");
		AxFinancialChart sales = (AxFinancialChart) wizard().getObject(viewKey, "ctSales");
		assertNotNull(sales);
		sales.lu_requestFinancialTR("0");
		final CustomChartView chart = (CustomChartView) sales.getView();
		HashMap<String, ArrayList<ChartData>> data = waitFor(() -> dataList(chart).containsKey("매출액") ? dataList(chart) : null);

		// statements.tsv: 005930 yearly 2021-2025 and the estimates 2026, 2027
		ArrayList<ChartData> revenue = data.get("매출액");
		assertEquals(7, revenue.size());
		assertEquals("2021", revenue.get(0).m_strDate);
		assertEquals(2796000, revenue.get(0).m_dVal, 0.5);
		assertEquals("2026(E)", revenue.get(5).m_strDate);
		assertTrue(revenue.get(5).m_bEstimate);
		assertEquals(283181, data.get("영업이익").get(0).m_dVal, 0.5);
		assertEquals(229046, data.get("순이익(지배)").get(0).m_dVal, 0.5);
		assertEquals("2512", wizard().getSharedValue("UPDATE_DATE"));
		draw(chart);

		// a ratio chart: current ratio and debt ratio of the quarters
		AxFinancialChart stability = (AxFinancialChart) wizard().getObject(viewKey, "ctStability");
		stability.lu_requestFinancialTR("1");
		final CustomChartView ratioChart = (CustomChartView) stability.getView();
		data = waitFor(() -> dataList(ratioChart).containsKey("부채비율") ? dataList(ratioChart) : null);
		assertEquals(10, data.get("부채비율").size());
		assertEquals("202412", data.get("부채비율").get(0).m_strDate);
		// statements.tsv 005930 Q 202412: liabilities 1301955 / equity 3905864
		assertEquals(33.33, data.get("부채비율").get(0).m_dVal, 0.001);
		draw(ratioChart);
	}

	@Test
	public void futurePriceAndEpsChartsJoinTheClosePrices() throws Exception {
		int viewKey = open(600, "DT060000");
		final AxFinancialChart future = (AxFinancialChart) wizard().getObject(viewKey, "ctFuture");
		future.lu_requestFuturePriceTR();
		HashMap<String, ArrayList<ChartData>> data = waitFor(() -> {
			HashMap<String, ArrayList<ChartData>> list = listData(future);
			return list != null && list.containsKey("예상밴드") ? list : null;
		});
		// upper and lower band of the 7 years joined into one series; BPS = equity / shares
		assertEquals(14, data.get("예상밴드").size());
		assertFalse(data.containsKey("예상밴드상단"));
		assertEquals(2999347e8 / 5969783e3, data.get("BPS").get(0).m_dVal, 0.01);
		assertEquals("202112", data.get("BPS").get(0).m_strDate);

		// then the weekly closes (PIBOMGOP) join as "주가" and the chart draws
		final CustomChartView chart = (CustomChartView) future.getView();
		data = waitFor(() -> dataList(chart).containsKey("주가") ? dataList(chart) : null);
		ArrayList<ChartData> closes = data.get("주가");
		assertEquals(83900, closes.get(closes.size() - 1).m_dVal, 0.5);
		draw(chart);

		// the EPS chart waits for the closes the same way
		final AxFinancialChart eps = (AxFinancialChart) wizard().getObject(viewKey, "ctEps");
		eps.lu_requestFinancialTR("0");
		final CustomChartView epsChart = (CustomChartView) eps.getView();
		data = waitFor(() -> dataList(epsChart).containsKey("주가") ? dataList(epsChart) : null);
		assertEquals(7, data.get("주당순이익(EPS)").size());
		draw(epsChart);
	}

	@Test
	public void topSecretChartShowsTheMostBoughtStocks() throws Exception {
		int viewKey = open(600, "DT060000");
		AxFinancialChart top = (AxFinancialChart) wizard().getObject(viewKey, "ctTopSecret");
		top.lu_requestTopSecretTR("0", "00", "0060", "0");
		final CustomChartView chart = (CustomChartView) top.getView();
		HashMap<String, ArrayList<ChartData>> data = waitFor(() -> dataList(chart).containsKey("TOP1") ? dataList(chart) : null);
		assertEquals(60, data.get("TOP1").size());
		assertEquals("20261216", data.get("TOP1").get(59).m_strDate);
		String[] secret = wizard().getSharedValue("TOP_SECRET_DATA").split(",");
		assertEquals("20261216", secret[1]);
		// the amount of TOP1 is its last cumulative point
		assertEquals(Double.parseDouble(secret[2]), data.get("TOP1").get(59).m_dVal, 0.01);
		draw(chart);
	}

	@Test
	public void supplyBoxDrawsTheDaysForceAndTheMajorBuyers() throws Exception {
		int viewKey = open(500, "DT050000");
		AxSupplyChartView supply = (AxSupplyChartView) wizard().getObject(viewKey, "ctSupply");
		supply.lu_requestTR("005930");
		ArrayList<?> lines = waitFor(() -> (ArrayList<?>) field(AxSupplyChartView.class, "m_arrChartLine").get(supply));
		assertEquals(2, lines.size());
		ArrayList<?> samples = (ArrayList<?>) field(AxSupplyChartView.class, "m_arrSupplyData").get(supply);
		assertEquals(390, samples.size());
		ChartLine close = (ChartLine) ((ArrayList<?>) field(AxSupplyChartView.class, "m_arrChartCloseLine").get(supply)).get(0);
		assertTrue(close.getMax() >= 83900 && close.getMin() <= 83900);
		// drawing the markers needs the images images/icon_arrow_*.png and img_003.png in the assets

		axChartLine major = (axChartLine) wizard().getObject(viewKey, "ctMajor");
		major.lu_requestTR();
		ArrayList<?> prices = waitFor(() -> {
			ArrayList<?> list = (ArrayList<?>) field(axChartLine.class, "m_arrData2").get(major);
			return list.size() == 20 ? list : null;
		});
		assertEquals(83900.0, (Double) prices.get(19), 0.5);
		draw(major.getView());

		AxCurrSupplyChart curr = (AxCurrSupplyChart) wizard().getObject(viewKey, "ctCurrSupply");
		curr.lu_setChartData("26/12/16\t83900\t120.5:26/12/15\t84100\t98.0:26/12/14\t84700\t101.2");
		ArrayList<?> currLines = (ArrayList<?>) field(ChartComponent(), "m_arrChartLines").get(curr.getView());
		assertEquals(1, currLines.size());
		assertEquals(84700, ((ChartLine) currLines.get(0)).getMax(), 0.5);
		draw(curr.getView());
	}

	@Test
	public void strengthChartDrawsWhatTheScriptGives() throws Exception {
		int viewKey = open(700, "DT070000");
		AxSupplyStrengthChart strength = (AxSupplyStrengthChart) wizard().getObject(viewKey, "ctStrength");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 60; i++) {
			if (i > 0)
				rows.append(':');
			rows.append(String.format("26/%02d/%02d\t%d\t%.1f", 12 - i / 20, 28 - i % 20, 80000 + i * 100, 50.0 - i));
		}
		strength.lu_setChartData(rows.toString());
		ArrayList<?> lines = (ArrayList<?>) field(ChartComponent(), "m_arrChartLines2").get(strength.getView());
		assertEquals(1, lines.size());
		assertEquals(50.0, ((ChartLine) lines.get(0)).getMax(), 0.01);
		assertEquals(-9.0, ((ChartLine) lines.get(0)).getMin(), 0.01);
		draw(strength.getView());
	}

	@Test
	public void tradeChartDrawsTheCumulativeProfit() throws Exception {
		int viewKey = open(530, "DT053000");
		AxTradeChartView trade = (AxTradeChartView) wizard().getObject(viewKey, "ctTrade");
		trade.lu_requestTR("1");
		ArrayList<?> lines = waitFor(() -> (ArrayList<?>) field(AxTradeChartView.class, "m_arrChartLine").get(trade));
		assertEquals(2, lines.size());
		ArrayList<?> records = (ArrayList<?>) field(AxTradeChartView.class, "m_arrTradeData").get(trade);
		assertEquals(60, records.size());
		String total = (String) field(AxTradeChartView.class, "m_strTotalSum").get(trade);
		ChartLine real = (ChartLine) lines.get(1);
		assertTrue(real.getMax() >= Double.parseDouble(total) && real.getMin() <= Double.parseDouble(total));
		draw(trade.getView());

		trade.lu_requestTR("2");
		waitFor(() -> ((ArrayList<?>) field(AxTradeChartView.class, "m_arrTradeData").get(trade)).size() == 390 ? Boolean.TRUE : null);
		draw(trade.getView());
	}

	// ---- helpers ------------------------------------------------------------------------------------

	private static Class<?> ChartComponent() {
		return axis.form.customs.ChartComponent.CustomChartView.class;
	}

	private int open(int screen, String formName) throws Exception {
		MainActivity.getMainInterface().getListener().changeView(screen);
		shadowOf(Looper.getMainLooper()).idle();
		int viewKey = Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(AxisScreenInterface.sc_VIEW_KEY, 0));
		assertEquals(formName, wizard().getForm(viewKey).getFormName());
		// the code the screen shows (the shared value the controls read)
		wizard().putSharedValue("CURRENT_CODE", "005930");
		return viewKey;
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value = null;
		while (System.currentTimeMillis() < end && (value = condition.call()) == null) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("nothing arrived in time", value);
		return value;
	}

	private static void draw(View view) {
		int width = Math.max(1, view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : 540);
		int height = Math.max(1, view.getLayoutParams() != null && view.getLayoutParams().height > 0 ? view.getLayoutParams().height : 300);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	private AxisWizard wizard() throws Exception {
		return (AxisWizard) field(MainActivity.class, "m_pWizard").get(m_activity);
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, ArrayList<ChartData>> dataList(CustomChartView chart) throws Exception {
		return (HashMap<String, ArrayList<ChartData>>) field(CustomChartView.class, "m_pDataList").get(chart);
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, ArrayList<ChartData>> listData(AxFinancialChart chart) throws Exception {
		return (HashMap<String, ArrayList<ChartData>>) field(AxFinancialChart.class, "m_pListData").get(chart);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
