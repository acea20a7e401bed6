// Stand-in for the script of form DT060000 (screen 600, 실적박스), the earnings charts of the current stock
// (axis.form.customs.AxFinancialChart): when the form opens it asks each chart for its data with the code of
// the shared value CURRENT_CODE, which the charts read themselves: the statement charts yearly
// (lu_requestFinancialTR("0")), the future price (lu_requestFuturePriceTR()) and the stocks most bought
// (lu_requestTopSecretTR: all markets, up to today, 60 days, no average). A chart that gets no data calls
// setBlurImageVisible("true"), the future-price chart with data "false": lbBlur, over the charts, shows then.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxFinancialChart;
import axis.form.define.AxisForm;

public class DT060000 extends FormScript {
	private static final String[] STATEMENT_CHARTS = { "ctSales", "ctStability", "ctCashFlow", "ctEps" };

	public DT060000(Context context, axForm form) {
		super(context, form);
	}

	private AxFinancialChart chart(String name) {
		Object object = object(name);
		return object instanceof AxFinancialChart ? (AxFinancialChart) object : null;
	}

	@Override
	public void onLoad() {
		blur(false);
		if (shared("CURRENT_CODE").length() > 0) {
			for (String strName : STATEMENT_CHARTS) {
				if (chart(strName) != null)
					chart(strName).lu_requestFinancialTR("0");
			}
			// the chart reads the sixth character of the code (a common stock's ends in 0)
			if (chart("ctFuture") != null && shared("CURRENT_CODE").length() >= 6)
				chart("ctFuture").lu_requestFuturePriceTR();
		}
		if (chart("ctTopSecret") != null)
			chart("ctTopSecret").lu_requestTopSecretTR("0", "00", "0060", "0");
	}

	private void blur(boolean bVisible) {
		Object label = object("lbBlur");
		if (label instanceof AxisForm)
			((AxisForm) label).setVisible(bVisible);
	}

	@Override
	public boolean run(String method, String arg) {
		if ("setBlurImageVisible".equals(method)) {
			blur("true".equals(arg));
			return true;
		}
		return false;
	}
}
