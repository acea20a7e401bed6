/*
 * Flips a ChartSettingPanel's toggle on tap and adds or removes the indicator named by its
 * description on the chart view. It then reports that description to the panel's listener.
 */
package app.chart.popup.setting;

import android.view.View;

import app.chart.control.ChartControlView;

class ItemToggleClickListener implements View.OnClickListener {
    final ChartSettingPanel item;

    ItemToggleClickListener(ChartSettingPanel panel) {
        this.item = panel;
    }

    @Override
    public void onClick(View view) {
        // While the chart view is absent, nothing happens, including the toggle flip.
        if(ChartControlView.getInstance().chartView == null) return;
        // The tap flips the toggle, and the chart follows its new state.
        this.item.toggleButton.setChecked(!this.item.toggleButton.isChecked());
        if (this.item.toggleButton.isChecked()) {
            ChartControlView.getInstance().chartView.addIndicator(-2, this.item.description);
            // Turning SUB_VOLUME on also adds SUB_VOLUME_MA, while turning it off removes only
            // SUB_VOLUME.
            if (this.item.description.equals("SUB_VOLUME")) {
                ChartControlView.getInstance().chartView.addIndicator(-2, "SUB_VOLUME_MA");
            }
        } else {
            ChartControlView.getInstance().chartView.removeIndicator(-2, this.item.description);
        }
        this.item.listener.onTextChanged(this.item.description);
    }
}
