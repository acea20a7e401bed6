// Stand-in for the app's servers: the TRs of the home and interest screens.
//   PIDOHOME  stock list of a home tab: tab 1 ("0" recent, "1" interest group, "2" double-buy, "3"
//             double-sell) + user 12 + group 2 [+ count 2 + code 12 x count: the recent codes] ->
//             count 4 ("9999": the user may not see the tab) + 129-byte records: rts code 12, code 12,
//             name 40, current 9, change 9, rate 9, foreigners 16, institutions 16, strength 4,
//             masked 1 ("1": a row the user's level does not show in full), kind 1 ("1" stock/ETF, "0" index).
//   PIWO2001  interest groups of a device: key 36 + request 1 ("L" list, "U" update) + group 2 + name 20
//             + count 4 [+ (code 12 + spare 18) x count] -> "0" + count 4 + 28-byte records: group 2,
//             class 2, name 20, number of codes 4. "U" stores the group's codes (at most 30) and answers the list.
//   PIDOCLST  the home banner's list: "1" -> kind 1 ("c" featured codes, "v" the video) + thumbnail url
//             128 + video url 128 + title 128 + text 512 + count 4 + code 12 x count. The kinds take
//             turns: the codes, then the video, then the codes again.
//   PIDOCDSC  the banner's cards of one code: code 12 -> code 12 + name 40 + count 4 + 87-byte cards:
//             kind 1 ("1" trade: price and rate, "0" before the trade: buying strength), sign 1, price 9,
//             rate 9, text 64, strength 3. One card per code (the banner turns to the next code after one):
//             a trade card for a stock that rose on its last day, else the buying strength.
//   PIWOSCTS  the home news of the listed codes (the TR the home controller's news key names): next 20
//             (blank: the newest rows, else the key of the last row shown) + count 4 + code 12 x count ->
//             more 1 ("1": older rows follow) + count 4 + 499-byte rows, newest first, at most NEWS_PAGE,
//             of the articles (data/news.tsv) and videos (data/videos.tsv) of any of the codes that are
//             older than next: kind 1 ("1" article, "2" video), key 20 (date, time, kind, row), date 8,
//             time 6, names of the row's codes 80 (';' between), title 128, thumbnail url 128, video url 128.
//   PIWOSCTD  one article of the home news (the news popup DT170100): key 20 (as PIWOSCTS gave it) ->
//             code 1 ("0" found, "1" not) + message 80 (why not) [+ date 8 + time 6 + title 128 + the
//             article's text to the end].
// Prices are the live ones of RealtimeFeed (from the last close of data/daily/); foreigners and
// institutions are their net buying of the last five days (double-buy: both bought, double-sell: both
// sold); the strength and the featured codes come from the last day's candle. Names of codes that have no prices here come from the app's code lists that
// the resource server hands out. Interest groups: data/interest.tsv, changes kept in memory.
// What a user's level shows: "free" sees the double tabs locked (9999) and the other lists masked;
// "plus" sees the double tabs masked; "paid" sees everything.
package server;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.MarketData.Candle;
import server.MarketData.Stock;

final class HomeTRs {
	static final int MAX_GROUP_CODES = 30;
	/** Days over which the lists sum the foreigners' and institutions' net buying (a trading week). */
	static final int NET_DAYS = 5;
	/** Rows of a page of the home news. */
	static final int NEWS_PAGE = 10;
	private static final String TAB_RECENT = "0";
	private static final String TAB_INTEREST = "1";
	private static final String TAB_DOUBLE_BUY = "2";
	private static final String TAB_DOUBLE_SELL = "3";

	/** One interest group of a device. */
	private static final class Group {
		final String code;
		String name;
		final List<String> codes = new ArrayList<>();

