package app.chart.overlay.settings;

import android.view.View;

import app.chart.popup.setting.ToggleButton;

/**
 * Clicks on a series visibility toggle of an indicator settings panel: flips the toggle and
 * sends that row's series to the chart.
 */
class SettingToggleClickListener implements View.OnClickListener {
    final ChartSettingPanel panel;

    SettingToggleClickListener(ChartSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ToggleButton toggle = (ToggleButton) v;
        // The toggle flips before the push, so pushSeries reads the new checked state.
        toggle.setChecked(!toggle.isChecked());
        this.panel.pushSeries(toggle.getValue());
    }
}
