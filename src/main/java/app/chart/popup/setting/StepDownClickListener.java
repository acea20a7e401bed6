/*
 * Lowers a SeekControlBar's value by one per tap, stopping at minValue, then reports the bar's
 * offset.
 */
package app.chart.popup.setting;

import android.view.View;

class StepDownClickListener implements View.OnClickListener {
    final SeekControlBar target;

    StepDownClickListener(SeekControlBar widget) {
        this.target = widget;
    }

    @Override
    public void onClick(View v) {
        if (this.target.value > this.target.minValue) {
            this.target.setValue(this.target.value - 1);
        }
        // The listener is told even when the value was already at minValue and nothing changed.
        if (this.target.listener != null) {
            this.target.listener.onPosition(this.target.offset);
        }
    }
}
