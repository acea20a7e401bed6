/*
 * Button that paints its own stored drawable over the normal button drawing, sized from the width
 * and height of the last layout params rather than the measured size. setBackgroundDrawable only
 * stores the drawable, so both it and setLayoutParams must be called before the first draw.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;

public class DrawableButton extends Button
{
	private Drawable background = null;
	private Rect bounds = null;

	public DrawableButton(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		background.setBounds(0, 0, bounds.width(), bounds.height());
		background.draw(canvas);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d)
	{
		background = d;
	}
	
	@Override
	public void setLayoutParams (ViewGroup.LayoutParams params)
	{
		super.setLayoutParams(params);
		
		bounds = new Rect(0, 0, params.width, params.height);
	}
}
