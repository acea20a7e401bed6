// Stand-in for the script of form DT000200 (screen 2, terms agreed), which axis.custom.AccessTermsView
// shows once the server has issued the device key: btOk tells the app that the key is made
// (AxScriptUtil.lu_onCreateKeyComplete), and the login goes on.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxScriptUtil;

public class DT000200 extends FormScript {
	public DT000200(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("btOk", new Runnable() {
			@Override
			public void run() {
				Object util = object("UTIL");
				if (util instanceof AxScriptUtil)
					((AxScriptUtil) util).lu_onCreateKeyComplete();
			}
		});
	}
}
