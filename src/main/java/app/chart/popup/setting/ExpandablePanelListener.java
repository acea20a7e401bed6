package app.chart.popup.setting;

/**
 * Listener stored by ExpandablePanel through setListener.
 */
public interface ExpandablePanelListener
{
	public void onValueChanged(int value);
	public void onValueCommitted(int value);
}
