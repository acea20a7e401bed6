// Stand-in for the app's AnyTime cloud and push servers: JSON bodies in MS949, as the app's push code
// builds and reads them. The push messages come from data/pushes.tsv; what each user has read (by a
// detail request) or deleted is kept in memory, per user.
package server;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PushTRs {
	/** Rows of one inbox page (PIXODTSH "L"). */
	static final int PAGE_SIZE = 20;

	/** One push message of data/pushes.tsv. */
	static final class PushMessage {
		final String user;        // device key, or "*" for everyone
		final String searchKey;   // date + time + row number
		final String date;
		final String time;
		final Map<String, String> fields = new LinkedHashMap<>();   // msgGubn, title, msgBody, name=value fields

		PushMessage(String user, String searchKey, String date, String time) {
			this.user = user;
			this.searchKey = searchKey;
			this.date = date;
			this.time = time;
		}

		boolean isFor(String strUser) {
			return user.equals("*") || user.equalsIgnoreCase(strUser);
		}
	}

	private final ServerData m_data;
	private final List<PushMessage> m_messages;
	private final Map<String, Set<String>> m_read = new HashMap<>();
	private final Map<String, Set<String>> m_deleted = new HashMap<>();

	PushTRs(ServerData data) {
		m_data = data;
		m_messages = load();
	}

	/** PISBCLUD: "" -> {"errorGubn":"0","userID":key} for the user logged in from this client, else errorGubn "9". */
	byte[] cloud(InetAddress client) {
		String strKey = m_data.loggedIn(client);
		return json("errorGubn", strKey == null ? "9" : "0", "userID", strKey == null ? "" : strKey);
	}

	/**
	 * PIXORGID: {"registrationInGubn":"R","registrationID",...,"userID",...} -> {"errorGubn":"R",
	 * "registrationID":id,"pushVersion":v}. A blank registrationID gets a new one; the id is tied to the
	 * userID (else uniqueUserID).
	 */
	byte[] register(byte[] body) {
		Map<String, Object> request = parse(body);
		String strGubn = value(request, "registrationInGubn");
		if (!strGubn.equals("R"))
			throw new StandInServer.TrError("PIXORGID: registrationInGubn \"" + strGubn + "\" is not a registration");
		String strID = value(request, "registrationID");
		if (strID.isEmpty())
			strID = UUID.randomUUID().toString().replace("-", "");
		String strUser = value(request, "userID");
		m_data.registerPush(strID, strUser.isEmpty() ? value(request, "uniqueUserID") : strUser);
		return json("errorGubn", strGubn, "registrationID", strID, "pushVersion", m_data.setting("pushVersion"));
	}

	/**
	 * PIXOPCNT: {"registrationID":id} or {"userID":key} -> {"errorGubn":"0","count":n}, the number of push
	 * messages for that user that it has not deleted (messages for "*" count for everyone).
	 */
	byte[] count(byte[] body) {
		Map<String, Object> request = parse(body);
		String strUser = m_data.pushUser(value(request, "registrationID"));
		if (strUser == null)
			strUser = value(request, "userID");
		if (strUser.isEmpty())
			throw new StandInServer.TrError("PIXOPCNT: unknown registrationID and no userID");
		return json("errorGubn", "0", "count", String.valueOf(visible(strUser).size()));
	}

	/**
	 * PIXODTSH, by registrationInGubn; the user is the userID, else the uniqueUserID, else the user of the
	 * registrationID. The reply's errorGubn repeats the request's registrationInGubn.
	 *   L  inbox page, newest first: continueKey "" = first page, else the searchKey the page starts at ->
	 *      {"gridNext":"Y"|"N","continueKey":next,"gridData":[message...]}
	 *   l  day list: the messages the user has not read yet, oldest first -> {"gridNext":"N","continueKey":"",
	 *      "gridData":[{"searchKey","msgGubn","title","date","time"}...]}
	 *   S  one message by searchKey (marks it read) -> {"searchKey":key,"PushData":"<the message as JSON text>"}
	 *   D  deletes the searchKey (text or array of texts) for the user -> {"count":"<number deleted>"}
	 * Registration ("R") goes by PIXORGID.
	 */
	byte[] anyTime(byte[] body) {
		Map<String, Object> request = parse(body);
		String strGubn = value(request, "registrationInGubn");
		String strUser = value(request, "userID");
		if (strUser.isEmpty())
			strUser = value(request, "uniqueUserID");
		if (strUser.isEmpty() && m_data.pushUser(value(request, "registrationID")) != null)
			strUser = m_data.pushUser(value(request, "registrationID"));
		if (strUser.isEmpty())
			throw new StandInServer.TrError("PIXODTSH: no userID, uniqueUserID or known registrationID");

		switch (strGubn) {
		case "L":
			return list(strUser, value(request, "continueKey"));
		case "l":
			return dayList(strUser);
		case "S":
			return detail(strUser, value(request, "searchKey"));
		case "D":
			return delete(strUser, list(request, "searchKey"));
		case "R":
			throw new StandInServer.TrError("PIXODTSH: a registration goes by PIXORGID");
		default:
			throw new StandInServer.TrError("PIXODTSH: unknown registrationInGubn \"" + strGubn + "\"");
		}
	}

	private byte[] list(String strUser, String strContinueKey) {
		List<PushMessage> messages = visible(strUser);
		Collections.reverse(messages);
		int nStart = 0;
		if (!strContinueKey.isEmpty()) {
			nStart = messages.size();
			for (int i = 0; i < messages.size(); i++)
				if (messages.get(i).searchKey.equals(strContinueKey))
					nStart = i;
		}
		int nEnd = Math.min(messages.size(), nStart + PAGE_SIZE);
		StringBuilder grid = new StringBuilder("[");
		for (int i = nStart; i < nEnd; i++) {
			if (i > nStart)
				grid.append(',');
			grid.append(row(messages.get(i), true));
		}
		grid.append(']');
		boolean bNext = nEnd < messages.size();
		return reply("L", grid.toString(), "gridNext", bNext ? "Y" : "N", "continueKey", bNext ? messages.get(nEnd).searchKey : "");
	}

	private byte[] dayList(String strUser) {
		Set<String> read = set(m_read, strUser);
		StringBuilder grid = new StringBuilder("[");
		for (PushMessage message : visible(strUser)) {
			if (read.contains(message.searchKey))
				continue;
			if (grid.length() > 1)
				grid.append(',');
			grid.append(row(message, false));
		}
		grid.append(']');
		return reply("l", grid.toString(), "gridNext", "N", "continueKey", "");
	}

	private byte[] detail(String strUser, String strSearchKey) {
		for (PushMessage message : visible(strUser)) {
			if (message.searchKey.equals(strSearchKey)) {
				synchronized (this) {
					set(m_read, strUser).add(strSearchKey);
				}
				return json("errorGubn", "S", "searchKey", strSearchKey, "PushData", row(message, true));
			}
		}
		throw new StandInServer.TrError("PIXODTSH: no message " + strSearchKey + " for " + strUser);
	}

	private byte[] delete(String strUser, List<String> keys) {
		int nCount = 0;
		List<PushMessage> messages = visible(strUser);
		synchronized (this) {
			Set<String> deleted = set(m_deleted, strUser);
			for (PushMessage message : messages)
				if (keys.contains(message.searchKey) && deleted.add(message.searchKey))
					nCount++;
		}
		return json("errorGubn", "D", "count", String.valueOf(nCount));
	}

	/** The user's messages it has not deleted, oldest first. */
	private synchronized List<PushMessage> visible(String strUser) {
		Set<String> deleted = set(m_deleted, strUser);
		List<PushMessage> messages = new ArrayList<>();
		for (PushMessage message : m_messages)
			if (message.isFor(strUser) && !deleted.contains(message.searchKey))
				messages.add(message);
		return messages;
	}

	private static Set<String> set(Map<String, Set<String>> map, String strUser) {
		return map.computeIfAbsent(strUser.toUpperCase(), k -> new HashSet<>());
	}

	/**
	 * A message as a JSON object: searchKey, date, time and all its fields (bAll; a field "time" replaces
	 * the message's time), else the day-list columns.
	 */
	private static String row(PushMessage message, boolean bAll) {
		Map<String, String> values = new LinkedHashMap<>();
		values.put("searchKey", message.searchKey);
		values.put("date", message.date);
		values.put("time", message.time);
		for (Map.Entry<String, String> field : message.fields.entrySet())
			if (bAll || field.getKey().equals("msgGubn") || field.getKey().equals("title"))
				values.put(field.getKey(), field.getValue());
		List<String> nameValues = new ArrayList<>();
		for (Map.Entry<String, String> value : values.entrySet()) {
			nameValues.add(value.getKey());
			nameValues.add(value.getValue());
		}
		return new String(json(nameValues.toArray(new String[0])), Fixed.MS949);
	}

	/** {"errorGubn":gubn, name:value..., "gridData":grid}. */
	private static byte[] reply(String strGubn, String strGrid, String... nameValues) {
		String strHead = new String(json(nameValues), Fixed.MS949);
		StringBuilder sb = new StringBuilder("{");
		quote(sb, "errorGubn");
		sb.append(':');
		quote(sb, strGubn);
		sb.append(',').append(strHead, 1, strHead.length() - 1);
		sb.append(',');
		quote(sb, "gridData");
		sb.append(':').append(strGrid).append('}');
		return sb.toString().getBytes(Fixed.MS949);
	}

	/**
	 * data/pushes.tsv (the directory rule of ServerData): user, date, time, title, message, kind, then
	 * name=value fields. The search key is date + time + the row number among the data rows.
	 */
	private static List<PushMessage> load() {
		String strDir = System.getProperty("dantatrading.serverdata", "stubs/server/data");
		List<PushMessage> messages = new ArrayList<>();
		for (String[] cols : ServerData.read(strDir, "pushes.tsv", 0)) {
			String[] row = new String[Math.max(6, cols.length)];
			for (int i = 0; i < row.length; i++)
				row[i] = i < cols.length ? cols[i] : "";
			PushMessage message = new PushMessage(row[0], row[1] + row[2] + String.format("%03d", messages.size() + 1), row[1], row[2]);
			message.fields.put("msgGubn", row[5]);
			message.fields.put("title", row[3]);
			message.fields.put("msgBody", row[4]);
			for (int i = 6; i < row.length; i++) {
				int nEq = row[i].indexOf('=');
				if (nEq > 0)
					message.fields.put(row[i].substring(0, nEq).trim(), row[i].substring(nEq + 1).trim());
			}
			messages.add(message);
		}
		return messages;
	}

	private static String value(Map<String, Object> map, String strName) {
		Object value = map.get(strName);
		return value instanceof String ? ((String) value).trim() : "";
	}

	/** A text value as a list of one, an array of texts as it is. */
	@SuppressWarnings("unchecked")
	private static List<String> list(Map<String, Object> map, String strName) {
		Object value = map.get(strName);
		if (value instanceof List)
			return (List<String>) value;
		List<String> list = new ArrayList<>();
		if (value instanceof String && !((String) value).trim().isEmpty())
			list.add(((String) value).trim());
		return list;
	}

	private static byte[] json(String... nameValues) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (i > 0)
				sb.append(',');
			quote(sb, nameValues[i]);
			sb.append(':');
			quote(sb, nameValues[i + 1]);
		}
		return sb.append('}').toString().getBytes(Fixed.MS949);
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		sb.append('"');
	}

	/** A flat JSON object: text values unescaped, numbers and literals as written, arrays of texts as lists. */
	private static Map<String, Object> parse(byte[] body) {
		String s = new String(body, Fixed.MS949).trim();
		Map<String, Object> map = new LinkedHashMap<>();
		int[] pos = { 0 };
		expect(s, pos, '{');
		if (peek(s, pos) == '}')
			return map;
		while (true) {
			expect(s, pos, '"');
			String strName = readString(s, pos);
			expect(s, pos, ':');
			Object value;
			if (peek(s, pos) == '"') {
				pos[0]++;
				value = readString(s, pos);
			} else if (peek(s, pos) == '[') {
				pos[0]++;
				List<String> list = new ArrayList<>();
				while (peek(s, pos) != ']') {
					expect(s, pos, '"');
					list.add(readString(s, pos));
					if (peek(s, pos) == ',')
						pos[0]++;
				}
				pos[0]++;
				value = list;
			} else {
				int nStart = pos[0];
				while (pos[0] < s.length() && ",}".indexOf(s.charAt(pos[0])) < 0)
					pos[0]++;
				String strValue = s.substring(nStart, pos[0]).trim();
				if (strValue.isEmpty() || strValue.charAt(0) == '{')
					throw new StandInServer.TrError("JSON body: unsupported value for " + strName);
				value = strValue;
			}
			map.put(strName, value);
			char c = peek(s, pos);
			pos[0]++;
			if (c == '}')
				return map;
			if (c != ',')
				throw new StandInServer.TrError("JSON body: ',' or '}' expected at " + pos[0]);
		}
	}

	private static char peek(String s, int[] pos) {
		while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0])))
			pos[0]++;
		if (pos[0] >= s.length())
			throw new StandInServer.TrError("JSON body: unexpected end");
		return s.charAt(pos[0]);
	}

	private static void expect(String s, int[] pos, char c) {
		if (peek(s, pos) != c)
			throw new StandInServer.TrError("JSON body: '" + c + "' expected at " + pos[0]);
		pos[0]++;
	}

	/** Reads a string whose opening quote has been read, up to and including the closing one. */
	private static String readString(String s, int[] pos) {
		StringBuilder sb = new StringBuilder();
		while (pos[0] < s.length()) {
			char c = s.charAt(pos[0]++);
			if (c == '"')
				return sb.toString();
			if (c != '\\' || pos[0] >= s.length()) {
				sb.append(c);
				continue;
			}
			char e = s.charAt(pos[0]++);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				if (pos[0] + 4 > s.length())
					throw new StandInServer.TrError("JSON body: bad \\u escape");
				sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
				pos[0] += 4;
				break;
			default: sb.append(e); break;
			}
		}
		throw new StandInServer.TrError("JSON body: unterminated string");
	}
}
