/*
 * Publishes column 9 of every data row as the indicator's value series, labelled with the
 * configured title, which getTitle also returns. The constructor reads index from the first
 * parameter and loads the labels before readParams rebuilds the label. computeValues then copies
 * the column into the output row by row.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.core.ConfigManager;
import app.chart.view.base.ChartIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class SeriesValue extends ChartIndicator {

    private int index;

    public SeriesValue(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labelsVisible = true;
        showFill = true;
        index = params.get(0);
        // The key is the full id, so the lookup uses "9030" with "DataText". labels must be set
        // before readParams, because updateLabels reads labels.get(0).
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId()), "DataText"});
        readParams();
    }

    @Override
    protected void updateLabels() {
        String text = labels.get(0);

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

        if (rows == null)
        {
            return;
        }

        int count = rows.length;

        if (count == 0) {
            return;
        }

        double []values = new double[count];

        for (int i = 0; i < count; i++)
        {
            // The array is pre-filled with the -1E20 marker. A short row below returns before
            // setValues, so a partial series is never published.
            values[i] = -1E20;
        }

        // always reads column 9; rows without it abort the computation
        for (int i = 0; i < count; i++)
        {
            if (rows[i].values.length - 1 < 9)
            {
                return;
            }
            values[i] = rows[i].values[9];
        }

        output.setValues(values);
    }

    @Override
    public String getTitle()
    {
        return labels.get(0);
    }

    @Override
    public int getId() {
        return 9030;
    }

    @Override
    protected void readParams() {
        updateLabels();
        index = params.get(0);
    }
}
