// Stand-in for the script of form DT020100, the home rotation banner (controller
// axis.custom.HomeRotationView): it asks the controller for the banner's list when the form opens
// (requestItemList); setRotationType and setChangeCode, which tell it the kind of list and the code
// shown, change nothing that the stand-in draws.
package forms;

import android.content.Context;

import axis.core.view.axForm;

public class DT020100 extends FormScript {
	public DT020100(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		callController("requestItemList", "");
	}

	@Override
	public boolean run(String method, String arg) {
		return "setRotationType".equals(method) || "setChangeCode".equals(method);
	}
}
