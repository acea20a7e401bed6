/*
 * Callbacks from ChartControlView: close requested, and tab shown after its index is saved.
 */
package app.chart.control;

public interface ControlCallback
{
    public void onClose();
    public void onTabSwitched();
}
