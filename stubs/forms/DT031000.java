// Stand-in for the script of the AI chart forms DT031000 (screen 310), DT030000 (the chart of the
// current-price screen 300) and DT090100 (the index's, screen 901): the chart's controller
// (axis.custom.ChartView) asks it, when a period is chosen, to set the other period combos back to none:
// setTickCombo / setMinuteCombo put cbTick / cbMinute on their first item ("00") without a change event.
// Before the controller asks for the candles, a chart that no code was picked for (etCode empty) takes
// the latest stock of the recent codes, as the app's screens take the current stock (getHistoryLastCodeType).
// The rest of the form's behaviour is the controller's.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.objects.axCombo;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class DT031000 extends FormScript {
	public DT031000(Context context, axForm form) {
		super(context, form);
		if (code().isEmpty())
			set("etCode", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8).trim());
	}

	/** The chart's code (etCode). */
	protected String code() {
		Object code = object("etCode");
		return code instanceof AxisForm ? ((AxisForm) code).getData().trim() : "";
	}

	@Override
	public boolean run(String method, String arg) {
		if ("setTickCombo".equals(method))
			return reset("cbTick");
		if ("setMinuteCombo".equals(method))
			return reset("cbMinute");
		return false;
	}

	private boolean reset(String name) {
		Object combo = object(name);
		if (combo instanceof axCombo && ((axCombo) combo).lu_getcount() > 0)
			((axCombo) combo).lu_setindex(0);
		return true;
	}
}
