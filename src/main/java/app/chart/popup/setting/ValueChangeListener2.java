package app.chart.popup.setting;

/**
 * Listener stored by ComboPanel2 through setListener.
 */
public interface ValueChangeListener2
{
	public void onValueChanged(int value);
	public void onValueCommitted(int value);
}
