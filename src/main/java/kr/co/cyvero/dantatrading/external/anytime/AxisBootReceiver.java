/*
 * Handles its broadcast the same way as AlarmRecever. It collects the push server IP and port from
 * Configure, using the dev variant if a "dev" file exists under the full resource path, along with
 * the login ID and the device UUID. It then enqueues an AnyTimeWork run when the UUID is not
 * blank. It does not cancel existing "start" work first, so under the KEEP policy an already
 * pending run is left unchanged.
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

public class AxisBootReceiver extends BroadcastReceiver
{
    private static Configure m_pConfigure = null;

    private String getDeviceUUID(Context context)
    {
        return MainConstants.readUUIDFile(context);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The "dev" file is looked up through the context-based full resource path, not the path
        // AlarmRecever uses.
        File nativeFile = new File(MainConstants.getResourceFullPath(context), "dev");
        m_pConfigure = new Configure(context, nativeFile.exists());
        if(m_pConfigure != null)
        {
            String strIP = (String)m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_IP, 0, "");
            int nPort = (int)m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_PORT, 0, "");
            String strUserID = UserSetting.getValue(context, "LOGIN", "LOGIN_ID");
            String strUUID = getDeviceUUID(context);

            // A blank UUID skips scheduling entirely, so no worker runs without a device
            // identifier.
            if(strUUID.trim().length() > 0)
            {
                Intent inIntent = new Intent();
                inIntent.putExtra("ip", strIP);
                inIntent.putExtra("port", Integer.toString(nPort));
                inIntent.putExtra("userID", strUserID);
                inIntent.putExtra("uniqueUserID", strUUID);

                // Since there is no StopWorkManager call, this only adds work when no unfinished
                // "anytimework" exists.
                new AnyTimeWork(context, inIntent).RunWorkManager();
            }

            m_pConfigure = null;
        }
    }
}
