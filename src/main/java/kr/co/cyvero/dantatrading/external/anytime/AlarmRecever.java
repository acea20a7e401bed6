/*
 * Rebuilds the background push-check schedule when this broadcast arrives. It reads the push
 * server IP and port from Configure, using the dev variant when a "dev" file exists under the
 * resource path, and takes the saved login ID and the device UUID. It packs these as string
 * extras, cancels any pending "start"-tagged work and enqueues a fresh run through AnyTimeWork.
 * Nothing is scheduled when the UUID is blank.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

public class AlarmRecever extends BroadcastReceiver
{
    /**
     * Holds the Configure only for the span of one onReceive call; it is set to null again once
     * the values are read.
     */
    private static Configure m_pConfigure = null;

    public AlarmRecever()
    {

    }

    private String getDeviceUUID(Context context)
    {
        return MainConstants.readUUIDFile(context);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        File nativeFile = new File(MainConstants.getStrResourcePath(), "dev");
        m_pConfigure = new Configure(context, nativeFile.exists());
        if(m_pConfigure != null)
        {
            String strIP = (String)m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_IP, 0, "");
            int nPort = (int)m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_PORT, 0, "");
            String strUserID = UserSetting.getValue(context, "LOGIN", "LOGIN_ID");
            String strUUID = getDeviceUUID(context);

            if(strUUID.trim().length() > 0)
            {
                Intent inIntent = new Intent();
                inIntent.putExtra("ip", strIP);
                // The port is stored as a string because AnyTimeRequest reads every extra back
                // with getString.
                inIntent.putExtra("port", Integer.toString(nPort));
                inIntent.putExtra("userID", strUserID);
                inIntent.putExtra("uniqueUserID", strUUID);

                AnyTimeWork work = new AnyTimeWork(context, inIntent);
                // The cancel has to come first: RunWorkManager enqueues with the KEEP policy,
                // which would leave an unfinished earlier run in place and drop these new extras.
                work.StopWorkManager();
                work.RunWorkManager();
            }

            m_pConfigure = null;
        }
    }
}
