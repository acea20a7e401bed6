/*
 * Click handler that adds or removes a catalog assistance at -2 on the shared chart view. The
 * button's tag picks which entry of the owner's settingCodes is used.
 */
package app.chart.options;

import android.view.View;

import app.chart.data.AssistanceCatalog;
import app.chart.control.ChartControlView;
import app.chart.popup.setting.ToggleButton;

class ToggleCodeListener implements View.OnClickListener {
	final ChartSettingPanel owner;
	
	ToggleCodeListener(ChartSettingPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		ToggleButton toggleButton = (ToggleButton) v;
		// The tag must be an Integer index inside settingCodes, and that entry must parse as an
		// int, or this throws.
		int codeIndex = Integer.valueOf((Integer) toggleButton.getTag());
		int code = Integer.parseInt(this.owner.settingCodes[codeIndex]);
		String assistanceName = AssistanceCatalog.getInstance().getName(code);
		
		if (!toggleButton.isChecked()) {
			ChartControlView.getInstance().chartView.addAssistance(-2, assistanceName);
		} else {
			ChartControlView.getInstance().chartView.removeAssistance(-2, assistanceName);
		}
		
		// Sets the button from whether indicator data now exists rather than by flipping it. If
		// the add or remove had no effect, the button still matches the chart.
		if (ChartControlView.getInstance().chartView
				.getIndicatorData(-2, "", assistanceName)==null)
			toggleButton.setChecked(false);
		else
			toggleButton.setChecked(true);
	}
}
