/*
 * Draws a crosshair through the second anchor, ignoring the first anchor. A vertical line spans
 * bounds at the anchor's index and a horizontal line spans bounds at its value, with one handle
 * where the two cross. Both lines go into hitArea as separate contours, but hitTest answers only
 * for the handle, which the last draw left in fillPath.
 */
package app.chart.renderer.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Region.Op;

import app.chart.core.ChartContext;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.util.ChartDrawer;

public class VerticalLineRenderer extends ChartRenderer {

	private Path fillPath = new Path();

	public VerticalLineRenderer(ChartContext context, Paint paint) {
		super(context, paint);
		handleIndex = 1;
	}

	@Override
	public void draw(Canvas canvas) {
		if (series.points.size() != 2)
			return;
		super.draw(canvas);
		// Reset so that a draw without fillHandles leaves hitTest with an empty region and no hit.
		fillPath.reset();
		app.chart.view.render.DataPoint np = series.points.get(1);
		ChartPoint[] ps = new ChartPoint[2];
		ChartPoint p = new ChartPoint();
		p.x = toX(np.index);
		p.y = bounds.top;
		ps[0] = p;
		p = new ChartPoint();
		p.x = toX(np.index);
		p.y = bounds.bottom;
		ps[1] = p;
		PaintState old = series.paintState;
		old.apply(paint);
		Path path = new Path();
		ChartDrawer.drawPolyline(canvas, bounds, ps, path, paint);
		hitArea.set(path);
		// Each segment is followed by a 10-pixel drop so the hitArea encloses area. It is closed
		// only once both segments are in.
		hitArea.lineTo((float) ps[1].x, (float) ps[1].y + 10);
		// path is reused for the horizontal line, so it must be emptied first, or addPath would
		// add the vertical line a second time.
		path.reset();
		ps = new ChartPoint[2];
		p = new ChartPoint();
		p.x = bounds.left;
		p.y = toY(np.value);
		ps[0] = p;
		p = new ChartPoint();
		p.x = bounds.right;
		p.y = toY(np.value);
		ps[1] = p;
		ChartDrawer.drawPolyline(canvas, bounds, ps, path, paint);
		// addPath brings the horizontal line in as its own contour instead of extending the
		// vertical one.
		hitArea.addPath(path);
		hitArea.lineTo((float) ps[1].x, (float) ps[1].y + 10);
		hitArea.close();
		path.reset();
		if (fillHandles) {
			Style old2 = paint.getStyle();
			paint.setStyle(Style.FILL);
			p = new ChartPoint();
			p.x = toX(np.index);
			// The handle sits exactly at the crossing point of the two lines.
			p.y = toY(np.value);
			ChartDrawer.drawHandle(canvas, bounds, p, 10d, fillPath, paint);
			paint.setStyle(old2);
		}
		// The restore comes after the handle, so the handle is drawn with the series paint state
		// and the FILL style.
		old.restore(paint);
	}

	@Override
	public boolean hitTest(Region r) {
		Region b = new Region();
		b.setPath(fillPath, new Region(bounds.toRect()));
		return !r.quickReject(b) && r.op(b, Op.INTERSECT);
	}

	@Override
	public int getType() {
		return 22;
	}

}
