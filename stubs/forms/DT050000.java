// Stand-in for the script of form DT050000 (screen 500, 수급박스), the supply charts of the current stock
// (shared value CURRENT_CODE): when the form opens it asks ctSupply for the day's force chart
// (lu_requestTR(code), PIDOGPW2), ctMajor for the foreigners / institutions / price of the last days
// (lu_requestTR(), PISBMJOR) and itself for the close and supply of the last 20 days (PISBSPLY: code 12,
// days 4 -> code 12, count 4, then newest first date 8, close 9, supply 12), which it gives to
// ctCurrSupply as lu_setChartData("yy/MM/dd\tclose\tsupply:...").
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxCurrSupplyChart;
import axis.form.customs.AxSupplyChartView;
import axis.form.customs.axChartLine;

public class DT050000 extends FormScript {
	private static final int TRKEY_SUPPLY = 1;
	private static final int SUPPLY_DAYS = 20;

	public DT050000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		String strCode = shared("CURRENT_CODE");
		if (strCode.length() == 0)
			return;
		if (object("ctSupply") instanceof AxSupplyChartView)
			((AxSupplyChartView) object("ctSupply")).lu_requestTR(strCode);
		if (object("ctMajor") instanceof axChartLine)
			((axChartLine) object("ctMajor")).lu_requestTR();
		requestSupply(TRKEY_SUPPLY, strCode, SUPPLY_DAYS, new Supply() {
			@Override
			public void onSupply(String rows) {
				if (object("ctCurrSupply") instanceof AxCurrSupplyChart)
					((AxCurrSupplyChart) object("ctCurrSupply")).lu_setChartData(rows);
			}
		});
	}
}
