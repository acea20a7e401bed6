// Stand-in for the script of form DT020000, home (controller axis.custom.HomeView): "refresh", which a
// popup asks of the screen underneath after it saved (the interest add popup), shows the interest tab
// again with the group of the sticky bar (the controller's requestInterest).
package forms;

import android.content.Context;

import axis.core.view.axForm;

public class DT020000 extends FormScript {
	public DT020000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public boolean run(String method, String arg) {
		if ("refresh".equals(method)) {
			callController("requestInterest", "");
			return true;
		}
		return false;
	}
}
