/*
 * Draws a range measurement between two anchors. A bracket rises from the series at each anchor's
 * index to the second anchor's value, and a horizontal bar joins the two legs. Two text lines sit
 * stacked above that bar. The line nearest the bar gives the index distance, the configured text
 * and the two anchors' labels. The line above it gives the value change and its percentage,
 * colored by sign. Only the bar's two corner handles answer hitTest, through upperPath, which each
 * draw rebuilds, so hitTest follows the last draw.
 */
package app.chart.renderer.labels;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Region.Op;

import app.chart.model.FontConfig;
import app.chart.core.ConfigManager;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.view.model.ChartDataRow;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.view.render.ChartRenderer;
import app.chart.util.ChartDrawer;
import app.chart.util.SeriesProvider;
import app.chart.util.ThemeColors;

import java.util.HashMap;

public class DiffLabelRenderer extends ChartRenderer {

	/**
	 * Holds the two corner handles drawn when fillHandles is set. It is reset at the start of each
	 * draw, so it stays empty when handles are not filled, and hitTest then finds no hit.
	 */
	private Path upperPath = new Path();
	/**
	 * Settings map read once at construction. draw looks up the DataText entry in it through
	 * ConfigManager.getValue.
	 */
	private HashMap<String, Object> labelConfig;

	public DiffLabelRenderer(ChartContext context, Paint paint) {
		super(context, paint);
		handleIndex = 1;
		labelConfig = ConfigManager.getInstance().getSettings();
	}

