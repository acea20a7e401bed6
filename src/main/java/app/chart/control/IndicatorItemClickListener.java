/*
 * Handles a pick in the popup's list by mapping the item's indicator id to a registry name and
 * type, opening the matching chart settings tab, then removing the popup from the window.
 */
package app.chart.control;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import app.chart.data.IndicatorRegistry;
import app.chart.app.AppHolder;

import java.util.HashMap;

class IndicatorItemClickListener implements AdapterView.OnItemClickListener 
{
	final PopupLayout panel;

	IndicatorItemClickListener(PopupLayout panel)
	{
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Each item must be a HashMap holding a numeric indicator_id; any Number subtype works
		// through intValue.
		int indicatorId = ((Number)((HashMap)panel.items.get(position)).get("indicator_id")).intValue();
		String key = IndicatorRegistry.getInstance().getName(indicatorId);

		// Types 1 and 2 open the third tab and type 0 opens the second. Any other type opens
		// nothing, but the popup is still removed.
		if (IndicatorRegistry.getInstance().getType(key) == 1 || IndicatorRegistry.getInstance().getType(key) == 2)
		{
			AppHolder.getInstance().chartView.openSettingsTab(ChartControlView.TAB_THIRD, key);	
		}
		else if (IndicatorRegistry.getInstance().getType(key) == 0)
		{
			//indicator setting
			AppHolder.getInstance().chartView.openSettingsTab(ChartControlView.TAB_SUB, key);
		}

		((Activity)panel.context).getWindow().getWindowManager().removeView(panel);
	}
}
