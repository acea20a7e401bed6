/*
 * Tap handler for a SettingSubtitleRow. It stores the row's index in the chart context, reports
 * that context's selection to its listener if one is set, then collapses the context.
 */
package app.chart.popup.setting;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
	final SettingSubtitleRow row;

	ValueClickListener(SettingSubtitleRow owner) {
		row = owner;
	}

	@Override
	public void onClick(View b) {
		row.chartContext.setIndex(row.selectedIndex);
		if (row.chartContext.listener != null)
			row.chartContext.listener.onHighlight(row.chartContext.selection);
		row.chartContext.collapse();
	}
}
