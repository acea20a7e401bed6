/*
 * Smooths column 3 with ChartMath.exponentialAverage over period rows and publishes the percentage
 * change of that average from each row to the next. readParams sets period and rebuilds the label,
 * which String.format writes as title[period].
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

public class RateOfChange extends BaseIndicator {

    private int period;

    public RateOfChange(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[]{String.valueOf(getId() - getId() % 10), "DataText"});
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        // With title T and period 12 the label reads "T[12]".
        String text = String.format("%s[%d]", labels.get(0), period);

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
            output.setValueTable(null);
            return;
        }

        if (period < 1) {
            output.setValueTable(null);
            return;
        }

        // Column 3 goes straight to exponentialAverage, and a null result ends the run with the
        // table cleared.
        double source[] = dataSource.getDataRow().getColumn(3);

        double avg[] = ChartMath.exponentialAverage(source, period);

        if (avg == null) {
            output.setValueTable(null);
            return;
        }

        double roc[] = new double[count];

        // Row 0 has no previous average, so it always holds the -1E20 marker.
        roc[0] = -1E20;

        for (int i = 1; i < count; i++) {
            // A -1E20 previous average gives -1E20. Otherwise the change is (avg[i] - avg[i-1]) /
            // avg[i-1] * 100, so an average of 50 followed by 55 gives 10.
            if (avg[i - 1] == -1E20) {
                roc[i] = -1E20;
            } else {
                roc[i] = (avg[i] - avg[i - 1]) / avg[i - 1] * 100;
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
        return 5160;
    }
}
