// Stand-in for the app's servers (main, resource, cloud and push share it): one small TCP server on
// 127.0.0.1 that answers the app's TRs, computed from the request and from the data files in
// stubs/server/data/. It speaks the frame of axis.core.net.AxisTrClient: one request, one reply, per
// connection; a failure is answered with an "ERROR" frame carrying the message.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import axis.core.net.AxisTrClient.Frame;

/**
 * Each accepted connection is served on its own daemon worker thread with a 10-second read
 * timeout. A request named RealtimeFeed.TR_FEED is handed to RealtimeFeed to stream on the socket.
 * Any other request is routed by TR name to a handler built from the loaded ServerData, or to the
 * shared ChartTRs and FinanceTRs instances; a PIBOMGOP close-price request is checked before the
 * chart handler. A TrError's message is returned unchanged, while any other RuntimeException is
 * prefixed with the TR name. stop() closes the listening socket, which ends the accept loop.
 */
public final class StandInServer {
	/** A request the server refuses; its message goes back in the ERROR frame. */
	static final class TrError extends RuntimeException {
		TrError(String message) {
			super(message);
		}
	}

	private final ServerSocket m_socket;
	private final Thread m_thread;
	private final LoginTRs m_login;
	private final ResourceTR m_resource;
	private final PushTRs m_push;
	private final PurchaseTRs m_purchase;
	private final HomeTRs m_home;
	private final AlarmTRs m_alarm;
	private final RankTRs m_rank;

	private StandInServer(ServerSocket socket, ServerData data) {
		m_socket = socket;
		m_login = new LoginTRs(data);
		m_resource = new ResourceTR();
		m_push = new PushTRs(data);
		m_purchase = new PurchaseTRs(data);
		m_home = new HomeTRs(data);
		m_alarm = new AlarmTRs(data);
		m_rank = new RankTRs(data);
		m_thread = new Thread(this::acceptLoop, "StandInServer-" + socket.getLocalPort());
		m_thread.setDaemon(true);
	}

	/** Listens on 127.0.0.1:port (0 = any free port) and serves on a daemon thread. */
	public static StandInServer start(int port) {
		try {
			ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			StandInServer server = new StandInServer(socket, ServerData.load());
			server.m_thread.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return m_socket.getLocalPort();
	}

	public void stop() {
		try {
			m_socket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	/** The start command: port from args[0] (default 15225); runs until the process ends. */
	public static void main(String[] args) throws InterruptedException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 15225);
		System.out.println("server stand-in listening on 127.0.0.1:" + server.getPort());
		server.m_thread.join();
	}

	private void acceptLoop() {
		while (!m_socket.isClosed()) {
			final Socket client;
			try {
				client = m_socket.accept();
			} catch (IOException e) {
				return;
			}
			Thread worker = new Thread(() -> serve(client), "StandInServer-client");
			worker.setDaemon(true);
			worker.start();
		}
	}

	private void serve(Socket client) {
		try (Socket socket = client) {
			socket.setSoTimeout(10000);
			Frame request = Frame.read(new DataInputStream(socket.getInputStream()));
			if (request.trName.equals(RealtimeFeed.TR_FEED)) {
				RealtimeFeed.shared().stream(socket, request.body);
				return;
			}
			Frame reply;
			try {
				reply = new Frame(request.trName, request.key, answer(request.trName, request.body, socket.getInetAddress()));
			} catch (RuntimeException e) {
				String message = e instanceof TrError ? e.getMessage() : request.trName + ": " + e;
				System.err.println("server stand-in: ERROR " + message);
				reply = new Frame("ERROR", request.key, message.getBytes(StandardCharsets.UTF_8));
			}
			reply.write(new DataOutputStream(socket.getOutputStream()));
		} catch (IOException e) {
			System.err.println("server stand-in: " + e);
		}
	}

	private byte[] answer(String tr, byte[] body, InetAddress client) {
		// AxFinancialChart's close-price query (grid field 5023 only) has its own reply shape
		if (tr.equals("PIBOMGOP") && FinanceTRs.isClosePriceRequest(body))
			return FinanceTRs.shared().closePrices(body);
		switch (tr) {
		case "PIWOMVER":
			return m_login.version(body);
		case "RESOURCE":
			return m_resource.resource(body);
		case "PIDOUUID":
			return m_login.checkKey(body);
		case "LOGIN":
			return m_login.login(body, client);
		case "PIDOINFO":
			return m_login.userInfo(client);
		case "PIDOMPOP":
			return m_login.notice();
		case "PIWORSTR":
			return m_login.recovery(body);
		case "PISBCLUD":
			return m_push.cloud(client);
		case "PIXORGID":
			return m_push.register(body);
		case "PIXOPCNT":
			return m_push.count(body);
		case "PIXODTSH":
			return m_push.anyTime(body);
		case "PIBOGJNO":
			return m_purchase.order(body);
		case "PIBOGPAY":
			return m_purchase.purchaseList(body);
		case "PIDOHOME":
			return m_home.list(body, client);
		case "PIWO2001":
			return m_home.groups(body);
		case "PIDOCLST":
			return m_home.bannerList(body);
		case "PIDOCDSC":
			return m_home.bannerCards(body);
		case "PIWOSCTS":
			return m_home.news(body);
		case "PIWOSCTD":
			return m_home.article(body);
		case "PIBOMGOP":
			return ChartTRs.shared().chart(body);
		case "PISBGPMS":
			return ChartTRs.shared().block(body);
		case "PISBGMJR":
			return ChartTRs.shared().major(body);
		case "piko0330":
			return FinanceTRs.shared().financial(body);
		case "piko0321":
			return FinanceTRs.shared().futurePrice(body);
		case "KO060330":
			return FinanceTRs.shared().topSecret(body);
		case "PIDOGPW2":
			return FinanceTRs.shared().supply(body);
		case "PISBMJOR":
			return FinanceTRs.shared().major(body);
		case "PIDOSUI2":
			return FinanceTRs.shared().tradeProfit(body);
		case "PISBSPLY":
			return FinanceTRs.shared().supplyDays(body);
		case "PIDBPQRY":
			return m_alarm.query(body, client);
		case "PIDBPSET":
			return m_alarm.set(body, client);
		case "PIDORANK":
			return m_rank.rank(body, client);
		case "PIDOGLST":
			return m_rank.notices(body);
		case "PIDOTMI3":
			return m_rank.strategy(body, client);
		case "PIKOJSLT":
			return m_rank.indexMaster(body);
		case "PIKOJSAD":
			return m_rank.indexList(body, client);
		default:
			throw new TrError("unknown TR " + tr);
		}
	}
}
