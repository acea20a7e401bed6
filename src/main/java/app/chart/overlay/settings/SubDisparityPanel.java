/*
 * Settings panel for the disparity sub-indicator stored under SUB_DISPARITY. refreshData reads the
 * value list from the shared chart view and copies it, builds slider rows from the configured
 * variable titles, then builds one series row per copied value, each with a toggle, a label, a
 * color bar, a thickness box and a dash box. It then loads each series style under SUB_DISPARITY+n
 * and saves a detached copy of it. Edits return to the chart through saveSliderValue and
 * pushSeries, and refreshAll and restoreSliders replay the saved copies. Unlike the series rows,
 * slider labels after an edit use the TitleText prefix.
 */
package app.chart.overlay.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.core.ConfigManager;
import app.chart.control.ChartControlView;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ComboBox;
import app.chart.popup.setting.ComboBoxView;
import app.chart.popup.setting.SeekControlBar;
import app.chart.popup.setting.ToggleButton;
import app.chart.popup.setting.ValueSettingItem;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;
import app.chart.view.model.IndicatorData;

import java.util.ArrayList;
import java.util.HashMap;

public class SubDisparityPanel extends ChartSettingPanel {
	private HashMap<String,Object> settings = null;
	private ArrayList<String> titles = null;
	/**
	 * Read through String.valueOf, so a missing TitleText entry becomes the text "null".
	 */
	private String valueFormat = "";
	ArrayList<TextView> valueLabels = new ArrayList<>();
	ArrayList<IndicatorData> dataCopies, liveData;
	ArrayList<Number> valuesCopy, values2;

	public SubDisparityPanel(Context context) {
		super(context);
		settings = ConfigManager.getInstance().getSettings();
		titles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorSub", "DetailTitles"});
		valueFormat = String.valueOf(ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorSub", "SUB_DISPARITY", "TitleText"}));
		this.strKey = "SUB_DISPARITY";
	}

	@Override
	public void refreshData(){
		if(strKey.equals("")) return;
		if(ChartControlView.getInstance().chartView == null) return;
		// This is the live list; saveSliderValue changes it in place and sends it back.
		values2 = ChartControlView.getInstance().chartView.getIndicatorValueList(strKey);
		if(values2 != null) {
			valuesCopy = new ArrayList<>();
			valuesCopy.addAll(values2);
		}
		// Sliders, labels and series controls must exist before applySliderValues and applySeries
		// index into them.
		buildVariableRows();
		buildIndicators();
		applySliderValues(values2);

		// Value i maps to the series stored under formatKey(strKey, i), so value 0 pairs with
		// "SUB_DISPARITY+1". With no value list, no series are loaded.
		int count = (valuesCopy != null) ? valuesCopy.size() : 0;
		dataCopies = new ArrayList<>();
		liveData = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			IndicatorData x = ChartControlView.getInstance().chartView.getIndicatorStyle(formatKey(strKey, i));
			IndicatorData copy = new IndicatorData(x); // ★ 복원용 사본
			dataCopies.add(copy);
			liveData.add(x);
			applySeries(x, i);
		}
	}

	@Override
	public void refreshAll(){
		// The views are reset from the copies first; then pushSeries reads those views back into
		// the live objects and the chart.
		for (int i = 0; i < dataCopies.size(); i++) {
			applySeries(dataCopies.get(i), i);
		}
		for (int i = 0; i < dataCopies.size(); i++) {
			pushSeries(i);
		}
	}

	@Override
	public void restoreSliders() {
		// Puts the saved values on the sliders, then saves each one so the chart and the labels
		// follow.
		applySliderValues(valuesCopy);
		for (int i = 0; i < sliders.size(); i++) {
			saveSliderValue(sliders.get(i));
		}
	}

	@Override
	public void saveSliderValue(SeekControlBar seek){
		if(ChartControlView.getInstance().chartView == null) return;

		// The offset is the slider's index from buildVariableRows, used for both values2 and
		// valueLabels.
		int orderId = seek.getOffset();
		Number value = seek.getValue();
		values2.set(orderId, value.doubleValue());
		ChartControlView.getInstance().chartView.setIndicatorValues(strKey, values2);
		// The label is valueFormat plus the truncated value; for example, 14.9 shows as "<prefix>
		// 14".
		valueLabels.get(orderId).setText(String.format("%s %d", valueFormat, value.intValue()));
	}

