// Stand-in for the script of form DT161000, the notice board (controller axis.custom.NoticeListView): when
// gxList is scrolled to its end it asks the controller for the next page (requestNextTR), once for each
// number of rows the list has.
package forms;

import android.content.Context;
import android.view.View;

import axis.core.view.axForm;
import axis.form.objects.axGridEx;

public class DT161000 extends FormScript {
	private int m_nAskedAt = -1;

	public DT161000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		final axGridEx list = (axGridEx) object("gxList");
		if (list == null)
			return;
		list.getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
				if (y > oldY && !v.canScrollVertically(1) && list.getRowCount() != m_nAskedAt) {
					m_nAskedAt = list.getRowCount();
					callController("requestNextTR", "");
				}
			}
		});
	}
}
