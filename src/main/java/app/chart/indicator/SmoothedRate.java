/*
 * Runs column 3 through ChartMath.movingAverage three times with the same period, then publishes
 * the percentage change of that triple average from each row to the next. readParams sets period
 * before it rebuilds the title[period] label.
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

public class SmoothedRate extends BaseIndicator {

    int period;

    public SmoothedRate(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId() - getId() % 10), "DataText"});
        labelsVisible = true;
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

        // Only a zero period is turned away here; any other value goes on to ChartMath.
        if (period == 0) {
            return;
        }

        double x[] = dataSource.getDataRow().getColumn(3);

        // Each pass feeds the next, and a null from any pass ends the run with the output cleared.
        double proc0[] = ChartMath.movingAverage(x, period);

        if (proc0 == null) {
            return;
        }

        double proc1[] = ChartMath.movingAverage(proc0, period);

        if (proc1 == null) {
            return;
        }

        double proc2[] = ChartMath.movingAverage(proc1, period);

        if (proc2 == null) {
            return;
        }

        double roc[] = new double[count];

        roc[0] = -1E20;

        // Row 0 stays -1E20. A later row is -1E20 when the previous triple average is -1E20, and
        // otherwise (proc2[i] - proc2[i-1]) / proc2[i-1] * 100, so 200 followed by 198 gives -1.
        for (int i = 1; i < count; i++) {
            if (proc2[i - 1] == -1E20) {
                roc[i] = -1E20;
            } else {
                roc[i] = (proc2[i] - proc2[i - 1]) / proc2[i - 1] * 100;
            }
        }

        output.setValues(roc);
    }

    @Override
    protected void readParams() {
        period = params.get(0);
        updateLabels();
    }

    @Override
    public int getId() {
        return 4040;
    }
}
