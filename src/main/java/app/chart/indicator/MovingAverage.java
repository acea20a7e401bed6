/*
 * Averages column 3 over period rows with ChartMath.movingAverage and publishes the result,
 * labelled with the configured title followed by "[period]". readParams sets period before it
 * rebuilds the label, and the constructor calls it only after the labels are loaded.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.core.ConfigManager;
import app.chart.util.ChartMath;
import app.chart.view.base.BaseIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class MovingAverage extends BaseIndicator {

    int period;

    public MovingAverage(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        // Id 4080 ends in 0, so 4080 - 4080 % 10 leaves the key "4080".
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId() - getId() % 10), "DataText"});
        readParams();
    }

    @Override
    protected void updateLabels() {
        String text = labels.get(0) + "[" + period + "]";

        ArrayList<PriceLabel> labels = new ArrayList<>();
        PriceLabel label = new PriceLabel();
        label.text = text;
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

        int count = rows.length;

        if (count == 0) {
            return;
        }

        // A period below 1 stops the run before ChartMath is called, leaving the output cleared; a
        // null column 3 below does the same.
        if (period < 1) {
            return;
        }

        double x[] = dataSource.getDataRow().getColumn(3);

        if (x == null) {
            return;
        }

        double ma[] = ChartMath.movingAverage(x, period);

        output.setValues(ma);
    }

    @Override
    protected void readParams() {
        period = params.get(0);
        updateLabels();
    }

    @Override
    public int getId() {
        return 4080;
    }
}
