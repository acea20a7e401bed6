// Stand-in for the script of form DT160200 (script utilities and form controls): when the form opens it
// shows, through UTIL (axis.form.customs.AxScriptUtil), the app version and the version the server
// sent, the device key, the phone and hint numbers, today and the day a month ago, and the display name
// of the KOSPI index; lbRadio whether the radio plays; btRadio plays the radio (RADIO_URL) or stops it.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.AxScriptUtil;

public class DT160200 extends FormScript {
	static final String RADIO_URL = "http://radio.example.com/danta/live.mp3";

	public DT160200(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		final Object object = object("UTIL");
		if (!(object instanceof AxScriptUtil))
			return;
		final AxScriptUtil util = (AxScriptUtil) object;
		show("lbVersion", util.lu_getVersion());
		show("lbRecvVersion", util.lu_getRecvVersion());
		show("lbUUID", util.lu_getUUID());
		show("lbPhone", util.lu_getPhoneNumber());
		show("lbHint", util.lu_showHintNumber());
		show("lbToday", util.lu_getDATEaddDayDate(0));
		show("lbMonthAgo", util.lu_getDATEaddMonthDate(-1));
		show("lbJisu", util.lu_changeJisuName("001", ""));
		show("lbRadio", util.lu_getRadioState() ? "재생중" : "정지");

		onClick("btRadio", new Runnable() {
			@Override
			public void run() {
				if (util.lu_getRadioState())
					util.lu_onRadioStop();
				else
					util.lu_onRadioPlay(RADIO_URL);
			}
		});
	}

	private void show(String name, String text) {
		set(name, text == null ? "" : text);
	}
}
