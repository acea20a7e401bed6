/*
 * Callback interface that receives a selected value as a string.
 */
package app.chart.overlay.settings;

public interface ValueListener {
	public abstract void onValueSelected(String paramString);
}
