/*
 * Callbacks from a ColorBar: a backdrop tap, a swatch pick, and a tap on the bar itself before its
 * palette opens.
 */
package app.chart.popup.setting;

//=========================================================================
// ColorBar Interface
//=========================================================================

public interface ColorBarListener {
	void onColorDeselected(int v);

	void onColorSelected(int v);

	void onBarClicked(ColorBar b);
}
