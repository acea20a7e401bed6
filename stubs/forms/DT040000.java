// Stand-in for the script of form DT040000, the interest list (controller axis.custom.InterestView):
// setGroupData ("01name`02name") and setGroupIndex fill the group combo; choosing a group asks the
// controller for its list (requestInterest with the group code); btSortName, btSortPrice and btSortRate
// sort (sortCol 0, 1, 2); btAdd opens the add popup DT040001.
package forms;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.objects.axCombo;

public class DT040000 extends FormScript {
	public DT040000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		sortOn("btSortName", "0");
		sortOn("btSortPrice", "1");
		sortOn("btSortRate", "2");
		onClick("btAdd", new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 132;
				msg.obj = new AxisEvents.evArgs("DT040001", 1, -1, 1, 0, 0,
						(int) AxisLayout.sharedLayout().convertToWidth(540), (int) AxisLayout.sharedLayout().convertToHeight(923));
				m_form.OnMessage(msg);
			}
		});
		final Object combo = object("cbGroup");
		if (combo instanceof axCombo) {
			((axCombo) combo).setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public Message OnObject(Message msg, Object sender) {
					if (msg.what == 103)
						callController("requestInterest", ((axCombo) combo).lu_getdata());
					return null;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public Object getObject(String name) {
					return null;
				}

				@Override
				public int createView(Rect rect, ViewGroup parent) {
					return -1;
				}

				@Override
				public void closeView(int viewKey, ViewGroup parent) {
				}

				@Override
				public boolean attachForm(int viewKey, String formName) {
					return false;
				}
			});
		}
	}

	@Override
	public boolean run(String method, String arg) {
		Object combo = object("cbGroup");
		if ("setGroupData".equals(method) && combo instanceof axCombo) {
			((axCombo) combo).lu_setdata(arg);
			return true;
		}
		if ("setGroupIndex".equals(method) && combo instanceof axCombo) {
			((axCombo) combo).lu_setindex(arg != null && arg.trim().matches("\\d+") ? Integer.parseInt(arg.trim()) : 0);
			return true;
		}
		return false;
	}

	private void sortOn(String name, final String column) {
		onClick(name, new Runnable() {
			@Override
			public void run() {
				callController("sortCol", column);
			}
		});
	}
}
