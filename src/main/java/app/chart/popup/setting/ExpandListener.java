/*
 * Told the position of a setting row when that row is expanded.
 */
package app.chart.popup.setting;

public interface ExpandListener {
    void onExpand(int i);
}
