/*
 * Draws one radio option: an icon that switches between an unchecked and a checked drawable, a
 * text label, and a transparent button laid over them that catches taps. A tap does not check the
 * item; RadioItemClickListener only passes it on to the select listener. The checked state changes
 * only when setChecked is called, as RadioItemGroup.selectItem does for every item in its list.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

public class RadioItemView extends FrameLayout {

    /**
     * Starts unchecked, matching the normal icon drawn in initViews.
     */
    boolean checked = false;

    String normalIconName;
    String checkedIconName;

    ImageView icon;
    TextView label;

    Button button;
    /**
     * Stored for owners to read back; setChecked does not consult it.
     */
    RadioItemGroup group;
    RadioSelectListener selectListener;
    private Context context;

    public RadioItemView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        initViews();
    }

    public void initViews() {

        normalIconName = "radio";
        checkedIconName = "radio_dn";

        this.icon = new ImageView(getContext());
        icon.setVisibility(View.VISIBLE);
        icon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(normalIconName));
        addView(this.icon);

        this.label = new TextView(getContext());
        addView(this.label);

        this.button = new Button(getContext());
        this.button.setVisibility(View.VISIBLE);
        this.button.setBackgroundColor(Color.TRANSPARENT);
        // The button is added last, so it draws above the icon and the label and receives taps
        // over them.
        this.button.setOnClickListener(new RadioItemClickListener(this));

        this.addView(this.button);



        // Frames are chosen once from the current orientation; any other orientation value leaves
        // the children without frames. The button spans 0..170, so it covers the icon and only
        // part of the label, which starts at 50 and runs 170 wide.
        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) { // 1 portrait
            LayoutUtil.setFrame(icon, 5, 5, 40, 40);
            LayoutUtil.setFrame(label, 50, 0, 170, 50);

            LayoutUtil.setFrame(button, 0, 0, 170, 50);


        }else if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) // 2 landscape
        {
            // Only the icon changes in landscape: with density 2 it is 40-10 = 30 wide.
            LayoutUtil.setFrame(icon, 5, 5, 40-(int)(UiMetrics.getDensity(context)*5), 40);
            LayoutUtil.setFrame(label, 50, 0, 170, 50);

            LayoutUtil.setFrame(button, 0, 0, 170, 50);

        }

    }

    public RadioItemGroup getGroup() {
        return group;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getLabelText() {
        // Returns the label's text cast to String; RadioItemGroup.findItem matches on this value
        // with equals.
        return (String) this.label.getText();
    }

    public void setGroup(RadioItemGroup group) {
        this.group = group;
    }

    /**
     * Keeps the flag and the icon drawable together, so isChecked agrees with what is shown.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if(checked) {
            this.icon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(checkedIconName));
        }else {
            this.icon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(normalIconName));
        }
    }

    public void setSelectListener(RadioSelectListener listener) {
        this.selectListener = listener;
    }


    public void setLabelGravity(int gravity) {
        this.label.setGravity(gravity);
    }

    public void setLabelText(String text) {
        this.label.setText(text);
    }

    public void setLabelColor(int color) {
        this.label.setTextColor(color);
    }

    public void setLabelSize(int size) {
        this.label.setTextSize(size);
    }

    public void setLabelTypeface(Typeface typeface) {
        this.label.setTypeface(typeface);
    }
}
