/*
 * Passes the input field's edit callbacks to the owning view's listener: done reports the view,
 * and cancel reports its stored value.
 */
package app.chart.popup.setting;

class InputForwarder implements EditorCallback {

	DigitInputView view;

	InputForwarder(DigitInputView v) {
		view = v;
	}

	@Override
	public void onEditDone() {
		if (view.listener != null) view.listener.onInputChanged(view);
	}

	@Override
	public void onEditCancelled() {
		if (view.listener != null) view.listener.onValueSet(view.value);
	}
}
