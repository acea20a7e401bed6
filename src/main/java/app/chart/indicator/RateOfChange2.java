package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.core.ChartContext;
import app.model.ChartDataRow;
import app.model.PriceLabel;

/**
 * 变动速率
 */

public class RateOfChange2 extends Indicator {
    private int period;

    public RateOfChange2(ChartContext paramChartContext, Paint paramPaint, int paramInt1, int paramInt2) {
        super(paramChartContext, paramPaint, paramInt1, paramInt2);
        dataTexts = (ArrayList)app.core.ConfigManager.getInstance().query(configSource, new String[] { String.valueOf(getCode() - getCode() % 10 ), "DataText" });
        showValues = true;
        refresh();
    }

    @Override
    protected void updateLabel() {
        String str1 = (String)dataTexts.get(0);
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
        str1 = "[" + String.valueOf(period) + "]";
        String str2 = localStringBuilder.append(str1).toString();
        ArrayList<PriceLabel> list = new ArrayList<>();
        PriceLabel priceLabel = new PriceLabel();
        priceLabel.text = str2;
        list.add(priceLabel);
        plot.setLabels(list);
    }

    @Override
    public void calculate() {
        double[] arrayOfDouble1;
        ChartDataRow[] arrayOfChartDataRow = source.getData().getRows();
        if (arrayOfChartDataRow == null) {
            plot.setLines(null);
            return;
        }
        int i = arrayOfChartDataRow.length;
        if (i == 0) {
            plot.setLines(null);
            return;
        }
        // A zero period ends with no line.
        if (period == 0) {
            plot.setLines(null);
            return;
        }
        double[] arrayOfDouble3 = source.getData().getColumn(3);
        arrayOfDouble1 = new double[i];
        // After these two lines, arrayOfDouble2 is the output buffer and arrayOfDouble1 refers to
        // the column 3 input.
        double[] arrayOfDouble2 = arrayOfDouble1;
        arrayOfDouble1 = arrayOfDouble3;
        int j = period;
        // The first period points have no earlier row to compare with and get the -1.0E20 marker.
        // The rest are the percent change against the row period steps back. For example, with
        // period 10, 100 at k=0 and 110 at k=10 give 10.
        for (int k = 0; k < i; k++) {
            if (k < j)
                arrayOfDouble2[k] = -1.0E20D;
            else
                arrayOfDouble2[k] = ((arrayOfDouble1[k] - arrayOfDouble1[(k - j)]) / arrayOfDouble1[(k - j)] * 100.0D);
        }
        plot.setLine(arrayOfDouble2);
    }

    @Override
    protected void refresh() {
        // The period is read before updateLabel(), which prints it.
        period = params.get(0).intValue();
        updateLabel();
    }

    @Override
    public int getCode() {
        return 5180;
    }
}
