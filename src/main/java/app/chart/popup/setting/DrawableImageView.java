/*
 * An ImageView that keeps the drawable passed to setBackgroundDrawable and paints it over the
 * image content itself, sized from the width and height of the last layout params.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DrawableImageView extends ImageView {

	private Drawable background;
	private Rect bounds;

	public DrawableImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// bounds is set only by setLayoutParams and background only by setBackgroundDrawable, so
		// both must have run before the first draw.
		background.setBounds(0, 0, bounds.width(), bounds.height());
		background.draw(canvas);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		background = d;
	}

	/*
     * Remember bounds for drawing the background
     */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		bounds = new Rect(0, 0, params.width, params.height);
	}
}
