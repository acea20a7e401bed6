/*
 * Forwards every touch as onTouchDown with the owner's stage and sort button, and returns true so
 * the view's own touch handling never runs.
 */
package app.chart.view;

import android.view.MotionEvent;
import android.view.View;

class SortTouchListener implements View.OnTouchListener {
	final ChartRegion owner;
	
	SortTouchListener(ChartRegion owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.listener != null) owner.listener.onTouchDown(owner.stage, owner.sortButton, event);
		return true;
	}
}