		Group(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	private final ServerData m_data;
	private final MarketData m_market;
	private final RealtimeFeed m_feed;
	/** device key -> group code -> group */
	private final Map<String, Map<String, Group>> m_groups = new HashMap<>();
	/** code -> {name, kind} of the app's code lists */
	private final Map<String, String[]> m_codeNames = new HashMap<>();
	private final List<String[]> m_videos;
	/** The news rows, newest first: key, kind, date, time, codes, title, thumbnail url, video url, text. */
	private final List<String[]> m_news = new ArrayList<>();
	private int m_nBannerRequests = 0;

	HomeTRs(ServerData data) {
		m_data = data;
		m_market = MarketData.shared();
		m_feed = RealtimeFeed.shared();
		String strDir = System.getProperty("dantatrading.serverdata", "stubs/server/data");
		for (String[] row : ServerData.read(new File(strDir, "interest.tsv"), StandardCharsets.UTF_8, 0)) {
			Group group = group(row[0], row[1], row.length > 2 ? row[2] : "");
			if (row.length > 3 && row[3].length() > 0)
				for (String code : row[3].split(","))
					group.codes.add(code.trim());
		}
		m_videos = ServerData.read(new File(strDir, "videos.tsv"), StandardCharsets.UTF_8, 7);
		List<String[]> articles = ServerData.read(new File(strDir, "news.tsv"), StandardCharsets.UTF_8, 5);
		for (int i = 0; i < articles.size(); i++) {
			String[] row = articles.get(i);
			m_news.add(new String[] { row[0] + row[1] + String.format("1%03d", i), "1", row[0], row[1], row[2], row[3], "", "", row[4] });
		}
		for (int i = 0; i < m_videos.size(); i++) {
			String[] row = m_videos.get(i);
			m_news.add(new String[] { row[4] + row[5] + String.format("2%03d", i), "2", row[4], row[5], row[6], row[0], row[3], row[2], "" });
		}
		m_news.sort(Comparator.comparing((String[] row) -> row[0]).reversed());
		File tab = new File(System.getProperty("dantatrading.assets", "src/main/assets"), "tab");
		Charset ms949 = Fixed.MS949;
		for (String[] row : ServerData.read(new File(tab, "stkcode.cod"), ms949, 0))
			m_codeNames.put(MarketData.plain(row[0]), new String[] { row[1], "1" });
		for (String[] row : ServerData.read(new File(tab, "etfcode.cod"), ms949, 0))
			m_codeNames.put(MarketData.plain(row[0]), new String[] { row[1], "1" });
		for (String[] row : ServerData.read(new File(tab, "upjcode.cod"), ms949, 0))
			if (row.length > 3)
				m_codeNames.put(row[2], new String[] { row[3], "0" });
		for (String[] row : ServerData.read(new File(tab, "uscode.cod"), ms949, 0))
			m_codeNames.put(row[0], new String[] { row[1], "0" });
	}

	// ---- PIDOHOME ------------------------------------------------------------------------------

	byte[] list(byte[] body, InetAddress client) {
		String strTab = Fixed.get(body, 0, 1);
		String strLevel = level(Fixed.get(body, 1, 12), client);
		List<String> codes = new ArrayList<>();
		boolean bMasked = false;
		if (strTab.equals(TAB_RECENT)) {
			String strCount = Fixed.get(body, 15, 2);
			int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : 0;
			for (int i = 0; i < nCount; i++)
				codes.add(Fixed.get(body, 17 + i * 12, 12));
			bMasked = strLevel.equals("free");
		} else if (strTab.equals(TAB_INTEREST)) {
			String strKey = key(Fixed.get(body, 1, 12), client);
			Group group = strKey == null ? null : groups(strKey).get(Fixed.get(body, 13, 2));
			if (group != null)
				codes.addAll(group.codes);
			bMasked = strLevel.equals("free");
		} else if (strTab.equals(TAB_DOUBLE_BUY) || strTab.equals(TAB_DOUBLE_SELL)) {
			if (strLevel.equals("free"))
				return new Fixed().put("9999", 4).bytes();
			boolean bBuy = strTab.equals(TAB_DOUBLE_BUY);
			for (Stock stock : m_market.stocks()) {
				long lForeign = net(stock, true);
				long lOrgan = net(stock, false);
				if (bBuy ? lForeign > 0 && lOrgan > 0 : lForeign < 0 && lOrgan < 0)
					codes.add(stock.code);
			}
			bMasked = strLevel.equals("plus");
		} else {
			throw new StandInServer.TrError("PIDOHOME: unknown tab " + strTab);
		}
		Fixed out = new Fixed().put(String.format("%04d", codes.size()), 4);
		for (String code : codes)
			record(out, code, bMasked);
		return out.bytes();
	}

	private void record(Fixed out, String strCode, boolean bMasked) {
		Stock stock = m_market.find(strCode);
		String[] named = m_codeNames.get(MarketData.plain(strCode));
		String strName = stock != null ? stock.name : named != null ? named[0] : "";
		out.put(MarketData.plain(strCode), 12).put(MarketData.plain(strCode), 12).put(strName, 40);
		if (stock != null) {
			long lPrice = m_feed.price(stock);
			out.put(RealtimeFeed.signedPrice(stock, lPrice), 9).put(RealtimeFeed.diff(stock, lPrice), 9).put(RealtimeFeed.rate(stock, lPrice), 9);
			out.put(signed(net(stock, true)), 16).put(signed(net(stock, false)), 16).put(strength(stock), 4);
		} else {
			out.put("", 9).put("", 9).put("", 9).put("", 16).put("", 16).put("", 4);
		}
		out.put(bMasked ? "1" : "0", 1).put(named != null ? named[1] : "1", 1);
	}

	/** Net buying of foreigners (bForeign) or institutions over the last NET_DAYS days. */
	private static long net(Stock stock, boolean bForeign) {
		long lSum = 0;
		for (int i = Math.max(0, stock.days.size() - NET_DAYS); i < stock.days.size(); i++)
			lSum += bForeign ? stock.days.get(i).foreign : stock.days.get(i).organ;
		return lSum;
	}

	/**
	 * Strength of the last day as the lists draw it (4 characters): strength ("1" block up by 30 or more,
	 * "4" down by 30 or more, "3" between), blank, direction against the day before ("+", "-", blank),
	 * volume against the day before ("1" a third more, "2" a third less, "3" about the same).
	 */
	private String strength(Stock stock) {
		Candle last = stock.last();
		int nBlock = last.block();
		char cStrength = nBlock >= 30 ? '1' : nBlock <= -30 ? '4' : '3';
		long lBase = stock.baseClose();
		char cDirection = last.close > lBase ? '+' : last.close < lBase ? '-' : ' ';
		long lPrevVolume = stock.days.size() > 1 ? stock.days.get(stock.days.size() - 2).volume : last.volume;
		char cShape = last.volume * 3 > lPrevVolume * 4 ? '1' : last.volume * 3 < lPrevVolume * 2 ? '2' : '3';
		return "" + cStrength + ' ' + cDirection + cShape;
	}

	// ---- PIWO2001 ------------------------------------------------------------------------------

	byte[] groups(byte[] body) {
		String strKey = Fixed.get(body, 0, 36);
		String strKind = Fixed.get(body, 36, 1);
		if (strKey.length() == 0 || m_data.findUser(strKey) == null)
			throw new StandInServer.TrError("PIWO2001: unknown device " + strKey);
		if (strKind.equals("U")) {
			String strGroup = Fixed.get(body, 37, 2);
			String strName = Fixed.get(body, 39, 20);
			String strCount = Fixed.get(body, 59, 4);
			int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : -1;
			if (nCount < 0 || body.length < 63 + nCount * 30)
				throw new StandInServer.TrError("PIWO2001: bad code count " + strCount);
			if (nCount > MAX_GROUP_CODES)
				throw new StandInServer.TrError("PIWO2001: a group holds at most " + MAX_GROUP_CODES + " codes");
			synchronized (this) {
				Group group = group(strKey, strGroup, strName);
				if (strName.length() > 0)
					group.name = strName;
				group.codes.clear();
				for (int i = 0; i < nCount; i++) {
					String strCode = Fixed.get(body, 63 + i * 30, 12);
					if (strCode.length() > 0 && !group.codes.contains(strCode))
						group.codes.add(strCode);
				}
			}
		} else if (!strKind.equals("L")) {
			throw new StandInServer.TrError("PIWO2001: unknown request " + strKind);
		}
		Map<String, Group> groups = groups(strKey);
		Fixed out = new Fixed().put("0", 1).put(String.format("%04d", groups.size()), 4);
		synchronized (this) {
			for (Group group : groups.values())
				out.put(group.code, 2).put("", 2).put(group.name, 20).put(String.format("%4d", group.codes.size()), 4);
		}
		return out.bytes();
	}

	/** The device's groups; a device without any gets an empty first group "00". */
	private synchronized Map<String, Group> groups(String strKey) {
		if (!m_groups.containsKey(strKey))
			group(strKey, "00", "관심그룹1");
		return m_groups.get(strKey);
	}

	private synchronized Group group(String strKey, String strCode, String strName) {
		Map<String, Group> groups = m_groups.get(strKey);
		if (groups == null) {
			groups = new LinkedHashMap<>();
			m_groups.put(strKey, groups);
		}
		Group group = groups.get(strCode);
		if (group == null) {
			group = new Group(strCode, strName);
			groups.put(strCode, group);
		}
		return group;
	}

	// ---- PIDOCLST / PIDOCDSC ---------------------------------------------------------------------

	byte[] bannerList(byte[] body) {
		boolean bVideo;
		synchronized (this) {
			bVideo = !m_videos.isEmpty() && m_nBannerRequests++ % 2 == 1;
		}
		Fixed out = new Fixed();
		if (bVideo) {
			String[] video = m_videos.get(0);
			return out.put("v", 1).put(video[3], 128).put(video[2], 128).put(video[0], 128).put(video[1], 512).put("0000", 4).bytes();
		}
		List<Stock> stocks = m_market.stocks();
		// the featured codes: the biggest movers of the day first
		stocks.sort(Comparator.comparingDouble((Stock stock) -> -Math.abs(stock.last().close - stock.baseClose()) / (double) stock.baseClose()));
		out.put("c", 1).put("", 128).put("", 128).put("", 128).put("", 512).put(String.format("%04d", stocks.size()), 4);
		for (Stock stock : stocks)
			out.put(stock.code, 12);
		return out.bytes();
	}

	byte[] bannerCards(byte[] body) {
		Stock stock = m_market.find(Fixed.get(body, 0, 12));
		if (stock == null)
			throw new StandInServer.TrError("PIDOCDSC: unknown code " + Fixed.get(body, 0, 12));
		long lPrice = m_feed.price(stock);
		long lBase = stock.baseClose();
		Candle last = stock.last();
		String strSign = lPrice >= MarketData.limit(stock, true) ? "1" : lPrice > lBase ? "2"
				: lPrice <= MarketData.limit(stock, false) ? "4" : lPrice < lBase ? "5" : "3";
		int nStrength = (last.block() + 100) / 2;
		// one card per code: a stock that rose on its last day is a trade card, any other one shows its buying strength
		Fixed out = new Fixed().put(stock.code, 12).put(stock.name, 40).put("0001", 4);
		if (last.close > lBase)
			out.put("1", 1).put(strSign, 1).put(String.valueOf(lPrice), 9).put(RealtimeFeed.rate(stock, lPrice), 9)
					.put(String.format("외국인 %s 기관 %s", signed(last.foreign), signed(last.organ)), 64).put("", 3);
		else
			out.put("0", 1).put(strSign, 1).put(String.valueOf(lPrice), 9).put(RealtimeFeed.rate(stock, lPrice), 9)
					.put(String.format("매수 강도 %d / 거래량 %,d주", nStrength, last.volume), 64).put(String.format("%03d", nStrength), 3);
		return out.bytes();
	}

	// ---- PIWOSCTS ------------------------------------------------------------------------------

	byte[] news(byte[] body) {
		String strNext = Fixed.get(body, 0, 20);
		String strCount = Fixed.get(body, 20, 4);
		int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : 0;
		Set<String> codes = new HashSet<>();
		for (int i = 0; i < nCount; i++)
			codes.add(MarketData.plain(Fixed.get(body, 24 + i * 12, 12)));
		List<String[]> rows = new ArrayList<>();
		for (String[] row : m_news) {
			if (!strNext.isEmpty() && row[0].compareTo(strNext) >= 0)
				continue;
			for (String strCode : row[4].split(","))
				if (codes.contains(strCode.trim())) {
					rows.add(row);
					break;
				}
		}
		int nRows = Math.min(rows.size(), NEWS_PAGE);
		Fixed out = new Fixed().put(rows.size() > NEWS_PAGE ? "1" : "0", 1).put(String.format("%04d", nRows), 4);
		for (String[] row : rows.subList(0, nRows)) {
			StringBuilder names = new StringBuilder();
			for (String strCode : row[4].split(",")) {
				Stock stock = m_market.find(strCode);
				if (stock != null)
					names.append(names.length() > 0 ? ";" : "").append(stock.name);
			}
			out.put(row[1], 1).put(row[0], 20).put(row[2], 8).put(row[3], 6).put(names.toString(), 80)
					.put(row[5], 128).put(row[6], 128).put(row[7], 128);
		}
		return out.bytes();
	}

	// ---- PIWOSCTD ------------------------------------------------------------------------------

	byte[] article(byte[] body) {
		String strKey = Fixed.get(body, 0, 20);
		for (String[] row : m_news)
			if (row[0].equals(strKey) && row[1].equals("1"))
				return new Fixed().put("0", 1).put("", 80).put(row[2], 8).put(row[3], 6).put(row[5], 128).put(row[8]).bytes();
		return new Fixed().put("1", 1).put("해당 뉴스를 찾을 수 없습니다.", 80).bytes();
	}

	// ---- helpers ----------------------------------------------------------------------------------

	/** The device key of the request: the login of the client address, else the user whose key starts with the id. */
	private String key(String strUserId, InetAddress client) {
		String strKey = m_data.loggedIn(client);
		if (strKey != null && (strUserId.length() == 0 || strKey.startsWith(strUserId)))
			return strKey;
		return null;
	}

	private String level(String strUserId, InetAddress client) {
		return m_data.level(key(strUserId, client));
	}

	private static String signed(long lValue) {
		return (lValue > 0 ? "+" : "") + String.format("%,d", lValue);
	}
}
