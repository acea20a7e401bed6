package axis.custom.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.custom.chart.indicator.IndicatorBase;
import axis.custom.chart.indicator.IndicatorDisparty;
import axis.custom.chart.indicator.IndicatorMA;
import axis.custom.chart.indicator.IndicatorMACD;
import axis.custom.chart.indicator.IndicatorMD;
import axis.custom.chart.indicator.IndicatorOBV;
import axis.custom.chart.indicator.IndicatorRSI;
import axis.custom.chart.indicator.IndicatorSameDirection;
import axis.custom.chart.indicator.IndicatorSFast;
import axis.custom.chart.indicator.IndicatorSSlow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The arithmetic the chart rests on, on ten known candles (closes 10 12 11 13 15 14 16 18 17 19, volumes
 * 100 to 1000): Calculator's simple and exponential averages and rolling highs / lows, and the RSI, MACD,
 * stochastics, OBV and disparity indicators built on them (Robolectric only for the indicators' Paints); also
 * Calculator's week candles and Util's text of a large value.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorArithmeticTest {
	private static final float U = ChartSymbol.CHART_UNUSED;
	private static final float[] CLOSES = { 10, 12, 11, 13, 15, 14, 16, 18, 17, 19 };

	private static CandleData[] candles() {
		CandleData[] candles = new CandleData[CLOSES.length];
		for (int i = 0; i < CLOSES.length; i++) {
			candles[i] = new CandleData();
			candles[i].m_nOpen = candles[i].m_nHigh = candles[i].m_nLow = candles[i].m_nClose = CLOSES[i];
			candles[i].m_nVolume = 100 * (i + 1);
		}
		return candles;
	}

	private static float[] calculate(IndicatorBase indicator) {
		indicator.SetCandleData(candles(), CLOSES.length);
		indicator.Calculate();
		return indicator.GetArrData();
	}

	@Test
	public void averagesAndRollingExtremes() {
		float[] ma3 = Calculator.MoveAverage(candles(), 3);
		assertArrayEquals(new float[] { U, U, 11, 12, 13, 14, 15, 16, 17, 18 }, ma3, 0.001f);
		// exponential, k = 2 / (3 + 1): seeded with the first simple average
		float[] ema3 = Calculator.ExpoMoveAverage(candles(), 3);
		assertEquals(U, ema3[1], 0f);
		assertEquals(11f, ema3[2], 0.001f);
		assertEquals(12f, ema3[3], 0.001f);
		assertEquals(13.5f, ema3[4], 0.001f);
		assertEquals(13.75f, ema3[5], 0.001f);
		assertNull("fewer candles than the period", Calculator.MoveAverage(new CandleData[] { candles()[0] }, 3));
		assertArrayEquals(new float[] { U, U, 12, 13, 15, 15, 16, 18, 18, 19 }, Calculator.ArrMaxPriceForPeriod(candles(), 3), 0f);
		assertArrayEquals(new float[] { U, U, 10, 11, 11, 13, 14, 14, 16, 17 }, Calculator.ArrMinPriceForPeriod(candles(), 3), 0f);
		// the volume averages of the volume pane
		assertEquals(900f, Calculator.VolumeMoveAverage(candles(), 3)[9], 0.001f);
	}

	@Test
	public void indicatorsOnKnownCandles() {
		Paint paint = new Paint();
		assertEquals(18f, calculate(new IndicatorMA(null, paint, paint, paint, 3))[9], 0.001f);

		// RSI 3: the rises of the window over all its moves (10 12 11: 2 of 3)
		float[] rsi = calculate(new IndicatorRSI(null, paint, paint, paint, 3));
		assertEquals(66.667f, rsi[2], 0.01f);
		assertEquals(100f, rsi[4], 0.01f);
		assertEquals(66.667f, rsi[5], 0.01f);
		// fewer candles than the period (a short month chart): nothing to show yet
		float[] rsi14 = calculate(new IndicatorRSI(null, paint, paint, paint, 14));
		for (float value : rsi14)
			assertEquals(U, value, 0f);

		// MACD 2/3: EMA 2 minus EMA 3
		float[] macd = calculate(new IndicatorMACD(null, paint, paint, paint, 2, 3));
		assertEquals(U, macd[1], 0f);
		assertEquals(0f, macd[2], 0.001f);
		assertEquals(0.3333f, macd[3], 0.001f);
		assertEquals(0.6111f, macd[4], 0.001f);

		// stochastics 3: where the close stands in the range of the last three closes; slow = its EMA 2
		float[] fast = calculate(new IndicatorSFast(null, paint, paint, paint, 3));
		assertEquals(50f, fast[2], 0.001f);
		assertEquals(100f, fast[3], 0.001f);
		assertEquals(50f, fast[5], 0.001f);
		float[] slow = calculate(new IndicatorSSlow(null, paint, paint, paint, 3, 2));
		assertEquals(33.333f, slow[2], 0.01f);
		assertEquals(77.778f, slow[3], 0.01f);
		assertEquals(64.198f, slow[5], 0.01f);

		// OBV: the volume added on a rise, taken off on a fall
		assertArrayEquals(new float[] { 0, 200, -100, 300, 800, 200, 900, 1700, 800, 1800 },
				calculate(new IndicatorOBV(null, paint, paint, paint)), 0f);

		// disparity 3: the close in percent of its 3 average
		float[] disparity = calculate(new IndicatorDisparty(null, paint, paint, paint, 3));
		assertEquals(100f, disparity[2], 0.001f);
		assertEquals(108.333f, disparity[3], 0.01f);
		assertEquals(105.556f, disparity[9], 0.01f);
	}

	private static CandleData candle(String date, float open, float high, float low, float close, float volume) {
		CandleData candle = new CandleData();
		candle.m_strDate = date;
		candle.m_nOpen = open;
		candle.m_nHigh = high;
		candle.m_nLow = low;
		candle.m_nClose = close;
		candle.m_nVolume = volume;
		return candle;
	}

	@Test
	public void weekCandlesKeepEachWeekAndItsLastDay() {
		// Thu, Fri, then Mon: two weeks, the first of two days
		ArrayList<Integer> days = new ArrayList<Integer>();
		ArrayList<CandleData> weeks = new ArrayList<CandleData>();
		Calculator.ConvertDayCandleToWeekCandle(days, weeks, new CandleData[] { candle("20240104", 9, 10, 9, 9.5f, 100),
				candle("20240105", 10, 12, 8, 11, 200), candle("20240108", 11, 11, 10, 10.5f, 300) });
		assertEquals(Arrays.asList(2, 1), days);
		assertEquals(11f, weeks.get(0).m_nClose, 0f);
		assertEquals(300f, weeks.get(0).m_nVolume, 0f);
		assertEquals(10.5f, weeks.get(1).m_nClose, 0f);
		assertEquals(300f, weeks.get(1).m_nVolume, 0f);
		// Mon to Wed, the week's low on Wed
		days.clear();
		weeks.clear();
		Calculator.ConvertDayCandleToWeekCandle(days, weeks, new CandleData[] { candle("20261214", 1, 5, 3, 4, 100),
				candle("20261215", 4, 6, 2, 5, 200), candle("20261216", 5, 5, 1, 3, 300) });
		assertEquals(1, weeks.size());
		assertEquals(6f, weeks.get(0).m_nHigh, 0f);
		assertEquals(1f, weeks.get(0).m_nLow, 0f);
		assertEquals(600f, weeks.get(0).m_nVolume, 0f);
	}

	private static Region mainRegion() {
		Region region = new Region("MAIN", new Paint(), new Paint(), null);
		region.SetRegionBounds(new Rect(0, 0, 540, 400), 0);
		return region;
	}

	/** An overlay of the region drawn on its candles (all shown), and its colour array after the draw. */
	private static int[] coloursAfterDraw(Region region, IndicatorBase indicator, CandleData[] candles, int period) throws Exception {
		region.AddIndicator(1, indicator);
		region.SetCandleData(candles, candles.length, 0, candles.length);
		indicator.SetPeriod(period);
		indicator.Calculate();
		indicator.CalculateMaxMin();
		indicator.DrawGraph(new Canvas(Bitmap.createBitmap(540, 400, Bitmap.Config.ARGB_8888)));
		Field colours = indicator.getClass().getDeclaredField("m_arrColor");
		colours.setAccessible(true);
		return (int[]) colours.get(indicator);
	}

	/** 동방향 on 30-minute candles, four a day, of a falling January (eight days) and a rising February: each minute takes its own month's direction. */
	@Test
	public void sameDirectionColoursEachMinuteByItsMonth() throws Exception {
		String[] days = { "20260121", "20260122", "20260123", "20260126", "20260127", "20260128", "20260129", "20260130",
				"20260202", "20260203", "20260204", "20260205" };
		CandleData[] minutes = new CandleData[days.length * 4];
		for (int k = 0; k < minutes.length; k++) {
			float close = k < 32 ? 200 - k : 169 + (k - 31);
			minutes[k] = candle(days[k / 4], close, close, close, close, 100);
		}
		Region region = mainRegion();
		int[] colours = coloursAfterDraw(region, new IndicatorSameDirection(region, new Paint(), new Paint(), new Paint()), minutes, 30);
		// a minute of 30 January under the close five days before, its 5-bar average and the close 5 bars back: grey, January fell
		assertEquals(0x88808080, colours[28]);
	}

	/** 월일동's month gauge: a falling month closing under the 20-day average of its last day is yellow. */
	@Test
	public void monthGaugeComparesWithTheTwentyDayAverageOfTheMonthsLastDay() throws Exception {
		float[][] months = { { 100, 100 }, { 100, 100 }, { 100, 100 }, { 200, 200 }, { 200, 200 }, { 190, 200 }, { 172, 170 } };
		CandleData[] monthCandles = new CandleData[months.length];
		for (int i = 0; i < months.length; i++)
			monthCandles[i] = candle(String.format("2026%02d01", i + 1), months[i][0], months[i][1], months[i][1], months[i][1], 100);
		// July: opens at 172, trades at 200, closes at 170
		CandleData[] days = new CandleData[22];
		for (int k = 0; k < days.length; k++) {
			float price = k == 0 ? 172 : k == days.length - 1 ? 170 : 200;
			days[k] = candle(String.format("202607%02d", k + 1), price, price, price, price, 100);
		}
		Region region = mainRegion();
		IndicatorMD md = new IndicatorMD(region, new Paint(), new Paint(), RuntimeEnvironment.getApplication());
		md.SetMonthCandleData(monthCandles);
		assertEquals(0xffffffb3, coloursAfterDraw(region, md, days, 361)[6]);
	}

	/** The information board's text of a value beyond seven digits (an OBV far below zero). */
	@Test
	public void largeNegativeValueKeepsItsDigits() {
		assertEquals("-12,345,678", Util.DoubleConvertOriginalString(-12345678.0));
	}
}
