/*
 * Builds a scrolling chart settings panel of expandable rows whose pages are created lazily on
 * first expansion and whose widgets write straight back to the shared chart view. Each row's level
 * doubles as its child index in contentLayout, so buildPage(level) finds the row by position, and
 * onExpand builds the page and, for the baseline page, has refreshBaseLineValues pull current
 * indicator state into the widgets. Pop-up palettes, combo lists and input editors live in
 * contentLayout2, an overlay attached to the control view's root when one opens and removed again
 * when a value is chosen. A white detailPanel at the bottom is shown while a period input has
 * focus so the panel can scroll the editor clear of it, and saveBaseLine and onValueSet push
 * edited values to the chart.
 */
package app.chart.options;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.core.ConfigManager;
import app.chart.control.BaseScrollPanel;
import app.chart.control.ChartControlView;
import app.chart.control.TabEnabler;
import app.chart.data.AssistanceCatalog;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ColorBarListener;
import app.chart.popup.setting.ComboBox;
import app.chart.popup.setting.ComboBoxView;
import app.chart.popup.setting.DigitInputView;
import app.chart.popup.setting.DrawableLoader;
import app.chart.popup.setting.ExpandListener;
import app.chart.popup.setting.ExpandableRow;
import app.chart.popup.setting.InputListener;
import app.chart.popup.setting.RadioItemGroup;
import app.chart.popup.setting.RadioItemView;
import app.chart.popup.setting.RadioSelectListener;
import app.chart.popup.setting.SelectionListener;
import app.chart.popup.setting.ToggleButton;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;
import app.chart.view.model.AssistanceConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the listener for the widgets it creates: radio items, color bars, combo boxes,
 * expandable rows and digit inputs all call back into this one instance, while toggles go through
 * small helper listeners that receive it.
 */
public class ChartSettingPanel extends BaseScrollPanel  implements ColorBarListener, SelectionListener, RadioSelectListener, ExpandListener , InputListener {
    /**
     * Page constants are row levels, and each row's level must equal its child index in
     * contentLayout, which buildPage relies on when it calls getChildAt(level).
     */
    public static final int PAGE_SETTING = 0;
    public static final int PAGE_PERIOD = 1;
    public static final int PAGE_BASELINE = 2;
    public static final int PAGE_LONG_CLICK = 3;
    /**
     * Size step handed to UiMetrics.toSp for every title, label and input here, so changing it
     * resizes all panel text at once.
     */
    private static int TEXT_SIZE_INDEX = 25;
    
    /**
     * 分鐘週期設定的起始群組編號
    */
    public static final int MINUTE_GROUP_START = 0;
    /**
     * Tick 週期設定的起始群組編號
    */
    public static final int TICK_GROUP_START = 10;
    /**
     * 輸入時顯示的留白區域
    */
    private FrameLayout detailPanel = null;
    /**
     * 正在等待編輯的輸入框
    */
    private DigitInputView pendingEditor = null;
    /**
     * 設定資料
    */
    private HashMap<String, Object> settingsData = null;
    /**
     * 分鐘週期輸入列表
    */
    ArrayList<DigitInputView> minutePeriodViews = new ArrayList();
    /**
     * Tick 週期輸入列表
    */
    ArrayList<DigitInputView> tickPeriodViews = new ArrayList();
    /**
     * 底線引數區域：開關按鈕
    */
    ArrayList<ToggleButton> baseLineButtons = new ArrayList();
    /**
     * 底線引數區域：下拉選單
    */
    ArrayList<ComboBox> baseLineToggles = new ArrayList();
    /**
     * 底線引數區域：數值選單
    */
    ArrayList<ComboBoxView> baseLineValueViews = new ArrayList();
    /**
     * 底線引數區域：顏色選單
    */
    ArrayList<ColorBar> baseLineLabels = new ArrayList();
    /**
     * 彈出選單的容器
    */
    FrameLayout contentLayout2;
    /**
     * 底線設定的項次列表
    */
    String[] settingCodes;
	/**
	 * 主題的 RadioItemGroup
	 */
	RadioItemGroup themeGroup ;
	/**
	 * 長按設定的 RadioItemGroup
	 */
	RadioItemGroup longClickGroup;
	
    /**
     * 建構子
    */
    public ChartSettingPanel(Context context, TabEnabler enabler) {
        super(context);
        // The enabler is stored before initViews but only called after it, once all rows exist.
        this.tabEnabler =enabler;

        // Overlay that hosts pop-ups, sized in layout units: 540 wide in portrait, 923 wide in
        // landscape, and left without a frame for any other orientation.
        contentLayout2 = new FrameLayout(this.getContext());
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	LayoutUtil.setFrame(contentLayout2, 0, 0, 540, 923);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	LayoutUtil.setFrame(contentLayout2, 0, 0, 923, 923);
        }

