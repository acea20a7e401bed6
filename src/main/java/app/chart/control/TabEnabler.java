/*
 * Implemented by ChartControlView, whose setTabsEnabled enables all four tabs.
 */
package app.chart.control;

public interface TabEnabler
{
	public void setTabsEnabled();
}
