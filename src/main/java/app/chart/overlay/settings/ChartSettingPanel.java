/*
 * Builds a scrollable settings form for one chart indicator from a config map: a slider for each
 * input variable and, for each appearance row, a visibility toggle, one or more color bars, a
 * thickness picker and a dash picker, all placed at absolute layout coordinates inside one
 * FrameLayout. setConfig builds the widgets and then calls refreshData, which reads current values
 * and styles from the chart view into them. Slider moves reach the chart through saveSliderValue
 * and setIndicatorValues, style changes through pushSeries and setIndicatorStyle. The toggles,
 * thicknessViews and dashViews lists are indexed by appearance row and hold null for hidden
 * widgets, so positions stay aligned.
 */
package app.chart.overlay.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.control.ChartControlView;
import app.chart.popup.setting.ColorBar;
import app.chart.popup.setting.ColorBarListener;
import app.chart.popup.setting.ComboBox;
import app.chart.popup.setting.ComboBoxView;
import app.chart.popup.setting.PositionListener;
import app.chart.popup.setting.SeekControlBar;
import app.chart.popup.setting.SelectionListener;
import app.chart.popup.setting.ToggleButton;
import app.chart.popup.setting.ValueChangeListener;
import app.chart.popup.setting.ValueSettingItem;
import app.chart.view.model.IndicatorData;
import app.chart.core.ConfigManager;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements four listener interfaces so that every widget it creates reports back to this one
 * panel.
 */
public class ChartSettingPanel extends ScrollView implements PositionListener, ColorBarListener, SelectionListener, ValueChangeListener {
    protected Context context;
    protected LinearLayout content;
    protected FrameLayout canvas;

    /**
     * One slider per variable plus an optional signal slider; each slider's offset equals its
     * position here and its index into values.
     */
    protected ArrayList<SeekControlBar> sliders;
    protected ArrayList<ToggleButton> toggles;
    /**
     * Flat list of every color bar across all rows; bars are found by their makeId id, never by
     * position.
     */
    protected ArrayList<ColorBar> colorButtons;
    protected ArrayList<ComboBoxView> thicknessViews;
    protected ArrayList<ComboBox> dashViews;
    protected String strKey = "";
    /**
     * When true, both sections get one extra row named customSignalName, whose style key comes
     * from signalKeyOf(strKey).
     */
    protected boolean hasSignal = false;

    protected ArrayList<Object> variables = null;
    protected ArrayList<Object> appearance = null;
    protected HashMap<String,Object> config = null;
    protected HashMap<String,Object> globalConfig = null;

    /**
     * Live parameter list that saveSliderValue writes into before sending it to the chart view.
     */
    protected ArrayList<Number> values;
    /**
     * Snapshot taken in refreshData; restoreSliders puts it back.
     */
    protected ArrayList<Number> savedValues;

    /**
     * Built with new IndicatorData(series) when styles are loaded; refreshAll reapplies these to
     * the widgets to revert edits.
     */
    protected ArrayList<IndicatorData> seriesList;
    /**
     * The style objects returned by the chart view; pushSeries changes fields on these and sends
     * them back.
     */
    protected ArrayList<IndicatorData> seriesSources;

    protected static int textSize = 22;

    public ChartSettingPanel(Context context) {
        super(context);

        this.sliders = new ArrayList();
        this.toggles = new ArrayList();
        this.colorButtons = new ArrayList();
        this.thicknessViews = new ArrayList();
        this.dashViews = new ArrayList();

        this.context = context;
        globalConfig = ConfigManager.getInstance().getSettings();

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1
        );

        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(params);

        this.addView(content);

        canvas = new FrameLayout(getContext());
        content.addView(canvas);

