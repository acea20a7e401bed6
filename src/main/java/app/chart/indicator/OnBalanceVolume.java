/*
 * Builds a running difference of two sums of column 4. Rows where column 3 rose from the previous
 * row add their column 4 to the first sum, and rows where it fell add to the second. Unchanged
 * rows add to neither sum. The label is the plain config text, and readParams() only rebuilds it.
 * Row 0 gets the -1.0E20 marker.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * 能量潮
 */

public class OnBalanceVolume extends Indicator {
    public OnBalanceVolume(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        // The texts must be set before readParams(), because updateLabels() reads entry 0.
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10 ), "DataText" });
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        String str = labels.get(0);
        ArrayList<PriceLabel> list = new ArrayList<>();
        PriceLabel priceLabel = new PriceLabel();
        priceLabel.text = str;
        list.add(priceLabel);
        output.setLabels(list);
    }

    @Override
    public void computeValues() {
        double[] closes;
        ChartDataRow[] chartDataRows = dataSource.getDataRow().getRows();
        // Clearing comes first, so null or empty rows publish nothing.
        output.setValueTable(null);
        if (chartDataRows == null)
            return;
        int lenght = chartDataRows.length;

        if (lenght == 0)
            return;
        double d1 = 0.0D;
        double d2 = 0.0D;
        closes = new double[lenght];
        closes[0] = -1.0E20D;
        // Example: a rising row with column 4 at 100, followed by a falling row with 40, gives 100
        // and then 60.
        for (int i = 1; i < lenght; i++) {
            if (chartDataRows[i].values[3] > chartDataRows[i - 1].values[3])
                d1 += chartDataRows[i].values[4];
            else if (chartDataRows[i].values[3] < chartDataRows[i - 1].values[3])
                d2 += chartDataRows[i].values[4];
            closes[i] = d1 - d2;
        }
        output.setValues(closes);
    }

    @Override
    protected void readParams() {
        updateLabels();
    }

    @Override
    public int getId() {
        return 6200;
    }
}
