// Stand-in for the vendor framework's login session: one shared session holding the signed-in user
// (the app stores the device UUID in m_user), the context it runs in and the user's id number.
package axis.services.login;

import android.content.Context;

import axis.common.AxisEnvironments;
import axis.common.util.axRepository;

public class axLogin {
	private static axLogin	s_login		= null;

	public String			m_user		= null;
	private Context			m_context	= null;

	private axLogin() {
	}

	public static synchronized axLogin sharedService() {
		if (s_login == null)
			s_login = new axLogin();
		return s_login;
	}

	public void setContext(Context context) {
		m_context = context;
	}

	/**
	 * The user's id number, as the app keeps it in the settings repository of the resource path
	 * (SAVE_KEY / LOGIN / LOGIN_ID_NO, the value AxisAnyTime.onUrlLoading sends for "ver="); "" when none.
	 */
	public String lu_getidNo() {
		String strResourcePath = AxisEnvironments.getResourcePath();
		if (strResourcePath == null)
			return "";
		String value = axRepository.getInstance(strResourcePath).getValue("SAVE_KEY", "LOGIN", "LOGIN_ID_NO");
		return value != null ? value : "";
	}
}
