// Stand-in for the app's servers: the TRs of the rank list, the notice board, the strategy messages and
// the index lists (axis.custom.DantaRankList, NoticeListView, StrategyListView, AxJisuEditView).
//   PIDORANK  ranking of the day: "2" -> count 4 + 114-byte records of the new entries (type 0), then
//             count 4 + 114-byte records of the ranking (type 1). Record: rts code 12, code 12, name 40,
//             current 9 (signed), rate 9 (signed, %), kind 8 (who bought on the last day: 쌍끌매수 both
//             foreigners and institutions, 외인매수, 기관매수, else 개인매수), rank 2, foreigners 7,
//             institutions 7, both together 7 (net buying of the last day in % of its volume), masked 1.
//             The ranking is every stock by its rate of today; the new entries are the stocks of today's
//             top RANK_TOP that were not in the top RANK_TOP of the day before. A free user's new
//             entries come masked ("1").
//   PIDOGLST  notice board: "0" + grid header (axis.custom.header.gridHIn, 90 bytes: rows 4, dir 1,
//             key 1 ("0" first page, "2" next), page 4, save 80 (row the page starts at)) -> grid header
//             (gridHOut: rows 4, dir 1, stat 1 ('B' more pages follow), page 4, save 80) + count 4 +
//             95-byte rows: important 1 ("Y"), date 8, time 6, title 80. Newest first, NOTICE_PAGE rows
//             a page; notices dated in the future are not shown. Rows: data/notices.tsv and
//             data/board.tsv (date, time, rank, title, message; rank 1 = important).
//   PIDOTMI3  strategy messages: "0" + grid header -> user 2 ("19": a plus or paid user, "00" else) +
//             grid header + count 4 + 1176-byte records: date 24, title 128, text 1024. Newest first,
//             STRATEGY_PAGE records a page (data/strategy.tsv: date, time, title, text).
//   PIKOJSLT  index master: list type 1 ("0" domestic: tab/upjcode.cod, "1" foreign: tab/uscode.cod kinds
//             1 and 2, "2" indicators: tab/uscode.cod kind 8) -> count 4 + (code 12 + name 40) x count.
//   PIKOJSAD  the user's index list of a type: request 1 ("0" load, "1" save) + type 1 + user 12 (the
//             first 12 characters of the device key of the signed-in client) + code 12 x 10 -> result 1
//             ("1") + count 4 + code 12 x count (the slots of the type: 6 domestic, 10 foreign, 8
//             indicators). A save keeps the type's slots of the request (codes of the type's master or
//             blank) and answers the list saved. Lists never saved: data/jisu.tsv, else the first codes
//             of the master. Saved lists are kept in memory.
package server;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import server.MarketData.Candle;
import server.MarketData.Stock;

final class RankTRs {
	static final int RANK_TOP = 3;
	static final int NOTICE_PAGE = 15;
	static final int STRATEGY_PAGE = 5;
	static final int HEADER_LENGTH = 90;
	static final int JISU_CODES = 10;
	private static final String[] JISU_TYPES = { "0", "1", "2" };
	private static final int[] JISU_SLOTS = { 6, 10, 8 };

	private final ServerData m_data;
	private final MarketData m_market;
	private final RealtimeFeed m_feed;
	/** date, time, rank, title, message of the notice board, newest first */
	private final List<String[]> m_board = new ArrayList<>();
	/** date, time, title, text of the strategy messages, newest first */
	private final List<String[]> m_strategy;
	/** index type -> {code, name} of the master */
	private final Map<String, List<String[]>> m_master = new HashMap<>();
	/** device key + "\t" + index type -> saved codes */
	private final Map<String, List<String>> m_saved = new HashMap<>();

	RankTRs(ServerData data) {
		m_data = data;
		m_market = MarketData.shared();
		m_feed = RealtimeFeed.shared();
		String strDir = System.getProperty("dantatrading.serverdata", "stubs/server/data");
		m_board.addAll(data.notices());
		m_board.addAll(ServerData.read(new File(strDir, "board.tsv"), StandardCharsets.UTF_8, 5));
		m_board.sort(Comparator.comparing((String[] row) -> row[0] + row[1]).reversed());
		m_strategy = ServerData.read(new File(strDir, "strategy.tsv"), StandardCharsets.UTF_8, 4);
		m_strategy.sort(Comparator.comparing((String[] row) -> row[0] + row[1]).reversed());
		File tab = new File(System.getProperty("dantatrading.assets", "src/main/assets"), "tab");
		for (String strType : JISU_TYPES)
			m_master.put(strType, new ArrayList<>());
		for (String[] row : ServerData.read(new File(tab, "upjcode.cod"), Fixed.MS949, 4))
			if (row[2].length() > 0)
				m_master.get("0").add(new String[] { row[2], row[3] });
		for (String[] row : ServerData.read(new File(tab, "uscode.cod"), Fixed.MS949, 3))
			if (row[2].length() > 0)
				m_master.get(row[2].equals("8") ? "2" : "1").add(new String[] { row[0], row[1] });
		for (String[] row : ServerData.read(new File(strDir, "jisu.tsv"), StandardCharsets.UTF_8, 3)) {
			List<String> codes = new ArrayList<>();
			for (String strCode : row[2].split(","))
				codes.add(strCode.trim());
			m_saved.put(row[0].toUpperCase(Locale.ROOT) + "\t" + row[1], codes);
		}
	}

