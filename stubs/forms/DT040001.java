// Stand-in for the script of forms DT040001 and DT040005, adding codes to an interest group
// (controller axis.custom.InterestAddView): once the controller has filled the group combo it asks it
// for the group's codes (requestInterest), which the controller checks the choice against;
// showErrorMessage shows the controller's message in lbMessage; closeForm (after the save) closes the
// popup and the screen underneath refreshes (its run method refresh); btClose closes it unsaved.
package forms;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;

import axis.core.view.axForm;
import axis.form.objects.axCombo;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class DT040001 extends FormScript {
	private boolean m_bAsking = false;

	public DT040001(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		closeOnClick("btClose");
		Object combo = object("cbGroup");
		if (combo instanceof axCombo && ((axCombo) combo).getView() instanceof AdapterView) {
			// the combo is filled (and its index set) in one go by the controller: the request goes after it
			((AdapterView<?>) ((axCombo) combo).getView()).getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					if (m_bAsking)
						return;
					m_bAsking = true;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							m_bAsking = false;
							if (!m_form.isClosed())
								callController("requestInterest", "");
						}
					});
				}
			});
		}
	}

	@Override
	public boolean run(String method, String arg) {
		if ("showErrorMessage".equals(method)) {
			set("lbMessage", arg == null ? "" : arg);
			return true;
		}
		if ("closeForm".equals(method)) {
			close();
			if (MainActivity.getMainInterface() != null)
				MainActivity.getMainInterface().getListener().onTrigger("refresh", "");
			return true;
		}
		return false;
	}
}
