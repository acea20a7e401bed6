/*
 * Callbacks from a DigitInputView: edit done, edit cancelled with the stored value, keyboard shown
 * or hidden with a height, and input reset.
 */
package app.chart.popup.setting;

//=========================================================================
// DigitInputView Interface
//=========================================================================

public interface InputListener {
	void onInputChanged(DigitInputView i);

	void onValueSet(int value);
	
	void onKeyAction(int keyCode, DigitInputView i, boolean visible, int h);

	void onCancel();
}
