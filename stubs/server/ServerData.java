// Stand-in for the app's servers: the tables the server stand-in answers from. They are read from the
// tab-separated files in stubs/server/data/ ('#' starts a comment line); what requests change (new keys,
// recovered accounts, logins, orders, push registrations) is kept in memory only.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ServerData {
	static final String STATUS_REGISTERED = "registered";
	static final String STATUS_WITHDRAWN = "withdrawn";

	static final class User {
		final String key;
		final String name;
		final String level;   // free, plus or paid
		volatile String status;   // registered or withdrawn
		volatile String phone;

		User(String key, String name, String level, String status, String phone) {
			this.key = key;
			this.name = name;
			this.level = level;
			this.status = status;
			this.phone = phone;
		}

		boolean isRegistered() {
			return STATUS_REGISTERED.equals(status);
		}
	}

	static final class Order {
		final String number;
		final String key;
		final String product;
		final String status;  // ordered or paid

		Order(String number, String key, String product, String status) {
			this.number = number;
			this.key = key;
			this.product = product;
			this.status = status;
		}
	}

	private final Map<String, String> m_settings = new HashMap<>();
	private final List<User> m_users = new ArrayList<>();
	private final List<String[]> m_notices = new ArrayList<>();
	private final Map<String, String[]> m_recovery = new HashMap<>();
	private final List<Order> m_orders = new ArrayList<>();
	private final List<String[]> m_pushes = new ArrayList<>();
	private final Map<InetAddress, String> m_logins = new HashMap<>();
	private final Map<String, String> m_pushRegistrations = new HashMap<>();

	/**
	 * Reads the files from the directory named by the system property "dantatrading.serverdata", else
	 * stubs/server/data under the working directory, else the class path folder /server/data/.
	 */
	static ServerData load() {
		String strDir = System.getProperty("dantatrading.serverdata", "stubs/server/data");
		ServerData data = new ServerData();
		for (String[] row : read(strDir, "server.tsv", 2))
			data.m_settings.put(row[0], row[1]);
		for (String[] row : read(strDir, "users.tsv", 5))
			data.m_users.add(new User(row[0], row[1], row[2], row[3], row[4]));
		data.m_notices.addAll(read(strDir, "notices.tsv", 5));
		for (String[] row : read(strDir, "recovery.tsv", 3))
			data.m_recovery.put(row[0], row);
		for (String[] row : read(strDir, "orders.tsv", 4))
			data.m_orders.add(new Order(row[0], row[1], row[2], row[3]));
		data.m_pushes.addAll(read(strDir, "pushes.tsv", 5));
		return data;
	}

	/**
	 * The rows of the data file strName (UTF-8) under strDir, else /server/data/strName on the class path;
	 * a file in neither place is an error. Each row is cut or padded to nColumns fields (0: as many as
	 * the line has).
	 */
	static List<String[]> read(String strDir, String strName, int nColumns) {
		File file = new File(strDir, strName);
		try (InputStream in = file.isFile() ? new FileInputStream(file) : ServerData.class.getResourceAsStream("/server/data/" + strName)) {
			if (in == null)
				throw new IOException("data file " + strName + " not found in " + new File(strDir).getAbsolutePath());
			return rows(in, StandardCharsets.UTF_8, nColumns);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The rows of a file, else of /server/data/<its name> on the class path; none if neither is there. */
	static List<String[]> read(File file, Charset charset, int nColumns) {
		try (InputStream in = file.isFile() ? new FileInputStream(file) : ServerData.class.getResourceAsStream("/server/data/" + file.getName())) {
			return in == null ? new ArrayList<String[]>() : rows(in, charset, nColumns);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The lines that are not blank or '#' comments, split at tabs, fields trimmed, nColumns as read() says. */
	private static List<String[]> rows(InputStream in, Charset charset, int nColumns) throws IOException {
		List<String[]> rows = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
		String strLine;
		while ((strLine = reader.readLine()) != null) {
			if (strLine.trim().isEmpty() || strLine.startsWith("#"))
				continue;
			String[] fields = strLine.split("\t", -1);
			String[] row = new String[nColumns > 0 ? nColumns : fields.length];
			for (int i = 0; i < row.length; i++)
				row[i] = i < fields.length ? fields[i].trim() : "";
			rows.add(row);
		}
		return rows;
	}

	String setting(String strName) {
		String value = m_settings.get(strName);
		return value == null ? "" : value;
	}

	synchronized User findUser(String strKey) {
		for (User user : m_users)
			if (user.key.equalsIgnoreCase(strKey))
				return user;
		return null;
	}

	/** The level of the user of a device key: free, plus or paid (free without such a user). */
	synchronized String level(String strKey) {
		User user = strKey == null ? null : findUser(strKey);
		return user == null ? "free" : user.level;
	}

	synchronized User findUserByPhone(String strPhone) {
		for (User user : m_users)
			if (user.phone.length() > 0 && user.phone.equals(strPhone))
				return user;
		return null;
	}

	/** A device that registers: a free, registered user without a name. */
	synchronized User addUser(String strKey, String strPhone) {
		User user = new User(strKey, "", "free", STATUS_REGISTERED, strPhone);
		m_users.add(user);
		return user;
	}

	/** The recovery row of a withdrawn user: key, withdrawal date, last day of recovery (yyyyMMdd). */
	synchronized String[] recovery(String strKey) {
		return m_recovery.get(strKey);
	}

	/** The notices (date, time, rank, title, message) in file order. */
	synchronized List<String[]> notices() {
		return new ArrayList<>(m_notices);
	}

	/** The push messages (user key or "*" for everyone, date, time, title, message). */
	synchronized List<String[]> pushes() {
		return new ArrayList<>(m_pushes);
	}

	synchronized Order findOrder(String strNumber) {
		for (Order order : m_orders)
			if (order.number.equals(strNumber))
				return order;
		return null;
	}

	/** A new order numbered one above the highest number so far (9 digits). */
	synchronized Order addOrder(String strKey, String strProduct) {
		long lLast = 0;
		for (Order order : m_orders)
			lLast = Math.max(lLast, Long.parseLong(order.number));
		Order order = new Order(String.format("%09d", lLast + 1), strKey, strProduct, "ordered");
		m_orders.add(order);
		return order;
	}

	/** There is one session per client address, opened by LOGIN (the transport has one connection per request). */
	synchronized void login(InetAddress client, String strKey) {
		m_logins.put(client, strKey);
	}

	synchronized String loggedIn(InetAddress client) {
		return m_logins.get(client);
	}

	/** Push registrations: registration id -> user key. */
	synchronized void registerPush(String strRegistrationID, String strKey) {
		m_pushRegistrations.put(strRegistrationID, strKey);
	}

	synchronized String pushUser(String strRegistrationID) {
		return m_pushRegistrations.get(strRegistrationID);
	}
}
