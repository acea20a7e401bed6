/*
 * Publishes one column of every data row, chosen by the first parameter, as this indicator's value
 * series, labelled with a configured title. The constructor loads the column index and the labels
 * before it calls readParams, which rebuilds the single label. computeValues then copies that
 * column into the output row by row.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.core.ChartContext;
import app.chart.core.ConfigManager;
import app.chart.view.base.ChartIndicator;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.PriceLabel;

import java.util.ArrayList;

public class ColumnValue extends ChartIndicator {

    /**
     * Column position taken from params.get(0); every row needs at least index + 1 values, or
     * computeValues throws ArrayIndexOutOfBoundsException.
     */
    private int index;

    public ColumnValue(ChartContext context, Paint paint, int dataIndex, int option) {
        super(context, paint, dataIndex, option);
        labelsVisible = true;
        showFill = true;
        index = params.get(0);
        // Must be assigned before readParams, because updateLabels reads labels.get(0).
        labels = (ArrayList<String>) ConfigManager.getInstance().getValue(configKey, new String[] {String.valueOf(getId()), "DataText"});
        dataSource.setCached(false);
        readParams();
    }

    @Override
    protected void updateLabels() {
        // Reads the field before the local list of the same name shadows it.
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

        if (rows.length == 0) return;

        int count = rows.length;

        double []values = new double[count];

        for (int i = 0; i < count; i++)
        {
            values[i] = -1E20;
        }

        for (int i = 0; i < rows.length; i++) {
            values[i] = rows[i].values[index];
        }

        output.setValues(values);
    }

    @Override
    public String getTitle() {
        return labels.get(0);
    }

    @Override
    public int getId() {
        return 9010;
    }

    @Override
    protected void readParams() {
        updateLabels();
        index = params.get(0);
    }
}
