// Stand-in for the script of form DT070000 (screen 700, 연속매집), the supply strength of the current stock
// (shared value CURRENT_CODE): when the form opens it asks for the close and supply of the last 120 days
// (PISBSPLY, as DT050000 reads it) and gives them to ctStrength as lu_setChartData("yy/MM/dd\tclose\t
// supply:...", newest row first).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxSupplyStrengthChart;
import axis.form.util.ObjectUtils;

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
		String strBody = ObjectUtils.convertStringToNString(strCode, 12, true) + String.format("%04d", SUPPLY_DAYS);
		request(TRKEY_SUPPLY, "PISBSPLY", strBody.getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				String strRows = DT050000.supplyRows(data);
				if (strRows.length() > 0 && object("ctStrength") instanceof AxSupplyStrengthChart)
					((AxSupplyStrengthChart) object("ctStrength")).lu_setChartData(strRows);
			}
		});
	}
}
