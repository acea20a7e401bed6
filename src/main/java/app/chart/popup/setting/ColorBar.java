/*
 * A small color-swatch control: a filled strip between themed edge images, covered by a
 * transparent button that opens the shared ColorPalette. A tap goes through ColorBarClickListener,
 * which needs the container that showPalette records; showPaletteAtCurrent then adds the palette
 * to that container, with this bar handling both backdrop and swatch taps. A swatch tap reads the
 * swatch color from its drawing cache, stores it as colorHex and reports onColorSelected. A
 * backdrop tap reports onColorDeselected. Either way the palette is then removed from the
 * container.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chart.util.LayoutUtil;

public class ColorBar extends FrameLayout implements View.OnClickListener, ColorSource {

	ColorBarListener
			listener;

	ImageView
			colorFill,
			leftEdge,
			rightEdge;

	Button
			clickArea;

	String
			leftImageName = "colorbar_left",
			rightImageName = "colorbar_right";

	FrameLayout
			container = null;

	ColorPalette
			palette = null;

	/**
	 * An int the owner attaches to the bar; it is handed back unchanged through getValue and the
	 * listener and is never derived from the color.
	 */
	int
			selectedValue;

	String
			colorHex;

	public ColorBar(Context c) {
		super(c);

		selectedValue = 0;
		colorHex = "";

		// Fetched here so that showPalette and updatePalettePosition can place the panel before
		// the first tap; showPaletteAtCurrent fetches it again.
		palette = ColorPalette.getInstance(c);

		colorFill = new ImageView(getContext());
		colorFill.setVisibility(View.VISIBLE);
		colorFill.setBackgroundColor(Color.RED);
		addView(colorFill);
		LayoutUtil.setFrame(colorFill, 0, 0, 79, 24);

		leftEdge = new ImageView(getContext());
		leftEdge.setVisibility(View.VISIBLE);
		leftEdge.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(leftImageName));
		addView(leftEdge);
		LayoutUtil.setFrame(leftEdge, 0, 0, 10, 24);

		rightEdge = new ImageView(getContext());
		rightEdge.setVisibility(View.VISIBLE);
		rightEdge.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(rightImageName));
		addView(rightEdge);
		// The right edge spans x 70 to 80 and the fill spans 0 to 79, so the edges overlap the
		// fill's ends; the click area covers the full 80 units.
		LayoutUtil.setFrame(rightEdge, 70, 0, 10, 24);

		clickArea = new Button(getContext());
		clickArea.setVisibility(View.VISIBLE);
		clickArea.setBackgroundColor(Color.TRANSPARENT);
		clickArea.setOnClickListener(new ColorBarClickListener(this));
		addView(clickArea);
		LayoutUtil.setFrame(clickArea, 0, 0, 80, 24);
	}

	@Override
	public int getValue() {
		return selectedValue;
	}

	@Override
	public void onPicked() {
		removePalette();
		if (listener != null) listener.onColorDeselected(selectedValue);
	}

	public void removePalette() {
		// Needs container, which only showPalette sets.
		container.removeView(palette);
	}

	public String getColorHex() {
		return colorHex;
	}

	public int getSelectedValue() {
		return selectedValue;
	}

	public void setColorHex(String hex) {
		colorFill.setBackgroundColor(LayoutUtil.parseColor(hex));
		colorHex = hex;
	}

	public void setSelectedValue(int v) {
		selectedValue = v;
	}

	public void setListener(ColorBarListener l) {
		listener = l;
	}

	/**
	 * This only records the parent; the palette is added to it when the bar is tapped.
	 */
	public void showPalette(FrameLayout parent, int y) {
		container = parent;

		if (palette != null) palette.setPanelY(y);
	}

	public void updatePalettePosition(int y) {
		if (palette != null) palette.setPanelY(y);
	}

	public void showPaletteAtCurrent() {
		palette = ColorPalette.getInstance(getContext());
		palette.setListener(this);

		if (getContext().getResources().getConfiguration().orientation ==
				    Configuration.ORIENTATION_PORTRAIT) {
			LayoutUtil.setFrame(palette, 0, 0, 540, 1800);
		} else if (getContext().getResources().getConfiguration().orientation ==
				   Configuration.ORIENTATION_LANDSCAPE) {
			LayoutUtil.setFrame(palette, 0, 0, 923, 1800);
		}

		palette.setSwatchClickListener(this);
		// The palette is one shared view, so it is detached from any earlier parent first; Android
		// refuses to add a view that still has a parent.
		if (palette.getParent() instanceof ViewGroup) ((ViewGroup) palette.getParent()).removeView(palette);
		container.addView(palette);
	}

	@Override
	public void onClick(View b) {
		// Swatches have plain color backgrounds, so the pixel at (0,0) of the rendered button is
		// the swatch color, and that int is turned into the stored hex string.
		b.buildDrawingCache();
		int pixel = b.getDrawingCache().getPixel(0, 0);
		b.destroyDrawingCache();

		setColorHex(LayoutUtil.toColorHex(pixel));

		// The listener gets the bar's stored value, not the color; the color is read through
		// getColorHex.
		if (listener != null) listener.onColorSelected(selectedValue);
		removePalette();
	}

	@Override
	public View.OnClickListener getClickListener() {
		return this;
	}
}
