/*
 * Builds and drives a scrollable settings panel with one expandable section for each of fourteen
 * main chart styles, indexed 0 to 13 by the TYPE_ constants. The constructor adds every section
 * header and loads each style's current data from the chart view. A section's body of color bars,
 * toggles, dropdowns or digit inputs is built lazily by buildOptions, then filled from the loaded
 * models. Control callbacks arrive through the listener interfaces: they write edited values into
 * a per-style copy that saveSettings sends to the chart view, while digit inputs send numeric
 * parameters straight to the chart. One shared popup layer hosts palettes, dropdown lists and
 * input popups, and is attached to and detached from the root view around each interaction.
 */
package app.chart.options;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.core.ConfigManager;
import app.chart.view.model.IndicatorData;
import app.chart.control.BaseScrollPanel;
import app.chart.control.ChartControlView;
import app.chart.control.TabEnabler;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ColorBarListener;
import app.chart.popup.setting.ComboBox;
import app.chart.popup.setting.ComboBoxView;
import app.chart.popup.setting.DigitInputView;
import app.chart.popup.setting.ExpandListener;
import app.chart.popup.setting.ExpandableSettingItem;
import app.chart.popup.setting.InputListener;
import app.chart.popup.setting.ItemActionListener;
import app.chart.popup.setting.RadioItemGroup;
import app.chart.popup.setting.SelectionListener;
import app.chart.popup.setting.ToggleButton;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements five listener interfaces so every control built in buildOptions and every section
 * header can report back to this one panel; the callbacks below that take a position compare it
 * against the TYPE_ constants to choose a section.
 */
