package axis.custom.chart.data;

import java.util.ArrayList;

import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;

/**
 * Helpers the indicators share: list to array, mark lookup, and month lookups by the yyyyMM part
 * of a date (month candles carry yyyyMM or yyyyMMdd dates).
 */
public class ChartDataUtils
{
	public static CandleData[] getArrayListToCandles(ArrayList<CandleData> list)
	{
		if (list == null)
			return null;
		return list.toArray(new CandleData[list.size()]);
	}

	/** Index of the mark at the date, -1 if there is none. */
	public static int checkPointIndex(ArrayList<CandleDrawPoint> points, String date)
	{
		if (points == null || date == null)
			return -1;
		for (int i = 0; i < points.size(); i++)
		{
			if (date.equals(points.get(i).date))
				return i;
		}
		return -1;
	}

	/** Index of the month candle of the date's month, -1 if there is none. */
	public static int getMonthIndex(CandleData[] months, String date)
	{
		if (months == null || date == null || date.length() < 6)
			return -1;
		String strMonth = date.substring(0, 6);
		for (int i = 0; i < months.length; i++)
		{
			if (months[i] != null && months[i].m_strDate != null && months[i].m_strDate.startsWith(strMonth))
				return i;
		}
		return -1;
	}

	/** Open of the month the date falls in; CHART_UNUSED if that month is not loaded. */
	public static float getMonthOpen(CandleData[] months, String date)
	{
		int nIdx = getMonthIndex(months, date);
		if (nIdx < 0)
			return ChartSymbol.CHART_UNUSED;
		return months[nIdx].m_nOpen;
	}

	/**
	 * Sum of the closes of the n months before the date's month (callers divide it into a moving
	 * average). -1 when fewer than n earlier months are loaded.
	 */
	public static float getPrevMonth(CandleData[] months, String date, int n)
	{
		int nIdx = getMonthIndex(months, date);
		if (nIdx < n)
			return -1;
		float fSum = 0;
		for (int i = nIdx - n; i < nIdx; i++)
			fSum += months[i].m_nClose;
		return fSum;
	}

	/**
	 * Breakout level for candle i: the highest open of the run of falling candles (close below
	 * open) that ends just before it. A close above it after the fall turns the trend. Without
	 * such a run the level is CHART_UNUSED, which no close crosses.
	 */
	public static float GetExceed(CandleData[] candles, int i)
	{
		if (candles == null || i < 1 || i >= candles.length)
			return ChartSymbol.CHART_UNUSED;
		float fExceed = ChartSymbol.CHART_UNUSED;
		for (int j = i - 1; j >= 0 && candles[j].m_nClose < candles[j].m_nOpen; j--)
			fExceed = Math.max(fExceed, candles[j].m_nOpen);
		return fExceed;
	}
}
