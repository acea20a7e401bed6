/*
 * Runs as a WorkManager worker that turns its input data back into a broadcast Intent for
 * AxisServiceAlarm and sets a one-shot RTC_WAKEUP alarm five minutes ahead. The input keys ip,
 * port, userID and uniqueUserID are the ones AnyTimeWork packs. The PendingIntent uses request
 * code 0 with FLAG_UPDATE_CURRENT, and the earlier alarm is cancelled before the new one is set,
 * so each run replaces any alarm left by the previous run.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import axis.anytime.util.AxisAnyTimeLog;

import java.util.Calendar;

public class AnyTimeRequest extends Worker
{
    Context m_context = null;

    public AnyTimeRequest(@NonNull Context context,
                          @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
        m_context = context;
    }

    @NonNull
    @Override
    public Result doWork()
    {
        Data inData = getInputData();
        Intent aIntent = new Intent(m_context, AxisServiceAlarm.class);
        // When no input data was attached, the intent carries no extras, and AxisServiceAlarm then
        // reads null ip and user values.
        if(inData != null)
        {
            aIntent.putExtra("ip", inData.getString("ip"));
            aIntent.putExtra("port", inData.getString("port"));
            aIntent.putExtra("userID", inData.getString("userID"));
            aIntent.putExtra("uniqueUserID", inData.getString("uniqueUserID"));
        }
        // Android requires a mutability flag on newer versions, and FLAG_UPDATE_CURRENT refreshes
        // the extras of a matching earlier PendingIntent.
        PendingIntent pIntent = PendingIntent.getBroadcast(m_context, 0, aIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager aAlarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling first keeps one alarm for this PendingIntent rather than stacking them.
        aAlarmManager.cancel(pIntent);

        /*5분 후 알람 등록*/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // For example, a run at 09:58 schedules the broadcast for 10:03, and RTC_WAKEUP wakes the
        // device for it.
        calendar.add(Calendar.MINUTE, 5);
        aAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

        AxisAnyTimeLog.d("anytime", "doWorkComplte");
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
