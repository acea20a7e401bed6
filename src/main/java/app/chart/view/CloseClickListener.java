/*
 * Turns a click on any view it is attached to into a click on the owner's close button.
 */
package app.chart.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ChartRegion owner;
	
	CloseClickListener(ChartRegion owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.closeButton.performClick();
	}
}
