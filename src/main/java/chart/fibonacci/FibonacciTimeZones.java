/*
 * Draws Fibonacci time zones: full-height vertical lines at indexes that start at the second
 * anchor and grow by Fibonacci steps while below limit. Each line gets a closed strip 10 px wide
 * in hitArea. When fillHandles is set, a handle is drawn at mid-height on every line into one
 * shared path. hitTest checks that path and leaves handleIndex at the 1 set in the constructor.
 */
package chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.core.ChartContext;
import app.chart.util.ChartDrawer;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.view.render.DataPoint;

public class FibonacciTimeZones extends ChartRenderer {

	private Path handle = new Path();
	
	public FibonacciTimeZones(ChartContext context, Paint paint) {
		super(context, paint);
		// Only one shared handle path exists, tied to the second anchor, so the index is fixed
		// here.
		handleIndex = 1;
	}

	@Override
	public void draw(Canvas canvas) {
		if (series.points.size() != 2)
			return;
		
		super.draw(canvas);
		handle.reset();

		canvas.save();
		canvas.clipRect(bounds.toRect());
		
		// Only the second anchor's index is read; the first anchor only has to exist to pass the
		// size check.
		DataPoint p1 = series.points.get(1);
		int i = p1.index;
		PaintState paintState = series.paintState;
		paintState.apply(paint);
		
		// Zones are spaced by successive Fibonacci numbers (1, 1, 2, 3, 5, ...)
		for (int j = 1, k = 0; i < limit; i += j, j += k, k = j - k) {
			ChartPoint[] points = new ChartPoint[] {new ChartPoint(), new ChartPoint()};
			points[0].x = toX(i);
			points[0].y = bounds.top;
			points[1].x = toX(i);
			points[1].y = bounds.bottom;
			Path path = new Path();
			ChartDrawer.drawPolyline(canvas, bounds, points, path, paint);
			// The two extra points close a strip 10 px right of the line, giving each zone a hit
			// area 10 px wide.
			path.lineTo((float)points[1].x + 10, (float)points[1].y);
			path.lineTo((float)points[0].x + 10, (float)points[0].y);
			path.close();
			hitArea.addPath(path);
			path.reset();
		}
		paintState.restore(paint);
		if (fillHandles) {
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			int i3 = 0;
			// Repeats the same index sequence so each handle lands on a zone line at the vertical
			// middle of bounds.
			for (int k1 = p1.index, i2 = 1; k1 < limit; k1 += i2, i2 += i3, i3 = i2 - i3) {
				ChartPoint point = new ChartPoint();
				point.x = toX(k1);
				point.y = ((bounds.top + bounds.bottom) / 2.0);
				ChartDrawer.drawHandle(canvas, bounds, point, 10, handle, paint);
			}
			paint.setStyle(style);
		}
		canvas.restore();
	}
	
	@Override
	public int getType() {
		return 60;
	}

	@Override
	public boolean hitTest(Region touchedRegion) {
		Region handleRegion = new Region();
		handleRegion.setPath(handle, new Region(bounds.toRect()));
		// True when the touch meets any handle; op leaves only the overlap in touchedRegion.
		return !touchedRegion.quickReject(handleRegion) && touchedRegion.op(handleRegion, Region.Op.INTERSECT);
	}
}
