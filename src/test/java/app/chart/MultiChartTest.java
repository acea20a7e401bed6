package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import app.chart.control.ChartControlView;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.indicator.AroonUp;
import app.chart.indicator.RelativeStrength;
import app.chart.model.Bounds;
import app.chart.model.ChartPoint;
import app.chart.options.ChartSettingPanel;
import app.chart.options.IndicatorSettingView;
import app.chart.overlay.settings.ColorSettingPanel;
import app.chart.overlay.settings.ItemEditDialog;
import app.chart.overlay.settings.OverlayMaPanel;
import app.chart.overlay.settings.SubDisparityPanel;
import app.chart.popup.setting.ChartTab;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ImageTextButton;
import app.chart.popup.setting.SeekControlBar;
import app.chart.popup.setting.ValueSettingItem;
import app.chart.util.ThemeColors;
import app.chart.view.ChartHostView;
import app.chart.view.ChartRegion;
import app.chart.view.RegionChartView;
import app.chart.view.base.BaseIndicator;
import app.chart.view.indicator.IndicatorSet;
import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.ChartSeries;
import app.chart.view.render.ChartRenderer;
import app.chart.view.render.DataPoint;
import axis.core.define.AxisWizard;
import axis.form.customs.axChartMini;
import axis.form.customs.axChartView;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import chart.fibonacci.FibonacciLevels;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The multi-chart screen (320, form DT032000) through MainActivity with the server stand-in: axChartView
 * shows the picked stock's candles (PIBOMGOP, read by ChartDataManager into the app.chart engine) in the
 * chosen chart type, scrolls and zooms, takes a second stock; its settings window changes an indicator's
 * parameters, resets them, saves a chart type's section, opens an indicator's colour window, and a kept
 * layout loads again; its drawing tools place shapes from two touches and label an interval;
 * axChartMini shows its candles; both follow the real-time prices. One plain test checks the arithmetic the
 * jobs rest on (an indicator series, Fibonacci levels, the scale mapping).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChartTest {
	private StandInServer m_server;
	private MainActivity m_activity;
	private AxisWizard m_wizard;
	private int m_nViewKey;

	/** Starts the app with the server stand-in and opens screen 320 with 005930 as the current stock. */
	private void openScreen() throws Exception {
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
		if (m_server != null)
			AppHarness.stopServer(m_server);
	}

	private Object object(String name) {
		return m_wizard.getObject(m_nViewKey, name);
	}

	private void tap(String button) {
		((axButton) object(button)).getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void select(String combo, int index) {
		((Spinner) ((axCombo) object(combo)).getView()).setSelection(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The chart-type tab of the settings window, opened by btnSetting. */
	private IndicatorSettingView chartTypeTab() {
		tap("btnSetting");
		((ChartTab) field(ChartControlView.getInstance(), "tabSub")).click();
		shadowOf(Looper.getMainLooper()).idle();
		return (IndicatorSettingView) field(ChartControlView.getInstance(), "subPanel");
	}

	private void closeSettings() {
		((View) field(ChartControlView.getInstance(), "closeButton")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The chart of ctChart, with the 120 day candles of 005930 loaded and laid out 540 x 700. */
	private ChartHostView loadedChart() throws Exception {
		assertEquals("DT032000", m_wizard.getForm(m_nViewKey).getFormName());
		ChartHostView chart = ((axChartView) object("ctChart")).getChart();
		assertTrue(waitFor(() -> rows(chart) != null && rows(chart).length == 120));
		draw(chart);
		return chart;
	}

	@Test
	public void chartShowsTheStockAndItsFunctionsWork() throws Exception {
		openScreen();
		axChartView ctChart = (axChartView) object("ctChart");
		ChartHostView chart = loadedChart();
		ChartDataRow last = rows(chart)[119];
		assertEquals("20261216", last.date);
		assertEquals(83900, last.values[3], 0);
		ChartCodeItem item = chart.getPanelItems(0).get(0);
		assertEquals("005930", item.code);
		assertEquals("삼성전자", item.name);
		assertFalse("all 120 days came", item.isNext);
		// the closes of the visible candles, from the last one back: the forward list turned round
		ArrayList<String> closes = new ArrayList<String>(Arrays.asList(ctChart.lu_getChartData(false).split(",")));
		Collections.reverse(closes);
		assertEquals(closes, Arrays.asList(ctChart.lu_getChartData(true).split(",")));

		// a drag to the right moves the visible range back in time, two fingers spread apart show fewer candles
		RegionChartView region = item(chart);
		int[] range = range(region);
		drag(region, 100, 200, 400, 200);
		int[] scrolled = range(region);
		assertTrue(Arrays.toString(range) + " -> " + Arrays.toString(scrolled), scrolled[1] < range[1]);
		assertEquals(range[1] - range[0], scrolled[1] - scrolled[0]);
		// a second drag 100 ms after that release, its finger resting past the long-press time, still scrolls
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		touch(region, MotionEvent.ACTION_DOWN, 400, 200);
		touch(region, MotionEvent.ACTION_MOVE, 300, 200);
		int[] held = range(region);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		touch(region, MotionEvent.ACTION_MOVE, 200, 200);
		touch(region, MotionEvent.ACTION_UP, 200, 200);
		assertTrue(Arrays.toString(held) + " -> " + Arrays.toString(range(region)), range(region)[1] > held[1]);
		scrolled = range(region);
		spread(region, 150, 300, 50, 350);
		int[] zoomed = range(region);
		assertTrue(Arrays.toString(scrolled) + " -> " + Arrays.toString(zoomed), zoomed[1] - zoomed[0] < scrolled[1] - scrolled[0]);

		// 50 candles a request: the engine asks for older ones (a scroll past the first candle), they come in front
		ctChart.lu_setRequestBongCount(50);
		tap("btnDay");
		assertTrue(waitFor(() -> rows(chart) != null && rows(chart).length == 50));
		assertTrue(chart.getPanelItems(0).get(0).isNext);
		String first = rows(chart)[0].date;
		chart.onSendTRwithChartDataProperty(0, chart.getPanelItems(0));
		assertTrue(waitFor(() -> rows(chart).length == 100));
		assertTrue(rows(chart)[0].date.compareTo(first) < 0);
		assertEquals(first, rows(chart)[50].date);
		assertEquals("20261216", rows(chart)[99].date);

		// week candles
		tap("btnWeek");
		assertTrue(waitFor(() -> series(chart) != null && series(chart).getVersion() == 362));
		assertEquals("362", ctChart.lu_getRealTimePeriod());

		// a sub indicator from the combo, the information board, the settings window
		select("cbIndicator", 1);
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_RSI"));
		draw(chart);
		tap("btnBoard");
		assertEquals(Boolean.TRUE, chart.getIndicatorState(0, "", "chartview_information_board_mode"));
		assertFalse(chart.isLongClickEnabled());
		tap("btnSetting");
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
		assertNotNull(field(control, "thirdPanel"));
		assertNotNull(field(control, "fourthPanel"));
		// the chart-type tab: a line chart instead of candles
		((IndicatorSettingView) field(control, "subPanel")).onItemSelect(IndicatorSettingView.TYPE_LINE);
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("MAIN_LINE"));
		assertFalse(chart.getPanelFlags(0).containsKey("MAIN_CANDLE"));
		draw(chart);

		// a second stock typed into etCode
		((axEdit) object("etCode")).lu_setdata("000660");
		assertTrue(waitFor(() -> !chart.getPanelItems(0).isEmpty() && "000660".equals(chart.getPanelItems(0).get(0).code)
				&& rows(chart) != null && rows(chart).length > 0 && rows(chart)[rows(chart).length - 1].date.equals("20261216")));
		assertEquals("SK하이닉스", chart.getPanelItems(0).get(0).name);
		draw(chart);
	}

	@Test
	public void settingsChangeParametersResetAndLayoutsLoadAgain() throws Exception {
		openScreen();
		ChartHostView chart = loadedChart();
		select("cbIndicator", 5);
		tap("btnSetting");
		ChartControlView control = ChartControlView.getInstance();
		((ChartTab) field(control, "tabThird")).click();
		shadowOf(Looper.getMainLooper()).idle();
		// the moving-average overlay (from the combo), its settings window from the item tab
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("OVERRAY_MA"));
		View row = findTagged((ViewGroup) field(control, "thirdPanel"), "OVERRAY_MA");
		BaseIndicator ma = indicator(chart, 1000);
		assertEquals(average(rows(chart), 5), lastValue(ma)[0], 1e-6);
		((ImageTextButton) field(row, "moreButton")).button.performClick();
		ItemEditDialog dialog = (ItemEditDialog) find((ViewGroup) field(control, "rootLayout"), ItemEditDialog.class);
		OverlayMaPanel panel = (OverlayMaPanel) find(dialog, OverlayMaPanel.class);
		@SuppressWarnings("unchecked")
		ArrayList<SeekControlBar> sliders = (ArrayList<SeekControlBar>) superField(panel, "sliders");
		assertEquals(5, sliders.get(0).getValue());

		// the first period one up: the average is computed anew over 6 days
		((View) field(sliders.get(0), "plusButton")).performClick();
		assertEquals(6, sliders.get(0).getValue());
		assertEquals(average(rows(chart), 6), lastValue(indicator(chart, 1000))[0], 1e-6);
		// kept as the screen's layout
		tap("btnSave");

		// reset of the variables: the periods the window opened with, the average over 5 days again
		ValueSettingItem variables = (ValueSettingItem) find(panel, ValueSettingItem.class);
		((ImageTextButton) field(variables, "resetButton")).button.performClick();
		assertEquals(5, sliders.get(0).getValue());
		assertEquals(average(rows(chart), 5), lastValue(indicator(chart, 1000))[0], 1e-6);

		// the kept layout loads again: the 6-day average, the candles of the stock
		tap("btnLoad");
		assertTrue(waitFor(() -> rows(chart) != null && rows(chart).length == 120 && indicator(chart, 1000) != null
				&& lastValue(indicator(chart, 1000)) != null));
		assertEquals(average(rows(chart), 6), lastValue(indicator(chart, 1000))[0], 1e-6);
		draw(chart);
	}

	@Test
	public void settingsSectionsSaveAndColourWindowOpens() throws Exception {
		openScreen();
		ChartHostView chart = loadedChart();
		select("cbIndicator", 1);
		// the chart types with fill toggles (three-line break, Renko, candle volume), each picked on the chart-type tab:
		// in the window opened again its section, built and opened, is saved to the chart
		int[] types = { IndicatorSettingView.TYPE_SAMSUN, IndicatorSettingView.TYPE_RENKO, IndicatorSettingView.TYPE_CANDLE_VOLUME };
		String[] keys = { "MAIN_SAMSUN", "MAIN_RENKO", "MAIN_CANDLE_VOLUME" };
		for (int i = 0; i < types.length; i++) {
			chartTypeTab().onItemSelect(types[i]);
			closeSettings();
			IndicatorSettingView panel = chartTypeTab();
			panel.onColorDeselected(types[i]);
			ViewGroup section = (ViewGroup) ((ViewGroup) field(panel, "contentLayout")).getChildAt(types[i]);
			((ImageTextButton) field(section, "downButton")).button.performClick();
			assertEquals(((ColorBar) find(section, ColorBar.class)).getColorHex(), chart.getIndicatorStyle(keys[i]).colors.get(0));
			closeSettings();
		}

		// the item tab: the colour window of the RSI from the combo opens
		tap("btnSetting");
		ChartControlView control = ChartControlView.getInstance();
		((ChartTab) field(control, "tabThird")).click();
		shadowOf(Looper.getMainLooper()).idle();
		// a row's toggle puts its indicator (TRIX) on the chart, a second tap takes it off, a third puts it back
		View trix = findTagged((ViewGroup) field(control, "thirdPanel"), "SUB_TRIX");
		((View) field(trix, "toggleButton")).performClick();
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_TRIX"));
		((View) field(trix, "toggleButton")).performClick();
		assertFalse(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_TRIX"));
		((View) field(trix, "toggleButton")).performClick();
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_TRIX"));
		View row = findTagged((ViewGroup) field(control, "thirdPanel"), "SUB_RSI");
		((ImageTextButton) field(row, "moreButton")).button.performClick();
		ItemEditDialog dialog = (ItemEditDialog) find((ViewGroup) field(control, "rootLayout"), ItemEditDialog.class);
		assertNotNull(find(dialog, ColorSettingPanel.class));

		// the window of the disparity row, not on the chart: it fills from the chart's values, of which there are none
		((ImageTextButton) field(findTagged((ViewGroup) field(control, "thirdPanel"), "SUB_DISPARITY"), "moreButton")).button.performClick();
		((SubDisparityPanel) find((ViewGroup) field(control, "rootLayout"), SubDisparityPanel.class)).refresh();
		// the RSI from the combo taken off by its toggle, then the MFI put on by its own
		((View) field(findTagged((ViewGroup) field(control, "thirdPanel"), "SUB_RSI"), "toggleButton")).performClick();
		assertFalse(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_RSI"));
		((View) field(findTagged((ViewGroup) field(control, "thirdPanel"), "SUB_MFI"), "toggleButton")).performClick();
		assertTrue(chart.getPanelFlags(0).toString(), chart.getPanelFlags(0).containsKey("SUB_MFI"));
	}

	@Test
	public void drawingToolsPlaceShapesFromTwoTouches() throws Exception {
		openScreen();
		ChartHostView chart = loadedChart();
		RegionChartView region = item(chart);
		OverlayRendererView overlay = new OverlayRendererView(region);
		// the five Fibonacci tools of cbTool (time zones, fan, retracement, arc, levels), each from a touch and a drag
		int[] types = { 60, 61, 62, 63, 64 };
		for (int i = 0; i < types.length; i++) {
			select("cbTool", 8 + i);
			int[] range = range(region);
			drag(region, 100, 150, 300, 350);
			assertEquals(Arrays.toString(range), Arrays.toString(range(region)));
			assertEquals(i + 1, overlay.size());
			ChartRenderer shape = overlay.get(i);
			assertEquals(types[i], shape.getType());
			assertEquals(2, shape.getPointList().size());
			assertTrue(shape.getPointList().get(0).index < shape.getPointList().get(1).index);
			assertTrue(shape.getPointList().get(0).value > shape.getPointList().get(1).value);
		}
		// the levels of the last one are drawn at the ratios of its two anchors
		RecordingCanvas canvas = new RecordingCanvas();
		chart.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 540, 700);
		chart.draw(canvas);
		assertTrue(canvas.texts.toString(), canvas.texts.containsAll(Arrays.asList("0.00%", "23.60%", "38.20%", "50.00%", "61.80%", "100.00%")));

		// no tool: a drag scrolls again and places nothing
		select("cbTool", 0);
		int[] range = range(region);
		drag(region, 100, 200, 400, 200);
		assertTrue(range(region)[1] < range[1]);
		assertEquals(5, overlay.size());

		// the interval tool (구간비교): a day chart labels its two anchors with their dates, a 5-minute chart with their times
		select("cbTool", 6);
		drag(region, 100, 150, 300, 350);
		assertEquals(6, overlay.size());
		ChartRenderer interval = overlay.get(5);
		int from = interval.getPointList().get(0).index, to = interval.getPointList().get(1).index;
		Function<String, String> slashed = text -> text.substring(0, 2) + "/" + text.substring(2, 4) + "/" + text.substring(4);
		canvas = new RecordingCanvas();
		chart.draw(canvas);
		assertTrue(canvas.texts.toString(), canvas.texts.contains(
				(to - from) + "기간(" + slashed.apply(rows(chart)[from].date.substring(2)) + "->" + slashed.apply(rows(chart)[to].date.substring(2)) + ")"));
		// and the change of the close between them, in percent of the first
		double change = rows(chart)[to].values[3] - rows(chart)[from].values[3];
		assertTrue(canvas.texts.toString(), canvas.texts.contains(String.format("%,.0f(%,.2f%%)", change, change / rows(chart)[from].values[3] * 100)));
		tap("btnMinute");
		assertTrue(waitFor(() -> series(chart) != null && series(chart).getVersion() == 1));
		canvas = new RecordingCanvas();
		chart.draw(canvas);
		assertTrue(canvas.texts.toString(), canvas.texts.contains(
				(to - from) + "기간(" + slashed.apply(rows(chart)[from].time) + "->" + slashed.apply(rows(chart)[to].time) + ")"));
	}

	@Test
	public void miniChartShowsCandlesAndFollowsRealTime() throws Exception {
		openScreen();
		axChartMini mini = (axChartMini) object("ctMini");
		assertNotNull(mini.getView());
		assertTrue(waitFor(() -> miniData(mini).size() == 40));
		assertEquals(83900f, close(miniData(mini).get(39)), 0f);
		// a real-time record of 005930 moves the last candle's close
		assertTrue(waitFor(() -> close(miniData(mini).get(miniData(mini).size() - 1)) != 83900f));
		assertEquals(40, miniData(mini).size());
		draw(mini.getView());

		axChartView ctChart = (axChartView) object("ctChart");
		assertTrue(waitFor(() -> rows(ctChart.getChart()) != null && rows(ctChart.getChart()).length > 0
				&& rows(ctChart.getChart())[rows(ctChart.getChart()).length - 1].values[3] != 83900));
	}

	/** The engine's arithmetic: an RSI and an Aroon-up series, the Fibonacci levels of two anchors, the mapping between data and pixels. */
	@Test
	public void indicatorFibonacciAndScaleArithmetic() {
		ThemeColors.init(RuntimeEnvironment.getApplication());
		ChartManager.getInstance().init(RuntimeEnvironment.getApplication());

		// RSI over 3 steps: rises / (rises + falls) * 100
		ChartContext rsiContext = new ChartContext();
		rsiContext.put("indicator_index", new ArrayList<Integer>(Arrays.asList(3)));
		RelativeStrength rsi = new RelativeStrength(rsiContext, new Paint(), 0, 0);
		ChartSeries closes = new ChartSeries();
		double[] close = { 10, 11, 12, 11, 13 };
		ChartDataRow[] data = new ChartDataRow[close.length];
		for (int i = 0; i < close.length; i++)
			data[i] = new ChartDataRow("2026121" + i, "", new double[] { close[i], close[i], close[i], close[i], 100 });
		closes.setRows(data, 361);
		rsi.setDataSource(closes);
		rsi.computeValues();
		assertEquals(BaseIndicator.NO_VALUE, rsi.getSeriesOutput().getValues(2)[0], 0);
		assertEquals(200.0 / 3, rsi.getSeriesOutput().getValues(3)[0], 1e-9);
		assertEquals(75.0, rsi.getSeriesOutput().getValues(4)[0], 1e-9);

		// Aroon up over 3 steps: the share of rising steps among the last three (10 11 12 11 13 14: up up down up up)
		AroonUp aroon = new AroonUp(rsiContext, new Paint(), 0, 0);
		ChartSeries closes6 = new ChartSeries();
		double[] close6 = { 10, 11, 12, 11, 13, 14 };
		ChartDataRow[] data6 = new ChartDataRow[close6.length];
		for (int i = 0; i < close6.length; i++)
			data6[i] = new ChartDataRow("2026121" + i, "", new double[] { close6[i], close6[i], close6[i], close6[i], 100 });
		closes6.setRows(data6, 361);
		aroon.setDataSource(closes6);
		aroon.computeValues();
		assertEquals(67.0, aroon.getSeriesOutput().getValues(3)[0], 0);
		assertEquals(67.0, aroon.getSeriesOutput().getValues(4)[0], 0);
		assertEquals(67.0, aroon.getSeriesOutput().getValues(5)[0], 0);

		// 10 items across 100 px from index 0, values 100..200 over 200 px
		FibonacciLevels levels = new FibonacciLevels(new ChartContext(), new Paint());
		levels.setBounds(new Bounds(0, 0, 100, 200));
		levels.setRange(0, 10);
		levels.setValueRange(100, 200);
		assertEquals(25.0, levels.toX(2), 1e-9);
		assertEquals(0.0, levels.toY(200), 1e-9);
		assertEquals(150.0, levels.toY(125), 1e-9);
		levels.addPoint(new ChartPoint(25f, 200f));
		levels.addPoint(new ChartPoint(85f, 0f));
		DataPoint p1 = levels.getPointList().get(0), p2 = levels.getPointList().get(1);
		assertEquals(2, p1.index);
		assertEquals(100.0, p1.value, 1e-9);
		assertEquals(8, p2.index);
		assertEquals(200.0, p2.value, 1e-9);
		// levels from the second anchor's value towards the first's: 0.382 of 100..200 lies at 161.8
		RecordingCanvas canvas = new RecordingCanvas();
		levels.draw(canvas);
		HashMap<String, Float> at = new HashMap<String, Float>();
		for (int i = 0; i < canvas.texts.size(); i++)
			at.put(canvas.texts.get(i), canvas.ys.get(i));
		assertEquals(levels.toY(200), at.get("0.00%"), 1e-3);
		assertEquals(levels.toY(176.4), at.get("23.60%"), 1e-3);
		assertEquals(levels.toY(161.8), at.get("38.20%"), 1e-3);
		assertEquals(levels.toY(150), at.get("50.00%"), 1e-3);
		assertEquals(levels.toY(138.2), at.get("61.80%"), 1e-3);
		assertEquals(levels.toY(100), at.get("100.00%"), 1e-3);
		assertEquals(6, canvas.texts.size());
	}

	/** A canvas that records the texts drawn on it and their baselines. */
	private static final class RecordingCanvas extends Canvas {
		final ArrayList<String> texts = new ArrayList<String>();
		final ArrayList<Float> ys = new ArrayList<Float>();

		RecordingCanvas() {
			super(Bitmap.createBitmap(540, 700, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			ys.add(y);
			super.drawText(text, x, y, paint);
		}
	}

	/** The drawing tools of the first region of a chart item. */
	private static final class OverlayRendererView {
		private final Object m_renderer;

		OverlayRendererView(RegionChartView item) {
			try {
				Method get = ChartRegion.class.getDeclaredMethod("getOverlayRenderer");
				get.setAccessible(true);
				m_renderer = get.invoke(item.getRegion(0));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}

		int size() {
			return ((app.chart.view.overlay.OverlayRenderer) m_renderer).size();
		}

		ChartRenderer get(int i) {
			return ((app.chart.view.overlay.OverlayRenderer) m_renderer).get(i);
		}
	}

	private static RegionChartView item(ChartHostView chart) {
		try {
			Field panel = ChartHostView.class.getDeclaredField("mainPanel");
			panel.setAccessible(true);
			return ((app.chart.view.ChartPanelView) panel.get(chart)).getItem(0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible range [start, end) of a chart item. */
	private static int[] range(RegionChartView item) {
		return new int[] { (Integer) field(item, "viewStart"), (Integer) field(item, "viewEnd") };
	}

	/** The indicator of that id in the chart's first item, or null. */
	private static BaseIndicator indicator(ChartHostView chart, int id) {
		try {
			Method engine = ChartRegion.class.getDeclaredMethod("getChartEngine");
			engine.setAccessible(true);
			RegionChartView item = item(chart);
			for (int r = 0; r < item.getRegionCount(); r++) {
				IndicatorSet set = (IndicatorSet) engine.invoke(item.getRegion(r));
				for (int i = 0; i < set.getIndicatorCount(); i++) {
					if (set.getIndicator(i).getId() == id)
						return set.getIndicator(i);
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static double[] lastValue(BaseIndicator indicator) {
		double[][] values = indicator.getSeriesOutput().getValues();
		return values == null ? null : values[values.length - 1];
	}

	/** The average close of the last n rows. */
	private static double average(ChartDataRow[] rows, int n) {
		double sum = 0;
		for (int i = rows.length - n; i < rows.length; i++)
			sum += rows[i].values[3];
		return sum / n;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** A touch at (x1, y1), a move to (x2, y2) in two steps, the release there. */
	private static void drag(View view, float x1, float y1, float x2, float y2) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(view, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, MotionEvent.ACTION_UP, x2, y2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two fingers at x1 and x2 (at height 300) that move to x3 and x4. */
	private static void spread(View view, float x1, float x2, float x3, float x4) {
		touch(view, MotionEvent.ACTION_DOWN, x1, 300);
		twoFingers(view, x1, x2);
		twoFingers(view, (x1 + x3) / 2, (x2 + x4) / 2);
		twoFingers(view, x3, x4);
		touch(view, MotionEvent.ACTION_UP, x3, 300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void twoFingers(View view, float x1, float x2) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xs = { x1, x2 };
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 300;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	private static View findTagged(ViewGroup group, Object tag) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (tag.equals(child.getTag()))
				return child;
			if (child instanceof ViewGroup) {
				View found = findTagged((ViewGroup) child, tag);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static View find(ViewGroup group, Class<?> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child))
				return child;
			if (child instanceof ViewGroup) {
				View found = find((ViewGroup) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static Object superField(Object object, String name) {
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// the next superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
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

	private static ChartSeries series(ChartHostView chart) {
		try {
			Field panel = ChartHostView.class.getDeclaredField("mainPanel");
			panel.setAccessible(true);
			Object mainPanel = panel.get(chart);
			Method getItem = mainPanel.getClass().getDeclaredMethod("getItem", int.class);
			getItem.setAccessible(true);
			Object item = getItem.invoke(mainPanel, 0);
			Field data = item.getClass().getDeclaredField("chartData");
			data.setAccessible(true);
			ChartDataSet chartData = (ChartDataSet) data.get(item);
			return chartData.getSeries(true, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ChartDataRow[] rows(ChartHostView chart) {
		ChartSeries series = series(chart);
		return series == null ? null : series.getDataRow().getRows();
	}

	private static Object field(Object object, String name) {
		return superField(object, name);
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
