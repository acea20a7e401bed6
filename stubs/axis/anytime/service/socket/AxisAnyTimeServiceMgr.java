// Stand-in for the vendor AnyTime push library's request task (AsyncTask-like): execute(DataHeader) sends
// the payload as TR trName over the stand-in transport (axis.core.net.AxisTrClient) on a worker thread
// and hands the reply to onReceiveTR on the main thread. The address is the one set by setServerIp,
// unless the system property "dantatrading.server" ("host:port") names another.
package axis.anytime.service.socket;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import axis.anytime.socket.DataHeader;
import axis.core.net.AxisTrClient;

public abstract class AxisAnyTimeServiceMgr {
	/** The connection of the running request; close() drops the reply that has not arrived yet. */
	public static class AnyTimeSocket {
		private volatile boolean	m_bClosed	= false;

		public void close() {
			m_bClosed = true;
		}

		public boolean isClosed() {
			return m_bClosed;
		}
	}

	protected AnyTimeSocket	m_pSocket		= null;

	private final int		m_nId;
	private final String	m_strTrName;
	private String			m_strServerIp	= null;
	private int				m_nServerPort	= 0;
	private volatile boolean	m_bCancelled	= false;
	private volatile boolean	m_bRunning		= false;

	public AxisAnyTimeServiceMgr(int nId, String strTrName) {
		m_nId = nId;
		m_strTrName = strTrName;
	}

	protected void setServerIp(String strIp, int nPort) {
		m_strServerIp = strIp;
		m_nServerPort = nPort;
	}

	/** Sends the packet; the reply (or a DataHeader with bError set) reaches onReceiveTR on the main thread. */
	public AxisAnyTimeServiceMgr execute(final DataHeader header) {
		final String host;
		final int port;
		String server = System.getProperty("dantatrading.server");
		if (server != null && server.lastIndexOf(':') > 0) {
			host = server.substring(0, server.lastIndexOf(':'));
			port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1).trim());
		} else if (m_strServerIp != null && m_strServerIp.length() > 0) {
			host = m_strServerIp;
			port = m_nServerPort;
		} else {
			host = AxisTrClient.getHost();
			port = AxisTrClient.getPort();
		}

		final AnyTimeSocket socket = new AnyTimeSocket();
		m_pSocket = socket;
		m_bCancelled = false;
		m_bRunning = true;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DataHeader reply = new DataHeader();
				reply.byteCtrl = header.byteCtrl;
				try {
					AxisTrClient.Frame frame = AxisTrClient.exchange(host, port,
							new AxisTrClient.Frame(m_strTrName, header.byteCtrl, header.byteData));
					reply.byteData = frame.body;
					reply.bError = "ERROR".equals(frame.trName);
				} catch (IOException e) {
					reply.byteData = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
					reply.bError = true;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						boolean bDeliver = m_bRunning && !m_bCancelled && !socket.isClosed();
						m_bRunning = false;
						if (bDeliver)
							onReceiveTR(reply);
					}
				});
			}
		}, "AnyTime-" + m_strTrName + "-" + m_nId).start();
		return this;
	}

	/** Stops a request still under way (its reply is dropped); false when none is running. */
	public boolean cancel(boolean bMayInterrupt) {
		if (!m_bRunning)
			return false;
		m_bCancelled = true;
		m_bRunning = false;
		return true;
	}

	public abstract void onReceiveTR(DataHeader param);
}
