// Stand-in for the script of form DT053000 (screen 530, 단타전략), the cumulative profit of the service's day
// trades (axis.form.customs.AxTradeChartView): when the form opens it asks ctTrade for the last three
// months (lu_requestTR("1"), PIDOSUI2); btn3Month and btnToday ask for the three months or today ("2").
// The chart calls setErat("type\tprofit") with the profit at the end, which lbErat shows.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxTradeChartView;

public class DT053000 extends FormScript {
	public DT053000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		chart("1");
		onClick("btn3Month", new Runnable() {
			@Override
			public void run() {
				chart("1");
			}
		});
		onClick("btnToday", new Runnable() {
			@Override
			public void run() {
				chart("2");
			}
		});
	}

	private void chart(String strType) {
		if (object("ctTrade") instanceof AxTradeChartView)
			((AxTradeChartView) object("ctTrade")).lu_requestTR(strType);
	}

	@Override
	public boolean run(String method, String arg) {
		if ("setErat".equals(method)) {
			String[] parts = (arg == null ? "" : arg).split("\t", -1);
			if (parts.length > 1)
				set("lbErat", (parts[0].trim().equals("2") ? "오늘 수익률 " : "3개월 누적 수익률 ") + parts[1].trim() + "%");
			return true;
		}
		return false;
	}
}
