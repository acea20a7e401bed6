package app.chart.model;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A text style of the chart: colour, size in pixels and bold flag. */
public class FontConfig {
	public int color;
	public float size = 12f;
	public boolean bold;

	public void apply(Paint paint) {
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}
}
