/*
 * Draws the first column of each data row as bars, one for each visible row, each with its own
 * colour and fill. computeValues copies column 0 into the output. draw reads that output back from
 * findStart onward and, for each row, picks a colour index, a fill or stroke style from the
 * context's fill options, and a rectangle for ChartDrawer.drawBar, adding each bar's path to
 * outline. The paint's colour and style are saved first and restored at the end.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.core.ChartContext;
import app.chart.model.Bounds;
import app.chart.util.ChartDrawer;
import app.chart.util.LayoutUtil;
import app.chart.view.base.ChartIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class HistogramIndicator extends ChartIndicator {

    public HistogramIndicator(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        readParams();
    }

    @Override
    protected void updateLabels() {
        ArrayList<PriceLabel> labels = new ArrayList<>();
        PriceLabel label = new PriceLabel();
        label.text = "순매수";
        labels.add(label);
        output.setLabels(labels);
    }

    @Override
    public void computeValues() {

        ChartDataRow[] rows = dataSource.getDataRow().getRows();
        output.setValueTable(null);

        if (rows == null) {
            return;
        }

        if (rows.length == 0) return;

        int count = rows.length;

        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = -1E20;
        }

        for (int i = 0; i < rows.length; i++) {
            values[i] = rows[i].values[0];
        }
        output.setValues(values);
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        if (!visible) return;

        double [][]values = output.getValues();

        if (values == null) return;

        if (values.length == 0) return;

        int firstVisible = findStart(output);

        // The loop stops at the smaller of count and values.length, so nothing is drawn when
        // firstVisible is already at or past that point.
        if (firstVisible >= Math.min(count, values.length)) return;

        // The width of the first visible row sets the baseline for every bar: with one component
        // bars start at toY(0), with more they start at v[1].
        int componentCount = values[firstVisible].length;

        int color = paint.getColor();
        Paint.Style style = paint.getStyle();


        paint.setStyle(Paint.Style.FILL);

        ArrayList<Boolean> fillOption = (ArrayList<Boolean>) context.get("indicator_color_fill_option");

        // With no stored option list every colour is filled. A shorter list is padded with true so
        // that fillOption.get works for any index that colors has.
        if (fillOption == null) {
            fillOption = new ArrayList<>();
            for (int i = 0; i < colors.size(); i++) {
                fillOption.add(true);
            }
        }

        int diff = colors.size() - fillOption.size();

        if (diff > 0) {
            // must add new options for new colors
            for (int i = 0; i < diff; i++)
                fillOption.add(true);
        }

        for (int idx = 0; idx < Math.min(count, values.length) - firstVisible; idx++) {

            Path p = new Path();
            int k = firstVisible + idx;

            double[] v = values[k];
            int x = (int) toX(k);
            double y0 = toY(v[0]);
            double y = toY(0);

            if (componentCount != 1)
                y = toY(v[1]);

            boolean fill;
            int colorIndex = 0;

            // A nonzero third component moves the bar to the vertical middle of bounds. If y0 >= y
            // it spans from the middle to y + y0 and takes colour 1; otherwise it spans from y -
            // y0 to the middle and takes colour 0.
            if (v.length > 2 && v[2] != 0) {
                if (y0 >= y) {
                    y0 = y + y0;
                    y = bounds.top + bounds.height / 2.0;
                    colorIndex = 1;
                } else {
                    y = y - y0;
                    y0 = bounds.top + bounds.height / 2.0;
                    colorIndex = 0;
                }
            }

            // Any bar whose y0 is not less than y uses colour index 1, so colors needs two entries
            // whenever this happens.
            if (y0 >= y)
                colorIndex = 1;

            fill = fillOption.get(colorIndex);

            paint.setColor(LayoutUtil.parseColor(colors.get(colorIndex)));

            if (fill)
                paint.setStyle(Paint.Style.FILL);
            else
                paint.setStyle(Paint.Style.STROKE);

            int width = (int)barWidth(k);
            // The bar is centred on x: with a width of 7 its left edge is x - 3.5. Its height, y -
            // y0, is zero or negative when y0 >= y.
            Bounds rect = new Bounds(x - width / 2.0, y0, width, y - y0);
            ChartDrawer.drawBar(canvas, rect, p, paint);
            outline.addPath(p);
        }

        paint.setStyle(style);
        paint.setColor(color);
    }



    @Override
    protected void readParams() {
        updateLabels();
    }

    @Override
    public int getId() {
        return 6300;
    }
}
