/*
 * Image button with an optional text label: the image is the frame's background, and a transparent
 * Button above the label takes the clicks. It uses one of two image modes. setImageName takes a
 * theme drawable key and derives a pressed key, while setImages loads a pair of named files from
 * images/ once and caches them. setActive swaps between the normal and pressed image and picks the
 * mode by whether the normal name contains ".png", so one of the two setters must run before it.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

public class ImageTextButton extends FrameLayout
{
	private Context context = null;
	public Button button = null;
	public TextView label = null;
	
	private boolean selected = false;
	private String normalImageName = null;
	private String pressedImageName = null;
	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;

	public ImageTextButton(Context context)
	{
		super(context);
		
		this.context = context;
		label = new TextView(getContext());
		label.setTypeface(UiMetrics.typeface);
		addView(label);

		button = new Button(getContext());
		button.setVisibility(View.VISIBLE);
		button.setBackgroundColor(0x00000000);
		addView(button);
		
		// Adjust the view size per orientation
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Both orientations set the same 50 by 50 frames; any other orientation value sets
			// none.
			LayoutUtil.setFrame(label, 0, 0, 50, 50);
			LayoutUtil.setFrame(button, 0, 0, 50, 50);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LayoutUtil.setFrame(label, 0, 0, 50, 50);
			LayoutUtil.setFrame(button, 0, 0, 50, 50);
		}
	}
	
	public void click()
	{
		button.performClick();
	}
	
	public boolean isActive()
	{
		return selected;
	}
	
	public void setActive(boolean a)
	{
		selected = a;
		
		if(normalImageName.contains(".png"))
		{
			if(a)
			{
				// Only the cached .png mode switches the label to bold while active.
				label.setTypeface(UiMetrics.boldTypeface);
				setBackgroundDrawable(pressedDrawable);
			}
			else
			{
				label.setTypeface(UiMetrics.typeface);
				setBackgroundDrawable(normalDrawable);
			}
		}
		else
		{
			if(a)
				setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(pressedImageName));
			else
				setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(normalImageName));
		}
	}
	
	public void setButtonClickListener(OnClickListener l)
	{
		button.setOnClickListener(l);
	}
	
	public void setImageName(String imageName)
	{
		normalImageName = imageName;
		// The pressed key appends "_dn", so "btn_x" yields "btn_x_dn".
		pressedImageName = String.format("%s_dn", imageName);
		setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(normalImageName));
	}
	
	public void setImages(String normalImg, String pressedImg)
	{
		// Each drawable is loaded only by a call that finds it null. Later calls keep the first
		// pair and its names but still reset the background to the normal image.
		if (normalDrawable == null)
		{
			normalImageName = normalImg;
			normalDrawable = DrawableLoader.getInstance().getDrawable(context, "images/", normalImageName);
		}
		if (pressedDrawable == null)
		{
			pressedImageName = pressedImg;
			pressedDrawable = DrawableLoader.getInstance().getDrawable(context, "images/", pressedImageName);
		}
		setBackgroundDrawable(normalDrawable);
	}

	public void setTextGravity(int value)
	{
		label.setGravity(value);
	}
	
	public void setText(String text)
	{
		label.setText(text);
	}
	
	public void setTextColor(int color)
	{
		label.setTextColor(color);
	}
	
	public void setTextSize(int size)
	{
		label.setTextSize(size);
	}
	
	public void setTypeface(Typeface font)
	{
		label.setTypeface(font);
	}
}
