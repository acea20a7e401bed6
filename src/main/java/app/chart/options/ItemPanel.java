package app.chart.options;

import android.content.Context;
import android.view.Gravity;

import java.util.HashMap;

import app.chart.control.BaseScrollPanel;
import app.chart.control.ChartControlView;
import app.chart.data.IndicatorRegistry;
import app.chart.popup.setting.ChartSettingPanel;
import app.chart.popup.setting.TextCallback;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

/**
 * Tab 3 of the chart settings: every overlay and sub indicator as a row with a toggle (shown in
 * the selected chart or not), a favourite mark and a button to its settings. A toggle adds or
 * removes the indicator, after which all toggles are read again from the chart.
 */
public class ItemPanel extends BaseScrollPanel implements TextCallback {
    private final ChartControlView control;
    private final boolean fromFullscreen;
    private final java.util.ArrayList<ChartSettingPanel> rows = new java.util.ArrayList<ChartSettingPanel>();

    public ItemPanel(Context context, ChartControlView control, boolean fromFullscreen) {
        super(context);
        this.control = control;
        this.fromFullscreen = fromFullscreen;
        this.tabEnabler = control;
        if (ThemeColors.getInstance() != null)
            setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
        buildRows();
        refreshRows();
        if (tabEnabler != null) tabEnabler.setTabsEnabled();
    }

    private void buildRows() {
        IndicatorRegistry reg = IndicatorRegistry.getInstance();
        for (int i = 0;; i++) {
            String name = reg.getIdAt(i);
            if (name.length() == 0) break;
            int type = reg.getType(name);
            if (type != 1 && type != 2) continue;
            String title = type == 1 ? ChartControlView.getOverlayTitle(name) : ChartControlView.getIndicatorSubTitle(name);
            if (title == null || title.length() == 0 || title.equals("null")) title = name;
            ChartSettingPanel row = new ChartSettingPanel(getContext());
            row.setDescription(name);
            row.setTag(name);
            row.setTitleText(title);
            row.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            row.setTitleSize(UiMetrics.toSp(20));
            row.setTitleTypeface(UiMetrics.typeface);
            row.setListener(this);
            contentLayout.addView(row, new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, UiMetrics.toPixels(50, false)));
            rows.add(row);
        }
    }

    /** Reads the toggles (indicator in the selected chart) and favourite marks from the chart. */
    private void refreshRows() {
        if (control.chartView == null) return;
        HashMap<String, Integer> shown = control.chartView.getPanelFlags(-2);
        HashMap<String, Integer> favorites = control.chartView.getFavoriteIndicatorMap();
        for (ChartSettingPanel row : rows) {
            String name = (String) row.getTag();
            row.setToggled(shown != null && shown.containsKey(name));
            row.setFavorite(favorites.containsKey(name));
        }
    }

    @Override
    public void onTextChanged(String description) {
        refreshRows();
    }
}
