/*
 * Draws Fibonacci retracement levels between two anchors: the joining line, six horizontal level
 * lines from 0% to 100% of the value move, and up to ten extension lines beyond that move. Each
 * level runs from the x of the later anchor to the right edge of bounds. A percentage label is
 * right-aligned at the left end of each level, using the bottom-tick font from the chart context.
 * The same paint switches between the series colour for lines and textColor for labels. Every line
 * goes into hitArea, while only the two anchor handles are used by hitTest.
 */
package chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.util.ChartDrawer;
import app.chart.util.ThemeColors;
import app.chart.model.ChartPoint;
import app.chart.model.FontConfig;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.view.render.DataPoint;

import java.util.HashMap;

public class FibonacciLevels extends ChartRenderer {

	private Path startHandle = new Path();
	private Path endHandle = new Path();
	
	public FibonacciLevels(ChartContext context, Paint paint) {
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
		
		// The font settings are read from the context map under this key and only their size is
		// applied, as the label text size.
		FontConfig fontConfig = ChartManager.getInstance().getFontConfig((HashMap) context.get("view_manager_bottom_tick_font"));
		paint.setTextSize(fontConfig.size);
		
		// Pixel x of whichever anchor has the larger index; every level line starts here.
		int i = (int)toX(Math.max(p1.index, p2.index));
		double[] levels = new double[] {0D, 0.236D, 0.382D, 0.5D, 0.618D, 1D};
		// Levels sit at p2.value minus ratio times the move, so 0% lies on the second anchor and
		// 100% on the first: values 100 then 150 give d1 50 and put the 38.2% line at 130.9.
		double d1 = p2.value - p1.value;
		for (int k = 0; k < levels.length; k++) {
			double d3 = toY(p2.value - levels[k] * d1);
			ChartPoint[] arrayOfPoint1 = new ChartPoint[2];
			arrayOfPoint1[0] = new ChartPoint();
			arrayOfPoint1[0].x = i;
			arrayOfPoint1[0].y = d3;
			arrayOfPoint1[1] = new ChartPoint();
			arrayOfPoint1[1].x = bounds.right;
			arrayOfPoint1[1].y = d3;
			// Colour and style are set again on every pass because the label step below leaves the
			// paint in text colour and fill style.
			paint.setColor(paintState.color);
			paint.setStyle(Paint.Style.STROKE);
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint1, path, paint);
			path.lineTo((float)arrayOfPoint1[1].x, (float)arrayOfPoint1[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
			
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.FILL);
			// The label reads, for example, 38.20% for 0.382, and right alignment makes it end
			// where the line starts.
			ChartDrawer.drawText(canvas, String.format("%.2f%%", new Object[] {Double.valueOf(levels[k] * 100.0D)}), (float)arrayOfPoint1[0].x, (float)arrayOfPoint1[0].y, paint, Paint.Align.RIGHT);
		}
		
		// Extension levels follow the Fibonacci ratio sequence while they stay inside the bounds
		double d1a = 1.618D;
		double d2 = 1.0;
		for (int j = 0; j != 10; j++) {
			// Same formula as the main levels with ratio d1a: values 100 then 150 put the 161.8%
			// line at 69.1.
			double d3 = toY(p2.value - d1 * d1a);
			// Stops at the first level whose y falls outside bounds, so no larger ratio is tried
			// after it.
			if (d3 < bounds.top || d3 > bounds.bottom)
				break;
			ChartPoint[] arrayOfPoint1 = new ChartPoint[2];
			arrayOfPoint1[0] = new ChartPoint();
			arrayOfPoint1[0].x = i;
			arrayOfPoint1[0].y = d3;
			arrayOfPoint1[1] = new ChartPoint();
			arrayOfPoint1[1].x = bounds.right;
			arrayOfPoint1[1].y = d3;
			paint.setColor(paintState.color);
			paint.setStyle(Paint.Style.STROKE);
			ChartDrawer.drawPolyline(canvas, bounds, arrayOfPoint1, path, paint);
			path.lineTo((float)arrayOfPoint1[1].x, (float)arrayOfPoint1[1].y + 10);
			path.close();
			hitArea.addPath(path);
			path.reset();
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.FILL);
			ChartDrawer.drawText(canvas, String.format("%.2f%%", new Object[] {Double.valueOf(d1a * 100.0D)}), (float)arrayOfPoint1[0].x, (float)arrayOfPoint1[0].y, paint, Paint.Align.RIGHT);
			// Adds the previous ratio to the current one, giving 1.618, 2.618, 4.236, 6.854 and so
			// on, for at most 10 lines.
			double d1b = d1a;
			d1a = d1a + d2;
			d2 = d1b;
		}
		// Handles mark both anchors; hitTest checks only these paths, not the level lines.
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
		return 64;
	}

	@Override
	public boolean hitTest(Region touchedRegion) {
		Region handleRegion = new Region();
		Region clipRegion = null;
		handleRegion.setPath(startHandle, clipRegion = new Region(bounds.toRect()));
		// A hit on the first anchor's handle sets handleIndex 0 and returns before the second
		// handle is tested.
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
