// Stand-in for the app's servers: the login TRs that kr.co.cyvero.dantatrading.connect.Connect and
// axis.custom.AccessTermsView send (version, key check, login, user info, notice, account recovery).
package server;

import java.net.InetAddress;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

final class LoginTRs {
	/** The user-level markers Connect.dispatchUserInfo looks for (the same escaped literals). */
	private static final String LEVEL_FREE = "\ubb34\ub8cc";
	private static final String LEVEL_PLUS = "\ud50c\ub7ec\uc2a4";

	private final ServerData m_data;

	LoginTRs(ServerData data) {
		m_data = data;
	}

	/**
	 * PIWOMVER: product(3) version(16) -> flag(1) version(16) update URL(128) message(128), 273 bytes.
	 * Flag '1' unless the product is not ours or the version is not one the server knows (newer than its
	 * current one, or not a number). Connect decodes each field from its own byte range.
	 */
	byte[] version(byte[] body) {
		String strProduct = Fixed.get(body, 0, 3);
		String strVersion = Fixed.get(body, 3, 16);
		String strCurrent = m_data.setting("version");
		String strFlag = "1";
		String strMessage;
		if (!strProduct.equals(m_data.setting("product"))) {
			strFlag = "0";
			strMessage = "Unknown product " + strProduct + ".";
		} else if (!strVersion.replace(".", "").matches("[0-9]+")) {
			strFlag = "0";
			strMessage = "Unknown version " + strVersion + ".";
		} else {
			long lAsked = Long.parseLong(strVersion.replace(".", ""));
			long lCurrent = Long.parseLong(strCurrent.replace(".", ""));
			if (lAsked < lCurrent) {
				strMessage = "Version " + strCurrent + " is available.";
			} else if (lAsked == lCurrent) {
				strMessage = "This is the latest version.";
			} else {
				strFlag = "0";
				strMessage = "Version " + strVersion + " is not released.";
			}
		}
		return new Fixed().put(strFlag, 1).put(strCurrent, 16).put(m_data.setting("updateUrl"), 128).put(strMessage, 128).bytes();
	}

	/**
	 * PIDOUUID: product(8) key(36) phone(12) -> key(36) name(20) flag(1) [tail]. Flags: '1' registered;
	 * 'B' withdrawn, tail = withdrawal date; 'e' the phone belongs to a user registered under another
	 * key, tail = that phone; '3' an unknown key is registered as it is; '0' no key: a new key is issued;
	 * '9' not our product.
	 */
	byte[] checkKey(byte[] body) {
		String strKey = Fixed.get(body, 8, 36);
		String strPhone = Fixed.get(body, 44, 12);
		if (!Fixed.get(body, 0, 8).equals(m_data.setting("product")))
			return keyReply(strKey, "", "9", "");

		ServerData.User user = m_data.findUser(strKey);
		if (user != null) {
			if (user.isRegistered())
				return keyReply(user.key, user.name, "1", "");
			String[] recovery = m_data.recovery(user.key);
			return keyReply(user.key, user.name, "B", recovery == null ? "" : recovery[1]);
		}

		ServerData.User owner = strPhone.isEmpty() ? null : m_data.findUserByPhone(strPhone);
		if (owner != null && owner.isRegistered())
			return keyReply(strKey, "", "e", owner.phone);

		if (strKey.length() == 36) {
			user = m_data.addUser(strKey, strPhone);
			return keyReply(user.key, user.name, "3", "");
		}
		user = m_data.addUser(UUID.randomUUID().toString().toUpperCase(), strPhone);
		return keyReply(user.key, user.name, "0", "");
	}

	private static byte[] keyReply(String strKey, String strName, String strFlag, String strTail) {
		return new Fixed().put(strKey, 36).put(strName, 20).put(strFlag, 1).put(strTail).bytes();
	}

	/**
	 * LOGIN: the 486-byte LoginTRstruct (id 64, password 8, option 10, app 8, phone 12, MAC 16, device id
	 * 32, filler/version 16, e-mail 64, push key 256) -> key(36) name(20). Opens the session of the client
	 * address; an unknown or withdrawn key, or another app, is refused.
	 */
	byte[] login(byte[] body, InetAddress client) {
		if (body.length != 486)
			throw new StandInServer.TrError("LOGIN: " + body.length + " bytes, expected 486");
		String strKey = Fixed.get(body, 0, 64);
		String strApp = Fixed.get(body, 82, 8);
		String strPhone = Fixed.get(body, 90, 12);
		String strPushKey = Fixed.get(body, 230, 256);
		if (!strApp.equals(m_data.setting("product")))
			throw new StandInServer.TrError("LOGIN: unknown app " + strApp);
		ServerData.User user = m_data.findUser(strKey);
		if (user == null)
			throw new StandInServer.TrError("LOGIN: unknown user key " + strKey);
		if (!user.isRegistered())
			throw new StandInServer.TrError("LOGIN: user withdrawn");
		if (!strPhone.isEmpty())
			user.phone = strPhone;
		if (!strPushKey.isEmpty())
			m_data.registerPush(strPushKey, user.key);
		m_data.login(client, user.key);
		return new Fixed().put(user.key, 36).put(user.name, 20).bytes();
	}

	/**
	 * PIDOINFO: " " -> level(20) name(20) of the user logged in from this client. The level field holds
	 * the marker Connect reads as free or plus; a paid user gets its level word.
	 */
	byte[] userInfo(InetAddress client) {
		String strKey = m_data.loggedIn(client);
		ServerData.User user = strKey == null ? null : m_data.findUser(strKey);
		if (user == null)
			throw new StandInServer.TrError("PIDOINFO: no login from " + client.getHostAddress());
		String strLevel = user.level;
		if (strLevel.equals("free"))
			strLevel = LEVEL_FREE;
		else if (strLevel.equals("plus"))
			strLevel = LEVEL_PLUS;
		return new Fixed().put(strLevel, 20).put(user.name, 20).bytes();
	}

	/**
	 * PIDOMPOP: " " -> title(120) date(8) time(6) rank(1) message(120) of the newest notice that is not
	 * dated in the future; an empty body when there is none.
	 */
	byte[] notice() {
		String strNow = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		String[] newest = null;
		List<String[]> notices = m_data.notices();
		for (String[] notice : notices) {
			String strWhen = notice[0] + notice[1];
			if (strWhen.compareTo(strNow) <= 0 && (newest == null || strWhen.compareTo(newest[0] + newest[1]) > 0))
				newest = notice;
		}
		if (newest == null)
			return new byte[0];
		return new Fixed().put(newest[3], 120).put(newest[0], 8).put(newest[1], 6).put(newest[2], 1).put(newest[4], 120).bytes();
	}

	/**
	 * PIWORSTR: product(3) key(36) -> flag(1): '0' the withdrawn account is registered again (its recovery
	 * period has not ended), '1' it can't be recovered.
	 */
	byte[] recovery(byte[] body) {
		ServerData.User user = m_data.findUser(Fixed.get(body, 3, 36));
		String[] recovery = user == null ? null : m_data.recovery(user.key);
		String strToday = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		if (!Fixed.get(body, 0, 3).equals(m_data.setting("product")) || recovery == null
				|| user.isRegistered() || strToday.compareTo(recovery[2]) > 0)
			return new Fixed().put("1", 1).bytes();
		user.status = ServerData.STATUS_REGISTERED;
		return new Fixed().put("0", 1).bytes();
	}
}
