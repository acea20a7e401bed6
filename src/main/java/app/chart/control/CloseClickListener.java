/*
 * Close button handler that forwards a click to the control listener's onClose and ignores it when
 * no listener is set.
 */
package app.chart.control;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final ChartControlView chartControl;

	CloseClickListener(ChartControlView control)
	{
		this.chartControl = control;
	}

	@Override
    public void onClick(View v)
	{
		if (chartControl.controlListener != null)
		{
			chartControl.controlListener.onClose();
		}
	}
}
