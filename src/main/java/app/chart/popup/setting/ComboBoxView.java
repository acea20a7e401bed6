/*
 * Shows the chosen line style as a theme image and opens a dropdown of five fixed style keys.
 * populateItems stores the parent layout, sizes the ComboPanel and the selector icon, and builds
 * one ComboItemView per key. expand and detachList then add the panel to that stored layout and
 * remove it again. A row click reaches setIndex, which swaps the selector image to that row's key.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

import java.util.ArrayList;

public class ComboBoxView extends ComboBox
{
	private ImageView selectorIcon = null;
	private ArrayList<String> items = null;
	private int itemCount = 5;

	public ComboBoxView(Context context)
	{
		super(context);
		// Portrait gets a 540-wide panel frame and landscape a 923-wide one; any other orientation
		// value leaves the panel frame unset.
		panel = new ComboPanel(this, getContext());
		
		// Adjust the panel layout on orientation
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			LayoutUtil.setFrame(panel, 0, 0, 540, 1800);
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			LayoutUtil.setFrame(panel, 0, 0, 923, 1800);
		
		// We have only five elements to add
		items = new ArrayList<String>();
		items.add("combo_line1");
		items.add("combo_line2");
		items.add("combo_line3");
		items.add("combo_line4");
		items.add("combo_line5");
		// itemCount drives both getCount and the panel height, itemCount * 50, which is 250 for
		// these five keys.
		itemCount = items.size();
		
		selectorIcon = new ImageView(getContext());
		selectorIcon.setVisibility(View.VISIBLE);
		addView(selectorIcon);
	}
	
	@Override
	public int getCount()
	{
		return itemCount;
	}
	
	@Override
	public void setIndex(int i)
	{
		// Only a changed index reloads the image; i must be 0 to 4, or items.get throws.
		if(currentIndex != i)
		{
			selectorIcon.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(items.get(i)));
			currentIndex = i;
		}
	}
	
	@Override
	public void layoutPanel(int oX, int oY, int width)
	{
		// The selector icon takes 80% of the width
		double percentW = 0.8;
		
		// The sizing matches populateItems: for width 500 the icon gets 0.8 of
		// UiMetrics.toPixels(500, true), truncated to an int, with a 10-unit left margin.
		FrameLayout.LayoutParams selectorIconParams = new FrameLayout.LayoutParams
				((int)(percentW * UiMetrics.toPixels(width, true)), UiMetrics.toPixels(50, false), Gravity.LEFT);
		selectorIconParams.setMargins(UiMetrics.toPixels(10, true), 0, 0, 0);
		selectorIcon.setLayoutParams(selectorIconParams);
		
		panel.layoutContent(oX, oY, width, itemCount * 50);
	}
	
	@Override
	public void expand()
	{
        parentLayout.addView(panel);
	}
	
	public void detachList()
	{
        parentLayout.removeView(panel);
	}
	
	public void populateItems(FrameLayout layout, int oX, int oY, int width)
	{
		parentLayout = layout;
		originX = oX;
		
		// Here only layouting, no content
		panel.layoutContent(oX, oY, width, itemCount * 50);
		
		double percentW = 0.8;

		FrameLayout.LayoutParams selectorIconParams = new FrameLayout.LayoutParams
				((int)(percentW * UiMetrics.toPixels(width, true)), UiMetrics.toPixels(50, false), Gravity.LEFT);
		selectorIconParams.setMargins(UiMetrics.toPixels(10, true), 0, 0, 0);
		selectorIcon.setLayoutParams(selectorIconParams);
		
		ArrayList<View> itemList = new ArrayList<View>();
		for(int i = 0; i < itemCount; ++i)
		{
			ComboItemView itemView = new ComboItemView(this, getContext());
			itemView.setIndex(i);
			itemView.setIconImage(items.get(i));
			// Row 0 takes the top background, row 4 the bottom one, and rows 1 to 3 the middle
			// one. The index set above is what a click on the row passes back to setIndex.
			if (i == 0)
			{
				itemView.setBackgroundTop();
			}
			else if (i == itemCount - 1)
			{
				itemView.setBackgroundBottom();
			}
			else
			{
				itemView.setBackgroundMiddle();
			}
			
			itemList.add(itemView);
		}
		
		panel.layoutItems(itemList, width);
	}
}