	@Override
	public void pushSeries(int sideId){
		if(ChartControlView.getInstance().chartView == null) return;
		IndicatorData target = liveData.get(sideId);
		target.checked = toggles.get(sideId).isChecked();
		ColorBar colorBar = colorButtons.get(sideId);
		ArrayList<String> colorValues = new ArrayList<>();
		colorValues.add(colorBar.getColorHex());
		target.colors = colorValues;
		// Thickness index 0 gives period 1; applySeries maps back with period - 1.
		target.period = thicknessViews.get(sideId).getIndex() + 1;
		ComboBox combo = dashViews.get(sideId);
		ArrayList<Float> dashValues = new ArrayList<>();
		int selected = combo.getIndex();
		// Index 0 stores no dashes, which is a solid line; any other index stores four entries of
		// 2.
		if(selected != 0) {
			dashValues.add(2f);dashValues.add(2f);dashValues.add(2f);dashValues.add(2f);
		}
		target.dashes = dashValues;
		target.paletteName = "";
		ChartControlView.getInstance().chartView.setIndicatorStyle(formatKey(strKey, sideId), target);
	}

	@Override
	public void applySliderValues(ArrayList<Number> values){
		if(values == null) return;
		// The loop runs over the sliders, so values needs at least sliders.size() entries; for
		// example, value 30 with scale 2 gives position 15.
		for(int i=0;i<sliders.size();i++){
			SeekControlBar seek = sliders.get(i);
			Number value = values.get(i);
			int sliderValue = (int) (value.floatValue() / seek.getScale());
			seek.setValue(sliderValue);
			valueLabels.get(i).setText(String.format("%s %d", valueFormat, value.intValue()));
		}
	}

	@Override
	public void applySeries(IndicatorData data, int sideId){
		if(data == null)	return;

		ToggleButton item = toggles.get(sideId);
		if(item != null) 	item.setChecked(data.checked);
		// Only the first merged color is shown, since each row has one bar.
		if(data.colors != null || data.defaultHexes != null) {
			ArrayList<String> values = ThemeColors.getInstance().getPalette(data.defaultHexes, data.colors);
			ColorBar colorBar = colorButtons.get(sideId);
			if (colorBar != null) colorBar.setColorHex(values.get(0));
		}
		ComboBoxView thickness = thicknessViews.get(sideId);
		if(thickness != null) {
			thickness.setIndex(data.period - 1);
		}
		ComboBox combo = dashViews.get(sideId);
		if(combo != null) {
			// Any non-empty dash list selects index 1.
			if(data.dashes != null && data.dashes.size() != 0) {
				combo.setIndex(1);
			} else {
				combo.setIndex(0);
			}
		}
	}

	/**
	 * Builds the section title at y 340, then one row per snapshot value starting at y 416, spaced
	 * 80 apart. valuesCopy must be set before this runs; without it no row is built. The color,
	 * thickness and dash popups open 50 to 53 below each row's top.
	 */
	public void buildIndicators(){
		ValueSettingItem dataTitle = new ValueSettingItem(getContext());
		dataTitle.setValueText(titles.get(1));
		dataTitle.setValueSize(UiMetrics.toSp(textSize));
		dataTitle.setValueGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		dataTitle.setValueTypeface(UiMetrics.typeface);
		dataTitle.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		dataTitle.setValue(ValueSettingItem.UNIT);
		dataTitle.setValueListener(this);
		canvas.addView(dataTitle);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(dataTitle, 0, 340, 540, 60);
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(dataTitle, 0, 340, 923, 60);
		}

		int count = (valuesCopy != null) ? valuesCopy.size() : 0;
		int offset = 416;
		int stride = 80;
		ArrayList<String> optionTitles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorSub", "SUB_DISPARITY", "AppearanceSetting", "OptionTitleTexts"});
		ArrayList<String> lineOptions = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorSub", "SUB_DISPARITY", "AppearanceSetting", "LineOptions", "LineValues"});

