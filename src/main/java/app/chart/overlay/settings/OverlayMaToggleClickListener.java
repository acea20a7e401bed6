/*
 * Click handler for the moving-average toggles: it flips the clicked toggle, then has the panel
 * push the series whose index the toggle carries.
 */
package app.chart.overlay.settings;

import android.view.View;

import app.chart.popup.setting.ToggleButton;

class OverlayMaToggleClickListener implements View.OnClickListener {
    final OverlayMaPanel panel;

    OverlayMaToggleClickListener(OverlayMaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ToggleButton toggle = (ToggleButton)v;
        toggle.setChecked(true ^ toggle.isChecked());
        this.panel.pushSeries(toggle.getValue());
    }
}
