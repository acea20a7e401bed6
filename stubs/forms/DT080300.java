// Stand-in for the script of form DT080300, the alarm-setting popup (controller
// axis.custom.AlarmSettingView, which works on the current stock, the newest recent code): when it
// opens it shows the stock (lbName, lbPrice) and hands the controller setSise("current,previous close")
// from the stock's quote; close("Y"|"N") closes the popup, after a save ("Y") the screen underneath
// refreshes (its run method refresh); updateData and onRestoreView have nothing to redraw here;
// btClose asks the controller showSaveView (save or not, then close).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class DT080300 extends FormScript {
	private static final int TRKEY_QUOTE = 82;

	public DT080300(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("btClose", new Runnable() {
			@Override
			public void run() {
				callController("showSaveView", "");
			}
		});
		final String code = MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8).trim();
		set("lbName", code);
		if (code.length() == 0)
			return;
		requestQuote(TRKEY_QUOTE, code, new Quote() {
			@Override
			public void onQuote(String name, String current, String base, String rate) {
				set("lbName", name.length() > 0 ? name + " " + code : code);
				set("lbPrice", current + (rate.length() > 0 ? "  " + rate + "%" : ""));
				callController("setSise", current + "," + base);
			}
		});
	}

	@Override
	public boolean run(String method, String arg) {
		if ("close".equals(method)) {
			close();
			if ("Y".equals(arg) && MainActivity.getMainInterface() != null)
				MainActivity.getMainInterface().getListener().onTrigger("refresh", "");
			return true;
		}
		return "updateData".equals(method) || "onRestoreView".equals(method);
	}
}
