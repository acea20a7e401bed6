/*
 * Draws a Fibonacci fan from two anchors: the joining line in the theme line colour, then three
 * rays from the first anchor. These rays pass through points at 38.2%, 50% and 61.8% of the
 * vertical span, placed on the second anchor's x. Three more rays use the same ratios of the
 * horizontal span, placed on the second anchor's y. Each ray is lengthened by extendLine, and each
 * drawn path is closed and added to hitArea, while the handle paths filled during draw are what
 * hitTest checks to pick anchor 0 or 1.
 */
package chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.core.ChartContext;
import app.chart.util.ChartDrawer;
import app.chart.util.ThemeColors;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.view.render.DataPoint;

public class FibonacciFan extends ChartRenderer {

	private Path startHandle = new Path();
	private Path endHandle = new Path();
	
	public FibonacciFan(ChartContext context, Paint paint) {
		super(context, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		if (series.points.size() != 2)
			return;
		
		super.draw(canvas);
		canvas.save();
		startHandle.reset();
		endHandle.reset();
		
		DataPoint p1 = series.points.get(0);
		DataPoint p2 = series.points.get(1);
		
		ChartPoint[] points = new ChartPoint[] {new ChartPoint(), new ChartPoint()};
		points[0].x = toX(p1.index);
		points[0].y = toY(p1.value);
		points[1].x = toX(p2.index);
		points[1].y = toY(p2.value);
		PaintState paintState = series.paintState;
		paintState.apply(paint);
		paint.setColor(ThemeColors.getInstance().getColor("LINE", ""));
		Path path = new Path();
		ChartDrawer.drawPolyline(canvas, bounds, points, path, paint);
		path.lineTo((float)points[1].x, (float)points[1].y + 10);
		path.close();
		hitArea.addPath(path);
		path.reset();
		paintState.apply(paint);
		
		double[] arrayOfDouble = new double[] {0.382D, 0.5D, 0.618D};
		// d5 is the vertical pixel span and d1 the larger y, so levels are measured from the lower
		// anchor on screen: y 100 and 200 give level y 161.8, 150 and 138.2.
		double d5 = Math.abs(points[1].y - points[0].y);
		double d1 = Math.max(points[0].y, points[1].y);
		
		// Runs m from 0 to 2, one ray per ratio.
		label473: for (int m = 0;; m++) {
			if (m >= 3)
				break label473;
			ChartPoint p3 = new ChartPoint();
			p3.x = points[1].x;
			p3.y = (d1 - arrayOfDouble[m] * d5);
			// The ray from the first anchor through p3 goes to extendLine, and the line is drawn
			// to the point it returns.
			ChartPoint p4 = extendLine(points[0], p3);
			ChartPoint[] arrayOfPoint1 = new ChartPoint[2];
			arrayOfPoint1[0] = points[0];
			arrayOfPoint1[1] = p4;
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint1, path, paint);
			// As for the joining line, the hit path closes through a point 10 px below the second
			// anchor.
			path.lineTo((float)points[1].x, (float)points[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
		}

		// Horizontal counterpart: with x 50 and 150, d3 is 100 and d7 is 150, so the level x
		// values are 111.8, 100 and 88.2, each taken at the second anchor's y.
		double d3 = Math.abs(points[1].x - points[0].x);
		double d7 = Math.max(points[0].x, points[1].x);
		label581: for (int n = 0;; n++) {
			if (n >= 3)
				break label581;
			ChartPoint p3 = new ChartPoint();
			p3.x = (d7 - arrayOfDouble[n] * d3);
			p3.y = points[1].y;
			ChartPoint p4 = extendLine(points[0], p3);
			ChartPoint[] arrayOfPoint1 = new ChartPoint[2];
			arrayOfPoint1[0] = points[0];
			arrayOfPoint1[1] = p4;
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint1, path, paint);
			path.lineTo((float)points[1].x, (float)points[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
		}
		// Handles are drawn only when fillHandles is set; otherwise startHandle and endHandle stay
		// empty after the resets above and hitTest cannot match them.
		if (fillHandles) {
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			ChartDrawer.drawHandle(canvas, bounds, points[0], 10, startHandle, paint);
			ChartDrawer.drawHandle(canvas, bounds, points[1], 10, endHandle, paint);
			paint.setStyle(style);
		}
		
		paintState.restore(paint);
		canvas.restore();
	}
	
	@Override
	public int getType() {
		return 61;
	}

	@Override
	public boolean hitTest(Region touchedRegion) {
		Region handleRegion = new Region();
		Region clipRegion = null;
		handleRegion.setPath(startHandle, clipRegion = new Region(bounds.toRect()));
		// quickReject skips a handle that cannot overlap the touch; op then keeps only the overlap
		// in touchedRegion and returns true when any of it remains.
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
