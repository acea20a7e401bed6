package app.chart.view;

import java.util.ArrayList;

import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.IndicatorData;

/**
 * What the chart tells the screen that hosts it: data requests for its codes, touches, indicator
 * edits and changes of the chart settings.
 */
public interface ChartEventListener {
    void onRequestChartData(ArrayList<ArrayList<ChartCodeItem>> arrayList);

    void onSendTRwithChartDataProperty(int i, ArrayList<ChartCodeItem> arrayList);

    void onViewManagerTouchwithChartDataProperty(int i, ArrayList<ChartCodeItem> arrayList);

    void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int regionID, String chartName, String indicatorID, IndicatorData spec);

    void onChartSettingChange();
}
