/*
 * Draws a horizontal line across the full width of bounds at the second anchor's value, ignoring
 * the first anchor, with one handle at the middle of that line. hitTest answers only for that
 * handle, whose shape the last draw left in fillPath. handleIndex stays fixed at 1.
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

public class EdgeLineRenderer extends ChartRenderer {

	private Path fillPath = new Path();

	public EdgeLineRenderer(ChartContext context, Paint paint) {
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
		p.x = bounds.left;
		p.y = toY(np.value);
		ps[0] = p;
		p = new ChartPoint();
		p.x = bounds.right;
		p.y = toY(np.value);
		ps[1] = p;
		PaintState old = series.paintState;
		old.apply(paint);
		Path path = new Path();
		ChartDrawer.drawPolyline(canvas, bounds, ps, path, paint);
		hitArea.set(path);
		// A 10-pixel drop closes the line into a thin triangle so the hitArea has area.
		hitArea.lineTo((float) ps[1].x, (float) ps[1].y + 10);
		hitArea.close();
		path.reset();
		// The paint state is restored before the handle is drawn, so the handle uses the paint's
		// own settings apart from the FILL style.
		old.restore(paint);
		if (fillHandles) {
			Style old2 = paint.getStyle();
			paint.setStyle(Style.FILL);
			p = new ChartPoint();
			p.x = (bounds.left + bounds.right) / 2f;
			p.y = toY(np.value);
			ChartDrawer.drawHandle(canvas, bounds, p, 10d, fillPath, paint);
			paint.setStyle(old2);
		}
	}

	@Override
	public boolean hitTest(Region r) {
		Region b = new Region();
		b.setPath(fillPath, new Region(bounds.toRect()));
		// op replaces r with its intersection with the handle region.
		return !r.quickReject(b) && r.op(b, Op.INTERSECT);
	}

	@Override
	public int getType() {
		return 20;
	}

}
