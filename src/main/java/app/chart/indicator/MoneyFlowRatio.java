/*
 * For each row from period onward, sums the last period close-to-close differences of column 3 and
 * compares that net change with the total of the rises or of the falls in the same window, scaled
 * by 100. readParams() reads period from param 0 and rebuilds a name[period] label, and the
 * constructor calls it after loading the config texts. Rows before period get the -1.0E20 marker.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * Money Flow Ratio, 资金流向比率
 */

public class MoneyFlowRatio extends Indicator {
    private int period;

    public MoneyFlowRatio(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10 ), "DataText" });
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = labels.get(0);
        arrayOfObject[1] = Integer.valueOf(period);
        String str = String.format("%s[%d]", arrayOfObject);

        ArrayList<PriceLabel> list = new ArrayList<>();
        PriceLabel priceLabel = new PriceLabel();
        priceLabel.text = str;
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
        double d1 = 0.0D;
        double d2 = 0.0D;
        double[] arrayOfDouble1 = new double[i];//MFR
        double[] arrayOfDouble2 = new double[i];//diff
        // This marker is never summed. The window loop starts at k >= period >= 1, and m stays
        // above k - period, so m never reaches 0.
        arrayOfDouble2[0] = -1.0E20D;
        for (int j = 1; j < i; j++)
            arrayOfDouble2[j] = (chartDataRows[j].values[3] - chartDataRows[(j - 1)].values[3]);
        double[] arrayOfDouble3 = new double[i];
        for (int k = 0; k < i; k++) {
            if (k < period) {
                arrayOfDouble1[k] = -1.0E20D;
            } else {
                double d4 = 0.0D;
                d1 = 0.0D;
                d2 = 0.0D;
                // The loop walks back over the period rows ending at k; each one is compared with
                // the row before it.
                for (int m = k; m > k - period; m--) {
                    d4 += arrayOfDouble2[m];
                    if (chartDataRows[m].values[3] > chartDataRows[(m - 1)].values[3])
                        d1 += chartDataRows[m].values[3] - chartDataRows[(m - 1)].values[3];
                    if (chartDataRows[m].values[3] < chartDataRows[(m - 1)].values[3])
                        d2 += chartDataRows[m].values[3] - chartDataRows[(m - 1)].values[3];
                }
                // Example with differences +3, -1, +2: the net is 4 and the rises are 5, giving 4
                // * -100 / 5 = -80. With differences -3, +1, the net is -2 and the falls are -3,
                // giving -2 * 100 / -3, about 66.7.
                if (d4 > 0.0D) {
                    if (d1 == 0.0D)
                        d1 += 1.0D;
                    arrayOfDouble1[k] = (d4 * -100.0D / d1);
                } else {
                    // A window with no falls also has a net of 0 here, so putting 1 in place of
                    // the 0 makes the result 0 instead of a division by zero.
                    if (d2 == 0.0D)
                        d2 += 1.0D;
                    arrayOfDouble1[k] = (d4 * 100.0D / d2);
                }
            }
        }
        output.setValues(arrayOfDouble1);
    }

    @Override
    protected void readParams() {
        period = params.get(0).intValue();
        updateLabels();
    }

    @Override
    public int getId() {
        return 4070;
    }
}
