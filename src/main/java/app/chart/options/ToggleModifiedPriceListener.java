/*
 * Click handler that sets the view_manager_modified_price option on the shared chart view to the
 * opposite of the button's state. It then shows the state read back from the chart.
 */
package app.chart.options;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.popup.setting.ToggleButton;

class ToggleModifiedPriceListener implements View.OnClickListener {
	
	final ChartSettingPanel owner;

	ToggleModifiedPriceListener(ChartSettingPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		ToggleButton toggleButton = (ToggleButton) v;
		ChartControlView.getInstance().chartView.setIndicatorOption(-1, "", "view_manager_modified_price",
				!toggleButton.isChecked());
		// The result is unboxed in setChecked, so a null or non-Boolean value throws.
		Boolean state = (Boolean) ChartControlView.getInstance().chartView.getIndicatorState(-2, "",
				"view_manager_modified_price");
		toggleButton.setChecked(state);
		ChartControlView.initialized = true;
	}

}