		int leftOffset = 60;

		for(int i=0;i<count;i++) {
			ToggleButton toggle = new ToggleButton(getContext());
			toggle.setValue(i);
			toggle.setOnClickListener(new ToggleClickListener(this));
			canvas.addView(toggle);
			LayoutUtil.setFrame(toggle, 17, offset + 14, 40, 40);
			toggles.add(toggle);

			// Rows are sized from valuesCopy but read from values2; both hold the same values at
			// build time.
			Number value = values2.get(i);
			TextView optionTitle1 = new TextView(getContext());
			optionTitle1.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
			// Labels use a fixed size of 12 passed to toSp, not textSize.
			optionTitle1.setTextSize(UiMetrics.toSp(12f));
			optionTitle1.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
			optionTitle1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			canvas.addView(optionTitle1);
			LayoutUtil.setFrame(optionTitle1, leftOffset, offset, 100, 60);
			valueLabels.add(optionTitle1);

			ColorBar colorBar = new ColorBar(getContext());
			colorBar.setSelectedValue(i);
			colorBar.setListener(this);
			colorBar.showPalette(canvas, offset+50);
			canvas.addView(colorBar);
			LayoutUtil.setFrame(colorBar, 170, offset + 16, 80, 24);
			colorButtons.add(colorBar);

			ComboBoxView thickness = new ComboBoxView(getContext());
			thickness.setSelection(i);
			thickness.setListener(this);
			thickness.populateItems(canvas, 280, offset+53, 100);
			canvas.addView(thickness);
			LayoutUtil.setFrame(thickness, 280, offset + 3, 100, 50);
			thicknessViews.add(thickness);

			ComboBox comboBox = new ComboBox(getContext());
			comboBox.setSelection(i);
			comboBox.setListener(this);
			comboBox.setItems(lineOptions, canvas, 406, offset+53, 100);
			canvas.addView(comboBox);
			LayoutUtil.setFrame(comboBox, 406, offset + 3, 100, 50);
			dashViews.add(comboBox);

			offset += stride;
		}
	}

	public void buildVariableRows(){
		ValueSettingItem variableTitle = new ValueSettingItem(getContext());
		variableTitle.setValueText(titles.get(0));
		variableTitle.setValueSize(UiMetrics.toSp(textSize));
		variableTitle.setValueGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		variableTitle.setValueTypeface(UiMetrics.typeface);
		variableTitle.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		variableTitle.setValue(ValueSettingItem.DEFAULT_VALUE);
		variableTitle.setValueListener(this);
		canvas.addView(variableTitle);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(variableTitle, 0, 0, 540, 60);
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(variableTitle, 0, 0, 923, 60);
		}

		if (valuesCopy != null) valuesCopy.size();
		// Slider row i has its top at 90 + 80 * i; with three variable titles the rows sit at 90,
		// 170 and 250, and the last ends at 324, before the series title at 340.
		int offset = 90;
		int stride = 80;

		ArrayList<String> variableTitles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorSub", "SUB_DISPARITY", "VariablesSetting", "VariableTitleTexts"});

		for(int i=0;i<variableTitles.size();i++) {
			SeekControlBar seekBar = new SeekControlBar(getContext());
			seekBar.setTitle(variableTitles.get(i));
			seekBar.setRange(0, 300);
			// Starts at 0; refreshData then sets the real position through applySliderValues.
			seekBar.setValue(0);
			seekBar.setOffset(i);
			seekBar.setListener(this);
			canvas.addView(seekBar);
			LayoutUtil.setFrame(seekBar, 25, offset, 470, 74);

			sliders.add(seekBar);
			offset += stride;
		}
	}

	public void refresh() {
		refreshData();
	}

	public String formatKey(String baseKey, int offset) {
		// The suffix is one-based: offset 0 gives "SUB_DISPARITY+1".
		return String.format("%s+%d", baseKey, offset + 1);
	}
}
