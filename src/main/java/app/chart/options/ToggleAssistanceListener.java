/*
 * Click handler that adds or removes the ASSISTANCE_UPPER_LOWER_BAR assistance at -1 on the shared
 * chart view, redraws the chart, then flips the button.
 */
package app.chart.options;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.popup.setting.ToggleButton;

class ToggleAssistanceListener implements View.OnClickListener {
	
	final ChartSettingPanel owner;

	ToggleAssistanceListener(ChartSettingPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		ToggleButton toggleButtton = (ToggleButton) v;

		// Reads the state before the flip, so an unchecked button means the bar gets added.
		if (!toggleButtton.isChecked()) {
			ChartControlView.getInstance().chartView.addAssistance(-1, "ASSISTANCE_UPPER_LOWER_BAR");
		} else {
			ChartControlView.getInstance().chartView.removeAssistance(-1, "ASSISTANCE_UPPER_LOWER_BAR");
		}

		ChartControlView.getInstance().chartView.invalidate();

		// Flipped last so the branch above still sees the state from before the click.
		toggleButtton.setChecked(!toggleButtton.isChecked());
	}

}
