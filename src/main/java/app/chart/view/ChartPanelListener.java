/*
 * Package-private callbacks that carry lists of chart code items, grouped or keyed by an index,
 * and indicator edits identified by region ID, chart name and indicator ID.
 */
package app.chart.view;

import java.util.ArrayList;

import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.IndicatorData;

interface ChartPanelListener {
    void onRequestChartData(ArrayList<ArrayList<ChartCodeItem>> arrayList);

    void onSendTRwithChartDataProperty(int i, ArrayList<ChartCodeItem> arrayList);

    void onViewManagerTouchwithChartDataProperty(int i, ArrayList<ChartCodeItem> arrayList);

    void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int regionID, String chartName, String indicatorID, IndicatorData spec);
}
