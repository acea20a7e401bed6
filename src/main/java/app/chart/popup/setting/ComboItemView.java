/*
 * Builds one dropdown row: a transparent full-size button takes clicks and forwards them, through
 * ComboItemClickListener, to the owning ComboBoxView with this row's index. An icon on the left
 * shows the row's theme image. ComboBoxView sets the index, the icon and one of three background
 * images, which together frame the list as top, middle and bottom pieces.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.chart.util.UiMetrics;

public class ComboItemView extends FrameLayout
{
	int index = 0;
	private Button button = new Button(getContext());
	private ImageView icon;
	/**
	 * Read by ComboItemClickListener to call back into the combo box.
	 */
	final ComboBoxView owner;

	public ComboItemView(ComboBoxView o, Context context)
	{
		super(context);
		owner = o;
		
		button.setVisibility(View.VISIBLE);
		button.setBackgroundColor(0x00000000);
		button.setOnClickListener(new ComboItemClickListener(this));
		button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(button);
		
		icon = new ImageView(getContext());
		icon.setVisibility(View.VISIBLE);
		// The icon is 90 units wide, offset 10 from the left, and fills the row height.
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(UiMetrics.toPixels(90, true), FrameLayout.LayoutParams.FILL_PARENT, Gravity.LEFT);
		iconParams.setMargins(UiMetrics.toPixels(10, true), 0, 0, 0);
		icon.setLayoutParams(iconParams);
		addView(icon);
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setBackgroundBottom()
	{
		setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(), "images/", "dropboxlist_bg_b.9.png"));
	}
	
	public void setBackgroundMiddle()
	{
		setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(), "images/", "dropboxlist_bg_m.9.png"));
	}
	
	public void setBackgroundTop()
	{
		setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(getContext(), "images/", "dropboxlist_bg_t.9.png"));
	}
	
	public void setIndex(int i)
	{
		index = i;
	}
	
	public void setIconImage(String imageName)
	{
		icon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(imageName));
	}
}
