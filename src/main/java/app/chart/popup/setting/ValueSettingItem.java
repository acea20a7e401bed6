/*
 * Shows one value as a row, with a themed background, a text view for the value, and a reset
 * button on a grey square at the right end. The integer value and the displayed text are kept
 * apart: setValue only stores the number and setValueText only changes the text, so callers must
 * update both. A reset tap reports the stored value through the value listener.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.LayoutUtil;

public class ValueSettingItem extends FrameLayout {
    public static int DEFAULT_VALUE = 0;
    public static int UNIT = 1;
    public static int SMALL_STEP = 10;
    public static int LARGE_STEP = 20;
    ImageView background;
    ImageView greyBackground;
    TextView valueView;
    ImageTextButton resetButton;
    ValueChangeListener valueListener;
    /**
     * Takes DEFAULT_VALUE as it stands when the item is constructed; DEFAULT_VALUE is public and
     * not final, so changing it affects only items built afterwards.
     */
    int value = DEFAULT_VALUE;
    private Context context;

    public ValueSettingItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        this.background = new ImageView(getContext());
        this.background.setVisibility(View.VISIBLE);
        background.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_chart_setting01"));
        this.addView(this.background);

        this.greyBackground = new ImageView(getContext());
        this.greyBackground.setVisibility(View.VISIBLE);
        greyBackground.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_grey_02"));
        this.addView(greyBackground);

        this.valueView = new TextView(getContext());
        this.addView(this.valueView);

        this.resetButton = new ImageTextButton(getContext());
        this.resetButton.setVisibility(View.VISIBLE);
        this.resetButton.setImageName("btn_reset");
        this.resetButton.setButtonClickListener(new ValueResetClickListener(this));
        // The reset button is added after the value text, so it lies above the text view where
        // their frames overlap.
        this.addView(this.resetButton);


        // Frames come from the orientation at construction; any other value leaves the children
        // unframed. The value text starts at 10 and runs 490 wide, so it reaches under the reset
        // button at 490..540 in portrait, and likewise under 873..923 in landscape.
        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) { // 1 portrait
            LayoutUtil.setFrame(background, 0, 0, 490, 50);
            LayoutUtil.setFrame(greyBackground, 490, 0, 50, 50);
            LayoutUtil.setFrame(valueView, 10, 0, 490, 50);
            LayoutUtil.setFrame(resetButton, 490, 0, 50, 50);

        }else if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) // 2 landscape
        {
            LayoutUtil.setFrame(background, 0, 0, 873, 50);
            LayoutUtil.setFrame(greyBackground, 873, 0, 50, 50);
            LayoutUtil.setFrame(valueView, 10, 0, 873, 50);
            LayoutUtil.setFrame(resetButton, 873, 0, 50, 50);

        }

    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        // Stores the number only; the text view keeps showing whatever setValueText last gave it.
        this.value = value;
    }

    public void setValueListener(ValueChangeListener listener) {
        this.valueListener = listener;
    }


    public void setValueGravity(int gravity) {
        this.valueView.setGravity(gravity);
    }

    public void setValueText(String text) {
        this.valueView.setText(text);
    }

    public void setValueColor(int color) {
        this.valueView.setTextColor(color);
    }

    public void setValueSize(int size) {
        this.valueView.setTextSize(size);
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueView.setTypeface(typeface);
    }
}
