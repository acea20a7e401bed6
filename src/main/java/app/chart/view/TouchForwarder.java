package app.chart.view;

import android.view.MotionEvent;
import android.view.View;

// Hands touches on the sort handle to the sort button's listener.
class TouchForwarder implements View.OnTouchListener {
    final ChartRegion owner;

    TouchForwarder(ChartRegion owner) {
        this.owner = owner;
    }

    /**
     * Touches on the handle are passed on as if they hit the sort button, so one listener handles
     * both.
     */
    @Override
    public boolean onTouch(View v, MotionEvent m) {
        return this.owner.sortTouchListener.onTouch(this.owner.sortButton, m);
    }
}
