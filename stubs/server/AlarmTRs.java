// Stand-in for the app's servers: the users' price alarms (axis.custom.AlarmCodeView and
// AlarmSettingView), read from stubs/server/data/alarms.tsv and then kept in memory.
//   PIDBPQRY: user id 12 -> header 80 + count 4 + records of AlarmCodeInfo (475 bytes: real-time 1,
//             code 12 (as the app's code lists hold it, without the "A" that "W" puts before it), name 40,
//             count of conditions 2, three condition texts of 140).
//   PIDBPSET: op 1 + user id 12 + code 12 (+ for "W" the 56 bytes of settings):
//             "D" delete, "R"/"S" real-time receive on/off, "Q" the settings of the code (header 80,
//             real-time 1, then the settings in the "W" layout from byte 81), "W" write (new alarm or
//             changed one, at most 20 a user).
// The user id is the first 12 characters of the device key: the user logged in from the client's address
// when that key begins with it, else the first user whose key does.
package server;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

final class AlarmTRs {
	/** Widths of the settings fields, in the order of the "W" record after user and code. */
	private static final int[] WIDTHS = { 1, 5, 1, 1, 9, 1, 9, 1, 9, 1, 9, 1, 1, 1, 2, 1, 2, 1 };
	private static final int START = 0, HOURS = 1, END = 2, BUY = 3, BUY_PRICE = 4, BUY_REPEAT = 5, BUY_MINUTES = 6,
			SELL = 7, SELL_PRICE = 8, SELL_REPEAT = 9, SELL_MINUTES = 10, NEWS = 11, DIVIDEND = 12, SURGE = 13,
			SURGE_GAIN = 14, SURGE_LOSS = 15, SURGE_MAX_LOSS = 16;
	private static final int SETTINGS_LENGTH = 56;
	private static final int MAX_ALARMS = 20;

	private static final class Alarm {
		final String key;
		final String code;
		String realtime;
		String[] settings;

		Alarm(String key, String code, String realtime, String[] settings) {
			this.key = key;
			this.code = code;
			this.realtime = realtime;
			this.settings = settings;
		}
	}

	private final ServerData m_data;
	private final List<Alarm> m_alarms = new ArrayList<>();

	AlarmTRs(ServerData data) {
		m_data = data;
		for (String[] row : ServerData.read(System.getProperty("dantatrading.serverdata", "stubs/server/data"), "alarms.tsv", 3 + WIDTHS.length)) {
			String[] settings = new String[WIDTHS.length];
			System.arraycopy(row, 3, settings, 0, WIDTHS.length);
			m_alarms.add(new Alarm(row[0], MarketData.plain(row[1]), row[2].equals("1") ? "1" : "0", settings));
		}
	}

	/** PIDBPQRY: the user's alarms. */
	synchronized byte[] query(byte[] body, InetAddress client) {
		String strKey = user(Fixed.get(body, 0, 12), client);
		List<Alarm> alarms = alarms(strKey);
		Fixed reply = new Fixed().put("", 80).put(String.format("%04d", alarms.size()), 4);
		for (Alarm alarm : alarms) {
			MarketData.Stock stock = MarketData.shared().find(alarm.code);
			String[] texts = texts(alarm.settings);
			reply.put(alarm.realtime, 1).put(alarm.code, 12).put(stock == null ? "" : stock.name, 40)
					.put(String.format("%02d", conditions(alarm.settings)), 2)
					.put(texts[0], 140).put(texts[1], 140).put(texts[2], 140);
		}
		return reply.bytes();
	}

	/** PIDBPSET: op "D", "R", "S", "Q" or "W". */
	synchronized byte[] set(byte[] body, InetAddress client) {
		String strOp = Fixed.get(body, 0, 1);
		String strKey = user(Fixed.get(body, 1, 12), client);
		String strCode = MarketData.plain(Fixed.get(body, 13, 12));
		if (strKey.isEmpty() || strCode.isEmpty())
			throw new StandInServer.TrError("PIDBPSET: no user or no code");
		Alarm alarm = find(strKey, strCode);
		switch (strOp) {
			case "D":
				if (alarm == null)
					throw new StandInServer.TrError("PIDBPSET: no alarm for " + strCode);
				m_alarms.remove(alarm);
				return answer(strOp, strCode, "삭제되었습니다.");
			case "R":
			case "S":
				if (alarm == null)
					throw new StandInServer.TrError("PIDBPSET: no alarm for " + strCode);
				alarm.realtime = strOp.equals("R") ? "1" : "0";
				return answer(strOp, strCode, strOp.equals("R") ? "실시간 수신을 시작합니다." : "실시간 수신을 해제합니다.");
			case "Q": {
				Fixed reply = new Fixed().put("", 80).put(alarm == null ? "0" : alarm.realtime, 1);
				for (int i = 0; i < WIDTHS.length; i++)
					reply.put(alarm == null ? (WIDTHS[i] == 5 ? "00000" : WIDTHS[i] == 1 ? "0" : "") : alarm.settings[i], WIDTHS[i]);
				return reply.bytes();
			}
			case "W": {
				if (body.length < 25 + SETTINGS_LENGTH)
					throw new StandInServer.TrError("PIDBPSET: W record of " + body.length + " bytes");
				String[] settings = new String[WIDTHS.length];
				int nPos = 25;
				for (int i = 0; i < WIDTHS.length; i++) {
					settings[i] = Fixed.get(body, nPos, WIDTHS[i]);
					nPos += WIDTHS[i];
				}
				check(settings, BUY, BUY_PRICE, "buy price");
				check(settings, SELL, SELL_PRICE, "sell price");
				check(settings, BUY_REPEAT, BUY_MINUTES, "buy repeat minutes");
				check(settings, SELL_REPEAT, SELL_MINUTES, "sell repeat minutes");
				check(settings, SURGE, SURGE_GAIN, "surge gain");
				check(settings, SURGE_LOSS, SURGE_MAX_LOSS, "surge loss");
				if (alarm == null) {
					if (alarms(strKey).size() >= MAX_ALARMS)
						throw new StandInServer.TrError("PIDBPSET: " + MAX_ALARMS + " alarms already");
					m_alarms.add(new Alarm(strKey, strCode, "1", settings));
				} else {
					alarm.settings = settings;
				}
				return answer(strOp, strCode, "저장되었습니다.");
			}
			default:
				throw new StandInServer.TrError("PIDBPSET: unknown op \"" + strOp + "\"");
		}
	}

