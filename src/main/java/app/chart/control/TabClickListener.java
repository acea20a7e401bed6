/*
 * Shared click handler for the four chart tabs. It disables every tab, works out the panel size
 * for the orientation, and marks the clicked tab active. It then creates that tab's panel inside
 * tabContainer on first use and hands off to selectTab to show it and save the index.
 */
package app.chart.control;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.chart.options.ChartSettingPanel;
import app.chart.options.IndicatorSettingView;
import app.chart.options.ItemPanel;
import app.chart.options.SettingsPanel;
import app.chart.popup.setting.ChartTab;

import app.chart.util.UiMetrics;

class TabClickListener implements View.OnClickListener
{
	final ChartControlView chartControl;

	TabClickListener(ChartControlView control)
	{
		this.chartControl = control;
	}

	@Override
    public void onClick(View v)
	{
		// All tabs are disabled before anything else; ChartControlView.setTabsEnabled turns them
		// back on.
		chartControl.tabMain.setEnabled(false);
		chartControl.tabSub.setEnabled(false);
		chartControl.tabThird.setEnabled(false);
		chartControl.tabFourth.setEnabled(false);

		FrameLayout.LayoutParams lp = null;

		// Portrait panels match the 540 by 806 tab container. Landscape panels take panelWidth and
		// a height built from 540 less 65 and 62, each converted separately.
		if (chartControl.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(540, true), UiMetrics.toPixels(806, false), Gravity.TOP);
		}
		else if (chartControl.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp = new FrameLayout.LayoutParams(ChartControlView.panelWidth, UiMetrics.toPixels(540, false) - UiMetrics.toPixels(65, false) - UiMetrics.toPixels(62, false), Gravity.TOP);
		}

		// The listener is attached to a view inside the ChartTab, so the tab is its parent. An
		// index below 1 ends the click here.
		ChartTab ch = (ChartTab)v.getParent();

		int vi = ch.getChosenIndex();
		if (vi < 1) return;

		chartControl.deselectAllTabs();
		ch.setActive(true);

		if (vi == chartControl.TAB_MAIN)
		{
			// Each panel is built once and then kept. lp is applied only at creation, so later
			// clicks reuse the panel at its first size.
			if (chartControl.mainPanel == null)
			{				
				chartControl.mainPanel = new ChartSettingPanel(chartControl.context, chartControl);
				chartControl.mainPanel.setLayoutParams(lp);
				chartControl.tabContainer.addView(chartControl.mainPanel);
			}
		}
		else if (vi == chartControl.TAB_SUB)
		{
			if (chartControl.subPanel == null)
			{	
				chartControl.subPanel = new IndicatorSettingView(chartControl.context, chartControl);		
				chartControl.subPanel.setLayoutParams(lp);
				chartControl.tabContainer.addView(chartControl.subPanel);
			}
		}
		else if (vi == chartControl.TAB_THIRD)
		{
			if (chartControl.thirdPanel == null)
			{
				chartControl.thirdPanel = new ItemPanel(chartControl.context, chartControl, chartControl.fromFullscreen);
				chartControl.thirdPanel.setLayoutParams(lp);
				chartControl.tabContainer.addView(chartControl.thirdPanel);
			}
		}
		else if (vi == chartControl.TAB_FOURTH)
		{	
			if (chartControl.fourthPanel == null)
			{		
				chartControl.fourthPanel = new SettingsPanel(chartControl.context, chartControl);	
				chartControl.fourthPanel.setLayoutParams(lp);
				chartControl.tabContainer.addView(chartControl.fourthPanel);
			}
		}
		
		chartControl.selectTab(vi);
	}
}
