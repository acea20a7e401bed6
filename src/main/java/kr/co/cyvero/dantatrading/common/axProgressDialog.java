/*
 * Shows a modal loading overlay: a full-screen transparent dialog with an image from the app's
 * assets, centered beneath a ProgressBar. The whole layout is built in the constructor, so callers
 * only create the dialog and then show or dismiss it.
 */
package kr.co.cyvero.dantatrading.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class axProgressDialog extends Dialog {

	public axProgressDialog(Context context) {
		super(context, android.R.style.Theme_Translucent );
		// Not cancelable, so only code can close the dialog.
		this.setCancelable(false);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 배경을 투명처리		
		
		FrameLayout mainLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams parentLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.TOP | Gravity.LEFT);
		
		ProgressBar progress = new ProgressBar(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT);
		// CENTER replaces the TOP|LEFT passed above. The image and the progress bar share this one
		// params object, so both sit in the middle of the screen.
		lp.gravity = Gravity.CENTER;
		progress.setLayoutParams(lp);
		// image load from assets
		InputStream is;
		// If the asset cannot be opened, the IOException is caught and the dialog shows only the
		// progress bar.
		try {
			is = context.getResources().getAssets().open("images/progress.png");
			
			if(is != null) {
				Drawable drawable = Drawable.createFromStream(is, "progress.png");
				is.close();
				ImageView iv1 = new ImageView(getContext());

				iv1.setBackgroundDrawable(drawable);
				mainLayout.addView(iv1,lp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		progress.setIndeterminate(false);
		// Zero turns off the window's open and close animations.
		this.getWindow().setWindowAnimations(0);
		
		mainLayout.setLayoutParams(parentLp);
		// Added after the image, so the progress bar is drawn on top of it.
		mainLayout.addView(progress);
		
		setContentView(mainLayout);		
	}

	/**
	 * Dialog cancels on back only when cancelable, so with the constructor's setting the back key
	 * does nothing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
