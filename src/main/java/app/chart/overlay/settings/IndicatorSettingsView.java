/*
 * Builds a settings panel for one chart overlay indicator, keyed by strKey, with three sections:
 * radio buttons for the display option, a 0–20 slider for one variable, and a color bar per
 * configured title. buildPanels lays out the sections and then calls refreshData, which reads
 * values and style from the chart view and keeps copies as a restore point. Slider moves go back
 * to the chart through onPosition, and radio and color changes go back through pushSeries. Each
 * section header carries a state that onValueChanged uses to reset only that section from the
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
import app.chart.popup.setting.RadioItemGroup;
import app.chart.popup.setting.RadioItemView;
import app.chart.popup.setting.RadioSelectListener;
import app.chart.popup.setting.SeekControlBar;
import app.chart.popup.setting.ValueSettingItem;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;
import app.chart.view.model.IndicatorData;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorSettingsView extends ChartSettingPanel implements RadioSelectListener{
    /**
     * Option codes stored in IndicatorData.option; each equals the radio index that pushSeries and
     * applySetting map it to.
     */
    public static int MODE_NONE =0;
    public static int MODE_FIRST =1;
    public static int MODE_SECOND =2;
    public static int MODE_THIRD =3;
    /**
     * Live style from the chart view, edited in place by pushSeries; it is only assigned in
     * refreshData, so pushSeries and applySetting need refreshData to have run.
     */
    IndicatorData setting;
    /**
     * Separate copy of the style taken in refreshData, used by applyPreset as the restore point.
     */
    IndicatorData savedSetting;
    ArrayList<Number> currentValues;
    /**
     * Copy of the values read in refreshData that restoreSliders returns the slider to; it keeps
     * its old content when the chart returns no values.
     */
    ArrayList<Number> savedValues2;
    RadioItemGroup radioGroup;
    SeekControlBar numberInput=null;

    private HashMap<String,Object> Config=null;
    private ArrayList<ArrayList<String>> titleLists=null;

    public IndicatorSettingsView(Context context) {
        super(context);
        Config = ConfigManager.getInstance().getSettings();
        // Nested label lists from config; addSellingBarSection uses only the first inner list, as
        // the radio labels.
        this.titleLists=(ArrayList< ArrayList<String> >)ConfigManager.getInstance().getValue(Config,new String[]{"IndicatorOverray","OVERRAY_SELLING_BAR","SELLING_BAR_Setting","OptionValues"});
        strKey = "OVERRAY_SELLING_BAR";
        if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
        {
            // Canvas width follows orientation; for any other orientation value no frame is set
            // here.
            LayoutUtil.setFrame(canvas, 0, 0, 540, 1450);
        }
        else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
        {
            LayoutUtil.setFrame(canvas, 0, 0, 923, 1450);
        }
    }
    public void applyScaledValue(ArrayList<Number> mValues) {
        if (mValues != null) {
            Number numValue = mValues.get(0);
            // Turns the first stored number into a slider position by dividing by the slider's
            // scale and truncating, so with a scale of 2 a stored 7 becomes position 3; only index
            // 0 is read, so a non-null list must not be empty.
            numberInput.setValue((int) (numValue.floatValue() / numberInput.getScale()));
        }
    }

    @Override
    public void onPosition(int position) {
        // Sends the slider value under strKey as a one-element list, and does nothing when no
        // chart view exists yet.
        if (ChartControlView.getInstance().chartView == null)return;
        Integer value = numberInput.getValue();
        currentValues = new ArrayList<Number>();
        currentValues.add(value);
        ChartControlView.getInstance().chartView.setIndicatorValues(strKey, currentValues);
    }

    @Override
    public void onValueChanged(int state) {
        // Each section header was given a different state in its add method, so this picks the
        // section to reset: DEFAULT_VALUE restores the slider, UNIT the colors and LARGE_STEP the
        // option.
        if (state == ValueSettingItem.DEFAULT_VALUE) {
            restoreSliders();
        }else if(state == ValueSettingItem.UNIT){
            applyPreset(1);

        }else if(state == ValueSettingItem.LARGE_STEP){
            applyPreset(2);
        }
    }

    @Override
    public void refreshData() {
        // Returns early, leaving all fields as they were, when no key is set or no chart view
        // exists.
        if (strKey.equals("")) return;
        if (ChartControlView.getInstance().chartView == null)return;
        currentValues = ChartControlView.getInstance().chartView.getIndicatorValueList(strKey);
        if (currentValues != null){
            // A separate list keeps the restore point apart from the list object the chart view
            // returned.
            savedValues2=new ArrayList<>();
            savedValues2.addAll(currentValues);
        }
        applyScaledValue(currentValues);
        setting = ChartControlView.getInstance().chartView.getIndicatorStyle(strKey);
        // pushSeries later replaces colors and option on setting, which leaves this separate
        // object unchanged for applyPreset.
        savedSetting = new IndicatorData(setting);
        // Mode 0 loads both the colors and the option into the controls.
        applySetting(setting, 0);
    }

    @Override
    public void restoreSliders() {
        applyScaledValue(savedValues2);
        // Pushes the restored value to the chart; if nothing was ever saved, the current slider
        // value is pushed unchanged.
        this.onPosition(0);
    }

    @Override
    public void onItemSelected(RadioItemView itemView) {
        if(ChartControlView.getInstance().chartView==null)return;
        // Marks the tapped item selected in its group before pushSeries reads the group's selected
        // index.
        itemView.getGroup().selectItem(itemView);
        pushSeries(0);
    }

    @Override
    public void pushSeries(int index){
        if(ChartControlView.getInstance().chartView==null)return;
        ArrayList<String> strList = new ArrayList<String>();
        // Collects the hex color of every color bar, in the order addColorSection added them.
        for(int _i=0;_i<colorButtons.size();++_i){
            strList.add(colorButtons.get(_i).getColorHex());
        }
        setting.colors = strList;
        // Index 1 to 3 maps to the matching mode; any other index maps to MODE_NONE.
        int id = radioGroup.getSelectedIndex();
        switch (id){
            case 1:{
                setting.option = MODE_FIRST;
                break;
            }
            case 2:{
                setting.option = MODE_SECOND;
                break;
            }
            case 3:{
                setting.option = MODE_THIRD;
                break;
            }
            default:{
                setting.option = MODE_NONE;
                break;
            }
        }
        // Writes the whole style back, so colors and option always go to the chart together.
        ChartControlView.getInstance().chartView.setIndicatorStyle(strKey,setting);
    }
    public void addColorSection(){
        String colorModeName = String.valueOf(ConfigManager.getInstance().getValue(Config,new String[]{"IndicatorOverray","OVERRAY_SELLING_BAR","ColorSetting","TitleText"}));
        ValueSettingItem modeSetting = new ValueSettingItem(getContext());
        modeSetting.setValueText(colorModeName);
        modeSetting.setValueSize(UiMetrics.toSp(textSize));
        modeSetting.setValueGravity(Gravity.LEFT | Gravity.CENTER);
        modeSetting.setValueTypeface(UiMetrics.typeface);
        modeSetting.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        // UNIT makes onValueChanged reset only the colors when this header reports it.
        modeSetting.setValue(ValueSettingItem.UNIT);
        canvas.addView(modeSetting);
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
        {
            LayoutUtil.setFrame(modeSetting, 0, 310, 540, 60);
        }
        else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
        {
            LayoutUtil.setFrame(modeSetting, 0, 310, 923, 60);
        }
        modeSetting.setValueListener(this);
        // Color rows start below the 60-high header at y 310 and are 80 apart, so three titles
        // give rows at 386, 466 and 546.
        int _y = 310 + 76;
        ArrayList<String> colorTitles =(ArrayList<String>)ConfigManager.getInstance().getValue(Config,new String[]{"IndicatorOverray","OVERRAY_SELLING_BAR","ColorSetting","ColorTitleTexts"});

        for(int _i=0;_i<colorTitles.size();++_i){
            TextView titleText = new TextView(getContext());
            titleText.setText(colorTitles.get(_i));
            titleText.setTextSize(UiMetrics.toSp(textSize));
            titleText.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            titleText.setGravity(Gravity.LEFT | Gravity.CENTER);
            canvas.addView(titleText);
            LayoutUtil.setFrame(titleText, 10, _y, 170, 60);
            ColorBar colorBar = new ColorBar(getContext());
            colorBar.setSelectedValue(_i);
            colorBar.setListener(this);
            colorBar.showPalette(canvas,_y+50);
            canvas.addView(colorBar);
            LayoutUtil.setFrame(colorBar, 170, _y + 16, 80, 24);
            _y += 80;
            // The order rows are added here fixes the index that applySetting and pushSeries use
            // for each color.
            colorButtons.add(colorBar);
        }
    }
    public void addSellingBarSection(){
        ValueSettingItem modeSetting = new ValueSettingItem(getContext());
        String colorModeName = String.valueOf(ConfigManager.getInstance().getValue(Config,new String[]{"IndicatorOverray","OVERRAY_SELLING_BAR","SELLING_BAR_Setting","TitleText"}));
        modeSetting.setValueText(colorModeName);
        modeSetting.setValueSize(UiMetrics.toSp(textSize));
        modeSetting.setValueGravity(Gravity.LEFT | Gravity.CENTER);
        modeSetting.setValueTypeface(UiMetrics.typeface);
        modeSetting.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        // LARGE_STEP makes onValueChanged reset only the option when this header reports it.
        modeSetting.setValue(ValueSettingItem.LARGE_STEP);
        modeSetting.setValueListener(this);
        canvas.addView(modeSetting);
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
        {
            LayoutUtil.setFrame(modeSetting, 0, 0, 540, 60);
        }
        else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
        {
            LayoutUtil.setFrame(modeSetting, 0, 0, 923, 60);
        }
        ArrayList<String> strList = titleLists.get(0);
        int xPos = 10;
        radioGroup = new RadioItemGroup();
        // One radio per label, placed left to right 120 apart from x 10 at y 70; a label's list
        // position is the group index that maps to a mode.
        for (int i = 0; i < strList.size(); i++) {
            RadioItemView radioView = new RadioItemView(getContext());
            radioGroup.addItem(radioView);
            radioView.setGroup(radioGroup);
            radioView.setLabelText(strList.get(i));
            radioView.setLabelSize(UiMetrics.toSp(textSize));
            radioView.setLabelGravity(Gravity.LEFT | Gravity.CENTER);
            radioView.setLabelTypeface(UiMetrics.typeface);
            radioView.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            radioView.setSelectListener(this);
            canvas.addView(radioView);
            LayoutUtil.setFrame(radioView, xPos, 70, 120, 60);
            xPos += 120;
        }
    }
    public void addVariablesSection(){
        String intermediate = String.valueOf(ConfigManager.getInstance().getValue(Config,new String[]{"IndicatorOverray","OVERRAY_SELLING_BAR","VariablesSetting","TitleText"}));
        ValueSettingItem intermediateSetting = new ValueSettingItem(getContext());
        intermediateSetting.setValueText(intermediate);
        intermediateSetting.setValueSize(UiMetrics.toSp(textSize));
        intermediateSetting.setValueGravity(Gravity.LEFT | Gravity.CENTER);
        intermediateSetting.setValueTypeface(UiMetrics.typeface);
        intermediateSetting.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        // DEFAULT_VALUE makes onValueChanged restore only the slider when this header reports it.
        intermediateSetting.setValue(ValueSettingItem.DEFAULT_VALUE);
        intermediateSetting.setValueListener(this);
        canvas.addView(intermediateSetting);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
        {
            LayoutUtil.setFrame(intermediateSetting, 0, 140, 540, 60);
        }
        else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
        {
            LayoutUtil.setFrame(intermediateSetting, 0, 140, 923, 60);
        }
        ArrayList<String> intermediateTitle =(ArrayList<String>)ConfigManager.getInstance().getValue(Config,new String[]{"IndicatorOverray","OVERRAY_SELLING_BAR","VariablesSetting","VariableTitleTexts"});
        numberInput = new SeekControlBar(getContext());
        numberInput.setTitle(intermediateTitle.get(0));
        // The slider runs from 0 to 20 and shows 0 until refreshData loads the stored value.
        numberInput.setRange(0, 20);
        numberInput.setValue(0);
        numberInput.setListener(this);
        canvas.addView(numberInput);
        LayoutUtil.setFrame(numberInput, 25, 230, 470, 74);
    }

    public void buildPanels() {
        // The sections must exist before refreshData, because it fills the slider, the radio group
        // and the color bars.
        addSellingBarSection();
        addVariablesSection();
        addColorSection();
        refreshData();
    }

    public void applyPreset(int count) {
        // Restores from the snapshot, then pushSeries sends the restored controls to the chart;
        // count 1 restores the colors only, and 2 the option only.
        applySetting(savedSetting, count);
        pushSeries(0);
    }

    public void applySetting(IndicatorData sign, int paramInt) {
        if (null == sign)
            return;
        if (paramInt == 0 || paramInt == 1){
            if(null != sign.colors || null != sign.paletteName){
                // Builds the color list from the palette name and the stored colors; the loop then
                // reads its first nine entries and the first nine color bars, so both must hold at
                // least nine.
                ArrayList<String> tempColorList = ThemeColors.getInstance().getPalette(sign.paletteName, sign.colors);
                for (int _i = 0; _i < 9; ++_i) {
                    ColorBar tempColorBar = colorButtons.get(_i);
                    if (null == tempColorBar) continue;
                    tempColorBar.setColorHex(tempColorList.get(_i));
                }
            }
        }
        if (paramInt == 0 || paramInt == 2){
            // Codes 1 to 3 select the radio at the same index; any other code selects index 0.
            switch(sign.option){
                case 1:{
                    radioGroup.selectItemAt(1);
                    break;
                }
                case 2:{
                    radioGroup.selectItemAt(2);
                    break;
                }
                case 3:{
                    radioGroup.selectItemAt(3);
                    break;
                }
                default:{
                    radioGroup.selectItemAt(0);
                    break;
                }
            }
        }
    }
}
