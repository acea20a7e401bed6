/*
 * Callbacks a chart region sends to its owner: selection range changes, and touches or updates
 * tagged with the region's stage number.
 */
package app.chart.view;

import android.view.MotionEvent;
import android.view.View;

public interface ChartListener {
    void onSelectionChanged(int i, int i2, int i3);

    void onRegionTouched(int i);

    void onRegionUpdated(int i);

    void onTouchDown(int codeItemIndex, View codeItemView, MotionEvent event);

    void onTouchUp(int i, View view, MotionEvent motionEvent);

    /** The region's close button was clicked. */
    void onStageChanged(int i);
}
