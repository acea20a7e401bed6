package kr.co.cyvero.dantatrading;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** What the start command and the tests share: the server stand-in, the device, the app's start and its screens. */
public final class AppHarness {
    private AppHarness() {
    }

    /** The directory the server stand-in reads its data files from (stubs/server/data when unset). */
    public static final String SERVER_DATA = "dantatrading.serverdata";

    private static String s_previousServer;

    /** The server stand-in on a free port of 127.0.0.1, with the app's address setting pointed at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        s_previousServer = System.getProperty(MainActivity.SERVER_PROPERTY);
        System.setProperty(MainActivity.SERVER_PROPERTY, "127.0.0.1:" + server.getPort());
        return server;
    }

    /** Stops the server; the servers started after it read stubs/server/data again. */
    public static void stopServer(StandInServer server) {
        System.clearProperty(SERVER_DATA);
        if (s_previousServer == null)
            System.clearProperty(MainActivity.SERVER_PROPERTY);
        else
            System.setProperty(MainActivity.SERVER_PROPERTY, s_previousServer);
        if (server != null)
            server.stop();
    }

    /**
     * A copy of the server's data files, read by the servers started after this call until stopServer. The
     * copy goes when the JVM ends: the server's shared market data may still read from it until then.
     */
    public static Path serverData() throws IOException {
        final Path dir = Files.createTempDirectory("serverdata");
        Path from = Paths.get("stubs/server/data");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = dir.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(to);
                else
                    Files.copy(path, to);
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted((a, b) -> b.compareTo(a)).forEach(path -> path.toFile().delete());
            } catch (IOException e) {
                // a temporary directory left behind
            }
        }));
        System.setProperty(SERVER_DATA, dir.toString());
        return dir;
    }

    /**
     * The user of the device key made paid in a copy of the server's data, for the servers started after
     * this call until stopServer: purchases end unpaid and no user of the data is paid, only a test makes one.
     */
    public static void paidUser(String key) throws IOException {
        Path users = serverData().resolve("users.tsv");
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", -1);
            if (fields[0].equals(key)) {
                fields[2] = "paid";
                line = String.join("\t", fields);
            }
            lines.add(line);
        }
        Files.write(users, lines, StandardCharsets.UTF_8);
    }

    /** The device: a key file left by an earlier registration (blank: none) and the SIM's number (blank: none). */
    public static void device(String user, String phone) {
        Context app = RuntimeEnvironment.getApplication();
        if (user != null && user.trim().length() > 0)
            MainConstants.saveUUIDFile(app, user.trim());
        if (phone != null && phone.trim().length() > 0)
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone.trim());
    }

    /** Builds MainActivity and runs the main looper until the login lands on home, or nothing arrives for 3 s. */
    public static MainActivity launch(long loginWaitMs) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + loginWaitMs;
        int quiet = 0;
        while (System.currentTimeMillis() < end && mainView() != 200 && quiet < 60) {
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Runs the main looper until the condition holds (replies come on other threads); false on time-out. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
    }

    /** As waitFor, with the looper's clock moved on 100 ms a round, so that delayed steps come due. */
    public static boolean waitWithClock(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return true;
    }

    /**
     * Every request the app sent to the server stand-in is answered and its reply handled: no request
     * thread runs (AxisTrClient's "AxisTrClient-TR", AnyTime's "AnyTime-TR-n"; not the push poll's timer)
     * and nothing is due on the main looper. For waitFor, where a reply changes nothing a test can see (a
     * save) or a reply has to land before the next step.
     */
    public static boolean answered() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("AxisTrClient-") || thread.getName().matches("AnyTime-.+-\\d+"))
                return false;
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper for about a second, for replies that nothing waits on. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A screen index, or a form name: the screen of the menu that names it, else a popup of that form. */
    public static void openScreen(String screen) {
        AxisScreenInterface.piAxisScreenInterface host = MainActivity.getScreenInterface().getInterface();
        if (screen.matches("\\d+")) {
            MainActivity.getMainInterface().getListener().changeView(Integer.parseInt(screen));
            return;
        }
        for (int index = 0; index < 10000; index++) {
            if (screen.equals(host.getFormName(index, AxisScreenInterface.sc_PORT_VIEW))) {
                MainActivity.getMainInterface().getListener().changeView(index);
                return;
            }
        }
        host.createPopup(screen, host.getRectInfo(AxisScreenInterface.sc_PORT_VIEW), -2);
    }

    public static int mainView() {
        return MainActivity.getMainInterface().getListener().getMainView();
    }

    public static int mainViewKey() {
        return Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(AxisScreenInterface.sc_VIEW_KEY, 0));
    }

    public static AxisWizard wizard(MainActivity activity) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField("m_pWizard");
        field.setAccessible(true);
        return (AxisWizard) field.get(activity);
    }

    public static String formName(AxisWizard wizard, int key) {
        axForm form = wizard.getForm(key);
        return form == null ? "-" : form.getFormName();
    }

    /** The object of that name in the form on top first, down to the main screen. */
    public static AxisForm findObject(AxisWizard wizard, String name) {
        for (int key = 1000; key >= 0; key--) {
            axForm form = wizard.getForm(key);
            if (form != null && form.getObject(name) instanceof AxisForm)
                return (AxisForm) form.getObject(name);
        }
        return null;
    }

    /**
     * The start command's tap (-Dtap): on the object of that name (or the button of an open dialog with that
     * text), or on its row or child at an index. An object that takes clicks is clicked, one that takes
     * touches (a custom control) is touched at its centre.
     * "grid:2" touches a grid's row 2 (0-based, below its header), "list:2" the row at position 2 of the
     * screen's list (home, interest, alarm inbox), "obj:2" on an object that is a list its row; a row is
     * touched at its centre, as a finger does, so that the row's own click target gets the touch.
     * "combo:2" picks a combo's item 2; else the child at the index of the object's view (a tab, a button).
     */
    public static void tap(MainActivity activity, AxisWizard wizard, String tap) throws InterruptedException {
        String name = tap.contains(":") ? tap.substring(0, tap.indexOf(':')) : tap;
        AxisForm object = findObject(wizard, name);
        View view = object != null ? object.getView() : name.equals("list") ? list(activity.getView()) : null;
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing())
            view = button(dialog.getWindow().getDecorView(), name);
        if (view == null) {
            System.out.println("tap: no object " + name);
            return;
        }
        if (!tap.contains(":")) {
            if (view.hasOnClickListeners() || !view.isShown())
                view.performClick();
            else
                touch(activity, view);
            return;
        }
        int index = Integer.parseInt(tap.substring(tap.indexOf(':') + 1));
        View row = null;
        if (object instanceof axGrid) {
            int child = index + (((axGrid) object).getGridHeaderLength() > 0 ? 1 : 0);
            ViewGroup rows = (ViewGroup) ((ViewGroup) view).getChildAt(0);
            row = child < rows.getChildCount() ? rows.getChildAt(child) : null;
            if (row != null) {
                view.scrollTo(0, row.getTop());
                pass(100);
            }
        } else if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (index < list.getCount()) {
                if (index < list.getFirstVisiblePosition() || index > list.getLastVisiblePosition()) {
                    list.setSelection(index);
                    pass(100);
                }
                row = list.getChildAt(index - list.getFirstVisiblePosition());
            }
        } else if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setSelection(index);
            return;
        } else if (view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount()) {
            ((ViewGroup) view).getChildAt(index).performClick();
            return;
        }
        if (row == null) {
            System.out.println("tap: " + name + " has no row " + index);
            return;
        }
        touch(activity, row);
    }

    /** The button with that text under the view (a dialog's). */
    private static View button(View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((android.widget.Button) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View button = button(((ViewGroup) view).getChildAt(i), text);
            if (button != null)
                return button;
        }
        return null;
    }

    /** The first list (AbsListView) shown under the view. */
    private static AbsListView list(View view) {
        if (view instanceof AbsListView && view.isShown())
            return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null)
                    return list;
            }
        }
        return null;
    }

    /** A finger's touch (down, then up) at the centre of the view, sent to the activity's window. */
    private static void touch(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Time passes for that long: the main looper runs, its clock moves on, replies from other threads arrive. */
    public static void pass(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
