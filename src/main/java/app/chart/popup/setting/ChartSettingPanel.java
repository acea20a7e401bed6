/*
 * Builds one row of the chart settings popup: a toggle, a title, a favorite button and a "more"
 * button over a themed background, with a divider along the bottom. Taps on the row itself, the
 * toggle, the favorite button and the more button each go to a separate listener object
 * constructed with this panel. Frames are computed once, in initViews, from the orientation
 * current at that moment. Favorite and toggle state are set from outside; the panel keeps the
 * favorite flag and passes both states on to the buttons.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.overlay.settings.ValueCallback;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

public class ChartSettingPanel extends FrameLayout implements ValueCallback {

    ImageView icon;
    TextView title;
    ToggleButton toggleButton;

    ImageTextButton favoriteButton;
    ImageTextButton moreButton;
    ImageView divider;
    public TextCallback listener;
    /**
     * Mirrors the favorite button's active state; only setFavorite changes it.
     */
    boolean favorite = false;
    String description = "";

    private Context context;

    public ChartSettingPanel(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        initViews();
    }

    /**
     * Part of ValueCallback; sets the same title text as setTitleText.
     */
    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    public void initViews() {
        setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_chart_setting01"));


        icon = new ImageView(getContext());
        icon.setVisibility(View.VISIBLE);
        icon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("bg_grey_02"));
        // Children are added in drawing order, and later ones sit on top in this FrameLayout, so
        // the favorite button, added after the icon, covers it where their frames coincide.
        addView(icon);

        title = new TextView(getContext());
        title.setTypeface(UiMetrics.typeface);
        title.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
        addView(title);


        toggleButton = new ToggleButton(getContext());
        toggleButton.setOnClickListener(new ProxyClickListener(this));
        addView(toggleButton);
        setOnClickListener(new ItemToggleClickListener(this));

        favoriteButton = new ImageTextButton(getContext());
        favoriteButton.setVisibility(View.VISIBLE);
        favoriteButton.setImageName("btn_favorite");
        favoriteButton.setButtonClickListener(new ItemExpandClickListener(this));

        moreButton = new ImageTextButton(getContext());
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageName("btn_right");
        moreButton.setButtonClickListener(new ItemMenuClickListener(this));
        addView(favoriteButton);

        divider = new ImageView(this.getContext());
        // The divider spans the full width, is pinned to the bottom-left, and takes the height
        // UiMetrics.toPixels gives for 1.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiMetrics.toPixels(1f, false),
                Gravity.BOTTOM | Gravity.LEFT);
        params.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(LayoutUtil.parseColor("0xffe2e4e7"));

        addView(divider);
        addView(moreButton);



        // Orientation is read only here; for any value other than portrait or landscape no frames
        // are set and the children keep their default layout.
        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) { // 1 portrait
            LayoutUtil.setFrame(icon, 440, 0, 50, 50);
            LayoutUtil.setFrame(title, 60, 0, 340, 50);
            LayoutUtil.setFrame(toggleButton, 5, 5, 40, 40);
            // The favorite button takes the same frame as the icon, 440,0,50,50, and the more
            // button sits right after it at 490.
            LayoutUtil.setFrame(favoriteButton,440 , 0, 50, 50);
            LayoutUtil.setFrame(moreButton, 490, 0, 50, 50);

        }else if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) // 2 landscape
        {
            // Landscape widens the row and shifts the right-hand buttons by the display density:
            // with density 2 the icon and favorite button start at 823+16 = 839 and are 50-8 = 42
            // wide, and the more button starts at 873+8 = 881.
            LayoutUtil.setFrame(icon, 823+(int)(UiMetrics.getDensity(context)*8), 0, 50-(int)(UiMetrics.getDensity(context)*4), 50);
            LayoutUtil.setFrame(title, 60, 0, 723, 50);
            LayoutUtil.setFrame(toggleButton, 5, 5, 40 - (int) (UiMetrics.getDensity(context) * 4), 40);
            LayoutUtil.setFrame(favoriteButton, 823 + (int) (UiMetrics.getDensity(context) * 8), 0, 50 - (int) (UiMetrics.getDensity(context) * 4), 50);
            LayoutUtil.setFrame(moreButton, 873 + (int) (UiMetrics.getDensity(context) * 4), 0, 50 - (int) (UiMetrics.getDensity(context) * 4), 50);
        }
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setToggled(boolean checked) {
        toggleButton.setChecked(checked);

    }

    /**
     * Updates both the flag and the button's active look, so isFavorite and the drawn state stay
     * in step.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        if(favorite) {
            favoriteButton.setActive(true);
        }else {
            favoriteButton.setActive(false);
        }
    }

    public void setDescription(String text) {
        this.description = text;
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    public void setTitleGravity(int gravity) {
        this.title.setGravity(gravity);
    }

    public void setTitleText(String text) {
        this.title.setText(text);
    }

    public void setTitleColor(int color) {
        this.title.setTextColor(color);
    }

    public void setTitleSize(int size) {
        this.title.setTextSize(size);
    }

    public void setTitleTypeface(Typeface typeface) {
        this.title.setTypeface(typeface);
    }
}
