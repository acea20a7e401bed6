/*
 * Click handler that flips a ToggleButton, then calls the IndicatorSettingView's
 * saveCandleVolumeSettings once the flip is done.
 */
package app.chart.options;

import android.view.View;

import app.chart.popup.setting.ToggleButton;

class ToggleAndResetListener implements View.OnClickListener {

	final IndicatorSettingView controller;

	ToggleAndResetListener(IndicatorSettingView controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a ToggleButton, or the cast throws ClassCastException.
		ToggleButton tg = (ToggleButton) v;
		tg.setChecked(!tg.isChecked());

		controller.saveCandleVolumeSettings();
	}

}
