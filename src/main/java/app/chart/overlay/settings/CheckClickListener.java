/*
 * Flips a clicked toggle button's checked state and forwards that toggle's value to the owning
 * panel's pushSeries.
 */
package app.chart.overlay.settings;

import android.view.View;

import app.chart.popup.setting.ToggleButton;

class CheckClickListener implements View.OnClickListener {
    final VolumeSettingPanel owner;

    CheckClickListener(VolumeSettingPanel owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView) {
        ToggleButton toggle = (ToggleButton) paramView;
        // The toggle is flipped before pushSeries runs.
        toggle.setChecked(!toggle.isChecked());
        owner.pushSeries(toggle.getValue());
    }
}
