/*
 * Builds an expandable settings row as a vertical LinearLayout, with a fixed header first and a
 * body container below it. The header stacks a background, a radio item, a title, a transparent
 * click area, a reset button and a down button, with a divider at the bottom. The body starts at
 * height 0. setBody fills it and records its open height, which ExpandToggleClickListener applies
 * when the down button opens the row. Taps on the click area and the reset button reach
 * itemListener, and expansion reaches expandListener, each carrying this row's position.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

public class ExpandableSettingItem extends LinearLayout {

    ImageView background;
    ImageView greyBackground;
    RadioItemView radioItem;
    TextView titleView;
    FrameLayout contentLayout;
    ImageTextButton resetButton;
    ImageTextButton downButton;
    ImageView divider;
    LinearLayout bodyContainer;
    /**
     * Index reported to the listeners; set by the owner through setPosition, and 0 until then.
     */
    int position = 0;

    ExpandListener expandListener;

    ItemActionListener itemListener;
    /**
     * Open height in the units passed to UiMetrics.toPixels; it is 0 until setBody is called, so
     * opening the row earlier shows nothing.
     */
    int expandedHeight = 0;

    /**
     * Drawable names the expand toggle swaps in: the up icon when the row is open, the down icon
     * when it is closed.
     */
    String upIconName;
    String downIconName;
    Button clickArea;
    private Context context;

    public ExpandableSettingItem(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    public void initBody() {
        this.bodyContainer = new LinearLayout(getContext());
        // Zero height keeps the body collapsed until the toggle opens it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        this.bodyContainer.setOrientation(LinearLayout.VERTICAL);
        this.bodyContainer.setLayoutParams(params);
        addView(this.bodyContainer);
    }

    public void initHeader() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);

        this.contentLayout = new FrameLayout(getContext());
        this.contentLayout.setLayoutParams(params);

        this.background = new ImageView(getContext());
        background.setVisibility(View.VISIBLE);
        background.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_chart_setting01"));
        contentLayout.addView(this.background);

        this.greyBackground = new ImageView(getContext());
        greyBackground.setVisibility(View.VISIBLE);
        greyBackground.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_grey_02"));
        contentLayout.addView(greyBackground);

        upIconName = "btn_up_en";
        downIconName = "btn_down";

        this.titleView = new TextView(getContext());
        this.contentLayout.addView(this.titleView);

        this.radioItem = new RadioItemView(getContext());
        this.contentLayout.addView(this.radioItem);

        // Transparent button added after the title and the radio item, so it lies above them and
        // taps over that area go to ItemSelectClickListener.
        clickArea = new Button(getContext());
        clickArea.setVisibility(View.VISIBLE);
        clickArea.setBackgroundColor(Color.TRANSPARENT);
        clickArea.setOnClickListener(new ItemSelectClickListener(this));
        contentLayout.addView(clickArea);

        resetButton = new ImageTextButton(getContext());
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setImageName("btn_reset");
        // Reset taps are ignored unless the row is open; see ResetClickListener.
        resetButton.setButtonClickListener(new ResetClickListener(this));
        contentLayout.addView(resetButton);

        downButton = new ImageTextButton(getContext());
        downButton.setVisibility(View.VISIBLE);
        downButton.setImageName(downIconName);
        downButton.setButtonClickListener(new ExpandToggleClickListener(this));
        contentLayout.addView(downButton);

        divider = new ImageView(this.getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiMetrics.toPixels(1f, false),
                Gravity.BOTTOM | Gravity.LEFT);
        params1.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(params1);
        divider.setBackgroundColor(LayoutUtil.parseColor("0xffe2e4e7"));

        contentLayout.addView(divider);

        // Frames are set once from the current orientation; other orientation values leave the
        // children unframed. The click area stops where the down button starts, so that button
        // still gets its own taps.
        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) { // 1 portrait
            LayoutUtil.setFrame(background, 0, 0, 540, 50);
            LayoutUtil.setFrame(radioItem, 0, 0, 50, 50);
            LayoutUtil.setFrame(titleView, 60, 0, 490, 50);
            LayoutUtil.setFrame(clickArea,0,0,490,50);

            LayoutUtil.setFrame(downButton, 490, 0, 50, 50);
            LayoutUtil.setFrame(greyBackground, 440, 0, 50, 50);
            LayoutUtil.setFrame(resetButton, 440, 0, 50, 50);
        }else if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) // 2 landscape
        {
            LayoutUtil.setFrame(background, 0, 0, 923, 50);
            LayoutUtil.setFrame(radioItem, 0, 0, 50, 50);
            LayoutUtil.setFrame(titleView, 60, 0, 873, 50);
            LayoutUtil.setFrame(clickArea,0,0,823,50);

            // With density 2 the down button starts at 873+8 = 881 and is 50-8 = 42 wide, while
            // the reset button and its grey backing start at 823+16 = 839 with the same width.
            LayoutUtil.setFrame(downButton, 873+(int)(UiMetrics.getDensity(context)*4), 0, 50-(int)(UiMetrics.getDensity(context)*4), 50);
            LayoutUtil.setFrame(greyBackground, 823+(int)(UiMetrics.getDensity(context)*8), 0, 50-(int)(UiMetrics.getDensity(context)*4), 50);
            LayoutUtil.setFrame(resetButton, 823+(int)(UiMetrics.getDensity(context)*8), 0, 50-(int)(UiMetrics.getDensity(context)*4), 50);
        }

        // The header is added before initBody adds the body. It therefore stays the first child,
        // and the LinearLayout opens the body beneath it.
        addView(this.contentLayout);
    }

    public void initViews() {
        initHeader();
        initBody();
    }

    public LinearLayout getBodyContainer() {
        return bodyContainer;
    }

    public int getPosition() {
        return position;
    }


    public RadioItemView getRadioItem() {
        return radioItem;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }


    /**
     * Only the radio item learns its group; the group's item list is filled separately through
     * RadioItemGroup.addItem.
     */
    public void setRadioGroup(RadioItemGroup group) {
        this.radioItem.setGroup(group);
    }

    /**
     * Replaces any earlier body content. The new height takes effect only the next time the row
     * opens, because the current layout params are not touched here.
     */
    public void setBody(FrameLayout body, int height) {
        this.bodyContainer.removeAllViews();
        this.bodyContainer.addView(body);

        this.expandedHeight = height;
    }


    public void setTitleGravity(int gravity) {
        this.titleView.setGravity(gravity);
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        this.titleView.setTextSize(size);
    }

    public void setTitleTypeface(Typeface typeface) {
        this.titleView.setTypeface(typeface);
    }
}
