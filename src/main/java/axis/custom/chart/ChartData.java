package axis.custom.chart;

import java.util.ArrayList;

/**
 * The candles one chart view shows, oldest first. Pages of older candles are put in front;
 * real-time ticks update the last candle or start a new one when the tick's time passes the
 * current bar of the period (ChartSymbol PERIOD_* codes: 1..90 minutes, 361 day, 362 week,
 * 363 month, 365 30 seconds, 366 and up n-365 ticks).
 */
public class ChartData
{
	private CandleData[] m_pCandleData = null;
	private int m_nCandleCount = 0;
	private int m_nRealTimePeriod = ChartSymbol.PERIOD_DAY;
	private int m_nTickCount = 0;
	private String m_strName = "";

	public ChartData()
	{
	}

	public CandleData[] GetCandleData()
	{
		return m_pCandleData;
	}

	public int getCandleCount()
	{
		return m_nCandleCount;
	}

	public String GetName()
	{
		return m_strName;
	}

	/** Replaces the candles with the first nLength of pData (rows left empty by a parser are skipped). */
	public void setCandleData(CandleData[] pData, int nLength)
	{
		ArrayList<CandleData> list = new ArrayList<CandleData>();
		addCandles(list, pData, nLength);
		store(list);
		m_nTickCount = 0;
	}

	/** Puts an older page (oldest first) in front of the candles held. */
	public void setBeforeCandleData(CandleData[] pData, int nLength)
	{
		ArrayList<CandleData> list = new ArrayList<CandleData>();
		addCandles(list, pData, nLength);
		addCandles(list, m_pCandleData, m_nCandleCount);
		store(list);
	}

	public void setRealTimePeriod(int nPeriod)
	{
		m_nRealTimePeriod = nPeriod;
		m_nTickCount = 0;
	}

	/**
	 * A trade at strTime (hhmmss) at fPrice. Day, week and month charts update the last candle,
	 * whose volume becomes fVolume on the day chart (the day's accumulated volume) and grows by it
	 * on week and month charts (the trade's volume). Minute, 30-second and tick
	 * charts add fVolume to the current bar, or open a new bar when the trade falls after it.
	 */
	public void upDateCandleDate(String strTime, float fPrice, float fVolume)
	{
		if (m_pCandleData == null || m_nCandleCount < 1 || strTime == null || strTime.length() != 6)
			return;
		CandleData last = m_pCandleData[m_nCandleCount - 1];
		if (m_nRealTimePeriod >= ChartSymbol.PERIOD_DAY && m_nRealTimePeriod <= ChartSymbol.PERIOD_MONTH)
		{
			update(last, fPrice);
			// the day chart is sent the day's volume, week and month charts the trade's (AxAIChartView)
			if (m_nRealTimePeriod == ChartSymbol.PERIOD_DAY)
				last.m_nVolume = fVolume;
			else
				last.m_nVolume += fVolume;
			return;
		}

		boolean bNewBar;
		String strBarTime = strTime;
		if (m_nRealTimePeriod >= ChartSymbol.PERIOD_TICK)
		{
			bNewBar = ++m_nTickCount > m_nRealTimePeriod - 365;
			if (bNewBar)
				m_nTickCount = 1;
		}
		else
		{
			int nUnit = m_nRealTimePeriod == ChartSymbol.PERIOD_30SECOND ? 30 : m_nRealTimePeriod * 60;
			int nTrade = seconds(strTime);
			int nLast = seconds(last.m_strTime);
			bNewBar = nUnit > 0 && nLast >= 0 && nTrade >= nLast + nUnit;
			if (bNewBar)
			{
				int nStart = nLast + (nTrade - nLast) / nUnit * nUnit;
				strBarTime = String.format("%02d%02d%02d", nStart / 3600, nStart / 60 % 60, nStart % 60);
			}
		}

		if (!bNewBar)
		{
			update(last, fPrice);
			last.m_nVolume += fVolume;
			return;
		}
		CandleData bar = new CandleData();
		bar.m_strDate = last.m_strDate;
		bar.m_strTime = strBarTime;
		bar.m_nOpen = fPrice;
		bar.m_nHigh = fPrice;
		bar.m_nLow = fPrice;
		bar.m_nClose = fPrice;
		bar.m_nVolume = fVolume;
		ArrayList<CandleData> list = new ArrayList<CandleData>();
		addCandles(list, m_pCandleData, m_nCandleCount);
		list.add(bar);
		store(list);
	}

	public void ClearChartData()
	{
		m_pCandleData = null;
		m_nCandleCount = 0;
		m_nTickCount = 0;
	}

	private static void update(CandleData candle, float fPrice)
	{
		candle.m_nClose = fPrice;
		candle.m_nHigh = Math.max(candle.m_nHigh, fPrice);
		candle.m_nLow = Math.min(candle.m_nLow, fPrice);
	}

	/** hhmmss as seconds of the day, -1 if it is not a time. */
	private static int seconds(String strTime)
	{
		if (strTime == null || strTime.length() < 6)
			return -1;
		try
		{
			return Integer.parseInt(strTime.substring(0, 2)) * 3600 + Integer.parseInt(strTime.substring(2, 4)) * 60
					+ Integer.parseInt(strTime.substring(4, 6));
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static void addCandles(ArrayList<CandleData> list, CandleData[] pData, int nLength)
	{
		if (pData == null)
			return;
		for (int i = 0; i < nLength && i < pData.length; i++)
		{
			if (pData[i] != null)
				list.add(pData[i]);
		}
	}

	private void store(ArrayList<CandleData> list)
	{
		m_pCandleData = list.toArray(new CandleData[list.size()]);
		m_nCandleCount = m_pCandleData.length;
	}
}
