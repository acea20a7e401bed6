/*
 * Links two labels on the settings form to the alarm settings. On Android 8.0 and later, an object
 * event on either label creates a notification channel and opens the system notification settings
 * for it; on older versions it runs the form script alarmSetting instead. The constructor
 * registers this object as the form's listener for four kinds of events, then attaches one shared
 * object listener to both labels. A WorkerSet call that reaches onRecv is forwarded to the main
 * listener's setAlarmclick. The release event drops the context and form references.
 */
package axis.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;

import kr.co.cyvero.dantatrading.main.MainActivity;

public class SettingView implements piAxisFormListener
{
    private Context                 m_pContext                  = null;
    private AxisFormInterface       m_pFormInterface            = null;

    private NotificationManager     m_pNotificationManager      = null;
    /**
     * Rebuilt on every object event; the field keeps only the last channel built.
     */
    NotificationChannel             mChannel                    = null;

    private axLabel                 m_lbAlarm1                  = null;
    private axLabel                 m_lbAlarm2                  = null;

    /**
     * Form object names of the two labels that share m_objectListener.
     */
    private final String            LABEL_ALARM1                = "LABEL20";
    private final String            LABEL_ALARM2                = "LABEL21";

    public SettingView(Context pContext, AxisFormInterface pInterface)
    {
        m_pContext                  = pContext;
        m_pFormInterface            = pInterface;
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        m_pFormInterface.setListener("PUSH_LISTENER");
        initialize();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initialize attaches it. Only OnObject acts; the other methods return fixed values and
     * create, attach or close nothing.
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
    {
            @Override
            public boolean getWait()
            {
                return false;
            }

            @Override
            public int createView(Rect rect, ViewGroup viewGroup)
            {
                return 0;
            }

            @Override
            public void closeView(int i, ViewGroup viewGroup)
            {
            }

            @Override
            public Object getObject(String s)
            {
                return null;
            }

            @Override
            public boolean attachForm(int i, String s)
            {
                return false;
            }

            @Override
            public Message OnObject(Message message, Object o)
            {
                // NotificationChannel exists only from API 26 (Build.VERSION_CODES.O), so the
                // channel and its settings screen are used only on those versions.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    m_pNotificationManager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    String id = "1111";
                    CharSequence name = "홍길동 알림";
                    String description = "";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    mChannel = new NotificationChannel(id, name, importance);
                    mChannel.setLightColor(Color.GRAY);
                    mChannel.enableLights(true);
                    mChannel.setDescription(description);

                    if (m_pNotificationManager != null)
                    {
                        // Creating a channel with an id that is already registered does not add a
                        // second channel, so repeated events reuse the one channel with this id.
                        m_pNotificationManager.createNotificationChannel(mChannel);
                    }

                    // The channel is registered before this screen opens, so the settings screen
                    // has a channel under that id to show. The package name and the same id select
                    // that channel.
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, m_pContext.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, id);
                    m_pContext.startActivity(intent);

                } else
                {
                    m_pFormInterface.m_FormInterface.runScript("alarmSetting", "");
                }
                // Returns null on both branches, so no reply message is produced.
                return null;
            }
    };

    private void initialize()
    {
        m_lbAlarm1 = (axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM1);
        m_lbAlarm2 = (axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM2);

        // Both labels share one listener, so an event on either one has the same effect.
        m_lbAlarm1.setOnObjectEventListener(m_objectListener);
        m_lbAlarm2.setOnObjectEventListener(m_objectListener);
    }

    @Override
    public void onRecv(int nEventType, Message msg)
    {
        switch(nEventType)
        {
            case 4:
            {
                // Only the WorkerSet method name is handled; other names are ignored.
                if(((AxisEvents.evArgs)msg.obj).m_obj[0].equals("WorkerSet"))
                    MainActivity.getMainInterface().getListener().setAlarmclick();
                break;
            }
            case 5:
            {
                // Release drops only the context and form references.
                m_pContext = null;
                m_pFormInterface = null;
            }
        }
    }
}
