/*
 * Drop-down selector. A background button and a text label show the current choice, and a
 * ComboPanel with one row per label is added to a parent layout on expand and removed on collapse.
 * setItems must run before expand, collapse or layoutPanel, because it stores the parent layout
 * and labels those methods use. setItems builds the rows through createItem, giving the first,
 * last and middle rows different backgrounds, and hands them to the panel. Taps on the base go to
 * ItemClickListener. Taps on the panel's backing button collapse the box and report the selection
 * field.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

import java.util.ArrayList;

public class ComboBox extends FrameLayout {
    /**
     * Row position kinds for createItem. A single-label list gets only TYPE_FIRST, because index 0
     * is checked first.
     */
    public static int TYPE_FIRST = 0;
    public static int TYPE_LAST = 2;
    public static int TYPE_MIDDLE = 1;
    int alignment = 0;
    protected DrawableButton base;
    /**
     * Stays -1 until setIndex is called, so the first setIndex with any real index updates the
     * label.
     */
    protected int currentIndex = -1;
    private boolean expanded = false;
    protected SelectionListener listener;
    protected TextView label;
    protected ArrayList<String> labels = null;
    protected FrameLayout parentLayout = null;
    /**
     * Field initializers run after the super call, so getContext() here already returns the
     * context passed to the constructor.
     */
    protected ComboPanel panel = new ComboPanel(this, getContext());
    protected int originX = 0;
    /**
     * The value reported to SelectionListener.onSelect. It is separate from currentIndex, and
     * setIndex does not change it.
     */
    protected int selection = 0;

    public ComboBox(Context context) {
        super(context);
        // The panel covers 540 by 1800 in portrait and 923 by 1800 in landscape; in any other
        // orientation its frame is not set here.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutUtil.setFrame(this.panel, 0, 0, 540, 1800);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutUtil.setFrame(this.panel, 0, 0, 923, 1800);
        }
        this.base = new DrawableButton(getContext());
        this.base.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.base.setVisibility(View.VISIBLE);
        this.base.setBackgroundColor(0);
        this.base.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(), "images/", "combo.9.png"));
        this.base.setOnClickListener(new ItemClickListener(this));
        addView(this.base);
        this.label = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(UiMetrics.toPixels(11, true), 0, 0, 0);
        this.label.setLayoutParams(layoutParams);
        this.label.setTextSize(UiMetrics.toSp(20));
        this.label.setGravity(Gravity.CENTER_VERTICAL);
        this.label.setTypeface(UiMetrics.typeface);
        this.label.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Gravity 19 is LEFT | CENTER_VERTICAL, replacing the CENTER_VERTICAL set above.
        this.label.setGravity(19);
        addView(this.label);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            this.base.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(), "images/", "combo.9.png"));
        } else {
            this.base.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(), "images/", "combo.9.png"));
        }
    }

    public int getSelection() {
        return this.selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getOriginX() {
        return this.originX;
    }

    public int getCount() {
        if (this.labels == null) {
            return 0;
        }
        return this.labels.size();
    }

    public int getIndex() {
        return this.currentIndex;
    }

    /**
     * Needs index in range of the labels. Passing the current index again skips the text update;
     * before setItems only the index is kept (ChartSettingPanel sets it first).
     */
    public void setIndex(int index) {
        if (this.currentIndex != index) {
            if (this.labels != null)
                this.label.setText(this.labels.get(index));
            this.currentIndex = index;
        }
    }

    @Override
    protected void onLayout(boolean flag, int left, int top, int right, int bottom) {
        super.onLayout(flag, left, top, right, bottom);
        // After every layout pass the base button is resized to the box's own size, so its
        // background fills the box.
        this.base.setLayoutParams(new LayoutParams(right - left, bottom - top));
    }

    public void setItems(ArrayList<String> labelList, FrameLayout parentLayout, int originX, int y, int alignment) {
        this.originX = originX;
        this.parentLayout = parentLayout;
        this.alignment = alignment;
        // The alignment argument becomes the content width, and the height is 50 units per label;
        // three labels give 150.
        this.panel.layoutContent(originX, y, alignment, labelList.size() * 50);
        this.labels = labelList;
        ArrayList<View> items = new ArrayList<>();
        // Example with three labels: index 0 is TYPE_FIRST, index 1 is TYPE_MIDDLE and index 2 is
        // TYPE_LAST. With two labels there is no middle row.
        for (int i = 0; i < labelList.size(); i++) {
            if (i == 0) {
                items.add(createItem(TYPE_FIRST, labelList.get(i), i));
            } else if (i == labelList.size() - 1) {
                items.add(createItem(TYPE_LAST, labelList.get(i), i));
            } else {
                items.add(createItem(TYPE_MIDDLE, labelList.get(i), i));
            }
        }
        // Each row goes at y = i * 50 with alignment as its width, which matches the content
        // height set above.
        this.panel.layoutItems(items, alignment);
    }

    /**
     * Subclasses can override this factory. The index given to the row is its position in the
     * label list.
     */
    public SettingSubtitleRow createItem(int type, String text, int selectedIndex) {
        SettingSubtitleRow setUpRow = new SettingSubtitleRow(this, getContext());
        if (type == TYPE_FIRST) {
            setUpRow.applyTopBackground();
        } else if (type == TYPE_LAST) {
            setUpRow.applyBottomBackground();
        } else if (type == TYPE_MIDDLE) {
            setUpRow.applyMiddleBackground();
        }
        setUpRow.setSubtitle(text);
        setUpRow.setSelectedIndex(selectedIndex);
        return setUpRow;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.label.setText(text);
    }

    public void layoutPanel(int x, int y, int width) {
        // Needs setItems first, because labels is null until then.
        this.panel.layoutContent(x, y, width, this.labels.size() * 50);
    }

    public void expand() {
        setExpanded(true);
        // Call only while collapsed. parentLayout comes from setItems, and adding a panel that
        // already has a parent throws IllegalStateException.
        this.parentLayout.addView(this.panel);
    }

    public void collapse() {
        setExpanded(false);
        // Removing a panel that is not attached leaves the parent unchanged.
        this.parentLayout.removeView(this.panel);
    }
}
