/*
 * Pushes the chart's data set into every region and invalidates the chart.
 */
package app.chart.view;

class RedrawTask implements Task {
    final DataChangeListener chart;

    RedrawTask(DataChangeListener chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        // Runs return at once while isDispatching is true; this run sets it before touching the
        // regions.
        if (chart.chart.isDispatching) {
            return;
        }

        chart.chart.isDispatching = true;

        for (int i = 0; i < chart.chart.regions.size(); i++) {
            chart.chart.regions.get(i).setChartDataSet(chart.chart.chartData);
        }

        chart.chart.invalidate();
    }

}
