/*
 * Builds one tappable row of a ComboBox's setting list, stacking a background image, a
 * left-aligned subtitle and a transparent button in a FrameLayout. Clicks go to a
 * ValueClickListener given this row. The ComboBox's alignment sets the row's width, and callers
 * choose the background slice, the subtitle text and the selected index.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

public class SettingSubtitleRow extends FrameLayout {
	final ComboBox chartContext;
	protected TextView subtitleView;
	protected Button actionButton;
	/**
	 * Starts at 0 and changes only through setSelectedIndex.
	 */
	protected int selectedIndex = 0;
	
	/**
	 * Field initializers run after super(context), so getContext() is already set at this point.
	 */
	protected DrawableImageView backgroundView = new DrawableImageView(getContext());

	public SettingSubtitleRow(ComboBox rootController, Context context) {
		super(context);
		this.chartContext = rootController;

		// Only the background gets a fixed size, with its width taken from the ComboBox's
		// alignment and its height from 50. Both values pass through UiMetrics.toPixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				UiMetrics.toPixels(this.chartContext.alignment, true), UiMetrics.toPixels(50, false));
		backgroundView.setLayoutParams(params);
		addView(backgroundView);
		
		// Subtitle
		subtitleView = new TextView(getContext());
		// The text matches the parent's height, so CENTER_VERTICAL gravity centres it within the
		// row.
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(UiMetrics.toPixels(11, true), 0, 0, 0);
		subtitleView.setLayoutParams(params);
		subtitleView.setTextSize(UiMetrics.toSp(20));
		subtitleView.setTypeface(UiMetrics.typeface);
		subtitleView.setTextColor(ThemeColors.getInstance()
				.getColor("chart_setting_subtitle_color", ""));
		subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(subtitleView);

		// Transparent button covering the whole row
		actionButton = new Button(getContext());
		// Because it is added last, the FrameLayout draws and hit-tests this button above the
		// other children. A tap anywhere on the row reaches the listener.
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		actionButton.setLayoutParams(params);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundColor(Color.TRANSPARENT);
		actionButton.setOnClickListener(new ValueClickListener(this));
		addView(actionButton);
		
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * The three apply methods differ only in which nine-patch image they load: the bottom, middle
	 * or top slice.
	 */
	public void applyBottomBackground() {
		backgroundView.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(),
				"images/", "dropboxlist_bg_b.9.png"));
	}

	public void applyMiddleBackground() {
		backgroundView.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(),
				"images/", "dropboxlist_bg_m.9.png"));
	}

	public void applyTopBackground() {
		backgroundView.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(),
				"images/", "dropboxlist_bg_t.9.png"));
	}
	
	public void setSelectedIndex(int value) {
		this.selectedIndex = value;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitleView.setText(subtitle);
	}
}
