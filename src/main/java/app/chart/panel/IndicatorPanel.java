/*
 * A ScrollView holding the row list fills the panel, and a 40-unit handle is laid over its top
 * edge. fill pads the list down by the same 40 units, so the first row is not hidden under the
 * handle. Tapping the handle flips the collapsed flag, which hides or shows the list and reports
 * onLayoutReady(false) to the listener. setRegion picks the list orientation from the edge number
 * and rebuilds the rows. Each row comes from one favourite group of the chart view: its first
 * entry is the indicator id, and the second, if present and non-empty, is the label.
 */
package app.chart.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import app.chart.app.AppHolder;
import app.chart.model.Bounds;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

/**
 * The favourite-indicator panel on an edge of the chart: a handle that folds it in and out and a
 * list of the favourite indicators; a tap on one adds it to the selected chart. The edge it sits on
 * (setRegion: 1 left, 2 top, 3 right, 4 bottom) sets the direction of the list.
 */
public class IndicatorPanel extends FrameLayout {
    private IndicatorPanelListener listener;
    private final TextView handle;
    private final ScrollView scroll;
    private final LinearLayout list;
    private boolean collapsed;
    private int direction = 1;
    private Bounds region = new Bounds();

    public IndicatorPanel(Context context, IndicatorPanelListener listener) {
        super(context);
        this.listener = listener;
        // Without ThemeColors, the background falls back to white.
        setBackgroundColor(ThemeColors.getInstance() != null
                ? ThemeColors.getInstance().getColor("chart_setting_base_background_color", "#ffffff") : Color.WHITE);

        scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        addView(scroll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        handle = new TextView(context);
        handle.setGravity(Gravity.CENTER);
        handle.setText("\u2261");
        handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!collapsed);
            }
        });
        // The handle is added after the scroll view, so it draws on top of the list at the top
        // edge.
        addView(handle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiMetrics.toPixels(40, false), Gravity.TOP));
    }

    public void setListener(IndicatorPanelListener listener) {
        this.listener = listener;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        scroll.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        // Only the list is hidden, not the handle. The listener gets false because this is a fold,
        // not a rotation.
        if (listener != null) listener.onLayoutReady(false);
    }

    /** The edge the panel sits on and its region in pixels; the list is rebuilt. */
    public void setRegion(int direction, Bounds region) {
        this.direction = direction;
        this.region = region;
        // Odd edges (1 left, 3 right) get a vertical list; even edges (2 top, 4 bottom) get a
        // horizontal one.
        list.setOrientation(direction % 2 == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        fill();
    }

    private void fill() {
        list.removeAllViews();
        // This top padding equals the handle height set in the constructor.
        list.setPadding(0, UiMetrics.toPixels(40, false), 0, 0);
        // With no chart view, the list stays empty.
        if (AppHolder.getInstance().chartView == null) return;
        ArrayList<ArrayList<String>> groups = AppHolder.getInstance().chartView.getFavoriteIndicatorGroups();
        for (ArrayList<String> g : groups) {
            final String id = g.get(0);
            TextView row = new TextView(getContext());
            // Groups with only an id, or an empty label, show the id.
            row.setText(g.size() > 1 && g.get(1).length() > 0 ? g.get(1) : id);
            row.setTypeface(UiMetrics.typeface);
            row.setTextSize(UiMetrics.toSp(17));
            row.setPadding(8, 8, 8, 8);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chart view is looked up again at tap time, so a tap after it is gone
                    // does nothing.
                    if (AppHolder.getInstance().chartView != null)
                        AppHolder.getInstance().chartView.addIndicator(-2, id);
                }
            });
            list.addView(row);
        }
    }
}
