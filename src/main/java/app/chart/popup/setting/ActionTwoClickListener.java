package app.chart.popup.setting;

import android.view.View;

/**
 * Passes the panel's index to onValueChanged and does nothing without listener.
 */
class ActionTwoClickListener implements View.OnClickListener {
    final ExpandablePanel target;

    ActionTwoClickListener(ExpandablePanel widget) {
        this.target = widget;
    }

    @Override
    public void onClick(View v) {
        if (this.target.listener != null) {
            this.target.listener.onValueChanged(this.target.index);
        }
    }
}
