/*
 * Builds the volume indicator's settings panel and keeps the chart's "SUB_VOLUME" style, its
 * slider values and its moving-average series in step with the controls. initViews must run first:
 * it builds the volume and condition radio groups, then loadData reads the chart state, builds the
 * sliders and per-series rows, and copies everything into the controls. Radio items and condition
 * colors write back through saveSettings, sliders through saveSliderValue and series row color
 * bars through pushSeries. Copies taken at load time (originalData, savedValues3, subDataCopies)
 * let a click on a section title reset that section.
 */
package app.chart.overlay.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.control.ChartControlView;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ComboBox;
import app.chart.popup.setting.ComboBoxView;
import app.chart.popup.setting.RadioItemGroup;
import app.chart.popup.setting.RadioItemView;
import app.chart.popup.setting.RadioSelectListener;
import app.chart.popup.setting.SeekControlBar;
import app.chart.popup.setting.ToggleButton;
import app.chart.popup.setting.ValueSettingItem;
import app.chart.view.model.IndicatorData;
import app.chart.core.ConfigManager;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for its own radio items, title items, color bars, sliders and combo boxes;
 * the lists sliders, toggles, colorButtons, thicknessViews and dashViews are filled by
 * addVariablePanel and indexed by series position.
 */
public class VolumeSettingPanel extends ChartSettingPanel implements RadioSelectListener {
  /**
   * The condition color bars carry selected values -1, -2 and -3, so onColorSelected can tell them
   * apart from series row bars, which carry 0 and up.
   */
  ColorBar colorBarFirst;

  ColorBar colorBarSecond;

  ColorBar colorBarThird;

  /**
   * Copy of the slider values taken in loadData; restoreSliders resets the sliders to it.
   */
  ArrayList<Number> savedValues3;

  /**
   * Live slider value list from the chart; saveSliderValue overwrites one entry per change and
   * resends the whole list.
   */
  ArrayList<Number> indicatorValues;

  /**
   * Copy of currentData taken at load; switchPage reapplies it to reset the volume or condition
   * section.
   */
  IndicatorData originalData;

  /**
   * Live "SUB_VOLUME" style object, rewritten in place by saveSettings.
   */
  IndicatorData currentData;

  /**
   * Load-time copies of subData, used by refreshAll to reset the series rows.
   */
  ArrayList<IndicatorData> subDataCopies;

  /**
   * Live moving-average series styles in key order, subData[i] holding the style for key
   * "SUB_VOLUME_MA+(i+1)".
   */
  ArrayList<IndicatorData> subData;

  /**
   * Two options; its default index 1 is what onItemSelected uses to recognise this group.
   */
  RadioItemGroup volumeGroup;

  /**
   * Five options; selected index n is stored as n*10 in the style option.
   */
  RadioItemGroup conditionGroup;

  /**
   * Receives the text of the chosen volume option whenever the volume group changes or is reset.
   */
  ValueListener listener;

  public static final int PAGE_VOLUME=0;

  public static final int PAGE_MA=1;

  public static final int PAGE_ALL=2;

  private final int modeOne=1;

  private final int modeTwo=2;

  public static final int PAGE_DEFAULT=3;

  /**
   * Series keys are this prefix, a plus sign and a 1-based number, as in "SUB_VOLUME_MA+1".
   */
  String maKeyPrefix="";

  private HashMap<String,Object> config=null;

  private ArrayList<String> detailTitles=null;

  private ArrayList<String> volumeOptions=null;

