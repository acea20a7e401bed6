/*
 * For each row from period onward, sums the rises and the falls of column 3 over the previous
 * period steps and reports the rises as a percent of all movement, labelled name[period]. Rows
 * before period get the -1.0E20 marker. readParams() reads period from param 0 and rebuilds the
 * label, and the constructor calls it after loading the config texts.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * 相对强弱指标
 */

public class RelativeStrength extends Indicator {
    /**
     * Read from param 0. Values below 1 make computeValues() publish nothing.
     */
    int period;

    public RelativeStrength(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10 ), "DataText" });
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        String str1 = labels.get(0);
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
        str1 = "[" + period + "]";
        String str2 = localStringBuilder.append(str1).toString();
        ArrayList<PriceLabel> list = new ArrayList<>();
        PriceLabel priceLabel = new PriceLabel();
        priceLabel.text = str2;
        list.add(priceLabel);
        output.setLabels(list);
    }

    @Override
    public void computeValues() {
        double[] arrayOfDouble;
        ChartDataRow[] arrayOfChartDataRow = dataSource.getDataRow().getRows();
        output.setValueTable(null);
        if (arrayOfChartDataRow == null)
            return;
        int i = arrayOfChartDataRow.length;
        if (i == 0)
            return;
        if (period < 1)
            return;
        // Fewer than period rows publish nothing. With exactly period rows, the first loop fills
        // every slot with the marker and the second loop does not run.
        if (i < period)
            return;
        arrayOfDouble = new double[i];
        int j = 0;
        while (j < period) {
            arrayOfDouble[j] = -1.0E20D;
            j += 1;
        }
        while (j < i) {
            double d1 = 0.0D;
            double d2 = 0.0D;
            int k = j - period;
            // The window for row j compares each pair of rows from j - period up to j, and j >=
            // period keeps k at 0 or above.
            while (k < j) {
                // A tie goes to the else branch but adds 0, so it changes neither sum.
                if (arrayOfChartDataRow[k].values[3] < arrayOfChartDataRow[(k + 1)].values[3])
                    d1 += arrayOfChartDataRow[(k + 1)].values[3] - arrayOfChartDataRow[k].values[3];
                else
                    d2 += arrayOfChartDataRow[k].values[3] - arrayOfChartDataRow[(k + 1)].values[3];
                k += 1;
            }
            // Example: rises summing 6 and falls summing 2 give 6 * 100 / 8 = 75. A flat window
            // with no movement gives 0 instead of dividing by zero.
            if (d1 + d2 != 0.0D)
                arrayOfDouble[j] = (d1 * 100.0D / (d1 + d2));
            else
                arrayOfDouble[j] = 0.0D;
            j += 1;
        }
        output.setValues(arrayOfDouble);
    }

    @Override
    protected void readParams() {
        period = params.get(0).intValue();
        updateLabels();
    }

    @Override
    public int getId() {
        return 4020;
    }
}