	@Override
	public void draw(Canvas canvas) {
		// With no rows or without exactly two anchors nothing is drawn. Returning before
		// canvas.save keeps save and restore paired.
		if (dataSource.getDataRow().getRows().length == 0)
			return;
		if (series.points.size() != 2)
			return;
		super.draw(canvas);

		Path path;
		upperPath.reset();

		canvas.save();
		// Bracket and text are clipped to bounds until the restore at the end of draw.
		canvas.clipRect(bounds.toRect());

		app.chart.view.render.DataPoint p1 = series.points.get(0), p2 = series.points
		        .get(1);
		double n2 = p2.value;

		// Series that anchors the bracket's vertical legs. It is series 0 when the first row of
		// the series table has one entry, otherwise series 1, so the first assignment is always
		// replaced.
		double[] a = SeriesProvider.getSeries(1);
		if (SeriesProvider.getSeriesTable()[0].length == 1)
			a = SeriesProvider.getSeries(0);
		else
			a = SeriesProvider.getSeries(1);

		// Corners in order: series value at the first index, the second anchor's value at the
		// first index, that same value at the second index, and the series value at the second
		// index.
		ChartPoint[] ps = new ChartPoint[4];

		ChartPoint p = new ChartPoint();
		p.x = toX(p1.index);
		p.y = toY(a[p1.index]);
		ps[0] = p;

		p = new ChartPoint();
		p.x = toX(p1.index);
		p.y = toY(n2);
		ps[1] = p;

		p = new ChartPoint();
		p.x = toX(p2.index);
		p.y = toY(n2);
		ps[2] = p;

		p = new ChartPoint();
		p.x = toX(p2.index);
		p.y = toY(a[p2.index]);
		ps[3] = p;

		PaintState paintState = series.paintState;
		paintState.apply(paint);
		path = new Path();
		ChartDrawer.drawPolyline(canvas, bounds, ps, path, paint);
		// hitArea takes the drawn outline, but this class's hitTest checks only the handle path.
		hitArea.set(path);
		path.reset();
		paintState.restore(paint);

		ChartManager
		        .getInstance()
		        .getFontConfig(
		                (HashMap<String, String>) context
		                        .get("view_manager_bottom_tick_font"))
		        .apply(paint);
		paint.setColor(color);
		// ascent is negative, so height is descent plus the ascent's magnitude, which is a full
		// line height used below to stack the two text lines.
		int ascent = (int) Math.ceil(paint.ascent());
		int height = (int) Math.ceil(paint.descent()) - ascent;
		
		int idx1 = p1.index, idx2 = p2.index;
		// Series for the change values. It is series 0 when the first table row has one entry,
		// series 1 when it has two or three, and otherwise series 3 as fetched. n1 and n3 are its
		// values at the first and second anchor indexes.
		double[] b = SeriesProvider.getSeries(3);
		if (SeriesProvider.getSeriesTable()[0].length == 1)
			b = SeriesProvider.getSeries(0);
		else if (SeriesProvider.getSeriesTable()[0].length < 4)
			b = SeriesProvider.getSeries(1);
		double n1 = b[idx1];
		double n3= b[idx2];

		String text1, text2,mmdd1, mmdd2, info;
		// The configured text (the first DataText entry) sits between the index count and the
		// bracketed labels.
		String content = (String) ConfigManager.getInstance().getValue(
		        labelConfig, new String[] { "ESTIMATE_INTERVAL", "DataText", "0" });

		// Versions 361..365 (day and longer) label with the date, others with the time.
		if (dataSource.getVersion() < 0x169 || dataSource.getVersion() >= 0x16e) {
			String[] alt = SeriesProvider.getAltLabels();
			text1 = new String();
			text2 = new String();
			if (alt == null) {
				ChartDataRow[] rows = dataSource.getDataRow().getRows();
				text1 = rows[idx1].time;
				text2 = rows[idx2].time;
			}
			else {
				text1 = alt[idx1];
				text2 = alt[idx2];
			}
			// The label is split into two-character groups, so "123456" becomes "12/34/56". A
			// label shorter than four characters makes substring throw.
			mmdd1 = new StringBuilder(String.valueOf(
			        text1.substring(0, 2)))
			        .append("/").append(text1.substring(2, 4)).append("/")
			        .append(text1.substring(4))
			        .toString();
			mmdd2 = new StringBuilder(String.valueOf(
			        text2.substring(0, 2)))
			        .append("/").append(text2.substring(2, 4)).append("/")
			        .append(text2.substring(4))
			        .toString();
			// The count is the absolute index distance. The first anchor's label always comes
			// first, and the arrow points toward the label with the larger index, so indexes 8 and
			// 3 give a count of 5 with "<-".
			if (idx1 < idx2)
				info = String.format("%d%s(%s->%s)", Math.abs(idx2 - idx1), content, mmdd1, mmdd2);
			else
				info = String.format("%d%s(%s<-%s)", Math.abs(idx2 - idx1), content, mmdd1, mmdd2);
		}
		else {
			String[] alt = SeriesProvider.getLabels();
			text1 = new String();
			text2 = new String();
			if (alt == null) {
				ChartDataRow[] rows = dataSource.getDataRow().getRows();
				text1 = rows[idx1].date;
				text2 = rows[idx2].date;
			}
			else {
				text1 = alt[idx1];
				text2 = alt[idx2];
			}
			// The label drops its first two characters and splits the rest, so "12345678" becomes
			// "34/56/78".
			mmdd1 = new StringBuilder(String.valueOf(
					text1.substring(2, 4)))
			.append("/").append(text1.substring(4, 6)).append("/")
			.append(text1.substring(6))
			.toString();
			mmdd2 = new StringBuilder(String.valueOf(
					text2.substring(2, 4)))
			.append("/").append(text2.substring(4, 6)).append("/")
			.append(text2.substring(6))
			.toString();
			if (idx1 < idx2)
				info = String.format("%d%s(%s->%s)", Math.abs(idx2 - idx1), content, mmdd1, mmdd2);
			else
				info = String.format("%d%s(%s<-%s)", Math.abs(idx2 - idx1), content, mmdd1, mmdd2);
		}
		// The baseline toY(n2) - height - ascent equals toY(n2) - descent, so this line's
		// descenders rest on the bar. Both text lines start at the x of the smaller anchor index.
		ChartDrawer.drawText(canvas, info, (float) toX(Math.min(idx1, idx2)), (float) (toY(n2) - height - ascent), paint, Align.LEFT);
		
		double change = n3 - n1;
		// The change is shown with thousands separators and no decimals, then change / n1 in percent
		// with two decimals. Change 1500 with n1 30000 gives "1,500(5.00%)".
		String changeRatio = String.format("%,.0f(%,.2f%%)", change, change / n1 * 100);
		// The color follows the sign of n3 - n1. An unchanged value takes the STEADY color.
		if (change > 0)
			paint.setColor(ThemeColors.getInstance().getColor("UPPER", ""));
		else if (change < 0)
			paint.setColor(ThemeColors.getInstance().getColor("LOWER", ""));
		else
			paint.setColor(ThemeColors.getInstance().getColor("STEADY", ""));
		// The baseline sits one full line height higher, so the change line is drawn directly
		// above the interval line.
		ChartDrawer.drawText(canvas, changeRatio, (float) toX(Math.min(idx1, idx2)), (float) (toY(n2) - height), paint, Align.LEFT);
		
		if (fillHandles) {

			Style old = paint.getStyle();
			paint.setStyle(Style.FILL);

			// Both corner handles go into upperPath, so hitTest has one hit area and handleIndex
			// stays at 1 from the constructor.
			ChartDrawer.drawHandle(canvas, bounds, ps[1], 10d, upperPath, paint);
			ChartDrawer.drawHandle(canvas, bounds, ps[2], 10d, upperPath, paint);
			paint.setStyle(old);

		}
		// Pairs with the save at the start and removes the clip before later drawing.
		canvas.restore();
	}

	@Override
	public boolean hitTest(Region r) {
		Region b = new Region();
		b.setPath(upperPath, new Region(bounds.toRect()));
		// quickReject skips the exact test when the bounds cannot meet. Otherwise op replaces r
		// with its intersection with the handles and returns whether that intersection is
		// non-empty.
		return !r.quickReject(b) && r.op(b, Op.INTERSECT);
	}

	@Override
	public int getType() {
		return 50;
	}

}
