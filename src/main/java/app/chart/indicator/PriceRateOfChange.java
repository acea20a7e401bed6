/*
 * Computes the percent change of column 3 over period rows for each row, with the first period
 * rows set to the -1.0E20 marker, and labels it name[period]. The constructor loads the config
 * texts and calls readParams(), which reads period from param 0 before building the label.
 * computeValues() checks the rows and the period, then fills the result from column 3.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * 变动速率
 */

public class PriceRateOfChange extends Indicator {
    private int period;

    public PriceRateOfChange(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10 ), "DataText" });
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        String str1 = labels.get(0);
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
        str1 = "[" + String.valueOf(period) + "]";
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
        // A zero period stops here with the output cleared; each earlier return clears it too.
        if (period == 0) {
            output.setValueTable(null);
            return;
        }
        double[] arrayOfDouble3 = dataSource.getDataRow().getColumn(3);
        arrayOfDouble1 = new double[i];
        // The new array becomes arrayOfDouble2, which is the output, and arrayOfDouble1 is pointed
        // at the source column, so the loop reads arrayOfDouble1 and writes arrayOfDouble2.
        double[] arrayOfDouble2 = arrayOfDouble1;
        arrayOfDouble1 = arrayOfDouble3;
        int j = period;
        for (int k = 0; k < i; k++) {
            // Example: with period 5, column 3 at 50 five rows back and 55 now gives (55 - 50) /
            // 50 * 100 = 10.
            if (k < j)
                arrayOfDouble2[k] = -1.0E20D;
            else
                arrayOfDouble2[k] = ((arrayOfDouble1[k] - arrayOfDouble1[(k - j)]) / arrayOfDouble1[(k - j)] * 100.0D);
        }
        output.setValues(arrayOfDouble2);
    }

    @Override
    protected void readParams() {
        // The period is read before updateLabels(), which prints it.
        period = params.get(0).intValue();
        updateLabels();
    }

    @Override
    public int getId() {
        return 5180;
    }
}
