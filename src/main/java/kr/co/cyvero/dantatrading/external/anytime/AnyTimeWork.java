/*
 * Wraps WorkManager to schedule a single AnyTimeRequest run under the unique name "anytimework"
 * and the tag "start". Scheduling only happens while the user setting ALRAM/ALRAM_RECV equals "Y".
 * The constructor builds the request from intent extras through putIntent, RunWorkManager enqueues
 * it, and StopWorkManager cancels by tag. Callers wanting fresh data call StopWorkManager before
 * RunWorkManager, since the KEEP policy otherwise keeps an existing unfinished run.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import axis.anytime.util.AxisAnyTimeLog;

import kr.co.cyvero.dantatrading.usersetting.UserSetting;

public class AnyTimeWork
{
    /**
     * This stays null when putIntent returned early because the alarm setting was not "Y".
     */
    WorkRequest m_pRequest = null;
    private Context m_pContext = null;
    WorkManager m_pWorkManager;
    String alarmRecv = "";

    public AnyTimeWork(Context context, Intent aIntent)
    {
        m_pContext = context;
        m_pWorkManager = WorkManager.getInstance(m_pContext);
        putIntent(aIntent);
    }

    public void RunWorkManager()
    {
        // The setting is read again here, so a request is never enqueued while it is off; that
        // includes the case where m_pRequest was never built.
        alarmRecv = UserSetting.getValue(m_pContext, "ALRAM", "ALRAM_RECV");

        if(!alarmRecv.equals("Y"))
        {
            return;
        }
        else
        {
            // KEEP means a pending or running "anytimework" wins over this request, while a
            // finished one does not block it.
            m_pWorkManager.enqueueUniqueWork("anytimework", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) m_pRequest);
            AxisAnyTimeLog.d("anytime", "WorkManager Run");
        }
    }

    public void StopWorkManager()
    {
        // This cancels by the "start" tag that putIntent puts on every request it builds.
        m_pWorkManager.cancelAllWorkByTag("start");
        AxisAnyTimeLog.d("anytime", "WorkManager stopped");
    }

    public void freeManager()
    {
        m_pWorkManager = null;
        m_pRequest = null;
    }

    public void putIntent(Intent aIntent)
    {

        // When the setting is not "Y", no request is built and RunWorkManager will later return
        // without enqueuing.
        alarmRecv = UserSetting.getValue(m_pContext, "ALRAM", "ALRAM_RECV");
        AxisAnyTimeLog.d("anytime", "WorkManager alarmRecv : "+alarmRecv);
        if(!alarmRecv.equals("Y"))
        {
            return;
        }


        // From the constructor m_pRequest is still null, so this branch depends only on the
        // intent; a null intent or a later call falls to the else branch and builds a request
        // without input data.
        if(m_pRequest == null && aIntent != null) {
            // The presence of "ip" alone decides whether the four extras are copied into the
            // worker's input data.
            if (aIntent.getStringExtra("ip") != null) {
                Data inData = new Data.Builder().putString("ip", aIntent.getStringExtra("ip"))
                        .putString("port", aIntent.getStringExtra("port"))
                        .putString("userID", aIntent.getStringExtra("userID"))
                        .putString("uniqueUserID", aIntent.getStringExtra("uniqueUserID"))
                        .build();

                m_pRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start")
                        .setInputData(inData)
                        .build();
            } else
                m_pRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start").build();
        }
        else
        {
            m_pRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                    .addTag("start").build();
        }


    }
}
