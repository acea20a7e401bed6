/*
 * A settings-popup tab built on ImageTextButton. Its label and button widths follow screen
 * orientation, and its label color follows its active state, looked up from ThemeColors. It also
 * stores a chosen index that callers set and read; nothing in this class reads that index.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;

import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;

//=========================================================================
// ChartTab Class
//=========================================================================

public class ChartTab extends ImageTextButton {

	/**
	 * Stays -1 until a caller stores an index through setChosenIndex.
	 */
	private int
			chosenIndex = -1;

	public ChartTab(Context c) {
		super(c);

		// Portrait gives 135-wide frames and landscape 230-wide ones; any other orientation leaves
		// the frames as they were.
		if (c.getResources().getConfiguration().orientation ==
				    Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(label, 0, 0, 135, 56);
			LayoutUtil.setFrame(button, 0, 0, 135, 65);
		} else if (c.getResources().getConfiguration().orientation ==
				   Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(label, 0, 0, 230, 56);
			LayoutUtil.setFrame(button, 0, 0, 230, 65);
		}
	}

	@Override
	public void setActive(boolean v) {
		super.setActive(v);

		// The color is set after the superclass call, so it replaces any label color that call
		// applies.
		if (v) {
			label.setTextColor(ThemeColors.getInstance().getColor("chart_control_tab_chosen_color", ""));
		} else {
			label.setTextColor(ThemeColors.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
		}
	}

	public int getChosenIndex() {
		return chosenIndex;
	}

	public void setChosenIndex(int i) {
		chosenIndex = i;
	}
}
