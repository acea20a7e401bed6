/*
 * Switches the close button's background between two asset images: the normal image on ACTION_UP
 * and the pressed image for every other action. Each event reloads the image from assets, and a
 * read failure only prints a stack trace. Returning false lets the button's own click handling
 * still run.
 */
package app.chart.view;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class CloseButtonTouchListener implements View.OnTouchListener {
	final ChartRegion owner;
	
	CloseButtonTouchListener(ChartRegion owner) {
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String imageName = null;
		
		if (event.getAction() == MotionEvent.ACTION_UP)
			imageName = "chart_engine_image/btn_chart_close.png";
		else
			imageName = "chart_engine_image/btn_chart_close_dn.png";
		
		try {
			AssetManager assetManager = owner.context.getAssets();
			InputStream istr = assetManager.open(imageName);
			Drawable d = Drawable.createFromStream(istr, null);
			istr.close();
			owner.closeButton.setBackgroundDrawable(d);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