	// ---- PIDORANK ------------------------------------------------------------------------------

	byte[] rank(byte[] body, InetAddress client) {
		List<Stock> today = m_market.stocks();
		List<Double> rates = new ArrayList<>();
		for (Stock stock : today)
			rates.add(rate(m_feed.price(stock), stock.baseClose()));
		List<Stock> ranked = new ArrayList<>(today);
		ranked.sort(Comparator.comparing((Stock stock) -> -rates.get(today.indexOf(stock))));
		List<Stock> yesterday = new ArrayList<>();
		for (Stock stock : today)
			if (stock.days.size() > 2)
				yesterday.add(stock);
		yesterday.sort(Comparator.comparing((Stock stock) -> -dayRate(stock, stock.days.size() - 2)));
		Set<String> before = new HashSet<>();
		for (int i = 0; i < Math.min(RANK_TOP, yesterday.size()); i++)
			before.add(yesterday.get(i).code);
		List<Stock> entries = new ArrayList<>();
		for (int i = 0; i < Math.min(RANK_TOP, ranked.size()); i++)
			if (!before.contains(ranked.get(i).code))
				entries.add(ranked.get(i));
		boolean bMasked = level(client).equals("free");
		Fixed out = new Fixed().put(String.format("%04d", entries.size()), 4);
		for (Stock stock : entries)
			rankRecord(out, stock, ranked.indexOf(stock) + 1, bMasked);
		out.put(String.format("%04d", ranked.size()), 4);
		for (int i = 0; i < ranked.size(); i++)
			rankRecord(out, ranked.get(i), i + 1, false);
		return out.bytes();
	}

	private void rankRecord(Fixed out, Stock stock, int nRank, boolean bMasked) {
		long lPrice = m_feed.price(stock);
		Candle last = stock.last();
		String strKind = last.foreign > 0 && last.organ > 0 ? "쌍끌매수" : last.foreign > 0 ? "외인매수" : last.organ > 0 ? "기관매수" : "개인매수";
		out.put(stock.code, 12).put(stock.code, 12).put(stock.name, 40);
		out.put(RealtimeFeed.signedPrice(stock, lPrice), 9).put(RealtimeFeed.rate(stock, lPrice), 9).put(strKind, 8);
		out.put(String.valueOf(nRank), 2).put(share(last.foreign, last.volume), 7).put(share(last.organ, last.volume), 7)
				.put(share(last.foreign + last.organ, last.volume), 7).put(bMasked ? "1" : "0", 1);
	}

	private static double rate(long lPrice, long lBase) {
		return lBase == 0 ? 0 : (lPrice - lBase) * 100.0 / lBase;
	}

	/** Rate of the day at index nDay against the day before it. */
	private static double dayRate(Stock stock, int nDay) {
		return rate(stock.days.get(nDay).close, stock.days.get(nDay - 1).close);
	}

	private static String share(long lNet, long lVolume) {
		double dShare = lVolume == 0 ? 0 : lNet * 100.0 / lVolume;
		return (dShare > 0 ? "+" : "") + String.format("%.2f", dShare);
	}

	// ---- PIDOGLST ------------------------------------------------------------------------------

	byte[] notices(byte[] body) {
		String strNow = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
		List<String[]> shown = new ArrayList<>();
		for (String[] row : m_board)
			if ((row[0] + row[1]).compareTo(strNow) <= 0)
				shown.add(row);
		int nStart = start(body, 1);
		int nEnd = Math.min(shown.size(), nStart + NOTICE_PAGE);
		Fixed out = new Fixed();
		header(out, nEnd - nStart, nEnd < shown.size(), nStart / NOTICE_PAGE + 1, nEnd);
		out.put(String.format("%04d", nEnd - nStart), 4);
		for (int i = nStart; i < nEnd; i++) {
			String[] row = shown.get(i);
			out.put(row[2].equals("1") ? "Y" : "N", 1).put(row[0], 8).put(row[1], 6).put(row[3], 80);
		}
		return out.bytes();
	}

	// ---- PIDOTMI3 ------------------------------------------------------------------------------

