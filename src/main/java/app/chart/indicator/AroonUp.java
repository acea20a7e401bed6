/*
 * Computes, for each row, what share of the last period row-to-row steps were rises in column 3,
 * as a whole-number percent, and labels it as name[period]. The constructor loads the label texts
 * from config and then calls readParams(), which sets period from param 0 and rebuilds the label,
 * so the texts must be in place first. computeValues() counts the rises in the first window once,
 * then slides the window forward one row at a time, dropping the oldest step and adding the
 * newest.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * 上涨天数占比
 */

public class AroonUp extends Indicator {
    /**
     * This default of 10 is replaced by params in readParams(), which the constructor calls.
     */
    private int period = 10;

    public AroonUp(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        // The config key drops the last digit of the id: 7000 - 7000 % 10 = 7000.
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf( getId() - getId() % 10 ), "DataText" });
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
        double[] closes = null;
        ChartDataRow[] chartDataRows = dataSource.getDataRow().getRows();
        // The value table is cleared before any check, so every early return below leaves no
        // values published.
        output.setValueTable(null);
        if (chartDataRows == null)
            return;
        int i = chartDataRows.length;
        if (i == 0)
            return;
        if (period == 0)
            return;
        // 需要至少 period + 1 个数据才能计算第一个值
        if (i <= period)
            return;

        // Only indexes 0 to period - 1 get the -1.0E20 marker; index period onward is filled
        // below.
        closes = new double[i];
        for (int j = 0; j < period; j++)
            closes[j] = -1.0E20D;
        int up = 0, j;
        // 先计算 第一个
        for (j = 0; j < period; j++) {
            // 统计窗口内收盘价上涨的次数
            if (chartDataRows[(j + 1)].values[3] > chartDataRows[j].values[3]) {
                up += 1;
            }
        }

        // Example: period 10 with 7 rises gives 7 * 100 / 10 = 70, and Math.round keeps the result
        // a whole number.
        closes[period] = Math.round(up * 100.0F / period);

        // Each pass drops the step ending at row j - period and adds the step ending at row j, so
        // up counts the steps ending at rows j - period + 1 to j; for period 3 and j 4, the window
        // covers the steps ending at rows 2, 3 and 4.
        for (j = period + 1; j < i; j++) {
            // 减去前一个当前窗口中的第一个
            if (chartDataRows[j - period].values[3] > chartDataRows[(j - period - 1)].values[3]) {
                up -= 1;
            }
            // 加上本次窗口的最后一个
            if (chartDataRows[j].values[3] > chartDataRows[j-1].values[3]) {
                up += 1;
            }
            closes[j] = Math.round(up * 100.0F / period);
        }

        output.setValues(closes);
    }

    @Override
    protected void readParams() {
        period = params.get(0).intValue();
        updateLabels();
    }

    @Override
    public int getId() {
        return 7000;
    }
}
