// Stand-in for the script of form DT000500 (screen 5, withdrawn account), which Connect and
// axis.custom.AccessTermsView show for key flag 'B' after storing the withdrawal date under the shared
// value WITHDRAWDATE: the screen shows the date (lbDate); btRecover asks for the account's recovery
// (shared value RECOVERY_ACC "Y", which AccessTermsView reads on its OK) and goes to the terms (screen 1).
package forms;

import android.content.Context;
import android.os.Message;

import axis.core.view.axForm;

public class DT000500 extends FormScript {
	public DT000500(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		set("lbDate", shared("WITHDRAWDATE"));

		onClick("btRecover", new Runnable() {
			@Override
			public void run() {
				// 130: store "key\tvalue"
				Message put = new Message();
				put.what = 130;
				put.obj = "RECOVERY_ACC\tY";
				m_form.OnMessage(put);
				changeMainView("1");
			}
		});
	}
}
