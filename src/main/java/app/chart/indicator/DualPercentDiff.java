/*
 * Computes the gap between a fast and a slow moving average of column 3 as a percent of the fast
 * average, labelled name[fast, slow]. The constructor loads the config texts and then calls
 * readParams(), which reads both periods from params 0 and 1 before building the label.
 * computeValues() takes column 3 from the data row, runs ChartMath.movingAverage on it once per
 * period, and combines the two arrays point by point. Wherever either average holds the -1.0E20
 * marker, the result holds the marker too.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.AuxiliaryIndicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * PPO 百分比价格震荡线
 */

public class DualPercentDiff extends AuxiliaryIndicator {
    /**
     * Read from param 0. If either period is zero, computeValues() clears the output and stops.
     */
    private int fastPeriod;
    private int slowPeriod;

    public DualPercentDiff(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        // The config key drops the last digit of the id, so 4100 stays 4100.
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[]{String.valueOf( getId() - getId() % 10 ), "DataText" });
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        String str1 = labels.get(0);
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
        str1 = "[" + fastPeriod + ", " + slowPeriod + "]";
        String str2 = localStringBuilder.append(str1).toString();
        ArrayList<PriceLabel> list = new ArrayList<>();
        PriceLabel priceLabel = new PriceLabel();
        priceLabel.text = str2;
        list.add(priceLabel);
        output.setLabels(list);
    }

    @Override
    public void computeValues() {
        double[] arrayOfDouble1;
        ChartDataRow[] arrayOfChartDataRow = dataSource.getDataRow().getRows();
        if (arrayOfChartDataRow == null) {
            output.setValueTable(null);
            return;
        }
        int i = arrayOfChartDataRow.length;
        if (i == 0) {
            output.setValueTable(null);
            return;
        }
        // Only zero periods are rejected here, and each return path clears the value table first.
        if ((fastPeriod == 0) || (slowPeriod == 0)) {
            output.setValueTable(null);
            return;
        }
        double[] arrayOfDouble2 = dataSource.getDataRow().getColumn(3);
        // The same column array feeds both averages; arrayOfDouble2 is then reused to hold the
        // slow average.
        arrayOfDouble1 = app.chart.util.ChartMath.movingAverage(arrayOfDouble2, fastPeriod);
        arrayOfDouble2 = app.chart.util.ChartMath.movingAverage(arrayOfDouble2, slowPeriod);
        double[] arrayOfDouble = new double[i];
        for (int j = 0; j < i; j++) {
            // Example: a fast average of 10.5 and a slow average of 10 give (10.5 - 10) / 10.5 *
            // 100, about 4.76.
            if ((arrayOfDouble1[j] == -1.0E20D) || (arrayOfDouble2[j] == -1.0E20D))
                arrayOfDouble[j] = -1.0E20D;
            else
                arrayOfDouble[j] = ((arrayOfDouble1[j] - arrayOfDouble2[j]) / arrayOfDouble1[j] * 100.0D);
        }
        output.setValues(arrayOfDouble);
    }

    @Override
    protected void readParams() {
        // Params 0 and 1 are read before updateLabels(), which prints them.
        fastPeriod = params.get(0).intValue();
        slowPeriod = params.get(1).intValue();
        updateLabels();
    }

    @Override
    public int getId() {
        return 4100;
    }
}
