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
import app.chart.renderer.ChartRenderer;
import app.chart.util.ChartDrawer;

/**
 * Draws a line from the first anchor to the point crossPoint returns for the two anchors, with a
 * handle on each anchor.
 */
public class ConnectorRenderer extends ChartRenderer {

	private Path upperPath = new Path();
	private Path lowerPath = new Path();

	public ConnectorRenderer(ChartContext context, Paint paint) {
		super(context, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		if (pointSet.points.size() != 2)
			return;
		super.draw(canvas);
		upperPath.reset();
		lowerPath.reset();
		app.chart.renderer.ChartPoint p1 = pointSet.points.get(0), p2 = pointSet.points
		        .get(1);
		ChartPoint p = new ChartPoint();
		ChartPoint q = new ChartPoint();
		p.x = toX(p1.index);
		p.y = toY(p1.value);
		q.x = toX(p2.index);
		q.y = toY(p2.value);
		ChartPoint cross = crossPoint(p, q);
		ChartPoint[] ps = new ChartPoint[2];
		ps[0] = p;
		ps[1] = cross;
		PaintState old = pointSet.paintState;
		old.apply(paint);
		Path path = new Path();
		ChartDrawer.buildPath(canvas, bounds, ps, path, paint);
		outline.set(path);
		// The outline runs from the line's end to 10 pixels below the second anchor and closes
		// back, so it encloses area.
		outline.lineTo((float) q.x, (float) q.y + 10);
		outline.close();
		path.reset();
		if (fill) {
			Style old2 = paint.getStyle();
			paint.setStyle(Style.FILL);
			// The first anchor's handle goes into upperPath and hits as activePath 0. The second
			// anchor's goes into lowerPath and hits as 1.
			ChartDrawer.drawPoint(canvas, bounds, p, 10d, upperPath, paint);
			ChartDrawer.drawPoint(canvas, bounds, q, 10d, lowerPath, paint);
			paint.setStyle(old2);
		}
		old.restore(paint);
	}

	@Override
	public boolean intersects(Region r) {
		Region b = new Region();
		b.setPath(upperPath, new Region(bounds.getRect()));
		// The upper handle is tested first and wins when both fall in the region. op replaces r
		// with the intersection.
		if (!r.quickReject(b) && r.op(b, Op.INTERSECT)) {
			activePath = 0;
			return true;
		}
		b
		        .setPath(lowerPath, new Region(bounds
		                .getRect()));
		if (!r.quickReject(b) && r.op(b, Op.INTERSECT)) {
			activePath = 1;
			return true;
		}
		return false;
	}

	@Override
	public int getType() {
		return 11;
	}

}
