/*
 * Computes where column 3 sits, as a percentage, within the range between column 2 lows and column
 * 1 highs over shortPeriod rows, then averages that series over longPeriod rows. readParams takes
 * both periods from params and rebuilds the "[short, long]" label. The constructor runs readParams
 * only after the labels are loaded.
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

public class DualPeriodRatio extends BaseIndicator {
    int shortPeriod;
    int longPeriod;

    public DualPeriodRatio(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        // The config key drops the id's last digit: 5110 - 5110 % 10 = 5110, so the lookup uses
        // "5110" with "DataText".
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId() - getId() % 10), "DataText"});
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        String text = labels.get(0) + " [" + shortPeriod + ", " + longPeriod + "]";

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

        // A period below 1 ends the run with the output cleared, before any ChartMath call.
        if (shortPeriod < 1 || longPeriod < 1) {
            return;
        }

        double high[] = new double[count];
        for (int i = 0; i < count; i++) {
            high[i] = rows[i].values[1];
        }

        double low[] = new double[count];
        for (int i = 0; i < count; i++) {
            low[i] = rows[i].values[2];
        }

        double max[] = ChartMath.highest(high, shortPeriod);
        double min[] = ChartMath.lowest(low, shortPeriod);

        if (max == null || min == null) {
            return;
        }

        double rslt[] = new double[count];

        // Each row gets 100 * (column 3 - min) / (max - min), so a min of 10, a max of 20 and 15
        // in column 3 give 50. A flat range gives 0 rather than a division by zero. A -1E20 on
        // either side makes the row -1E20.
        for (int i = 0; i < count; i++)
        {
            if (max[i] != -1E20 &&
                    min[i] != -1E20 &&
                    max[i] != min[i])
            {
                rslt[i] = 100 * (rows[i].values[3] - min[i]) / (max[i] - min[i]);
            }
            else if (max[i] == min[i] && min[i] != -1E20)
            {
                rslt[i] = 0;
            }
            else
            {
                rslt[i] = -1E20;
            }
        }

        double smaRslt[] = ChartMath.movingAverage(rslt, longPeriod);

        output.setValues(smaRslt);
    }

    @Override
    protected void readParams() {
        // Both periods must be set before updateLabels, which prints them in the label.
        shortPeriod = params.get(0);
        longPeriod = params.get(1);
        updateLabels();
    }

    @Override
    public int getId() {
        return 5110;
    }
}
