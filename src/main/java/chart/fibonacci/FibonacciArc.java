/*
 * Draws a two-point Fibonacci arc study: a line joining the two anchors in the theme line colour,
 * then three half-circle arcs centred on the second anchor with radii of 38.2%, 50% and 61.8% of
 * the pixel distance between the anchors. Each line and arc is added to hitArea. The anchor
 * handles are drawn into startHandle and endHandle, which hitTest reads to report whether anchor 0
 * or anchor 1 was touched. Drawing is clipped to bounds and the canvas is restored at the end.
 */
package chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.core.ChartContext;
import app.chart.util.ChartDrawer;
import app.chart.util.ThemeColors;
import app.chart.model.Bounds;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.view.render.DataPoint;

public class FibonacciArc extends ChartRenderer {

	private Path startHandle = new Path();
	private Path endHandle = new Path();
	
	public FibonacciArc(ChartContext context, Paint paint) {
		super(context, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		// Needs exactly two anchors; with any other count nothing is drawn and the handle paths
		// keep their previous shape.
		if (series.points.size() != 2)
			return;
		
		super.draw(canvas);
		canvas.save();
		canvas.clipRect(bounds.toRect());
		startHandle.reset();
		endHandle.reset();
		
		DataPoint p1 = series.points.get(0);
		DataPoint p2 = series.points.get(1);
		
		ChartPoint[] arrayOfPoint = new ChartPoint[] {new ChartPoint(), new ChartPoint()};
		arrayOfPoint[0].x = toX(p1.index);
		arrayOfPoint[0].y = toY(p1.value);
		arrayOfPoint[1].x = toX(p2.index);
		arrayOfPoint[1].y = toY(p2.value);
		PaintState paintState = series.paintState;
		paintState.apply(paint);
		paint.setColor(ThemeColors.getInstance().getColor("LINE", ""));
		Path path = new Path();
		ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint, path, paint);
		path.lineTo((float)arrayOfPoint[1].x, (float)arrayOfPoint[1].y + 10);
		path.close();
		hitArea.addPath(path);
		path.reset();
		// Reapplies the series paint so the arcs do not keep the theme line colour set for the
		// joining line.
		paintState.apply(paint);
		double[] arrayOfDouble = new double[] {0.382D, 0.5D, 0.618D};
		// Pixel distance between the anchors, for example (0,0) and (30,40) give 50, so the radii
		// become 19.1, 25 and 30.9.
		double d1 = Math.pow(Math.pow(arrayOfPoint[0].x - arrayOfPoint[1].x, 2.0D) + Math.pow(arrayOfPoint[0].y - arrayOfPoint[1].y, 2.0D), 0.5D);
		float f1 = 180;
		// Equal values also take the -180 sweep, so the arcs turn the opposite way from the case
		// where the first value is lower.
		if (p1.value >= p2.value)
			f1 = -180;
		for (int i = 0; i < arrayOfDouble.length; i++) {
			double d2 = d1 * arrayOfDouble[i];
			// Square of side 2*d2 centred on the second anchor, so each arc lies on a circle of
			// radius d2 around it.
			ChartDrawer.drawArc(canvas, new Bounds(arrayOfPoint[1].x - d2, arrayOfPoint[1].y - d2, d2 * 2.0D, 2.0D * d2), 0.0F, f1, paint, path);
			hitArea.addPath(path);
			path.reset();
		}
		
		if (fillHandles) {
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			ChartDrawer.drawHandle(canvas, bounds, arrayOfPoint[0], 10, startHandle, paint);
			ChartDrawer.drawHandle(canvas, bounds, arrayOfPoint[1], 10, endHandle, paint);
			paint.setStyle(style);
		}
		
		paintState.restore(paint);
		canvas.restore();
	}
	
	@Override
	public int getType() {
		return 63;
	}

	@Override
	public boolean hitTest(Region touchedRegion) {
		Region handleRegion = new Region();
		Region clipRegion = null;
		handleRegion.setPath(startHandle, clipRegion = new Region(bounds.toRect()));
		// op replaces touchedRegion with the intersection and returns true only when that
		// intersection is non-empty; handleIndex 0 marks the first anchor.
		if (!touchedRegion.quickReject(handleRegion) && touchedRegion.op(handleRegion, Region.Op.INTERSECT)) {
			handleIndex = 0;
			return true;
		}
		handleRegion.setPath(endHandle, clipRegion);
		if (!touchedRegion.quickReject(handleRegion) && touchedRegion.op(handleRegion, Region.Op.INTERSECT)) {
			handleIndex = 1;
			return true;
		}
		return false;
	}
}
