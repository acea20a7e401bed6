package app.chart.view;

import java.util.ArrayList;

import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.IndicatorData;

/**
 * Events ChartPanelView receives from its items and forwards to its listener.
 */
interface RegionChartListener {
    void onViewManagerTouchwithChartDataProperty(int index, ArrayList<ChartCodeItem> list);
    void onSendTRwithChartDataProperty(int index, ArrayList<ChartCodeItem> list);
    void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int index, String regionId, String id, IndicatorData attr);
}
