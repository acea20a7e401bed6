/*
 * Finds where column 3 sits, as a percentage, within the range between column 2 and column 1 over
 * firstPeriod rows. It smooths that over secondPeriod, smooths the result again over thirdPeriod,
 * and publishes the gap between the two smoothed series. readParams maps params 0, 1 and 2 to
 * firstPeriod, secondPeriod and thirdPeriod and rebuilds the [first, second, third] label. A null
 * from any ChartMath stage ends the run with the output cleared.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.core.ConfigManager;
import app.chart.util.ChartMath;
import app.chart.view.base.ChartIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class TripleSpread extends ChartIndicator {
    private int secondPeriod;
    private int firstPeriod;
    private int thirdPeriod;

    public TripleSpread(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId() - getId() % 10), "DataText"});
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        ArrayList<PriceLabel> labels = new ArrayList<>();
        PriceLabel label = new PriceLabel();
        // this.labels names the field, because the local list declared above shadows it. With
        // periods 5, 3 and 3 the label reads "title[5, 3, 3]".
        label.text = String.format("%s[%d, %d, %d]", this.labels.get(0), firstPeriod, secondPeriod, thirdPeriod);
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

        if (secondPeriod < 1 || firstPeriod < 1) {
            return;
        }

        double diff[] = new double[count];

        double x[] = dataSource.getDataRow().getColumn(3);

        if (x == null) {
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

        double max[] = ChartMath.highest(high, firstPeriod);
        double min[] = ChartMath.lowest(low, firstPeriod);

        if (max == null || min == null)
        {
            return;
        }

        double rslt[] = new double[count];

        // Column 3 at 15 in a range from 10 to 20 gives 50. A flat range gives 0, and a -1E20 on
        // either side gives -1E20.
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

        double smaRslt[] = ChartMath.movingAverage(rslt, secondPeriod);

        if (smaRslt == null)
        {
            return;
        }

        double maRslt[] = ChartMath.movingAverage(smaRslt, thirdPeriod);

        if (maRslt == null)
        {
            return;
        }

        // A row keeps a value only when both smoothed series have one: 60 and 45 give 15, and a
        // -1E20 in either gives -1E20.
        for (int i = 0 ; i < count; i++)
        {
            if (smaRslt[i] != -1E20 &&
                    maRslt[i] != -1E20)
            {
                diff[i] = smaRslt[i] - maRslt[i];
            }
            else
            {
                diff[i] = -1E20;
            }
        }

        output.setValues(diff);
    }

    @Override
    protected void readParams() {
        // The three assignments do not depend on one another, and all of them finish before
        // updateLabels prints the periods.
        secondPeriod = params.get(1);
        firstPeriod = params.get(0);
        thirdPeriod = params.get(2);
        updateLabels();
    }

    @Override
    public int getId() {
        return 5190;
    }
}
