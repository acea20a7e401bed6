/*
 * Receives property changes and data additions or removals, and builds a payload string from a
 * byte buffer at an offset for one series.
 */
package app.chart.view;

import app.chart.view.model.ChangeEvent;
import app.chart.view.model.ChartSeries;

public interface ChartCallback {
	void onPropertyChanged(Object property, ChangeEvent event);
    void onDataAdded(int kind, Object entry, Object chartCodeList);
    void onDataRemoved(int kind, Object chartCodeList, Object chartCode);
    String buildPayload(int offset, byte[] buffer, ChartSeries chartData);
}
