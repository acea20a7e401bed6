/*
 * A full-screen color picker overlay: a transparent button fills the view, and a framed panel
 * holds a 5-by-9 grid of colored swatch buttons. getInstance shares one instance per Context, so
 * whichever bar shows it must install itself as listener and swatch click handler each time.
 * Backdrop taps go through PaletteClickListener to the listener's onPicked, and swatch taps go to
 * the handler given to setSwatchClickListener. setPanelY moves the panel vertically and keeps its
 * x, width and height.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.chart.util.LayoutUtil;

public class ColorPalette extends FrameLayout {

	private FrameLayout
			panel;

	private Button
			clickArea,
			center;

	private ArrayList<Button>
			swatches;

	/**
	 * Receives backdrop taps; PaletteClickListener calls it without a null check, so it has to be
	 * set before the palette is shown.
	 */
	ColorSource
			listener;

	ImageView
			topLeft,
			topCenter,
			topRight,
			middleLeft,
			middleRight,
			bottomLeft,
			bottomCenter,
			bottomRight;

	private static ColorPalette
			instance;

	/**
	 * Five rows of nine color strings parsed by LayoutUtil.parseColor; entry [j][i] fills the
	 * swatch in row j, column i.
	 */
	private String[][] colorHexes = {{"0xffc3fdba", "0xfffdf4b5", "0xffffcbca", "0xfffebeea", "0xffcbdbff",
			                                 "0xffc1f8ff", "0xffdac3ff", "0xffffbe88", "0xffe8e8e8"},
			                         {"0xff88fb75", "0xffffec69", "0xffff9190", "0xffff87d9", "0xff8caeff",
					                         "0xff6dddea", "0xffac77fe", "0xffd68544", "0xffb4b4b4"},
			                         {"0xff2ede11", "0xffffd200", "0xffff5d5b", "0xffff3bc1", "0xff5f8efb",
					                         "0xff0fc6db", "0xff8e56e3", "0xffb7621d", "0xff7f7f7f"},
			                         {"0xff0f9802", "0xffff9910", "0xffdd2a26", "0xffff00a2", "0xff386eea",
					                         "0xff07a2b4", "0xff703bc1", "0xff964a0c", "0xff565656"},
			                         {"0xff0a6601", "0xffff5a00", "0xffd30400", "0xffbf006c", "0xff0040d6",
					                         "0xff027685", "0xff541aad", "0xff693305", "0xff131313"}};

	public ColorPalette(Context c) {
		super(c);

		swatches = new ArrayList<Button>();
		clickArea = new Button(getContext());
		addView(clickArea);

		clickArea.setVisibility(View.VISIBLE);
		clickArea.setBackgroundColor(Color.TRANSPARENT);
		clickArea.setOnClickListener(new PaletteClickListener(this));

		// The backdrop is 540 or 923 wide depending on orientation, the same sizes ColorBar gives
		// the whole palette; other orientations leave it unsized here.
		if (c.getResources().getConfiguration().orientation ==
				    Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(clickArea, 0, 0, 540, 1800);
		} else if (c.getResources().getConfiguration().orientation ==
				   Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(clickArea, 0, 0, 923, 1800);
		}

		panel = new FrameLayout(getContext());
		addView(panel);
		// The panel is 420 by 240: a 10-unit frame of the eight popup_color images around a 400 by
		// 220 dark center.
		LayoutUtil.setFrame(panel, 29, 250, 420, 240);

		topLeft = new ImageView(getContext());
		topLeft.setVisibility(View.VISIBLE);
		topLeft.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color1"));
		panel.addView(topLeft);
		LayoutUtil.setFrame(topLeft, 0, 0, 10, 10);

		topCenter = new ImageView(getContext());
		topCenter.setVisibility(View.VISIBLE);
		topCenter.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color2"));
		panel.addView(topCenter);
		LayoutUtil.setFrame(topCenter, 10, 0, 400, 10);

		topRight = new ImageView(getContext());
		topRight.setVisibility(View.VISIBLE);
		topRight.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color3"));
		panel.addView(topRight);
		LayoutUtil.setFrame(topRight, 410, 0, 10, 10);

		middleLeft = new ImageView(getContext());
		middleLeft.setVisibility(View.VISIBLE);
		middleLeft.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color4"));
		panel.addView(middleLeft);
		LayoutUtil.setFrame(middleLeft, 0, 10, 10, 220);

		center = new Button(getContext());
		center.setVisibility(View.VISIBLE);
		center.setBackgroundColor(0xff292929);
		panel.addView(center);
		LayoutUtil.setFrame(center, 10, 10, 400, 220);

		middleRight = new ImageView(getContext());
		middleRight.setVisibility(View.VISIBLE);
		middleRight.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color5"));
		panel.addView(middleRight);
		LayoutUtil.setFrame(middleRight, 410, 10, 10, 220);

		bottomLeft = new ImageView(getContext());
		bottomLeft.setVisibility(View.VISIBLE);
		bottomLeft.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color6"));
		panel.addView(bottomLeft);
		// The bottom pieces start at y 229, overlapping the center's last unit, and end at 239
		// inside the 240-high panel.
		LayoutUtil.setFrame(bottomLeft, 0, 229, 10, 10);

		bottomCenter = new ImageView(getContext());
		bottomCenter.setVisibility(View.VISIBLE);
		bottomCenter.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color7"));
		panel.addView(bottomCenter);
		LayoutUtil.setFrame(bottomCenter, 10, 229, 400, 10);

		bottomRight = new ImageView(getContext());
		bottomRight.setVisibility(View.VISIBLE);
		bottomRight.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("popup_color8"));
		panel.addView(bottomRight);
		LayoutUtil.setFrame(bottomRight, 410, 229, 10, 10);

		//---------------------------------------------------
		// Colored buttons
		//---------------------------------------------------

		for (int j = 0; j < 5; j++) {
			// Swatches are 40 units wide and step by 45, leaving 5-unit gaps; the last one, i=8
			// and j=4, spans x 370 to 410 and y 190 to 230, which is exactly the far corner of the
			// center.
			for (int i = 0; i < 9; i++) {
				Button colorful = new Button(getContext());
				colorful.setBackgroundColor(LayoutUtil.parseColor(colorHexes[j][i]));
				panel.addView(colorful);
				// Swatches are added row by row, so list index 9*j+i is row j, column i.
				swatches.add(colorful);
				LayoutUtil.setFrame(colorful, 10 + 45 * i, 10 + 45 * j, 40, 40);
			}
		}
	}

	/**
	 * Built with the context given and rebuilt when a different context is passed. The same view
	 * is reused wherever it is shown within that context.
	 */
	public static ColorPalette getInstance(Context c) {
		// Contexts are compared by identity; a different Context object builds a new palette, and
		// the old one and its listener are no longer returned.
		if(instance==null || instance.getContext()!=c)
		instance = new ColorPalette(c);
		return instance;
	}

	public void setListener(ColorSource listener) {
		this.listener = listener;
	}

	public void setSwatchClickListener(View.OnClickListener b) {
		// Replaces the click handler on all 45 swatches; ColorBar passes itself.
		for (int i = 0; i < swatches.size(); i++) swatches.get(i).setOnClickListener(b);
	}

	public void setPanelY(int y) {
		// Only y changes; x 29 and the 420 by 240 size repeat the constructor's frame.
		LayoutUtil.setFrame(panel, 29, y, 420, 240);
	}
}
