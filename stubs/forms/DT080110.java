// Stand-in for the script of form DT080110, one row of the price-alarm list (a FormItem cell of
// axis.custom.AlarmCodeView, which calls setSise with the stock code, setGubn with the real-time state
// and setOption with the conditions "a||b||c||d"): the row shows the stock's name and price (quote
// asked with the code), whether the alarms come in real time (ckRecv), and the conditions (lbOpt0..3).
// Tapping ckRecv asks the list for changeGubnData("1|0,code"), btDel for deleteCode(code), btSet and
// lbName for showAddView(code) (the setting popup).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.objects.axCheck;

public class DT080110 extends FormScript {
	private static final int TRKEY_QUOTE = 81;

	private String m_strCode = "";

	public DT080110(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("ckRecv", new Runnable() {
			@Override
			public void run() {
				Object check = object("ckRecv");
				if (check instanceof axCheck && m_strCode.length() > 0)
					callParent("changeGubnData", (((axCheck) check).lu_getchecked() ? "1" : "0") + "," + m_strCode);
			}
		});
		onClick("btDel", new Runnable() {
			@Override
			public void run() {
				if (m_strCode.length() > 0)
					callParent("deleteCode", m_strCode);
			}
		});
		Runnable setting = new Runnable() {
			@Override
			public void run() {
				if (m_strCode.length() > 0)
					callParent("showAddView", m_strCode);
			}
		};
		onClick("btSet", setting);
		onClick("lbName", setting);
	}

	@Override
	public boolean run(String method, String arg) {
		if ("setSise".equals(method)) {
			m_strCode = arg == null ? "" : arg.trim();
			set("lbName", m_strCode);
			requestQuote(TRKEY_QUOTE, m_strCode, new Quote() {
				@Override
				public void onQuote(String name, String current, String base, String rate) {
					set("lbName", name.length() > 0 ? name : m_strCode);
					set("lbPrice", current);
					set("lbRate", rate.length() > 0 ? rate + "%" : "");
				}
			});
			return true;
		}
		if ("setGubn".equals(method)) {
			Object check = object("ckRecv");
			if (check instanceof axCheck)
				((axCheck) check).lu_setchecked("1".equals(arg == null ? "" : arg.trim()));
			return true;
		}
		if ("setOption".equals(method)) {
			String[] lines = (arg == null ? "" : arg).split("\\|\\|", -1);
			for (int i = 0; i < 4; i++)
				set("lbOpt" + i, i < lines.length ? lines[i].trim() : "");
			return true;
		}
		return false;
	}
}
