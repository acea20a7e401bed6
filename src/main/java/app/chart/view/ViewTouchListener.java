/*
 * Forwards each touch as onTouchUp with the owner's stage and the touched view, then returns false
 * so normal handling continues.
 */
package app.chart.view;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
	final ChartRegion owner;
	
	ViewTouchListener(ChartRegion owner) {
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.listener != null) owner.listener.onTouchUp(owner.stage, v, event);

		return false;
	}
}
