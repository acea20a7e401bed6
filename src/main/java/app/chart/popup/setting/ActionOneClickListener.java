package app.chart.popup.setting;

import android.view.View;

/**
 * Passes the panel's index to onValueCommitted and does nothing without listener.
 */
class ActionOneClickListener implements View.OnClickListener {
    final ExpandablePanel target;

    ActionOneClickListener(ExpandablePanel widget) {
        this.target = widget;
    }

    @Override
    public void onClick(View v) {
        if (this.target.listener != null) {
            this.target.listener.onValueCommitted(this.target.index);
        }
    }
}
