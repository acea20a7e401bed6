package axis.form.customs.chart;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import axis.core.define.AxisWizard;
import axis.form.customs.AxCurrSupplyChart;
import axis.form.customs.AxFinancialChart;
import axis.form.customs.AxSupplyChartView;
import axis.form.customs.AxSupplyStrengthChart;
import axis.form.customs.AxTradeChartView;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.axChartLine;
import axis.form.define.AxisForm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The financial, supply and trade chart screens through MainActivity with the server stand-in: a registered
 * user picks a stock (005930), opens the screen, and the screen's script (forms.DTxxxxxx) asks the charts
 * for their data or feeds them from its own request; the test waits for the replies and checks what the
 * charts parsed and that they draw.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialChartsTest {
	private StandInServer m_server;
	/**
	 * The wizard of the launched activity; every screen, object and shared-value lookup goes
	 * through it.
	 */
	private AxisWizard m_wizard;

	@Before
	public void loginAndPickAStock() throws Exception {
		m_server = startServer();
		device("0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001", "01012345678");
		m_wizard = wizard(launch(15000));
		// a code picked in a form becomes the current code (CURRENT_CODE) the screens show
		m_wizard.codeSelected("005930");
	}

	@After
	public void stopTheServer() {
		stopServer(m_server);
	}

	@Test
	public void earningsBoxRequestsEveryChartOfThePickedStock() throws Exception {
		// open asserts that the main view shows DT060000 before handing back its key, so a wrong
		// screen fails here rather than in a chart lookup.
		int viewKey = open("600", "DT060000");
		final CustomChartView sales = (CustomChartView) chart(viewKey, "ctSales").getView();
		// The lambda returns null until "매출액" is in the parsed map, and null keeps waitFor
		// polling, so the map is only used once that series has arrived.
		HashMap<String, ArrayList<ChartData>> data = waitFor(() -> dataList(sales).containsKey("매출액") ? dataList(sales) : null);
		// statements.tsv: 005930 yearly 2021-2025 and the estimates 2026, 2027
		ArrayList<ChartData> revenue = data.get("매출액");
		assertEquals(7, revenue.size());
		assertEquals("2021", revenue.get(0).m_strDate);
		assertEquals(2796000, revenue.get(0).m_dVal, 0.5);
		// Index 5 is the first of the two estimate years, after the five yearly rows.
		assertTrue(revenue.get(5).m_bEstimate);
		assertEquals("2512", m_wizard.getSharedValue("UPDATE_DATE"));
		// the right axis (영업이익, 순이익(지배)) spans both lines raised once by 20%; none is negative, so it starts at 0
		double dMax = -1E20, dMin = 1E20;
		for (String key : new String[] { "영업이익", "순이익(지배)" })
			for (ChartData value : data.get(key)) {
				dMax = Math.max(dMax, value.m_dVal);
				dMin = Math.min(dMin, value.m_dVal);
			}
		// The chart's private indicator map is keyed by series name; the entry under "영업이익" is the
		// right-axis CompareLine whose bounds are read next.
		Object right = ((HashMap<?, ?>) field(CustomChartView.class, "m_pHashIndicator").get(sales)).get("영업이익");
		// For example, a highest value of 100 and a lowest of 20 would give an expected maximum of
		// 100 + 0.2 × 80 = 116.
		assertEquals(dMax + 0.2 * (dMax - dMin), (Double) field(CompareLine.class, "m_dMax").get(right), 0.5);
		assertEquals(0, (Double) field(CompareLine.class, "m_dMin").get(right), 0);

		// the ratio chart, yearly too: 2021 liabilities 999782 / equity 2999347
		final CustomChartView ratios = (CustomChartView) chart(viewKey, "ctStability").getView();
		data = waitFor(() -> dataList(ratios).containsKey("부채비율") ? dataList(ratios) : null);
		assertEquals(7, data.get("부채비율").size());
		// 999782 / 2999347 × 100 ≈ 33.33.
		assertEquals(33.33, data.get("부채비율").get(0).m_dVal, 0.01);

		// future price and EPS join the weekly closes (PIBOMGOP) as "주가"
		final CustomChartView future = (CustomChartView) chart(viewKey, "ctFuture").getView();
		data = waitFor(() -> dataList(future).containsKey("주가") ? dataList(future) : null);
		assertEquals(83900, data.get("주가").get(data.get("주가").size() - 1).m_dVal, 0.5);
		final CustomChartView eps = (CustomChartView) chart(viewKey, "ctEps").getView();
		// The wait is on the "주가" key, but the assertion is on the EPS series, which must then
		// hold all seven years.
		assertEquals(7, waitFor(() -> dataList(eps).containsKey("주가") ? dataList(eps) : null).get("주당순이익(EPS)").size());

		// the stocks most bought over 60 days, up to the last day
		final CustomChartView top = (CustomChartView) chart(viewKey, "ctTopSecret").getView();
		data = waitFor(() -> dataList(top).containsKey("TOP1") ? dataList(top) : null);
		assertEquals(60, data.get("TOP1").size());
		// The shared value is comma-separated; its second field is the last day of the 60-day
		// window.
		assertEquals("20261216", m_wizard.getSharedValue("TOP_SECRET_DATA").split(",")[1]);

		// the future-price chart had data: the script keeps the blur over the charts hidden
		assertEquals(View.GONE, object(viewKey, "lbBlur").getView().getVisibility());
		// Drawing asserts nothing; it only has to run without throwing on the parsed data.
		for (CustomChartView view : new CustomChartView[] { sales, ratios, future, eps, top })
			draw(view);
	}

	@Test
	public void earningsBoxBlursTheChartsOfAStockWithoutStatements() throws Exception {
		// KODEX 200 (etfcode.cod) has no statements: the charts call setBlurImageVisible("true")
		m_wizard.codeSelected("069500");
		int viewKey = open("600", "DT060000");
		final View blur = object(viewKey, "lbBlur").getView();
		// The condition gives Boolean.TRUE only once the blur is visible; null keeps the poll
		// going until then.
		waitFor(() -> blur.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
		assertEquals("재무 정보가 없습니다", object(viewKey, "lbBlur").getData());
	}

	@Test
	public void supplyBoxDrawsTheDaysForceTheMajorBuyersAndTheCloseWithSupply() throws Exception {
		int viewKey = open("500", "DT050000");
		final AxSupplyChartView supply = (AxSupplyChartView) object(viewKey, "ctSupply");
		// The field stays null until the chart has built its lines, so waitFor hands back the list
		// once it exists.
		ArrayList<?> lines = waitFor(() -> (ArrayList<?>) field(AxSupplyChartView.class, "m_arrChartLine").get(supply));
		assertEquals(2, lines.size());
		assertEquals(390, ((ArrayList<?>) field(AxSupplyChartView.class, "m_arrSupplyData").get(supply)).size());
		// the markers and the state image come from assets/images
		draw(supply.getView());

		final axChartLine major = (axChartLine) object(viewKey, "ctMajor");
		// Waits for exactly 20 prices, since a partly filled list would make the index-19 check
		// meaningless.
		ArrayList<?> prices = waitFor(() -> {
			ArrayList<?> list = (ArrayList<?>) field(axChartLine.class, "m_arrData2").get(major);
			return list != null && list.size() == 20 ? list : null;
		});
		assertEquals(83900.0, (Double) prices.get(19), 0.5);
		draw(major.getView());

		// the script's PISBSPLY rows: the same 20 closes, oldest first once the chart turned them round
		final View curr = ((AxCurrSupplyChart) object(viewKey, "ctCurrSupply")).getView();
		// The fully qualified name is needed because CustomChartView in this package is a
		// different class from the one in ChartComponent.
		ArrayList<?> currLines = waitFor(() -> (ArrayList<?>) field(axis.form.customs.ChartComponent.CustomChartView.class, "m_arrChartLines").get(curr));
		// ArrayList equality compares element by element, so the two charts must hold the same
		// closes in the same order.
		assertEquals(prices, lineData((ChartLine) currLines.get(0)));
		draw(curr);
	}

	@Test
	public void strengthChartShowsTheLast120DaysOfTheStock() throws Exception {
		int viewKey = open("700", "DT070000");
		final View strength = ((AxSupplyStrengthChart) object(viewKey, "ctStrength")).getView();
		ArrayList<?> lines = waitFor(() -> (ArrayList<?>) field(axis.form.customs.ChartComponent.CustomChartView.class, "m_arrChartLines").get(strength));
		ArrayList<Double> closes = lineData((ChartLine) lines.get(0));
		assertEquals(120, closes.size());
		assertEquals(83900, closes.get(119), 0.5);
		@SuppressWarnings("unchecked")
		ArrayList<String> dates = (ArrayList<String>) field(axis.form.customs.ChartComponent.CustomChartView.class, "m_arrDate").get(strength);
		// The dates are kept as yy/MM/dd text; index 119 is the newest of the 120 days.
		assertEquals("26/12/16", dates.get(119));
		ArrayList<?> supplies = (ArrayList<?>) field(axis.form.customs.ChartComponent.CustomChartView.class, "m_arrChartLines2").get(strength);
		assertEquals(120, lineData((ChartLine) supplies.get(0)).size());
		// the month labels are read from the dates
		draw(strength);
	}

	@Test
	public void tradeStrategyShowsTheProfitOfThreeMonthsThenOfToday() throws Exception {
		int viewKey = open("530", "DT053000");
		final AxTradeChartView trade = (AxTradeChartView) object(viewKey, "ctTrade");
		ArrayList<?> lines = waitFor(() -> (ArrayList<?>) field(AxTradeChartView.class, "m_arrChartLine").get(trade));
		assertEquals(2, lines.size());
		// Sixty rows is the three-month view; the today view checked below has 390.
		assertEquals(60, ((ArrayList<?>) field(AxTradeChartView.class, "m_arrTradeData").get(trade)).size());
		String total = (String) field(AxTradeChartView.class, "m_strTotalSum").get(trade);
		// The label is built from the chart's total, so both must carry the same figure.
		assertEquals("3개월 누적 수익률 " + total + "%", object(viewKey, "lbErat").getData());
		draw(trade.getView());

		object(viewKey, "btnToday").getView().performClick();
		// The click triggers a new request; only the row count changing to 390 shows that the
		// reply has replaced the three-month data.
		waitFor(() -> ((ArrayList<?>) field(AxTradeChartView.class, "m_arrTradeData").get(trade)).size() == 390 ? Boolean.TRUE : null);
		assertTrue(object(viewKey, "lbErat").getData().startsWith("오늘 수익률 "));
		draw(trade.getView());
	}

	// ---- helpers ------------------------------------------------------------------------------------

	private int open(String screen, String formName) throws Exception {
		// settle lets the screen's requests and layout finish before the main view key is read.
		openScreen(screen);
		settle();
		int viewKey = mainViewKey();
		assertEquals(formName, formName(m_wizard, viewKey));
		return viewKey;
	}

	private AxisForm object(int viewKey, String name) {
		// The name is the failure message, so a control missing from the form is named in the
		// failure.
		AxisForm object = (AxisForm) m_wizard.getObject(viewKey, name);
		assertNotNull(name, object);
		return object;
	}

	private AxFinancialChart chart(int viewKey, String name) {
		return (AxFinancialChart) object(viewKey, name);
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		// A one-slot array holds the last result, because the lambda cannot assign a local
		// variable.
		final Object[] value = new Object[1];
		kr.co.cyvero.dantatrading.AppHarness.waitFor(() -> {
			try {
				value[0] = condition.call();
			} catch (Exception e) {
				// Checked exceptions from the condition, such as reflection failures, are rethrown
				// unchecked because the harness lambda cannot throw them.
				throw new RuntimeException(e);
			}
			return value[0] != null;
		}, 10000);
		// After the 10-second timeout the slot may still be null, and the test then fails with
		// this message.
		assertNotNull("nothing arrived in time", value[0]);
		@SuppressWarnings("unchecked")
		T result = (T) value[0];
		return result;
	}

	private static void draw(View view) {
		// The layout-param size is used when it is positive; otherwise 540×300 is used, so a view
		// with no fixed size still gets a drawable area.
		int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : 540;
		int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0 ? view.getLayoutParams().height : 300;
		// Measuring and laying out at that exact size first gives the view real dimensions;
		// without this, a view that was never laid out would draw at zero size.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, ArrayList<ChartData>> dataList(CustomChartView chart) throws Exception {
		return (HashMap<String, ArrayList<ChartData>>) field(CustomChartView.class, "m_pDataList").get(chart);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Double> lineData(ChartLine line) throws Exception {
		return (ArrayList<Double>) field(ChartLine.class, "m_arrData").get(line);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField finds only fields declared on the given class itself, which is why each
		// call names the class that declares the field.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
