/*
 * Collapsible section built as a vertical LinearLayout. It has a header frame with a background,
 * arrow icon, title and full-width transparent toggle button, followed by a content layout that
 * starts at zero height. init builds the header before the content, so the header sits on top.
 * ToggleClickListener reads expanded, contentHeight, level and listener directly. On expand it
 * notifies the ExpandListener with the level and sizes the content from contentHeight; on collapse
 * it sets the height back to zero. setExpanded only swaps the arrow image.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

public class ExpandableRow extends LinearLayout {
    ImageView arrowIcon;
    ImageView backgroundIcon;
    LinearLayout contentLayout;
    /**
     * Unscaled height applied to the content on expand. setContent sets it, and the toggle
     * converts it with UiMetrics.toPixels.
     */
    int contentHeight = 0;
    private Context context;
    /**
     * Theme drawable names that setExpanded swaps onto the arrow icon.
     */
    String collapsedImageName;
    FrameLayout headerLayout;
    boolean expanded = false;
    ImageView divider;
    /**
     * Passed to the ExpandListener on each expand; callers set it through setLevel.
     */
    int level = 0;
    /**
     * Must be set before the first expand, because the toggle calls it without a null check.
     */
    ExpandListener listener;
    String expandedImageName;
    TextView titleText;
    Button toggleButton;

    public ExpandableRow(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        init();
    }

    public void createContent() {
        this.contentLayout = new LinearLayout(getContext());
        // Zero height hides the content until the toggle expands it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        this.contentLayout.setOrientation(VERTICAL);
        this.contentLayout.setLayoutParams(layoutParams);
        this.contentLayout.setBackgroundColor(Color.WHITE);
        addView(this.contentLayout);
    }

    public void createHeader() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        this.headerLayout = new FrameLayout(getContext());
        this.headerLayout.setLayoutParams(layoutParams);
        this.backgroundIcon = new ImageView(getContext());
        this.backgroundIcon.setVisibility(View.VISIBLE);
        this.backgroundIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_chart_setting01"));
        this.headerLayout.addView(this.backgroundIcon);
        this.collapsedImageName = "btn_down";
        this.expandedImageName = "btn_up_en";
        this.arrowIcon = new ImageView(getContext());
        this.arrowIcon.setVisibility(View.VISIBLE);
        this.arrowIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(this.collapsedImageName));
        this.headerLayout.addView(this.arrowIcon);
        this.titleText = new TextView(getContext());
        this.headerLayout.addView(this.titleText);
        this.toggleButton = new Button(getContext());
        this.toggleButton.setVisibility(View.VISIBLE);
        this.toggleButton.setBackgroundColor(0);
        // Default toggle handler. setOnToggleClickListener replaces it, after which expand and
        // collapse no longer happen on tap.
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));

        this.divider = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, UiMetrics.toPixels(1, false), Gravity.LEFT | Gravity.BOTTOM);
        layoutParams2.setMargins(0, 0, 0, 0);
        this.divider.setLayoutParams(layoutParams2);
        this.divider.setBackgroundColor(LayoutUtil.parseColor("0xffe2e4e7"));
        this.headerLayout.addView(this.divider);
        // The toggle is added last so it sits on top and receives taps anywhere across the header.
        this.headerLayout.addView(this.toggleButton);
        // Portrait frames span 540 units and landscape frames 923. The background and title take
        // the width minus 50, and the arrow sits in the last 50. Other orientations leave these
        // frames unset.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutUtil.setFrame(this.backgroundIcon, 0, 0, 490, 50);
            LayoutUtil.setFrame(this.arrowIcon, 490, 0, 50, 50);
            LayoutUtil.setFrame(this.titleText, 10, 0, 490, 50);
            LayoutUtil.setFrame(this.toggleButton, 0, 0, 540, 50);
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutUtil.setFrame(this.backgroundIcon, 0, 0, 873, 50);
            LayoutUtil.setFrame(this.arrowIcon, 873, 0, 50, 50);
            LayoutUtil.setFrame(this.titleText, 10, 0, 873, 50);
            LayoutUtil.setFrame(this.toggleButton, 0, 0, 923, 50);
        }
        addView(this.headerLayout);
    }

    public void init() {
        createHeader();
        createContent();
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public LinearLayout getContent() {
        return this.contentLayout;
    }

    public int getLevel() {
        return this.level;
    }

    public FrameLayout getHeader() {
        return this.headerLayout;
    }

    public TextView getTitleText() {
        return this.titleText;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            this.arrowIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(this.expandedImageName));
        } else {
            this.arrowIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(this.collapsedImageName));
        }
    }

    public void setOnToggleClickListener(android.view.View.OnClickListener listener) {
        this.toggleButton.setOnClickListener(listener);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any existing content with the given frame. The new height takes effect on the next
     * expand, not on a row that is already open.
     */
    public void setContent(FrameLayout frameLayout, int contentHeight) {
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(frameLayout);
        this.contentHeight = contentHeight;
    }

    public void setTitleGravity(int i) {
        this.titleText.setGravity(i);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setTitleColor(int color) {
        this.titleText.setTextColor(color);
    }

    public void setTitleSize(int size) {
        this.titleText.setTextSize(size);
    }

    public void setTitleTypeface(Typeface font) {
        this.titleText.setTypeface(font);
    }
}
