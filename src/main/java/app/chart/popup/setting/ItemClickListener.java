/*
 * Tap handler for a ComboBox: it ignores taps until the box has a parent layout, then notifies the
 * listener with the tapped view's parent cast to ComboBox and expands the box.
 */
package app.chart.popup.setting;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ComboBox combo;

	ItemClickListener(ComboBox owner) {
		combo = owner;
	}

	@Override
	public void onClick(View b) {
		if (combo.parentLayout == null) return;
		if (combo.listener != null) combo.listener.onAttach((ComboBox) b.getParent());

		combo.expand();
	}
}
