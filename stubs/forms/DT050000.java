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
import axis.form.util.ObjectUtils;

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
		String strBody = ObjectUtils.convertStringToNString(strCode, 12, true) + String.format("%04d", SUPPLY_DAYS);
		request(TRKEY_SUPPLY, "PISBSPLY", strBody.getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				String strRows = supplyRows(data);
				if (strRows.length() > 0 && object("ctCurrSupply") instanceof AxCurrSupplyChart)
					((AxCurrSupplyChart) object("ctCurrSupply")).lu_setChartData(strRows);
			}
		});
	}

	/** The rows of a PISBSPLY reply as the supply charts take them: "yy/MM/dd\tclose\tsupply", ':' between. */
	static String supplyRows(byte[] data) {
		String strCount = field(data, 12, 4);
		int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : 0;
		StringBuilder rows = new StringBuilder();
		for (int i = 0, nOffset = 16; i < nCount && nOffset + 29 <= data.length; i++, nOffset += 29) {
			String strDate = field(data, nOffset, 8);
			if (strDate.length() < 8)
				continue;
			if (rows.length() > 0)
				rows.append(':');
			rows.append(strDate.substring(2, 4)).append('/').append(strDate.substring(4, 6)).append('/').append(strDate.substring(6, 8))
					.append('\t').append(field(data, nOffset + 8, 9)).append('\t').append(field(data, nOffset + 17, 12));
		}
		return rows.toString();
	}

	/** Field of the reply (MS949), trimmed; "" past the end. */
	private static String field(byte[] data, int nOffset, int nLength) {
		if (data == null || nOffset < 0 || nOffset + nLength > data.length)
			return "";
		return new String(data, nOffset, nLength, java.nio.charset.Charset.forName("MS949")).trim();
	}
}
