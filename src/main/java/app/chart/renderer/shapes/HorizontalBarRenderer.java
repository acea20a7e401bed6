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
 * Draws a vertical line through the full height at the second anchor's index. Neither the anchor's
 * value nor the first anchor is used.
 */
public class HorizontalBarRenderer extends ChartRenderer {

	private Path fillPath = new Path();

	public HorizontalBarRenderer(ChartContext context, Paint paint) {
		super(context, paint);
		activePath = 1;
	}

	@Override
	public void draw(Canvas canvas) {
		if (pointSet.points.size() != 2)
			return;
		super.draw(canvas);
		fillPath.reset();
		app.chart.renderer.ChartPoint np = pointSet.points.get(1);
		ChartPoint[] ps = new ChartPoint[2];
		ChartPoint p = new ChartPoint();
		p.x = toX(np.index);
		p.y = bounds.top;
		ps[0] = p;
		p = new ChartPoint();
		p.x = toX(np.index);
		p.y = bounds.bottom;
		ps[1] = p;
		PaintState old = pointSet.paintState;
		old.apply(paint);
		Path path = new Path();
		ChartDrawer.buildPath(canvas, bounds, ps, path, paint);
		outline.set(path);
		// Stepping 10 pixels right of the bottom and closing gives the outline area. A vertical
		// line alone has none.
		outline.lineTo((float) ps[1].x + 10, (float) ps[1].y);
		outline.close();
		path.reset();
		if (fill) {
			Style old2 = paint.getStyle();
			paint.setStyle(Style.FILL);

			p = new ChartPoint();
			p.x = toX(np.index);
			// The handle sits at mid-height, so its position does not depend on the anchor's
			// value.
			p.y = (bounds.top + bounds.bottom) / 2f;

			ChartDrawer.drawPoint(canvas, bounds, p, 10d, fillPath, paint);
			paint.setStyle(old2);
		}
		old.restore(paint);
	}

	@Override
	public boolean intersects(Region r) {
		Region b = new Region();
		b.setPath(fillPath, new Region(bounds.getRect()));
		return !r.quickReject(b) && r.op(b, Op.INTERSECT);
	}

	@Override
	public int getType() {
		return 21;
	}

}
