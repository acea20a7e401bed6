// Stand-in for the vendor framework's real-time channel: one connection to the server stand-in's quote
// feed (TR "RTSFEED" in the frame of AxisTrClient, at the address AxisTrClient is set to), held open
// while the app runs. Every frame the feed sends is one record "<rts code>\t<id>=<value>\t..." that goes,
// on the main looper, to every open form of the wizard (piAxisWizard.dispatchRealtime). A broken or
// refused connection is tried again after a second, at the address set then; after ten failed tries in
// a row the channel stops until the next start (the next login).
package axis.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;

import axis.common.AxisPush;
import axis.core.define.piAxisWizard;

public final class AxisRealtimeClient {
	public static final String TR_FEED = "RTSFEED";
	private static final long RETRY_MS = 1000;
	private static final int MAX_TRIES = 10;

	private static volatile piAxisWizard s_wizard = null;
	private static volatile Thread s_thread = null;
	private static volatile Socket s_socket = null;

	private AxisRealtimeClient() {
	}

	/** Starts the channel (once) and sends what it receives to the wizard's forms. */
	public static synchronized void start(piAxisWizard wizard) {
		s_wizard = wizard;
		if (s_thread != null)
			return;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				receive(Thread.currentThread());
			}
		}, "AxisRealtimeClient");
		thread.setDaemon(true);
		s_thread = thread;
		thread.start();
	}

	public static synchronized void stop() {
		s_wizard = null;
		s_thread = null;
		closeSocket();
	}

	private static void receive(Thread self) {
		final Handler main = new Handler(Looper.getMainLooper());
		int nFailed = 0;
		while (s_thread == self) {
			try (Socket socket = new Socket()) {
				s_socket = socket;
				socket.connect(new InetSocketAddress(AxisTrClient.getHost(), AxisTrClient.getPort()), 3000);
				nFailed = 0;
				new AxisTrClient.Frame(TR_FEED, 0, new byte[0]).write(new DataOutputStream(socket.getOutputStream()));
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (s_thread == self) {
					AxisTrClient.Frame frame = AxisTrClient.Frame.read(in);
					final String record = new String(frame.body, Charset.forName("MS949"));
					main.post(new Runnable() {
						@Override
						public void run() {
							dispatch(record);
						}
					});
				}
			} catch (IOException e) {
				// the feed went away or is not there yet
			}
			s_socket = null;
			if (++nFailed >= MAX_TRIES) {
				synchronized (AxisRealtimeClient.class) {
					if (s_thread == self)
						s_thread = null;
				}
				return;
			}
			try {
				Thread.sleep(RETRY_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void dispatch(String record) {
		piAxisWizard wizard = s_wizard;
		int tab = record.indexOf('\t');
		if (wizard == null || tab <= 0)
			return;
		ArrayList<AxisPush> list = new ArrayList<AxisPush>();
		list.add(AxisPush.parse(record.substring(tab + 1)));
		wizard.dispatchRealtime(record.substring(0, tab), list);
	}

	private static void closeSocket() {
		Socket socket = s_socket;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}
}
