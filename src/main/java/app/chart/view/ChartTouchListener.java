/*
 * On touch, maps the raw x position to a series index through the first region, keeps it inside
 * the visible window, then hands it to every indicator of every region and redraws.
 */
package app.chart.view;

import android.view.MotionEvent;
import android.view.View;

import app.chart.view.draw.element.ChartElement;

class ChartTouchListener implements View.OnTouchListener {
    final RegionChartView chart;

    ChartTouchListener(RegionChartView chart) {
        this.chart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int index = chart.regions.get(0).getIndexAt((int) event.getRawX());
        // A negative index leaves the previous selection unchanged.
        if (index >= 0) {
            chart.selectedSeries = index;
        }

        // Clamping keeps the selection between viewStart and viewEnd - 1; e.g. start 10, end 50,
        // index 60 becomes 49.
        if (chart.selectedSeries >= chart.viewEnd) {
            chart.selectedSeries = chart.viewEnd - 1;
        }

        if (chart.selectedSeries <= chart.viewStart) {
            chart.selectedSeries = chart.viewStart;
        }

        for (int i = 0; i < chart.regions.size(); i++) {
            for (int j = 0; j < chart.regions.get(i).getChartEngine().getIndicatorCount(); j++) {
                ChartElement ele = (ChartElement) chart.regions.get(i).getChartEngine().getIndicator(j);
                ele.setIndex(chart.selectedSeries);
                ele.refresh();
            }
        }
        chart.invalidate();
        return true;
    }

}
