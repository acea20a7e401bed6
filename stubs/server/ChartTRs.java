// Stand-in for the app's servers: the chart TRs of axis.form.customs.AxAIChartView, answered from
// MarketData. PIBOMGOP is the candle query that axis.custom.chart.data.ChartTRData builds, PISBGPMS
// the block strength and PISBGMJR the foreigners' / institutions' net buying of the same candles.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ChartTRs {
	private static final char FS = '\u0013';
	private static final char KEY = '\u007f';
	/** The grid block of the request and the header of the reply (TrConstants.HEADER_LENGTH). */
	private static final int GRID_LENGTH = 136;
	/** gridHIn / gridHOut: rows 4, dir 1, key or stat 1, page 4, save 80. */
	private static final int GRID_HEADER_LENGTH = 90;

	private static ChartTRs s_shared;

	private final MarketData m_market;

	ChartTRs(MarketData market) {
		m_market = market;
	}

	static synchronized ChartTRs shared() {
		if (s_shared == null)
			s_shared = new ChartTRs(MarketData.shared());
		return s_shared;
	}

	/**
	 * PIBOMGOP: market 0x7f code 0x13, output field ids each + 0x13, '?' symbol 0x7f grid block (136:
	 * reqCount at 8, gridSize (unit) at 14, period at 22 (1 day, 2 week, 3 month, 4 minute, 5 tick),
	 * 'B' at 51 on a continuation, page key at 52, next key at 56), grid field ids each + '\n', 0x13.
	 * Reply: the output fields' values each + 0x13, the grid (header of 136 as the request's grid
	 * block, '@' at 51 on the last page, then rows by '\n' of the grid fields by '\t', oldest first)
	 * + 0x13, the grid field ids + 0x13; with one grid field the reply ends after the grid. Field ids are
	 * read by their last three digits (1023, 21023, 5023: price). Futures (21301: the domestic indices)
	 * and abroad (96301: the foreign codes) grid prices are in hundredths; any code is answered in any.
	 */
	byte[] chart(byte[] body) {
		String strRequest = new String(body, StandardCharsets.ISO_8859_1);
		int nKey = strRequest.indexOf(KEY);
		int nEnd = nKey < 0 ? -1 : strRequest.indexOf(FS, nKey);
		if (nEnd < 0)
			throw new StandInServer.TrError("PIBOMGOP: no market and code");
		String strMarket = strRequest.substring(0, nKey);
		String strCode = strRequest.substring(nKey + 1, nEnd).trim();
		MarketData.Stock stock = m_market.find(strCode);
		if (stock == null)
			throw new StandInServer.TrError("PIBOMGOP: unknown code " + strCode);

		List<String> outputs = new ArrayList<>();
		int nPos = nEnd + 1;
		while (nPos < strRequest.length() && strRequest.charAt(nPos) != '?') {
			int nNext = strRequest.indexOf(FS, nPos);
			if (nNext < 0)
				break;
			outputs.add(strRequest.substring(nPos, nNext));
			nPos = nNext + 1;
		}
		int nGrid = strRequest.indexOf(KEY, nPos) + 1;
		if (nPos >= strRequest.length() || nGrid <= 0 || nGrid + GRID_LENGTH > strRequest.length())
			throw new StandInServer.TrError("PIBOMGOP: no grid block");
		String strGrid = strRequest.substring(nGrid, nGrid + GRID_LENGTH);
		int nFieldsEnd = strRequest.indexOf(FS, nGrid + GRID_LENGTH);
		String strFields = strRequest.substring(nGrid + GRID_LENGTH, nFieldsEnd < 0 ? strRequest.length() : nFieldsEnd);
		List<String> fields = new ArrayList<>();
		for (String strField : strFields.split("\n"))
			if (!strField.isEmpty())
				fields.add(strField);

		int nCount = number(strGrid.substring(8, 14));
		int nUnit = Math.max(1, number(strGrid.substring(14, 18)));
		int nPeriod = strGrid.charAt(22);
		boolean bNext = strGrid.charAt(51) == 'B';
		String strNextKey = bNext ? strGrid.substring(56, 136).trim() : "";
		int nPage = bNext ? number(strGrid.substring(52, 56)) : 0;

		List<MarketData.Candle> candles;
		switch (nPeriod) {
			case 1:
				candles = m_market.days(stock);
				break;
			case 2:
				candles = m_market.weeks(stock);
				break;
			case 3:
				candles = m_market.months(stock);
				break;
			case 4:
				candles = m_market.minutes(stock, nUnit);
				break;
			case 5:
				candles = m_market.ticks(stock, nUnit);
				break;
			default:
				throw new StandInServer.TrError("PIBOMGOP: unknown period " + nPeriod);
		}
		Page page = page(candles, strNextKey, nCount);
		boolean bHundredths = !strMarket.equals("1301");

		StringBuilder reply = new StringBuilder();
		for (String strOutput : outputs)
			reply.append(output(stock, strCode, strOutput)).append(FS);
		StringBuilder header = new StringBuilder(strGrid.substring(0, 51));
		header.replace(8, 14, String.format("%06d", page.rows.size()));
		header.replace(23, 51, blanks(28));
		header.append(page.bMore ? 'B' : '@');
		header.append(String.format("%04d", nPage + 1));
		header.append(fixed(page.bMore ? page.rows.get(0).key() : "", 80));
		reply.append(header);
		for (int i = 0; i < page.rows.size(); i++) {
			if (i > 0)
				reply.append('\n');
			MarketData.Candle candle = page.rows.get(i);
			for (int j = 0; j < fields.size(); j++) {
				if (j > 0)
					reply.append('\t');
				reply.append(column(stock, candle, fields.get(j), bHundredths));
			}
		}
		// The candle chart (AxAIChartView) reads the grid as the second-to-last field, so the grid field
		// ids follow it; a one-field series (AxFinancialChart's closes) is read as the last field.
		if (fields.size() > 1)
			reply.append(FS).append(strFields).append(FS);
		return reply.toString().getBytes(Fixed.MS949);
	}

	/**
	 * PISBGPMS: code(12) gridHIn(90) -> gridHOut(90) count(4) and per day, oldest first: date(8)
	 * block(8). gridHIn.rows days are sent, the latest ones or those before gridHIn.save (key "2").
	 */
	byte[] block(byte[] body) {
		MarketData.Stock stock = m_market.find(body, "PISBGPMS");
		Page page = gridPage(m_market.days(stock), body, 12);
		Fixed reply = gridHeader(body, 12, page);
		for (MarketData.Candle candle : page.rows)
			reply.put(candle.date, 8).put(String.valueOf(candle.block()), 8);
		return reply.bytes();
	}

	/**
	 * PISBGMJR: code(12) period(1: '1' day, '2' week, '3' month) gridHIn(90) -> gridHOut(90) count(4)
	 * and per candle, oldest first: date(8) foreigners(9) institutions(9), net bought shares.
	 */
	byte[] major(byte[] body) {
		MarketData.Stock stock = m_market.find(body, "PISBGMJR");
		String strPeriod = Fixed.get(body, 12, 1);
		List<MarketData.Candle> candles;
		if (strPeriod.equals("2"))
			candles = m_market.weeks(stock);
		else if (strPeriod.equals("3"))
			candles = m_market.months(stock);
		else if (strPeriod.equals("1"))
			candles = m_market.days(stock);
		else
			throw new StandInServer.TrError("PISBGMJR: unknown period " + strPeriod);
		Page page = gridPage(candles, body, 13);
		Fixed reply = gridHeader(body, 13, page);
		for (MarketData.Candle candle : page.rows)
			reply.put(candle.date, 8).put(String.valueOf(candle.foreign), 9).put(String.valueOf(candle.organ), 9);
		return reply.bytes();
	}

	// ---- helpers -----------------------------------------------------------------------------------

	private static final class Page {
		final List<MarketData.Candle> rows;
		final boolean bMore;

		Page(List<MarketData.Candle> rows, boolean bMore) {
			this.rows = rows;
			this.bMore = bMore;
		}
	}

	/** The last nCount candles before strBefore (all candles when it is empty; nCount 0 = all). */
	private static Page page(List<MarketData.Candle> candles, String strBefore, int nCount) {
		int nEnd = candles.size();
		if (!strBefore.isEmpty()) {
			nEnd = 0;
			while (nEnd < candles.size() && candles.get(nEnd).key().compareTo(strBefore) < 0)
				nEnd++;
		}
		int nStart = nCount > 0 ? Math.max(0, nEnd - nCount) : 0;
		return new Page(new ArrayList<>(candles.subList(nStart, nEnd)), nStart > 0);
	}

	/** The page gridHIn (at nAt) asks for: rows, key "2" continues before save. */
	private static Page gridPage(List<MarketData.Candle> candles, byte[] body, int nAt) {
		int nRows = number(Fixed.get(body, nAt, 4));
		boolean bNext = Fixed.get(body, nAt + 5, 1).equals("2");
		String strSave = bNext ? Fixed.get(body, nAt + 10, 80) : "";
		if (bNext && strSave.isEmpty())
			return new Page(new ArrayList<MarketData.Candle>(), false);
		return page(candles, strSave, nRows);
	}

	/** gridHOut: rows(4) dir(1) stat(1, 'B' = more) page(4) save(80, the key of the next page), then count(4). */
	private static Fixed gridHeader(byte[] body, int nAt, Page page) {
		int nPage = number(Fixed.get(body, nAt + 6, 4));
		return new Fixed().put(String.format("%04d", page.rows.size()), 4).put(Fixed.get(body, nAt + 4, 1), 1)
				.put(page.bMore ? "B" : "", 1).put(String.format("%04d", nPage + 1), 4)
				.put(page.bMore ? page.rows.get(0).key() : "", 80).put(String.format("%04d", page.rows.size()), 4);
	}

	/** The value of an output field of the quote (the id's last three digits name it). */
	private static String output(MarketData.Stock stock, String strCode, String strId) {
		MarketData.Candle last = stock.last();
		long lBase = stock.baseClose();
		long lDiff = last.close - lBase;
		String strSign = lDiff > 0 ? "+" : lDiff < 0 ? "-" : " ";
		switch (strId.length() >= 3 ? strId.substring(strId.length() - 3) : strId) {
			case "021":
				return strCode;
			case "022":
				return stock.name;
			case "029":
				return stock.text(last.open);
			case "030":
				return stock.text(last.high);
			case "031":
				return stock.text(last.low);
			case "023":
				return stock.text(last.close);
			case "027":
				return String.valueOf(last.volume);
			case "028":
				return stock.text(last.volume * last.close / 1000000);
			case "311":
				return stock.text(MarketData.limit(stock, true));
			case "312":
				return stock.text(MarketData.limit(stock, false));
			case "313":
				return stock.text(lBase);
			case "033":
				return strSign + String.format("%.2f", Math.abs(lDiff) * 100.0 / lBase);
			case "024":
				return strSign + stock.text(Math.abs(lDiff));
			default:
				return "";
		}
	}

	/** The value of a grid field of a candle, prices in hundredths (bHundredths) or as quoted. */
	private static String column(MarketData.Stock stock, MarketData.Candle candle, String strId, boolean bHundredths) {
		switch (strId.length() > 3 ? strId.substring(strId.length() - 3) : strId) {
			case "302":
				return candle.date;
			case "034":
				return candle.time;
			case "029":
				return bHundredths ? stock.hundredths(candle.open) : stock.text(candle.open);
			case "030":
				return bHundredths ? stock.hundredths(candle.high) : stock.text(candle.high);
			case "031":
				return bHundredths ? stock.hundredths(candle.low) : stock.text(candle.low);
			case "023":
				return bHundredths ? stock.hundredths(candle.close) : stock.text(candle.close);
			case "027":
			case "032":
				return String.valueOf(candle.volume);
			case "028":
				return stock.text(candle.volume * candle.close / 1000000);
			case "363":
				return String.valueOf(candle.block());
			case "367":
				return String.valueOf(candle.foreign);
			default:
				return "";
		}
	}

	private static int number(String strValue) {
		String strDigits = strValue.trim();
		if (strDigits.isEmpty() || !strDigits.matches("[0-9]+"))
			return 0;
		return Integer.parseInt(strDigits);
	}

	private static String blanks(int n) {
		return fixed("", n);
	}

	private static String fixed(String strValue, int n) {
		StringBuilder sb = new StringBuilder(strValue);
		if (sb.length() > n)
			sb.setLength(n);
		while (sb.length() < n)
			sb.append(' ');
		return sb.toString();
	}
}
