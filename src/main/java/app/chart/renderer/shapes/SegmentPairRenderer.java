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

/**
 * Draws the straight segment between the two anchors, with a handle at each end.
 */
public class SegmentPairRenderer extends ChartRenderer {

	private Path upperPath = new Path();
	private Path lowerPath = new Path();

	public SegmentPairRenderer(ChartContext context, Paint paint) {
		super(context, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		if (series.points.size() != 2)
			return;
		super.draw(canvas);
		canvas.save();
		upperPath.reset();
		lowerPath.reset();
		app.chart.view.render.DataPoint p1 = series.points.get(0), p2 = series.points
		        .get(1);
		ChartPoint p = new ChartPoint();
		ChartPoint q = new ChartPoint();
		p.x = toX(p1.index);
		p.y = toY(p1.value);
		q.x = toX(p2.index);
		q.y = toY(p2.value);
		ChartPoint[] ps = new ChartPoint[2];
		ps[0] = p;
		ps[1] = q;
		PaintState old = series.paintState;
		old.apply(paint);
		Path path = new Path();
		ChartDrawer.drawPolyline(canvas, bounds, ps, path, paint);
		hitArea.set(path);
		// Dropping 10 pixels below the second end and closing back gives the hitArea a thin
		// triangle of area. A bare segment would have none.
		hitArea.lineTo((float) ps[1].x, (float) ps[1].y + 10);
		hitArea.close();
		path.reset();
		if (fillHandles) {
			Style old2 = paint.getStyle();
			paint.setStyle(Style.FILL);
			// The first end's handle goes into upperPath and hits as handleIndex 0. The second
			// end's goes into lowerPath and hits as 1.
			ChartDrawer.drawHandle(canvas, bounds, ps[0], 10d, upperPath, paint);
			ChartDrawer.drawHandle(canvas, bounds, ps[1], 10d, lowerPath, paint);
			paint.setStyle(old2);
		}
		old.restore(paint);
		canvas.restore();
	}

	@Override
	public boolean hitTest(Region r) {
		Region b = new Region();
		b.setPath(upperPath, new Region(bounds.toRect()));
		// The first end is tested first, so it wins when both handles fall in the region. op
		// runs on a copy of r, so r is left whole for the second test.
		if (!r.quickReject(b) && new Region(r).op(b, Op.INTERSECT)) {
			handleIndex = 0;
			return true;
		}
		b
		        .setPath(lowerPath, new Region(bounds
		                .toRect()));
		if (!r.quickReject(b) && r.op(b, Op.INTERSECT)) {
			handleIndex = 1;
			return true;
		}
		return false;
	}

	@Override
	public int getType() {
		return 10;
	}

}
