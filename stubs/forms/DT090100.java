// Stand-in for the script of form DT090100, the index chart (screen 901): DT031000's, and before the
// chart's controller (axis.custom.ChartView) asks for the candles it sets etGbn by the index in etCode:
// "2" for a foreign index of the code lists ("<exchange>@<symbol>"), else "1" (a domestic index), so that
// the controller asks in the index layouts (21301 / 96301) with the chart in its index mode.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.define.AxisForm;

public class DT090100 extends DT031000 {
	public DT090100(Context context, axForm form) {
		super(context, form);
		Object code = object("etCode");
		if (code instanceof AxisForm)
			set("etGbn", ((AxisForm) code).getData().contains("@") ? "2" : "1");
	}
}
