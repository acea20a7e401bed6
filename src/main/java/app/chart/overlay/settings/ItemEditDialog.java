package app.chart.overlay.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.control.ChartControlView;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

/**
 * The settings window of one indicator, laid over the chart control view: a dimmed backdrop
 * (a tap on it closes the window), a title bar and the indicator's settings panel. The panel is
 * chosen by the indicator key (setTitle or setDescription): the moving-average overlay, the
 * disparity, the volume and the selling-bar overlay have their own panels, other indicators
 * the colour panel. A target row (setTarget) gets the indicator's title when the window closes.
 */
public class ItemEditDialog extends FrameLayout {
    private final TextView titleView;
    private final FrameLayout body;
    private String key = "";
    private ValueCallback target;

    public ItemEditDialog(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.argb(120, 0, 0, 0));
        setOnClickListener(new RowClickForwarder(this));

        body = new FrameLayout(context);
        body.setBackgroundColor(ThemeColors.getInstance() != null
                ? ThemeColors.getInstance().getColor("chart_setting_base_background_color", "#ffffff") : Color.WHITE);
        body.setClickable(true);
        addView(body);
        LayoutUtil.setFrame(body, 20, 80, 500, 760);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(UiMetrics.boldTypeface);
        titleView.setTextSize(UiMetrics.toSp(22));
        titleView.setTextColor(ThemeColors.getInstance() != null
                ? ThemeColors.getInstance().getColor("chart_setting_subtitle_color", "") : Color.BLACK);
        body.addView(titleView);
        LayoutUtil.setFrame(titleView, 0, 0, 500, 60);
    }

    /** Shows the settings of the indicator called key. */
    public void setTitle(String key) {
        if (key == null || key.equals(this.key)) return;
        this.key = key;
        titleView.setText(IndicatorTitles.titleOf(key));
        if (body.getChildCount() > 1) body.removeViewAt(1);
        View panel;
        // The moving-average panel is filled from the periods of the overlay shown in the chart.
        if (key.equals("OVERRAY_MA")) {
            OverlayMaPanel ma = new OverlayMaPanel(getContext());
            if (ChartControlView.getInstance().chartView != null
                    && ChartControlView.getInstance().chartView.getIndicatorValueList(key) != null)
                ma.refresh();
            panel = ma;
        } else if (key.equals("SUB_DISPARITY")) panel = new SubDisparityPanel(getContext());
        else if (key.equals("SUB_VOLUME")) panel = new VolumeSettingPanel(getContext());
        else if (key.equals("OVERRAY_SELLING_BAR")) panel = new IndicatorSettingsView(getContext());
        else panel = new ColorSettingPanel(getContext(), key);
        body.addView(panel);
        LayoutUtil.setFrame(panel, 0, 60, 500, 700);
    }

    /** The indicator key of the row the window was opened from. */
    public void setDescription(String description) {
        setTitle(description);
    }

    public void setTarget(ValueCallback target) {
        this.target = target;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (target != null) target.onValueChosen(IndicatorTitles.titleOf(key));
        super.onDetachedFromWindow();
    }
}
