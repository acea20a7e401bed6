/*
 * Builds a floating chart settings window with a title bar and close button, a row of four tabs,
 * and a container that shows one panel per tab. A tab click goes to TabClickListener, which
 * creates that tab's panel on first use and then calls selectTab. selectTab shows the panel, saves
 * the tab index in preferences and tells the ControlCallback. The constructor reopens the saved
 * tab. Sizes depend on orientation and live in static fields, and the latest instance is exposed
 * through getInstance.
 */
package app.chart.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.options.ChartSettingPanel;
import app.chart.options.IndicatorSettingView;
import app.chart.options.ItemPanel;
import app.chart.options.SettingsPanel;
import app.chart.popup.setting.ChartTab;
import app.chart.popup.setting.DrawableLoader;
import app.chart.view.ChartHostView;

import app.chart.config.AppConstants;
import app.chart.core.ConfigManager;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

import java.util.HashMap;

public class ChartControlView extends FrameLayout implements TabEnabler
{
	Context context;
	/**
	 * Set by setWindowParams and returned by getWindowParams; null until set.
	 */
	private WindowManager.LayoutParams windowParams = null;

	public LinearLayout layoutRoot;
	public FrameLayout rootLayout, tabContainer, bottomContainer, footerContainer;
	ChartTab tabMain, tabSub, tabThird, tabFourth;
	ChartSettingPanel mainPanel;
	IndicatorSettingView subPanel;
	ItemPanel thirdPanel;
	SettingsPanel fourthPanel;

	private TextView titleView;
	private ImageView titleIcon;
	private Button closeButton, helpButton;

	/**
	 * Static reference to the most recently constructed view, set in the constructor.
	 */
	private static ChartControlView instance; 

	public static boolean initialized = false;

	ControlCallback controlListener;

	private int marginLeft = 0, marginTop = 0;

	/**
	 * Tab indices 1 to 4. They are saved in preferences, given to ChartTab.setChosenIndex, and
	 * compared in selectTab and TabClickListener.
	 */
	public static int TAB_MAIN = 1;
	public static int TAB_SUB = 2;
	public static int TAB_THIRD = 3;
	public static int TAB_FOURTH = 4;
	public static final int TITLE_TEXT_SIZE = 33;
	public static final int TAB_TEXT_SIZE = 26;
	/**
	 * Static defaults equal to the 540 by 923 design size. Each constructor overwrites them for
	 * the current orientation, and TabClickListener reads panelWidth to size landscape panels.
	 */
	public static int panelWidth = 540, panelHeight = 923;;
	private View.OnClickListener tabClickListener;

	/**
	 * Passed on to ItemPanel when the third tab is first opened.
	 */
	boolean fromFullscreen = false;

	/**
	 * Starts at TAB_MAIN and is replaced by the saved tab index in the constructor.
	 */
	int selectedTab = 1;
	public ChartHostView chartView = null;

	public static ChartControlView getInstance()
	{
		return instance;
	}

