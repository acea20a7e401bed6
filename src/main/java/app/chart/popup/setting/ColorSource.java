/*
 * Defines what ColorPalette needs from the view that shows it: a value, a backdrop-tap callback
 * and a swatch click handler.
 */
package app.chart.popup.setting;

import android.view.View;

//=========================================================================
// ColorSource Interface
//=========================================================================

interface ColorSource {
	int getValue();

	void onPicked();

	View.OnClickListener getClickListener();
}
