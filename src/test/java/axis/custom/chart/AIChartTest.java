package axis.custom.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.chart.indicator.IndicatorBase;
import axis.form.customs.AxAIChartView;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;

import java.lang.reflect.Field;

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
 * The AI chart of the current-price screen (300, form DT030000, opened for a picked stock) through
 * MainActivity with the server stand-in: candles of the picked stock arrive over PIBOMGOP (and the block
 * strength over PISBGPMS) and are drawn with their indicators; a period button reloads the chart, a tap
 * on the indicator strip reaches the chart, and the period and indicator choices are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AIChartTest {
	private StandInServer m_server;
	private MainActivity m_activity;

	@Before
	public void startAppWithServer() throws Exception {
		m_server = AppHarness.startServer();
		m_activity = AppHarness.launch(15000);
	}

	@After
	public void stopServer() {
		AppHarness.stopServer(m_server);
	}

	@Test
	public void chartScreenLoadsDrawsAndSavesTheButtonChoices() throws Exception {
		// a stock picked as a home or interest row does: into the recent codes, then the current-price chart
		MainActivity.getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, "005930");
		AppHarness.openScreen("300");
		shadowOf(Looper.getMainLooper()).idle();

		AxisWizard wizard = AppHarness.wizard(m_activity);
		int viewKey = AppHarness.mainViewKey();
		assertEquals("DT030000", wizard.getForm(viewKey).getFormName());
		assertEquals("C", MainActivity.getMainInterface().getListener().getPushData(ChartSaveKey.CHART_VIEW_GBN));
		AxAIChartView aiChart = (AxAIChartView) wizard.getObject(viewKey, "AIChart");
		assertNotNull(aiChart);
		assertEquals("005930", ((axEdit) wizard.getObject(viewKey, "etCode")).getData());
		ChartView chart = (ChartView) ((ViewGroup) aiChart.getView()).getChildAt(0);
		waitForCandles(chart, 120);

		assertEquals("삼성전자", aiChart.getStrCodeName());
		CandleData[] candles = chartData(chart).GetCandleData();
		AppHarness.waitFor(() -> candles[119].m_nBlock != 0, 10000);
		assertEquals("20261216", candles[119].m_strDate);
		assertEquals(83900f, candles[119].m_nClose, 0f);
		assertEquals("the block rows of PISBGPMS are merged", 33, candles[119].m_nBlock);

		// drawing computes the indicators of the main region (MA 5 under key 36) on the candles
		Region main = mainRegion(chart);
		chart.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 540, 640);
		chart.draw(new Canvas(Bitmap.createBitmap(540, 640, Bitmap.Config.ARGB_8888)));
		IndicatorBase ma5 = main.getIndicatorMapItemFromKey(36);
		assertEquals(120, ma5.GetArrData().length);
		assertEquals((candles[115].m_nClose + candles[116].m_nClose + candles[117].m_nClose + candles[118].m_nClose + candles[119].m_nClose) / 5f,
				ma5.GetArrData()[119], 0.5f);

		// the week button reloads the chart with week candles and saves the period
		((axButton) wizard.getObject(viewKey, "btnChart02")).getView().performClick();
		waitForCandles(chart, 25);
		assertEquals("1", ChartSaveKey.getPeriod(m_activity, "C"));

		// a tap on the strip's 이평박스 (5th button) reaches the chart as clickChart "Button6": on, saved as option 6
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((axForm) wizard.getObject(viewKey, "ICONS")).getView()).getChildAt(0);
		((ViewGroup) strip.getChildAt(4)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasIndicator(mainRegion(chart), "48"));
		assertEquals("1", ChartSaveKey.getChartButtonKey(m_activity).split("\t")[5]);

		// leaving the screen frees its combos
		AppHarness.openScreen("200");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(200, AppHarness.mainView());
	}

	private static void waitForCandles(ChartView chart, int count) throws Exception {
		AppHarness.waitFor(() -> chartData(chart).getCandleCount() == count, 10000);
		assertEquals(count, chartData(chart).getCandleCount());
	}

	private static boolean hasIndicator(Region region, String id) {
		for (int i = 0; i < region.getIndicatorMapSize(); i++)
			if (id.equals(region.getIndicatorMapItem(i).GetIndicatorId()))
				return true;
		return false;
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
