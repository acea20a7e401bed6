/*
 * Settings panel for the moving-average overlay stored under the key OVERRAY_MA. It has a slider
 * section for the indicator's numeric values, then eight series rows, each with a toggle, a value
 * label, a color bar, a thickness box and a dash box. refreshData reads the value list and each
 * series style from the shared chart view, saves copies of both, builds the views and fills them.
 * Edits go back to the chart through saveSliderValue for values and pushSeries for per-series
 * styles, which are stored under OVERRAY_MA+1 and upward. refreshAll and restoreSliders replay the
 * saved copies.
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

public class OverlayMaPanel  extends ChartSettingPanel implements ColorBarListener {
	private HashMap<String,Object> settings = null;
	private ArrayList<String> titles = null;
    private ArrayList<String> optionTitles = null;
	private ArrayList<TextView> valueLabels = new ArrayList<>();
	/**
	 * dataCopies holds detached copies made at refresh, used for restoring; liveData holds the
	 * objects returned by the chart view, which pushSeries changes in place and writes back.
	 */
	private ArrayList<IndicatorData> dataCopies, liveData;
	/**
	 * values3 is the list the chart view returned, changed in place by saveSliderValue; valuesCopy
	 * is a separate list of the values at refresh time.
	 */
	private ArrayList<Number> valuesCopy, values3;

	public OverlayMaPanel(Context context) {
        super(context);

		settings = ConfigManager.getInstance().getSettings();
		titles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"DetailTitles"});
        optionTitles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "OptionTitleTexts"});
		// refreshData and formatKey use this key; since it is set here, the empty-key check in
		// refreshData does not stop this panel.
		this.strKey = "OVERRAY_MA";

        // The canvas is 1800 tall in both orientations; only the width changes, 540 or 923.
        if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutUtil.setFrame(canvas, 0, 0, 540, 1800);
        } else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutUtil.setFrame(canvas, 0, 0, 923, 1800);
        }
    }

	@Override
	public void onColorSelected(int pickColorTag) {
		pushSeries(pickColorTag);
	}

	@Override
	public void onColorDeselected(int id) {

	}

	@Override
	public void refreshData(){
		if(strKey.equals("")) return;
		if(ChartControlView.getInstance().chartView == null) return;

		values3 = ChartControlView.getInstance().chartView.getIndicatorValueList(strKey);
		// The copy is taken before any slider edit so restoreSliders can return to these values.
		if(values3 != null) {
			valuesCopy = new ArrayList<>();
			valuesCopy.addAll(values3);
		}
		// Sliders, labels and series controls must exist before applySliderValues and applySeries
		// index into their lists.
		buildVariableRows();
		buildIndicators();
		applySliderValues(values3);

        // Series i pairs with value i and is read under formatKey(strKey, i).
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
		// The first pass resets the views from the copies. The second pass writes the views back
		// into the live objects and the chart, so it must run second, because pushSeries reads the
		// views.
		for (int i = 0; i < dataCopies.size(); i++) {
			applySeries(dataCopies.get(i), i);
		}
		for (int i = 0; i < dataCopies.size(); i++) {
			pushSeries(i);
		}
	}

	@Override
	public void restoreSliders() {
		// Puts the saved values on the sliders, then saves each slider so the chart and the labels
		// get them too.
		applySliderValues(valuesCopy);
		for (int i = 0; i < sliders.size(); i++) {
			saveSliderValue(sliders.get(i));
		}
	}

	@Override
	public void saveSliderValue(SeekControlBar seek){
		if(ChartControlView.getInstance().chartView == null) return;

		// The offset is the slider's index from buildVariableRows, used as both the value index
		// and the label index.
		int orderId = seek.getOffset();
		Number value = seek.getValue();
		// The value is stored as a double in the live list, then the whole list is sent to the
		// chart.
		values3.set(orderId, value.doubleValue());
		ChartControlView.getInstance().chartView.setIndicatorValues(strKey, values3);
		// The label is the first option title plus the truncated value; for example, 20.7 shows as
		// "<title> 20".
		valueLabels.get(orderId).setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
	}

	@Override
	public void pushSeries(int sideId){
		if(ChartControlView.getInstance().chartView == null) return;

		IndicatorData target = liveData.get(sideId);
		// Every field is read back from the row's controls, not taken from the arguments.
		target.checked = toggles.get(sideId).isChecked();
		ColorBar colorBar = colorButtons.get(sideId);
		ArrayList<String> colorValues = new ArrayList<>();
		colorValues.add(colorBar.getColorHex());
		target.colors = colorValues;
		// Thickness index 0 gives period 1; applySeries undoes this with period - 1.
		target.period = thicknessViews.get(sideId).getIndex() + 1;
		ComboBox combo = dashViews.get(sideId);
		ArrayList<Float> dashValues = new ArrayList<>();
		int selected = combo.getIndex();
		// Index 0 means a solid line, stored as an empty list; any other index stores the same
		// four-entry pattern of 2s.
		if(selected != 0) {
			dashValues.add(2f);dashValues.add(2f);dashValues.add(2f);dashValues.add(2f);
		}
		target.dashes = dashValues;
		ChartControlView.getInstance().chartView.setIndicatorStyle(formatKey(strKey, sideId), target);
	}

	@Override
	public void applySliderValues(ArrayList<Number> values){
		if(values == null) return;
		// The loop runs over the values, so sliders and valueLabels need at least that many
		// entries.
		int count = values.size();
		for(int i=0;i<count;i++){
			SeekControlBar seek = sliders.get(i);
			Number value = values.get(i);
			// The slider position is the value divided by the slider's scale, truncated; for
			// example, value 25 with scale 2 gives position 12.
			int sliderValue = (int) (value.floatValue() / seek.getScale());
			seek.setValue(sliderValue);
			valueLabels.get(i).setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
		}
	}

	@Override
	public void applySeries(IndicatorData data, int sideId){
        if(data == null) return;
		ToggleButton item = toggles.get(sideId);
		if(item != null) item.setChecked(data.checked);
        // Each row has a single bar, so only the first merged color is shown.
        if(data.colors != null || data.defaultHexes != null) {
            ArrayList<String> values = ThemeColors.getInstance().getPalette(data.defaultHexes, data.colors);
            ColorBar colorBar = colorButtons.get(sideId);
            if (colorBar != null) colorBar.setColorHex(values.get(0));
        }
		ComboBoxView thickness = thicknessViews.get(sideId);
		if(thickness != null) {
			// Period 1 selects thickness index 0.
			thickness.setIndex(data.period - 1);
		}
		ComboBox combo = dashViews.get(sideId);
		if(combo != null) {
			// Any non-empty dash list selects index 1, matching the single pattern pushSeries
			// writes.
			if(data.dashes != null && data.dashes.size() != 0) {
				combo.setIndex(1);
			} else {
				combo.setIndex(0);
			}
		}
	}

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
			LayoutUtil.setFrame(dataTitle, 0, 740, 540, 60);
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(dataTitle, 0, 740, 923, 60);
		}

		// The row count is fixed at eight, and each row reads values3.get(i), so values3 must hold
		// at least eight entries here.
		int count = 8;
		// The section title is at 740 and rows start at 816, 80 apart; the last row (i = 7) sits
		// at 1376, inside the 1800-tall canvas.
		int offset = 816;
		int stride = 80;

		int leftOffset = 60;

		for(int i=0;i<count;i++) {
			ToggleButton toggle = new ToggleButton(getContext());
			toggle.setValue(i);
			// The click listener flips this toggle and pushes the series at its index.
			toggle.setOnClickListener(new OverlayMaToggleClickListener(this));
			canvas.addView(toggle);
			LayoutUtil.setFrame(toggle, 17, offset + 14, 40, 40);
			toggles.add(toggle);

			Number value = values3.get(i);
			TextView optionTitle1 = new TextView(getContext());
			optionTitle1.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
			optionTitle1.setTextSize(UiMetrics.toSp(textSize));
			optionTitle1.setTypeface(UiMetrics.typeface);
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

			// Every row reads the same configured list of line options.
			ArrayList<String> lineOptions = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "LineOptions", "LineValues"});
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
		// The variable section title uses DEFAULT_VALUE, while the series title uses UNIT.
		variableTitle.setValue(ValueSettingItem.DEFAULT_VALUE);
		variableTitle.setValueListener(this);
		canvas.addView(variableTitle);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(variableTitle, 0, 0, 540, 60);
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(variableTitle, 0, 0, 923, 60);
		}

		int offset = 90;
		int stride = 80;

		ArrayList<String> variableTitles = (ArrayList<String>) ConfigManager.getInstance().getValue(settings, new String[]{"IndicatorOverray", "OVERRAY_MA", "VariablesSetting", "VariableTitleTexts"});
		for(int i=0;i<variableTitles.size();i++) {
			SeekControlBar seekBar = new SeekControlBar(getContext());
			seekBar.setTitle(variableTitles.get(i));
			// Every slider covers 0 to 300, and rows run down from 90, 80 apart.
			seekBar.setRange(0, 300);
			seekBar.setOffset(i);
			seekBar.setListener(this);
			LayoutUtil.setFrame(seekBar, 25, offset, 475, 74);
			canvas.addView(seekBar);
			sliders.add(seekBar);

			offset += stride;
		}
	}

	public void refresh() {
		refreshData();
	}

	public String formatKey(String baseKey, int offset) {
		// The suffix is one-based: offset 0 gives "OVERRAY_MA+1".
		return String.format("%s+%d", baseKey, offset + 1);
	}
}
