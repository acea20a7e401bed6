// Stand-in for the script of form DT000101, the message popup that axis.custom.AccessTermsView opens after
// storing its text under the shared value NOTI_CHECK: the popup shows that text (lbMessage) and btOk
// closes it.
package forms;

import android.content.Context;

import axis.core.view.axForm;

public class DT000101 extends FormScript {
	public DT000101(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		set("lbMessage", sharedText("NOTI_CHECK"));
		closeOnClick("btOk");
	}
}