public class IndicatorSettingView extends BaseScrollPanel implements ColorBarListener, SelectionListener, ItemActionListener, ExpandListener, InputListener{
	/**
	 * Each TYPE_ value is at once a section's child index in contentLayout, its index in
	 * indicatorKeys, models, modelCopies and paramLists, and the position that callbacks report.
	 * These stay aligned only because initViews adds headers and keys in this same 0 to 13 order;
	 * renumbering or reordering one side without the other makes every lookup hit the wrong
	 * section.
	 */
	public final static int TYPE_CANDLE = 0;
	public final static int TYPE_BAR = 1;
	public final static int TYPE_LINE = 2;
	public final static int TYPE_STAIR = 3;
	public final static int TYPE_CLOSE_SHADE = 4;
	public final static int TYPE_FLOW = 5;
	public final static int TYPE_CANDLE_VOLUME = 6;
	public final static int TYPE_PNF = 7;
	public final static int TYPE_SAMSUN = 8;
	public final static int TYPE_SWING = 9;
	public final static int TYPE_RENKO = 10;
	public final static int TYPE_KAGI = 11;
	public final static int TYPE_VARIANCE = 12;
	public final static int TYPE_REVERSE_CLOCK = 13;
	/**
	 * Base text size for section headers and digit-input titles, passed through UiMetrics.toSp
	 * before use; the option rows inside a body use a literal 20 instead.
	 */
	private static int textSize = 25;
	/**
	 * Radio group filled in section order by the addXTitle methods; restoreSelection and
	 * onItemSelect pass it section indices.
	 */
	RadioItemGroup sectionList;
	/**
	 * Style data per section as read from the chart view; the refresh and apply methods read from
	 * it, and the list is only filled in loadModels.
	 */
	private ArrayList<IndicatorData> models;
	/**
	 * Numeric parameters per section from getIndicatorValueList; only entries 7, 11 and 13 (PNF,
	 * KAGI, REVERSE_CLOCK) are read, each at element 0, to seed the digit inputs.
	 */
	private ArrayList<ArrayList<Number>> paramLists;
	/**
	 * Second IndicatorData object per section, built from each model; saveSettings and the bar and
	 * candle save methods edit these and pass them to setIndicatorStyle.
	 */
	private ArrayList<IndicatorData> modelCopies;
	/**
	 * Style keys in section order, built at the end of initViews; index i names the style for
	 * TYPE_ value i whenever the panel reads from or writes to the chart view.
	 */
	private ArrayList<String> indicatorKeys;
	/**
	 * Settings tree from ConfigManager; every header title and option list is looked up in it by a
	 * path that starts with IndicatorMain and the style key.
	 */
	private HashMap<String, Object> settings = null;
	/**
	 * Shared overlay for palettes, dropdown lists and input popups. Controls are given it when
	 * built; the callbacks attach it to the root view when a popup opens, and clear and detach it
	 * when a choice is made.
	 */
	private FrameLayout popupLayer;
	/**
	 * White block appended after the last section. It stays GONE until onKeyAction shows it at the
	 * keypad height, which lengthens the content so the scroll there can move an input clear of
	 * that height; onCancel also shows it.
	 */
	private FrameLayout optionPanel = null;
	/**
	 * Digit input that onKeyAction last reported as shown; onTouchEvent finishes its edit on the
	 * next touch and clears it, and onKeyAction resets it on every call.
	 */
	private DigitInputView focusedInput = null;
	/**
	 * Stores the settings tree and tab enabler, sizes the popup layer for the current orientation,
	 * then builds all section headers before loading data. initViews must run first, since
	 * loadModels iterates indicatorKeys and restoreSelection selects through sectionList, and both
	 * are created there.
	 */
	public IndicatorSettingView(Context context, TabEnabler tabEnabler) {
		super(context);
		settings = ConfigManager.getInstance().getSettings(); 
		this.tabEnabler = tabEnabler;
		popupLayer = new FrameLayout(getContext());
		// Portrait gets a 540 by 923 popup frame and landscape a square 923 by 923; any other
		// orientation value leaves the layer without a frame from LayoutUtil.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			LayoutUtil.setFrame(popupLayer, 0, 0, 540, 923);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			LayoutUtil.setFrame(popupLayer, 0, 0, 923, 923);
		}
		setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
		initViews();
		loadIndicatorData();
		this.tabEnabler.setTabsEnabled();
	}
	
	/**
	 * Builds a section's body once: a ShapeStyleView holding that style's rows of controls on
	 * fixed coordinates, with each kind of control registered in the view's values map. Titles and
	 * choice lists come from the settings tree. Each control gets the section's TYPE_ value and
	 * this panel as listener, and dropdowns and palettes get popupLayer. Rows step 70 units apart,
	 * and bodyHeight is the height handed to the header together with the view.
	 */
	private void buildOptions(int type) {
		// Section headers occupy contentLayout children 0 to 13, so the TYPE_ value doubles as the
		// child index.
		ExpandableSettingItem item = (ExpandableSettingItem)contentLayout.getChildAt(type);
		// A body that already has children was built earlier; returning here keeps the first set
		// of controls and their state, so loadSection can follow every call of this method.
		if(item.getBodyContainer().getChildCount() != 0){
			return;
		}
		ShapeStyleView styleView = new ShapeStyleView(this, getContext());
		styleView.setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
		// One list per control kind. After the switch they are stored under fixed keys, and the
		// apply and save methods fetch them back by key and by position, so the order controls
		// enter a list is the order of colors and fills in the model.
		HashMap<String, Object> values = new HashMap<String, Object>();
		ArrayList<ColorBar> colorBars = new ArrayList<ColorBar>();
		ArrayList<DigitInputView> digitInputs = new ArrayList<DigitInputView>();
		ArrayList<ComboBox> optionBoxes = new ArrayList<ComboBox>();
		ArrayList<ToggleButton> fillButtons = new ArrayList<ToggleButton>();
		ArrayList<ComboBoxView> thicknessBoxes = new ArrayList<ComboBoxView>();
		ArrayList<ComboBox> typeBoxes = new ArrayList<ComboBox>();
		int bodyHeight;
		switch(type){
			case TYPE_CANDLE: {
				// Candle body: one row per color title with label, color bar, fill toggle and fill
				// label, then two condition rows each holding a dropdown; 540 by 420 units.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 420);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionTitleTexts" });
				ArrayList fillTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionFillTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionTitleTexts" });
				ArrayList conditionValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionValues" });
				int top = 0;
				// The row count comes from the config list, so adding a title adds a row and a
				// color slot. With two titles the rows sit at 0 and 70, and the loop leaves top at
				// 140.
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					tv.setTypeface(UiMetrics.typeface);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					// Hands the section's TYPE_ value to the bar; the color callbacks dispatch on
					// a position compared with these values.
					colorBar.setSelectedValue(TYPE_CANDLE);
					colorBar.setListener(this);
					// Passes popupLayer and 100 to the bar; onBarClicked later moves the palette
					// through updatePalettePosition from the bar's on-screen place.
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					ToggleButton toggleButton = new ToggleButton(getContext());
					toggleButton.setValue(TYPE_CANDLE);
					toggleButton.setOnClickListener(new ToggleAndRefreshListener(this));
					styleView.addView(toggleButton);
					LayoutUtil.setFrame(toggleButton, 376, top+17, 40, 40);
					fillButtons.add(toggleButton);
					TextView fillTv = new TextView(getContext());
					// Each fill entry is itself a list whose first element is the label text, so
					// fillTitles needs at least as many entries as colorTitles.
					fillTv.setText((CharSequence)((ArrayList)fillTitles.get(i)).get(0));
					fillTv.setTextSize(UiMetrics.toSp(20f));
					fillTv.setTypeface(UiMetrics.typeface);
					fillTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					fillTv.setGravity(19);
					styleView.addView(fillTv);
					LayoutUtil.setFrame(fillTv, 417, top+4, 170, 60);
					// Stepping 70 per row keeps each 60-high label and its controls in one band
					// with a 10-unit gap.
					top+=70;
				}
				// Condition rows start where the color rows ended; with two color rows the first
				// condition row is at 140 and the second at 210.
				TextView condition1Tv = new TextView(getContext());
				condition1Tv.setText((CharSequence)conditionTitles.get(0));
				condition1Tv.setTextSize(UiMetrics.toSp(20f));
				condition1Tv.setTypeface(UiMetrics.typeface);
				condition1Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition1Tv.setGravity(19);
				styleView.addView(condition1Tv);
				LayoutUtil.setFrame(condition1Tv, 25, top, 170, 60);
				ComboBox box1 = new ComboBox(getContext());
				box1.setSelection(TYPE_CANDLE);
				box1.setListener(this);
				// List coordinates are given apart from the box frame: x matches the box and y is
				// top minus 57, so with top 140 the list is placed at 83. onAttach lays the list
				// out again from the box's on-screen position.
				box1.setItems((ArrayList)conditionValues.get(0), popupLayer, 205, top-57, 120);
				styleView.addView(box1);
				LayoutUtil.setFrame(box1, 205, top+3, 120, 50);
				optionBoxes.add(box1);
				// The second condition row sits one row lower; its list y is nextTop minus 107,
				// for example 210 - 107 = 103.
				int nextTop = top + 70;
				TextView condition2Tv = new TextView(getContext());
				condition2Tv.setText((CharSequence)conditionTitles.get(1));
				condition2Tv.setTextSize(UiMetrics.toSp(20f));
				condition2Tv.setTypeface(UiMetrics.typeface);
				condition2Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition2Tv.setGravity(19);
				styleView.addView(condition2Tv);
				LayoutUtil.setFrame(condition2Tv, 25, nextTop, 230, 60);
				ComboBox box2 = new ComboBox(getContext());
				box2.setSelection(TYPE_CANDLE);
				box2.setListener(this);
				box2.setItems((ArrayList)conditionValues.get(1), popupLayer, 265, nextTop-107, 150);
				styleView.addView(box2);
				LayoutUtil.setFrame(box2, 265, nextTop+3, 150, 50);
				optionBoxes.add(box2);
				// Fixed body height, independent of how many color rows the config produced.
				bodyHeight = 420;
				break;
			}
			case TYPE_BAR: {
				// Bar body: same layout as candle without fill toggles, with condition rows from
				// the MAIN_BAR entry.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 420);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_BAR", "ColorOptions", "OptionTitleTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts" });
				ArrayList conditionValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues" });
				int top = 0;
				// Only label and color bar per row, so the fill list stays empty; neither
				// saveSettings nor applyBarModel handles fills for bars.
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					tv.setTypeface(UiMetrics.typeface);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_BAR);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				TextView condition1Tv = new TextView(getContext());
				condition1Tv.setText((CharSequence)conditionTitles.get(0));
				condition1Tv.setTextSize(UiMetrics.toSp(20f));
				condition1Tv.setTypeface(UiMetrics.typeface);
				condition1Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition1Tv.setGravity(19);
				styleView.addView(condition1Tv);
				LayoutUtil.setFrame(condition1Tv, 25, top, 170, 60);
				ComboBox box1 = new ComboBox(getContext());
				box1.setSelection(TYPE_BAR);
				box1.setListener(this);
				box1.setItems((ArrayList)conditionValues.get(0), popupLayer, 205, top-57, 120);
				styleView.addView(box1);
				LayoutUtil.setFrame(box1, 205, top+3, 120, 50);
				optionBoxes.add(box1);
				int nextTop = top + 70;
				TextView condition2Tv = new TextView(getContext());
				condition2Tv.setText((CharSequence)conditionTitles.get(1));
				condition2Tv.setTextSize(UiMetrics.toSp(20f));
				condition2Tv.setTypeface(UiMetrics.typeface);
				condition2Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition2Tv.setGravity(19);
				styleView.addView(condition2Tv);
				LayoutUtil.setFrame(condition2Tv, 25, nextTop, 230, 60);
				ComboBox box2 = new ComboBox(getContext());
				box2.setSelection(TYPE_BAR);
				box2.setListener(this);
				box2.setItems((ArrayList)conditionValues.get(1), popupLayer, 265, nextTop-107, 150);
				styleView.addView(box2);
				LayoutUtil.setFrame(box2, 265, nextTop+3, 150, 50);
				optionBoxes.add(box2);
				bodyHeight = 420;
				break;
			}
			case TYPE_LINE: {
				// Line body: a single row holding label, color bar, thickness picker and line-type
				// dropdown, 100 units high, with the row offset 20 from the top.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 100);
				//color
				ArrayList lineTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_LINE", "LineOptions", "OptionTitleTexts" });
				ArrayList lineValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_LINE", "LineOptions", "LineValues" });
				TextView lineTv = new TextView(getContext());
				lineTv.setText((CharSequence)lineTitles.get(0));
				lineTv.setTextSize(UiMetrics.toSp(20f));
				lineTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				lineTv.setGravity(19);
				lineTv.setTypeface(UiMetrics.typeface);
				styleView.addView(lineTv);
				LayoutUtil.setFrame(lineTv, 25, 20, 120, 60);
				ColorBar colorBar1 = new ColorBar(getContext());
				colorBar1.setSelectedValue(TYPE_LINE);
				colorBar1.setListener(this);
				colorBar1.showPalette(popupLayer, 100);
				styleView.addView(colorBar1);
				LayoutUtil.setFrame(colorBar1, 170, 36, 80, 24);
				colorBars.add(colorBar1);
				// The thickness picker's index stands for line width minus one: saveSettings
				// writes index + 1, and applyLineModel sets lineWidth - 1.
				ComboBoxView thicknessView = new ComboBoxView(getContext());
				thicknessView.setSelection(TYPE_LINE);
				thicknessView.setListener(this);
				// Places the picker's list at y 113, below the row at 23; the picker's own frame
				// is set two lines down.
				thicknessView.populateItems(popupLayer, 260, 113, 136);
				styleView.addView(thicknessView);
				LayoutUtil.setFrame(thicknessView, 260, 23, 136, 50);
				thicknessBoxes.add(thicknessView);
				// Line-type dropdown filled from LineValues; saveSettings treats index 0 as solid
				// and any other index as dashed.
				ComboBox lineBox = new ComboBox(getContext());
				lineBox.setSelection(TYPE_LINE);
				lineBox.setListener(this);
				lineBox.setItems(lineValues, popupLayer, 406, 113, 100);
				styleView.addView(lineBox);
				LayoutUtil.setFrame(lineBox, 406, 23, 100, 50);
				typeBoxes.add(lineBox);
				bodyHeight = 100;
				break;
			}
			case TYPE_STAIR: {
				// Stair body: same shape as the bar body, 420 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 420);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_STAIR", "ColorOptions", "OptionTitleTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts" });
				// Both condition lists here are read from the MAIN_BAR entry of the settings, so
				// stair's condition rows show the same titles and choices as bar's.
				ArrayList conditionValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					tv.setTypeface(UiMetrics.typeface);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_STAIR);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				TextView condition1Tv = new TextView(getContext());
				condition1Tv.setText((CharSequence)conditionTitles.get(0));
				condition1Tv.setTextSize(UiMetrics.toSp(20f));
				condition1Tv.setTypeface(UiMetrics.typeface);
				condition1Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition1Tv.setGravity(19);
				styleView.addView(condition1Tv);
				LayoutUtil.setFrame(condition1Tv, 25, top, 170, 60);
				ComboBox box1 = new ComboBox(getContext());
				box1.setSelection(TYPE_STAIR);
				box1.setListener(this);
				box1.setItems((ArrayList)conditionValues.get(0), popupLayer, 205, top-57, 120);
				styleView.addView(box1);
				LayoutUtil.setFrame(box1, 205, top+3, 120, 50);
				optionBoxes.add(box1);
				int nextTop = top + 70;
				TextView condition2Tv = new TextView(getContext());
				condition2Tv.setText((CharSequence)conditionTitles.get(1));
				condition2Tv.setTextSize(UiMetrics.toSp(20f));
				condition2Tv.setTypeface(UiMetrics.typeface);
				condition2Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition2Tv.setGravity(19);
				styleView.addView(condition2Tv);
				LayoutUtil.setFrame(condition2Tv, 25, nextTop, 230, 60);
				ComboBox box2 = new ComboBox(getContext());
				box2.setSelection(TYPE_STAIR);
				box2.setListener(this);
				box2.setItems((ArrayList)conditionValues.get(1), popupLayer, 265, nextTop-107, 150);
				styleView.addView(box2);
				LayoutUtil.setFrame(box2, 265, nextTop+3, 150, 50);
				optionBoxes.add(box2);
				bodyHeight = 420;
				break;
			}
			case TYPE_CLOSE_SHADE: {
				// Close-shade body: color rows for the line titles followed by the shade titles,
				// with thickness and line-type pickers on the first row; 210 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 210);
				//color
				ArrayList lineTitles = new ArrayList((ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "OptionTitleTexts" }));
				ArrayList lineValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "LineValues" });
				ArrayList shadeTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CLOSE_SHADE", "ShadeOption", "OptionTitleTexts" });
				// Shade titles go after the line titles, so color bar order, and with it the
				// model's color order, is line titles first, then shade titles.
				for(int i = 0; i < shadeTitles.size(); i++){
					lineTitles.add((String)shadeTitles.get(i));
				}
				int top = 0;
				for(int i = 0; i < lineTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)lineTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTypeface(UiMetrics.typeface);
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_CLOSE_SHADE);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				// Placed at y 3 on the first color row, to the right of its color bar, with its
				// list at y 93.
				ComboBoxView thicknessView = new ComboBoxView(getContext());
				thicknessView.setSelection(TYPE_CLOSE_SHADE);
				thicknessView.setListener(this);
				thicknessView.populateItems(popupLayer, 260, 93, 136);
				styleView.addView(thicknessView);
				LayoutUtil.setFrame(thicknessView, 260, 3, 136, 50);
				thicknessBoxes.add(thicknessView);
				ComboBox cb = new ComboBox(getContext());
				cb.setSelection(TYPE_CLOSE_SHADE);
				cb.setListener(this);
				cb.setItems(lineValues, popupLayer, 405, 93, 100);
				styleView.addView(cb);
				LayoutUtil.setFrame(cb, 405, 3, 100, 50);
				typeBoxes.add(cb);
				bodyHeight = 210;
				break;
			}
			case TYPE_FLOW: {
				// Flow body: color rows for line titles then fill titles, plus thickness and
				// line-type pickers on the first row; 140 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 140);
				//color
				ArrayList lineTitles = new ArrayList((ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_FLOW", "LineOptions", "OptionTitleTexts" }));
				ArrayList lineValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_FLOW", "LineOptions", "LineValues" });
				ArrayList fillTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_FLOW", "FillOptions", "OptionTitleTexts" });
				for(int i = 0; i < fillTitles.size(); i++){
					lineTitles.add((String)fillTitles.get(i));
				}
				int top = 0;
				for(int i = 0; i < lineTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)lineTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					tv.setTypeface(UiMetrics.typeface);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_FLOW);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				ComboBoxView thicknessView = new ComboBoxView(getContext());
				thicknessView.setSelection(TYPE_FLOW);
				thicknessView.setListener(this);
				thicknessView.populateItems(popupLayer, 260, 93, 136);
				styleView.addView(thicknessView);
				LayoutUtil.setFrame(thicknessView, 260, 3, 136, 50);
				thicknessBoxes.add(thicknessView);
				ComboBox box3 = new ComboBox(getContext());
				box3.setSelection(TYPE_FLOW);
				box3.setListener(this);
				box3.setItems(lineValues, popupLayer, 406, 93, 100);
				typeBoxes.add(box3);
				styleView.addView(box3);
				LayoutUtil.setFrame(box3, 406, 3, 100, 50);
				bodyHeight = 140;
				break;
			}
			case TYPE_CANDLE_VOLUME: {
				// Candle-volume body: same layout as candle, with titles and conditions from
				// MAIN_CANDLE_VOLUME.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 420);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionTitleTexts" });
				ArrayList fillTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionFillTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionTitleTexts" });
				ArrayList conditionValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionValues" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					tv.setTypeface(UiMetrics.typeface);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_CANDLE_VOLUME);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					ToggleButton toggleButton = new ToggleButton(getContext());
					toggleButton.setValue(TYPE_CANDLE_VOLUME);
					// Fill toggles here get a different click listener type from the candle,
					// SAMSUN and RENKO toggles, each constructed with this panel.
					toggleButton.setOnClickListener(new ToggleAndResetListener(this));
					styleView.addView(toggleButton);
					LayoutUtil.setFrame(toggleButton, 376, top+17, 40, 40);
					fillButtons.add(toggleButton);
					TextView fillTv = new TextView(getContext());
					fillTv.setText((CharSequence)((ArrayList)fillTitles.get(i)).get(0));
					fillTv.setTextSize(UiMetrics.toSp(20f));
					fillTv.setTypeface(UiMetrics.typeface);
					fillTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					fillTv.setGravity(19);
					styleView.addView(fillTv);
					LayoutUtil.setFrame(fillTv, 417, top+4, 170, 60);
					top+=70;
				}
				TextView condition1Tv = new TextView(getContext());
				condition1Tv.setText((CharSequence)conditionTitles.get(0));
				condition1Tv.setTextSize(UiMetrics.toSp(20f));
				condition1Tv.setTypeface(UiMetrics.typeface);
				condition1Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition1Tv.setGravity(19);
				styleView.addView(condition1Tv);
				LayoutUtil.setFrame(condition1Tv, 25, top, 170, 60);
				ComboBox box4 = new ComboBox(getContext());
				box4.setSelection(TYPE_CANDLE_VOLUME);
				box4.setListener(this);
				box4.setItems((ArrayList)conditionValues.get(0), popupLayer, 205, top-57, 120);
				styleView.addView(box4);
				LayoutUtil.setFrame(box4, 205, top+3, 120, 50);
				optionBoxes.add(box4);
				int nextTop = top + 70;
				TextView condition2Tv = new TextView(getContext());
				condition2Tv.setText((CharSequence)conditionTitles.get(1));
				condition2Tv.setTextSize(UiMetrics.toSp(20f));
				condition2Tv.setTypeface(UiMetrics.typeface);
				condition2Tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				condition2Tv.setGravity(19);
				styleView.addView(condition2Tv);
				LayoutUtil.setFrame(condition2Tv, 25, nextTop, 230, 60);
				ComboBox box5 = new ComboBox(getContext());
				box5.setSelection(TYPE_CANDLE_VOLUME);
				box5.setListener(this);
				box5.setItems((ArrayList)conditionValues.get(1), popupLayer, 265, nextTop-107, 150);
				styleView.addView(box5);
				LayoutUtil.setFrame(box5, 265, nextTop+3, 150, 50);
				optionBoxes.add(box5);
				bodyHeight = 420;
				break;
			}
			case TYPE_PNF: {
				// PNF body: color rows followed by one digit input titled from the first condition
				// title; 260 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 260);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_PNF", "ColorOptions", "OptionTitleTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_PNF", "ConditionOptions", "OptionTitleTexts" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setTypeface(UiMetrics.typeface);
					tv.setGravity(19);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_PNF);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				// The digit input takes the place of dropdowns: with no option boxes built, it is
				// stored under the option key, where onValueSet and applyPnfModel look for it.
				DigitInputView pnfInput = new DigitInputView(getContext());
				pnfInput.setTitle((String)conditionTitles.get(0));
				pnfInput.setTitleSize(UiMetrics.toSp(textSize));
				pnfInput.setTitleGravity(Gravity.CENTER);
				pnfInput.setTitleTypeface(UiMetrics.typeface);
				pnfInput.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				pnfInput.setInputColor(Color.BLACK);
				pnfInput.setInputGravity(Gravity.CENTER);
				pnfInput.setValue(TYPE_PNF);
				// Given popupLayer as container; onInputChanged attaches that layer to the root.
				pnfInput.setContainer(popupLayer);
				pnfInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				// One-digit whole-number input; onValueSet parses it with Integer.parseInt and
				// reads empty text as 0.
				pnfInput.setMaxDigits(1);
				pnfInput.setListener(this);
				styleView.addView(pnfInput);
				// The input spans 240 by 120 at the row after the last color row.
				LayoutUtil.setFrame(pnfInput, 25, top, 240, 120);
				digitInputs.add(pnfInput);
				bodyHeight = 260;
				break;
			}
			case TYPE_SAMSUN: {
				// SAMSUN body: color rows with fill toggles and no condition rows; 140 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 140);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionTitleTexts" });
				ArrayList fillTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionFillTexts" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTypeface(UiMetrics.typeface);
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					styleView.addView(tv);
					// Labels here are 170 wide instead of 120, while the color bar still starts at
					// x 170.
					LayoutUtil.setFrame(tv, 25, top, 170, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_SAMSUN);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					ToggleButton toggleButton = new ToggleButton(getContext());
					toggleButton.setValue(TYPE_SAMSUN);
					// A third toggle click listener type, distinct from the candle, candle-volume
					// and RENKO ones.
					toggleButton.setOnClickListener(new ToggleAndSyncListener(this));
					styleView.addView(toggleButton);
					LayoutUtil.setFrame(toggleButton, 376, top+17, 40, 40);
					fillButtons.add(toggleButton);
					TextView fillTv = new TextView(getContext());
					fillTv.setText((CharSequence)((ArrayList)fillTitles.get(i)).get(0));
					fillTv.setTextSize(UiMetrics.toSp(20f));
					fillTv.setTypeface(UiMetrics.typeface);
					fillTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					fillTv.setGravity(19);
					styleView.addView(fillTv);
					LayoutUtil.setFrame(fillTv, 417, top+4, 170, 60);
					top+=70;
				}
				bodyHeight = 140;
				break;
			}
			case TYPE_SWING: {
				// SWING body: one row with label and color bar; only the first line title is
				// shown, and saveSettings and applySwingModel touch only color 0.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 70);
				//colors
				ArrayList lineTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_SWING", "LineOptions", "OptionTitleTexts" });
				TextView swingTv = new TextView(getContext());
				swingTv.setText((CharSequence)lineTitles.get(0));
				swingTv.setTextSize(UiMetrics.toSp(20f));
				swingTv.setTypeface(UiMetrics.typeface);
				swingTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				swingTv.setGravity(19);
				styleView.addView(swingTv);
				LayoutUtil.setFrame(swingTv, 25, 0, 120, 60);
				ColorBar swingColorBar = new ColorBar(getContext());
				swingColorBar.setSelectedValue(TYPE_SWING);
				swingColorBar.setListener(this);
				swingColorBar.showPalette(popupLayer, 100);
				styleView.addView(swingColorBar);
				LayoutUtil.setFrame(swingColorBar, 170, 16, 80, 24); 
				colorBars.add(swingColorBar);
				bodyHeight = 70;
				break;
			}
			case TYPE_RENKO: {
				// RENKO body: color rows with fill toggles, like SAMSUN but with 120-wide labels;
				// 140 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 140);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionTitleTexts" });
				ArrayList fillTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionFillTexts" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTypeface(UiMetrics.typeface);
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_RENKO);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					ToggleButton toggleButton = new ToggleButton(getContext());
					toggleButton.setValue(TYPE_RENKO);
					toggleButton.setOnClickListener(new ToggleAndSaveListener(this));
					styleView.addView(toggleButton);
					LayoutUtil.setFrame(toggleButton, 376, top+17, 40, 40);
					fillButtons.add(toggleButton);
					TextView fillTv = new TextView(getContext());
					fillTv.setText((CharSequence)((ArrayList)fillTitles.get(i)).get(0));
					fillTv.setTextSize(UiMetrics.toSp(20f));
					fillTv.setTypeface(UiMetrics.typeface);
					fillTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					fillTv.setGravity(19);
					styleView.addView(fillTv);
					LayoutUtil.setFrame(fillTv, 417, top+4, 170, 60);
					top+=70;
				}
				bodyHeight = 140;
				break;
			}
			case TYPE_KAGI: {
				// KAGI body: color rows then a decimal digit input; 210 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 210);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_KAGI", "ColorOptions", "OptionTitleTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_KAGI", "ConditionOptions", "OptionTitleTexts" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTypeface(UiMetrics.typeface);
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_KAGI);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				DigitInputView kagiInput = new DigitInputView(getContext());
				kagiInput.setTitle((String)conditionTitles.get(0));
				kagiInput.setTitleSize(UiMetrics.toSp(textSize));
				kagiInput.setTitleGravity(Gravity.CENTER);
				kagiInput.setTitleTypeface(UiMetrics.typeface);
				kagiInput.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				kagiInput.setInputColor(Color.BLACK);
				kagiInput.setInputGravity(Gravity.CENTER);
				kagiInput.setValue(TYPE_KAGI);
				kagiInput.setContainer(popupLayer);
				// Max digits 4 with decimals allowed; onValueSet parses the text with
				// Double.parseDouble, while applyKagiModel writes it back with two decimals.
				kagiInput.setMaxDigits(4);
				kagiInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				kagiInput.setListener(this);
				styleView.addView(kagiInput);
				LayoutUtil.setFrame(kagiInput, 25, top, 240, 120);
				digitInputs.add(kagiInput);
				bodyHeight = 210;
				break;
			}
			case TYPE_VARIANCE: {
				// VARIANCE body: same layout as bar and stair, with its own condition lists.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 420);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_VARIANCE", "ColorOptions", "OptionTitleTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionTitleTexts" });
				ArrayList conditionValues = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionValues" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTypeface(UiMetrics.typeface);
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_VARIANCE);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				TextView varianceTv = new TextView(getContext());
				varianceTv.setText((CharSequence)conditionTitles.get(0));
				varianceTv.setTextSize(UiMetrics.toSp(20f));
				varianceTv.setTypeface(UiMetrics.typeface);
				varianceTv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				varianceTv.setGravity(19);
				styleView.addView(varianceTv);
				LayoutUtil.setFrame(varianceTv, 25, top, 170, 60);
				ComboBox varianceBox = new ComboBox(getContext());
				varianceBox.setSelection(TYPE_VARIANCE);
				varianceBox.setListener(this);
				varianceBox.setItems((ArrayList)conditionValues.get(0), popupLayer, 205, top-57, 120);
				styleView.addView(varianceBox);
				LayoutUtil.setFrame(varianceBox, 205, top+3, 120, 50);
				optionBoxes.add(varianceBox);
				int nextTop = top + 70;
				TextView varianceTv2 = new TextView(getContext());
				varianceTv2.setText((CharSequence)conditionTitles.get(1));
				varianceTv2.setTextSize(UiMetrics.toSp(20f));
				varianceTv2.setTypeface(UiMetrics.typeface);
				varianceTv2.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				varianceTv2.setGravity(19);
				styleView.addView(varianceTv2);
				LayoutUtil.setFrame(varianceTv2, 25, nextTop, 230, 60);
				ComboBox varianceBox2 = new ComboBox(getContext());
				varianceBox2.setSelection(TYPE_VARIANCE);
				varianceBox2.setListener(this);
				varianceBox2.setItems((ArrayList)conditionValues.get(1), popupLayer, 265, nextTop-107, 150);
				styleView.addView(varianceBox2);
				LayoutUtil.setFrame(varianceBox2, 265, nextTop+3, 150, 50);
				optionBoxes.add(varianceBox2);
				bodyHeight = 420;
				break;
			}
			case TYPE_REVERSE_CLOCK: {
				// REVERSE_CLOCK body: color rows then a whole-number digit input of up to three
				// digits; 350 high.
				LayoutUtil.setFrame(styleView, 0, 0, 540, 350);
				//color
				ArrayList colorTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_REVERSE_CLOCK", "ColorOptions", "OptionTitleTexts" });
				//condition
				ArrayList conditionTitles = (ArrayList) ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_REVERSE_CLOCK", "ConditionOptions", "OptionTitleTexts" });
				int top = 0;
				for(int i = 0; i < colorTitles.size(); i++){
					TextView tv = new TextView(getContext());
					tv.setText((CharSequence)colorTitles.get(i));
					tv.setTextSize(UiMetrics.toSp(20f));
					tv.setTypeface(UiMetrics.typeface);
					tv.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
					tv.setGravity(19);
					styleView.addView(tv);
					LayoutUtil.setFrame(tv, 25, top, 120, 60);
					ColorBar colorBar = new ColorBar(getContext());
					colorBar.setSelectedValue(TYPE_REVERSE_CLOCK);
					colorBar.setListener(this);
					colorBar.showPalette(popupLayer, 100);
					styleView.addView(colorBar);
					LayoutUtil.setFrame(colorBar, 170, top+16, 80, 24);
					colorBars.add(colorBar);
					top+=70;
				}
				DigitInputView clockInput = new DigitInputView(getContext());
				clockInput.setTitle((String)conditionTitles.get(0));
				clockInput.setTitleSize(UiMetrics.toSp(textSize));
				clockInput.setTitleGravity(Gravity.CENTER);
				clockInput.setTitleTypeface(UiMetrics.typeface);
				clockInput.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
				clockInput.setInputColor(Color.BLACK);
				clockInput.setInputGravity(Gravity.CENTER);
				clockInput.setValue(TYPE_REVERSE_CLOCK);
				clockInput.setContainer(popupLayer);
				clockInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				clockInput.setMaxDigits(3);
				clockInput.setListener(this);
				styleView.addView(clockInput);
				LayoutUtil.setFrame(clockInput, 25, top, 240, 120);
				digitInputs.add(clockInput);
				bodyHeight = 350;
				break;
			}
			// Unknown types get an empty body of height 0 and empty control lists.
			default:
				bodyHeight = 0;
				break;
		}
		// Every key is stored even when its list is empty, so the apply and save methods get an
		// empty list instead of null for controls a style lacks.
		values.put("color", colorBars);
		values.put("fill", fillButtons);
		values.put("thickness", thicknessBoxes);
		values.put("type", typeBoxes);
		values.put("option", optionBoxes);
		// option holds dropdowns when the style has condition rows and digit inputs otherwise; for
		// styles with neither, it ends up as the empty digit-input list.
		if(optionBoxes.size() == 0){
			values.put("option", digitInputs);
		}
		// Hands the map to the style view; later code reads it back through getValue and the
		// values field.
		styleView.setValues(values);
		// Attaches the body with its fixed height; the apply and save methods expect child 0 of
		// the body container to be this view and cast it to ShapeStyleView.
		item.setBody(styleView, bodyHeight);
	}
	
	/**
	 * Fills a built body from the stored model by dispatching to the refresh method for the type;
	 * unknown types do nothing.
	 */
	private void loadSection(int type){
		if(type == TYPE_CANDLE){
			refreshCandle();
		}else if(type == TYPE_BAR){
			refreshBar();
		}else if(type == TYPE_LINE){
			refreshLine();
		}else if(type == TYPE_PNF){
			refreshPnf();
		}else if(type == TYPE_SAMSUN){
			refreshSamsun();
		}else if(type == TYPE_SWING){
			refreshSwing();
		}else if(type == TYPE_RENKO){
			refreshRenko();
		}else if(type == TYPE_CLOSE_SHADE){
			refreshCloseShade();
		}else if(type == TYPE_KAGI){
			refreshKagi();
		}else if(type == TYPE_REVERSE_CLOCK){
			refreshReverseClock();
		}else if(type == TYPE_CANDLE_VOLUME){
			refreshCandleVolume();
		}else if(type == TYPE_FLOW){
			refreshFlow();
		}else if(type == TYPE_STAIR){
			refreshStair();
		}else if(type == TYPE_VARIANCE){
			refreshVariance();
		}
	}
	
	/**
	 * Creates the SAMSUN section header: title from the settings tree, position TYPE_SAMSUN, radio
	 * item joined to sectionList, item and expand callbacks wired to this panel, then appended to
	 * contentLayout. Its child index comes from when initViews calls it, so the call order there
	 * must match the TYPE_ value.
	 */
	public void addSamsunTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		// String.valueOf turns a missing title into the text null instead of throwing.
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_SAMSUN", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_SAMSUN);
		item.setRadioGroup(sectionList);
		// The radio item is added to the shared group in the same order as headers are added to
		// contentLayout.
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows a VARIANCE model in its built body: color bars from the resolved palette, then the two
	 * dropdowns decoded from the option code. It reads child 0 of the body, so the section must be
	 * built first.
	 */
	public void applyVarianceModel(IndicatorData indicatorData) {
		// getPalette resolves the model's palette name and color list into hex strings; the loop
		// below needs at least one entry per color bar.
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) this.contentLayout.getChildAt(TYPE_VARIANCE))
				.getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.getValue("color");
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>) styleView.getValue("option");
		for (int i = 0; i < colorBars.size(); ++i) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		// The option code packs two choices: a tens part of exactly 10 means first dropdown index
		// 1, anything else index 0. For option 12, 12 - 2 = 10, so the first box shows index 1.
		int optionIndex = indicatorData.option;
		if(optionIndex - optionIndex%10 != 10){
			boxes.get(0).setIndex(0);
		}
		else{
			boxes.get(0).setIndex(1);
		}
		// A ones digit of 1 or 2 selects that index in the second dropdown, any other digit index
		// 0; for option 12 the digit is 2, so index 2. This mirrors the encoding in saveSettings.
		int condition = indicatorData.option % 10;
		if(condition != 1){
			if(condition != 2){
				boxes.get(1).setIndex(0);
			}else{
				boxes.get(1).setIndex(2);
			}
		}
		else{
			boxes.get(1).setIndex(1);
		}
	}

	/**
	 * Creates the STAIR header like the other title methods; its position is the literal 3, which
	 * equals TYPE_STAIR, and it must be the fourth call in initViews.
	 */
	public void addStairTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_STAIR", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(3);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}
	
	/**
	 * Creates the SWING header; it becomes child 9 because initViews calls it tenth.
	 */
	public void addSwingTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_SWING", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_SWING);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}
	
	/**
	 * Creates the VARIANCE header, child 12 through its thirteenth place in initViews.
	 */
	public void addVarianceTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_VARIANCE", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_VARIANCE);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Adds all fourteen section headers in TYPE_ order, then the keypad spacer, then the style
	 * keys in the same order. No section body is built here; buildOptions does that lazily.
	 */
	@SuppressWarnings("deprecation")
	public void initViews() {
		sectionList = new RadioItemGroup();
		addCandleTitle();
		addBarTitle();
		addLineTitle();
		addStairTitle();
		addCloseShadeTitle();
		addFlowTitle();
		addCandleVolumeTitle();
		addPnfTitle();
		addSamsunTitle();
		addSwingTitle();
		addRenkoTitle();
		addKagiTitle();
		addVarianceTitle();
		addReverseClockTitle();
		
		// Display.getHeight is the deprecated whole-screen height, hence the suppressed warning on
		// this method.
		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height = display.getHeight();
		// The spacer starts at 45% of screen height, for example 1920 becomes 864; onKeyAction
		// later replaces its layout params when a non-zero keypad height is reported.
		height = (int)((double)height * 0.45);
		
		optionPanel = new FrameLayout(getContext());
		FrameLayout.LayoutParams optionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		optionPanel.setLayoutParams(optionParams);
		optionPanel.setBackgroundColor(Color.WHITE);
		// Added after the fourteen sections, so it is child 14 and never collides with a TYPE_
		// index.
		contentLayout.addView(optionPanel);
		optionPanel.setVisibility(View.GONE);
		// Key order must match the header order above, because key index, section index and model
		// index are used interchangeably.
		indicatorKeys = new ArrayList<String>();
		indicatorKeys.add("MAIN_CANDLE");
		indicatorKeys.add("MAIN_BAR");
		indicatorKeys.add("MAIN_LINE");
		indicatorKeys.add("MAIN_STAIR");
		indicatorKeys.add("MAIN_CLOSE_SHADE");
		indicatorKeys.add("MAIN_FLOW");
		indicatorKeys.add("MAIN_CANDLE_VOLUME");
		indicatorKeys.add("MAIN_PNF");
		indicatorKeys.add("MAIN_SAMSUN");
		indicatorKeys.add("MAIN_SWING");
		indicatorKeys.add("MAIN_RENKO");
		indicatorKeys.add("MAIN_KAGI");
		indicatorKeys.add("MAIN_VARIANCE");
		indicatorKeys.add("MAIN_REVERSE_CLOCK");
	}
	
	/**
	 * Reads every style's data, then selects the section the chart currently uses; both steps
	 * return early when the chart view is absent.
	 */
	public void loadIndicatorData(){
		loadModels();
		restoreSelection();
	}

	/**
	 * Rebuilds models, modelCopies and paramLists together so all three stay aligned with
	 * indicatorKeys. With no chart view the lists are left as they were, null before the first
	 * successful load, so refresh and save calls need a chart view to have been present at some
	 * load.
	 */
	public void loadModels(){
		if (ChartControlView.getInstance().chartView == null) return;
		int size = indicatorKeys.size();
		models = new ArrayList<IndicatorData>();
		paramLists = new ArrayList<ArrayList<Number>>();
		modelCopies = new ArrayList<IndicatorData>();
		for(int i = 0; i < size; i++){
			String key = indicatorKeys.get(i);
			// Asks the chart view for each key's current style; the index in models equals the
			// key's index.
			IndicatorData model = ChartControlView.getInstance().chartView.getIndicatorStyle(key);
			models.add(model);
			// A second object built from the model through the IndicatorData constructor that
			// takes a model; saves edit this one.
			IndicatorData modelCopy = new IndicatorData(model);
			modelCopies.add(modelCopy);
			// Parameter list for the same key; the PNF, KAGI and REVERSE_CLOCK refresh methods
			// read its first element.
			ArrayList<Number> params = ChartControlView.getInstance().chartView.getIndicatorValueList(key);
			paramLists.add(params);
		}
		
	}

	/**
	 * Selects the section of the first key, in indicatorKeys order, found in the chart's panel
	 * flags for -2, the same value onItemSelect passes to addIndicator. If no key is present,
	 * nothing is selected.
	 */
	public void restoreSelection(){
		if (ChartControlView.getInstance().chartView == null) return;
		HashMap<String, Integer> typeMap = ChartControlView.getInstance().chartView.getPanelFlags(-2);
		for(int i = 0; i < indicatorKeys.size(); i++){
			String key = indicatorKeys.get(i);
			Integer index = typeMap.get(key);
			if(index != null){
				// Returning after the first match selects at most one section even if the map
				// holds several main-style keys.
				sectionList.selectItemAt(i);
				return;
			}
		}
	}
	
	/**
	 * Applies the stored bar model only once the bar body exists, so a call before the section is
	 * built changes nothing.
	 */
	public void refreshBar(){
		int barIndex = indicatorKeys.indexOf("MAIN_BAR");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(barIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyBarModel(models.get(barIndex));
		}
	}
	
	/**
	 * Same guard as refreshBar, for the candle section.
	 */
	public void refreshCandle(){
		int candleIndex = indicatorKeys.indexOf("MAIN_CANDLE");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(candleIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyCandleModel(models.get(candleIndex));
		}
	}
	
	/**
	 * Applies the candle-volume model without checking for the body; the apply method reads child
	 * 0 of the body, so the section must be built first.
	 */
	public void refreshCandleVolume(){
		int candleVolumeIndex = indicatorKeys.indexOf("MAIN_CANDLE_VOLUME");
		IndicatorData indicatorData = models.get(candleVolumeIndex);
		applyCandleVolumeModel(indicatorData);
	}
	
	/**
	 * Guarded like refreshBar: applies only once the close-shade body exists.
	 */
	public void refreshCloseShade(){
		int closeShadeIndex = indicatorKeys.indexOf("MAIN_CLOSE_SHADE");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(closeShadeIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyCloseShadeModel(models.get(closeShadeIndex));
		}
	}
	
	/**
	 * No body check, as in refreshCandleVolume; the flow section must be built before this runs.
	 */
	public void refreshFlow(){
		int flowIndex = indicatorKeys.indexOf("MAIN_FLOW");
		IndicatorData indicatorData = models.get(flowIndex);
		applyFlowModel(indicatorData);
	}

	/**
	 * Applies the KAGI model and its first stored parameter once the body exists.
	 */
	public void refreshKagi(){
		int kagiIndex = indicatorKeys.indexOf("MAIN_KAGI");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(kagiIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			// paramLists index 11 is the MAIN_KAGI entry, equal to kagiIndex because indicatorKeys
			// lists that key twelfth.
			applyKagiModel(models.get(kagiIndex), paramLists.get(11).get(0));
		}
	}
	
	/**
	 * Guarded apply for the line section.
	 */
	public void refreshLine(){
		int lineIndex = indicatorKeys.indexOf("MAIN_LINE");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(lineIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyLineModel(models.get(lineIndex));
		}
	}
	
	/**
	 * Guarded apply for PNF with its first stored parameter; paramLists index 7 is the MAIN_PNF
	 * entry.
	 */
	public void refreshPnf(){
		int pnfIndex = indicatorKeys.indexOf("MAIN_PNF");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(pnfIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyPnfModel(models.get(pnfIndex), paramLists.get(7).get(0));
		}
	}
	
	/**
	 * Guarded apply for RENKO.
	 */
	public void refreshRenko(){
		int renkoIndex = indicatorKeys.indexOf("MAIN_RENKO");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(renkoIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyRenkoModel(models.get(renkoIndex));
		}
	}
	
	/**
	 * Guarded apply for REVERSE_CLOCK; paramLists index 13 is the MAIN_REVERSE_CLOCK entry.
	 */
	public void refreshReverseClock(){
		int reverseClockIndex = indicatorKeys.indexOf("MAIN_REVERSE_CLOCK");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(reverseClockIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applyReverseClockModel(models.get(reverseClockIndex), paramLists.get(13).get(0));
		}
	}
	
	/**
	 * Guarded apply for SAMSUN.
	 */
	public void refreshSamsun(){
		int samsunIndex = indicatorKeys.indexOf("MAIN_SAMSUN");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(samsunIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applySamsunModel(models.get(samsunIndex));
		}
	}
	
	/**
	 * Unguarded apply for STAIR; the body must already be built.
	 */
	public void refreshStair(){
		int stairIndex = indicatorKeys.indexOf("MAIN_STAIR");
		IndicatorData indicatorData = models.get(stairIndex);
		applyStairModel(indicatorData);
	}
	
	/**
	 * Guarded apply for SWING.
	 */
	public void refreshSwing(){
		int swingIndex = indicatorKeys.indexOf("MAIN_SWING");
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(swingIndex)).getBodyContainer();
		if(contentParent.getChildCount() > 0){
			applySwingModel(models.get(swingIndex));
		}
	}
	
	/**
	 * Unguarded apply for VARIANCE; the body must already be built.
	 */
	public void refreshVariance(){
		int varianceIndex = indicatorKeys.indexOf("MAIN_VARIANCE");
		IndicatorData indicatorData = models.get(varianceIndex);
		applyVarianceModel(indicatorData);
	}
	
	/**
	 * Encodes the bar's two dropdowns into the copy's option code, then lets saveSettings write
	 * colors and send the copy to the chart. The bar branch of saveSettings never touches option,
	 * so this method is what sets the bar's option code.
	 */
	public void saveBarSettings() {
		IndicatorData indicatorData = modelCopies.get(TYPE_BAR);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem)contentLayout.getChildAt(TYPE_BAR)).getBodyContainer().getChildAt(0);
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>)styleView.values.get("option");
		ComboBox cb = boxes.get(0);
		// Worked example: first box index 1 and second box index 1 give 10 + 1 = 11; first box
		// index 0 and second index 2 give 2. A second index other than 1 or 2 adds nothing.
		int i1 = (cb.getIndex() != 1) ? 0 : 10;
		ComboBox cb2 = boxes.get(1);
		int i2 = cb2.getIndex();
		if(i2 == 1){
			i1 += 1;
		}else if(i2 == 2){
			i1 += 2;
		}
		else{
			i1 += 0;
		}
		indicatorData.option = i1;
		saveSettings(TYPE_BAR);
	}

	/**
	 * Same option encoding as saveBarSettings, then saveSettings, whose candle branch writes
	 * colors, fills and the same option code again before sending the copy.
	 */
	public void saveCandleSettings(){
		IndicatorData indicatorData = modelCopies.get(TYPE_CANDLE);
		ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem)contentLayout.getChildAt(TYPE_CANDLE)).getBodyContainer().getChildAt(0);
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>)styleView.values.get("option");
		ComboBox cb = boxes.get(0);
		int i1 = (cb.getIndex() != 1) ? 0 : 10;
		ComboBox cb2 = boxes.get(1);
		int i2 = cb2.getIndex();
		if(i2 == 1){
			i1 += 1;
		}else if(i2 == 2){
			i1 += 2;
		}
		else{
			i1 += 0;
		}
		indicatorData.option = i1;
		saveSettings(TYPE_CANDLE);
	}

	/**
	 * These wrappers go straight to saveSettings for styles whose save needs no extra step
	 * beforehand.
	 */
	public void saveCandleVolumeSettings(){
		saveSettings(TYPE_CANDLE_VOLUME);
	}
	
	public void saveCloseShadeSettings(){
		saveSettings(TYPE_CLOSE_SHADE);
	}

	public void saveFlowSettings(){
		saveSettings(TYPE_FLOW);
	}
	
	public void saveKagiSettings(){
		saveSettings(TYPE_KAGI);
	}

	public void saveLineSettings() {
		saveSettings(TYPE_LINE);
	}
	
	public void savePnfSettings(){
		saveSettings(TYPE_PNF);
	}

	public void saveRenkoSettings(){
		saveSettings(TYPE_RENKO);
	}
	
	public void saveReverseClockSettings(){
		saveSettings(TYPE_REVERSE_CLOCK);
	}
	
	public void saveSamsunSettings(){
		saveSettings(TYPE_SAMSUN);
	}
	
	public void saveStairSettings(){
		saveSettings(TYPE_STAIR);
	}
	
	public void saveSwingSettings() {
		saveSettings(TYPE_SWING);
	}
	
	public void saveVarianceSettings(){
		saveSettings(TYPE_VARIANCE);
	}

	/**
	 * Shows the keypad spacer at its current size.
	 */
	@Override
	public void onCancel(){
		optionPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-applies the stored model to the section, then saves the section's controls into its copy
	 * and sends it, so the chart receives the values the controls now show. The save step reads
	 * child 0 of the body, so the section must already be built.
	 */
	@Override
	public void onHighlight(int position) {
		if(position == TYPE_CANDLE){
			refreshCandle();
			saveCandleSettings();
		}else if(position == TYPE_BAR){
			refreshBar();
			saveBarSettings();
		}else if(position == TYPE_LINE){
			refreshLine();
			saveLineSettings();
		}else if(position == TYPE_PNF){
			refreshPnf();
			savePnfSettings();
		}else if(position == TYPE_SAMSUN){
			refreshSamsun();
			saveSamsunSettings();
		}else if(position == TYPE_SWING){
			refreshSwing();
			saveSwingSettings();
		}else if(position == TYPE_RENKO){
			refreshRenko();
			saveRenkoSettings();
		}else if(position == TYPE_CLOSE_SHADE){
			refreshCloseShade();
			saveCloseShadeSettings();
		}else if(position == TYPE_KAGI){
			refreshKagi();
			saveKagiSettings();
		}else if(position == TYPE_REVERSE_CLOCK){
			refreshReverseClock();
			saveReverseClockSettings();
		}else if(position == TYPE_CANDLE_VOLUME){
			refreshCandleVolume();
			saveCandleVolumeSettings();
		}else if(position == TYPE_FLOW){
			refreshFlow();
			saveFlowSettings();
		}else if(position == TYPE_STAIR){
			refreshStair();
			saveStairSettings();
		}else if(position == TYPE_VARIANCE){
			refreshVariance();
			saveVarianceSettings();
		}
	}
	
	/**
	 * Copies one section's controls into its model copy and sends it with setIndicatorStyle. Every
	 * branch writes colors; toggle styles also write fills, line-like styles write line width and
	 * dashes, and candle, candle-volume, stair and variance write the option code (bar's comes
	 * from saveBarSettings). Digit-input values are not handled here; onValueSet and the apply
	 * methods send those.
	 */
	public void saveSettings(int index){
		IndicatorData indicatorData = modelCopies.get(index);
		// The section's body must be built; child 0 is the ShapeStyleView that buildOptions
		// attached.
		LinearLayout contentParent = ((ExpandableSettingItem)contentLayout.getChildAt(index)).getBodyContainer();
		ShapeStyleView content = (ShapeStyleView) contentParent.getChildAt(0);
		if(index == TYPE_CANDLE){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			// A missing or empty color list is replaced by one blank entry per color bar; an
			// existing list is reused as is, so it must already hold at least colCount entries for
			// set(i) to succeed.
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			// Color bar i writes color i, so config row order defines color order.
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ToggleButton> fillCbs = (ArrayList<ToggleButton>)content.values.get("fill");
			int fillCbCount = fillCbs.size();
			// Missing fills default to TRUE before each toggle's state overwrites its slot.
			if(indicatorData.fills == null || indicatorData.fills.size() == 0){
				indicatorData.fills = new ArrayList<Boolean>();
				for(int i = 0; i < fillCbCount; i++){
					indicatorData.fills.add(Boolean.TRUE);
				}
			}
			for(int i = 0; i < fillCbCount; i++){
				ToggleButton cb = fillCbs.get(i);
				indicatorData.fills.set(i, cb.isChecked());
			}
			
			ArrayList<ComboBox> boxes = (ArrayList<ComboBox>)content.values.get("option");
			ArrayList<ComboBox> boxes2 = (ArrayList<ComboBox>)content.values.get("option");
			ComboBox cb = boxes2.get(0);
			// Same two-digit option encoding as saveBarSettings; for example first box 1 and
			// second box 0 give 10.
			int i1 = (cb.getIndex() != 1) ? 0 : 10;
			ComboBox cb2 = boxes2.get(1);
			int i2 = cb2.getIndex();
			if(i2 == 1){
				i1 += 1;
			}else if(i2 == 2){
				i1 += 2;
			}
			else{
				i1 += 0;
			}
			indicatorData.option = i1;
		}else if(index == TYPE_BAR){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
		}else if(index == TYPE_LINE){
			// Line keeps one color; a missing or empty list gets a single blank slot before slot 0
			// is set.
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				indicatorData.colors.add("");
			}
			
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) content.values.get("color");
			indicatorData.colors.set(0, colorBars.get(0).getColorHex());
			ArrayList<ComboBoxView> lineBoxes = (ArrayList<ComboBoxView>) content.values.get("thickness");
			ComboBoxView lineBox = lineBoxes.get(0);
			// Thickness index 0 becomes width 1 and index 3 width 4, matching applyLineModel's
			// lineWidth - 1.
			indicatorData.lineWidth = lineBox.getIndex() + 1;
			// Dashes are rebuilt on every save: empty for a solid line, or four 2f entries when
			// any non-zero line type is picked, so no older dash pattern survives a save.
			indicatorData.dashes = new ArrayList<Float>();
			ArrayList<ComboBox> typeBoxes = (ArrayList<ComboBox>) content.values.get("type");
			ComboBox typeBox = typeBoxes.get(0);
			if(typeBox.getIndex() != 0){
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
			}
			
		}else if(index == TYPE_PNF){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
		}else if(index == TYPE_SAMSUN){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ToggleButton> fillCbs = (ArrayList<ToggleButton>)content.values.get("fill");
			int fillCbCount = fillCbs.size();
			// A null or empty list is replaced. An existing list keeps its size, and set(i) needs
			// one entry per toggle.
			if(indicatorData.fills == null || indicatorData.fills.size() == 0){
				indicatorData.fills = new ArrayList<Boolean>();
				for(int i = 0; i < fillCbCount; i++){
					indicatorData.fills.add(Boolean.TRUE);
				}
			}
			for(int i = 0; i < fillCbCount; i++){
				ToggleButton cb = fillCbs.get(i);
				indicatorData.fills.set(i, cb.isChecked());
			}
			
		}else if(index == TYPE_SWING){
			// SWING has exactly one color bar, so a missing list gets one slot and only color 0 is
			// written.
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < 1; i++){
					indicatorData.colors.add("");
				}
			}
			
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) content.values.get("color");
			for (int i = 0; i < 1; ++i) {
				ColorBar colorBar = colorBars.get(i);
				indicatorData.colors.set(i, colorBar.getColorHex());
			}
		}else if(index == TYPE_RENKO){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ToggleButton> fillCbs = (ArrayList<ToggleButton>)content.values.get("fill");
			int fillCbCount = fillCbs.size();
			if(indicatorData.fills == null || indicatorData.fills.size() == 0){
				indicatorData.fills = new ArrayList<Boolean>();
				for(int i = 0; i < fillCbCount; i++){
					indicatorData.fills.add(Boolean.TRUE);
				}
			}
			for(int i = 0; i < fillCbCount; i++){
				ToggleButton cb = fillCbs.get(i);
				indicatorData.fills.set(i, cb.isChecked());
			}
			
		}else if(index == TYPE_CLOSE_SHADE){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			// Close shade uses the same thickness and dash encoding as line.
			ArrayList<ComboBoxView> lineBoxes = (ArrayList<ComboBoxView>) content.values.get("thickness");
			ComboBoxView lineBox = lineBoxes.get(0);
			indicatorData.lineWidth = lineBox.getIndex() + 1;
			indicatorData.dashes = new ArrayList<Float>();
			ArrayList<ComboBox> typeBoxes = (ArrayList<ComboBox>) content.values.get("type");
			ComboBox typeBox = typeBoxes.get(0);
			if(typeBox.getIndex() != 0){
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
			}
			
		}else if(index == TYPE_KAGI){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
		}else if(index == TYPE_REVERSE_CLOCK){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
		}else if(index == TYPE_CANDLE_VOLUME){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ToggleButton> fillCbs = (ArrayList<ToggleButton>)content.values.get("fill");
			int fillCbCount = fillCbs.size();
			if(indicatorData.fills == null || indicatorData.fills.size() == 0){
				indicatorData.fills = new ArrayList<Boolean>();
				for(int i = 0; i < fillCbCount; i++){
					indicatorData.fills.add(Boolean.TRUE);
				}
			}
			for(int i = 0; i < fillCbCount; i++){
				ToggleButton cb = fillCbs.get(i);
				indicatorData.fills.set(i, cb.isChecked());
			}
			
			ArrayList<ComboBox> boxes = (ArrayList<ComboBox>)content.values.get("option");
			ComboBox cb = boxes.get(0);
			int i1 = (cb.getIndex() != 1) ? 0 : 10;
			ComboBox cb2 = boxes.get(1);
			int i2 = cb2.getIndex();
			if(i2 == 1){
				i1 += 1;
			}else if(i2 == 2){
				i1 += 2;
			}
			else{
				i1 += 0;
			}
			indicatorData.option = i1;
		}else if(index == TYPE_FLOW){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ComboBoxView> lineBoxes = (ArrayList<ComboBoxView>) content.values.get("thickness");
			ComboBoxView lineBox = lineBoxes.get(0);
			indicatorData.lineWidth = lineBox.getIndex() + 1;
			indicatorData.dashes = new ArrayList<Float>();
			ArrayList<ComboBox> typeBoxes = (ArrayList<ComboBox>) content.values.get("type");
			ComboBox typeBox = typeBoxes.get(0);
			if(typeBox.getIndex() != 0){
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
				indicatorData.dashes.add(2f);
			}
			
		}else if(index == TYPE_STAIR){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ComboBox> boxes = (ArrayList<ComboBox>)content.values.get("option");
			ComboBox cb = boxes.get(0);
			int i1 = (cb.getIndex() != 1) ? 0 : 10;
			ComboBox cb2 = boxes.get(1);
			int i2 = cb2.getIndex();
			if(i2 == 1){
				i1 += 1;
			}else if(i2 == 2){
				i1 += 2;
			}
			else{
				i1 += 0;
			}
			indicatorData.option = i1;
		}else if(index == TYPE_VARIANCE){
			ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>)content.values.get("color");
			int colCount = colorBars.size();
			if(indicatorData.colors == null || indicatorData.colors.size() < 1){
				indicatorData.colors = new ArrayList<String>();
				for(int i = 0; i < colCount; i++){
					indicatorData.colors.add("");
				}
			}
			for(int i = 0; i < colCount; i++){
				ColorBar cb = colorBars.get(i);
				indicatorData.colors.set(i, cb.getColorHex());
			}
			
			ArrayList<ComboBox> boxes = (ArrayList<ComboBox>)content.values.get("option");
			ComboBox cb = boxes.get(0);
			int i1 = (cb.getIndex() != 1) ? 0 : 10;
			ComboBox cb2 = boxes.get(1);
			int i2 = cb2.getIndex();
			if(i2 == 1){
				i1 += 1;
			}else if(i2 == 2){
				i1 += 2;
			}
			else{
				i1 += 0;
			}
			indicatorData.option = i1;
		}
		// Sends the edited copy under the key at this index; the same copy object is passed on
		// every save for the section.
		ChartControlView.getInstance().chartView.setIndicatorStyle(indicatorKeys.get(index), indicatorData);
	}

	/**
	 * Called when a dropdown is about to show its list: attaches popupLayer and lays the list out
	 * above or below the box, depending on where the box sits on screen.
	 */
	@Override
	public void onAttach(ComboBox comboBox) {
		ChartControlView.getInstance().addToRoot(popupLayer);
		Rect outRect = new Rect();
		comboBox.getGlobalVisibleRect(outRect);
		// The box's global top is shifted up by 23 and converted with UiMetrics.toPixels before it
		// is compared with 500 and used for placement.
		outRect.top -= 23;
		outRect.top = UiMetrics.toPixels(outRect.top, false);
		// Boxes whose converted top is past 500 open upward, with list y at top + 20 minus 50 per
		// item, so top 600 with 3 items gives 470. Others open downward at top + 70, for example
		// 370 for top 300.
		if(outRect.top > 500){
			comboBox.layoutPanel(comboBox.getOriginX(), outRect.top + 20 - comboBox.getCount() * 50, comboBox.getWidth());
		}
		else{
			comboBox.layoutPanel(comboBox.getOriginX(), outRect.top + 70, comboBox.getWidth());
		}
	}

	/**
	 * Called when a color bar is tapped: attaches popupLayer when it has no parent, then places
	 * the bar's palette above or below it.
	 */
	@Override
	public void onBarClicked(ColorBar colorBar) {
		if(popupLayer.getParent() == null){
			ChartControlView.getInstance().addToRoot(popupLayer);
		}
		Rect outRect = new Rect();
		colorBar.getGlobalVisibleRect(outRect);
		outRect.top -= 23;
		outRect.top = UiMetrics.toPixels(outRect.top, false);
		// Bars past 500 get the palette at top - 240, so 620 gives 380; others get it at top + 40.
		if(outRect.top > 500){
			colorBar.updatePalettePosition(outRect.top - 30 - 210);
		}
		else{
			colorBar.updatePalettePosition(outRect.top + 40);
		}
	}
	
	/**
	 * Called with a section position after a color is picked: closes the popup layer, then saves
	 * that section's controls to the chart.
	 */
	@Override
	public void onColorSelected(int position) {
		// Clears the popup's views before detaching, so the next popup starts from an empty layer.
		popupLayer.removeAllViews();
		ChartControlView.getInstance().removeFromRoot(popupLayer);
		if(position == TYPE_CANDLE){
			saveCandleSettings();
		}
		else if(position == TYPE_BAR){
	        saveBarSettings();
		}
	    else if(position == TYPE_LINE){
	    	saveLineSettings();
	    }else if(position == TYPE_PNF){
	    	savePnfSettings();
	    }else if(position == TYPE_SAMSUN){
	    	saveSamsunSettings();
	    }else if(position == TYPE_SWING){
	    	saveSwingSettings();
	    }else if(position == TYPE_RENKO){
	    	saveRenkoSettings();
	    }else if(position == TYPE_CLOSE_SHADE){
	    	saveCloseShadeSettings();
	    }else if(position == TYPE_KAGI){
	    	saveKagiSettings();
	    }else if(position == TYPE_REVERSE_CLOCK){
	    	saveReverseClockSettings();
	    }else if(position == TYPE_CANDLE_VOLUME){
	    	saveCandleVolumeSettings();
	    }else if(position == TYPE_FLOW){
	    	saveFlowSettings();
	    }else if(position == TYPE_STAIR){
	    	saveStairSettings();
	    }else if(position == TYPE_VARIANCE){
	    	saveVarianceSettings();
	    }
	}

	/**
	 * A dropdown choice only closes the popup layer; the new index reaches the chart when
	 * onHighlight, onExpand or onColorSelected later saves the section.
	 */
	@Override
	public void onSelect(int position) {
		popupLayer.removeAllViews();
		ChartControlView.getInstance().removeFromRoot(popupLayer);
	}

	/**
	 * Selects the section's radio item and asks the chart to add the style for that position with
	 * -2, the value restoreSelection reads panel flags for.
	 */
	@Override
	public void onItemSelect(int position) {
		if (ChartControlView.getInstance().chartView == null) return;
		sectionList.selectItemAt(position);
		String replicaKey = indicatorKeys.get(position);
		ChartControlView.getInstance().chartView.addIndicator(-2, replicaKey);
	}

	/**
	 * A digit input is showing its popup, so the shared layer is attached to the root.
	 */
	@Override
	public void onInputChanged(DigitInputView input) {
		ChartControlView.getInstance().addToRoot(popupLayer);
	}
	
	/**
	 * Called when a digit input's value is set: closes the popup layer, then parses the section's
	 * first digit input and sends it as the style's single parameter. The position must be PNF,
	 * KAGI or REVERSE_CLOCK, since only those bodies store digit inputs under option and get(0)
	 * needs a non-empty list.
	 */
	@Override
	public void onValueSet(int position) {
		popupLayer.removeAllViews();
		ChartControlView.getInstance().removeFromRoot(popupLayer);
		// The popup is closed even when there is no chart view to receive the value.
		if (ChartControlView.getInstance().chartView == null) return;
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem)contentLayout.getChildAt(position)).getBodyContainer().getChildAt(0);
		ArrayList<DigitInputView> digitInputs = (ArrayList<DigitInputView>)styleView.getValue("option");
		DigitInputView input = digitInputs.get(0);
		// Empty text is read as 0, so clearing the field sends 0; text that is not a number makes
		// the parse throw.
		String defaultVal = "0";
		if(position == TYPE_PNF){
			String inputVal = input.getText();
			// PNF and REVERSE_CLOCK send an Integer; KAGI sends a Double parsed from its text.
			Integer newPeriod = Integer.parseInt(inputVal.equals("") ? defaultVal : inputVal);
			ArrayList<Number> params = new ArrayList<Number>();
			params.add(newPeriod);
			ChartControlView.getInstance().chartView.setIndicatorValues("MAIN_PNF", params);
		}else if(position == TYPE_KAGI){
			String inputVal = input.getText();
			Double newPeriod = Double.parseDouble(inputVal.equals("") ? defaultVal : inputVal);
			ArrayList<Number> params = new ArrayList<Number>();
			params.add(newPeriod);
			ChartControlView.getInstance().chartView.setIndicatorValues("MAIN_KAGI", params);
		}else if(position == TYPE_REVERSE_CLOCK){
			String inputVal = input.getText();
			Integer newPeriod = Integer.parseInt(inputVal.equals("") ? defaultVal : inputVal);
			ArrayList<Number> params = new ArrayList<Number>();
			params.add(newPeriod);
			ChartControlView.getInstance().chartView.setIndicatorValues("MAIN_REVERSE_CLOCK", params);
		}
	}

	/**
	 * Called with a section position on expand: closes the popup layer and saves that section's
	 * current controls, with the same dispatch as onColorSelected.
	 */
	@Override
	public void onExpand(int position) {
		popupLayer.removeAllViews();
		ChartControlView.getInstance().removeFromRoot(popupLayer);
		if(position == TYPE_CANDLE){
			saveCandleSettings();
		}
		else if(position == TYPE_BAR){
	        saveBarSettings();
		}
	    else if(position == TYPE_LINE){
	    	saveLineSettings();
	    }else if(position == TYPE_PNF){
	    	savePnfSettings();
	    }else if(position == TYPE_SAMSUN){
	    	saveSamsunSettings();
	    }else if(position == TYPE_SWING){
	    	saveSwingSettings();
	    }else if(position == TYPE_RENKO){
	    	saveRenkoSettings();
	    }else if(position == TYPE_CLOSE_SHADE){
	    	saveCloseShadeSettings();
	    }else if(position == TYPE_KAGI){
	    	saveKagiSettings();
	    }else if(position == TYPE_REVERSE_CLOCK){
	    	saveReverseClockSettings();
	    }else if(position == TYPE_CANDLE_VOLUME){
	    	saveCandleVolumeSettings();
	    }else if(position == TYPE_FLOW){
	    	saveFlowSettings();
	    }else if(position == TYPE_STAIR){
	    	saveStairSettings();
	    }else if(position == TYPE_VARIANCE){
	    	saveVarianceSettings();
	    }
		
	}

	// Builds the section body on first open, then fills it from the stored model
	@Override
	public void onColorDeselected(int position) {
		// The build must come first: every refresh and apply method reads child 0 of the body,
		// which buildOptions creates.
		buildOptions(position);
		loadSection(position);
	}
	
	/**
	 * A reset only closes the popup layer; it neither saves nor re-applies a model.
	 */
	@Override
	public void onItemReset(int position) {
		popupLayer.removeAllViews();
		ChartControlView.getInstance().removeFromRoot(popupLayer);
	}

	/**
	 * Keypad shown or hidden for a digit input. When shown, the spacer takes the keypad height and
	 * the panel scrolls so the input sits just above that height; when hidden, the spacer is
	 * removed. focusedInput records the input for onTouchEvent.
	 */
	@Override
	public void onKeyAction(final int position, final DigitInputView input,
			final boolean show, final int height) {
		// Cleared first so a hide, or a show without an input, leaves no input pending for
		// onTouchEvent.
		focusedInput = null;
		if(show){
			// A zero height keeps the spacer's current size and visibility; any other height
			// resizes and shows it.
			if(height != 0){
				// New LinearLayout params replace the FrameLayout params set in initViews.
				LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				optionPanel.setLayoutParams(optionParams);
				optionPanel.setVisibility(View.VISIBLE);
			}
			focusedInput = input;
			if(input == null){
				return;
			}
			// Uses the spacer's current height, still the initial 45% of screen height if no
			// non-zero height has been reported yet.
			int keypadHeight = optionPanel.getLayoutParams().height;
			ExpandableSettingItem expanded = (ExpandableSettingItem)contentLayout.getChildAt(position);
			// Scroll target that aligns the input's bottom with the top of the keypad area: header
			// top plus title height plus the input's bottom within its parent, minus the visible
			// height less the keypad. Example: header top 800, title 60, input bottom 200, panel
			// 900, keypad 400 give 800 + 60 + 200 - 900 + 400 = 560.
			int posY = expanded.getTop() + expanded.getTitleView().getHeight() + focusedInput.getBottom() - getHeight() + keypadHeight;
			// Capped at the content height less the part visible above the keypad; with content
			// 1500 the cap is 1500 - (900 - 400) = 1000, so 560 stands.
			posY = Math.min(posY, contentLayout.getHeight() - (getHeight() - keypadHeight));
			scrollTo(0, posY);
		}else{
			// Hiding the spacer takes the extra scroll room away again.
			optionPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the bar model: palette colors on the bars, then the two dropdowns decoded from the
	 * option code as in applyVarianceModel. The body must be built and the palette must hold an
	 * entry per bar.
	 */
	public void applyBarModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_BAR)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>) styleView.values.get("option");
		int optionIndex = indicatorData.option;
		if(optionIndex - optionIndex%10 != 10){
			boxes.get(0).setIndex(0);
		}
		else{
			boxes.get(0).setIndex(1);
		}
		int condition = indicatorData.option % 10;
		if(condition != 1){
			if(condition != 2){
				boxes.get(1).setIndex(0);
			}else{
				boxes.get(1).setIndex(2);
			}
		}
		else{
			boxes.get(1).setIndex(1);
		}
	}

	/**
	 * Shows the candle model: colors, fill toggles, and the option code decoded into the two
	 * dropdowns.
	 */
	public void applyCandleModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_CANDLE)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<ToggleButton> fillButtons = (ArrayList<ToggleButton>) styleView.values.get("fill");
		for (int i = 0; i < fillButtons.size(); i++) {
			ToggleButton toggleButton = fillButtons.get(i);
			// A non-empty fills list must hold one entry per toggle; an absent or empty list
			// checks every toggle, matching the TRUE default that saveSettings writes.
			if (indicatorData.fills != null && indicatorData.fills.size() > 0) {
				toggleButton.setChecked(indicatorData.fills.get(i).booleanValue());
			} else {
				toggleButton.setChecked(true);
			}
		}
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>) styleView.values.get("option");
		int optionIndex = indicatorData.option;
		if(optionIndex - optionIndex%10 != 10){
			boxes.get(0).setIndex(0);
		}
		else{
			boxes.get(0).setIndex(1);
		}
		int condition = indicatorData.option % 10;
		if(condition != 1){
			if(condition != 2){
				boxes.get(1).setIndex(0);
			}else{
				boxes.get(1).setIndex(2);
			}
		}
		else{
			boxes.get(1).setIndex(1);
		}
	}

	/**
	 * Any touch on the panel first commits the input still marked as focused, then clears the mark
	 * so the commit runs once per focus, and then passes the event on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DigitInputView input = focusedInput;
		if (input != null) {
			// A throwaway TextView and a blank KeyEvent stand in for the editor-action arguments
			// onEditorAction expects.
			input.onEditorAction(new TextView(getContext()), 1, new KeyEvent(0, 0));
			focusedInput = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the candle-volume model: colors, fill toggles, then the option code in the two
	 * dropdowns, decoded as in the candle section.
	 */
	public void applyCandleVolumeModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_CANDLE_VOLUME)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.getValue("color");
		ArrayList<ToggleButton> fillButtons = (ArrayList<ToggleButton>) styleView.getValue("fill");
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>) styleView.getValue("option");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		for (int i = 0; i < fillButtons.size(); i++) {
			ToggleButton toggleButton = fillButtons.get(i);
			if (indicatorData.fills != null && indicatorData.fills.size() > 0) {
				toggleButton.setChecked(indicatorData.fills.get(i).booleanValue());
			} else {
				toggleButton.setChecked(true);
			}
		}
		int optionIndex = indicatorData.option;
		if(optionIndex - optionIndex%10 != 10){
			boxes.get(0).setIndex(0);
		}
		else{
			boxes.get(0).setIndex(1);
		}
		int condition = indicatorData.option % 10;
		if(condition != 1){
			if(condition != 2){
				boxes.get(1).setIndex(0);
			}else{
				boxes.get(1).setIndex(2);
			}
		}
		else{
			boxes.get(1).setIndex(1);
		}
	}

	/**
	 * Creates the BAR header, child 1 through its second place in initViews.
	 */
	public void addBarTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_BAR", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_BAR);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the close-shade model: all color bars, the thickness picker at lineWidth - 1 (width 3
	 * gives index 2), and dashed type whenever the dash list is non-empty. lineWidth is cast to
	 * int, so any fraction is dropped.
	 */
	public void applyCloseShadeModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_CLOSE_SHADE)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		((ComboBoxView) ((ArrayList) styleView.values.get("thickness")).get(0)).setIndex((int) indicatorData.lineWidth - 1);
		ArrayList<ComboBox> typeBoxes = (ArrayList<ComboBox>) styleView.values.get("type");
		if (indicatorData.dashes != null && indicatorData.dashes.size() > 0) {
			typeBoxes.get(0).setIndex(1);
		} else {
			typeBoxes.get(0).setIndex(0);
		}
	}

	/**
	 * Creates the CANDLE header, the first child of contentLayout.
	 */
	public void addCandleTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_CANDLE);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the flow model with the same color, thickness and dash decoding as close shade.
	 */
	public void applyFlowModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_FLOW)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.getValue("color");
		ArrayList<ComboBoxView> thicknessBoxes = (ArrayList<ComboBoxView>) styleView.getValue("thickness");
		ArrayList<ComboBox> typeBoxes = (ArrayList<ComboBox>) styleView.getValue("type");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		// lineWidth is expected to be 1 or more, the range saveSettings writes as index + 1.
		thicknessBoxes.get(0).setIndex((int) indicatorData.lineWidth - 1);
		if (indicatorData.dashes != null && indicatorData.dashes.size() > 0) {
			typeBoxes.get(0).setIndex(1);
		} else {
			typeBoxes.get(0).setIndex(0);
		}
	}

	/**
	 * Creates the CANDLE_VOLUME header, child 6.
	 */
	public void addCandleVolumeTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CANDLE_VOLUME", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_CANDLE_VOLUME);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the KAGI model's colors and writes its parameter into the digit input with two
	 * decimals, then reads the input back and sends that value to the chart as the style's
	 * parameter.
	 */
	public void applyKagiModel(IndicatorData indicatorData, Number number) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_KAGI)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<DigitInputView> inputs = (ArrayList<DigitInputView>) styleView.values.get("option");
		// Example: a stored 2.5 shows as 2.50 and is sent back as the Float 2.5.
		float floatValue = number.floatValue();
		// Fixed locale so the text parses back with Float.parseFloat
		inputs.get(0).setInputText(String.format(Locale.US, "%.2f", Float.valueOf(floatValue)));
		// The value sent is parsed from the input's text, not taken from number; empty text
		// becomes 0.
		String text = inputs.get(0).getText();
		Float value = Float.parseFloat(text.equals("") ? "0" : text);
		ArrayList<Number> params = new ArrayList<Number>();
		params.add(value);
		// Sent as a Float here, while onValueSet sends KAGI values as a Double.
		ChartControlView.getInstance().chartView.setIndicatorValues("MAIN_KAGI", params);
	}

	/**
	 * Creates the CLOSE_SHADE header, child 4.
	 */
	public void addCloseShadeTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_CLOSE_SHADE", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_CLOSE_SHADE);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the line model: the single color bar from palette entry 0, the thickness picker at
	 * lineWidth - 1, and dashed type whenever dashes is non-empty.
	 */
	public void applyLineModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_LINE)).getBodyContainer().getChildAt(0);
		((ColorBar) ((ArrayList) styleView.values.get("color")).get(0)).setColorHex(palette.get(0));
		((ComboBoxView) ((ArrayList) styleView.values.get("thickness")).get(0)).setIndex((int) indicatorData.lineWidth - 1);
		ArrayList<ComboBox> typeBoxes = (ArrayList<ComboBox>) styleView.values.get("type");
		if (indicatorData.dashes != null && indicatorData.dashes.size() > 0) {
			typeBoxes.get(0).setIndex(1);
		} else {
			typeBoxes.get(0).setIndex(0);
		}
	}

	/**
	 * Creates the FLOW header, child 5.
	 */
	public void addFlowTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_FLOW", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_FLOW);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the PNF model's colors and whole-number parameter, then re-sends the parameter as read
	 * from the input; returns at once when there is no chart view.
	 */
	public void applyPnfModel(IndicatorData indicatorData, Number number) {
		if (ChartControlView.getInstance().chartView == null) return;
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_PNF)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<DigitInputView> inputs = (ArrayList<DigitInputView>) styleView.values.get("option");
		int intValue = number.intValue();
		// intValue truncates the stored number, so 3.7 would show as 3 and be sent back as 3.
		inputs.get(0).setInputText(String.format("%d", Integer.valueOf(intValue)));
		String text = inputs.get(0).getText();
		Integer value = Integer.parseInt(text.equals("") ? "0" : text);
		ArrayList<Number> params = new ArrayList<Number>();
		params.add(value);
		ChartControlView.getInstance().chartView.setIndicatorValues("MAIN_PNF", params);
	}

	/**
	 * Creates the KAGI header, child 11.
	 */
	public void addKagiTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_KAGI", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_KAGI);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the RENKO model: colors and fill toggles, with every toggle checked when the model has
	 * no fills.
	 */
	public void applyRenkoModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		LinearLayout bodyContainer = ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_RENKO)).getBodyContainer();
		ShapeStyleView styleView = (ShapeStyleView) bodyContainer.getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<ToggleButton> fillButtons = (ArrayList<ToggleButton>) styleView.values.get("fill");
		for (int i = 0; i < fillButtons.size(); i++) {
			ToggleButton toggleButton = fillButtons.get(i);
			if (indicatorData.fills != null && indicatorData.fills.size() > 0) {
				toggleButton.setChecked(indicatorData.fills.get(i).booleanValue());
			} else {
				toggleButton.setChecked(true);
			}
		}
	}

	/**
	 * Creates the LINE header, child 2.
	 */
	public void addLineTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_LINE", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_LINE);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the REVERSE_CLOCK model's colors and whole-number parameter, then parses the input's
	 * text back and sends it as the style's parameter; empty text is sent as 0.
	 */
	public void applyReverseClockModel(IndicatorData indicatorData, Number number) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_REVERSE_CLOCK)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<DigitInputView> inputs = (ArrayList<DigitInputView>) styleView.values.get("option");
		int intValue = number.intValue();
		inputs.get(0).setInputText(String.format("%d", Integer.valueOf(intValue)));
		String text = inputs.get(0).getText();
		Integer value = Integer.parseInt(text.equals("") ? "0" : text);
		ArrayList<Number> params = new ArrayList<Number>();
		params.add(value);
		ChartControlView.getInstance().chartView.setIndicatorValues("MAIN_REVERSE_CLOCK", params);
	}

	/**
	 * Creates the PNF header, child 7.
	 */
	public void addPnfTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_PNF", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_PNF);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the SAMSUN model: colors and fill toggles, with the same fill rules as RENKO.
	 */
	public void applySamsunModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		LinearLayout bodyContainer = ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_SAMSUN)).getBodyContainer();
		ShapeStyleView styleView = (ShapeStyleView) bodyContainer.getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.values.get("color");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		ArrayList<ToggleButton> fillButtons = (ArrayList<ToggleButton>) styleView.values.get("fill");
		for (int i = 0; i < fillButtons.size(); i++) {
			ToggleButton toggleButton = fillButtons.get(i);
			if (indicatorData.fills != null && indicatorData.fills.size() > 0) {
				toggleButton.setChecked(indicatorData.fills.get(i).booleanValue());
			} else {
				toggleButton.setChecked(true);
			}
		}
	}

	/**
	 * Creates the RENKO header, child 10.
	 */
	public void addRenkoTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_RENKO", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_RENKO);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the STAIR model: colors, then the option code split into its tens part for the first
	 * dropdown and ones digit for the second; for example option 1 gives indexes 0 and 1.
	 */
	public void applyStairModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		ShapeStyleView styleView = (ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_STAIR)).getBodyContainer().getChildAt(0);
		ArrayList<ColorBar> colorBars = (ArrayList<ColorBar>) styleView.getValue("color");
		ArrayList<ComboBox> boxes = (ArrayList<ComboBox>) styleView.getValue("option");
		for (int i = 0; i < colorBars.size(); i++) {
			ColorBar colorBar = colorBars.get(i);
			if (colorBar != null) {
				colorBar.setColorHex(palette.get(i));
			}
		}
		int optionIndex = indicatorData.option;
		if(optionIndex - optionIndex%10 != 10){
			boxes.get(0).setIndex(0);
		}
		else{
			boxes.get(0).setIndex(1);
		}
		int condition = indicatorData.option % 10;
		if(condition != 1){
			if(condition != 2){
				boxes.get(1).setIndex(0);
			}else{
				boxes.get(1).setIndex(2);
			}
		}
		else{
			boxes.get(1).setIndex(1);
		}
	}

	/**
	 * Creates the REVERSE_CLOCK header, the last section at child 13.
	 */
	public void addReverseClockTitle() {
		ExpandableSettingItem item = new ExpandableSettingItem(getContext());
		item.setVisibility(View.VISIBLE);
		item.setTitleText(String.valueOf(ConfigManager.getInstance().getValue(settings, new String[] { "IndicatorMain", "MAIN_REVERSE_CLOCK", "TitleText" })));
		item.setTitleSize(UiMetrics.toSp(textSize));
		item.setTitleGravity(19);
		item.setTitleTypeface(UiMetrics.typeface);
		item.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		item.setPosition(TYPE_REVERSE_CLOCK);
		item.setRadioGroup(sectionList);
		sectionList.addItem(item.getRadioItem());
		item.setItemListener(this);
		item.setExpandListener(this);
		contentLayout.addView(item);
	}

	/**
	 * Shows the SWING model's only color, palette entry 0, on the single color bar.
	 */
	public void applySwingModel(IndicatorData indicatorData) {
		ArrayList<String> palette = ThemeColors.getInstance().getPalette(indicatorData.paletteName, indicatorData.colors);
		((ColorBar) ((ArrayList) ((ShapeStyleView) ((ExpandableSettingItem) contentLayout.getChildAt(TYPE_SWING)).getBodyContainer().getChildAt(0)).values.get("color")).get(0)).setColorHex(palette.get(0));
	}
}
