/*
 * Opens or closes an ExpandablePanel's container when its down button is tapped, using the
 * button's active flag as the open state.
 */
package app.chart.popup.setting;

import android.view.View;
import android.widget.LinearLayout;
import app.chart.util.UiMetrics;

class PanelToggleClickListener implements View.OnClickListener
{
	final ExpandablePanel panel;
	
	PanelToggleClickListener(ExpandablePanel p)
	{
		panel = p;
	}
	
	@Override
	public void onClick(View v)
	{
		// The listener sits on the ImageTextButton's inner Button, whose parent is the
		// ImageTextButton itself.
		ImageTextButton button = (ImageTextButton)v.getParent();
		
		// Closing sets the container height to 0, and opening sets it to UiMetrics.toPixels of the
		// height recorded by addContent. The background set after setActive wins: downKey when
		// closed, upKey when open.
		if(button.isActive())
		{
			button.setActive(false);
			button.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(panel.downKey));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0);
			panel.container.setLayoutParams(params);
		}
		else
		{
			button.setActive(true);
			button.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(panel.upKey));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, UiMetrics.toPixels(panel.panelHeight, false));
			panel.container.setLayoutParams(params);
		}
	}
}
