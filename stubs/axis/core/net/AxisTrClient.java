package axis.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor framework's transport: carries one TR request to the server stand-in
 * (stubs/server) over TCP and hands the reply back on the main looper.
 * Frame, both ways: int32 length of the rest, 8-byte TR name (ASCII, space padded), int32 key, body.
 * A reply named "ERROR" carries the server's message as its body.
 */
public final class AxisTrClient {
    public interface Callback {
        void onReply(String trName, int key, byte[] body);
        void onError(String trName, int key, IOException error);
    }

    private static String s_host = "127.0.0.1";
    private static int s_port = 15225;

    private AxisTrClient() {
    }

    /** Sets the address that requests without one of their own go to. */
    public static void setServer(String host, int port) {
        s_host = host;
        s_port = port;
    }

    public static String getHost() {
        return s_host;
    }

    public static int getPort() {
        return s_port;
    }

    public static void request(String trName, int key, byte[] body, Callback callback) {
        request(s_host, s_port, trName, key, body, callback);
    }

    /** Sends on a background thread; the callback runs on the main looper. */
    public static void request(final String host, final int port, final String trName, final int key,
                               final byte[] body, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Frame reply = exchange(host, port, new Frame(trName, key, body));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if ("ERROR".equals(reply.trName))
                                callback.onError(trName, key, new IOException(new String(reply.body, StandardCharsets.UTF_8)));
                            else
                                callback.onReply(reply.trName, reply.key, reply.body);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(trName, key, e);
                        }
                    });
                }
            }
        }, "AxisTrClient-" + trName).start();
    }

    public static Frame exchange(String host, int port, Frame request) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.setSoTimeout(10000);
            request.write(new DataOutputStream(socket.getOutputStream()));
            return Frame.read(new DataInputStream(socket.getInputStream()));
        }
    }

    /** One frame of the stand-in protocol; the server stand-in reads and writes the same. */
    public static final class Frame {
        public final String trName;
        public final int key;
        public final byte[] body;

        public Frame(String trName, int key, byte[] body) {
            this.trName = trName;
            this.key = key;
            this.body = body == null ? new byte[0] : body;
        }

        public void write(DataOutputStream out) throws IOException {
            byte[] name = String.format("%-8s", trName).substring(0, 8).getBytes(StandardCharsets.US_ASCII);
            out.writeInt(12 + body.length);
            out.write(name);
            out.writeInt(key);
            out.write(body);
            out.flush();
        }

        public static Frame read(DataInputStream in) throws IOException {
            int length = in.readInt();
            if (length < 12)
                throw new IOException("bad frame length " + length);
            byte[] name = new byte[8];
            in.readFully(name);
            int key = in.readInt();
            byte[] body = new byte[length - 12];
            in.readFully(body);
            return new Frame(new String(name, StandardCharsets.US_ASCII).trim(), key, body);
        }
    }
}
