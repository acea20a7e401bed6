/*
 * Callback that is handed one int position through onPosition.
 */
package app.chart.popup.setting;

public interface PositionListener {
    void onPosition(int i);
}
