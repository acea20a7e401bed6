/*
 * Receives the alarm that AnyTimeRequest sets. On each receipt it may query the push server, and
 * it then re-enqueues AnyTimeWork, so the cycle of worker, five-minute alarm and receiver keeps
 * going. Within hours 8 to 19 it builds a registration JSON of kind "l" and sends it as message 5
 * through AxisServicePush. The reply returns through onAnyTime, and a non-empty gridData array
 * opens MainActivity or PushActivity with PUSH_SEARCH_KEY "LOOP". onReceive stores the context and
 * intent in fields that the helper methods read.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import axis.anytime.util.AxisAnyTimeLog;
import axis.common.util.axRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisServiceAlarm extends BroadcastReceiver implements AxisServicePush.OnAnyTimeEventListener
{
    private AxisServicePush m_pServicePush     = null;
    private Context         m_pContext         = null;
    /**
     * This is the alarm intent, whose extras ip, userID and uniqueUserID feed both the server
     * request and the next reschedule.
     */
    protected Intent        m_pIntent          = null;

    /**
     * "HH" yields the hour on a 24-hour clock, from 00 to 23.
     */
    private SimpleDateFormat m_pDateFormat     = new SimpleDateFormat("HH");
    /**
     * The time is captured when the instance is created and is not refreshed, so isSendTime checks
     * the hour at construction.
     */
    private Calendar         m_Calendar        = Calendar.getInstance();
    private int              m_retryCnt        = 0;


    public AxisServiceAlarm()
    {

    }

    /*해당 액티비티가 사용중인지 조회*/
    public static boolean isForegroundActivity(Context context,Class<?>cls)
    {
        // A null class counts as not in the foreground rather than failing.
        if(cls == null)
        {
            AxisAnyTimeLog.d("anytime", "AnyTimeService Foreground Class null");
            return false;
        }
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; an empty or null list means no foreground match.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if(runningTasks == null || runningTasks.isEmpty())
        {
            return false;
        }
        ComponentName topActivity = runningTasks.get(0).topActivity;
        AxisAnyTimeLog.d("anytime", "Foreground Class is " + cls.getName().equals(topActivity.getClassName()));
        return cls.getName().equals(topActivity.getClassName());
    }

    /**
     * Returns true only when the main interface and its listener both exist and the main screen is
     * not finishing; otherwise it returns false.
     */
    private boolean isRunningApp()
    {
        boolean bIsRunning      = false;
        if( (MainActivity.getMainInterface() != null) && (MainActivity.getMainInterface().getListener() != null) )
        {
            bIsRunning = !MainActivity.getMainInterface().getListener().isMainFinishing();
        }
        return bIsRunning;
    }

    private boolean isSendTime()
    {
        boolean bIsSend = false;
        String strTime = m_pDateFormat.format(m_Calendar.getTime());
        int ntime = Integer.parseInt(strTime);
        AxisAnyTimeLog.d("anytime", "AnyTimeService Current TIME " + ntime);
        // For example, hour 14 allows sending, while 07 and 20 do not; the window is 8 inclusive
        // to 20 exclusive.
        if(ntime >= 8 && ntime < 20)
        {
            bIsSend = true;
        }
        return bIsSend;
    }


    private void onAnyTimePushDayList(Message aMessage)
    {
        try
        {
            String strMsgData = null;
            strMsgData = (String)aMessage.obj;

            // An empty or missing reply, a null gridData and an empty array each end quietly
            // without a popup.
            if(strMsgData == null || strMsgData.trim().length() < 1)
            {
                return;
            }

            JSONObject jsObj = new JSONObject(strMsgData);

            if(jsObj.isNull("gridData"))
            {
                return;
            }

            JSONArray jArray = (JSONArray)jsObj.get("gridData");

            if(jArray.length() < 1)
            {
                return;
            }

            // "LOOP" becomes the PUSH_SEARCH_KEY passed to the opened screen.
            sendAnyTimePushPopup("LOOP");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
    private void onAnyTimePushLoop()
    {
        try
        {
            AxisAnyTimeLog.d("anytime", "onAnyTimePushLoop Start");
            if(m_pIntent == null)
            {
                return;
            }

            /*알람여부 관리*/
            String strToggle = UserSetting.getValue(m_pContext, "ALRAM", "ALRAM_RECV");
            // A missing setting (null) does not stop the request; only a stored value other than
            // "Y" does.
            if (strToggle != null && !strToggle.equals("Y"))
            {
                return;
            }

            JSONObject jsSend = new JSONObject();
            // The kind "l" sent here is what AxisServicePush later compares with the reply's
            // errorGubn to classify it as message 5.
            jsSend.put("registrationInGubn", "l");
            jsSend.put("userID", m_pIntent.getStringExtra("userID"));
            jsSend.put("uniqueUserID", m_pIntent.getStringExtra("uniqueUserID"));
            jsSend.put("continueKey","");

            // 5 is the only message kind AxisServicePush.onAnyTimeSend acts on.
            onAnyTimeSend(5, jsSend.toString());
            AxisAnyTimeLog.d("anytime", "onAnyTimePushLoop UID " + m_pIntent.getStringExtra("userID") + " UUID " + m_pIntent.getStringExtra("uniqueUserID"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void onAnyTimeError()
    {
    }

    private void onAnyTimeSend(int nPushGubn, String strParam)
    {
        // Without an initialized push client the request is dropped silently.
        if(m_pServicePush != null)
        {
            Message msg = new Message();
            msg.what = nPushGubn;
            msg.obj = strParam;
            m_pServicePush.onAnyTimeSend(msg);
        }
    }



    private void sendAnyTimePushPopup(String strKeyID)
    {
        if(strKeyID == null || strKeyID.trim().length() < 1)
        {
            return;
        }

        if(m_pContext == null)
        {
            return;
        }

        // If the main screen is on top or still alive, the key goes to MainActivity; otherwise it
        // goes to PushActivity.
        if(isForegroundActivity(m_pContext, MainActivity.class) || isRunningApp())
        {
            //메인액티비티가 실행 중인 경우
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.main.MainActivity");
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver context,
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PUSH_SEARCH_KEY", strKeyID);
            m_pContext.startActivity(intent);
        }
        else {
            //메인액티비티가 실행 중이 아닌 경우 PushActivity로 PUSH_SEARCH_KEY 전달
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.main.PushActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PUSH_SEARCH_KEY", strKeyID);
            m_pContext.startActivity(intent);
        }
    }

    /**
     * This needs m_pIntent to be set already; onReceive assigns it before calling this method. The
     * repository is given the context before the push client is created.
     */
    public void initializePush()
    {
        axRepository.setInstance(m_pContext);

        String strIP = m_pIntent.getStringExtra("ip");

        if(m_pServicePush == null)
        {
            // An existing client is reused, and only its server IP is refreshed.
            m_pServicePush = new AxisServicePush(this);
        }

        // Only the IP extra is applied; the server side uses AxisServicePush's fixed port, and the
        // "port" extra is not read here.
        m_pServicePush.setPushServerIP(strIP);
    }

    public void onAnyTime(Message aMessage)
    {
        AxisAnyTimeLog.d("anytime", "AnyTimeService What " + aMessage.what);
        // 5 carries the day-list reply and 9 an error; any other value is ignored.
        switch(aMessage.what)
        {
            case 5 :
                AxisAnyTimeLog.d("anytime", "AnyTimeService-onAnyTime-whatPushDayList");
                onAnyTimePushDayList(aMessage);
                break;
            case 9 :
                AxisAnyTimeLog.d("anytime", "AnyTimeService-onAnyTime-whatError");
                onAnyTimeError();
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AxisAnyTimeLog.d("anytime", "Alarm Receive");
        m_pContext = context;
        m_pIntent = intent;
        // Outside the sending hours no request is sent, but the schedule below still continues.
        if (isSendTime())
        {
            if (m_pServicePush == null)
            {
                initializePush();
            }
            onAnyTimePushLoop();
        }

        //다음 작업 재등록
        if(m_pIntent != null)
        {
            // By now the worker that set this alarm has finished, so the KEEP policy lets this new
            // unique run be enqueued.
            new AnyTimeWork(m_pContext, m_pIntent).RunWorkManager();
        }


    }
}
