// Stand-in for the script of form DT090100, the index chart (screen 901): DT031000's, and before the
// chart's controller (axis.custom.ChartView) asks for the candles it makes sure etCode holds an index of
// the app's code lists (else the first of them, as when the screen opens from the full menu) and sets
// etGbn by it: "2" for a foreign index ("<exchange>@<symbol>"), else "1" (a domestic index), so that the
// controller asks in the index layouts (21301 / 96301) with the chart in its index mode.
package forms;

import android.content.Context;

import java.util.ArrayList;

import axis.core.view.axForm;
import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class DT090100 extends DT031000 {
	/** The code lists' market of the indices (domestic and foreign). */
	private static final int MARKET_INDEX = 7;

	public DT090100(Context context, axForm form) {
		super(context, form);
		AxisMainInterface.piAxisMainListener main = MainActivity.getMainInterface().getListener();
		ArrayList<CodeInfo> indices = main.getCodeList(MARKET_INDEX);
		if (main.getCodeInfo(MARKET_INDEX, code()) == null && indices != null && !indices.isEmpty())
			set("etCode", indices.get(0).strCode);
		set("etGbn", code().contains("@") ? "2" : "1");
	}
}
