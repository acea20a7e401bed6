package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.AuxiliaryIndicator;
import app.core.ChartContext;
import app.model.ChartDataRow;
import app.model.PriceLabel;

/**
 * PPO 百分比价格震荡线
 */

public class DualPercentDiff extends AuxiliaryIndicator {
    private int fastPeriod;
    private int slowPeriod;

    public DualPercentDiff(ChartContext paramChartContext, Paint paramPaint, int paramInt1, int paramInt2) {
        super(paramChartContext, paramPaint, paramInt1, paramInt2);
        dataTexts = (ArrayList)app.core.ConfigManager.getInstance().query(configSource, new String[]{String.valueOf( getCode() - getCode() % 10 ), "DataText" });
        showValues = true;
        refresh();
    }

    @Override
    protected void updateLabel() {
        String str1 = dataTexts.get(0);
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
        // The label gets both periods appended, for example "[5, 20]".
        str1 = "[" + fastPeriod + ", " + slowPeriod + "]";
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
        // A zero period ends with no line instead of passing it to movingAverage.
        if ((fastPeriod == 0) || (slowPeriod == 0)) {
            plot.setLines(null);
            return;
        }
        double[] arrayOfDouble2 = source.getData().getColumn(3);
        arrayOfDouble1 = app.util.ChartMath.movingAverage(arrayOfDouble2, fastPeriod);
        arrayOfDouble2 = app.util.ChartMath.movingAverage(arrayOfDouble2, slowPeriod);
        double[] arrayOfDouble = new double[i];
        // If either average is still the -1.0E20 marker, the point is marked too. Otherwise it is
        // fast minus slow as a percent of the fast average. For example, fast 10.5 and slow 10
        // give about 4.76.
        for (int j = 0; j < i; j++) {
            if ((arrayOfDouble1[j] == -1.0E20D) || (arrayOfDouble2[j] == -1.0E20D))
                arrayOfDouble[j] = -1.0E20D;
            else
                arrayOfDouble[j] = ((arrayOfDouble1[j] - arrayOfDouble2[j]) / arrayOfDouble1[j] * 100.0D);
        }
        plot.setLine(arrayOfDouble);
    }

    @Override
    protected void refresh() {
        // Params 0 and 1 are read before updateLabel(), which prints them.
        fastPeriod = params.get(0).intValue();
        slowPeriod = params.get(1).intValue();
        updateLabel();
    }

    @Override
    public int getCode() {
        return 4100;
    }
}
