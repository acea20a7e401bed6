package app.chart.view.indicator;

/** What an IndicatorSet tells its region: the visible range changed, or the drawing was updated. */
public interface ChartCallback {
	void onSelectionChanged(int start, int end, int totalCount);

	void onStageUpdate();
}
