/*
 * Removes the popup through its Activity's window manager; panel.context must be an Activity or
 * the cast fails.
 */
package app.chart.control;

import android.app.Activity;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final PopupLayout panel;

	DismissClickListener(PopupLayout panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v) 
	{
		((Activity)panel.context).getWindow().getWindowManager().removeView(panel);
	}
}
