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
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.chart.indicator.IndicatorBase;
import axis.form.customs.AxAIChartView;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;

import java.lang.reflect.Field;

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
 * The AI chart screen (310, form DT031000) through MainActivity with the server stand-in: candles of
 * a stock arrive over PIBOMGOP (and the block strength over PISBGPMS) and are drawn with their
 * indicators; a period button reloads the chart and the period and indicator choices are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AIChartTest {
	private StandInServer m_server;
	private MainActivity m_activity;

	@Before
	public void startAppWithServer() throws Exception {
		m_server = StandInServer.start(0);
		System.setProperty("dantatrading.server", "127.0.0.1:" + m_server.getPort());
		m_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the start (version, login) runs over the stand-in: wait until nothing arrives for a while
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
	public void chartScreenLoadsDrawsAndSavesTheButtonChoices() throws Exception {
		// what the form's script does before the chart loads: the view code and the code to show
		MainActivity.getMainInterface().getListener().setPushData(ChartSaveKey.CHART_VIEW_GBN, "P");
		MainActivity.getMainInterface().getListener().changeView(310);
		shadowOf(Looper.getMainLooper()).idle();

		AxisWizard wizard = wizard();
		int viewKey = Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(AxisScreenInterface.sc_VIEW_KEY, 0));
		assertEquals("DT031000", wizard.getForm(viewKey).getFormName());
		AxAIChartView aiChart = (AxAIChartView) wizard.getObject(viewKey, "AIChart");
		assertNotNull(aiChart);
		((axEdit) wizard.getObject(viewKey, "etCode")).lu_setdata("005930");
		wizard.trigger(viewKey, "setChartSetting", "");
		ChartView chart = (ChartView) ((ViewGroup) aiChart.getView()).getChildAt(0);
		waitForCandles(chart, 120);

		assertEquals("삼성전자", aiChart.getStrCodeName());
		CandleData[] candles = chartData(chart).GetCandleData();
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && candles[119].m_nBlock == 0) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
		assertEquals("1", ChartSaveKey.getPeriod(m_activity, "P"));

		// an indicator button (the strip's script calls clickChart): 이평박스 on, saved as option 6
		wizard.trigger(viewKey, "clickChart", "Button6");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasIndicator(mainRegion(chart), "48"));
		assertEquals("1", ChartSaveKey.getChartButtonKey(m_activity).split("\t")[5]);
	}

	private void waitForCandles(ChartView chart, int count) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && chartData(chart).getCandleCount() != count) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, chartData(chart).getCandleCount());
	}

	private static boolean hasIndicator(Region region, String id) {
		for (int i = 0; i < region.getIndicatorMapSize(); i++)
			if (id.equals(region.getIndicatorMapItem(i).GetIndicatorId()))
				return true;
		return false;
	}

	private AxisWizard wizard() throws Exception {
		return (AxisWizard) field(MainActivity.class, "m_pWizard").get(m_activity);
	}

	private static ChartData chartData(ChartView chart) throws Exception {
		return (ChartData) field(ChartView.class, "m_pChartData").get(chart);
	}

	private static Region mainRegion(ChartView chart) throws Exception {
		return (Region) field(ChartView.class, "m_mainRegion").get(chart);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
