/*
 * Computes where column 3 sits, as a percent, between the highest column 1 and the lowest column 2
 * over the last period rows, labelled name[period]. computeValues() copies columns 1 and 2 out of
 * the rows, gets the rolling extremes from ChartMath.highest and ChartMath.lowest, and combines
 * them point by point. readParams() reads period from param 0 and rebuilds the label, and the
 * constructor calls it after loading the config texts.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;
import app.chart.util.ChartMath;

public class StochasticPercent extends Indicator {
    int period;

    public StochasticPercent(ChartContext context, Paint paint, int dataIndex, int option) {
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
        ChartDataRow[] chartDataRows = dataSource.getDataRow().getRows();
        output.setValueTable(null);
        if (chartDataRows == null)
            return;
        int i = chartDataRows.length;
        if (i == 0)
            return;
        // Periods below 1 stop here, and the output is already cleared.
        if (period < 1)
            return;
        double[] arrayOfDouble1 = new double[i];
        int j = 0;
        while (j < i) {
            arrayOfDouble1[j] = chartDataRows[j].values[1];
            j += 1;
        }
        double[] arrayOfDouble2 = new double[i];
        j = 0;
        while (j < i) {
            arrayOfDouble2[j] = chartDataRows[j].values[2];
            j += 1;
        }
        double[] arrayOfDouble3 = ChartMath.highest(arrayOfDouble1, period);
        // arrayOfDouble1 is reused, so after this line it holds the rolling lowest values rather
        // than column 1.
        arrayOfDouble1 = ChartMath.lowest(arrayOfDouble2, period);
        if ((arrayOfDouble3 == null) || (arrayOfDouble1 == null))
            return;
        double[] arrayOfDouble4 = new double[i];
        j = 0;
        while (j < i) {
            // A marker in either extreme gives the marker. Equal extremes with no marker give 0,
            // which avoids dividing by zero. Every other row uses the percent formula.
            if ((arrayOfDouble3[j] == -1.0E20D) || (arrayOfDouble1[j] == -1.0E20D) || (arrayOfDouble3[j] == arrayOfDouble1[j])) {
                if ((arrayOfDouble3[j] == arrayOfDouble1[j]) && (arrayOfDouble1[j] != -1.0E20D)) {
                    arrayOfDouble4[j] = 0.0D;
                } else {
                    arrayOfDouble4[j] = -1.0E20D;
                }
            } else {
                // Example: a highest of 12, a lowest of 8 and column 3 at 11 give 100 * (11 - 8) /
                // (12 - 8) = 75.
                arrayOfDouble4[j] = (100.0D * (chartDataRows[j].values[3] - arrayOfDouble1[j]) / (arrayOfDouble3[j] - arrayOfDouble1[j]));
            }
            j += 1;
        }
        output.setValues(arrayOfDouble4);
    }

    @Override
    protected void readParams() {
        period = params.get(0).intValue();
        updateLabels();
    }

    @Override
    public int getId() {
        return 5100;
    }
}
