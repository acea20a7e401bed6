/*
 * Computes and draws the chart's built-in series according to id. The main price types show the
 * data rows themselves: ids 10 and 70 as candles, 20 as OHLC bars, and the others as a close line.
 * Id 6000 shows volume bars, while 1000 and 6010 compute moving averages of close or volume and
 * leave drawing to the base. The constructor stores the id before reading the parameters, which
 * also builds the legend labels. computeValues fills the output table and rebuilds the labels, and
 * getVisibleRange and draw read that table from the visible start up to the data count.
 */
package app.chart.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.core.ChartContext;
import app.chart.util.ChartMath;
import app.chart.view.base.ChartIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * The chart's own series, which have no indicator class: the main chart types (ids below 1000:
 * candles for 10 and 70, OHLC bars for 20, a close line for the others), the moving-average overlay (1000), volume bars (6000) and
 * the volume average (6010).
 */
public class PriceIndicator extends ChartIndicator {
	private final int id;

	public PriceIndicator(ChartContext context, Paint paint, int dataIndex, int option, int id) {
		super(context, paint, dataIndex, option);
		this.id = id;
		readParams();
	}

	@Override
	public int getId() {
		return id;
	}

	private boolean isMain() {
		return id < 1000;
	}

	@Override
	protected void updateLabels() {
		ArrayList<PriceLabel> list = new ArrayList<PriceLabel>();
		// Main types use the data row's own price labels when it has any; otherwise they fall
		// through to a single title label.
		if (isMain() && dataSource != null && !dataSource.getDataRow().getPriceLabels().isEmpty()) {
			list.addAll(dataSource.getDataRow().getPriceLabels());
		} else if (id == 1000 || id == 6010) {
			// One label per positive period: periods 5, 20, 60, 0 give MA[5], MA[20], MA[60].
			for (Integer p : params) {
				if (p <= 0) continue;
				PriceLabel l = new PriceLabel();
				l.text = "MA[" + p + "]";
				list.add(l);
			}
		} else {
			PriceLabel l = new PriceLabel();
			l.text = getTitle();
			list.add(l);
		}
		output.setLabels(list);
	}

	@Override
	protected void readParams() {
		// Without stored periods the averages are 5, 20 and 60 (prices) or 5 and 20 (volume). The
		// price overlay has eight periods (its settings panel shows eight rows); 0 draws no line.
		if ((id == 1000 || id == 6010) && !(context.get("indicator_index") instanceof ArrayList)) {
			params.clear();
			params.add(5);
			params.add(20);
			if (id == 1000) {
				params.add(60);
				while (params.size() < 8) params.add(0);
			}
		}
		updateLabels();
	}

	@Override
	public void computeValues() {
		// Clearing first means a missing source or empty rows leave no stale values from an
		// earlier data set.
		output.setValueTable(null);
		if (dataSource == null) return;
		ChartDataRow[] rows = dataSource.getDataRow().getRows();
		if (rows == null || rows.length == 0) return;
		double[][] table = new double[rows.length][];
		if (isMain()) {
			// Each table row is the data row's own values array, so the table shares those arrays
			// rather than copying them.
			for (int i = 0; i < rows.length; i++) table[i] = rows[i].values;
		} else if (id == 6000) {
			double[] v = dataSource.getDataRow().getColumn(4);
			for (int i = 0; i < rows.length; i++) table[i] = new double[] { v[i] };
		} else {
			// Column 3 is the close and column 4 the volume; each period yields one component per
			// row, and a period with no computed line yields NO_VALUE.
			double[] src = dataSource.getDataRow().getColumn(id == 6010 ? 4 : 3);
			double[][] lines = new double[params.size()][];
			for (int k = 0; k < lines.length; k++) lines[k] = ChartMath.movingAverage(src, params.get(k));
			for (int i = 0; i < rows.length; i++) {
				table[i] = new double[lines.length];
				for (int k = 0; k < lines.length; k++) table[i][k] = lines[k] == null ? NO_VALUE : lines[k][i];
			}
		}
		output.setValueTable(table);
		updateLabels();
	}

	/** Prices span low to high; volume starts at zero. */
	@Override
	public double[] getVisibleRange() {
		double[][] v = output.getValues();
		if (v == null || !(isMain() || id == 6000)) return super.getVisibleRange();
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		// If no row is usable, min stays above max, so this result neither lowers nor raises the
		// combined scale in IndicatorSet.recalculate.
		for (int i = Math.max(0, getStart()); i < Math.min(count, v.length); i++) {
			double[] r = v[i];
			if (r == null || r.length == 0) continue;
			if (id == 6000) {
				min = 0;
				max = Math.max(max, r[0]);
			} else if (r.length >= 4) {
				min = Math.min(min, r[2]);
				max = Math.max(max, r[1]);
			}
		}
		return new double[] { min, max };
	}

	@Override
	public void draw(android.graphics.Canvas canvas) {
		if (!isMain() && id != 6000) {
			super.draw(canvas);
			return;
		}
		// The outline is reset before the visibility check, so a hidden series keeps no outline
		// from an earlier draw.
		outline.reset();
		if (!visible) return;
		double[][] v = output.getValues();
		if (v == null) return;
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		if (isMain() && id != 10 && id != 20 && id != 70) {
			// Line types: the close.
			android.graphics.Path path = new android.graphics.Path();
			boolean started = false;
			for (int i = findStart(output); i < Math.min(count, v.length); i++) {
				if (v[i] == null || v[i].length < 4) continue;
				float x = (float) toX(i), y = (float) toY(v[i][3]);
				if (started) path.lineTo(x, y);
				else path.moveTo(x, y);
				started = true;
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colorAt(2));
			canvas.drawPath(path, paint);
			outline.addPath(path);
			paint.setColor(oldColor);
			paint.setStyle(oldStyle);
			return;
		}
		float half = (float) (barWidth(0) / 2);
		for (int i = findStart(output); i < Math.min(count, v.length); i++) {
			double[] r = v[i];
			if (r == null || r.length == 0) continue;
			float x = (float) toX(i);
			if (id == 6000) {
				// A bar takes the up colour when its close is at least the previous close (101
				// after 100 is up), and the first row is always up.
				boolean up = i == 0 || closeOf(v, i) >= closeOf(v, i - 1);
				paint.setColor(colorAt(up ? 0 : 1));
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x - half, (float) toY(r[0]), x + half, (float) toY(0), paint);
				continue;
			}
			if (r.length < 4) continue;
			boolean up = r[3] >= r[0];
			paint.setColor(colorAt(up ? 0 : 1));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(x, (float) toY(r[1]), x, (float) toY(r[2]), paint);
			if (id == 20) {
				canvas.drawLine(x - half, (float) toY(r[0]), x, (float) toY(r[0]), paint);
				canvas.drawLine(x, (float) toY(r[3]), x + half, (float) toY(r[3]), paint);
			} else {
				// Rising candles, where close is at least open, are stroked hollow and falling
				// ones filled; the body keeps at least one pixel of height so open equal to close
				// still shows.
				paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
				float top = (float) toY(Math.max(r[0], r[3])), bottom = (float) toY(Math.min(r[0], r[3]));
				canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
			}
		}
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
	}

	/**
	 * Takes the close from the data row at i when it has one; otherwise it falls back to the row's
	 * first output value, which for volume bars is the volume.
	 */
	private double closeOf(double[][] v, int i) {
		double[] r = dataSource == null || dataSource.getDataRow().getRows() == null || i >= dataSource.getDataRow().getRows().length
				? null : dataSource.getDataRow().getRows()[i].values;
		return r != null && r.length > 3 ? r[3] : v[i][0];
	}
}
