/*
 * Reports a click as a stage change carrying the owner's stage; it is ignored while the owner has
 * no listener.
 */
package app.chart.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ChartRegion owner;
	
	ItemClickListener(ChartRegion owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) owner.listener.onStageChanged(owner.stage);
	}
}
