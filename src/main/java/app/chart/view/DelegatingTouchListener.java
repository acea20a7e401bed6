/*
 * Passes every touch to the owner's close-button touch listener with the close button as the view,
 * so the close image changes too.
 */
package app.chart.view;

import android.view.MotionEvent;
import android.view.View;

class DelegatingTouchListener implements android.view.View.OnTouchListener {
	final ChartRegion owner;
	
	DelegatingTouchListener(ChartRegion owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.closeTouchListener.onTouch(owner.closeButton, event);
	}
}
