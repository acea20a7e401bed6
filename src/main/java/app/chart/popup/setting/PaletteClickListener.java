/*
 * Sends backdrop taps on a ColorPalette to its listener's onPicked, so that listener must already
 * be set.
 */
package app.chart.popup.setting;

import android.view.View;

class PaletteClickListener implements View.OnClickListener {
	final ColorPalette palette;

	PaletteClickListener(ColorPalette owner) {
		palette = owner;
	}

	@Override
	public void onClick(View v) {
		palette.listener.onPicked();
	}
}
