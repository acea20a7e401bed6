/*
 * Builds a collapsible settings section: a 50-unit header row with a title, a value label and
 * three touch targets, above a container for caller-supplied content. init adds the header first
 * and the container second, so the container sits below the header in this vertical layout.
 * addContent places content in the container and records its height. PanelToggleClickListener,
 * attached to the down button, reads that height and the up and down image keys to open and close
 * the container. The text setters only style the two header labels.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.ThemeColors;
import app.chart.util.LayoutUtil;

public class ExpandablePanel extends LinearLayout
{
	TextView valueText = null;
	
	LinearLayout container = null;
	TextView titleText = null;
	Button clickArea = null;
	ImageTextButton xButton = null;
	ImageTextButton downButton = null;
	ExpandablePanelListener listener = null;
	
	ImageView backgroundImage = null;
	ImageView overlayImage = null;
	
	FrameLayout content = null;
	String downKey = null;
	String upKey = null;
	
	int index = 0;
	/**
	 * Holds the height handed to addContent; it stays 0 until addContent runs, so opening the
	 * container before then gives it zero height.
	 */
	int panelHeight = 0;

	public ExpandablePanel(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		init();
	}
	
	/**
	 * The container starts at height 0, which is collapsed. PanelToggleClickListener changes its
	 * height.
	 */
	public void createContainer()
	{
		container = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(params);
		container.setBackgroundColor(ThemeColors.getInstance().getColor("chart_setting_base_background_color", "")); 
		
		addView(container);
	}
	
	public void createContent()
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		content = new FrameLayout(getContext());
		content.setLayoutParams(params);
		
		backgroundImage = new ImageView(getContext());
		backgroundImage.setVisibility(View.VISIBLE);
		String bgKey = "bg_chart_setting01";
		backgroundImage.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(bgKey));
		content.addView(backgroundImage);
		
		upKey = "btn_up_en";
		// downKey is the collapsed image and upKey the expanded one; PanelToggleClickListener
		// swaps the down button between them.
		downKey = "btn_down";
            	
		overlayImage = new ImageView(getContext());
		overlayImage.setVisibility(View.VISIBLE);
		String overlayKey = "bg_grey_02";
		overlayImage.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(overlayKey));
		content.addView(overlayImage);
		
		titleText = new TextView(getContext());
		content.addView(titleText);
		
		valueText = new TextView(getContext());
		content.addView(valueText);
		
		clickArea = new Button(getContext());
		clickArea.setVisibility(View.VISIBLE);
		clickArea.setBackgroundColor(0x00000000);
		// This transparent button is added after both labels, so it lies above them and takes taps
		// anywhere over the first 440 units of the row. setButtonClickListener replaces this
		// listener, because a view holds only one click listener.
		clickArea.setOnClickListener(new ActionOneClickListener(this));
		content.addView(clickArea);
		
		xButton = new ImageTextButton(getContext());
		xButton.setVisibility(View.VISIBLE);
		xButton.setImageName("btn_x");
		xButton.setButtonClickListener(new ActionTwoClickListener(this));
		content.addView(xButton);
		
		downButton = new ImageTextButton(getContext());
		downButton.setVisibility(View.VISIBLE);
		downButton.setImageName(downKey);
		downButton.setButtonClickListener(new PanelToggleClickListener(this));
		content.addView(downButton);
		
		// Left to right, the background and tap area span 0 to 440, the overlay and x button 440
		// to 490, and the down button 490 to 540. The title runs 490 units from x 10, so the value
		// label at 280 to 430 is drawn over it.
		LayoutUtil.setFrame(backgroundImage, 0, 0, 440, 50);
		LayoutUtil.setFrame(overlayImage, 440, 0, 50, 50);
		
		LayoutUtil.setFrame(titleText, 10, 0, 490, 50);
		LayoutUtil.setFrame(valueText, 280, 0, 150, 50);
		LayoutUtil.setFrame(clickArea, 0, 0, 440, 50);
		LayoutUtil.setFrame(xButton, 440, 0, 50, 50);
		LayoutUtil.setFrame(downButton, 490, 0, 50, 50);
		
		addView(content);
	}
	
	public void init()
	{
		createContent();
		createContainer();
	}
	
	public int getSelection()
	{
		return index;
	}
	
	public void setButtonClickListener(OnClickListener l)
	{
		// Only clickArea is affected; the x and down buttons keep their listeners.
		clickArea.setOnClickListener(l);
	}
	
	public void setIndex(int i)
	{
		index = i;
	}
	
	public void setListener(ExpandablePanelListener l)
	{
		listener = l;
	}
	
	public void setValueGravity(int value)
	{
		valueText.setGravity(value);
	}
	
	public void setValueText(String text)
	{
		valueText.setText(text);
	}
	
	public void setValueColor(int color)
	{
		valueText.setTextColor(color);
	}
	
	public void setValueTextSize(int size)
	{
		valueText.setTextSize(size);
	}
	
	public void setValueTypeface(Typeface font)
	{
		valueText.setTypeface(font);
	}
	
	public void addContent(FrameLayout content, int h)
	{
		container.addView(content);
		panelHeight = h;
	}
	
	public void setTitleGravity(int value)
	{
		titleText.setGravity(value);
	}
	
	public void setTitleText(String text)
	{
		titleText.setText(text);
	}
	
	public void setTitleColor(int color)
	{
		titleText.setTextColor(color);
	}
	
	public void setTitleTextSize(int size)
	{
		titleText.setTextSize(size);
	}
	
	public void setTitleTypeface(Typeface font)
	{
		titleText.setTypeface(font);
	}
}
