/*
 * Builds a color-settings panel for one indicator key and keeps its color bars in step with that
 * indicator's stored style. The panel has a title item, then one label and one ColorBar for each
 * configured color title. refreshData reads the style from the shared ChartControlView chart view
 * and writes the merged palette into the bars in order. Picking a color writes that bar's hex into
 * the style's defaultHexes at the bar's index and stores the style again.
 */
package app.chart.overlay.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.core.ConfigManager;
import app.chart.control.ChartControlView;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ColorBarListener;
import app.chart.popup.setting.ValueChangeListener;
import app.chart.popup.setting.ValueSettingItem;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;
import app.chart.view.model.IndicatorData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 색 설정
 */
public class ColorSettingPanel extends ChartSettingPanel  implements ColorBarListener, ValueChangeListener {
    /**
     * Static, so every instance shares it; it goes through UiMetrics.toSp for both the title item
     * and the row labels.
     */
    protected static int titleTextSize = 22;
    protected Context context2;
    protected HashMap<String,Object> optionSettings = null;
	protected HashMap<String,Object> settings = null;

    protected String indicatorKey = "";
    /**
     * Holds one ColorBar per color title, in build order, so row i pairs with palette entry i and
     * defaultHexes slot i.
     */
    protected ArrayList<ColorBar> rows = new ArrayList<>();
    protected ArrayList<IndicatorData> lineData, indicatorData;

    public ColorSettingPanel(Context context, String strKey) {
		super(context);

		this.indicatorKey = strKey;
		this.context2 = context;
		// Settings must be loaded before buildColorRows, because that method reads the color
		// titles from them.
		settings = ConfigManager.getInstance().getSettings();
        setFadingEdgeLength(0);
        // Rows are built before the first refresh so refreshData has bars to fill; with no rows,
        // its loop sets nothing.
        buildColorRows();
		refreshData();
	}

	private void refresh() {
		refreshData();
	}

    @Override
    public void onValueChanged(int value) {
		// Reacts only to ValueSettingItem.UNIT, the value the title item is given in
		// buildColorRows.
		if(value == ValueSettingItem.UNIT) {
			refresh();
		}
    }

	@Override
	public void onColorSelected(int pickColorTag) {
		// The tag is the index given to setSelectedValue when the row was built, so it picks both
		// the bar and the defaultHexes slot.
		pushSeries(pickColorTag);
	}
    @Override
	public void onColorDeselected(int id) {
	}

	/**
	 * ChartView에서 이시점의 데이터를 불러서 업데이트 수행
	 */
    @Override
	public void refreshData(){
		// With an empty key there is no style to read.
		if(this.indicatorKey.equals("")) return;
		if(ChartControlView.getInstance().chartView == null) return;

		indicatorData = new ArrayList<>();
		lineData = new ArrayList<>();

		IndicatorData data = ChartControlView.getInstance().chartView.getIndicatorStyle(this.indicatorKey);
		// Merged colors fill the rows in order; colors beyond the last row are not shown.
		ArrayList<String> values = ThemeColors.getInstance().getPalette(data.defaultHexes, data.colors);
		for(int i=0;i<values.size() && i<rows.size();i++) {
			rows.get(i).setColorHex(values.get(i));
		}
	}

	@Override
	public void pushSeries(int index){
		if(ChartControlView.getInstance().chartView == null) return;

		IndicatorData data = ChartControlView.getInstance().chartView.getIndicatorStyle(this.indicatorKey);
		// Replaces only the slot at index, so defaultHexes must already hold an entry there;
		// colors is left as it is.
		data.defaultHexes.set(index, rows.get(index).getColorHex());
		ChartControlView.getInstance().chartView.setIndicatorStyle(this.indicatorKey, data);
	}

	@Override
	public void onBarClicked(ColorBar clickedItem) {
	}

    public void buildColorRows() {
        String title = (String) ConfigManager.getInstance().getValue(settings, new String[]{indicatorKey,"ColorSetting","TitleText"});

		ValueSettingItem title2 = new ValueSettingItem(getContext());
		title2.setValueText("색 설정");
		title2.setValueSize(UiMetrics.toSp(titleTextSize));
		title2.setValueGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		title2.setValueTypeface(UiMetrics.typeface);
		title2.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		title2.setValue(ValueSettingItem.UNIT);
		title2.setValueListener(this);
		canvas.addView(title2);
		// Width follows orientation: 540 in portrait, 923 in landscape; any other orientation
		// value leaves the frame unset.
		if(context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(title2, 0, 0, 540, 60);
		} else if(context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(title2, 0, 0, 923, 60);
		}

		// Row i has its top at 90 + 80 * i; for example, the third row (i = 2) sits at 250.
		int offset = 90;
		int stride = 80;

		int left = 60;
		ArrayList<String> colorTitles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{indicatorKey,"ColorSetting","ColorTitleTexts"});
		// Without configured titles, two default titles are used, which gives two rows.
		if(colorTitles == null) {
			colorTitles = new ArrayList<>();
			colorTitles.add("순매수");
			colorTitles.add("순매도");
		}
		for(int i=0;i<colorTitles.size();i++) {
			TextView validLabel = new TextView(getContext());
			validLabel.setText(colorTitles.get(i));
			validLabel.setTextSize(UiMetrics.toSp(titleTextSize));
			validLabel.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
			validLabel.setTypeface(UiMetrics.typeface);
			validLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			canvas.addView(validLabel);
			LayoutUtil.setFrame(validLabel, left, offset, 100, 60);

			ColorBar colorBar = new ColorBar(getContext());
			// This index comes back through onColorSelected.
			colorBar.setSelectedValue(i);
			colorBar.setListener(this);
			// The palette popup opens 50 below the row's top.
			colorBar.showPalette(canvas, offset+50);
			canvas.addView(colorBar);
			LayoutUtil.setFrame(colorBar, 170, offset + 16, 80, 24);
			rows.add(colorBar);

			offset += stride;
		}
	}
}
