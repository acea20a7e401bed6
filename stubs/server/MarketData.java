// Stand-in for the app's servers: the market data the quote and chart TRs answer from. The codes (stocks,
// ETFs, indices, foreign codes) come from stubs/server/data/stocks.tsv, their daily candles from
// data/daily/<code>.tsv (date, open, high, low, close, volume, foreigners' and institutions' net buying;
// prices with the decimals the code is quoted in, kept here as whole hundredths). Week and month candles are
// folded from the days; minute and tick candles of the last INTRADAY_DAYS days are laid out from
// each day's candle with a random walk seeded by code and date, so every run gives the same ones.
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class MarketData {
	static final int INTRADAY_DAYS = 3;
	/** Trading minutes of a day: 09:00 to 15:30. */
	static final int MINUTES_PER_DAY = 390;
	/** Trades laid out in every minute (tick charts). */
	static final int TRADES_PER_MINUTE = 4;

	static final class Stock {
		final String code;
		final String name;
		final String market;
		final List<Candle> days = new ArrayList<>();
		/** Decimals of its prices (0 for won); prices are kept as whole units of the last decimal. */
		int decimals;

		Stock(String code, String name, String market) {
			this.code = code;
			this.name = name;
			this.market = market;
		}

		/** A stock of the exchange (KOSPI or KOSDAQ), not an ETF, index or foreign code. */
		boolean isShare() {
			return market.equals("KOSPI") || market.equals("KOSDAQ");
		}

		/** A price or change as the app reads it ("71000", "2651.35", "-1.20"). */
		String text(long lValue) {
			return BigDecimal.valueOf(lValue, decimals).toPlainString();
		}

		/** A price in hundredths of its unit, as the futures and abroad charts take them ("265135"). */
		String hundredths(long lValue) {
			return BigDecimal.valueOf(lValue, decimals).movePointRight(2).toPlainString();
		}

		/** The price unit at a price: the exchange's for won, else one of the last decimal. */
		long tick(long lPrice) {
			return decimals > 0 ? 1 : MarketData.tick(lPrice);
		}

		Candle last() {
			return days.get(days.size() - 1);
		}

		/** Close of the day before the last one (the base of today's change), else the last open. */
		long baseClose() {
			return days.size() > 1 ? days.get(days.size() - 2).close : last().open;
		}
	}

	/** One candle; time is hhmmss for minute and tick candles, "" otherwise. */
	static final class Candle {
		String date;
		String time = "";
		long open;
		long high;
		long low;
		long close;
		long volume;
		long foreign;
		long organ;

		/** Sort key: date and time. */
		String key() {
			return date + time;
		}

		/**
		 * Block strength of the candle, -100 to 100: the body (close - open) as a share of the
		 * day's range, positive for a rising candle.
		 */
		int block() {
			if (high == low)
				return 0;
			return (int) Math.round(100.0 * (close - open) / (high - low));
		}
	}

	private static MarketData s_shared;

	private final Map<String, Stock> m_stocks = new LinkedHashMap<>();
	private final Map<String, List<Candle>> m_minutes = new HashMap<>();

	/** The data read once from the directory ServerData reads ("dantatrading.serverdata"). */
	static synchronized MarketData shared() {
		if (s_shared == null)
			s_shared = load(System.getProperty("dantatrading.serverdata", "stubs/server/data"));
		return s_shared;
	}

	static MarketData load(String strDir) {
		MarketData data = new MarketData();
		for (String[] row : ServerData.read(strDir, "stocks.tsv", 0)) {
			Stock stock = new Stock(row[0], row[1], row[2]);
			for (String[] day : ServerData.read(strDir, "daily/" + stock.code + ".tsv", 0)) {
				if (stock.days.isEmpty())
					stock.decimals = Math.max(0, new BigDecimal(day[4]).scale());
				Candle candle = new Candle();
				candle.date = day[0];
				candle.open = price(day[1], stock.decimals);
				candle.high = price(day[2], stock.decimals);
				candle.low = price(day[3], stock.decimals);
				candle.close = price(day[4], stock.decimals);
				candle.volume = Long.parseLong(day[5]);
				candle.foreign = Long.parseLong(day[6]);
				candle.organ = Long.parseLong(day[7]);
				stock.days.add(candle);
			}
			if (!stock.days.isEmpty())
				data.m_stocks.put(stock.code, stock);
		}
		return data;
	}

	private static long price(String strPrice, int nDecimals) {
		return new BigDecimal(strPrice).movePointRight(nDecimals).longValueExact();
	}

	/** A code as the app sends it without blanks and the leading "A" of the code lists ("" for none). */
	static String plain(String strCode) {
		String strKey = strCode == null ? "" : strCode.trim();
		return strKey.length() == 7 && strKey.charAt(0) == 'A' ? strKey.substring(1) : strKey;
	}

	/** The stock of a code as the app sends it: blanks and the leading "A" of the code lists do not count. */
	Stock find(String strCode) {
		if (strCode == null)
			return null;
		return m_stocks.get(plain(strCode));
	}

	/** The stock of the code (12 bytes) a request of the TR starts with; an unknown code fails the TR. */
	Stock find(byte[] body, String strTr) {
		String strCode = Fixed.get(body, 0, 12);
		Stock stock = find(strCode);
		if (stock == null)
			throw new StandInServer.TrError(strTr + ": unknown code " + strCode);
		return stock;
	}

	/** The stocks of the exchange (the rankings and the lists of stocks choose among them). */
	List<Stock> stocks() {
		List<Stock> stocks = new ArrayList<>();
		for (Stock stock : m_stocks.values())
			if (stock.isShare())
				stocks.add(stock);
		return stocks;
	}

	/** Every code with prices. */
	List<Stock> all() {
		return new ArrayList<>(m_stocks.values());
	}

	/** Day candles, oldest first. */
	List<Candle> days(Stock stock) {
		return stock.days;
	}

	/** Week candles (ISO weeks), oldest first, dated by the week's last trading day. */
	List<Candle> weeks(Stock stock) {
		return fold(stock.days, 7);
	}

	/** Month candles, oldest first, dated by the month's last trading day. */
	List<Candle> months(Stock stock) {
		return fold(stock.days, 6);
	}

	private static List<Candle> fold(List<Candle> days, int nKind) {
		List<Candle> result = new ArrayList<>();
		String strGroup = null;
		Candle current = null;
		for (Candle day : days) {
			String strDayGroup;
			if (nKind == 7) {
				LocalDate date = LocalDate.parse(day.date, DateTimeFormatter.BASIC_ISO_DATE);
				strDayGroup = date.get(IsoFields.WEEK_BASED_YEAR) + "-" + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
			} else {
				strDayGroup = day.date.substring(0, 6);
			}
			if (!strDayGroup.equals(strGroup)) {
				strGroup = strDayGroup;
				current = new Candle();
				current.open = day.open;
				current.high = day.high;
				current.low = day.low;
				result.add(current);
			}
			current.date = day.date;
			current.high = Math.max(current.high, day.high);
			current.low = Math.min(current.low, day.low);
			current.close = day.close;
			current.volume += day.volume;
			current.foreign += day.foreign;
			current.organ += day.organ;
		}
		return result;
	}

	/** Candles of nUnit minutes over the last INTRADAY_DAYS days, oldest first, timed by their first minute. */
	List<Candle> minutes(Stock stock, int nUnit) {
		List<Candle> result = new ArrayList<>();
		Candle current = null;
		int nGroup = -1;
		String strDate = null;
		for (Candle minute : oneMinute(stock)) {
			int nMinute = (Integer.parseInt(minute.time.substring(0, 2)) - 9) * 60 + Integer.parseInt(minute.time.substring(2, 4));
			if (current == null || !minute.date.equals(strDate) || nMinute / nUnit != nGroup) {
				strDate = minute.date;
				nGroup = nMinute / nUnit;
				current = start(minute.date, time(9 * 3600 + nGroup * nUnit * 60), minute.open);
				result.add(current);
			}
			add(current, minute.high, minute.volume);
			add(current, minute.low, 0);
			current.close = minute.close;
		}
		return result;
	}

	/** Candles of nUnit trades over the last INTRADAY_DAYS days, oldest first, timed by their first trade. */
	List<Candle> ticks(Stock stock, int nUnit) {
		List<Candle> result = new ArrayList<>();
		Candle current = null;
		int nTrades = 0;
		for (Candle minute : oneMinute(stock)) {
			// The trades of a minute: open, the extreme met first, the other extreme, close.
			boolean bUpFirst = minute.close < minute.open;
			long[] prices = { minute.open, bUpFirst ? minute.high : minute.low, bUpFirst ? minute.low : minute.high, minute.close };
			int nSecond = (Integer.parseInt(minute.time.substring(0, 2)) * 60 + Integer.parseInt(minute.time.substring(2, 4))) * 60;
			for (int i = 0; i < TRADES_PER_MINUTE; i++) {
				long lVolume = minute.volume / TRADES_PER_MINUTE + (i < minute.volume % TRADES_PER_MINUTE ? 1 : 0);
				if (current == null || nTrades == nUnit || !current.date.equals(minute.date)) {
					current = start(minute.date, time(nSecond + i * (60 / TRADES_PER_MINUTE)), prices[i]);
					result.add(current);
					nTrades = 0;
				}
				add(current, prices[i], lVolume);
				current.close = prices[i];
				nTrades++;
			}
		}
		return result;
	}

	private static Candle start(String strDate, String strTime, long lPrice) {
		Candle candle = new Candle();
		candle.date = strDate;
		candle.time = strTime;
		candle.open = lPrice;
		candle.high = lPrice;
		candle.low = lPrice;
		return candle;
	}

	private static void add(Candle candle, long lPrice, long lVolume) {
		candle.high = Math.max(candle.high, lPrice);
		candle.low = Math.min(candle.low, lPrice);
		candle.volume += lVolume;
	}

	private static String time(int nSeconds) {
		return String.format("%02d%02d%02d", nSeconds / 3600, nSeconds / 60 % 60, nSeconds % 60);
	}

	/**
	 * One-minute candles of the last INTRADAY_DAYS days: a random walk from the day's open to its
	 * close that touches its high and low once, the day's volume spread heavier at open and close.
	 */
	private synchronized List<Candle> oneMinute(Stock stock) {
		List<Candle> cached = m_minutes.get(stock.code);
		if (cached != null)
			return cached;
		List<Candle> result = new ArrayList<>();
		List<Candle> days = stock.days.subList(Math.max(0, stock.days.size() - INTRADAY_DAYS), stock.days.size());
		for (Candle day : days) {
			Random random = new Random((stock.code + day.date).hashCode());
			double[] path = new double[MINUTES_PER_DAY + 1];
			double dStep = 0;
			for (int i = 1; i <= MINUTES_PER_DAY; i++) {
				dStep += random.nextGaussian();
				path[i] = dStep;
			}
			// Bridge: path[0] = open, path[end] = close, then squeezed into [low, high].
			double dMin = Double.MAX_VALUE;
			double dMax = -Double.MAX_VALUE;
			for (int i = 0; i <= MINUTES_PER_DAY; i++) {
				double t = (double) i / MINUTES_PER_DAY;
				path[i] = day.open + (day.close - day.open) * t + (path[i] - path[MINUTES_PER_DAY] * t) * (day.high - day.low) / 40.0;
				dMin = Math.min(dMin, path[i]);
				dMax = Math.max(dMax, path[i]);
			}
			double dTop = Math.max(day.open, day.close);
			double dBottom = Math.min(day.open, day.close);
			for (int i = 0; i <= MINUTES_PER_DAY; i++) {
				if (path[i] > dTop && dMax > day.high)
					path[i] = dTop + (path[i] - dTop) * (day.high - dTop) / (dMax - dTop);
				else if (path[i] < dBottom && dMin < day.low)
					path[i] = dBottom - (dBottom - path[i]) * (dBottom - day.low) / (dBottom - dMin);
			}
			int nHighAt = 1 + random.nextInt(MINUTES_PER_DAY - 1);
			int nLowAt = 1 + random.nextInt(MINUTES_PER_DAY - 1);
			if (nLowAt == nHighAt)
				nLowAt = nHighAt == 1 ? 2 : nHighAt - 1;
			double[] weights = new double[MINUTES_PER_DAY];
			double dWeights = 0;
			for (int i = 0; i < MINUTES_PER_DAY; i++) {
				double t = (double) i / (MINUTES_PER_DAY - 1);
				weights[i] = 1.0 + 3.0 * (t - 0.5) * (t - 0.5) * 4 + random.nextDouble();
				dWeights += weights[i];
			}
			long lTick = stock.tick(day.close);
			long lPrev = day.open;
			long lVolumeLeft = day.volume;
			for (int i = 0; i < MINUTES_PER_DAY; i++) {
				long lClose = i == MINUTES_PER_DAY - 1 ? day.close : clamp(round(path[i + 1], lTick), day.low, day.high);
				Candle minute = start(day.date, time(9 * 3600 + i * 60), lPrev);
				minute.close = lClose;
				minute.high = Math.max(lPrev, lClose);
				minute.low = Math.min(lPrev, lClose);
				if (i == nHighAt)
					minute.high = day.high;
				if (i == nLowAt)
					minute.low = day.low;
				minute.volume = i == MINUTES_PER_DAY - 1 ? lVolumeLeft : Math.min(lVolumeLeft, Math.round(day.volume * weights[i] / dWeights));
				lVolumeLeft -= minute.volume;
				result.add(minute);
				lPrev = lClose;
			}
		}
		m_minutes.put(stock.code, result);
		return result;
	}

	/** Price unit of the exchange for a price. */
	static long tick(long lPrice) {
		if (lPrice < 2000)
			return 1;
		if (lPrice < 5000)
			return 5;
		if (lPrice < 20000)
			return 10;
		if (lPrice < 50000)
			return 50;
		if (lPrice < 200000)
			return 100;
		if (lPrice < 500000)
			return 500;
		return 1000;
	}

	static long round(double dPrice, long lTick) {
		return Math.max(lTick, Math.round(dPrice / lTick) * lTick);
	}

	private static long clamp(long lValue, long lLow, long lHigh) {
		return Math.max(lLow, Math.min(lHigh, lValue));
	}

	/** Upper (bUpper) or lower price limit of the day: the base close +-30%, on the price unit. */
	static long limit(Stock stock, boolean bUpper) {
		long lBase = stock.baseClose();
		long lLimit = bUpper ? lBase * 13 / 10 : (lBase * 7 + 9) / 10;
		long lTick = stock.tick(lLimit);
		return bUpper ? lLimit / lTick * lTick : (lLimit + lTick - 1) / lTick * lTick;
	}
}
