/*
 * Copies entry 8 of each data row's values into the output series, labelled with the plain config
 * text, which getTitle() also returns. The config key is the full id 9020 with no digit dropped.
 * The constructor reads index from param 0, loads the texts, then calls readParams(), which
 * rebuilds the label and reads index again.
 */
package app.chart.indicator;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.AuxiliaryIndicator;
import app.chart.core.ChartContext;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

public class SeriesValue2 extends AuxiliaryIndicator {
    private int index;

    public SeriesValue2(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labelsVisible = true;
        customSeries = true;
        // params is read before readParams(). readParams() reads it again after updating the label.
        this.index = params.get(0).intValue();
        labels = (ArrayList)app.chart.core.ConfigManager.getInstance().getValue(configKey, new String[] { String.valueOf(getId() ), "DataText" });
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
        ChartDataRow[] chartDataRows = dataSource.getDataRow().getRows();
        // Clearing comes first, so null or empty rows publish nothing.
        output.setValueTable(null);
        if (chartDataRows == null)
            return;
        int i = chartDataRows.length;
        if (i == 0)
            return;
        double[] arrayOfDouble = new double[i];
        int j = 0;
        // Every slot starts as the -1.0E20 marker, but this array is published only if the copy
        // loop below finishes.
        for (; j < i; j++)
            arrayOfDouble[j] = -1.0E20D;
        j = 0;
        while (j < i) {
            // A row with fewer than 9 values returns at once. Because the output was cleared
            // above, nothing is published, even for rows already copied.
            if (8 > chartDataRows[j].values.length - 1)
                return;
            arrayOfDouble[j] = chartDataRows[j].values[8];
            j += 1;
        }
        output.setValues(arrayOfDouble);
    }

    @Override
    public String getTitle() {
        return labels.get(0);
    }

    @Override
    protected void readParams() {
        updateLabels();
        index = params.get(0).intValue();
    }

    @Override
    public int getId() {
        return 9020;
    }
}
