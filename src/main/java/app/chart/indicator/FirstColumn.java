/*
 * Copies the first value of each data row into the indicator's output series under a fixed label.
 * readParams reads no params and only rebuilds that label.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.view.base.BaseIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class FirstColumn extends BaseIndicator {
    public FirstColumn(ChartContext context, Paint paint, int dataIndex, int option) {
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
        // Clearing comes before the null and empty checks, so neither of those exits leaves
        // earlier values in place.
        output.setValueTable(null);

        if (rows == null) return;

        int count = rows.length;

        if (count == 0)
            return;

        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = -1E20;
        }

        // Every row needs at least one value, or an empty values array throws here. This loop
        // overwrites the -1E20 pre-fill for every row.
        for (int i = 0; i < count; i++) {
            values[i] = rows[i].values[0];
        }
        output.setValues(values);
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
