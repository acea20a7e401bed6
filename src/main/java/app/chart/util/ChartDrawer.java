package app.chart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.chart.model.Bounds;
import app.chart.model.ChartPoint;

/**
 * Drawing steps shared by the chart's layers. Shapes are clipped to a bounds; where a Path is
 * passed, the drawn shape is also added to it (for hit tests).
 */
public class ChartDrawer {

	/** Draws the line through points and adds it to out. */
	public static void drawPolyline(Canvas canvas, Bounds clip, ChartPoint[] points, Path out, Paint paint) {
		if (points == null || points.length == 0) return;
		Path p = new Path();
		p.moveTo((float) points[0].x, (float) points[0].y);
		for (int i = 1; i < points.length; i++) p.lineTo((float) points[i].x, (float) points[i].y);
		canvas.save();
		canvas.clipRect(clip.toRect());
		canvas.drawPath(p, paint);
		canvas.restore();
		out.addPath(p);
	}

	/** Draws a square handle of size pixels centred on point and adds it to out. */
	public static void drawHandle(Canvas canvas, Bounds clip, ChartPoint point, double size, Path out, Paint paint) {
		float h = (float) (size / 2);
		Path p = new Path();
		p.addRect((float) point.x - h, (float) point.y - h, (float) point.x + h, (float) point.y + h, Path.Direction.CW);
		canvas.save();
		canvas.clipRect(clip.toRect());
		canvas.drawPath(p, paint);
		canvas.restore();
		out.addPath(p);
	}

	public static void drawText(Canvas canvas, String text, float x, float y, Paint paint, Paint.Align align) {
		if (text == null) return;
		Paint.Align old = paint.getTextAlign();
		Paint.Style style = paint.getStyle();
		paint.setTextAlign(align);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, paint);
		paint.setTextAlign(old);
		paint.setStyle(style);
	}

	/** Draws the rectangle in the paint's own style (filled, or outlined for a stroke style). */
	public static void fillRect(Canvas canvas, Bounds b, Paint paint) {
		canvas.drawRect((float) b.left, (float) b.top, (float) b.right, (float) b.bottom, paint);
	}

	/** A filled box with an outline. */
	public static void drawBox(Canvas canvas, Bounds b, Paint paint, int fillColor, int lineColor) {
		int color = paint.getColor();
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawRect((float) b.left, (float) b.top, (float) b.right, (float) b.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		canvas.drawRect((float) b.left, (float) b.top, (float) b.right, (float) b.bottom, paint);
		paint.setColor(color);
		paint.setStyle(style);
	}

	/** A bar (in the paint's style) over b, added to out. */
	public static void drawBar(Canvas canvas, Bounds b, Path out, Paint paint) {
		float top = (float) Math.min(b.top, b.bottom), bottom = (float) Math.max(b.top, b.bottom);
		if (bottom - top < 1) bottom = top + 1;
		out.addRect((float) b.left, top, (float) b.right, bottom, Path.Direction.CW);
		canvas.drawRect((float) b.left, top, (float) b.right, bottom, paint);
	}

	/** An arc of the oval b from start over sweep degrees, added to out. */
	public static void drawArc(Canvas canvas, Bounds oval, float start, float sweep, Paint paint, Path out) {
		RectF r = new RectF((float) oval.left, (float) oval.top, (float) oval.right, (float) oval.bottom);
		Path p = new Path();
		p.addArc(r, start, sweep);
		canvas.drawPath(p, paint);
		out.addPath(p);
	}

	/** Shades box, limited to clip, in the paint's colour. */
	public static void drawExtent(Canvas canvas, Bounds box, Bounds clip, Paint paint) {
		float l = (float) Math.max(Math.min(box.left, box.right), clip.left);
		float r = (float) Math.min(Math.max(box.left, box.right), clip.right);
		float t = (float) Math.max(Math.min(box.top, box.bottom), clip.top);
		float b = (float) Math.min(Math.max(box.top, box.bottom), clip.bottom);
		if (r <= l || b <= t) return;
		Paint.Style style = paint.getStyle();
		int alpha = paint.getAlpha();
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(40);
		canvas.drawRect(l, t, r, b, paint);
		paint.setAlpha(alpha);
		paint.setStyle(style);
	}
}
