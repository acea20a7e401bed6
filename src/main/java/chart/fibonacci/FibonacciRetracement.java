/*
 * Draws a Fibonacci grid from two anchors: the joining line, the extent box they span, and, for
 * each of four ratios from 23.6% to 61.8%, a ray from the first anchor plus a guide segment. The
 * first pass places ratio points on the second anchor's x, measured across the vertical span, and
 * adds a horizontal guide from the first anchor's x. The second pass does the same across the
 * horizontal span, with vertical guides. Each segment is closed and added to hitArea, and the
 * anchor handles drive hitTest.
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

public class FibonacciRetracement extends ChartRenderer {

	private Path startHandle = new Path();
	private Path endHandle = new Path();
	
	public FibonacciRetracement(ChartContext context, Paint paint) {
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
		// Reapplies the series paint after the theme line colour was used for the joining line.
		paintState.apply(paint);
		
		double left = points[0].x;
		double top = points[0].y;
		// Width and height are differences from the first anchor and are negative when the second
		// anchor lies left of or above it.
		ChartDrawer.drawExtent(canvas, new Bounds(left, top, points[1].x - left, points[1].y - top), bounds, paint);
		
		double[] arrayOfDouble = new double[] {0.236D, 0.382D, 0.5D, 0.618D};
		double d5 = Math.abs(points[1].y - points[0].y);
		// Levels count up from the larger y: y 100 and 200 give 176.4, 161.8, 150 and 138.2 for
		// the four ratios.
		double d1 = Math.max(points[0].y, points[1].y);
		
		label529: for (int m = 0;; m++) {
			if (m >= 4)
				break label529;
			ChartPoint p3 = new ChartPoint();
			p3.x = points[1].x;
			p3.y = (d1 - arrayOfDouble[m] * d5);
			// The ray from the first anchor through the level point is lengthened by extendLine
			// before drawing.
			ChartPoint p4 = extendLine(points[0], p3);
			ChartPoint[] arrayOfPoint1 = new ChartPoint[2];
			arrayOfPoint1[0] = points[0];
			arrayOfPoint1[1] = p4;
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint1, path, paint);
			path.lineTo((float)points[1].x, (float)points[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
			
			// Horizontal guide from the first anchor's x to p3, at the same level y.
			ChartPoint[] arrayOfPoint2 = new ChartPoint[2];
			ChartPoint p5 = new ChartPoint();
			p5.x = points[0].x;
			p5.y = p3.y;
			arrayOfPoint2[0] = p5;
			arrayOfPoint2[1] = p3;
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint2, path, paint);
			path.lineTo((float)points[1].x, (float)points[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
		}
		// Horizontal spans count back from the larger x: x 50 and 150 give level x 126.4, 111.8,
		// 100 and 88.2, at the second anchor's y.
		double d3 = Math.abs(points[1].x - points[0].x);
		double d7 = Math.max(points[0].x, points[1].x);
		label662: for (int n = 0;; n++) {
			if (n >= 4)
				break label662;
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
			
			// Vertical guide from the first anchor's y to p3, at the same level x.
			ChartPoint[] arrayOfPoint2 = new ChartPoint[2];
			ChartPoint p5 = new ChartPoint();
			p5.y = points[0].y;
			p5.x = p3.x;
			arrayOfPoint2[0] = p5;
			arrayOfPoint2[1] = p3;
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint2, path, paint);
			path.lineTo((float)points[1].x, (float)points[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
		}
		// Handles are drawn only when fillHandles is set, and only then can hitTest match an
		// anchor.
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
		return 62;
	}

	@Override
	public boolean hitTest(Region touchedRegion) {
		Region handleRegion = new Region();
		Region clipRegion = null;
		handleRegion.setPath(startHandle, clipRegion = new Region(bounds.toRect()));
		// touchedRegion is intersected in place; a hit on the first handle returns before the
		// second is tested.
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
