/*
 * Sorts column 4 of each row into a rising, falling or level bucket, by how column 3 moved from
 * the row before. For each row it sums the buckets over period rows and publishes 100 * (rising +
 * half of level) / (falling + half of level). readParams sets period and rebuilds the
 * title[period] label.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.core.ConfigManager;
import app.chart.view.base.BaseIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class UpDownVolumeRatio extends BaseIndicator {

    int period;

    public UpDownVolumeRatio(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId() - getId() % 10), "DataText"});
        readParams();
    }

    @Override
    protected void updateLabels() {
        ArrayList<PriceLabel> labels = new ArrayList<>();
        PriceLabel label = new PriceLabel();
        label.text = this.labels.get(0) + "[" + period + "]";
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

        if (period == 0) {
            return;
        }

        double[] max = new double[count];
        double[] min = new double[count];
        double[] eql = new double[count];

        // Row 0 has no row before it, so all three buckets stay 0 there. Each later row puts its
        // column 4 into exactly one bucket.
        for (int i = 1; i < count; i++) {
            if (rows[i].values[3] > rows[i - 1].values[3]) {
                max[i] = rows[i].values[4];
            } else if (rows[i].values[3] < rows[i - 1].values[3]) {
                min[i] = rows[i].values[4];
            } else {
                eql[i] = rows[i].values[4];
            }
        }

        double vr[] = new double[count];

        for (int i = 0; i < count; i++) {
            vr[i] = -1E20;
        }

        // Rows before index period keep -1E20; from there on the inner loop sums rows i - period +
        // 1 through i.
        for (int i = period; i < count; i++) {
            double sumMax = 0;
            double sumMin = 0;
            double sumEql = 0;
            for (int j = 0; j < period; j++) {
                sumMax += max[i - j];
                sumMin += min[i - j];
                sumEql += eql[i - j];
            }

            double denomValue = sumMin + sumEql * 0.5;
            double numerValue = sumMax + sumEql * 0.5;


            // Sums of 300 rising, 200 falling and 100 level give 100 * (350 / 250) = 140. A window
            // with no falling or level volume gives 0 rather than a division by zero.
            if (denomValue == 0) {
                vr[i] = 0;
            } else {
                vr[i] = 100 * (numerValue / denomValue);
            }
        }

        output.setValues(vr);
    }

    @Override
    protected void readParams() {
        period = params.get(0);
        updateLabels();
    }

    @Override
    public int getId() {
        return 6220;
    }
}
