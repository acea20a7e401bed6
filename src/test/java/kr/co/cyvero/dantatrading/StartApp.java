package kr.co.cyvero.dantatrading;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.objects.axEdit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): runs the app in its host the way a user does.
 *   mvn -B test -Dtest=StartApp -Dscreen=<index or form name> [-Dtap=<object name>] [-Dtype=<object name>=<text>]
 *       [-Duser=<device key of a registered user>] [-Dphone=<the device's phone number>]
 * Starts the server stand-in on 127.0.0.1, builds MainActivity, lets the main looper run the login, opens
 * the screen given (default: what the app shows once the login is done), taps/types when asked and prints
 * every view of the screen with its class, object name and text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long LOGIN_WAIT_MS = 15000;

    @Test
    public void start() throws Exception {
        Object server = startServer();
        try {
            // the device: a key file left by an earlier registration, the SIM's number
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            String user = System.getProperty("user", "").trim();
            if (user.length() > 0)
                kr.co.cyvero.dantatrading.main.MainConstants.saveUUIDFile(app, user);
            String phone = System.getProperty("phone", "").trim();
            if (phone.length() > 0)
                shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number(phone);

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();

            // the login runs over the stand-in server: replies arrive on other threads and are posted here
            // (it stops at home, or once nothing has arrived for 3 s, e.g. at the terms screen of an unknown device)
            long end = System.currentTimeMillis() + (server != null ? LOGIN_WAIT_MS : 1000);
            int quiet = 0;
            while (System.currentTimeMillis() < end && mainView() != 200 && quiet < 60) {
                Thread.sleep(50);
                quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("login: " + (mainView() == 200 ? "done" : "not done (screen " + mainView() + ")"));

            String screen = System.getProperty("screen", "").trim();
            if (screen.length() > 0) {
                openScreen(screen);
                settle();
            }

            AxisWizard wizard = wizard(activity);
            String type = System.getProperty("type", "").trim();
            if (type.contains("=")) {
                String name = type.substring(0, type.indexOf('='));
                String text = type.substring(type.indexOf('=') + 1);
                AxisForm object = findObject(wizard, name);
                if (object == null)
                    System.out.println("type: no object " + name);
                else if (object instanceof axEdit)
                    ((axEdit) object).lu_setdata(text);
                else if (object.getView() instanceof TextView)
                    ((TextView) object.getView()).setText(text);
                settle();
            }

            String tap = System.getProperty("tap", "").trim();
            if (tap.length() > 0) {
                AxisForm object = findObject(wizard, tap);
                if (object == null || object.getView() == null)
                    System.out.println("tap: no object " + tap);
                else
                    object.getView().performClick();
                settle();
                android.content.Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null)
                    System.out.println("started activity: " + started);
            }

            System.out.println("screen " + mainView() + " (" + formName(wizard, mainViewKey()) + ")");
            print(activity.getView(), names(wizard), 0);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog");
                print(dialog.getWindow().getDecorView(), names(wizard), 1);
            }
        } finally {
            stopServer(server);
        }
    }

    /** server.StandInServer (stubs/server), started on a free port of 127.0.0.1; null if it is not there. */
    private static Object startServer() {
        try {
            Class<?> type = Class.forName("server.StandInServer");
            Object server = type.getMethod("start", int.class).invoke(null, 0);
            int port = (Integer) type.getMethod("getPort").invoke(server);
            System.setProperty(MainActivity.SERVER_PROPERTY, "127.0.0.1:" + port);
            System.out.println("server stand-in on 127.0.0.1:" + port);
            return server;
        } catch (ClassNotFoundException e) {
            System.out.println("server stand-in missing: the app runs without a server");
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stopServer(Object server) throws ReflectiveOperationException {
        System.clearProperty(MainActivity.SERVER_PROPERTY);
        if (server != null)
            server.getClass().getMethod("stop").invoke(server);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A screen index, or a form name: the screen of the menu that names it, else a popup of that form. */
    private static void openScreen(String screen) {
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

    private static int mainView() {
        return MainActivity.getMainInterface().getListener().getMainView();
    }

    private static int mainViewKey() {
        return Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(AxisScreenInterface.sc_VIEW_KEY, 0));
    }

    private static AxisWizard wizard(MainActivity activity) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField("m_pWizard");
        field.setAccessible(true);
        return (AxisWizard) field.get(activity);
    }

    private static String formName(AxisWizard wizard, int key) {
        axForm form = wizard.getForm(key);
        return form == null ? "-" : form.getFormName();
    }

    /** The object of that name in the form on top first, down to the main screen. */
    private static AxisForm findObject(AxisWizard wizard, String name) {
        for (int key = 1000; key >= 0; key--) {
            axForm form = wizard.getForm(key);
            if (form != null && form.getObject(name) instanceof AxisForm)
                return (AxisForm) form.getObject(name);
        }
        return null;
    }

    /** View -> "object name" of every open form (form views are named "form NAME"). */
    private static Map<View, String> names(AxisWizard wizard) {
        Map<View, String> names = new HashMap<View, String>();
        for (int key = 0; key <= 1000; key++) {
            axForm form = wizard.getForm(key);
            if (form == null)
                continue;
            if (wizard.getFormView(key) != null)
                names.put(wizard.getFormView(key), "form " + form.getFormName());
            for (AxisForm object : form.getObjects()) {
                if (object.getView() != null)
                    names.put(object.getView(), object.getObjectName());
            }
        }
        return names;
    }

    private static void print(View view, Map<View, String> names, int depth) {
        if (view == null || view.getVisibility() == View.GONE)
            return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++)
            line.append("  ");
        line.append(view.getClass().getSimpleName());
        String name = names.get(view);
        if (name != null)
            line.append(" [").append(name).append(']');
        CharSequence text = textOf(view);
        if (text != null && text.length() > 0)
            line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), names, depth + 1);
        }
    }

    private static CharSequence textOf(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText();
        try {
            Method method = view.getClass().getMethod("getText");
            Object text = method.invoke(view);
            return text instanceof CharSequence ? (CharSequence) text : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
