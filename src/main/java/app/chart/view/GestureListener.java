package app.chart.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The chart's gestures: a long press opens the information board at the touch (it closes on
 * release); other gestures are handled by the chart's own touch code.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final RegionChartView chart;

    GestureListener(RegionChartView chart) {
        this.chart = chart;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        chart.infoBoardActive = true;
        chart.invalidate();
    }
}
