// Stand-in for the script of form DT160210, one cell of the list control (axis.form.customs.AxList) in
// DT160200: lc_setData shows the cell's data in lbData.
package forms;

import android.content.Context;

import axis.core.view.axForm;

public class DT160210 extends FormScript {
	public DT160210(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public boolean run(String method, String arg) {
		if (!"lc_setData".equals(method))
			return false;
		set("lbData", arg == null ? "" : arg);
		return true;
	}
}
