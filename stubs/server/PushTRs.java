// Stand-in for the app's AnyTime cloud and push servers: JSON bodies in MS949, as the app's push code
// builds and reads them (flat objects of text and number values).
package server;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class PushTRs {
	private final ServerData m_data;

	PushTRs(ServerData data) {
		m_data = data;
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
		Map<String, String> request = parse(body);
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
	 * messages for that user (messages for "*" count for everyone).
	 */
	byte[] count(byte[] body) {
		Map<String, String> request = parse(body);
		String strUser = m_data.pushUser(value(request, "registrationID"));
		if (strUser == null)
			strUser = value(request, "userID");
		if (strUser.isEmpty())
			throw new StandInServer.TrError("PIXOPCNT: unknown registrationID and no userID");
		int nCount = 0;
		for (String[] push : m_data.pushes())
			if (push[0].equals("*") || push[0].equalsIgnoreCase(strUser))
				nCount++;
		return json("errorGubn", "0", "count", String.valueOf(nCount));
	}

	private static String value(Map<String, String> map, String strName) {
		String value = map.get(strName);
		return value == null ? "" : value.trim();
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

	/** A flat JSON object: text values unescaped, numbers and literals as written. */
	private static Map<String, String> parse(byte[] body) {
		String s = new String(body, Fixed.MS949).trim();
		Map<String, String> map = new LinkedHashMap<>();
		int[] pos = { 0 };
		expect(s, pos, '{');
		if (peek(s, pos) == '}')
			return map;
		while (true) {
			expect(s, pos, '"');
			String strName = readString(s, pos);
			expect(s, pos, ':');
			String value;
			if (peek(s, pos) == '"') {
				pos[0]++;
				value = readString(s, pos);
			} else {
				int nStart = pos[0];
				while (pos[0] < s.length() && ",}".indexOf(s.charAt(pos[0])) < 0)
					pos[0]++;
				value = s.substring(nStart, pos[0]).trim();
				if (value.isEmpty() || "[{".indexOf(value.charAt(0)) >= 0)
					throw new StandInServer.TrError("JSON body: unsupported value for " + strName);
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
