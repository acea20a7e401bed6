/*
 * Each call to fill throws away all rows and rebuilds them from the chart view's current favourite
 * list. Each remove button removes by list position and then calls fill again. Because of that
 * rebuild, the position each button captured always matches the list it was built from. The
 * constructor fills the rows before it enables the tabs. With no chart view, the panel stays
 * empty.
 */
package app.chart.options;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.chart.control.BaseScrollPanel;
import app.chart.control.ChartControlView;
import app.chart.data.IndicatorRegistry;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

/**
 * Tab 4 of the chart settings: the favourite indicators, each with a button that removes it, and
 * a button that clears the list.
 */
public class SettingsPanel extends BaseScrollPanel {
    private final ChartControlView control;

    public SettingsPanel(Context context, ChartControlView control) {
        super(context);
        this.control = control;
        this.tabEnabler = control;
        if (ThemeColors.getInstance() != null)
            setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
        fill();
        if (tabEnabler != null) tabEnabler.setTabsEnabled();
    }

    private void fill() {
        // Old rows are cleared first, so a rebuild or an early return never leaves stale rows
        // behind.
        contentLayout.removeAllViews();
        if (control.chartView == null) return;
        ArrayList<String> favorites = control.chartView.getFavoriteIndicators();
        // Without ThemeColors, the text falls back to a fixed dark grey.
        int color = ThemeColors.getInstance() != null ? ThemeColors.getInstance().getColor("chart_setting_subtitle_color", "") : 0xff423e3e;
        for (int i = 0; i < favorites.size(); i++) {
            // This captures the row's position for its remove listener. The position stays valid
            // only because every removal rebuilds all rows.
            final int index = i;
            String name = favorites.get(i);
            int type = IndicatorRegistry.getInstance().getType(name);
            // The registry type picks the title source: 1 uses the overlay title, 2 the
            // sub-indicator title, and anything else (including -1 for an unknown key) the key
            // itself.
            String title = type == 1 ? ChartControlView.getOverlayTitle(name) : type == 2 ? ChartControlView.getIndicatorSubTitle(name) : name;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = new TextView(getContext());
            // A missing, empty or literal "null" title shows the raw key instead.
            text.setText(title == null || title.equals("null") || title.length() == 0 ? name : title);
            text.setTypeface(UiMetrics.typeface);
            text.setTextSize(UiMetrics.toSp(20));
            text.setTextColor(color);
            // Zero width with weight 1 makes the text fill the space the remove button leaves.
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            Button remove = new Button(getContext());
            remove.setText("\u2715");
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    control.chartView.removeFavoriteAt(index);
                    fill();
                }
            });
            row.addView(remove);
            contentLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiMetrics.toPixels(60, false)));
        }
        // The clear-all button appears only when at least one favourite exists.
        if (!favorites.isEmpty()) {
            Button clear = new Button(getContext());
            clear.setText("\u2715 *");
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    control.chartView.clearFavoriteIndicators();
                    fill();
                }
            });
            contentLayout.addView(clear);
        }
    }
}
