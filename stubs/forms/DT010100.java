// Stand-in for the script of form DT010100, the bottom menu bar that Frame attaches under the screens
// that use it: a tap on a button BTN<index> changes the main view to the screen of that menu index
// (through the bridge, AxScriptUtil.lu_changeMainView).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.define.AxisForm;

public class DT010100 extends FormScript {
	public DT010100(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		for (AxisForm object : m_form.getObjects()) {
			final String strName = object.getObjectName();
			if (strName.startsWith("BTN")) {
				onClick(strName, new Runnable() {
					@Override
					public void run() {
						changeMainView(strName.substring(3));
					}
				});
			}
		}
	}
}
