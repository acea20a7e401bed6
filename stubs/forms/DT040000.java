// Stand-in for the script of form DT040000, the interest list (controller axis.custom.InterestView):
// setGroupData ("01name`02name") and setGroupIndex fill the group combo; choosing a group asks the
// controller for its list (requestInterest with the group code); btSortName, btSortPrice and btSortRate
// sort (sortCol 0, 1, 2); btAdd opens the add popup DT040001.
package forms;

import android.content.Context;
import android.os.Message;

import axis.core.view.axForm;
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
				popup("DT040001");
			}
		});
		final Object combo = object("cbGroup");
		if (combo instanceof axCombo) {
			onEvent(combo, new Event() {
				@Override
				public void onEvent(Message msg) {
					if (msg.what == 103)
						callController("requestInterest", ((axCombo) combo).lu_getdata());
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
