/*
 * Fills in banner link parameters: onUrlLoading splits the query on '&', fills each exact empty
 * placeholder from Configure or axLogin, URL-encodes the filled values and joins the pieces back
 * together.
 */
package axis.form.customs;

import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.main.MainActivity;

/**
 * Banner link handling: a banner URL's empty parameters devk=, nick=, phno= and ver= are filled
 * with the device key, the user name, the phone number and the id number before it is opened.
 */
public class AxBannerView
{
    public static String onUrlLoading(String sUrl)
    {
        int nPos = sUrl.indexOf("?");
        // A link without "http", without a '?' after the first character, or ending in '?' comes
        // back only trimmed.
        if (!sUrl.contains("http") || nPos < 1 || nPos + 1 >= sUrl.length())
        {
            return sUrl.trim();
        }

        Configure configure = MainActivity.getConfigure();
        // Keeps everything up to and including the '?'.
        StringBuilder sbUrl = new StringBuilder(sUrl.substring(0, nPos + 1));
        // split drops trailing empty pieces, so "a=1&&" becomes just "a=1".
        String[] sList = sUrl.substring(nPos + 1).split("&");

        for (int nIndex = 0; nIndex < sList.length; nIndex++)
        {
            String sResult = "";
            // Only a bare placeholder matches: "devk=abc" passes through as written. Without a
            // Configure, devk, nick and phno stay empty while ver is still filled.
            if (configure != null && sList[nIndex].equals("devk="))
                sResult = (String) configure.OnRecv(ConfigureConstants.cf_DEVICE_UUID, 0, null);
            else if (configure != null && sList[nIndex].equals("nick="))
                sResult = (String) configure.OnRecv(ConfigureConstants.cf_USER_TEMP_NAME, ConfigureConstants.cf_DATA_GET, null);
            else if (configure != null && sList[nIndex].equals("phno="))
                sResult = (String) configure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
            else if (sList[nIndex].equals("ver="))
                sResult = axLogin.sharedService().lu_getidNo();

            if (nIndex != 0)
                sbUrl.append("&");
            sbUrl.append(sList[nIndex]).append(sResult == null ? "" : encodeValue(sResult));
        }
        return sbUrl.toString().trim();
    }

    private static String encodeValue(String sValue)
    {
        try
        {
            // UTF-8 is always available in Java, so the fallback below returns the raw value only
            // in theory.
            return URLEncoder.encode(sValue, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return sValue;
        }
    }
}
