/*
 * Reacts to each data change by posting a RedrawTask through the chart's poster, deferring the
 * redraw to the handler queue.
 */
package app.chart.view;

import app.chart.view.model.ChangeEvent;

class DataChangeListener implements Callback<ChangeEvent> {
    final RegionChartView chart;

    DataChangeListener(RegionChartView chart) {
        this.chart = chart;
    }

    @Override
    public void onChange(ChangeEvent event) {
        chart.dataFactory.post(new RedrawTask(this));
    }

}
