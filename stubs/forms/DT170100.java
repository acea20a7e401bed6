// Stand-in for the script of form DT170100, the news popup that the home list opens for an article
// (axis.custom.HomeView hands it the article's key in the shared value ITEM_SKEY): it asks for that
// article (PIWOSCTD: key 20 -> code 1 ("0" found) + message 80 + date 8 + time 6 + title 128 + text) and
// shows its title in lbData, its date and time and its text in lbBody, or the server's message when
// there is no such article; btClose closes the popup.
package forms;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

public class DT170100 extends ClosablePopup {
	private static final int TRKEY_ARTICLE = 1;
	private static final int TEXT_OFFSET = 1 + 80 + 8 + 6 + 128;

	public DT170100(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		super.onLoad();
		Object body = object("lbBody");
		if (body instanceof AxisForm && ((AxisForm) body).getView() instanceof TextView)
			((TextView) ((AxisForm) body).getView()).setGravity(Gravity.TOP | Gravity.LEFT);
		String strKey = ObjectUtils.convertStringToNString(shared("ITEM_SKEY"), 20, true);
		request(TRKEY_ARTICLE, "PIWOSCTD", strKey.getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				if (!field(data, 0, 1).equals("0")) {
					set("lbBody", field(data, 1, 80));
					return;
				}
				set("lbData", field(data, 95, 128));
				set("lbBody", dateTime(field(data, 81, 8), field(data, 89, 6)) + "\n\n"
						+ field(data, TEXT_OFFSET, Math.max(0, data.length - TEXT_OFFSET)));
			}
		});
	}
}
