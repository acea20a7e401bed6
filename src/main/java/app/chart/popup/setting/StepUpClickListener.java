/*
 * Raises a SeekControlBar's value by one per tap, stopping at maxValue, then reports the bar's
 * offset.
 */
package app.chart.popup.setting;

import android.view.View;

class StepUpClickListener implements View.OnClickListener {
    final SeekControlBar target;

    StepUpClickListener(SeekControlBar widget) {
        this.target = widget;
    }

    @Override
    public void onClick(View v) {
        if (this.target.value < this.target.maxValue) {
            this.target.setValue(this.target.value + 1);
        }
        // The listener is told even when the value was already at maxValue and nothing changed.
        if (this.target.listener != null) {
            this.target.listener.onPosition(this.target.offset);
        }
    }
}
