/*
 * Click handler that flips a ToggleButton, then calls the IndicatorSettingView's saveRenkoSettings
 * once the flip is done.
 */
package app.chart.options;

import android.view.View;

import app.chart.popup.setting.ToggleButton;

class ToggleAndSaveListener implements View.OnClickListener {

	final IndicatorSettingView controller;

	ToggleAndSaveListener(IndicatorSettingView controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a ToggleButton, or the cast throws ClassCastException.
		ToggleButton tg = (ToggleButton) v;
		tg.setChecked(!tg.isChecked());

		controller.saveRenkoSettings();
	}

}