	byte[] strategy(byte[] body, InetAddress client) {
		int nStart = start(body, 1);
		int nEnd = Math.min(m_strategy.size(), nStart + STRATEGY_PAGE);
		Fixed out = new Fixed().put(level(client).equals("free") ? "00" : "19", 2);
		header(out, nEnd - nStart, nEnd < m_strategy.size(), nStart / STRATEGY_PAGE + 1, nEnd);
		out.put(String.format("%04d", nEnd - nStart), 4);
		for (int i = nStart; i < nEnd; i++) {
			String[] row = m_strategy.get(i);
			String strDate = !row[0].matches("\\d{8}") || !row[1].matches("\\d{4,6}") ? row[0] + " " + row[1]
					: row[0].substring(0, 4) + "-" + row[0].substring(4, 6) + "-" + row[0].substring(6, 8) + " "
							+ row[1].substring(0, 2) + ":" + row[1].substring(2, 4);
			out.put(strDate, 24).put(row[2], 128).put(row[3], 1024);
		}
		return out.bytes();
	}

	/** Row the requested page starts at: 0 for a first page (key "0"), else the save field of the request's grid header. */
	private static int start(byte[] body, int nHeader) {
		String strKey = Fixed.get(body, nHeader + 5, 1);
		String strSave = Fixed.get(body, nHeader + 10, 80);
		if (!strKey.equals("2"))
			return 0;
		if (!strSave.matches("\\d+"))
			throw new StandInServer.TrError("bad continuation key " + strSave);
		return Integer.parseInt(strSave);
	}

	/** The reply's grid header: rows, dir, stat ('B' more pages), page, save (row the next page starts at). */
	private static void header(Fixed out, int nRows, boolean bMore, int nPage, int nNext) {
		out.put(String.format("%04d", nRows), 4).put("2", 1).put(bMore ? "B" : " ", 1).put(String.valueOf(nPage), 4)
				.put(bMore ? String.valueOf(nNext) : "", HEADER_LENGTH - 10);
	}

	// ---- PIKOJSLT / PIKOJSAD -------------------------------------------------------------------

	byte[] indexMaster(byte[] body) {
		List<String[]> master = m_master.get(Fixed.get(body, 0, 1));
		if (master == null)
			throw new StandInServer.TrError("PIKOJSLT: unknown list type " + Fixed.get(body, 0, 1));
		Fixed out = new Fixed().put(String.format("%04d", master.size()), 4);
		for (String[] row : master)
			out.put(row[0], 12).put(row[1], 40);
		return out.bytes();
	}

	byte[] indexList(byte[] body, InetAddress client) {
		String strRequest = Fixed.get(body, 0, 1);
		String strType = Fixed.get(body, 1, 1);
		String strUser = Fixed.get(body, 2, 12);
		String strKey = m_data.loggedIn(client);
		if (strKey == null || strUser.length() == 0 || !strKey.toUpperCase(Locale.ROOT).startsWith(strUser.toUpperCase(Locale.ROOT)))
			throw new StandInServer.TrError("PIKOJSAD: user " + strUser + " is not signed in");
		int nType = java.util.Arrays.asList(JISU_TYPES).indexOf(strType);
		if (nType < 0)
			throw new StandInServer.TrError("PIKOJSAD: unknown index type " + strType);
		int nSlots = JISU_SLOTS[nType];
		String strSaved = strKey.toUpperCase(Locale.ROOT) + "\t" + strType;
		List<String> codes;
		synchronized (this) {
			if (strRequest.equals("1")) {
				Set<String> known = new HashSet<>();
				for (String[] row : m_master.get(strType))
					known.add(row[0]);
				codes = new ArrayList<>();
				for (int i = 0; i < nSlots; i++) {
					String strCode = Fixed.get(body, 14 + i * 12, 12);
					if (strCode.length() > 0 && !known.contains(strCode))
						throw new StandInServer.TrError("PIKOJSAD: " + strCode + " is no index of type " + strType);
					codes.add(strCode);
				}
				m_saved.put(strSaved, codes);
			} else if (strRequest.equals("0")) {
				codes = m_saved.get(strSaved);
				if (codes == null) {
					codes = new ArrayList<>();
					for (String[] row : m_master.get(strType))
						if (codes.size() < nSlots)
							codes.add(row[0]);
				}
			} else {
				throw new StandInServer.TrError("PIKOJSAD: unknown request " + strRequest);
			}
			codes = new ArrayList<>(codes);
		}
		Fixed out = new Fixed().put("1", 1).put(String.format("%04d", codes.size()), 4);
		for (String strCode : codes)
			out.put(strCode, 12);
		return out.bytes();
	}

	// ---- helpers -------------------------------------------------------------------------------

	private String level(InetAddress client) {
		return m_data.level(m_data.loggedIn(client));
	}
}
