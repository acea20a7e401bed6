/*
 * For each row from max(fast, slow) onward, computes the change in a fast moving average of column
 * 3 over slowPeriod rows, labelled name[fast, slow]. The constructor loads the config texts and
 * calls readParams(), which reads both periods from params 0 and 1 before building the label. The
 * constructor does not set labelsVisible, so that flag keeps whatever value the base class gives
 * it.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;
import app.chart.util.ChartMath;

public class MomentumDifference extends Indicator {
    private int fastPeriod;
    private int slowPeriod;

    public MomentumDifference(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10 ), "DataText" });
        readParams();
    }

    @Override
    protected void updateLabels() {
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = labels.get(0);
        arrayOfObject[1] = Integer.valueOf(fastPeriod);
        arrayOfObject[2] = Integer.valueOf(slowPeriod);
        // Example: a label text of "MD" with periods 12 and 26 gives "MD[12, 26]".
        String str = String.format("%s[%d, %d]", arrayOfObject);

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
        output.setValueTable(null);
        if (chartDataRows == null)
            return;
        int i = chartDataRows.length;
        if (i == 0)
            return;
        // Any period below 1 stops here, and the output is already cleared.
        if ((fastPeriod < 1) || (slowPeriod < 1))
            return;
        double[] arrayOfDouble2 = dataSource.getDataRow().getColumn(3);
        if (arrayOfDouble2 == null)
            return;
        // Only the fast period produces an average; the slow period is used below as the look-back
        // distance within that average.
        double[] arrayOfDouble1 = ChartMath.movingAverage(arrayOfDouble2, this.fastPeriod);
        if (arrayOfDouble1 == null)
            return;
        closes = new double[i];
        int j = 0;
        // The first max(fastPeriod, slowPeriod) points get the -1.0E20 marker.
        while (j < Math.max(slowPeriod, fastPeriod) && j < i) {
            closes[j] = -1.0E20D;
            j++;
        }
        // Starting at k = max(slow, fast) keeps j - slowPeriod at 0 or above in the loop below.
        int k = Math.max(slowPeriod, fastPeriod);
        j = k;
        while (j < i) {
            // Example: with fast 5 and slow 10, row 10 gets average[10] - average[0], unless
            // average[0] holds the marker, in which case row 10 gets the marker.
            if (arrayOfDouble1[(j - slowPeriod)] == -1.0E20D)
                closes[j] = -1.0E20D;
            else
                closes[j] = (arrayOfDouble1[j] - arrayOfDouble1[(j - slowPeriod)]);
            j++;
        }
        output.setValues(closes);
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
        return 5170;
    }
}
