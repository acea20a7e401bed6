// Stand-in for the app's servers: the financial, supply and trade chart TRs of the custom chart controls
// (axis.form.customs.AxFinancialChart, AxSupplyChartView, AxTradeChartView, axChartLine; PISBSPLY for the
// scripts that feed AxCurrSupplyChart and AxSupplyStrengthChart), answered from
// the financial statements in stubs/server/data/finance/statements.tsv and from MarketData (prices,
// foreigners' and institutions' net buying). Layouts are the ones those controls parse.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FinanceTRs {
	/** Name slots of the financial reply (AxFinancialChart.MAX_ITEM_COUNT). */
	private static final int MAX_ITEMS = 8;
	/** Points of a series of the top-secret reply. */
	private static final int TOP_POINTS = 60;
	/** Series of the top-secret reply. */
	private static final int TOP_COUNT = 3;
	/** Days of the 3-month trade chart (AxTradeChartView.TOTAL_BONG_COUNT_3MONTH). */
	private static final int TRADE_DAYS = 60;
	/** Records of PISBMJOR (axChartLine reads at most 20). */
	private static final int MAJOR_DAYS = 20;
	/** Required return of the future price (BPS x ROE / 10%). */
	private static final double REQUIRED_RETURN = 10.0;

	/** Items of each financial chart: category (0 stability, 1 profitability, 2 cash flow, 3 valuation) + chart number. */
	private static final Map<String, String[]> CHARTS = new HashMap<>();
	/** Items of each future-price chart number (chart IDs 40 to 43). */
	private static final Map<String, String[]> FUTURE_CHARTS = new HashMap<>();

	static {
		CHARTS.put("00", new String[] { "장기자본", "자기자본", "비유동자산", "투자자산", "유형자산" });
		CHARTS.put("01", new String[] { "이익잉여금", "당좌자산", "투자자산", "유형자산", "투자부동산" });
		CHARTS.put("02", new String[] { "매출채권 회전기간", "재고자산 회전기간", "매입채무 회전기간" });
		CHARTS.put("03", new String[] { "현금 회전기간" });
		CHARTS.put("04", new String[] { "유동비율", "부채비율" });
		CHARTS.put("05", new String[] { "차입금비중", "금융비용" });
		CHARTS.put("06", new String[] { "이자보상배율" });
		CHARTS.put("07", new String[] { "영업이익", "이자비용" });
		CHARTS.put("10", new String[] { "매출액", "영업이익", "순이익(지배)" });
		CHARTS.put("11", new String[] { "영업이익률", "순이익률" });
		CHARTS.put("12", new String[] { "매출원가율", "판관비율" });
		CHARTS.put("13", new String[] { "비영업", "관계기업", "외환관련", "파생상품", "투자자산", "이자비용" });
		CHARTS.put("14", new String[] { "총자산이익률(ROA)", "자기자산이익률(ROE)", "투자자본순이익률(ROIC)" });
		CHARTS.put("15", new String[] { "순이익률", "총자산회전률", "재무레버리지" });
		CHARTS.put("20", new String[] { "영업활동 현금흐름", "투자활동 현금흐름", "재무활동 현금흐름" });
		CHARTS.put("21", new String[] { "주당영업현금흐름" });
		CHARTS.put("22", new String[] { "잉여현금흐름", "당기순이익" });
		CHARTS.put("23", new String[] { "잉여현금흐름비율" });
		CHARTS.put("30", new String[] { "주가수익배수(PER)", "주가순자산배수(PBR)" });
		CHARTS.put("31", new String[] { "주가매출액배수(PSR)", "주가현금흐름배수(PCR)" });
		CHARTS.put("32", new String[] { "자기자본이익률(ROE)", "주가순자산배수(PBR)" });
		CHARTS.put("33", new String[] { "배당성향", "배당수익률" });
		CHARTS.put("34", new String[] { "주당순이익(EPS)" });
		CHARTS.put("35", new String[] { "주당순자산(BPS,연결지배)" });
		CHARTS.put("36", new String[] { "주당영업현금흐름" });
		CHARTS.put("37", new String[] { "주당순운전자본", "그레이엄의 매수가격" });
		CHARTS.put("38", new String[] { "EV/EBITDA" });
		CHARTS.put("39", new String[] { "PEG", "네프상수" });
		FUTURE_CHARTS.put("0", new String[] { "BPS", "미래주가", "예상밴드상단", "예상밴드하단" });
		FUTURE_CHARTS.put("1", new String[] { "BPS", "적정PER밴드", "PER밴드1", "PER밴드2", "PER밴드4", "PER밴드5" });
		FUTURE_CHARTS.put("2", new String[] { "예상밴드상단", "예상밴드하단" });
		FUTURE_CHARTS.put("3", new String[] { "미래주가", "예상밴드상단", "예상밴드하단" });
	}

	/** One period of a company's statements (statements.tsv; amounts in 억원, shares in thousands). */
	static final class Statement {
		String code;
		String period;	// Y year, Q quarter
		String date;	// yyyymm
		boolean estimate;
		final Map<String, Double> values = new HashMap<>();

		double v(String column) {
			Double value = values.get(column);
			return value == null ? Double.NaN : value;
		}

		/** Flows of a quarter made yearly for ratios against stocks. */
		double annual(String column) {
			return period.equals("Q") ? v(column) * 4 : v(column);
		}

		/** Per share in won of an amount in 억원. */
		double perShare(double amount) {
			return amount * 1e8 / (v("shares") * 1000);
		}
	}

	private static FinanceTRs s_shared;

	private final MarketData m_market;
	private final List<Statement> m_statements = new ArrayList<>();

	FinanceTRs(MarketData market, String strDir) {
		m_market = market;
		String[] columns = null;
		for (String[] row : read(strDir, "finance/statements.tsv")) {
			if (columns == null)
				columns = row;
			else
				m_statements.add(statement(columns, row));
		}
	}

	static synchronized FinanceTRs shared() {
		if (s_shared == null)
			s_shared = new FinanceTRs(MarketData.shared(), System.getProperty("dantatrading.serverdata", "stubs/server/data"));
		return s_shared;
	}

	// ---- piko0330 / piko0321: financial and future-price charts --------------------------------------

	/**
	 * piko0330: code(12) period(1: 0 yearly, 1 quarterly) category(1) chart number(1) -> code(12) data
	 * flag(1: 0 none) blank(4) update yyMM(4) item count(2) names 8 x 40, row count(4), rows oldest first:
	 * yyyymm(6) estimate(1) value(8) per item (blank = no value).
	 */
	byte[] financial(byte[] body) {
		String strCode = Fixed.get(body, 0, 12);
		String strPeriod = Fixed.get(body, 12, 1);
		String strChart = Fixed.get(body, 13, 1) + Fixed.get(body, 14, 1);
		String[] items = CHARTS.get(strChart);
		if (items == null)
			throw new StandInServer.TrError("piko0330: unknown chart " + Fixed.get(body, 13, 2));
		List<Statement> rows = statements(strCode, strPeriod.equals("1") ? "Q" : "Y");
		Fixed reply = header(strCode, items, rows);
		for (Statement row : rows) {
			reply.put(row.date, 6).put(row.estimate ? "1" : "0", 1);
			for (String strItem : items)
				reply.put(format(item(strChart, strItem, row, rows)), 8);
		}
		return reply.bytes();
	}

	/** piko0321: code(12) chart number(1) -> the piko0330 layout over the yearly rows. */
	byte[] futurePrice(byte[] body) {
		String strCode = Fixed.get(body, 0, 12);
		String[] items = FUTURE_CHARTS.get(Fixed.get(body, 12, 1));
		if (items == null)
			throw new StandInServer.TrError("piko0321: unknown chart " + Fixed.get(body, 12, 1));
		List<Statement> rows = statements(strCode, "Y");
		double dPer = averagePer(rows);
		Fixed reply = header(strCode, items, rows);
		for (Statement row : rows) {
			reply.put(row.date, 6).put(row.estimate ? "1" : "0", 1);
			for (String strItem : items)
				reply.put(format(future(strItem, row, dPer)), 8);
		}
		return reply.bytes();
	}

	private Fixed header(String strCode, String[] items, List<Statement> rows) {
		String strUpdate = "";
		for (Statement row : rows)
			if (!row.estimate)
				strUpdate = row.date.substring(2, 6);
		Fixed reply = new Fixed().put(strCode, 12).put(rows.isEmpty() ? "0" : "1", 1).put("", 4).put(strUpdate, 4)
				.put(String.format("%02d", items.length), 2);
		for (int i = 0; i < MAX_ITEMS; i++)
			reply.put(i < items.length ? items[i] : "", 40);
		return reply.put(String.format("%04d", rows.size()), 4);
	}

	private List<Statement> statements(String strCode, String strPeriod) {
		MarketData.Stock stock = m_market.find(strCode);
		String strKey = stock != null ? stock.code : strCode.trim();
		List<Statement> rows = new ArrayList<>();
		for (Statement row : m_statements)
			if (row.code.equals(strKey) && row.period.equals(strPeriod))
				rows.add(row);
		return rows;
	}

	/** The value of a chart item of a period (ratios in %, days, 억원 or won per share). */
	private static double item(String strChart, String strItem, Statement s, List<Statement> rows) {
		double sales = s.v("sales");
		double eps = s.perShare(s.annual("net"));
		double bps = s.perShare(s.v("equity"));
		double per = s.v("price") / eps;
		switch (strItem) {
			case "장기자본":
				return s.v("equity") + s.v("noncurliab");
			case "자기자본":
				return s.v("equity");
			case "비유동자산":
				return s.v("assets") - s.v("curassets");
			case "투자자산":
				// chart 13 lists the gains on investment assets among the non-operating items
				return strChart.equals("13") ? s.v("investgain") : s.v("investassets");
			case "유형자산":
				return s.v("tangible");
			case "이익잉여금":
				return s.v("retained");
			case "당좌자산":
				return s.v("quick");
			case "투자부동산":
				return s.v("investprop");
			case "매출채권 회전기간":
				return s.v("receivables") / s.annual("sales") * 365;
			case "재고자산 회전기간":
				return s.v("inventory") / s.annual("cogs") * 365;
			case "매입채무 회전기간":
				return s.v("payables") / s.annual("cogs") * 365;
			case "현금 회전기간":
				return (s.v("receivables") / s.annual("sales") + (s.v("inventory") - s.v("payables")) / s.annual("cogs")) * 365;
			case "유동비율":
				return s.v("curassets") / s.v("curliab") * 100;
			case "부채비율":
				return s.v("liabilities") / s.v("equity") * 100;
			case "차입금비중":
				return s.v("borrowings") / s.v("assets") * 100;
			case "금융비용":
			case "이자비용":
				return s.v("interest");
			case "이자보상배율":
				return s.v("op") / s.v("interest");
			case "영업이익":
				return s.v("op");
			case "매출액":
				return sales;
			case "순이익(지배)":
			case "당기순이익":
				return s.v("net");
			case "영업이익률":
				return s.v("op") / sales * 100;
			case "순이익률":
				return s.v("net") / sales * 100;
			case "매출원가율":
				return s.v("cogs") / sales * 100;
			case "판관비율":
				return s.v("sga") / sales * 100;
			case "비영업":
				return s.v("nonop");
			case "관계기업":
				return s.v("affiliate");
			case "외환관련":
				return s.v("fx");
			case "파생상품":
				return s.v("derivative");
			case "총자산이익률(ROA)":
				return s.annual("net") / s.v("assets") * 100;
			case "자기자산이익률(ROE)":
			case "자기자본이익률(ROE)":
				return s.annual("net") / s.v("equity") * 100;
			case "투자자본순이익률(ROIC)":
				return s.annual("op") * 0.76 / (s.v("equity") + s.v("borrowings")) * 100;
			case "총자산회전률":
				return s.annual("sales") / s.v("assets");
			case "재무레버리지":
				return s.v("assets") / s.v("equity");
			case "영업활동 현금흐름":
				return s.v("cfo");
			case "투자활동 현금흐름":
				return s.v("cfi");
			case "재무활동 현금흐름":
				return s.v("cff");
			case "주당영업현금흐름":
				return s.perShare(s.annual("cfo"));
			case "잉여현금흐름":
				return s.v("cfo") - s.v("capex");
			case "잉여현금흐름비율":
				return (s.v("cfo") - s.v("capex")) / sales * 100;
			case "주가수익배수(PER)":
				return per;
			case "주가순자산배수(PBR)":
				return s.v("price") / bps;
			case "주가매출액배수(PSR)":
				return s.v("price") / s.perShare(s.annual("sales"));
			case "주가현금흐름배수(PCR)":
				return s.v("price") / s.perShare(s.annual("cfo"));
			case "배당성향":
				return s.v("dps") * (s.period.equals("Q") ? 4 : 1) / eps * 100;
			case "배당수익률":
				return s.v("dps") * (s.period.equals("Q") ? 4 : 1) / s.v("price") * 100;
			case "주당순이익(EPS)":
				return eps;
			case "주당순자산(BPS,연결지배)":
				return bps;
			case "주당순운전자본":
				return s.perShare(s.v("curassets") - s.v("curliab"));
			case "그레이엄의 매수가격":
				return eps > 0 && bps > 0 ? Math.sqrt(22.5 * eps * bps) : Double.NaN;
			case "EV/EBITDA":
				return (s.v("price") * s.v("shares") * 1000 / 1e8 + s.v("borrowings")) / (s.annual("op") + s.annual("depreciation"));
			case "PEG":
			case "네프상수": {
				double growth = growth(s, rows);
				if (Double.isNaN(growth))
					return Double.NaN;
				if (strItem.equals("PEG"))
					return growth == 0 ? Double.NaN : per / growth;
				double yield = s.v("dps") * (s.period.equals("Q") ? 4 : 1) / s.v("price") * 100;
				return (growth + yield) / per;
			}
			default:
				return Double.NaN;
		}
	}

	/** Growth of the EPS from the period a year before, in %; NaN without it or from a loss. */
	private static double growth(Statement s, List<Statement> rows) {
		int nIndex = rows.indexOf(s);
		int nBack = s.period.equals("Q") ? 4 : 1;
		if (nIndex < nBack)
			return Double.NaN;
		Statement before = rows.get(nIndex - nBack);
		double dBefore = before.v("net");
		if (dBefore <= 0)
			return Double.NaN;
		return (s.v("net") - dBefore) / dBefore * 100;
	}

	/** Average PER of the actual years with a profit; 10 when there is none. */
	private static double averagePer(List<Statement> rows) {
		double dSum = 0;
		int nCount = 0;
		for (Statement row : rows) {
			double eps = row.perShare(row.annual("net"));
			if (!row.estimate && eps > 0) {
				dSum += row.v("price") / eps;
				nCount++;
			}
		}
		return nCount == 0 ? 10 : dSum / nCount;
	}

	/** The value of a future-price item: BPS, 미래주가 = BPS x ROE / 10%, its band +-20%, PER bands = EPS x average PER x k. */
	private static double future(String strItem, Statement s, double dPer) {
		double eps = s.perShare(s.v("net"));
		double bps = s.perShare(s.v("equity"));
		double dFuture = bps * (s.v("net") / s.v("equity") * 100) / REQUIRED_RETURN;
		switch (strItem) {
			case "BPS":
				return bps;
			case "미래주가":
				return dFuture;
			case "예상밴드상단":
				return dFuture * 1.2;
			case "예상밴드하단":
				return dFuture * 0.8;
			case "적정PER밴드":
				return eps * dPer;
			case "PER밴드1":
				return eps * dPer * 0.5;
			case "PER밴드2":
				return eps * dPer * 0.75;
			case "PER밴드4":
				return eps * dPer * 1.25;
			case "PER밴드5":
				return eps * dPer * 1.5;
			default:
				return Double.NaN;
		}
	}

	/** A value in 8 characters: two decimals while they fit, else whole; blank for no value. */
	private static String format(double dValue) {
		if (Double.isNaN(dValue) || Double.isInfinite(dValue))
			return "";
		String strValue = String.format("%.2f", dValue);
		if (strValue.length() > 8)
			strValue = String.format("%.0f", dValue);
		return strValue.length() > 8 ? "" : strValue;
	}

	// ---- PIBOMGOP close prices of AxFinancialChart -----------------------------------------------------

	/** The close-price query of AxFinancialChart: its only grid field is "5023" (close, symbol 5500). */
	static boolean isClosePriceRequest(byte[] body) {
		String strRequest = new String(body, StandardCharsets.ISO_8859_1);
		int nGrid = strRequest.indexOf("?5500\u007f");
		return nGrid >= 0 && strRequest.startsWith("5023\n", nGrid + 6 + 136);
	}

	/**
	 * PIBOMGOP as AxFinancialChart asks it: "1301" 0x7f code 0x13, output ids each + 0x13, "?5500" 0x7f grid
	 * block (136; reqCount at 8, period at 22: 1 day, 2 week, 3 month) "5023\n" 0x13 -> the output values each
	 * + 0x13, then the grid: header (136, as the request's block with the row count at 8 and '@' at 51) and
	 * the closes, oldest first, joined by '\n'. The grid is the last 0x13 piece, where AxFinancialChart
	 * reads it.
	 */
	byte[] closePrices(byte[] body) {
		String strRequest = new String(body, StandardCharsets.ISO_8859_1);
		int nKey = strRequest.indexOf('\u007f');
		int nEnd = nKey < 0 ? -1 : strRequest.indexOf('\u0013', nKey);
		if (nEnd < 0)
			throw new StandInServer.TrError("PIBOMGOP: no market and code");
		String strCode = strRequest.substring(nKey + 1, nEnd).trim();
		MarketData.Stock stock = m_market.find(strCode);
		if (stock == null)
			throw new StandInServer.TrError("PIBOMGOP: unknown code " + strCode);
		int nGrid = strRequest.indexOf("?5500\u007f") + 6;
		String strGrid = strRequest.substring(nGrid, nGrid + 136);

		StringBuilder reply = new StringBuilder();
		for (String strOutput : strRequest.substring(nEnd + 1, nGrid - 6).split("\u0013"))
			if (!strOutput.isEmpty())
				reply.append(strOutput.endsWith("021") ? stock.code : "").append('\u0013');
		char cPeriod = strGrid.charAt(22);
		List<MarketData.Candle> candles = cPeriod == 1 ? m_market.days(stock) : cPeriod == 3 ? m_market.months(stock) : m_market.weeks(stock);
		int nCount = number(strGrid.substring(8, 14));
		List<MarketData.Candle> rows = candles.subList(nCount > 0 ? Math.max(0, candles.size() - nCount) : 0, candles.size());
		StringBuilder header = new StringBuilder(strGrid.substring(0, 51));
		header.replace(8, 14, String.format("%06d", rows.size()));
		reply.append(header).append('@').append("0001");
		for (int i = 0; i < 80; i++)
			reply.append(' ');
		for (int i = 0; i < rows.size(); i++) {
			if (i > 0)
				reply.append('\n');
			reply.append(rows.get(i).close);
		}
		return reply.toString().getBytes(Fixed.MS949);
	}

	// ---- KO060330: top secret ------------------------------------------------------------------------

	/**
	 * KO060330: market(1: 1 KOSPI, 2 KOSDAQ, else all) days back(2) period(4, days ranked) average(1: 1 =
	 * 5-day average) -> market(1) days back(2) period(4) start yyyymmdd(8) end(8) amount(8, 억원 bought by
	 * foreigners and institutions in TOP1 over the period), then per stock, most bought first (at most 3):
	 * code(12) name(40) and 60 points date(8) value(8, their cumulative net buying from the first point, 억원).
	 */
	byte[] topSecret(byte[] body) {
		String strMarket = Fixed.get(body, 0, 1);
		int nBack = number(Fixed.get(body, 1, 2));
		int nPeriod = number(Fixed.get(body, 3, 4));
		boolean bAverage = Fixed.get(body, 7, 1).equals("1");

		List<MarketData.Stock> stocks = new ArrayList<>();
		for (MarketData.Stock stock : m_market.stocks()) {
			if (strMarket.equals("1") && !stock.market.equals("KOSPI") || strMarket.equals("2") && !stock.market.equals("KOSDAQ"))
				continue;
			if (stock.days.size() > nBack)
				stocks.add(stock);
		}
		final Map<MarketData.Stock, Double> bought = new HashMap<>();
		for (MarketData.Stock stock : stocks) {
			List<MarketData.Candle> days = window(stock, nBack, nPeriod < 1 ? TOP_POINTS : Math.min(nPeriod, TOP_POINTS));
			double dSum = 0;
			for (MarketData.Candle day : days)
				dSum += amount(day);
			bought.put(stock, dSum);
		}
		Collections.sort(stocks, (a, b) -> Double.compare(bought.get(b), bought.get(a)));

		Fixed reply = new Fixed().put(strMarket, 1).put(Fixed.get(body, 1, 2), 2).put(Fixed.get(body, 3, 4), 4);
		if (stocks.isEmpty())
			return reply.put("", 24).bytes();
		List<MarketData.Candle> first = window(stocks.get(0), nBack, TOP_POINTS);
		reply.put(first.get(0).date, 8).put(first.get(first.size() - 1).date, 8).put(format(bought.get(stocks.get(0))), 8);
		for (int i = 0; i < Math.min(TOP_COUNT, stocks.size()); i++) {
			MarketData.Stock stock = stocks.get(i);
			reply.put(stock.code, 12).put(stock.name, 40);
			List<MarketData.Candle> days = window(stock, nBack, TOP_POINTS);
			double[] values = new double[days.size()];
			double dSum = 0;
			for (int j = 0; j < days.size(); j++) {
				dSum += amount(days.get(j));
				values[j] = dSum;
			}
			for (int j = 0; j < TOP_POINTS; j++) {
				if (j >= days.size()) {
					reply.put("", 16);
					continue;
				}
				double dValue = values[j];
				if (bAverage) {
					int nFrom = Math.max(0, j - 4);
					dValue = 0;
					for (int k = nFrom; k <= j; k++)
						dValue += values[k];
					dValue /= j - nFrom + 1;
				}
				reply.put(days.get(j).date, 8).put(format(dValue), 8);
			}
		}
		return reply.bytes();
	}

	/** The nCount days ending nBack days before the last one. */
	private static List<MarketData.Candle> window(MarketData.Stock stock, int nBack, int nCount) {
		int nEnd = Math.max(0, stock.days.size() - nBack);
		return stock.days.subList(Math.max(0, nEnd - nCount), nEnd);
	}

	/** Foreigners' and institutions' net buying of a day in 억원. */
	private static double amount(MarketData.Candle day) {
		return (day.foreign + day.organ) * (double) day.close / 1e8;
	}

	// ---- PIDOGPW2: supply (force) chart of the day -----------------------------------------------------

	/**
	 * PIDOGPW2: code(12) -> start sign(1) time(4) price(9), buy sign(1) time(4) price(9) twice, state(1: 1 =
	 * force buying now, 0 not), count(4), then per minute of the last day: time HHmm(4) close(9) supply(9,
	 * cumulative volume of rising minutes less falling ones, thousand shares) its 20-minute average(9) back
	 * colour(2: 01 supply above its average, 02 below, 00 equal) foreigners(9) institutions(9) (the day's
	 * net buying spread over the minutes by volume, cumulative). The start is the first minute the supply
	 * crosses above its average, the buys the next two such crossings (sign 1 up; 2 when the price is above
	 * the day's open).
	 */
	byte[] supply(byte[] body) {
		MarketData.Stock stock = m_market.find(body, "PIDOGPW2");
		MarketData.Candle day = stock.last();
		List<MarketData.Candle> minutes = new ArrayList<>();
		for (MarketData.Candle minute : m_market.minutes(stock, 1))
			if (minute.date.equals(day.date))
				minutes.add(minute);

		int nCount = minutes.size();
		double[] supply = new double[nCount];
		double[] average = new double[nCount];
		double dSupply = 0;
		for (int i = 0; i < nCount; i++) {
			MarketData.Candle minute = minutes.get(i);
			dSupply += Long.signum(minute.close - minute.open) * minute.volume / 1000.0;
			supply[i] = dSupply;
			int nFrom = Math.max(0, i - 19);
			double dSum = 0;
			for (int k = nFrom; k <= i; k++)
				dSum += supply[k];
			average[i] = dSum / (i - nFrom + 1);
		}

		List<Integer> crossings = new ArrayList<>();
		for (int i = 1; i < nCount; i++)
			if (supply[i - 1] <= average[i - 1] && supply[i] > average[i])
				crossings.add(i);

		Fixed reply = new Fixed();
		for (int k = 0; k < 3; k++) {
			if (k < crossings.size()) {
				MarketData.Candle minute = minutes.get(crossings.get(k));
				reply.put(minute.close > day.open ? "2" : "1", 1).put(minute.time.substring(0, 4), 4).put(String.valueOf(minute.close), 9);
			} else
				reply.put("", 14);
		}
		reply.put(nCount > 0 && supply[nCount - 1] > average[nCount - 1] ? "1" : "0", 1).put(String.format("%04d", nCount), 4);

		long lVolume = 0;
		for (int i = 0; i < nCount; i++) {
			MarketData.Candle minute = minutes.get(i);
			lVolume += minute.volume;
			double dShare = day.volume == 0 ? 0 : (double) lVolume / day.volume;
			String strBack = supply[i] > average[i] ? "01" : supply[i] < average[i] ? "02" : "00";
			reply.put(minute.time.substring(0, 4), 4).put(String.valueOf(minute.close), 9)
					.put(String.format("%.0f", supply[i]), 9).put(String.format("%.0f", average[i]), 9).put(strBack, 2)
					.put(String.valueOf(Math.round(day.foreign * dShare)), 9).put(String.valueOf(Math.round(day.organ * dShare)), 9);
		}
		return reply.bytes();
	}

	// ---- PISBMJOR: foreigners / institutions / price of the last days ------------------------------------

	/**
	 * PISBMJOR: code(12) -> code(12) name(40) price(9) diff(9) rate(9) volume(12) blank(12), count(4) at 103,
	 * then per day, newest first (at most 20), 92 bytes: date(8) blank(12) close(9) diff(9) rate(9)
	 * foreigners(9) institutions(9) volume(12) blank(15).
	 */
	byte[] major(byte[] body) {
		MarketData.Stock stock = m_market.find(body, "PISBMJOR");
		List<MarketData.Candle> days = stock.days;
		MarketData.Candle last = stock.last();
		long lDiff = last.close - stock.baseClose();
		Fixed reply = new Fixed().put(stock.code, 12).put(stock.name, 40).put(String.valueOf(last.close), 9)
				.put(String.valueOf(lDiff), 9).put(String.format("%.2f", lDiff * 100.0 / stock.baseClose()), 9)
				.put(String.valueOf(last.volume), 12).put("", 12);
		int nCount = Math.min(MAJOR_DAYS, days.size());
		reply.put(String.format("%04d", nCount), 4);
		for (int i = days.size() - 1; i >= days.size() - nCount; i--) {
			MarketData.Candle day = days.get(i);
			long lBase = i > 0 ? days.get(i - 1).close : day.open;
			reply.put(day.date, 8).put("", 12).put(String.valueOf(day.close), 9).put(String.valueOf(day.close - lBase), 9)
					.put(String.format("%.2f", (day.close - lBase) * 100.0 / lBase), 9).put(String.valueOf(day.foreign), 9)
					.put(String.valueOf(day.organ), 9).put(String.valueOf(day.volume), 12).put("", 15);
		}
		return reply.bytes();
	}

	// ---- PISBSPLY: close and supply of the last days --------------------------------------------------

	/**
	 * PISBSPLY: code(12) days(4) -> code(12) count(4), then per day, newest first (at most the days asked,
	 * 0 = all): date(8) close(9) supply(12, the foreigners' and institutions' net buying summed from the
	 * first day sent, 억원, one decimal).
	 */
	byte[] supplyDays(byte[] body) {
		MarketData.Stock stock = m_market.find(body, "PISBSPLY");
		int nDays = number(Fixed.get(body, 12, 4));
		List<MarketData.Candle> days = stock.days.subList(nDays > 0 ? Math.max(0, stock.days.size() - nDays) : 0, stock.days.size());
		double[] supply = new double[days.size()];
		double dSum = 0;
		for (int i = 0; i < days.size(); i++) {
			dSum += amount(days.get(i));
			supply[i] = dSum;
		}
		Fixed reply = new Fixed().put(stock.code, 12).put(String.format("%04d", days.size()), 4);
		for (int i = days.size() - 1; i >= 0; i--)
			reply.put(days.get(i).date, 8).put(String.valueOf(days.get(i).close), 9).put(String.format("%.1f", supply[i]), 12);
		return reply.bytes();
	}

	// ---- PIDOSUI2: trade profit -------------------------------------------------------------------------

	/**
	 * PIDOSUI2: type(1: 1 three months, 2 today) from(8) to(8) -> total(8, the cumulative profit in % at the
	 * end) from(8) to(8) type(1) blank(12) count(4) at 37, then records date(8; HHmmss on "2") profit(9,
	 * cumulative %). The trades are the service's day trades: every day each stock whose foreigners and
	 * institutions bought on the day before is bought at the open and sold at the close; a day's profit is
	 * their average return. "1" gives the last 60 days, "2" the minutes of the last day.
	 */
	byte[] tradeProfit(byte[] body) {
		String strType = Fixed.get(body, 0, 1);
		List<MarketData.Stock> stocks = m_market.stocks();
		if (stocks.isEmpty())
			throw new StandInServer.TrError("PIDOSUI2: no stocks");
		List<String> dates = new ArrayList<>();
		List<Double> profits = new ArrayList<>();
		if (strType.equals("2")) {
			List<MarketData.Stock> traded = new ArrayList<>();
			for (MarketData.Stock stock : stocks) {
				int n = stock.days.size();
				if (n > 1 && stock.days.get(n - 2).foreign + stock.days.get(n - 2).organ > 0)
					traded.add(stock);
			}
			String strDay = stocks.get(0).last().date;
			Map<String, double[]> byTime = new java.util.TreeMap<>();
			for (MarketData.Stock stock : traded) {
				MarketData.Candle day = stock.last();
				for (MarketData.Candle minute : m_market.minutes(stock, 1)) {
					if (!minute.date.equals(strDay))
						continue;
					double[] sum = byTime.computeIfAbsent(minute.time, k -> new double[2]);
					sum[0] += (minute.close - day.open) * 100.0 / day.open;
					sum[1]++;
				}
			}
			for (Map.Entry<String, double[]> entry : byTime.entrySet()) {
				dates.add(entry.getKey());
				profits.add(entry.getValue()[0] / entry.getValue()[1]);
			}
		} else if (strType.equals("1")) {
			List<MarketData.Candle> calendar = stocks.get(0).days;
			int nStart = Math.max(1, calendar.size() - TRADE_DAYS);
			double dTotal = 0;
			for (int i = nStart; i < calendar.size(); i++) {
				String strDate = calendar.get(i).date;
				double dSum = 0;
				int nTrades = 0;
				for (MarketData.Stock stock : stocks) {
					int nAt = indexOf(stock, strDate);
					if (nAt < 1)
						continue;
					MarketData.Candle before = stock.days.get(nAt - 1);
					MarketData.Candle day = stock.days.get(nAt);
					if (before.foreign + before.organ > 0) {
						dSum += (day.close - day.open) * 100.0 / day.open;
						nTrades++;
					}
				}
				dTotal += nTrades == 0 ? 0 : dSum / nTrades;
				dates.add(strDate);
				profits.add(dTotal);
			}
		} else
			throw new StandInServer.TrError("PIDOSUI2: unknown type " + strType);

		double dEnd = profits.isEmpty() ? 0 : profits.get(profits.size() - 1);
		Fixed reply = new Fixed().put(String.format("%.2f", dEnd), 8).put(Fixed.get(body, 1, 8), 8).put(Fixed.get(body, 9, 8), 8)
				.put(strType, 1).put("", 12).put(String.format("%04d", dates.size()), 4);
		for (int i = 0; i < dates.size(); i++)
			reply.put(dates.get(i), 8).put(String.format("%.2f", profits.get(i)), 9);
		return reply.bytes();
	}

	private static int indexOf(MarketData.Stock stock, String strDate) {
		for (int i = stock.days.size() - 1; i >= 0; i--)
			if (stock.days.get(i).date.equals(strDate))
				return i;
		return -1;
	}

	// ---- helpers ------------------------------------------------------------------------------------

	private static int number(String strValue) {
		String strDigits = strValue.trim();
		return strDigits.matches("[0-9]+") ? Integer.parseInt(strDigits) : 0;
	}

	private static Statement statement(String[] columns, String[] row) {
		Statement s = new Statement();
		for (int i = 0; i < columns.length && i < row.length; i++) {
			switch (columns[i]) {
				case "code":
					s.code = row[i];
					break;
				case "period":
					s.period = row[i];
					break;
				case "date":
					s.date = row[i];
					break;
				case "estimate":
					s.estimate = row[i].equals("1");
					break;
				default:
					s.values.put(columns[i], Double.parseDouble(row[i]));
					break;
			}
		}
		return s;
	}

	/** Rows of a data file; the first "# "-comment line with tabs names the columns and comes first. */
	private static List<String[]> read(String strDir, String strName) {
		List<String[]> rows = new ArrayList<>();
		File file = new File(strDir, strName);
		try (InputStream in = file.isFile() ? new FileInputStream(file) : FinanceTRs.class.getResourceAsStream("/server/data/" + strName)) {
			if (in == null)
				throw new IOException("data file " + strName + " not found in " + new File(strDir).getAbsolutePath());
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String strLine;
			while ((strLine = reader.readLine()) != null) {
				if (strLine.startsWith("# ") && strLine.contains("\t") && rows.isEmpty()) {
					rows.add(strLine.substring(2).split("\t"));
					continue;
				}
				if (strLine.trim().isEmpty() || strLine.startsWith("#"))
					continue;
				rows.add(strLine.split("\t", -1));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}
}
