package kr.co.cyvero.dantatrading.connect;

import static kr.co.cyvero.dantatrading.AppHarness.startServer;
import static kr.co.cyvero.dantatrading.AppHarness.stopServer;
import static kr.co.cyvero.dantatrading.AppHarness.wizard;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.cyvero.dantatrading.main.MainActivity;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply checks Connect rests on: a short or malformed reply asks for a reconnect a second later
 * (connect 22), a version flag other than '1' stops the login (versionCheck 100), an unknown key flag
 * ends it (connect 21). Connect runs on a host that records what it is told and leaves the rest to
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private StandInServer m_server;
    private final List<String> m_calls = new ArrayList<String>();
    private Connect m_connect;

    @Before
    public void setUp() throws Exception {
        m_server = startServer();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The proxy records the five listed host calls as the method name plus its first argument
        // and returns null, so none of them acts. Every other method is forwarded to the real
        // activity.
        AxisConnectInterface.piAxisConnectInterface host = (AxisConnectInterface.piAxisConnectInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { AxisConnectInterface.piAxisConnectInterface.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "connect":
                    case "close":
                    case "changeView":
                    case "versionCheck":
                    case "setUserLevel":
                        m_calls.add(method.getName() + " " + args[0]);
                        return null;
                    default:
                        try {
                            // The reflective call runs on the activity with the arguments
                            // unchanged.
                            return method.invoke(activity, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping rethrows the activity's own exception, not the reflection
                            // wrapper, so a test failure shows the real cause.
                            throw e.getCause();
                        }
                    }
                });
        m_connect = new Connect(activity, wizard(activity), new AxisConnectInterface(host));
        m_connect.OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);   // step 0 opens the session, on to the version step
        // Step 0 can record calls of its own; clearing leaves only what each test's reply causes.
        m_calls.clear();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    private void reply(int kind, String body) {
        Message msg = Message.obtain();
        // Replies go in as MS949 bytes, the encoding whose byte widths the length checks count.
        msg.obj = body.getBytes(Charset.forName("MS949"));
        m_connect.OnRecv(AxisConnectInterface.cn_CONNECT, kind, msg);
    }

    private static String pad(String text, int width) {
        // Left-justifies text and pads it with spaces to width characters; for ASCII text this
        // equals width bytes.
        return String.format("%-" + width + "s", text);
    }

    @Test
    public void shortVersionReplyAsksForAReconnect() {
        // 272 bytes is one short of the 273 the next test sends, and that one byte decides between
        // a reconnect and reading the flag.
        reply(1, pad("1", 272));
        assertEquals(Arrays.asList("connect 22"), m_calls);
    }

    @Test
    public void versionFlagOtherThanOneStopsTheLogin() {
        // At 273 bytes the length check passes and the first byte, '0', is read as the version
        // flag.
        reply(1, pad("0", 273));
        assertEquals(Arrays.asList("versionCheck 100"), m_calls);
    }

    @Test
    public void shortKeyReplyAsksForAReconnect() {
        for (int i = 0; i < 3; i++)
            m_connect.setNextStep();   // version, asset, download -> key check
        // A 36-character key padded to 56 bytes stays one byte short of the 57-byte reply in the
        // next test.
        reply(2, pad("0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001", 56));
        assertEquals(Arrays.asList("connect 22"), m_calls);
    }

    @Test
    public void unknownKeyFlagEndsTheLogin() {
        for (int i = 0; i < 3; i++)
            m_connect.setNextStep();
        // 36 key bytes plus 20 spaces put the flag X at byte offset 56, 57 bytes in all, so the
        // length passes and the flag is judged.
        reply(2, pad("0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001", 36) + pad("", 20) + "X");
        assertEquals(Arrays.asList("connect 21"), m_calls);
    }
}
