/*
 * Horizontal value control: a title, minus and plus buttons, a track drawn from left, center and
 * right pieces, a round thumb with a value bubble above it, and an invisible SeekBar over the
 * track for touch input. setRange sets the bounds and the SeekBar maximum. setValue clamps a
 * value, formats its label with the scale, and moves the thumb, the bubble and the filled center
 * piece to match. The step buttons and the SeekBar report through listener objects given this
 * control, and listener holds the PositionListener set by setListener.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;

public class SeekControlBar extends FrameLayout
{
	private final String centerKey="control_bar_center";
	private final String rightKey="control_bar_right";
	private final String leftKey="control_bar_left_y";
	private final String centerYKey="control_bar_center_y";
	private final String leftOKey="control_bar_left_o";
	private final String centerOKey="control_bar_center_o";
	
	private Button minusButton = null;
	private Button plusButton = null;
	
	private TextView titleView = null;
	private TextView valueText = null;
	DrawableImageView leftBar = null;
	DrawableImageView rightBar = null;
	DrawableImageView centerBar = null;
	DrawableImageView centerIcon = null;
	ImageView inputIcon = null;
	private DrawableImageView circleThumb = null;
	private Drawable centerDrawable = null;
	
	SeekBar seekBar = null;
	private SeekBar.OnSeekBarChangeListener seekListener = null;
	PositionListener listener = null;
	
	/**
	 * setValue keeps value within minValue and maxValue. setRange must give a maximum above the
	 * minimum, because setValue divides by their difference.
	 */
	int minValue = 0;
	int maxValue = 100;
	int value = 0;
	int offset = 0;
	/**
	 * Scales the displayed label only; value itself stays unscaled.
	 */
	private float scale = 1.0f;

	public SeekControlBar(Context context)
	{
		super(context);
		buildLayout();
	}
	
	public void buildLayout()
	{
		centerDrawable = DrawableLoader.getInstance().getThemeDrawable(centerYKey);
		titleView = new TextView(getContext());
		// This is the default title size. setTitle only shrinks it for long titles, so a short
		// title set after a long one keeps the smaller size.
		titleView.setTextSize(UiMetrics.toSp(20));
		titleView.setTextColor(ThemeColors.getInstance().getColor("chart_setting_subtitle_color", ""));
		titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		titleView.setTypeface(UiMetrics.typeface);
		addView(titleView);
		
		minusButton = new Button(getContext());
		minusButton.setVisibility(View.VISIBLE);
		minusButton.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("btn_minus"));
		minusButton.setOnClickListener(new StepDownClickListener(this));
		addView(minusButton);
		
		plusButton = new Button(getContext());
		plusButton.setVisibility(View.VISIBLE);
		plusButton.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("btn_plus"));
		plusButton.setOnClickListener(new StepUpClickListener(this));
		addView(plusButton);
		
		leftBar = new DrawableImageView(getContext());
		leftBar.setVisibility(View.VISIBLE);
		leftBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(leftKey));
		addView(leftBar);
		
		centerBar = new DrawableImageView(getContext());
		centerBar.setVisibility(View.VISIBLE);
		centerBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(centerYKey));
		addView(centerBar);
		
		centerIcon = new DrawableImageView(getContext());
		centerIcon.setVisibility(View.VISIBLE);
		centerIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(centerKey));
		
		rightBar = new DrawableImageView(getContext());
		rightBar.setVisibility(View.VISIBLE);
		rightBar.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(rightKey));
		addView(rightBar);
		
		circleThumb = new DrawableImageView(getContext());
		circleThumb.setVisibility(View.VISIBLE);
		circleThumb.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control_circle"));
		addView(circleThumb);
		
		inputIcon = new ImageView(getContext());
		inputIcon.setVisibility(View.VISIBLE);
		inputIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("control input"));
		addView(inputIcon);
		
		valueText = new TextView(getContext());
		valueText.setTextSize(UiMetrics.toSp(22));
		valueText.setTypeface(UiMetrics.typeface);
		valueText.setTextColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", ""));
		valueText.setGravity(Gravity.CENTER);
		addView(valueText);
		
		seekBar = new SeekBar(getContext());
		// A transparent progress drawable and no thumb leave the SeekBar invisible, so the custom
		// pieces show while it still receives drags across the 234-unit track.
		Drawable progressDrawable = new ColorDrawable(Color.TRANSPARENT);
		seekBar.setProgressDrawable(progressDrawable);
		seekBar.setThumb(null);
		seekListener = new ChartSeekBarListener(this);
		seekBar.setOnSeekBarChangeListener(seekListener);
		addView(seekBar);
		
		// centerIcon is added last so that it starts on top; setValue later brings centerBar and
		// circleThumb in front of it.
		addView(centerIcon);
		
		// The track spans x 178 to 412: leftBar ends at 178, centerIcon and the SeekBar are 234
		// wide from 178, and rightBar starts at 411. The thumb starts centered on 178, the zero
		// position.
		LayoutUtil.setFrame(titleView, 2, 34, 117, 40);
		LayoutUtil.setFrame(minusButton, 120, 34, 40, 40);
		LayoutUtil.setFrame(leftBar, 168, 34, 10, 40);
		LayoutUtil.setFrame(centerBar, 178, 34, 0, 40);
		LayoutUtil.setFrame(centerIcon, 178, 34, 234, 40);
		LayoutUtil.setFrame(circleThumb, 155, 30, 46, 46);
		LayoutUtil.setFrame(inputIcon, 149, 0, 58, 38);
		LayoutUtil.setFrame(valueText, 149, -4, 58, 38);
		LayoutUtil.setFrame(rightBar, 411, 34, 10, 40);
		LayoutUtil.setFrame(plusButton, 431, 34, 40, 40);
		LayoutUtil.setFrame(seekBar, 178, 0, 234, 74);
		
		seekBar.setProgress(0);
	}
	
	public float getScale() 
	{
		return scale;
	}
	
	public int getOffset() 
	{
		return offset;
	}
	
	public int getValue() 
	{
		return value;
	}

	
	public void setScale(float s) 
	{
		scale = s;
	}
	
	public void setOffset(int o) 
	{
		offset = o;
	}
	
	public void setRange(int minimum, int maximum)
	{
		minValue = minimum;
		maxValue = maximum;
		// The SeekBar's progress counts from 0, so its maximum is the span; for range 10 to 60 it
		// is 50.
		seekBar.setMax(maximum - minimum);
	}
	
	public void setTitle(String title)
	{
		if(title == null)
			return;
		
		titleView.setText(title);
		// Titles longer than 8 characters get the 11 size, and 8-character titles the 12 size.
		if(title.length() > 8)
			titleView.setTextSize(UiMetrics.toSp(11));
		else if(title.length() > 7)
			titleView.setTextSize(UiMetrics.toSp(12));
	}
	
	public void setListener(PositionListener l)
	{
		listener = l;
	}
	
	public void setValue(int v)
	{
		int vVal;
		// Out-of-range input is clamped, so with range 0 to 100 a request of 150 becomes 100.
		if (v > maxValue)
			vVal = maxValue;
		else if (v < minValue)
			vVal = minValue;
		else
			vVal = v;
		
		// The bar is 234 units wide and starts at x = 178
		int barWidth = ((vVal - minValue) * 234) / (maxValue - minValue);
		
		// The label shows vVal * scale. A scale of exactly 1 prints a whole number.
		// Any other scale prints two decimals, so vVal 7, minValue 0 and scale 0.5 print "3.50".
		float transValue = (float)vVal * scale;
		String vStr;
		if(scale == 1.0f)
			vStr = String.format("%d", (int)transValue);
		else
			vStr = String.format("%.02f", transValue);
		
		valueText.setText(vStr);
		value = vVal;
		
		// For range 0 to 100 and value 50, barWidth is 50 * 234 / 100 = 117 with integer division,
		// so thumbX is 295 and the 46-wide thumb starts at 272. Value 100 puts thumbX at 412, the
		// right end of the track.
		int thumbX = barWidth + 178;
		LayoutUtil.setFrame(circleThumb, thumbX - 23, 30, 46, 46);
		LayoutUtil.setFrame(inputIcon, thumbX - 29, 0, 58, 38);
		LayoutUtil.setFrame(valueText, thumbX - 29, -4, 58, 38);
		
		// The filled center piece grows from the track start to the thumb, and bringToFront keeps
		// it and the thumb above centerIcon.
		LayoutUtil.setFrame(centerBar, 178, 34, barWidth, 40);
		centerBar.bringToFront();
		circleThumb.bringToFront();
	}
}