        // Canvas is 540 units wide in portrait and 923 in landscape, 1350 tall; any other
        // orientation leaves its frame unset.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutUtil.setFrame(canvas, 0, 0, 540, 1350);
        }
        else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutUtil.setFrame(canvas, 0, 0, 923, 1350);
        }

        this.setFadingEdgeLength(0);
    }

    @Override
    public void onPosition(int position) {
        // position is the slider's offset, which matches its index in sliders because setConfig
        // assigns both from the same loop counter.
        saveSliderValue(sliders.get(position));
    }

    @Override
    public void onValueChanged(int value) {
        // The variables header carries DEFAULT_VALUE and the appearance header UNIT, so tapping
        // the first restores saved slider values and tapping the second reverts styles.
        if (value == ValueSettingItem.DEFAULT_VALUE) {
            restoreSliders();
        }
        else if (value == ValueSettingItem.UNIT) {
            refreshAll();
        }
    }

    @Override
    public void onColorDeselected(int value) {

    }

    @Override
    public void onColorSelected(int value) {
        // Only the row is needed; e.g. a bar id of -31 gives row 2 whatever its color slot.
        int index = indexFromId(value);

        pushSeries(index);
    }

    // Reverses makeId: recovers the appearance index from a color bar id
    public int indexFromId(int value) {
        // Works only while a row has at most nine colors, so that the color part stays in the
        // units digit; e.g. -23 gives 23 / 10 - 1 = 1.
        return Math.abs(value) / 10 - 1;
    }

    @Override
    public void onAttach(ComboBox comboBox) {
        // do nothing
    }

    @Override
    public void onSelect(int index) {

    }

    public void setConfig(HashMap<String,Object> config) {
        this.config = config;

        // Running vertical position in layout units; every widget below is framed at the current
        // top.
        int top = 0;

        if (config.get("strKey") != null) {
            strKey = (String) config.get("strKey");
        }

        hasSignal = false;
        if (config.get("signal") != null) {
            hasSignal = (boolean) config.get("signal");
        }

        // 1 adds the signal row to the end of each loop, 0 leaves it out.
        int appendSignal = hasSignal ? 1 : 0;

        String customSignalName = "Signal";
        if (config.get("customSignalName") != null) {
            customSignalName = (String) config.get("customSignalName");
        }

        if (config.get("variables") != null) {
            variables = (ArrayList<Object>) config.get("variables");
        }

        // Entry 0 titles the variables section and entry 1 the appearance section.
        ArrayList titles  = (ArrayList)ConfigManager.getInstance().getValue(globalConfig, new String[]{"DetailTitles"});

        if (variables != null) {
            ValueSettingItem section = new ValueSettingItem(getContext());
            section.setValueText((String)titles.get(0));
            section.setValueSize(UiMetrics.toSp(textSize));
            section.setValueGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            section.setValueTypeface(UiMetrics.typeface);
            section.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            section.setValue(ValueSettingItem.DEFAULT_VALUE);
            section.setValueListener(this);
            canvas.addView(section);

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LayoutUtil.setFrame(section, 0, 0, 540, 60);
            }
            else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LayoutUtil.setFrame(section, 0, 0, 923, 60);
            }

            top += 90;

            // Indices past the end of variables stand for the signal row, which has only a name
            // and so gets the default 0..100 range.
            for (int i = 0; i < variables.size() + appendSignal; i++) {
                HashMap<String,Object> item;
                if (i < variables.size()) {
                    item = (HashMap<String,Object>)variables.get(i);
                } else {
                    item = new HashMap();
                    item.put("name", customSignalName);
                }

                float displayScale = 1;
                if (item.get("displayScale") != null) {
                    displayScale = ((Number)item.get("displayScale")).floatValue();
                }

                int min = 0;
                if (item.get("min") != null) {
                    // Bounds are given in display units and divided into whole slider steps; e.g.
                    // max 5 with displayScale 0.1 gives a slider max of 50.
                    min = (int)(((Number)item.get("min")).floatValue() / displayScale);
                }

                int max = 100;
                if (item.get("max") != null) {
                    max = (int)(((Number)item.get("max")).floatValue() / displayScale);
                }

                SeekControlBar slider = new SeekControlBar(getContext());

                slider.setTitle((String)item.get("name"));
                slider.setRange(min, max);
                slider.setScale(displayScale);
                // Midpoint is only a start value; refreshData overwrites it once the chart view
                // supplies values.
                slider.setValue((min + max) / 2);
                slider.setOffset(i);
                slider.setListener(this);

                canvas.addView(slider);

                LayoutUtil.setFrame(slider, 25, top, 475, 74);

                sliders.add(slider);

                top += 80;
            }
        }

        if (config.get("appearance") != null) {
            appearance = (ArrayList<Object>) config.get("appearance");
        }

        if (appearance != null) {
            if (variables != null) {
                // Extra 10-unit gap between the two sections when both are present.
                top += 10;
            }

            ValueSettingItem section = new ValueSettingItem(getContext());
            section.setValueText((String)titles.get(1));
            section.setValueSize(UiMetrics.toSp(textSize));
            section.setValueGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            section.setValueTypeface(UiMetrics.typeface);
            section.setValueColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
            section.setValue(ValueSettingItem.UNIT);
            section.setValueListener(this);
            canvas.addView(section);

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LayoutUtil.setFrame(section, 0, top, 540, 60);
            }
            else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LayoutUtil.setFrame(section, 0, top, 923, 60);
            }

            top += 76;

            for (int i = 0; i < appearance.size() + appendSignal; i++) {
                HashMap<String,Object> item;

                if (i < appearance.size()) {
                    item = (HashMap<String,Object>) appearance.get(i);
                }
                else {
                    // A skipped signal row adds nothing to toggles, thicknessViews or dashViews,
                    // and refreshData skips it the same way.
                    if (this.config.get("hideSignalAppearance") != null &&
                            (boolean)this.config.get("hideSignalAppearance") == true) {
                        continue;
                    }

                    item = new HashMap();
                    item.put("name", customSignalName);
                }

                boolean hideVisible = false;
                if (item.get("hideVisible") != null) {
                    hideVisible = (boolean)item.get("hideVisible");
                }

                ToggleButton visible = new ToggleButton(getContext());

                // A hidden toggle is still recorded as null so that toggles.get(row) lines up with
                // the appearance index.
                if (hideVisible != true) {
                    // The toggle carries its row index as its value.
                    visible.setValue(i);

                    visible.setOnClickListener(new SettingToggleClickListener(this));

                    canvas.addView(visible);
                    LayoutUtil.setFrame(visible, 17, top + 14, 40, 40);
                }
                else {
                    visible = null;
                }

                toggles.add(visible);

                int indentCount = 1;
                ArrayList<HashMap<String,Object>> colors = null;

                if (item.get("colors") != null) {
                    colors = (ArrayList<HashMap<String, Object>>) item.get("colors");
                }

                if (colors != null) {
                    indentCount = colors.size();
                }

                // Each color slot gets its own 80-unit line with a label and a color bar; a row
                // with three colors spans 240 units.
                for (int ic = 0; ic < indentCount; ic++) {
                    HashMap<String,Object> colorItem = null;
                    if (colors != null) {
                        colorItem = colors.get(ic);
                    }

                    String searchName = null;
                    if (colorItem != null && colorItem.get("name") != null) {
                        searchName = (String)colorItem.get("name");
                    }
                    else {
                        searchName = (String)item.get("name");
                    }

                    TextView tvName = new TextView(getContext());
                    tvName.setText(searchName);
                    tvName.setTextSize(UiMetrics.toSp(textSize));
                    tvName.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
                    tvName.setTypeface(UiMetrics.typeface);
                    tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                    canvas.addView(tvName);

                    LayoutUtil.setFrame(tvName, 60, top, 100, 60);

                    ColorBar color = new ColorBar(getContext());

                    // The id encodes the row and the color slot, so pushSeries and applySeries can
                    // find this bar again.
                    color.setSelectedValue(makeId(i, ic));
                    color.setListener(this);

                    // The palette is positioned 50 units below this line.
                    color.showPalette(canvas, top + 50);

                    canvas.addView(color);

                    LayoutUtil.setFrame(color, 170, top + 16, 80, 24);

                    colorButtons.add(color);

                    top += 80;
                }

                // Rewinds to the row's first line so that the thickness and dash pickers sit
                // beside the first color; the full block height is added back at the end of the
                // row.
                top -= 80 * indentCount;

                ComboBoxView thickness;
                boolean hideThickness = false;
                if (item.get("hideThickness") != null) {
                    hideThickness = (boolean)item.get("hideThickness");
                }

                thickness = new ComboBoxView(getContext());

                if (hideThickness != true) {
                    thickness.setIndex(i);
                    thickness.setListener(this);
                    thickness.populateItems(canvas, 280, top + 53, 100);

                    canvas.addView(thickness);

                    LayoutUtil.setFrame(thickness, 280, top + 3, 100, 50);
                }
                else {
                    thickness = null;
                }

                thicknessViews.add(thickness);

                ComboBox dash;
                boolean hideDash = false;
                if (item.get("hideDash") != null) {
                    hideDash = (boolean)item.get("hideDash");
                }

                dash = new ComboBox(getContext());

                if (hideDash != true) {
                    dash.setSelection(i);
                    dash.setListener(this);

                    // Dash options come from the IndicatorOverray entry for strKey, falling back
                    // to IndicatorSub when that is absent.
                    HashMap indiConfig  = (HashMap)ConfigManager.getInstance().getValue(globalConfig, new String[]{"IndicatorOverray", strKey});
                    if (indiConfig == null) indiConfig  = (HashMap)ConfigManager.getInstance().getValue(globalConfig, new String[]{"IndicatorSub", strKey});

                    ArrayList entries = (ArrayList)ConfigManager.getInstance().getValue(indiConfig, new String[]{"AppearanceSetting", "LineOptions", "LineValues"});

                    dash.setItems(entries, canvas, 406, top + 53, 100);

                    canvas.addView(dash);

                    LayoutUtil.setFrame(dash, 406, top + 3, 100, 50);
                }
                else {
                    dash = null;
                }

                dashViews.add(dash);

                top += (80 * indentCount);
            }
        }

        // Fills the new widgets with the chart's current values and styles.
        refreshData();
    }

    public void refreshData() {
        // Needs both an indicator key and a live chart view; otherwise the widgets keep their
        // start values.
        if (strKey.equals("")) return;
        if (ChartControlView.getInstance().chartView == null) return;

        values = ChartControlView.getInstance().chartView.getIndicatorValueList(strKey);
        if (values != null) {
            // Kept in a separate list so that later slider edits to values do not change the
            // snapshot.
            savedValues = new ArrayList();
            savedValues.addAll(values);
        }

        int appendSignal = hasSignal ? 1 : 0;

        applySliderValues(values);

        // Rebuilt on every call, so earlier copies are discarded.
        seriesList = new ArrayList();
        seriesSources = new ArrayList();

        int itemCount = 0;
        if (appearance != null) itemCount = appearance.size();

        // Mirrors the appearance loop in setConfig, so i is the same row index used for the widget
        // lists.
        for (int i = 0; i < itemCount + appendSignal; i++) {
            String strApprKey = null;

            if (i < itemCount) {
                strApprKey = (String)(((HashMap<String,Object>)appearance.get(i)).get("strKey"));
            }
            else {
                if (config.get("hideSignalAppearance") != null &&
                        (boolean)config.get("hideSignalAppearance") == true) {
                    continue;
                }

                strApprKey = signalKeyOf(strKey);
            }

            // Rows whose strKey is missing or empty add nothing to seriesList or seriesSources.
            if (strApprKey != null && !strApprKey.equals("")) {
                IndicatorData series = ChartControlView.getInstance().chartView.getIndicatorStyle(strApprKey);
                IndicatorData clonedSeries = new IndicatorData(series);

                seriesList.add(clonedSeries);
                seriesSources.add(series);

                // Loads the chart's current style into the widgets for row i.
                applySeries(series, i);
            }
        }
    }

    @Override
    public void onHighlight(int index) {
        pushSeries(index);
    }

    public void refreshAll() {
        int count = seriesList.size();

        // First resets every widget from the stored copies, then pushes each row so the chart gets
        // the reverted style.
        for (int i = 0; i < count; i++) {
            IndicatorData series = seriesList.get(i);
            applySeries(series, i);
        }

        for (int i = 0; i < count; i++) {
            pushSeries(i);
        }
    }

    @Override
    public void onBarClicked(ColorBar colorBar) {
        // The palette is drawn inside canvas, so canvas must be attached before positioning.
        if (canvas.getParent() == null) {
            ChartControlView.getInstance().addToRoot(canvas);
        }

        Rect globalRect = new Rect();
        colorBar.getGlobalVisibleRect(globalRect);

        // The bar's screen top is moved up 23 pixels and converted to layout units before choosing
        // where the palette opens.
        globalRect.top -= 23;
        globalRect.top = UiMetrics.toLayoutUnits(globalRect.top, false);

        // Bars low on the form open the palette above them, others below; e.g. a converted top of
        // 600 with no scroll puts the palette at 600 - 110 - 190 = 300.
        if (globalRect.top > 500) {
            int top = globalRect.top - 110;
            int offset = getScrollY();
            // Scroll offset is added because the palette lives in canvas coordinates, which move
            // with scrolling.
            colorBar.updatePalettePosition(top - 190 + UiMetrics.toLayoutUnits(offset, false));
        }
        else {
            int top = globalRect.top - 20;
            int offset = getScrollY();
            colorBar.updatePalettePosition(top + UiMetrics.toLayoutUnits(offset, false));
        }
    }

    public void restoreSliders() {
        // Restores the snapshot into the sliders, then saves each one so the chart gets the
        // restored values too.
        applySliderValues(savedValues);

        for (int i = 0; i < sliders.size(); i++) {
            saveSliderValue(sliders.get(i));
        }
    }

    public void saveSliderValue(SeekControlBar slider) {
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        int offset = slider.getOffset();
        // Turns the whole slider step back into display units; e.g. 50 with scale 0.1 gives 5.0.
        Float sliderValue = slider.getValue() * slider.getScale();

        // values must already be loaded by refreshData and hold an entry at this offset.
        values.set(offset, sliderValue);

        ChartControlView.getInstance().chartView.setIndicatorValues(strKey, values);
    }

    public void pushSeries(int index) {
        String strApprKey = null;

        if (ChartControlView.getInstance().chartView == null) return;

        // Any index past the appearance rows is the signal row.
        if (index < appearance.size()) {
            strApprKey = (String) (((HashMap<String,Object>) appearance.get(index)).get("strKey"));
        }
        else {
            strApprKey = signalKeyOf(strKey);
        }

        // Edits the chart's own style object for this row and then sends it back.
        IndicatorData series = seriesSources.get(index);

        if (toggles.size() > index) {
            ToggleButton toggleView = toggles.get(index);
            if (toggleView != null) series.visible = toggleView.isChecked();

            ComboBoxView thicknessView = thicknessViews.get(index);
            if (thicknessView != null) {
                // Option 0 is width 1, option 1 width 2, and so on.
                series.lineWidth = thicknessViews.get(index).getIndex() + 1;
            }

            ComboBox dashView = dashViews.get(index);
            if (dashView != null) {
                ArrayList<Float> dashes = new ArrayList();

                // Option 0 sends an empty list; any other option sends the same 2-on, 2-off
                // pattern.
                if (dashView.getIndex() != 0) {
                    dashes.add(2f);
                    dashes.add(2f);
                    dashes.add(2f);
                    dashes.add(2f);
                }

                series.dashes = dashes;
            }
        }

        ArrayList<String> colors = new ArrayList();

        // Rows without a colors list have one color slot.
        int indentCount = 1;

        if (appearance.size() > index) {
            ArrayList<HashMap<String,Object>> colorArray = null;

            if (((HashMap<String,Object>)appearance.get(index)).get("colors") != null) {
                colorArray = (ArrayList<HashMap<String, Object>>) (((HashMap<String, Object>) appearance.get(index)).get("colors"));
            }

            if (colorArray != null) {
                indentCount = colorArray.size();
            }
        }

        for (int idv = 0; idv < indentCount; idv++) {
            ColorBar colorBar = null;

            for (int i = 0; colorButtons.size() > i; i++) {
                // The last bar with a matching id wins; a bar must exist for every slot in this
                // row.
                if (colorButtons.get(i).getSelectedValue() == makeId(index, idv)) {
                    colorBar = colorButtons.get(i);
                }
            }

            colors.add(colorBar.getColorHex());
        }

        series.colors = colors;

        ChartControlView.getInstance().chartView.setIndicatorStyle(strApprKey, series);
    }

    public void applySliderValues(ArrayList<Number> values) {
        if (values != null) {
            for (int i = 0; i < sliders.size(); i++) {
                SeekControlBar slider = sliders.get(i);

                // Display value divided by scale and truncated to a slider step; values needs at
                // least as many entries as there are sliders.
                slider.setValue((int) (values.get(i).floatValue() / slider.getScale()));
            }
        }
    }

    public void applySeries(IndicatorData series, int index) {
        if (series == null) return;

        // A null entry means the row hides its toggle.
        if (toggles.size() > 0) {
            ToggleButton toggle = toggles.get(index);
            if (toggle != null) toggle.setChecked(series.visible);
        }

        if (series.colors != null || series.paletteName != null) {
            int oc = 1;
            ArrayList<HashMap<String,Object>> colorArray = null;

            if (appearance.size() > index) {
                if (((HashMap<String,Object>) appearance.get(index)).get("colors") != null) {
                    colorArray = (ArrayList<HashMap<String, Object>>) (((HashMap<String, Object>) appearance.get(index)).get("colors"));
                }

                if (colorArray != null) oc = colorArray.size();
            }

            // Resolves the style's palette name and colors into hex strings, read slot by slot
            // below.
            ArrayList<String> seriesColors = ThemeColors.getInstance().getPalette(series.paletteName, series.colors);

            ColorBar colorBar = null;
            for (int ic = 0; ic < oc; ic++) {

                for (int i = 0; colorButtons.size() > i; i++) {
                    if (colorButtons.get(i).getSelectedValue() == makeId(index, ic)) {
                        colorBar = colorButtons.get(i);
                    }
                }

                if (colorBar != null) colorBar.setColorHex(seriesColors.get(ic));
            }
        }

        if (thicknessViews.size() > 0) {
            // For a row with no thickness entry, returns here, so the dash picker is left
            // unchanged too.
            if (thicknessViews.size() <= index) return;
            ComboBoxView thicknessView = thicknessViews.get(index);
            if (thicknessView != null) thicknessView.setIndex((int)series.lineWidth - 1);
        }

        if (dashViews.size() > 0) {
            ComboBox dashView = dashViews.get(index);
            if (dashView != null) {
                // Mirrors pushSeries: no dashes selects option 0, any dash list selects option 1.
                if (series.dashes == null || series.dashes.size() == 0) {
                    dashView.setIndex(0);
                }
                else {
                    dashView.setIndex(1);
                }
            }
        }
    }

    public String signalKeyOf(String key) {
        // E.g. "MACD" becomes "MACD/SIGNAL".
        return String.format("%s%s", key, "/SIGNAL");
    }

    // Builds a negative id for a color bar from the appearance index and its color index
    public int makeId(int i, int ic) {
        // E.g. row 0 slot 0 gives -11, row 1 slot 2 gives -23.
        return -1 * ((i + 1) * 10 + ic + 1);
    }
}