	/** A flag that is set needs its number. */
	private static void check(String[] settings, int nFlag, int nValue, String strName) {
		if (settings[nFlag].equals("1") && !settings[nValue].matches("-?\\d+"))
			throw new StandInServer.TrError("PIDBPSET: " + strName + " \"" + settings[nValue] + "\" is not a number");
	}

	/** Reply of the changing ops: op 1, code 12, message 80 (the app reads no field of it). */
	private static byte[] answer(String strOp, String strCode, String strMessage) {
		return new Fixed().put(strOp, 1).put("A" + strCode, 12).put(strMessage, 80).bytes();
	}

	private String user(String strId, InetAddress client) {
		if (strId.isEmpty())
			return "";
		String strLoggedIn = m_data.loggedIn(client);
		if (strLoggedIn != null && strLoggedIn.toUpperCase().startsWith(strId.toUpperCase()))
			return strLoggedIn;
		for (Alarm alarm : m_alarms)
			if (alarm.key.toUpperCase().startsWith(strId.toUpperCase()))
				return alarm.key;
		return strId;
	}

	private List<Alarm> alarms(String strKey) {
		List<Alarm> list = new ArrayList<>();
		for (Alarm alarm : m_alarms)
			if (alarm.key.equalsIgnoreCase(strKey))
				list.add(alarm);
		return list;
	}

	private Alarm find(String strKey, String strCode) {
		for (Alarm alarm : alarms(strKey))
			if (alarm.code.equals(strCode))
				return alarm;
		return null;
	}

	private static int conditions(String[] s) {
		int nCount = 0;
		for (int i : new int[] { START, END, BUY, SELL, NEWS, DIVIDEND, SURGE, SURGE_LOSS })
			if (s[i].equals("1"))
				nCount++;
		if (s[HOURS].contains("1"))
			nCount++;
		return nCount;
	}

	/** The three condition lines of the list: prices, times, other notices. */
	private static String[] texts(String[] s) {
		List<String> prices = new ArrayList<>();
		if (s[BUY].equals("1"))
			prices.add("매수 " + won(s[BUY_PRICE]) + " 도달" + (s[BUY_REPEAT].equals("1") ? "(" + s[BUY_MINUTES] + "분 반복)" : ""));
		if (s[SELL].equals("1"))
			prices.add("매도 " + won(s[SELL_PRICE]) + " 도달" + (s[SELL_REPEAT].equals("1") ? "(" + s[SELL_MINUTES] + "분 반복)" : ""));
		List<String> times = new ArrayList<>();
		if (s[START].equals("1"))
			times.add("장 시작");
		if (s[HOURS].contains("1")) {
			StringBuilder hours = new StringBuilder("시간대");
			for (int i = 0; i < s[HOURS].length(); i++)
				if (s[HOURS].charAt(i) == '1')
					hours.append(' ').append(10 + i).append('시');
			times.add(hours.toString());
		}
		if (s[END].equals("1"))
			times.add("장 마감 전");
		List<String> others = new ArrayList<>();
		if (s[NEWS].equals("1"))
			others.add("뉴스");
		if (s[DIVIDEND].equals("1"))
			others.add("배당/액분/유상증자");
		if (s[SURGE].equals("1"))
			others.add("급등예상 수익률 " + s[SURGE_GAIN] + "%");
		if (s[SURGE_LOSS].equals("1"))
			others.add("손실률 " + s[SURGE_MAX_LOSS] + "%");
		return new String[] { String.join(", ", prices), String.join(", ", times), String.join(", ", others) };
	}

	private static String won(String strPrice) {
		try {
			return String.format("%,d원", Long.parseLong(strPrice));
		} catch (NumberFormatException e) {
			return strPrice;
		}
	}
}
