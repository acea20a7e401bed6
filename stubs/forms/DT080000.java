// Stand-in for the script of form DT080000, the price-alarm list (screen 800, controller
// axis.custom.AlarmCodeView): it asks the controller for the list when the form opens, opens the
// alarm-setting popup DT080300 for a stock (showSettingView with its code; without one, the stock
// search DT010200 first, whose pick opens DT080300 over this screen), and its buttons add an alarm
// (btAdd -> showAddView) and show the received alarms (btRecv -> AxScriptUtil.lu_showAlarmRecvView).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxScriptUtil;

public class DT080000 extends FormScript {
	public DT080000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("btAdd", new Runnable() {
			@Override
			public void run() {
				callController("showAddView", "");
			}
		});
		onClick("btRecv", new Runnable() {
			@Override
			public void run() {
				Object util = object("UTIL");
				if (util instanceof AxScriptUtil)
					((AxScriptUtil) util).lu_showAlarmRecvView();
			}
		});
		callController("refresh", "");
	}

	@Override
	public boolean run(String method, String arg) {
		if ("showSettingView".equals(method)) {
			if (arg != null && arg.trim().length() > 0) {
				// the stock becomes the current code, the one the setting popup works on
				m_form.getWizard().codeSelected(arg.trim());
				popup("DT080300");
			} else {
				popup("DT010200");
			}
			return true;
		}
		return false;
	}
}
