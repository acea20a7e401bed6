package app.chart.panel;

/** What an IndicatorPanel reports to the view that hosts it. */
public interface IndicatorPanelListener {
    /** The panel was laid out (rotation: the orientation changed since the last layout). */
    void onLayoutReady(boolean rotation);

    /** The panel's size changed. */
    void onViewportChanged(int width, int height);

    /** A row of the panel was chosen: its columns and the chart it is for. */
    void onRowChanged(int columns, int chartKey);
}
