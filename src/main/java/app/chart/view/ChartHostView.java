/*
 * Most public methods delegate to the chart panel that setPanels creates, so setPanels has to run
 * first; only a few of them skip the call while that panel is still null. The constructor reads
 * orientation and display density and initializes shared singletons (UiMetrics, ChartManager,
 * ThemeColors, AppHolder), so each new host updates state that all hosts share. Sizing runs
 * through onMeasure, which lays out both panels and re-arms onLayout. Favorites and period lists
 * are stored as comma-joined strings in one preference file. The settings window exists only from
 * showSettingsWindow until onClose.
 */
package app.chart.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.chart.app.AppHolder;
import app.chart.app.DataEntry;
import app.chart.config.AppConstants;
import app.chart.control.ChartControlView;
import app.chart.control.ControlCallback;
import app.chart.model.Bounds;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.overlay.settings.ItemEditDialog;
import app.chart.panel.IndicatorPanel;
import app.chart.panel.IndicatorPanelListener;
import app.chart.popup.setting.DrawableLoader;
import app.chart.data.IndicatorRegistry;
import app.chart.util.ChartMath;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;
import app.chart.view.model.AssistanceConfig;
import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.IndicatorData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the chart panel (ChartPanelView) and the indicator panel, placing them from region bounds. It
 * forwards chart events to changeListener and owns the settings window, which is added straight to
 * the activity's window manager. The context must be an Activity, because it is cast to one in
 * several places.
 */
public class ChartHostView extends FrameLayout implements ChartPanelListener, ControlCallback, IndicatorPanelListener {
	private Context context;
	/**
	 * Non-null only while the settings window is attached: showSettingsWindow sets it, onClose
	 * clears it, and isSettingsShowing and onTabSwitched test it.
	 */
	private ChartControlView settingsWindow = null;
	/**
	 * Bounds per region, parallel to panelTypes by index, so both arrays must have the same
	 * length; updateRegionIndicators copies them before layout, while layoutPanels passes them on
	 * as they are when the indicator panel is collapsed.
	 */
	private Bounds regions[];
	/**
	 * Created in setPanels for the region tagged 0; every method that dereferences it directly
	 * throws NullPointerException if setPanels has not run.
	 */
	private ChartPanelView mainPanel;
	/**
	 * Passed to the ChartControlView constructor each time showSettingsWindow builds a window, so
	 * a change made through setSettingsFlag reaches only windows built later.
	 */
	private boolean settingsFlag = false;
	private IndicatorPanel indicatorPanel;
	// 0: chart panel, 1: indicator panel
	private int[] panelTypes;
	/**
	 * Static, so every construction overwrites it and all instances see the density read by the
	 * newest host.
	 */
	public static float density;
	/**
	 * Handed to each ChartPanelView when setPanels creates it; the panel gets the value held at
	 * that moment, so setListener must come before setPanels.
	 */
	private ChartCallback callback;

	/**
	 * Receives the forwarded chart events; the forwarding methods skip the call while it is null.
	 */
	ChartEventListener changeListener;

