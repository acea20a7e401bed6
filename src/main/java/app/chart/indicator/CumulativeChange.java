/*
 * Builds a running total that starts at 100. For each later row it carries the total forward when
 * column 4 rose or held, and adds the percent change of column 3 from the previous row when column
 * 4 fell. The label is the plain config text with no parameters, and readParams() only rebuilds
 * it.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.Indicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

/**
 * 累计涨跌幅
 */

public class CumulativeChange extends Indicator {
    /**
     * The config texts must be loaded before readParams(), because readParams() calls updateLabels(),
     * which reads the first entry. The key drops the last digit of the code, so 7010 stays 7010.
     */
    public CumulativeChange(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() - getId() % 10 ), "DataText" });
        labelsVisible = true;
        readParams();
    }

    @Override
    protected void updateLabels() {
        String str = labels.get(0);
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
        // Clearing comes first, so null or empty rows publish nothing.
        output.setValueTable(null);
        if (chartDataRows == null)
            return;
        int lenght = chartDataRows.length;
        if (lenght == 0)
            return;
        closes = new double[lenght];
        // The first row has no previous row to compare with, so the series starts at the base
        // value 100.
        closes[0] = 100.0D;
        for (int i = 1; i < lenght; i++) {
            // The >= means a tie in column 4 also carries the previous total unchanged.
            if (chartDataRows[i].values[4] >= chartDataRows[i - 1].values[4]) {
                closes[i] = closes[i - 1];
                continue;
            }
            // Example: a total of 100 with column 3 moving from 20 to 21 adds (21 - 20) / 20 * 100
            // = 5, giving 105.
            closes[i] = closes[i - 1] + (chartDataRows[i].values[3] - chartDataRows[i - 1].values[3]) / chartDataRows[i - 1].values[3] * 100.0D;
        }
        output.setValues(closes);
    }

    @Override
    protected void readParams() {
        updateLabels();
    }

    @Override
    public int getId() {
        return 7010;
    }
}
