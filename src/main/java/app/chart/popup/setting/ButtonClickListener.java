/*
 * Handles a tap on a ComboPanel's backing button: it collapses the owning ComboBox, then reports
 * its selection field if a listener is set.
 */
package app.chart.popup.setting;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ComboPanel panel;

    ButtonClickListener(ComboPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.combo.collapse();
        if (this.panel.combo.listener != null) {
            this.panel.combo.listener.onSelect(this.panel.combo.selection);
        }
    }
}
