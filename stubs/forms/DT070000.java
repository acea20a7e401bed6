// Stand-in for the script of form DT070000 (screen 700, 연속매집), the supply strength of the current stock
// (shared value CURRENT_CODE): when the form opens it asks for the close and supply of the last 120 days
// (PISBSPLY, as FormScript.requestSupply reads it) and gives them to ctStrength as
// lu_setChartData("yy/MM/dd\tclose\tsupply:...", newest row first).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxSupplyStrengthChart;

public class DT070000 extends FormScript {
	private static final int TRKEY_SUPPLY = 1;
	private static final int SUPPLY_DAYS = 120;

	public DT070000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		String strCode = shared("CURRENT_CODE");
		if (strCode.length() == 0)
			return;
		requestSupply(TRKEY_SUPPLY, strCode, SUPPLY_DAYS, new Supply() {
			@Override
			public void onSupply(String rows) {
				if (object("ctStrength") instanceof AxSupplyStrengthChart)
					((AxSupplyStrengthChart) object("ctStrength")).lu_setChartData(rows);
			}
		});
	}
}
