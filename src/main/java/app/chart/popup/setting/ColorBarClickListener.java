/*
 * Opens the owning bar's palette on tap after notifying its listener, and ignores taps until the
 * bar has a container.
 */
package app.chart.popup.setting;

import android.view.View;

class ColorBarClickListener implements View.OnClickListener {
	final ColorBar bar;

	ColorBarClickListener(ColorBar owner) {
		bar = owner;
	}

	@Override
	public void onClick(View view) {
		if (bar.container == null) return;
		if (bar.listener != null) bar.listener.onBarClicked(bar);

		bar.showPaletteAtCurrent();
	}
}
