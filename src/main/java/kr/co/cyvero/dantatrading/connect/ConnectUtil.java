/*
 * Reports whether a mobile or Wi-Fi network is available.
 */
package kr.co.cyvero.dantatrading.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectUtil {
    public static boolean checkNetwork(Context context)
    {
        // Returns false when the connectivity service is missing.
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(manager != null)
        {
            NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // isAvailable means a connection is possible, not that one exists. Network types other
            // than mobile and Wi-Fi are not checked, so they give false.
            if(mobile != null && mobile.isAvailable() == true)   return true;

            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifi != null && wifi.isAvailable() == true)   return true;
        }

        return false;
    }
}
