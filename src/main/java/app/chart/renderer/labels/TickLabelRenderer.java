package app.chart.renderer.labels;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Region.Op;

import app.chart.model.FontConfig;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.util.ChartDrawer;

import java.util.HashMap;

/**
 * Draws a vertical tick line and a text label at every index on the grid spaced by the two
 * anchors, plus a drag handle at each anchor.
 */
public class TickLabelRenderer extends ChartRenderer {

	private Path upperPath = new Path();
	private Path lowerPath = new Path();

	public TickLabelRenderer(ChartContext context, Paint paint) {
		super(context, paint);
		handleIndex = 1;
	}

	@Override
	public void draw(Canvas canvas) {
		if (dataSource.getDataRow().getRows() == null)
			return;
		// Exactly two anchors are needed, because their index distance is the tick spacing.
		if (series.points.size() != 2)
			return;
		super.draw(canvas);
		Path path;
		ChartPoint p, q;

		upperPath.reset();
		lowerPath.reset();

		canvas.save();
		canvas.clipRect(bounds.toRect());

		app.chart.view.render.DataPoint p1 = series.points.get(0), p2 = series.points
		        .get(1);
		int start = Math.abs(p1.index - p2.index);
		// Equal indices give zero spacing, and the loop below would never advance. The canvas
		// saved above must be restored before returning.
		if (start == 0) {
			canvas.restore();
			return;
		}
		// Aligns the first tick with the anchors. Indices 7 and 12 give spacing 5 and start 7 % 5
		// = 2, so ticks fall on 2, 7, 12, 17 and so on.
		start = Math.min(p1.index, p2.index) % start;
		String text, mmdd, hhmm;
		float textWidth;

		PaintState paintState = series.paintState;
		int skip = Math.abs(p1.index - p2.index);
		for (int j = start; j < tickCount; j += skip) {
			paintState.apply(paint);
			ChartPoint[] ps = new ChartPoint[2];
			p = new ChartPoint();
			p.x = toX(j);
			p.y = bounds.top;
			ps[0] = p;
			q = new ChartPoint();
			q.x = toX(j);
			q.y = bounds.bottom;
			ps[1] = q;
			path = new Path();
			ChartDrawer.drawPolyline(canvas, bounds, ps, path, paint);
			// A vertical line encloses no area, so the hitArea is closed into a strip 10 pixels
			// wide to the right of the tick.
			path.lineTo((float) q.x + 10, (float) q.y);
			path.lineTo((float) p.x + 10, (float) p.y);
			path.close();
			hitArea.addPath(path);
			ChartManager.getInstance()
			        .getFontConfig(
			                (HashMap<String, String>) context
			                        .get("view_manager_bottom_tick_font"))
			        .apply(paint);
			paint.setColor(color);

			// versions 361..365 label ticks with the date, others with the time
			if (dataSource.getVersion() >= 0x169
			        && dataSource.getVersion() < 0x16e) {
				// Takes characters 4-5, a slash, then everything from 6 on: "12345678" becomes
				// "56/78". The label needs at least 6 characters.
				text = dataSource.getDataRow().getRows()[j].date;
				mmdd = new StringBuilder(String.valueOf(
				        text.substring(4, 6))).append("/")
				        .append(text.substring(6))
				        .toString();
				text = mmdd;
			}
			else {
				// "1234" becomes "12:34". The label needs at least 4 characters.
				text = dataSource.getDataRow().getRows()[j].time;
				hhmm = new StringBuilder(String.valueOf(
				        text.substring(0, 2))).append(":")
				        .append(text.substring(2, 4))
				        .toString();
				text = hhmm;
			}
			textWidth = paint.measureText(text);
			// Subtracting half the width while aligning left centres the label on the tick.
			ChartDrawer.drawText(canvas, text, (float) toX(j) - textWidth / 2f,
			        (float) bounds.bottom, paint, Align.LEFT);
		}

		if (fillHandles) {

			Style old = paint.getStyle();
			paint.setStyle(Style.FILL);

			p = new ChartPoint();
			p.x = toX(p1.index);
			p.y = (bounds.top + bounds.bottom) / 2f;

			// Handles sit at mid-height. The first anchor's goes into upperPath and the second's
			// into lowerPath, which hitTest maps to handleIndex 0 and 1.
			ChartDrawer.drawHandle(canvas, bounds, p, 10d, upperPath, paint);
			p.x = toX(p2.index);
			p.y = (bounds.top + bounds.bottom) / 2f;
			ChartDrawer.drawHandle(canvas, bounds, p, 10d, lowerPath, paint);

			paint.setStyle(old);

		}

		paintState.restore(paint);

		canvas.restore();
	}

	@Override
	public boolean hitTest(Region r) {
		// The upper handle is tested first, so the first anchor wins when both handles fall in the
		// region. op runs on a copy of r, so r is left whole for the second test.
		Region b = new Region();
		b.setPath(upperPath, new Region(bounds.toRect()));
		if (!r.quickReject(b) && new Region(r).op(b, Op.INTERSECT)) {
			handleIndex = 0;
			return true;
		}
		b.setPath(lowerPath, new Region(bounds.toRect()));
		if (!r.quickReject(b) && r.op(b, Op.INTERSECT)) {
			handleIndex = 1;
			return true;
		}
		return false;
	}

	@Override
	public int getType() {
		return 51;
	}

}
