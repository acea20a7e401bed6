/*
 * Handles a click on a toggle by flipping its checked state, then asking the panel to push the
 * style for the row index that the toggle carries as its value.
 */
package app.chart.overlay.settings;

import android.view.View;

import app.chart.popup.setting.ToggleButton;

class ToggleClickListener implements View.OnClickListener {
    final SubDisparityPanel panel;

    ToggleClickListener(SubDisparityPanel panel) {
        this.panel = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ToggleButton toggle = (ToggleButton) v;
        toggle.setChecked(!toggle.isChecked());
        this.panel.pushSeries(toggle.getValue());
    }
}
