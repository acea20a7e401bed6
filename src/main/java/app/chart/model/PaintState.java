package app.chart.model;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * A line style (colour, width, dash) applied to a Paint for one drawing and taken off again by
 * restore, which puts back what the Paint had before.
 */
public class PaintState {
	public int color;
	public float width = 1f;
	public float[] dash;
	public Paint.Style style = Paint.Style.STROKE;

	private int savedColor;
	private float savedWidth;
	private android.graphics.PathEffect savedEffect;
	private Paint.Style savedStyle;

	public void apply(Paint paint) {
		savedColor = paint.getColor();
		savedWidth = paint.getStrokeWidth();
		savedEffect = paint.getPathEffect();
		savedStyle = paint.getStyle();
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(style);
		paint.setPathEffect(dash != null && dash.length >= 2 ? new DashPathEffect(dash, 0) : null);
	}

	public void restore(Paint paint) {
		paint.setColor(savedColor);
		paint.setStrokeWidth(savedWidth);
		paint.setPathEffect(savedEffect);
		if (savedStyle != null) paint.setStyle(savedStyle);
	}
}
