/*
 * Draws a vertical line from the top to the bottom of bounds at the second anchor's index,
 * ignoring the first anchor and every anchor value. One handle sits at mid-height on that line.
 * hitTest answers only for that handle, which the last draw left in fillPath, and handleIndex
 * stays fixed at 1.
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

public class HorizontalBarRenderer extends ChartRenderer {

	private Path fillPath = new Path();

	public HorizontalBarRenderer(ChartContext context, Paint paint) {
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
		// Stepping 10 pixels right of the bottom and closing gives the hitArea area. A vertical
		// line alone has none.
		hitArea.lineTo((float) ps[1].x + 10, (float) ps[1].y);
		hitArea.close();
		path.reset();
		if (fillHandles) {
			Style old2 = paint.getStyle();
			paint.setStyle(Style.FILL);

			p = new ChartPoint();
			p.x = toX(np.index);
			// The handle is centered vertically, so bounds from 0 to 400 put it at y 200.
			p.y = (bounds.top + bounds.bottom) / 2f;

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
		// quickReject skips the exact test when the bounds cannot meet. op then replaces r with
		// its intersection with the handle.
		return !r.quickReject(b) && r.op(b, Op.INTERSECT);
	}

	@Override
	public int getType() {
		return 21;
	}

}
