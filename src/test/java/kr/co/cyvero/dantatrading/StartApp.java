package kr.co.cyvero.dantatrading;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.objects.axEdit;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kr.co.cyvero.dantatrading.external.anytime.ReceiverEX;
import kr.co.cyvero.dantatrading.main.MainActivity;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): runs the app in its host the way a user does.
 *   mvn -B test -Dtest=StartApp -Dscreen=<index or form name> [-Dtype=<object name>=<text>]
 *       [-Dtap=<object name>[:<child index>],...] [-Duser=<device key of a registered user>] [-Dphone=<the device's phone number>]
 * Starts the server stand-in on 127.0.0.1, builds MainActivity, lets the main looper run the login, opens
 * the screen given (default: what the app shows once the login is done), taps/types when asked and prints
 * every view of the screen with its class, object name and text, then the notifications. Like the system, it
 * delivers the push broadcasts to ReceiverEX, starts WorkManager through androidx.startup's provider, plays
 * any stream it is given and builds the app's activity that a tap starts with an intent (its views printed too).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long LOGIN_WAIT_MS = 15000;

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
        System.out.println("server stand-in on 127.0.0.1:" + server.getPort());
        try {
            device(System.getProperty("user", ""), System.getProperty("phone", ""));
            Context app = RuntimeEnvironment.getApplication();
            IntentFilter pushes = new IntentFilter(ReceiverEX.PUSH_RECEIVE_ACTION);
            pushes.addAction(ReceiverEX.PUSH_REGISTRATION_ACTION);
            app.registerReceiver(new ReceiverEX(), pushes, Context.RECEIVER_EXPORTED);
            app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".androidx-startup").close();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 1000));
            MainActivity activity = launch(LOGIN_WAIT_MS);
            System.out.println("login: " + (mainView() == 200 ? "done" : "not done (screen " + mainView() + ")") + ", paid type "
                    + kr.co.cyvero.dantatrading.usersetting.UserSetting.getValue(activity, "USER_INFO", "USER_PAID_TYPE"));

            String screen = System.getProperty("screen", "").trim();
            if (screen.length() > 0) {
                openScreen(screen);
                pass(1000);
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
                pass(1000);
            }

            java.util.List<android.app.Activity> activities = new java.util.ArrayList<android.app.Activity>();
            for (String tap : System.getProperty("tap", "").split(",")) {
                if (tap.trim().length() > 0)
                    tap(activity, wizard, tap.trim());
                pass(1000);
                android.content.Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    System.out.println("started activity: " + started);
                    // the system's part: the activity of the app that the intent names is built and runs
                    if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                        activities.add(org.robolectric.Robolectric.buildActivity(
                                Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started).setup().get());
                        pass(1000);
                    }
                }
            }

            String shot = System.getProperty("shot", "").trim();
            if (shot.length() > 0)
                shot(activity, shot);

            System.out.println("screen " + mainView() + " (" + formName(wizard, mainViewKey()) + ")");
            print(activity.getView(), names(wizard), 0);
            for (android.app.Activity started : activities) {
                System.out.println("activity " + started.getClass().getSimpleName());
                print(started.getWindow().getDecorView(), names(started), 1);
            }
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog");
                print(dialog.getWindow().getDecorView(), names(wizard), 1);
            }
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != null)
                System.out.println("toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (android.app.Notification notification : shadowOf(notifications).getAllNotifications())
                System.out.println("notification \"" + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + "\" \"" + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"");
        } finally {
            stopServer(server);
        }
    }

    /**
     * -Dshot=FILE: what the screen shows, as a PNG (drawn under -Drobolectric.graphicsMode=NATIVE): the activity's
     * window and the windows added over it (dialogs, popups, panels) in their order, each at its place, dimmed
     * behind where the window asks for it.
     */
    private static void shot(MainActivity activity, String file) throws java.io.IOException {
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        int[] at = new int[2];
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!window.isShown() || window.getWidth() == 0)
                continue;
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                canvas.drawColor(android.graphics.Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file);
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

    /** The object names of the forms of an activity that holds a wizard of its own (PushActivity's m_pWizard), else none. */
    private static Map<View, String> names(android.app.Activity activity) throws IllegalAccessException {
        try {
            java.lang.reflect.Field field = activity.getClass().getDeclaredField("m_pWizard");
            field.setAccessible(true);
            return names((AxisWizard) field.get(activity));
        } catch (NoSuchFieldException e) {
            return new HashMap<View, String>();
        }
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