	public ChartHostView(Context context) {
		super(context);

		this.context = context;

		DrawableLoader.getInstance().setContext(this.context);

		int marginLeft = 0;
		int marginTop = 0;

		int width = 0;
		int height = 0;

		// Starts with the portrait-form margins (first flag true); these remain only when the
		// orientation is neither portrait nor landscape, and then width and height stay 0.
		marginLeft  = LayoutUtil.getMarginSize(this.context, true, true, true);
		marginTop = LayoutUtil.getMarginSize(this.context, true, true, false);

		// Portrait uses a 540 by 923 base size and landscape swaps it to 923 by 540, with the
		// margins fetched again using the first flag false.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			marginLeft  = LayoutUtil.getMarginSize(this.context, true, true, true);
			marginTop = LayoutUtil.getMarginSize(this.context, true, true, false);
			width = 540;
			height = 923;
		}else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			marginLeft  = LayoutUtil.getMarginSize(this.context, false, true, true);
			marginTop = LayoutUtil.getMarginSize(this.context, false, true, false);
			width = 923;
			height = 540;
		}

		// The density is written to the static field before UiMetrics receives the margins and
		// size, so later readers of either see this host's values.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
		UiMetrics.init(this.context);
		UiMetrics.setMargins(marginLeft, marginTop);
		UiMetrics.setSize(width, height);
		ChartManager.getInstance();
		ChartManager.getInstance().init(this.context);

		// ThemeColors is created only when no instance exists yet, so a theme id set earlier
		// through applyTheme survives the construction of a new host.
		if(ThemeColors.getInstance() == null){
			ThemeColors.init(this.context);
		}

		// Registers this host as the app-wide chart view, replacing any host registered earlier.
		AppHolder.getInstance().chartView = this;
	}

	/**
	 * Lays out copies of the stored regions, so ChartMath.layoutBounds cannot alter them, and
	 * gives the indicator panel its laid-out bounds and edge direction. It always uses the full
	 * regions, so the indicator panel gets its whole region even when layoutPanels gave it zero
	 * size.
	 */
	private void updateRegionIndicators(int width, int height) {
		Bounds newRegions[] = new Bounds[regions.length];
		for (int i = 0; i < newRegions.length; i++)
			newRegions[i] = new Bounds(regions[i]);

		Bounds[] layoutRegions = ChartMath.layoutBounds(width, height, newRegions);

		Bounds overlay = new Bounds();

		for (int i = 0; i < regions.length; i++) {
			if (panelTypes[i] == 1) {
				Bounds r = layoutRegions[i];
				int direction = getDirection(layoutRegions[i]);
				indicatorPanel.setRegion(direction, r);
			}
		}
	}

	// odd values: panel on a vertical edge, even values: panel on a horizontal edge
	private int getDirection(Bounds r) {
		int direction;

		// Wider than tall means a horizontal strip: 2 when y is 0, else 4. Otherwise, including a
		// square, it is a vertical strip: 1 when x is 0, else 3. For example, bounds at x 0, y
		// 400, width 540 and height 100 give 4.
		if (r.width > r.height)
			direction = (r.y == 0f) ? 2 : 4;
		else
			direction = (r.x == 0f) ? 1 : 3;

		return direction;
	}

	/**
	 * Frames both children for the measured size. With the indicator panel expanded, its region
	 * gets zero size and every other region shifts back by the indicator's width or height. For
	 * example, with an indicator at x 0 and width 100, a chart region at x 100 moves to x 0. When
	 * the panel is collapsed, the stored regions are used unchanged.
	 */
	private void layoutPanels(int width, int height) {
		// With no region tagged 1, indicatorPanel stays null and the chart panel is not framed
		// here either.
		if(indicatorPanel == null) return;

		Bounds newRegions[] = new Bounds[panelTypes.length];

		if (!indicatorPanel.isCollapsed()) {
			Bounds r0 = null;

			// find the indicator panel
			int overlayAt = 0;
			int direction = 0;
			for (int i = 0; i < panelTypes.length; i++) {
				if (panelTypes[i] == 1) {
					overlayAt = i;
					direction = getDirection(regions[i]);
					r0 = regions[i];
					break;
				}
			}

			for (int i = 0; i < panelTypes.length; i++) {
				if (i == overlayAt)
					newRegions[i] = new Bounds(regions[i].x, regions[i].y, 0f, 0f);	// empty
				else {
					// An odd direction means the indicator sits on a vertical edge, so x shifts by
					// its width; an even direction shifts y by its height. Math.max keeps either
					// coordinate from going below 0.
					if (direction % 2 == 1)
						newRegions[i] = new Bounds(Math.max(0f, regions[i].x - r0.width), regions[i].y, regions[i].width, regions[i].height);
					else
						newRegions[i] = new Bounds(regions[i].x, Math.max(0f, regions[i].y - r0.height), regions[i].width, regions[i].height);
				}
			}
		}
		else
			newRegions = regions;

		Bounds[] layoutRegions = ChartMath.layoutBounds(width, height, newRegions);

		for (int i = 0; i < panelTypes.length; i++) {
			if (panelTypes[i] == 0)
				LayoutUtil.setFrame(mainPanel, layoutRegions[i]);
			else if (panelTypes[i] == 1)
				LayoutUtil.setFrame(indicatorPanel, layoutRegions[i]);
		}

		// Runs after the children are framed, so the indicator panel ends with its full bounds and
		// direction rather than the zero-size region used above.
		updateRegionIndicators(width, height);
	}

	/**
	 * Returns one two-element list per stored favorite id: the id, then a display text. The text
	 * is the overlay title for registry type 1, the indicator subtitle for type 2, and the empty
	 * string for any other type. An empty preference yields an empty list.
	 */
	public ArrayList<ArrayList<String>> getFavoriteIndicatorGroups() {
		ArrayList<String> indicators = new ArrayList<String>();
		String favoriteListText = LayoutUtil.getPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_FAVORITE_INDICATOR");
		if(!favoriteListText.equals("")) LayoutUtil.splitInto(favoriteListText, indicators, ",");
		ArrayList<ArrayList<String>> favorites = new ArrayList<ArrayList<String>>();
		ArrayList<String> group;
		for (int i = 0; i < indicators.size(); i++) {
			String indicatorID = indicators.get(i);
			group = new ArrayList<String>();
			group.add(indicatorID);
			String text = "";
			if (IndicatorRegistry.getInstance().getType(indicatorID) == 1){
				text = ChartControlView.getOverlayTitle(indicatorID);

			}
			else if (IndicatorRegistry.getInstance().getType(indicatorID) == 2){
				text = ChartControlView.getIndicatorSubTitle(indicatorID);
			}
			group.add(text);
			favorites.add(group);
		}

		return favorites;
	}

	/**
	 * Maps each favorite id to 1 for membership tests; an id stored twice ends up as a single key.
	 */
	public HashMap<String, Integer> getFavoriteIndicatorMap() {
		HashMap<String, Integer> set = new HashMap<String, Integer>();
		ArrayList<String> indicators = getFavoriteIndicators();

		for (int i = 0; i < indicators.size(); i++)
			set.put(indicators.get(i), 1);

		return set;
	}

	/**
	 * Re-applies the settings window's saved layout params through the activity's window manager;
	 * it does nothing while no settings window is showing.
	 */
	@Override
	public void onTabSwitched() {
		if(settingsWindow == null) return;

		WindowManager.LayoutParams params = settingsWindow.getWindowParams();
		((Activity) context).getWindow().getWindowManager().updateViewLayout(settingsWindow, params);
	}

	/**
	 * Keeps both arrays by reference and creates one child per tag: 0 makes a ChartPanelView wired
	 * to callback and this host, 1 makes an IndicatorPanel, and any other tag makes no child. If a
	 * tag repeats, another child is added and the field keeps the last one created.
	 */
	public void setPanels(int[] panelTypes, Bounds[] regions) {
		this.panelTypes = panelTypes;
		this.regions = regions;

		for (int i = 0; i < this.panelTypes.length; i++) {
			if (this.panelTypes[i] == 0) {
				mainPanel = new ChartPanelView(context);
				mainPanel.setDispatcher(callback);
				mainPanel.setListener(this);
				addView(mainPanel);
			}
			else if (this.panelTypes[i] == 1) {
				indicatorPanel = new IndicatorPanel(context, this);
				indicatorPanel.setListener(this);
				addView(indicatorPanel);
			}
		}
	}

	public boolean isSettingsShowing(){
		return settingsWindow != null;
	}

	/**
	 * Lets onLayout reach FrameLayout only once after each reset; onMeasure and onLayoutReady
	 * clear it so that the next layout pass positions the children again.
	 */
	private boolean laidout = false;
	@Override
	public void onLayoutReady(boolean rotation) {
		laidout = false;
		updateRegionIndicators(getWidth(), getHeight());
	}

	/**
	 * This method and the next three pass chart panel events straight to changeListener, doing
	 * nothing while it is unset.
	 */
	@Override
	public void onRequestChartData(ArrayList<ArrayList<ChartCodeItem>> ChartDataPropertyList) {
		if(changeListener != null) changeListener.onRequestChartData(ChartDataPropertyList);
	}

	@Override
	public void onViewManagerTouchwithChartDataProperty(int KIND, ArrayList<ChartCodeItem> ChartDataPropertyList) {
		if(changeListener != null) changeListener.onViewManagerTouchwithChartDataProperty(KIND, ChartDataPropertyList);
	}

	@Override
	public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int regionID, String indicatorID, String title, IndicatorData data) {
		if(changeListener != null) changeListener.onIndicatorEditwithRegionIDwithIndicatoriIDwithData(regionID, indicatorID, title, data);
	}

	@Override
	public void onSendTRwithChartDataProperty(int regionID, ArrayList<ChartCodeItem> ChartDataPropertyList) {
		if(changeListener != null) changeListener.onSendTRwithChartDataProperty(regionID, ChartDataPropertyList);
	}

	/**
	 * Runs FrameLayout's layout only on the first pass after laidout was cleared; later passes
	 * leave the children where the last pass placed them.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!laidout) {
			super.onLayout(changed, l, t, r, b);
			laidout = true;
		}
	}


	public int getActivePanelIndex(){
		return mainPanel.getKey();
	}

	public void setChangeListener(ChartEventListener changeListener){
		this.changeListener = changeListener;
	}

	/**
	 * The new viewport size becomes the chart panel's scroll range through resizePanels.
	 */
	@Override
	public void onViewportChanged(int width, int height) {
		resizePanels(width, height);
	}

	/**
	 * Resolves width and height from the specs, lays out the panels for that size, then reports
	 * the size as the measured dimension. EXACTLY and AT_MOST both take the spec's size, so an
	 * AT_MOST width of 1080 gives 1080 even if the children need less. UNSPECIFIED takes the raw
	 * spec, which equals its size because that mode's bits are zero.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// adjust to view size
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int height;
		switch (mode) {
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.UNSPECIFIED:
			height = heightMeasureSpec;
			break;
		case MeasureSpec.AT_MOST:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		default:
			height = 0;
		}
		mode = MeasureSpec.getMode(widthMeasureSpec);
		int width;
		switch (mode) {
		case MeasureSpec.EXACTLY:
			width = MeasureSpec.getSize(widthMeasureSpec);
			break;
		case MeasureSpec.UNSPECIFIED:
			width = widthMeasureSpec;
			break;
		case MeasureSpec.AT_MOST:
			width = MeasureSpec.getSize(widthMeasureSpec);
			break;
		default:
			width = 0;
		}

		// Re-arms onLayout so that the layout computed for this measurement is applied on the next
		// pass.
		laidout = false;
		layoutPanels(width, height);

		// super.onMeasure measures the children; setMeasuredDimension then replaces FrameLayout's
		// own result with the resolved size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.setMeasuredDimension(width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Has the same effect as requestPanelData; onClose calls it when the settings window set
	 * ChartControlView.initialized.
	 */
	public void resetPanels(){
		mainPanel.requestChartData();
	}

	public void setPanelDataItem(int chartKey, String key, String title, AssistanceConfig values)
	{
		mainPanel.getItem(chartKey).updateAttribute(key, title, values);
	}

	public void setPanelValues(int panelIndex, String category, String key, ArrayList<Number> values) {
		RegionChartView item = mainPanel.getItem(panelIndex);
		item.updateSeriesValues(category, key, values);
	}

	/**
	 * Sets the flag on each item from index 0 to getItemCount minus 1.
	 */
	public void setAllPanelFlags(boolean flag){
		for(int i = 0; i < mainPanel.getItemCount(); ++i)
		{
			mainPanel.getItem(i).setFlag(flag);
		}
	}

	public void setPanelStyle(int panelIndex, String category, String key, IndicatorData data) {
		RegionChartView item = mainPanel.getItem(panelIndex);
		item.updateStyle(category, key, data);
	}
	public HashMap<String, Integer> getPanelFlags(int chart_key){
		return mainPanel.getItem(chart_key).collectIndicatorIds();
	}
	public ChartCodeItem getPanelIndicator(int chart_key, String indicatorKey){
		return mainPanel.getItem(chart_key).getCodeItem(indicatorKey);
	}
	public AssistanceConfig getIndicatorConfig(String targetTitle){
		return mainPanel.getAssistance(targetTitle);
	}
	public IndicatorData getIndicatorStyle(String targetTitle){
		return mainPanel.getIndicator(targetTitle);
	}

	public void removeIndicatorFromPanels(String targetTitle){
		mainPanel.loadTemplate(targetTitle);
	}
	public ArrayList<Number> getIndicatorValueList(String targetTitle){
		return mainPanel.getIndicatorIndex(targetTitle);
	}
	/**
	 * Copies the field to a local and checks it, so the call is skipped before setPanels has run.
	 * getPanelValue, setPanelEnabled, setActivePanel, setPanelLayoutMode and setPanelSelection do
	 * the same.
	 */
	public void putPanelData(Object data, String indicatorID){
		ChartPanelView panel = mainPanel;
		if(panel != null) panel.notifyChanged(data, indicatorID);
	}

	/**
	 * Returns the empty string while no panel exists; otherwise returns the text that
	 * createNewChart builds on item chartKey.
	 */
	public String getPanelValue(int offset, int chartKey, Object data, String indicatorID, boolean ignorePackStatus){
		ChartPanelView panel = mainPanel;
		// data must be a byte[]; any other type throws ClassCastException here.
		// Every reply of the host's requests fills a primary series (the one the engine draws);
		// ignorePackStatus, the request's data-period flag, does not change that.
		if(panel != null) return panel.getItem(chartKey).createNewChart(offset, (byte[])data, indicatorID, true);
		return "";
	}

	public void setPanelEnabled(String indicatorID, boolean active){
		ChartPanelView panel = mainPanel;
		if(panel != null) panel.loadFile(indicatorID, active);
	}

	public boolean hasIndicatorInPanel(int offset, String targetTitle){
		return mainPanel.hasItem(offset, targetTitle);
	}

	public ChartContext getIndicatorView(String targetTitle){
		return mainPanel.getModel(targetTitle);
	}

	public void setIndicatorOption(int chartKey, String category, String key, Object value){
		mainPanel.updateValue(chartKey, category, key, value);
	}

	/** Adds an indicator to item chartKey (-2 the selected item); see ChartPanelView.hasItem. */
	public boolean addIndicator(int chartKey, String name){
		return mainPanel.hasItem(chartKey, name);
	}

	/** Removes an indicator from item chartKey (-2 the selected item); see ChartPanelView.isItemLocked. */
	public boolean removeIndicator(int chartKey, String name){
		return mainPanel.isItemLocked(chartKey, name);
	}

	/** Adds an assistance line to item chartKey (-2 the selected item, -1 every item). */
	public void addAssistance(int chartKey, String name){
		// Key -1 is handled here by looping over the items; any other key, including -2, goes to
		// getItem.
		if (chartKey == -1) {
			for (int i = 0; i < mainPanel.getItemCount(); ++i)
				mainPanel.getItem(i).addAssistance(name);
			return;
		}
		mainPanel.getItem(chartKey).addAssistance(name);
	}

	/** Removes an assistance line from item chartKey (-2 the selected item, -1 every item). */
	public void removeAssistance(int chartKey, String name){
		// Mirrors addAssistance: key -1 loops here, and every other key goes to getItem.
		if (chartKey == -1) {
			for (int i = 0; i < mainPanel.getItemCount(); ++i)
				mainPanel.getItem(i).removeAssistance(name);
			return;
		}
		mainPanel.getItem(chartKey).removeAssistance(name);
	}

	/**
	 * With long click on, the information board opens on a long press; otherwise a touch opens
	 * it (chartview_information_board_mode).
	 */
	public boolean isLongClickEnabled(){
		// Reads the mode from the item at key -2. Only a stored Boolean true turns long click off;
		// null or any other value counts as enabled.
		Object mode = mainPanel.getValue(-2, "", "chartview_information_board_mode");
		return !(mode instanceof Boolean && (Boolean) mode);
	}

	public void setLongClickEnabled(boolean enabled){
		// Stores the inverse for every item (key -1), so isLongClickEnabled reads back the value
		// passed here; for example, enabled false stores true.
		mainPanel.updateValue(-1, "", "chartview_information_board_mode", !enabled);
	}

	/** Asks the listener for the data of every item's codes. */
	public void requestPanelData(){
		mainPanel.requestChartData();
	}

	/**
	 * Saves the tab index as a decimal string before the settings window is built. It then adds an
	 * edit dialog with the given title to the root of the shared ChartControlView instance.
	 */
	public void openSettingsTab(int index, String title){
		LayoutUtil.setPreference(context, AppConstants.PREF_NAME, "CHARTSETTING_TAB_INDEX", String.format("%d", index));
		showSettingsWindow();
		ItemEditDialog popup = new ItemEditDialog(getContext());
		popup.setTitle(title);
		ChartControlView.getInstance().addToRoot(popup);
	}

	public void setActivePanel(int selectedKey){
		ChartPanelView panel = mainPanel;
		if(panel != null) panel.setBaseValue(selectedKey);
	}

	public void setPanelIndicator(String targetTitle, AssistanceConfig data){
		mainPanel.saveAssistance(targetTitle, data);
	}

	public void setIndicatorStyle(String targetTitle, IndicatorData data){
		mainPanel.saveIndicator(targetTitle, data);
	}

	public void setIndicatorValues(String targetTitle, ArrayList<Number> values){
		mainPanel.saveIndicatorIndex(targetTitle, values);
	}

	/**
	 * The theme id is shared through ThemeColors, so it applies to every host; only the chart
	 * panel is redrawn here.
	 */
	public void applyTheme(int colorId) {
		ThemeColors.getInstance().setThemeId(colorId);
		mainPanel.invalidate();
	}

	public boolean isPanelDirty(){
		return mainPanel.isSelectedEmpty();
	}

	public boolean isPanelIndicatorSet(int chartKey, String targetTitle){
		return mainPanel.getItem(chartKey).isIndicatorShown(targetTitle);
	}

	public void setPanelRowCount(int chartKey, int rows){
		mainPanel.getItem(chartKey).setViewingCount(rows);
	}

	public void setPanelSubtitle(int chartKey, String title){
		// Always targets item 0, passing chartKey through as the first argument of
		// setIndicatorColor.
		mainPanel.getItem(0).setIndicatorColor(chartKey, title);
	}

	public void setPanelDrawFlag(int chartKey, boolean enabled){
		// enabled maps to not paused, so true resumes drawing on item chartKey.
		mainPanel.getItem(chartKey).setPaused(!enabled);
	}

	public String getPanelText(boolean a){
		return mainPanel.getSelectedText(a);
	}

	public String getIndicatorKey (ChartCodeItem item){
		return mainPanel.getTitle(item);
	}

	public String getMainPanelLabel(){
		return mainPanel.getItem(0).getMainIndicatorName();
	}

	public int getPanelCount(){
		return mainPanel.getDataCount();
	}

	public void setPanelValue(int position, int value){
		mainPanel.syncIndicator(position, value);
	}

	public void clearPanels(){
		mainPanel.clearAll();
	}
	public void removePanel(int chartKey) {
		mainPanel.clearItem(chartKey);
	}

	public void resetPanelDraw(int chartKey){
		mainPanel.getItem(chartKey).clearChartData();
	}

	public void setIndicatorItem(int tag, ChartCodeItem item) {
		mainPanel.getItem(tag).addCodeItem(item);
	}

	public void sendPayload(int type, int index, byte[] buffer, String indicatorID){
		mainPanel.getItem(index).updateCurrentData(type, buffer, indicatorID);
	}

	public void setPanelLayoutMode(int layoutMode) {
		ChartPanelView panel = mainPanel;
		if(panel != null) panel.setPeriodType(layoutMode);
	}

	public int getPanelLayoutMode(){
		return mainPanel.getPeriodType();
	}

	public void setPanelLocked(boolean marked){
		mainPanel.setAllEditable(marked);
	}

	public void setSubPanelHeight(int height){
		// Key -2 selects the item the same way as in addAssistance.
		mainPanel.getItem(-2).setViewingCount(height);
	}

	public void setFirstPanelTitle(String name) {
		mainPanel.getItem(0).setIndicatorLabel(name);
	}

	public AssistanceConfig getIndicatorData(int chart_key, String indicatorKey, String targetTitle){
		return mainPanel.getItem(chart_key).getAttribute(indicatorKey, targetTitle);
	}
	public ArrayList<Number> getIndicatorValues(int chart_key, String indicatorKey, String targetTitle){
		return mainPanel.getItem(chart_key).getSeriesValues(indicatorKey, targetTitle);
	}

	public ChartCodeItem getPanelItem(int chartKey, int index){
		// Throws IndexOutOfBoundsException when index lies outside the item's code list.
		return mainPanel.getItem(chartKey).getCodeItems().get(index);
	}

	public ArrayList<ChartCodeItem> getPanelItems(int chartKey){
		return mainPanel.getItem(chartKey).getCodeItems();
	}

	public void refreshMainPanel(){
		mainPanel.getItem(0).reloadRegions(true);
	}

	public IndicatorData getIndicatorMeta(int chart_key, String indicatorKey, String targetTitle){
		return mainPanel.getItem(chart_key).getStyle(indicatorKey, targetTitle);
	}
	public boolean isIndicatorSelected(String indicatorKey, String value){
		return mainPanel.saveLayout(indicatorKey, value);
	}
	public ArrayList<DataEntry> getPanelDataList(){
		return mainPanel.getEntries();
	}

	public int getThemeId() {
		return ThemeColors.getInstance().getThemeId();
	}

	public void resizePanels(int width, int height){
		mainPanel.setScrollRange(width, height);
	}


	public boolean containsIndicator(int chart_key, String indicatorKey, String targetTitle){
		return mainPanel.hasData(chart_key, indicatorKey, targetTitle);
	}

	public void setPanelVisible(boolean visible){
		mainPanel.setSelectedVisible(visible);
	}

	public void setPanelSelection(int chartKey){
		ChartPanelView panel = mainPanel;
		if(panel != null) panel.loadIndex(chartKey);
	}

	/**
	 * Modes at or above 366 read CHARTSETTING_TICK_PERIOD, and all others read
	 * CHARTSETTING_MINUTE_PERIOD. An empty preference falls back to 1, 3, 5, 10, 15, 30, with 60
	 * added for the second key. Each call builds a new list, so callers may change it.
	 */
	public ArrayList<String> getPeriodOptions(int layoutMode){
		if(layoutMode >= 366){
			ArrayList<String> indicators = new ArrayList<String>();
			String preference = LayoutUtil.getPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_TICK_PERIOD");
			if(preference.equals("")){
				indicators.add("1"); indicators.add("3"); indicators.add("5");
				indicators.add("10"); indicators.add("15"); indicators.add("30");
			}
			else LayoutUtil.splitInto(preference, indicators, ",");
			return indicators;
		}

		else{
			ArrayList<String> indicators = new ArrayList<String>();
			String preference = LayoutUtil.getPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_MINUTE_PERIOD");
			if(preference.equals("")){
				indicators.add("1"); indicators.add("3"); indicators.add("5");
				indicators.add("10"); indicators.add("15"); indicators.add("30"); indicators.add("60");
			}
			else LayoutUtil.splitInto(preference, indicators, ",");
			return indicators;
		}
	}

	/**
	 * Joins result with commas between entries and stores it under the key that getPeriodOptions
	 * reads for the same mode. For example, [1, 5, 30] with mode 400 is saved as 1,5,30 under the
	 * tick key. An empty list stores the empty string, after which getPeriodOptions returns its
	 * defaults.
	 */
	public void saveIndicatorPeriods(ArrayList<String> result, int layoutMode){
		if(layoutMode >= 366){
			StringBuffer buffer = new StringBuffer();
			buffer.append("");
			for(int i = 0; i < result.size(); ++i){
				buffer.append(result.get(i));
				if(i != result.size() - 1) buffer.append(",");
			}
			String text = buffer.toString();
			LayoutUtil.setPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_TICK_PERIOD", text);
		}
		else{
			StringBuffer buffer = new StringBuffer();
			buffer.append("");
			for(int i = 0; i < result.size(); ++i){
				buffer.append(result.get(i));
				if(i != result.size() - 1) buffer.append(",");
			}
			String text = buffer.toString();
			LayoutUtil.setPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_MINUTE_PERIOD", text);
		}
	}

	public boolean isIndicatorVisible(int chartKey, String targetTitle){
		// Key -1 returns true if any item shows the indicator; the short-circuit stops querying
		// items after the first match.
		if (chartKey == -1) {
			boolean result = false;
			for (int i = 0; i < mainPanel.getItemCount(); ++i) {
				result = result || mainPanel.getItem(i).isIndicatorShown(targetTitle);
			}
			return result;
		}
		return mainPanel.getItem(chartKey).isIndicatorShown(targetTitle);
	}

	public boolean isIndicatorFlagged(int chartKey, String targetTitle){
		// Gives the same result as isIndicatorVisible for every key, including the -1 loop over
		// all items.
		if (chartKey == -1) {
			boolean result = false;
			for (int i = 0; i < mainPanel.getItemCount(); ++i) {
				result = result || mainPanel.getItem(i).isIndicatorShown(targetTitle);
			}
			return result;
		}
		return mainPanel.getItem(chartKey).isIndicatorShown(targetTitle);
	}

	public Object getIndicatorState(int chartKey, String category, String key){
		return mainPanel.getValue(chartKey, category, key);
	}

	public void clearFavoriteIndicators(){
        // The empty string is read as no favorites by every favorites reader.
        LayoutUtil.setPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_FAVORITE_INDICATOR", "");
	}

	/**
	 * Reads the whole stored list, appends targetTitle without checking for duplicates, and
	 * rewrites the preference. An id added twice is stored twice, but getFavoriteIndicatorMap
	 * still holds it once.
	 */
	public void addFavorite(String targetTitle){
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		ArrayList<String> favorites = getFavoriteIndicators();
		favorites.add(targetTitle);
		for(int i = 0; i < favorites.size(); ++i){
			buffer.append(favorites.get(i));
			if(i != favorites.size() - 1) buffer.append(",");
		}
		String text = buffer.toString();
        LayoutUtil.setPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_FAVORITE_INDICATOR", text);

	}

	/**
	 * Splits the comma-joined preference into a new list; the empty string yields an empty list
	 * rather than one empty entry. The add and remove methods start from this list and rewrite the
	 * whole preference.
	 */
	public ArrayList<String> getFavoriteIndicators(){
		ArrayList<String> favorites = new ArrayList<String>();
        String preference = LayoutUtil.getPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_FAVORITE_INDICATOR");
		if(!preference.equals("")) LayoutUtil.splitInto(preference, favorites, ",");
		return favorites;
	}
	/**
	 * index follows the order of getFavoriteIndicators; an index out of range throws
	 * IndexOutOfBoundsException before anything is stored.
	 */
	public void removeFavoriteAt(int index){
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		ArrayList<String> filteredFavorites = getFavoriteIndicators();
		filteredFavorites.remove(index);
		for(int j = 0; j < filteredFavorites.size(); ++j){
			buffer.append(filteredFavorites.get(j));
			if(j != filteredFavorites.size() - 1) buffer.append(",");
		}
		String filteredText = buffer.toString();
        LayoutUtil.setPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_FAVORITE_INDICATOR", filteredText);
	}

	public void removeFavorite(String targetTitle){
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		ArrayList<String> favorites = getFavoriteIndicators();
		for(int i = 0; i < favorites.size(); ++i){
			// Every entry equal to targetTitle is skipped, not just the first, so all copies are
			// removed; targetTitle must not be null.
			if(!targetTitle.equals(favorites.get(i)))
			{
				buffer.append(favorites.get(i));
				if(i != favorites.size() - 1) buffer.append(",");
			}
		}
		String text = buffer.toString();
        LayoutUtil.setPreference(getContext(), AppConstants.PREF_NAME, "CHARTSETTING_FAVORITE_INDICATOR", text);
	}

	public void setSettingsFlag(boolean status){
		this.settingsFlag = status;
	}
	/**
	 * Attaches a new ChartControlView as an application panel window: full width, wrapping its
	 * height, aligned to the top and offset by the content view's top. Soft input shows the
	 * keyboard and pans instead of resizing. The params are stored on the view so that
	 * onTabSwitched can re-apply them.
	 */
	public void showSettingsWindow() {
		settingsWindow = new ChartControlView(context, this, settingsFlag);
		settingsWindow.setControlListener(this);
		settingsWindow.setChartView(this);
		View decorView = ((Activity) context).getWindow().findViewById(android.R.id.content);
		int top = decorView.getTop();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				0, top,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				0, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

		((Activity) context).getWindow().getWindowManager().addView(settingsWindow, params);
		settingsWindow.setWindowParams(params);

		settingsWindow.setBackgroundColor(0xffffffff);
	}

	@Override
	public void onRowChanged(int columns, int chartKey) {
		// The reported columns value becomes the row count of item chartKey.
		setPanelRowCount(chartKey, columns);
	}

	public void setListener(ChartCallback dispatcher){
		// Must be called before setPanels, because only panels created afterwards receive this
		// dispatcher.
		this.callback = dispatcher;
	}

	@Override
	public void onClose() {
		if(settingsWindow == null) return;

		((Activity) context).getWindow().getWindowManager().removeView(settingsWindow);
		if(ChartControlView.initialized == true){
			resetPanels();
			ChartControlView.initialized = false;
		}
		settingsWindow = null;

		changeListener.onChartSettingChange();
	}
}