  /**
   * Reads the settings map once; the detail titles and volume option labels read here are indexed
   * 0 and 1 later, so each list needs at least two entries. The content width follows orientation,
   * 540 in portrait and 923 in landscape; any other orientation leaves the frame unset.
   */
  public VolumeSettingPanel(Context context){
    super(context);
    this.config=ConfigManager.getInstance().getSettings();
    this.detailTitles=(ArrayList) ConfigManager.getInstance().getValue(this.config,new String[]{"IndicatorSub","DetailTitles"});
    this.volumeOptions=(ArrayList) ConfigManager.getInstance().getValue(this.config,new String[]{"IndicatorSub","SUB_VOLUME","VolumeSetting","OptionValues"});
    this.strKey="SUB_VOLUME";
    this.maKeyPrefix="SUB_VOLUME_MA";
    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      LayoutUtil.setFrame(this.content, 0, 0, 540, 1450);
    }
    else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LayoutUtil.setFrame(this.content, 0, 0, 923, 1450);
    }
  }

  /**
   * Resets one section to its load-time state and writes it to the chart: page 0 is the volume
   * choice, page 1 the condition choice and colors. applyModel only moves the controls, so
   * saveSettings is needed to push them back.
   */
  public void switchPage(int pageIndex){
    applyModel(this.originalData,pageIndex);
    saveSettings();
  }

  /**
   * Rebuilds the main style and every series option from the controls; with no chart view nothing
   * is written.
   */
  public void saveSettings(){
    if (ChartControlView.getInstance().chartView==null){
      return;
    }
    IndicatorData styleData=this.currentData;
    // units digit holds the volume style, tens digit the condition option
    if (this.volumeGroup.getSelectedIndex()!=1){
      styleData.option=4;
    }
    else{
      styleData.option=5;
    }
    switch (this.conditionGroup.getSelectedIndex()){
      case 1:
        styleData.option+=10;
        break;
      case 2:
        styleData.option+=20;
        break;
      case 3:
        styleData.option+=30;
        break;
      case 4:
        styleData.option+=40;
        break;
      default:
        styleData.option+=0;
        break;
    }
    // The three condition bar colors replace the style's color list in bar order.
    ArrayList<String> colorList=new ArrayList<>();
    colorList.add(this.colorBarFirst.getColorHex());
    colorList.add(this.colorBarSecond.getColorHex());
    colorList.add(this.colorBarThird.getColorHex());
    styleData.colors=colorList;
    // Each series gets the same option code as the main style; the pre-increment inside the key
    // makes keys 1-based, so index 0 is sent as "SUB_VOLUME_MA+1".
    int maIndex=0;
    while (maIndex<this.subData.size()){
      IndicatorData indicatorData=this.subData.get(maIndex);
      indicatorData.option=styleData.option;
      ChartControlView.getInstance().chartView.setIndicatorStyle(this.maKeyPrefix+"+"+ ++maIndex,indicatorData);
    }
    // The main style is sent last, after all series.
    ChartControlView.getInstance().chartView.setIndicatorStyle(this.strKey,styleData);
  }

  /**
   * Moves controls to match a style without writing to the chart.
   */
  public void applyModel(IndicatorData indicatorData,int pageIndex){
    if (pageIndex==0){
      // Page 0 picks the volume item from the units digit: 5 selects item 1 and anything else item
      // 0, so option 35 gives item 1.
      if (indicatorData.option%10!=5){
        this.volumeGroup.selectItemAt(0);
        // Page 0 also tells the listener which volume option text is now selected.
        if (this.listener!=null){
          this.listener.onValueSelected(this.volumeOptions.get(0));
        }
      }
      else{
        this.volumeGroup.selectItemAt(1);
        if (this.listener!=null){
          this.listener.onValueSelected(this.volumeOptions.get(1));
        }
      }
    }
    else{
      // Any other page picks the condition item from the tens part: 35 - 5 = 30 selects item 3,
      // and tens outside 10 to 40 fall back to item 0.
      switch (indicatorData.option-indicatorData.option%10){
        case 10:
          this.conditionGroup.selectItemAt(1);
          break;
        case 20:
          this.conditionGroup.selectItemAt(2);
          break;
        case 30:
          this.conditionGroup.selectItemAt(3);
          break;
        case 40:
          this.conditionGroup.selectItemAt(4);
          break;
        default:
          this.conditionGroup.selectItemAt(0);
          break;
      }
      // The palette from ThemeColors fills the three condition bars, so it must hold at least
      // three entries.
      ArrayList<String> values=ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
      this.colorBarFirst.setColorHex(values.get(0));
      this.colorBarSecond.setColorHex(values.get(1));
      this.colorBarThird.setColorHex(values.get(2));
    }
  }

  public void setListener(ValueListener listener){
    this.listener=listener;
  }

  /**
   * Title items report their own value: 0 volume title, 1 condition title, 2 variable title, 3
   * appearance title. The first two reset their section through switchPage, 3 resets the series
   * rows, and every other value, in practice 2, restores the sliders.
   */
  @Override
  public void onValueChanged(int value){
    if (value==0){
      switchPage(0);
    }
    else {
      if (value==1){
        switchPage(1);
      }
      else {
        if (value==3){
          refreshAll();
        }
        else {
          restoreSliders();
        }
      }
    }
  }

  /**
   * Negative values come from the three condition bars and rewrite the main style; a value of 0 or
   * more is a series row index.
   */
  @Override
  public void onColorSelected(int value){
    if (value<0){
      saveSettings();
    }
    else {
      pushSeries(value);
    }
  }

  @Override
  public void refreshAll(){
    int size = this.subDataCopies.size();
    int i=0;
    int i2=0;
    while (i<size){
      IndicatorData indicatorData=this.subDataCopies.get(i);
      applySeries(indicatorData,i);
      i2++;
      i=i2;
    }
    int i3=0;
    while (i3<size){
      pushSeries(i3);
      i3++;
    }
  }

  @Override
  public void restoreSliders(){
    applySliderValues(this.savedValues3);
    for (int i=0;i<this.sliders.size();i++){
      saveSliderValue(this.sliders.get(i));
    }
  }

  @Override
  public void saveSliderValue(SeekControlBar seekControlBar){
    if (ChartControlView.getInstance().chartView ==null){
      return;
    }
    int offset=seekControlBar.getOffset();
    this.indicatorValues.set(offset,seekControlBar.getValue());
    ChartControlView.getInstance().chartView.setIndicatorValues(this.strKey,this.indicatorValues);
  }

  @Override
  public void onItemSelected(RadioItemView radioItemView){
    radioItemView.getGroup().selectItem(radioItemView);
    if (radioItemView.getGroup().getDefaultIndex()!=-1&&radioItemView.getGroup().getDefaultIndex()==1){
      if (radioItemView.getGroup().getSelectedIndex()==0){
        if (this.listener!=null){
          this.listener.onValueSelected(this.volumeOptions.get(0));
        }
      }
      else{
        if (this.listener!=null){
          this.listener.onValueSelected(this.volumeOptions.get(1));
        }
      }
    }
    saveSettings();
  }

  @Override
  public void pushSeries(int i){
    if (ChartControlView.getInstance().chartView==null){
      return;
    }
    IndicatorData indicatorData=this.subData.get(i);
    indicatorData.checked=this.toggles.get(i).isChecked();
    ColorBar colorBar=this.colorButtons.get(i);
    ArrayList<String> colorList=new ArrayList<>();
    colorList.add(colorBar.getColorHex());
    indicatorData.colors=colorList;
    indicatorData.period=this.thicknessViews.get(i).getIndex()+1;
    ArrayList<Float> dashes=new ArrayList<>();
    if (this.dashViews.get(i).getIndex()!=0){
      dashes.add((float)2);
      dashes.add((float)2);
      dashes.add((float)2);
      dashes.add((float)2);
    }
    indicatorData.dashes=dashes;
    ChartControlView.getInstance().chartView.setIndicatorStyle(this.maKeyPrefix+"+"+(i+1),indicatorData);
  }

  @Override
  public void applySeries(IndicatorData indicatorData,int position){
    ColorBar colorBar;
    if (indicatorData != null) {
      if (this.toggles.size()>0){
        ToggleButton toggleButton=this.toggles.get(position);
        if (toggleButton != null) {
          toggleButton.setChecked(indicatorData.checked);
        }
      }
      // Only the palette's first color is used, for the row's single color bar.
      if (indicatorData.colors!=null||indicatorData.paletteName!=null){
        ArrayList<String> values = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);

        if ((colorBar=this.colorButtons.get(position))!=null){
          colorBar.setColorHex(values.get(0));
        }
      }
      if (this.thicknessViews.size()>0){
        ComboBoxView comboBox=this.thicknessViews.get(position);
        if (comboBox != null) {
          // Period 1 maps back to thickness index 0, matching pushSeries.
          comboBox.setIndex(indicatorData.period-1);
        }
      }
      if (this.dashViews.size()>0){
        ComboBox dashCombo=this.dashViews.get(position);
        if (dashCombo != null){
          // Any non-empty dash list shows as dashed entry 1; a null or empty list shows as entry
          // 0.
          if (indicatorData.dashes!=null&&indicatorData.dashes.size()!=0){
            dashCombo.setIndex(1);
          }
          else{
            dashCombo.setIndex(0);
          }
        }
      }
    }
  }

  /**
   * Adds the condition section: a title item with value 1, five radio items, then three labelled
   * color bars. Radio items and bars use fixed positions; only the title width follows
   * orientation.
   */
  public void addConditionPanel(){
    String title=String.valueOf(ConfigManager.getInstance().getValue(this.config,new String[]{"IndicatorSub","SUB_VOLUME","ConditionSetting","TitleText"}));
    ValueSettingItem titleItem=new ValueSettingItem(getContext());
    titleItem.setValueText(title);
    titleItem.setValueSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    // Gravity 19 is Gravity.LEFT (3) combined with Gravity.CENTER_VERTICAL (16).
    titleItem.setValueGravity(19);
    titleItem.setValueTypeface(UiMetrics.typeface);
    titleItem.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    titleItem.setValue(1);
    titleItem.setValueListener(this);
    this.content.addView(titleItem);
    if (this.context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
      LayoutUtil.setFrame(titleItem,0,140,540,60);
    }
    else{
      if (this.context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        LayoutUtil.setFrame(titleItem,0,140,923,60);
      }
    }
    RadioItemView itemOne = new RadioItemView(getContext());
    RadioItemView itemTwo = new RadioItemView(getContext());
    RadioItemView itemThree = new RadioItemView(getContext());
    RadioItemView itemFour = new RadioItemView(getContext());
    RadioItemView radioItemView=new RadioItemView(getContext());
    this.conditionGroup=new RadioItemGroup();
    this.conditionGroup.addItem(itemOne);
    this.conditionGroup.addItem(itemTwo);
    this.conditionGroup.addItem(itemThree);
    this.conditionGroup.addItem(itemFour);
    this.conditionGroup.addItem(radioItemView);
    itemOne.setGroup(this.conditionGroup);
    itemTwo.setGroup(this.conditionGroup);
    itemThree.setGroup(this.conditionGroup);
    itemFour.setGroup(this.conditionGroup);
    radioItemView.setGroup(this.conditionGroup);
    // The configured option list must hold at least five labels, one per radio item in index
    // order.
    ArrayList<String> conditionOptions=(ArrayList) ConfigManager.getInstance().getValue(this.config,new String[]{"IndicatorSub","SUB_VOLUME","ConditionSetting","OptionValues"});
    itemOne.setLabelText(conditionOptions.get(0));
    itemTwo.setLabelText(conditionOptions.get(1));
    itemThree.setLabelText(conditionOptions.get(2));
    itemFour.setLabelText(conditionOptions.get(3));
    radioItemView.setLabelText(conditionOptions.get(4));
    itemOne.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    itemTwo.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    itemThree.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    itemFour.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    radioItemView.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    itemOne.setLabelGravity(19);
    itemTwo.setLabelGravity(19);
    itemThree.setLabelGravity(19);
    itemFour.setLabelGravity(19);
    radioItemView.setLabelGravity(19);
    itemOne.setLabelTypeface(UiMetrics.typeface);
    itemTwo.setLabelTypeface(UiMetrics.typeface);
    itemThree.setLabelTypeface(UiMetrics.typeface);
    itemFour.setLabelTypeface(UiMetrics.typeface);
    radioItemView.setLabelTypeface(UiMetrics.typeface);
    itemOne.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    itemTwo.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    itemThree.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    itemFour.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    radioItemView.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    itemOne.setSelectListener(this);
    itemTwo.setSelectListener(this);
    itemThree.setSelectListener(this);
    itemFour.setSelectListener(this);
    radioItemView.setSelectListener(this);
    // Starts at item 0; default index 2 keeps this group from matching the volume check in
    // onItemSelected.
    this.conditionGroup.selectItemAt(0);
    this.conditionGroup.setDefaultIndex(2);
    this.content.addView(itemOne);
    this.content.addView(itemTwo);
    this.content.addView(itemThree);
    this.content.addView(itemFour);
    this.content.addView(radioItemView);
    // Items 0 to 3 form a two-by-two grid and item 4 spans a wider row below.
    LayoutUtil.setFrame(itemOne,10,210,170,50);
    LayoutUtil.setFrame(itemTwo,210,210,170,50);
    LayoutUtil.setFrame(itemThree,10,280,170,50);
    LayoutUtil.setFrame(itemFour,210,280,170,50);
    LayoutUtil.setFrame(radioItemView,10,350,350,50);
    TextView textLabel=new TextView(getContext());
    TextView textLabel2=new TextView(getContext());
    TextView textLabel3=new TextView(getContext());
    // Needs three title texts, one before each color bar.
    ArrayList<String> textColors=(ArrayList) ConfigManager.getInstance().getValue(this.config,new String[]{"IndicatorSub","SUB_VOLUME","ConditionSetting","ColorOptions","OptionTitleTexts"});
    textLabel.setText(textColors.get(0));
    textLabel2.setText(textColors.get(1));
    textLabel3.setText(textColors.get(2));
    textLabel.setTextSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    textLabel2.setTextSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    textLabel3.setTextSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    textLabel.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    textLabel2.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    textLabel3.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    textLabel.setGravity(Gravity.CENTER);
    textLabel2.setGravity(Gravity.CENTER);
    textLabel3.setGravity(Gravity.CENTER);
    this.content.addView(textLabel);
    this.content.addView(textLabel2);
    this.content.addView(textLabel3);
    this.colorBarFirst=new ColorBar(getContext());
    this.colorBarSecond=new ColorBar(getContext());
    this.colorBarThird=new ColorBar(getContext());
    // Negative selected values mark these bars as condition colors for onColorSelected.
    this.colorBarFirst.setSelectedValue(-1);
    this.colorBarSecond.setSelectedValue(-2);
    this.colorBarThird.setSelectedValue(-3);
    this.colorBarFirst.setListener(this);
    this.colorBarSecond.setListener(this);
    this.colorBarThird.setListener(this);
    this.colorBarFirst.showPalette(this.canvas,338);
    this.colorBarSecond.showPalette(this.canvas,338);
    this.colorBarThird.showPalette(this.canvas,338);
    this.content.addView(this.colorBarFirst);
    this.content.addView(this.colorBarSecond);
    this.content.addView(this.colorBarThird);
    LayoutUtil.setFrame(textLabel,10,430,60,40);
    LayoutUtil.setFrame(this.colorBarFirst,80,438,70,24);
    LayoutUtil.setFrame(textLabel2,170,430,60,40);
    LayoutUtil.setFrame(this.colorBarSecond,240,438,70,24);
    LayoutUtil.setFrame(textLabel3,330,430,60,40);
    LayoutUtil.setFrame(this.colorBarThird,400,438,70,24);
  }

  /**
   * Adds the variable and appearance sections below the condition section; loadData calls it,
   * initViews does not. Rows stack from y 570 in steps of 80: with three sliders at 570, 650 and
   * 730, the second title lands at 820 and the first appearance row at 896.
   */
  public void addVariablePanel() {
    ValueSettingItem titleItem = new ValueSettingItem(this.getContext());
    titleItem.setValueText((this.detailTitles.get(0)));
    titleItem.setValueSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    titleItem.setValueGravity(19);
    titleItem.setValueTypeface(UiMetrics.typeface);
    titleItem.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    // Value 2 routes a click on this title to restoreSliders through onValueChanged.
    titleItem.setValue(2);
    titleItem.setValueListener(this);
    this.content.addView(titleItem);
    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      LayoutUtil.setFrame(titleItem, 0, 480, 540, 60);
    } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LayoutUtil.setFrame(titleItem, 0, 480, 923, 60);
    }
    int top = 570;
    ArrayList<String> variableTitles = (ArrayList) ConfigManager.getInstance().getValue(this.config, new String[]{"IndicatorSub", "SUB_VOLUME", "VariablesSetting", "VariableTitleTexts"});
    // One slider per configured title, range 0 to 100 starting at 50 until loadData applies stored
    // values; offset i ties it to indicatorValues[i].
    for (int i = 0; i < variableTitles.size(); i++) {
      SeekControlBar seekControlBar = new SeekControlBar(this.getContext());
      seekControlBar.setTitle(variableTitles.get(i));
      seekControlBar.setRange(0, 100);
      seekControlBar.setValue(50);
      seekControlBar.setOffset(i);
      seekControlBar.setListener(this);
      this.content.addView(seekControlBar);
      LayoutUtil.setFrame(seekControlBar, 25, top, 470, 74);
      top += 80;
      this.sliders.add(seekControlBar);
    }
    top += 10;
    ValueSettingItem secondTitle = new ValueSettingItem(this.getContext());
    secondTitle.setValueText(this.detailTitles.get(1));
    secondTitle.setValueSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    secondTitle.setValueGravity(19);
    secondTitle.setValueTypeface(UiMetrics.typeface);
    secondTitle.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    // Value 3 routes a click on this title to refreshAll.
    secondTitle.setValue(3);
    secondTitle.setValueListener(this);
    this.content.addView(secondTitle);

    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      LayoutUtil.setFrame(secondTitle, 0, top, 540, 60);
    } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LayoutUtil.setFrame(secondTitle, 0, top, 923, 60);
    }
    top += 76;

    ArrayList<String> appearanceTitles = (ArrayList) ConfigManager.getInstance().getValue(this.config, new String[]{"IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "OptionTitleTexts"});

    // Builds one row per appearance title; each control's value or selection is its row index i
    // and each list gets it at index i, which pushSeries and applySeries rely on.
    for (int i = 0; i < appearanceTitles.size(); i++) {
      ToggleButton toggleButton = new ToggleButton(this.getContext());
      toggleButton.setValue(i);
      toggleButton.setOnClickListener(new CheckClickListener(this));
      this.content.addView(toggleButton);
      LayoutUtil.setFrame(toggleButton, 17, top + 14, 40, 40);
      this.toggles.add(toggleButton);


      TextView titleTextView = new TextView(this.getContext());
      titleTextView.setText(appearanceTitles.get(i));
      titleTextView.setTextSize(UiMetrics.toSp(ChartSettingPanel.textSize));
      titleTextView.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
      titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      this.content.addView(titleTextView);
      LayoutUtil.setFrame(titleTextView, 60, top, 100, 60);


      ColorBar colorBar = new ColorBar(this.getContext());
      colorBar.setSelectedValue(i);
      colorBar.setListener(this);

      colorBar.showPalette(this.canvas, top + 50);
      this.content.addView(colorBar);
      LayoutUtil.setFrame(colorBar, 170, top + 16, 80, 24);
      this.colorButtons.add(colorBar);



      ComboBoxView thicknessCombo = new ComboBoxView(this.getContext());

      thicknessCombo.setSelection(i);
      thicknessCombo.setListener(this);
      thicknessCombo.populateItems(this.canvas, 280, top + 53, 100);
      this.content.addView(thicknessCombo);
      LayoutUtil.setFrame(thicknessCombo, 280, top + 3, 100, 50);
      this.thicknessViews.add(thicknessCombo);


      ComboBox dashCombo = new ComboBox(this.getContext());
      dashCombo.setSelection(i);
      dashCombo.setListener(this);
      // The line option list is read again for every row.
      ArrayList<String> lineOptions = (ArrayList) ConfigManager.getInstance().getValue(this.config, new String[]{"IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "LineOptions", "LineValues"});
      dashCombo.setItems(lineOptions, this.canvas, 406, top + 53, 100);
      this.content.addView(dashCombo);
      LayoutUtil.setFrame(dashCombo, 406, top + 3, 100, 50);
      this.dashViews.add(dashCombo);


      top += 80;
    }
  }

  /**
   * Adds the volume section at the top: a title item with value 0 and two radio items labelled
   * from volumeOptions, side by side at y 70.
   */
  public void addVolumePanel() {
    String volumeTitle = String.valueOf(ConfigManager.getInstance().getValue(this.config, new String[]{"IndicatorSub","SUB_VOLUME","VolumeSetting","TitleText"}));

    ValueSettingItem titleItem = new ValueSettingItem(getContext());
    titleItem.setValueText(volumeTitle);
    titleItem.setValueSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    titleItem.setValueGravity(19);
    titleItem.setValueTypeface(UiMetrics.typeface);
    titleItem.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    titleItem.setValue(0);
    titleItem.setValueListener(this);
    this.content.addView(titleItem);

    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      LayoutUtil.setFrame(titleItem, 0, 0, 540, 60);
    } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LayoutUtil.setFrame(titleItem, 0, 0, 923, 60);
    }

    this.volumeGroup = new RadioItemGroup();

    RadioItemView firstOption = new RadioItemView(getContext());
    this.volumeGroup.addItem(firstOption);
    firstOption.setGroup(this.volumeGroup);
    firstOption.setLabelText(this.volumeOptions.get(0));
    firstOption.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    firstOption.setLabelGravity(19);
    firstOption.setLabelTypeface(UiMetrics.typeface);
    firstOption.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    firstOption.setSelectListener(this);
    this.content.addView(firstOption);

    LayoutUtil.setFrame(firstOption, 10, 70, 200, 60);

    RadioItemView secondOption = new RadioItemView(this.getContext());
    this.volumeGroup.addItem(secondOption);
    secondOption.setGroup(this.volumeGroup);
    secondOption.setLabelText(this.volumeOptions.get(1));
    secondOption.setLabelSize(UiMetrics.toSp(ChartSettingPanel.textSize));
    secondOption.setLabelGravity(19);
    secondOption.setLabelTypeface(UiMetrics.typeface);
    secondOption.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
    secondOption.setSelectListener(this);
    this.content.addView(secondOption);

    LayoutUtil.setFrame(secondOption, 210, 70, 200, 60);

    this.volumeGroup.selectItemAt(0);
    // Default index 1 is the marker onItemSelected uses to identify this group and notify the
    // listener.
    this.volumeGroup.setDefaultIndex(1);
  }

  /**
   * The order matters: loadData's applyModel calls use volumeGroup, conditionGroup and the
   * condition color bars, so both panels must exist first.
   */
  public void initViews() {
    this.addVolumePanel();
    this.addConditionPanel();
    this.loadData();
  }

  /**
   * Stops without building sliders or series rows when strKey is empty or no chart view exists.
   * Otherwise it reads the values and style, keeps copies for resets, builds the variable panel,
   * fills every control and loads each series into its row.
   */
  public void loadData() {
    int ma_count = 0;
    if (this.strKey.equals("")) {
      return;
    } else if (ChartControlView.getInstance().chartView == null) {
      return;
    } else {
      this.indicatorValues = ChartControlView.getInstance().chartView.getIndicatorValueList("SUB_VOLUME");
      if (this.indicatorValues != null) {
        this.savedValues3 = new ArrayList<Number>();
        this.savedValues3.addAll(this.indicatorValues);
      }

      // One moving-average series is read per stored indicator value, none without a value list.
      int count = (this.savedValues3 != null) ? this.savedValues3.size() : 0;
      this.addVariablePanel();
      this.currentData = ChartControlView.getInstance().chartView.getIndicatorStyle("SUB_VOLUME");
      // originalData is a separate copy, so later edits to currentData leave the reset state
      // untouched.
      this.originalData = new IndicatorData(this.currentData);
      this.applySliderValues(this.indicatorValues);
      // Both pages are applied so the volume and condition controls both match the stored option
      // code.
      this.applyModel(this.currentData, 0);
      this.applyModel(this.currentData,1);
      this.subDataCopies = new ArrayList<>();
      this.subData = new ArrayList<>();

      for (ma_count = 0; ma_count < count; ma_count++) {
        // Series keys are 1-based, so ma_count 0 reads "SUB_VOLUME_MA+1", matching the keys
        // saveSettings and pushSeries write.
        IndicatorData volumeIndicatorData = ChartControlView.getInstance().chartView.getIndicatorStyle(this.buildMaKey("SUB_VOLUME_MA", ma_count));
        IndicatorData volumeIndicatorDataCopy = new IndicatorData(volumeIndicatorData);
        this.subDataCopies.add(volumeIndicatorDataCopy);
        this.subData.add(volumeIndicatorData);
        this.applySeries(volumeIndicatorData, ma_count);
      }
    }
  }

  /**
   * Returns the prefix, a plus sign and index + 1; for example ("SUB_VOLUME_MA", 0) gives
   * "SUB_VOLUME_MA+1".
   */
  public String buildMaKey(String maKeyPrefix, int index) {
    return String.format("%s+%d", maKeyPrefix, index + 1);
  }
}