	/**
	 * chartParam must be a ChartHostView. The constructor builds the title and tabs, then reopens the
	 * tab saved in preferences.
	 */
	public ChartControlView(Context context, View chartParam, boolean fullscreen) 
	{		
		super(context);

		// Focus is requested so that key events, such as the back key handled in onKeyPreIme,
		// reach this view.
		requestFocus();
		setFocusableInTouchMode(true);

		// The cast throws ClassCastException if chartParam is not a ChartHostView.
		chartView = (ChartHostView)chartParam;
		
		this.fromFullscreen = fullscreen;

		this.context = context;

		// This assigns the static field, so getInstance returns whichever instance was created
		// last.
		this.instance = this;

		// In any orientation other than portrait or landscape, the sizes from the previous
		// instance (or the 540 by 923 defaults) stay in force.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			panelWidth = LayoutUtil.getMarginSize(context, true, true, true);
			panelHeight = LayoutUtil.getMarginSize(context, true, true, false);
		}
		else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			panelWidth = LayoutUtil.getMarginSize(context, false, true, true);
			panelHeight = LayoutUtil.getMarginSize(context, false, true, false);
		}

		LayoutParams lr = new LayoutParams(panelWidth, panelHeight);
		lr.setMargins(marginLeft, marginTop, 0, 0);

		this.rootLayout = new FrameLayout(context);
		this.rootLayout.setBackgroundColor(ThemeColors.getInstance().getColor("chart_control_tab_chosen_color", ""));
		// This second call is the one that takes effect, so the root frame itself is transparent
		// and only its children draw.
		this.rootLayout.setBackgroundColor(0);
		this.rootLayout.setLayoutParams(lr);

		this.addView(this.rootLayout);

		// Both calls must finish before the saved tab is clicked below, because the click handler
		// uses the tab fields and tabContainer.
		initTitle();
		initTabs();

		// The saved value is the decimal string written by selectTab. Only a non-empty value
		// replaces the default of 1, and Integer.parseInt throws NumberFormatException on a
		// non-numeric one.
		String index = LayoutUtil.getPreference(context, AppConstants.PREF_NAME, "CHARTSETTING_TAB_INDEX");		
		if( index.length() > 0 || index.equals("") == false )
		{
			selectedTab = Integer.parseInt(index);
		}

		// The saved tab is opened through its click(). An index outside 1 to 4 opens nothing, so
		// no panel exists until the user taps a tab.
		if (selectedTab == TAB_MAIN)
		{
			tabMain.click();
		}
		else if (selectedTab == TAB_SUB)
		{
			tabSub.click();
		}
		else if (selectedTab == TAB_THIRD)
		{
			tabThird.click();
		}
		else if (selectedTab == TAB_FOURTH)
		{
			tabFourth.click();
		}
	}

	/**
	 * Looks up the TitleText of the named entry under the IndicatorSub settings map.
	 * String.valueOf turns a null result into the text "null".
	 */
	public static String getIndicatorSubTitle(String fullName)
	{
		HashMap<String, Object> kindi = ((HashMap<String, Object>)(ConfigManager.getInstance().getSettings().get("IndicatorSub")));
		return String.valueOf(ConfigManager.getInstance().getValue(kindi, new String[]{fullName, "TitleText"}));
	}
	
	/**
	 * Same lookup as getIndicatorSubTitle, but in the IndicatorOverray settings map.
	 */
	public static String getOverlayTitle(String fullName)
	{
		HashMap<String, Object> indi = ((HashMap<String, Object>)(ConfigManager.getInstance().getSettings().get("IndicatorOverray")));
		return String.valueOf(ConfigManager.getInstance().getValue(indi, new String[]{fullName, "TitleText"}));
	}

	public void setChartView(ChartHostView chartParam)
	{
		chartView = chartParam;
	}

	/**
	 * TabClickListener calls this just before marking the clicked tab active, so after a click
	 * exactly one tab is active.
	 */
	public void deselectAllTabs()
	{
		tabMain.setActive(false);
		tabSub.setActive(false);
		tabThird.setActive(false);
		tabFourth.setActive(false);
	}

	public void setControlListener(ControlCallback p)
	{
		this.controlListener = p;
	}

	/**
	 * Every child of tabContainer is hidden first. The panel for index must already exist, which
	 * TabClickListener ensures, or the matching setVisibility call throws NullPointerException.
	 */
	public void selectTab(int index)
	{
		for(int i=0;i<tabContainer.getChildCount();i++)
			tabContainer.getChildAt(i).setVisibility(View.GONE);

		if (index == TAB_MAIN)
			mainPanel.setVisibility(View.VISIBLE);
		else if (index == TAB_SUB)
			subPanel.setVisibility(View.VISIBLE);
		else if (index == TAB_THIRD)
			thirdPanel.setVisibility(View.VISIBLE);
		else if (index == TAB_FOURTH)
			fourthPanel.setVisibility(View.VISIBLE);
		
		
		// Saved as a decimal string; for example, 3 becomes "3", which the next constructor parses
		// to reopen the same tab.
		LayoutUtil.setPreference(context, AppConstants.PREF_NAME, "CHARTSETTING_TAB_INDEX", String.format("%d", index));
		
		// Runs after the preference write, so the listener sees the new tab already saved.
		notifyTabChanged();
	}

	/**
	 * Stores the theme id in the shared ThemeColors; getChartStyle reads it back.
	 */
	public void saveStyle(int style)
	{
		ThemeColors.getInstance().setThemeId(style);
	}

	public void setWindowParams(WindowManager.LayoutParams params)
	{
		this.windowParams = params;
	}

	@Override
	public void setTabsEnabled()
	{
		tabMain.setEnabled(true);
		tabSub.setEnabled(true);
		tabThird.setEnabled(true);
		tabFourth.setEnabled(true);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		// The back key asks the listener to close, and the event then still goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (controlListener!=null) controlListener.onClose();
		}

		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * The title views, the tab container and the tabs are all added through here, so they stack in
	 * rootLayout in the order added, with later ones drawn on top.
	 */
	public void addToRoot(View v)
	{
		rootLayout.addView(v);
	}

	public void removeFromRoot(View v)
	{
		rootLayout.removeView(v);
	}

	/**
	 * The container is added before the tabs so the tabs draw above it. Each tab gets a title from
	 * ConfigManager, the not-chosen text color and its own index, and all four share one listener.
	 * Portrait sizes come from LayoutDimens; landscape splits panelWidth into quarters.
	 */
	public void initTabs()
	{
		tabContainer = new FrameLayout(context);
		tabContainer.setVisibility(View.VISIBLE);
		tabContainer.setBackgroundColor(ThemeColors.getInstance().getColor("chart_control_tab_chosen_color", ""));
		
		addToRoot(tabContainer);

		// create 4 tabs
		tabClickListener = new TabClickListener(this);

		tabMain = new ChartTab(context);
		tabMain.setVisibility(View.VISIBLE);
		tabMain.setImageName("tab_bg_top");
		String text = String.valueOf(ConfigManager.getInstance().getFirstTabTitle("MainTitle"));
		tabMain.setText(text);
		tabMain.setTextSize(UiMetrics.toSp(TAB_TEXT_SIZE));
		tabMain.setTextGravity(Gravity.CENTER); 
		tabMain.setTextColor(ThemeColors.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
		tabMain.setChosenIndex(TAB_MAIN);
		tabMain.setButtonClickListener(tabClickListener);
		
		addToRoot(tabMain);

		tabSub = new ChartTab(context);
		tabSub.setVisibility(View.VISIBLE);
		tabSub.setImageName("tab_bg_top");
		text = String.valueOf(ConfigManager.getInstance().getSecondTabTitle("MainTitle"));
		tabSub.setText(text);
		tabSub.setTextSize(UiMetrics.toSp(TAB_TEXT_SIZE));
		tabSub.setTextGravity(Gravity.CENTER); 
		tabSub.setTextColor(ThemeColors.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
		tabSub.setChosenIndex(TAB_SUB);
		tabSub.setButtonClickListener(tabClickListener);
		
		addToRoot(tabSub);

		tabThird = new ChartTab(context);
		tabThird.setVisibility(View.VISIBLE);
		tabThird.setImageName("tab_bg_top");
		text = String.valueOf(ConfigManager.getInstance().getThirdTabTitle("MainTitle"));
		tabThird.setText(text);
		tabThird.setTextSize(UiMetrics.toSp(TAB_TEXT_SIZE));
		tabThird.setTextGravity(Gravity.CENTER);
		tabThird.setTextColor(ThemeColors.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
		tabThird.setChosenIndex(TAB_THIRD);
		tabThird.setButtonClickListener(tabClickListener);
		
		addToRoot(tabThird);

		tabFourth = new ChartTab(context);
		tabFourth.setVisibility(View.VISIBLE);
		tabFourth.setImageName("tab_bg_top");
		text = String.valueOf(ConfigManager.getInstance().getFourthTabTitle("MainTitle"));
		tabFourth.setText(text);
		tabFourth.setTextSize(UiMetrics.toSp(TAB_TEXT_SIZE));
		tabFourth.setTextGravity(Gravity.CENTER);
		tabFourth.setTextColor(ThemeColors.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
		tabFourth.setChosenIndex(TAB_FOURTH);
		tabFourth.setButtonClickListener(tabClickListener);
		
		addToRoot(tabFourth);

		// In portrait the container is 540 wide and 806 high and starts 117 down, so it reaches
		// 117 + 806 = 923, the full design height. lp is assigned only in the portrait and
		// landscape branches.
		FrameLayout.LayoutParams lp = null;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lp = new FrameLayout.LayoutParams(
					UiMetrics.toPixels(LayoutDimens.DESIGN_WIDTH_O, true),
					UiMetrics.toPixels(LayoutDimens.DESIGN_HEIGHT_N, false), Gravity.TOP);
			lp.setMargins(0, UiMetrics.toPixels(LayoutDimens.TAB_OFFSET_L, false), 0, 0);
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp = new FrameLayout.LayoutParams(
					panelWidth,
					UiMetrics.toPixels(LayoutDimens.DESIGN_WIDTH_D, true), Gravity.TOP);
			// The top margin combines MARGIN_H, MARGIN_I and 12, each converted on its own before
			// adding and subtracting.
			lp.setMargins(0, UiMetrics.toPixels(LayoutDimens.MARGIN_H, true) + UiMetrics.toPixels(LayoutDimens.MARGIN_I, false) - UiMetrics.toPixels(12, true), 0, 0);
		}

		tabContainer.setLayoutParams(lp);

		lp = null;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Portrait tabs are 135 wide each. With left margins of 0, 135, 270 and 405, the four
			// together cover 4 x 135 = 540.
			lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);			
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape tabs are a quarter of panelWidth each. For panelWidth 1000 they are 250
			// wide at 0, 250, 500 and 750. Integer division drops any remainder, so for 1001 the
			// last tab still ends at 1000.
			lp = new FrameLayout.LayoutParams(panelWidth / 4, UiMetrics.toPixels(LayoutDimens.MARGIN_H, true), Gravity.TOP);
		}
			
		// Every tab's top margin is MARGIN_I, 62, which equals the title height TITLE_HEIGHT_E, so
		// the tab row sits directly under the title.
		lp.setMargins(0, UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		tabMain.setLayoutParams(lp);

		lp = null;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
			lp.setMargins(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp = new FrameLayout.LayoutParams(panelWidth / 4, UiMetrics.toPixels(LayoutDimens.MARGIN_H, true), Gravity.TOP);
			lp.setMargins(panelWidth / 4, UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		}

		tabSub.setLayoutParams(lp);

		lp = null;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
			lp.setMargins(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J * 2, true), UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp = new FrameLayout.LayoutParams(panelWidth / 4, UiMetrics.toPixels(LayoutDimens.MARGIN_H, true), Gravity.TOP);
			lp.setMargins(panelWidth / 2, UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		}

		tabThird.setLayoutParams(lp);

		lp = null;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
			lp.setMargins(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J * 3, true), UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lp = new FrameLayout.LayoutParams(panelWidth / 4, UiMetrics.toPixels(LayoutDimens.MARGIN_H, true), Gravity.TOP);
			lp.setMargins(panelWidth * 3 / 4, UiMetrics.toPixels(LayoutDimens.MARGIN_I , false), 0, 0);
		}

		tabFourth.setLayoutParams(lp);
	}
	/**
	 * The title icon and title text share one frame, so the text is centered over the background
	 * image. The close button is added last, placed at the right of the title bar, and its clicks
	 * go to CloseClickListener.
	 */
	public void initTitle()
	{
		titleIcon = new ImageView(context);
		titleIcon.setVisibility(View.VISIBLE);
		titleIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_title"));
		addToRoot(titleIcon);

		titleView = new TextView(context);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(ConfigManager.getInstance().getTitleText());
		titleView.setTextSize(UiMetrics.toSp(TITLE_TEXT_SIZE));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(UiMetrics.typeface);
		// The title text is opaque white whatever the theme.
		titleView.setTextColor(LayoutUtil.parseColor("0xffffffff"));	

		addToRoot(titleView);

		closeButton = new Button(context);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("btn_title_close"));
		closeButton.setOnClickListener(new CloseClickListener(this));

		addToRoot(closeButton);
		
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			LayoutUtil.setFrame(this.titleIcon, 0, 0, LayoutDimens.DESIGN_WIDTH_B, LayoutDimens.TITLE_HEIGHT_E);
			LayoutUtil.setFrame(this.titleView, 0, 0, LayoutDimens.DESIGN_WIDTH_B, LayoutDimens.TITLE_HEIGHT_E);
			LayoutUtil.setFrame(this.closeButton, LayoutDimens.CLOSE_X_F, 0, LayoutDimens.CLOSE_SIZE_G, LayoutDimens.MARGIN_H);
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LayoutUtil.setFrame(this.titleIcon, 0, 0, LayoutDimens.DESIGN_HEIGHT_C, LayoutDimens.TITLE_HEIGHT_E);
			LayoutUtil.setFrame(this.titleView, 0, 0, LayoutDimens.DESIGN_HEIGHT_C, LayoutDimens.TITLE_HEIGHT_E);
			// In landscape the close button sits at a fixed x of 858 within the 923-wide title.
			LayoutUtil.setFrame(this.closeButton, 858, 0, LayoutDimens.CLOSE_SIZE_G, LayoutDimens.MARGIN_H);
		}
	}

	/**
	 * Applies the portrait layout to the tab container and the four tabs.
	 */
	public void updateLayout()
	{
		// Repeats the portrait branch of initTabs whatever the current orientation is, and does
		// not resize panels that were already created.
		FrameLayout.LayoutParams lp;
		lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.DESIGN_WIDTH_O, true), UiMetrics.toPixels(LayoutDimens.DESIGN_HEIGHT_N, false), Gravity.TOP);
		lp.setMargins(0, UiMetrics.toPixels(LayoutDimens.TAB_OFFSET_L, false), 0, 0);	
		tabContainer.setLayoutParams(lp);
		
		lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
		lp.setMargins(0, UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		tabMain.setLayoutParams(lp);
		
		lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
		lp.setMargins(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		tabSub.setLayoutParams(lp);
		
		lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
		lp.setMargins(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J * 2, true), UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);	
		tabThird.setLayoutParams(lp);
		
		lp = new FrameLayout.LayoutParams(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J, true), UiMetrics.toPixels(LayoutDimens.MARGIN_K, false), Gravity.TOP);
		lp.setMargins(UiMetrics.toPixels(LayoutDimens.TAB_WIDTH_J * 3, true), UiMetrics.toPixels(LayoutDimens.MARGIN_I, false), 0, 0);
		tabFourth.setLayoutParams(lp);
	}

	/**
	 * Portrait title frames, the same values initTitle uses in portrait.
	 */
	public void updateTitleLayout()
	{
		LayoutUtil.setFrame(this.titleIcon, 0, 0, LayoutDimens.DESIGN_WIDTH_B, LayoutDimens.TITLE_HEIGHT_E);
		LayoutUtil.setFrame(this.titleView, 0, 0, LayoutDimens.DESIGN_WIDTH_B, LayoutDimens.TITLE_HEIGHT_E);
		LayoutUtil.setFrame(this.closeButton, LayoutDimens.CLOSE_X_F, 0, LayoutDimens.CLOSE_SIZE_G, LayoutDimens.MARGIN_H);
	}

	public int getChartStyle()
	{
		return ThemeColors.getInstance().getThemeId();
	}

	public WindowManager.LayoutParams getWindowParams()
	{
		return windowParams;
	}

	/**
	 * Gives the same callback as the close button and the back key, and does nothing when no
	 * listener is set.
	 */
	public void notifyClose()
	{
		if (controlListener != null)
			controlListener.onClose();
	}

	/**
	 * Called by selectTab after the new index is saved.
	 */
	public void notifyTabChanged()
	{
		if (controlListener != null)
			controlListener.onTabSwitched();
	}
}