        // Every title and option list read later comes from this map, so it must be loaded before
        // initViews runs.
        this.settingsData = ConfigManager.getInstance().getSettings();
        this.setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
        // Position in this array is the baseline row index: saveBaseLine and refreshBaseLineValues
        // map row i to settingCodes[i], so the order must line up with the BaseLineSetting Values
        // list.
        settingCodes = new String[]{
            "0",
            "20",
            "21",
            "22",
            "23"
        };
        initViews();
        tabEnabler.setTabsEnabled();

    }
    
    /**
     * 點選顏色列
    */
    @Override
    public void onBarClicked(ColorBar title){
		// Attach the overlay only if it has no parent, so a repeated tap does not add it twice.
		if(contentLayout2.getParent() == null){
			ChartControlView.getInstance().addToRoot(contentLayout2);
		}
	    Rect rect = new Rect();
	    title.getGlobalVisibleRect(rect);
	    // The bar's screen top, less 23, is converted into layout units so it can be compared with
	    // the 500 threshold and the palette offsets.
	    rect.top = UiMetrics.toLayoutUnits(rect.top - 23, false);
        // Bars low on screen open the palette above them, others below: a converted top of 600
        // puts it at 600 - 240 = 360, a top of 200 puts it at 240.
        if(rect.top > 500){
			title.updatePalettePosition(rect.top - 30 - 210);
        }else{
			title.updatePalettePosition(rect.top + 30 + 10);
	  	}

    }
      
    @Override
    public void onItemSelected(RadioItemView selected){
    	// Without a chart the selection is ignored before the group changes, so radio state never
    	// runs ahead of the chart.
    	if(ChartControlView.getInstance().chartView == null)
    		return;
    	selected.getGroup().selectItem(selected);
    	// 主題
    	if (selected.getGroup().equals(themeGroup)) {
    		// The theme radio index is compared directly with ThemeColors.THEME_DEFAULT, so item
    		// order in buildPage must match the theme constants; any other index applies
    		// THEME_ALTERNATE.
    		if(selected.getGroup().getSelectedIndex() == ThemeColors.THEME_DEFAULT){
    			ChartControlView.getInstance().chartView.applyTheme(ThemeColors.THEME_DEFAULT);
    		}else{
    			ChartControlView.getInstance().chartView.applyTheme(ThemeColors.THEME_ALTERNATE);
    		}
    		
    	// 長按
    	}else if (selected.getGroup().equals(longClickGroup)) {
     		// Index 0 turns long click off and index 1 turns it on, the same mapping buildPage
     		// uses when it preselects this group.
     		if(selected.getGroup().getSelectedIndex() == 0){
    			ChartControlView.getInstance().chartView.setLongClickEnabled(false);
    		}else{
    			ChartControlView.getInstance().chartView.setLongClickEnabled(true);
			}
    		
    	} 
    }
    
    @Override
    public void onAttach(ComboBox comboBox){
		ChartControlView.getInstance().addToRoot(contentLayout2);
	    Rect rect = new Rect();
	    comboBox.getGlobalVisibleRect(rect);
	    // Same conversion as onBarClicked, giving the combo's top in layout units.
	    rect.top = UiMetrics.toLayoutUnits(rect.top - 23, false);
        // Lists near the bottom open upward by 50 units per item: a top of 600 with 3 items starts
        // the panel at 600 + 30 - 150 = 480; otherwise it starts 70 below the top.
        if(rect.top > 500){
        	comboBox.layoutPanel(comboBox.getOriginX(), rect.top + 30 - comboBox.getCount() * 50, comboBox.getWidth());
        }else{
        	comboBox.layoutPanel(comboBox.getOriginX(), rect.top + 70, comboBox.getWidth());
		}

    }
    
    @Override
    public void onValueSet(int groupIndex){
		// The overlay is closed before the chart check, so the pop-up is dismissed even when
		// nothing can be saved.
		contentLayout2.removeAllViews();
		ChartControlView.getInstance().removeFromRoot(contentLayout2);

		if(ChartControlView.getInstance().chartView == null)
			return;
		// Input ids are the list index plus MINUTE_GROUP_START or TICK_GROUP_START, so 10 or more
		// means a tick input; the minute list must stay under 10 entries or its later ids fall
		// into the tick range.
		if(groupIndex>= TICK_GROUP_START){
			ArrayList<String> strings = new ArrayList();
			// All values of the group are sent together, not only the edited one, in the same
			// order as the labels loaded in buildPage.
			for (int i = 0; i < tickPeriodViews.size(); i++) {
				strings.add(tickPeriodViews.get(i).getText());
			}
			// 366 is the same argument buildPage passes to getPeriodOptions for the tick column,
			// so the values return to the list they were read from.
			ChartControlView.getInstance().chartView.saveIndicatorPeriods(strings, 366);
		}else{
			ArrayList<String> strings = new ArrayList();
			for (int i = 0; i < minutePeriodViews.size(); i++) {
				strings.add(minutePeriodViews.get(i).getText());
			}

			// Likewise 1 matches the getPeriodOptions call that filled the minute column.
			ChartControlView.getInstance().chartView.saveIndicatorPeriods(strings, 1);
		}
    }

    @Override
    public void onCancel() {
        // Only visibility changes; the height last set by onKeyAction is kept.
        this.detailPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInputChanged(DigitInputView editable) {
    	// Every input uses contentLayout2 as its container, so each change reattaches the overlay
    	// under the root.
    	ChartControlView.getInstance().addToRoot(contentLayout2);
    }

    @Override
    public void onColorSelected(int code) {
        // The overlay is closed before saving; code is used by saveBaseLine as the row position
        // into settingCodes and the widget lists.
        this.contentLayout2.removeAllViews();
        ChartControlView.getInstance().removeFromRoot(contentLayout2);
        saveBaseLine(code);
    }

    @Override
    public void onColorDeselected(int code) {
        // Deselecting a color only closes the overlay; nothing is written to the chart on this
        // path.
        this.contentLayout2.removeAllViews();
        ChartControlView.getInstance().removeFromRoot(contentLayout2);
    }

    @Override
    public void onSelect(int index) {
    	// A combo choice is not saved here; its index is read later by saveBaseLine when a color
    	// callback fires.
    	this.contentLayout2.removeAllViews();
        ChartControlView.getInstance().removeFromRoot(contentLayout2);
    }

    @Override
    public void onHighlight(int code) {
        // Saves the row exactly as onColorSelected does.
        this.contentLayout2.removeAllViews();
        ChartControlView.getInstance().removeFromRoot(contentLayout2);
        saveBaseLine(code);
    }

    /**
     * 展開欄位時建立內容，底線頁面另需載入目前設定值
    */
    @Override
    public void onExpand(int level) {
        // buildPage returns early once a row has content, but this refresh still runs on every
        // expansion, so the baseline page shows the chart's current state each time it opens.
        buildPage(level);
        if (level == PAGE_BASELINE) {
            refreshBaseLineValues();
        }
    }

    @Override
    public void onKeyAction(int code, DigitInputView source, boolean focused, int y) {
        // Cleared first so a blur, or a null source, leaves no editor for onTouchEvent to commit.
        this.pendingEditor = null;
        if (focused) {
            // A y of 0 keeps the blank area's current height and visibility.
            if (y != 0) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, y);
                this.detailPanel.setLayoutParams(p);
                this.detailPanel.setVisibility(View.VISIBLE);
            }
            this.pendingEditor = source;
            if (this.pendingEditor == null) {
                return;
            }
			// Scrolls so the editor's bottom sits where the blank area begins: a is the top of the
			// period page inside contentLayout (child 1 below its header), a + b the editor
			// bottom, d the largest scroll keeping the blank area at the bottom. Example: a=200,
			// b=500, height 900, extra 400 gives 200; with contentLayout 1500 high d is 1000, so
			// the panel scrolls to 200.
			int extra = this.detailPanel.getLayoutParams().height;
			ExpandableRow row = (ExpandableRow) this.contentLayout.getChildAt(1);
			int a = row.getTop() +  row.getHeader().getHeight();
            int b = this.pendingEditor.getBottom();
            int c = getHeight() - extra;
            int d = contentLayout.getHeight() - c;
			double targetScroll = Math.min(a + b - getHeight() + extra , d);
            this.scrollTo(0, (int) targetScroll);
        } else {
        	// Losing focus hides the blank area, shrinking the scroll range again.
        	this.detailPanel.setVisibility(View.GONE);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch reaching the panel commits the focused input by feeding it a synthetic Enter
		// key-down, then clears it so the same editor is committed only once.
		if (pendingEditor != null) {
			pendingEditor.onEditorAction(new TextView(getContext()),
					1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			pendingEditor = null;
		}
		return super.onTouchEvent(event);
	}

    /**
     * 建立各設定欄位與底部留白區域（高度為螢幕高度的 45%）
    */
    public void initViews() {
        // Call order fixes each row's child index, which must equal its level; the blank area is
        // added after them as the last child.
        addSettingRow();
        addPeriodRow();
        addBaseLineRow();
        // Uses the full display height, so a 1920-pixel display gives a 864-pixel blank area.
        double screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        this.detailPanel = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.45));
        this.detailPanel.setLayoutParams(params);
        this.detailPanel.setBackgroundColor(Color.WHITE);
        this.contentLayout.addView(this.detailPanel);
        // Hidden until onKeyAction shows it for a focused input.
        this.detailPanel.setVisibility(View.GONE);
    }
    
    /**
     * 設定欄位
    */
    public void addSettingRow() {
		// Skipped entirely when no chart exists, and the rows added after it then sit at child
		// indexes lower than their levels.
		if(ChartControlView.getInstance().chartView == null)
			return;
        ExpandableRow row = new ExpandableRow(this.getContext());
        row.setVisibility(View.VISIBLE);
        // A missing Setting section makes the get on the null map throw a NullPointerException.
        row.setTitle(String.valueOf(((HashMap) this.settingsData.get("Setting")).get("MainTitle")));
        row.setTitleSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
        row.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        row.setTitleTypeface(UiMetrics.typeface);
        row.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Level 0 equals PAGE_SETTING and comes back through onExpand.
        row.setLevel(0);
        row.setListener(this);
        this.contentLayout.addView(row);
    }

    /**
     * 週期設定欄位
    */
    public void addPeriodRow() {
		if(ChartControlView.getInstance().chartView == null)
			return;
        ExpandableRow row = new ExpandableRow(this.getContext());
        row.setVisibility(View.VISIBLE);
        row.setTitle(String.valueOf(((HashMap) this.settingsData.get("PeriodSetting")).get("MainTitle")));
        row.setTitleSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
        row.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        row.setTitleTypeface(UiMetrics.typeface);
        row.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Level 1 equals PAGE_PERIOD; onKeyAction also reads child 1 as this row when computing
        // scroll.
        row.setLevel(1);
        row.setListener(this);
        this.contentLayout.addView(row);
    }

    /**
     * Builds without checking for a chart; level 2 equals PAGE_BASELINE.
     */
    public void addBaseLineRow() {
        ExpandableRow row = new ExpandableRow(this.getContext());
        row.setVisibility(View.VISIBLE);
        row.setTitle(String.valueOf(((HashMap) this.settingsData.get("BaseLineSetting")).get("MainTitle")));
        row.setTitleSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
        row.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        row.setTitleTypeface(UiMetrics.typeface);
        row.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setLevel(2);
        row.setListener(this);
        this.contentLayout.addView(row);
    }


    /**
     * Adds a level 3 row for the long-click page; its level matches its child index only if it is
     * added straight after the baseline row.
     */
    public void addLongClickRow() {
		if(ChartControlView.getInstance().chartView == null)
			return;
        ExpandableRow row = new ExpandableRow(this.getContext());
        row.setVisibility(View.VISIBLE);
        row.setTitle(String.valueOf(((HashMap) this.settingsData.get("LongClick")).get("MainTitle")));
        row.setTitleSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
        row.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        row.setTitleTypeface(UiMetrics.typeface);
        row.setTitleColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setLevel(3);
        row.setListener(this);
        this.contentLayout.addView(row);
    }


    public void buildPage(int level) {
        // Rows are found by position, so level must equal the row's child index.
        ExpandableRow row = (ExpandableRow) this.contentLayout.getChildAt(level);        
        // Pages are built once; later expansions reuse the content, which also keeps the widget
        // lists below from gaining duplicates.
        if(row.getContent().getChildCount() != 0)
            return;
        // This placeholder and a height of 0 are what the row receives when level matches no case.
        FrameLayout content = new ShapeOptionView(this, this.getContext());
        content.setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
        int height = 0;
        ArrayList keys;
        ArrayList<String> comboValues;
        
        switch (level) {
        case PAGE_SETTING:{
            ArrayList<RadioItemView> thRadios = new ArrayList();
            ArrayList<ToggleButton> switchs = new ArrayList();
            content = new ShapeOptionView(this, this.getContext());
            LayoutUtil.setFrame(content, 0, 0, 540, 240);
            TextView thTitle = new TextView(this.getContext());
            thTitle.setText(String.valueOf(ConfigManager.getInstance().getValue(this.settingsData, new String[]{"Setting", "Theme", "TitleText"})));
            thTitle.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            thTitle.setTextSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            thTitle.setTypeface(UiMetrics.typeface);
            thTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            content.addView(thTitle);
            
            RadioItemView rliThLight = new RadioItemView(this.getContext());
            RadioItemView rliThDark = new RadioItemView(this.getContext());
            // Item 0 takes the first Values label and item 1 the second; selectItemAt uses the
            // theme constants as indexes, so they must equal these positions.
            this.themeGroup = new RadioItemGroup();
            this.themeGroup.addItem(rliThLight);
            this.themeGroup.addItem(rliThDark);
            comboValues = (ArrayList<String>) ConfigManager.getInstance().getValue(this.settingsData, new String[]{"Setting", "Theme", "Values"});
            rliThLight.setGroup(this.themeGroup);
            rliThLight.setLabelText(comboValues.get(0));
            rliThLight.setLabelSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            rliThLight.setLabelGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rliThLight.setLabelTypeface(UiMetrics.typeface);
            rliThLight.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            rliThLight.setSelectListener(this);
            thRadios.add(rliThLight);
            rliThDark.setGroup(this.themeGroup);
            rliThDark.setLabelText(comboValues.get(1));
            rliThDark.setLabelSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            rliThDark.setLabelGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rliThDark.setLabelTypeface(UiMetrics.typeface);
            rliThDark.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            rliThDark.setSelectListener(this);
            thRadios.add(rliThDark);
            int themeCode = ChartControlView.getInstance().chartView.getThemeId();
            if(themeCode == ThemeColors.THEME_DEFAULT){
                this.themeGroup.selectItemAt(ThemeColors.THEME_DEFAULT);
            }else{
                this.themeGroup.selectItemAt(ThemeColors.THEME_ALTERNATE);
            }
            content.addView(rliThDark);
            content.addView(rliThLight);
	            
            TextView bTitle = new TextView(this.getContext());
            bTitle.setText(String.valueOf(ConfigManager.getInstance().getValue(this.settingsData, new String[]{"Setting", "UpperLowerBar", "TitleText"})));
            bTitle.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            bTitle.setTextSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            bTitle.setTypeface(UiMetrics.typeface);
            bTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            content.addView(bTitle);
            ToggleButton upperLowerToggle = new ToggleButton(this.getContext());
            upperLowerToggle.setOnClickListener(new ToggleAssistanceListener(this));
            switchs.add(upperLowerToggle);
			// The toggle is checked only when the chart returns data for the upper/lower bar
			// assistance.
			if(ChartControlView.getInstance().chartView.getIndicatorData(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") != null){
				upperLowerToggle.setChecked(true);
			}else if(ChartControlView.getInstance().chartView.getIndicatorData(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") == null){
				upperLowerToggle.setChecked(false);
			}
            content.addView(upperLowerToggle);
            
            TextView mTitle = new TextView(this.getContext());
            mTitle.setText(String.valueOf(ConfigManager.getInstance().getValue(this.settingsData, new String[]{"Setting", "AdjustPrice", "TitleText"})));
            mTitle.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            mTitle.setTextSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            mTitle.setTypeface(UiMetrics.typeface);
            mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            content.addView(mTitle);
            ToggleButton modifiedPriceToggle = new ToggleButton(this.getContext());
            modifiedPriceToggle.setOnClickListener(new ToggleModifiedPriceListener(this));
            switchs.add(modifiedPriceToggle);
            
            // Cast to Boolean, so the chart must return a Boolean for this key.
            Boolean isModifiedPrice = (Boolean) ChartControlView.getInstance().chartView.getIndicatorState(-2, "", "view_manager_modified_price");
            modifiedPriceToggle.setChecked(isModifiedPrice);
            content.addView(modifiedPriceToggle);
            
            // Rows sit 80 units apart at y 10, 90 and 170, each 60 high, which fills the 240-high
            // page.
            LayoutUtil.setFrame(content, 0, 0, 540, 240);
            LayoutUtil.setFrame(thTitle, 20, 10, 180, 60);
            LayoutUtil.setFrame(rliThLight, 150, 10, 150, 60);
            LayoutUtil.setFrame(rliThDark, 300, 10, 150, 60);
            LayoutUtil.setFrame(bTitle, 20, 90, 180, 60);
            LayoutUtil.setFrame(upperLowerToggle, 215, 104, 40, 40);
            LayoutUtil.setFrame(mTitle, 20, 170, 180, 60);
            LayoutUtil.setFrame(modifiedPriceToggle, 215, 184, 40, 40);

            height = 240;
            break;
        }
        case PAGE_PERIOD:
            content = new ShapeOptionView(this, this.getContext());
            LayoutUtil.setFrame(content, 0, 0, 540, 580);
            String mTitle = String.valueOf(ConfigManager.getInstance().getValue(this.settingsData, new String[]{"PeriodSetting", "MinutePeriod", "TitleText"}));
            TextView mView = new TextView(this.getContext());
            mView.setText(mTitle);
            mView.setTextSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            mView.setTextColor(Color.BLACK);
            mView.setTypeface(UiMetrics.typeface);
            mView.setGravity(Gravity.CENTER);
            mView.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_chart_setting02"));
            content.addView(mView);
            String tTitle = String.valueOf(ConfigManager.getInstance().getValue(this.settingsData, new String[]{"PeriodSetting", "TickPeriod", "TitleText"}));
            TextView tView = new TextView(this.getContext());
            tView.setText(tTitle);
            tView.setTextColor(Color.BLACK);
            tView.setGravity(Gravity.CENTER);
            tView.setTextSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            tView.setTypeface(UiMetrics.typeface);
            tView.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_chart_setting02"));
            content.addView(tView);
            LayoutUtil.setFrame(content, 0, 0, 540, 580);
            LayoutUtil.setFrame(mView, 0, 0, 270, 50);
            LayoutUtil.setFrame(tView, 270, 0, 270, 50);
            // Chart values are read at the same position as the config labels, so this list must
            // be at least as long as MinutePeriod Values.
            ArrayList<String> min = ChartControlView.getInstance().chartView.getPeriodOptions(1);
            ArrayList<String> minute = (ArrayList<String>) ConfigManager.getInstance().getValue(this.settingsData, new String[]{"PeriodSetting", "MinutePeriod", "Values"});
            for (int i = 0; i < minute.size(); i++) {
                DigitInputView mInput = new DigitInputView(this.getContext());
                mInput.setTitle(minute.get(i));
                mInput.setTitleGravity(Gravity.CENTER);
                mInput.setTitleColor(Color.BLACK);
                mInput.setTitleSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
                
                mInput.setTitleTypeface(UiMetrics.typeface);
                mInput.setInputText(min.get(i));
                mInput.setInputColor(Color.BLACK);
                mInput.setInputGravity(Gravity.CENTER);
                mInput.setInputTypeface(UiMetrics.typeface);
                mInput.setInputSize(UiMetrics.toSp(TEXT_SIZE_INDEX));

                // Offset by MINUTE_GROUP_START so onValueSet, testing against TICK_GROUP_START,
                // routes this input to the minute list.
                mInput.setId(i + MINUTE_GROUP_START);
                mInput.setContainer(this.contentLayout2);
                mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                mInput.setListener(this);

                content.addView(mInput);
                // Inputs step down 70 units from y 80, so the third sits at 220; the minute column
                // is at x 10 and the tick column at x 260.
                LayoutUtil.setFrame(mInput, 10, 80 + 70 * i, 240, 120);
                this.minutePeriodViews.add(mInput);
            }
            ArrayList<String> tik = ChartControlView.getInstance().chartView.getPeriodOptions(366);
            ArrayList<String> tick = (ArrayList<String>) ConfigManager.getInstance().getValue(this.settingsData, new String[]{"PeriodSetting", "TickPeriod", "Values"});
            for (int i=0 ; i < tick.size() ; i++) {
            	DigitInputView tInput = new DigitInputView(this.getContext());
            	tInput.setTitle(tick.get(i));
            	tInput.setTitleGravity(Gravity.CENTER);
            	tInput.setTitleColor(Color.BLACK);
                tInput.setTitleSize(UiMetrics.toSp(TEXT_SIZE_INDEX));

                tInput.setInputText(tik.get(i));
                tInput.setInputColor(Color.BLACK);
                tInput.setInputGravity(Gravity.CENTER);
                tInput.setInputTypeface(UiMetrics.typeface);
                tInput.setInputSize(UiMetrics.toSp(TEXT_SIZE_INDEX));

                // Tick ids start at TICK_GROUP_START, so tick input i has id 10 + i, e.g. 12 for
                // the third.
                tInput.setId(i + TICK_GROUP_START);
                tInput.setContainer(this.contentLayout2);
                tInput.setTitleTypeface(UiMetrics.typeface);
                tInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                tInput.setListener(this);
                
                content.addView(tInput);
                LayoutUtil.setFrame(tInput, 260, 80 + 70 * i, 240, 120);
                this.tickPeriodViews.add(tInput);
            }
            
            // Fixed at 580 however many inputs were added.
            height = 580;
            break;
        case PAGE_BASELINE:{
    		if(ChartControlView.getInstance().chartView == null)
    			return;
            // keys gives one row per entry; comboValues are the choices for the last combo in each
            // row.
            keys = (ArrayList) ConfigManager.getInstance().getValue(this.settingsData, new String[]{"BaseLineSetting", "Values"});
            comboValues = (ArrayList) ConfigManager.getInstance().getValue(this.settingsData, new String[]{"BaseLineSetting", "LineValues"});
            
            content = new ShapeOptionView(this, this.getContext());
            content.setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
            for (int i = 0; i < keys.size(); i++) {
                // Each row's widgets go into four parallel lists at index i, which
                // refreshBaseLineValues and saveBaseLine read by the same index.
                ToggleButton toggle = new ToggleButton(this.getContext());
                toggle.setTag(i);
                toggle.setOnClickListener(new ToggleCodeListener(this));
                content.addView(toggle);
                this.baseLineButtons.add(toggle);
                TextView title = new TextView(this.getContext());
                title.setText((CharSequence) keys.get(i));
                title.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
                title.setTextSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
                title.setTypeface(UiMetrics.typeface);
                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                content.addView(title);
                ColorBar colorBar = new ColorBar(this.getContext());
                colorBar.setSelectedValue(i);
                colorBar.setListener(this);
                // Each row starts at i * 70 + (i + 1) * 10, i.e. 80 * i + 10, so rows 0 to 4 start
                // at 10, 90, 170, 250 and 330, and five rows end exactly at the 400 page height.
                colorBar.showPalette(this.contentLayout2, i * 70 + (i + 1) * 10);
                content.addView(colorBar);
                this.baseLineLabels.add(colorBar);
                ComboBoxView comboBoxView = new ComboBoxView(this.getContext());
                comboBoxView.setIndex(i);
                comboBoxView.setListener(this);
                // Drop-down lists open 61 below the row top, just under the 50-high combo frame
                // that starts 11 below it.
                comboBoxView.populateItems(this.contentLayout2, 270, i * 70 + (i + 1) * 10 + 11 + 50, 100);
                content.addView(comboBoxView);
                this.baseLineValueViews.add(comboBoxView);
                Rect rect = new Rect();
                comboBoxView.getGlobalVisibleRect(rect);
                ComboBox comboBox = new ComboBox(this.getContext());
                comboBox.setIndex(i);
                comboBox.setListener(this);
                
                comboBox.setItems(comboValues, this.contentLayout2, 400, i * 70 + (i + 1) * 10 + 11 + 50, 100);
                content.addView(comboBox);
                this.baseLineToggles.add(comboBox);

                LayoutUtil.setFrame(toggle, 10, i * 70 + (i + 1) * 10 + 18, 40, 40);
                LayoutUtil.setFrame(title, 50, i * 70 + (i + 1) * 10, 100, 70);
                LayoutUtil.setFrame(colorBar, 160, i * 70 + (i + 1) * 10 + 22, 85, 70);
                LayoutUtil.setFrame(comboBoxView, 270, i * 70 + (i + 1) * 10 + 11, 100, 50);
                LayoutUtil.setFrame(comboBox, 400, i * 70 + (i + 1) * 10 + 11, 100, 50);
            }
            LayoutUtil.setFrame(content, 0, 0, 540, 400);
            height = 400;
            break;
        }
        case PAGE_LONG_CLICK: {
    		if(ChartControlView.getInstance().chartView == null)
    			return;
        	ArrayList<RadioItemView> longClickValues = new ArrayList<RadioItemView>();
        	content = new ShapeOptionView(this, this.getContext());
        	content.setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
        	LayoutUtil.setFrame(content, 0, 0, 540, 160);
        	
        	ArrayList<String> clickLongValues = (ArrayList<String>) ConfigManager.getInstance().getValue(this.settingsData, new String[]{"LongClick", "Values"});
        	
            RadioItemView rliLongClickTrue = new RadioItemView(this.getContext());
            RadioItemView rliLongClickFalse = new RadioItemView(this.getContext());
            this.longClickGroup = new RadioItemGroup();
            this.longClickGroup.addItem(rliLongClickTrue);
            this.longClickGroup.addItem(rliLongClickFalse);
            rliLongClickTrue.setGroup(this.longClickGroup);
            rliLongClickTrue.setLabelText(clickLongValues.get(0));
            rliLongClickTrue.setLabelSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
            rliLongClickTrue.setLabelGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rliLongClickTrue.setLabelTypeface(UiMetrics.typeface);
            rliLongClickTrue.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            rliLongClickTrue.setSelectListener(this);
            longClickValues.add(rliLongClickTrue);
            rliLongClickFalse.setGroup(this.longClickGroup);
            rliLongClickFalse.setLabelText(clickLongValues.get(1));
            rliLongClickFalse.setLabelSize(UiMetrics.toSp(TEXT_SIZE_INDEX));
           
            rliLongClickFalse.setLabelGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rliLongClickFalse.setLabelTypeface(UiMetrics.typeface);
            rliLongClickFalse.setLabelColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            rliLongClickFalse.setSelectListener(this);
            longClickValues.add(rliLongClickFalse);
            
            // 根據設定值決定初始值
            if(ChartControlView.getInstance().chartView.isLongClickEnabled()){
                // Enabled maps to item 1 and disabled to item 0, matching onItemSelected.
                this.longClickGroup.selectItemAt(1);
            }else{
                this.longClickGroup.selectItemAt(0);
            }
            content.addView(rliLongClickTrue);
            content.addView(rliLongClickFalse);
            LayoutUtil.setFrame(content, 0, 0, 540, 160);
            LayoutUtil.setFrame(rliLongClickTrue, 20, 10, 280, 60);
            LayoutUtil.setFrame(rliLongClickFalse, 20, 90, 280, 60);
            height = 160;
        	break;
        }
        }
        
        // Height is the one the matching case chose: 240, 580, 400 or 160, or 0 when none matched.
        row.setContent(content, height);
    }
    /**
     * Fills the baseline widgets from the chart: each code's default config is looked up and the
     * row skipped when absent; if the chart has active data for it the toggle is checked and that
     * data is shown instead. Row lists are read by position, so they need at least
     * settingCodes.length entries.
     */
    public void refreshBaseLineValues() {
        for (int i = 0; i < this.settingCodes.length; i++) {
            String codeStr = this.settingCodes[i];
            int code = Integer.parseInt(codeStr);
            String name = AssistanceCatalog.getInstance().getName(code);
            AssistanceConfig predefine = ChartControlView.getInstance().chartView.getIndicatorConfig(name);
            if(predefine == null){
                continue;
            }
            AssistanceConfig config;
            
           
            config = ChartControlView.getInstance().chartView.getIndicatorData(-2, "", name);
			if (config == null) {
				this.baseLineButtons.get(i).setChecked(false);
			} else {
				this.baseLineButtons.get(i).setChecked(true);
				predefine = config;
			}
            this.baseLineLabels.get(i).setColorHex((String) ThemeColors.getInstance().getPalette(predefine.colorMode, predefine.colors).get(0));
            // Stored values start at 1 and combo indexes at 0, so value 3 selects index 2;
            // saveBaseLine adds the 1 back.
            this.baseLineValueViews.get(i).setIndex(predefine.value - 1);
            ComboBox combo =  this.baseLineToggles.get(i);
            // Any non-empty params list shows index 1; null or empty shows index 0.
            if(predefine.params != null){
	            if (predefine.params.size() > 0) {
	            	combo.setIndex(1);
	            } else if (predefine.params.size() == 0) {
	            	combo.setIndex(0);
	            }
            }else{
	            	combo.setIndex(0);
	            }
        }
    }

    /**
     * Writes one baseline row to the chart: code is the row position, mapped through settingCodes
     * to an assistance name. Colors, value and params are replaced on the object
     * getIndicatorConfig returns, which is then passed to setPanelIndicator; the toggle state is
     * not read here.
     */
    public void saveBaseLine(int code){
        int codeInt = Integer.parseInt(settingCodes[code]);
        String name = AssistanceCatalog.getInstance().getName(codeInt);
        AssistanceConfig data = ChartControlView.getInstance().chartView.getIndicatorConfig(name);
        
        // Only the chosen color is kept, as a single-entry list.
        data.colors = new ArrayList();
        data.colors.add(0, baseLineLabels.get(code).getColorHex());

        data.value = baseLineValueViews.get(code).getIndex() + 1;
	    // Index 0 stores empty params, any other index stores four 2.0 values, which
	    // refreshBaseLineValues reads back as index 1.
	    if (baseLineToggles.get(code).getIndex() == 0) {
	    	data.params=new ArrayList();
	    }else{
	    	data.params=new ArrayList();
	    	data.params.add(2.0);
	    	data.params.add(2.0);
	    	data.params.add(2.0);
	    	data.params.add(2.0);
	    }
        ChartControlView.getInstance().chartView.setPanelIndicator(name, data);
    }

	
}
