package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.core.ChartContext;
import app.model.ChartDataRow;
import app.model.PriceLabel;

/**
 * 累计涨跌幅
 */

public class CumulativeChange extends Indicator {
    /**
     * The config texts must be loaded before refresh(), because refresh() calls updateLabel(),
     * which reads the first entry. The key drops the last digit of the code, so 7010 stays 7010.
     */
    public CumulativeChange(ChartContext paramChartContext, Paint paramPaint, int paramInt1, int paramInt2) {
        super(paramChartContext, paramPaint, paramInt1, paramInt2);
        dataTexts = (ArrayList)app.core.ConfigManager.getInstance().query(configSource, new String[] { String.valueOf(getCode() - getCode() % 10 ), "DataText" });
        showValues = true;
        refresh();
    }

    @Override
    protected void updateLabel() {
        String str = (String)dataTexts.get(0);
        ArrayList<PriceLabel> list = new ArrayList<>();
        PriceLabel priceLabel = new PriceLabel();
        priceLabel.text = str;
        list.add(priceLabel);
        plot.setLabels(list);
    }

    @Override
    public void calculate() {
        double[] closes;
        ChartDataRow[] chartDataRows = source.getData().getRows();
        // Lines are cleared first, so every early return below leaves the plot with no line.
        plot.setLines(null);
        if (chartDataRows == null)
            return;
        int lenght = chartDataRows.length;
        if (lenght == 0)
            return;
        closes = new double[lenght];
        // The series starts at 100. A point adds the percent change of values[3] only when
        // values[4] falls below the previous row's; otherwise it repeats the last point. For
        // example, 10 to 11 with values[4] falling gives 100 + 10 = 110.
        closes[0] = 100.0D;
        for (int i = 1; i < lenght; i++) {
            if (chartDataRows[i].values[4] >= chartDataRows[i - 1].values[4]) {
                closes[i] = closes[i - 1];
                continue;
            }
            closes[i] = closes[i - 1] + (chartDataRows[i].values[3] - chartDataRows[i - 1].values[3]) / chartDataRows[i - 1].values[3] * 100.0D;
        }
        plot.setLine(closes);
    }

    @Override
    protected void refresh() {
        updateLabel();
    }

    @Override
    public int getCode() {
        return 7010;
    }
}
