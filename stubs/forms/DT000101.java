// Stand-in for the script of form DT000101, the message popup that axis.custom.AccessTermsView opens after
// storing its text under the shared value NOTI_CHECK: the popup shows that text (lbMessage) and btOk
// closes it.
package forms;

import android.content.Context;
import android.os.Message;

import axis.core.view.axForm;
import axis.form.define.AxisForm;

public class DT000101 extends FormScript {
	public DT000101(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		// 131: the shared value of the key
		Message msg = new Message();
		msg.what = 131;
		msg.obj = "NOTI_CHECK";
		m_form.OnMessage(msg);
		Object label = object("lbMessage");
		if (label instanceof AxisForm)
			((AxisForm) label).setData((String) msg.obj, false);

		onClick("btOk", new Runnable() {
			@Override
			public void run() {
				// 129: close this form
				Message close = new Message();
				close.what = 129;
				m_form.OnMessage(close);
			}
		});
	}
}
