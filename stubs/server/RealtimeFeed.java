// Stand-in for the app's real-time quote server: the live prices of every code of the stand-in's data.
// Every code starts at the close of its last day in the data; a tick moves one code (in turn) one price
// unit up or down, by a random walk seeded by the code (every run gives the same ticks), kept inside the
// day's price limits. A client that sends "RTSFEED" (body: milliseconds between ticks, blank = ROUND_MS
// shared among the codes, so that each code ticks once a ROUND_MS) keeps the
// connection and receives one frame per tick: "RTSFEED", key 0, body "<code>\t23=<price>\t24=<diff>
// \t33=<rate>\t34=<hhmmss>\t29=<open>\t30=<high>\t31=<low>\t32=<volume>\t27=<day volume>" (price, change and rate signed
// against the day before, as the lists show them; the day's open, the high and low of the last day and
// the ticks since, the volume of the tick: the last day's volume spread over its trades; 27: the day's
// volume, the last day's and the ticks' since), until it closes the connection.
package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import axis.core.net.AxisTrClient.Frame;
import server.MarketData.Stock;

final class RealtimeFeed {
	static final String TR_FEED = "RTSFEED";
	/** Time in which every code ticks once when the client names no interval. */
	private static final int ROUND_MS = 1500;

	private static RealtimeFeed s_shared;

	private final List<Stock> m_stocks;
	private final Map<String, Long> m_prices = new HashMap<>();
	private final Map<String, Random> m_walks = new HashMap<>();
	private final Map<String, Long> m_highs = new HashMap<>();
	private final Map<String, Long> m_lows = new HashMap<>();
	private final Map<String, Long> m_volumes = new HashMap<>();
	private int m_nNext = 0;

	private RealtimeFeed(MarketData market) {
		m_stocks = market.all();
		for (Stock stock : m_stocks) {
			m_prices.put(stock.code, stock.last().close);
			m_walks.put(stock.code, new Random(stock.code.hashCode()));
		}
	}

	static synchronized RealtimeFeed shared() {
		if (s_shared == null)
			s_shared = new RealtimeFeed(MarketData.shared());
		return s_shared;
	}

	/** The live price of the stock. */
	synchronized long price(Stock stock) {
		Long lPrice = m_prices.get(stock.code);
		return lPrice == null ? stock.last().close : lPrice;
	}

	/** The next stock in turn moves one price unit; its record as the feed sends it. */
	synchronized String tick() {
		Stock stock = m_stocks.get(m_nNext);
		m_nNext = (m_nNext + 1) % m_stocks.size();
		long lPrice = price(stock);
		long lMove = m_walks.get(stock.code).nextBoolean() ? stock.tick(lPrice) : -stock.tick(lPrice - 1);
		lPrice = Math.max(MarketData.limit(stock, false), Math.min(MarketData.limit(stock, true), lPrice + lMove));
		m_prices.put(stock.code, lPrice);
		MarketData.Candle day = stock.last();
		m_highs.put(stock.code, Math.max(m_highs.containsKey(stock.code) ? m_highs.get(stock.code) : day.high, lPrice));
		m_lows.put(stock.code, Math.min(m_lows.containsKey(stock.code) ? m_lows.get(stock.code) : day.low, lPrice));
		long lVolume = Math.max(1, day.volume / (MarketData.MINUTES_PER_DAY * MarketData.TRADES_PER_MINUTE));
		m_volumes.put(stock.code, (m_volumes.containsKey(stock.code) ? m_volumes.get(stock.code) : day.volume) + lVolume);
		return stock.code + "\t23=" + signedPrice(stock, lPrice) + "\t24=" + diff(stock, lPrice) + "\t33=" + rate(stock, lPrice)
				+ "\t34=" + LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss"))
				+ "\t29=" + stock.text(day.open) + "\t30=" + stock.text(m_highs.get(stock.code)) + "\t31=" + stock.text(m_lows.get(stock.code))
				+ "\t32=" + lVolume + "\t27=" + m_volumes.get(stock.code);
	}

	/** Serves one feed connection until the client goes away. */
	void stream(Socket socket, byte[] body) {
		int nInterval = Math.max(20, ROUND_MS / m_stocks.size());
		String strBody = new String(body, StandardCharsets.US_ASCII).trim();
		if (strBody.matches("\\d{1,6}"))
			nInterval = Math.max(20, Integer.parseInt(strBody));
		try {
			socket.setSoTimeout(0);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (!socket.isClosed()) {
				new Frame(TR_FEED, 0, tick().getBytes(Fixed.MS949)).write(out);
				Thread.sleep(nInterval);
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	// ---- the quote fields as the lists show them -------------------------------------------------

	/** Price with the sign of its change against the day before ("+71500", "-70500", "71000", "+2651.35"). */
	static String signedPrice(Stock stock, long lPrice) {
		long lBase = stock.baseClose();
		return (lPrice > lBase ? "+" : lPrice < lBase ? "-" : "") + stock.text(lPrice);
	}

	static String diff(Stock stock, long lPrice) {
		long lDiff = lPrice - stock.baseClose();
		return (lDiff > 0 ? "+" : "") + stock.text(lDiff);
	}

	/** Change in percent against the day before, two decimals, signed ("+0.71", "-1.20", "0.00"). */
	static String rate(Stock stock, long lPrice) {
		long lBase = stock.baseClose();
		double dRate = lBase == 0 ? 0 : (lPrice - lBase) * 100.0 / lBase;
		return (dRate > 0 ? "+" : "") + String.format("%.2f", dRate);
	}
}
