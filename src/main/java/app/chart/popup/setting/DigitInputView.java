/*
 * A titled numeric entry: a text label on the left and a themed ImeEditText between two edge
 * images. The view passes the field's keyboard-visibility and reset events to its InputListener.
 * Through InputForwarder it also passes the field's edit-done and edit-cancel callbacks.
 * appendDigit edits the field text directly for an on-screen keypad and caps the length at
 * maxDigits. The visibility and reset paths call the listener without a null check, so setListener
 * must run before the field can raise them.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

public class DigitInputView extends FrameLayout implements KeyboardVisibilityListener {

	InputListener
			listener;

	/**
	 * value is stored by setValue and returned through onValueSet when an edit is cancelled;
	 * maxDigits caps appendDigit and starts at 3.
	 */
	int
			value,
			maxDigits;

	FrameLayout
			container = null;

	private final int
			initialValue;

	private ImeEditText
			inputField;

	private TextView
			valueText;

	private ImageView
			leftEdge,
			rightEdge;

	public DigitInputView(Context c) {
		super(c);

		initialValue = -1;
		value = 0;
		maxDigits = 3;

		buildViews();
	}

	private void buildViews() {
		valueText = new TextView(getContext());
		valueText.setTypeface(UiMetrics.typeface);
		addView(valueText);

		leftEdge = new ImageView(getContext());
		leftEdge.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("input_left"));
		addView(leftEdge);

		rightEdge = new ImageView(getContext());
		rightEdge.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("input_right"));
		addView(rightEdge);

		inputField = new ImeEditText(getContext());
		inputField.setTypeface(UiMetrics.typeface);
		inputField.setTextSize(UiMetrics.toSp(18.0F));
		inputField.setTextColor(LayoutUtil.parseColor("0xff423e3e"));
		inputField.setVisibilityListener(this);
		inputField.setEditorCallback(new InputForwarder(this));
		inputField.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("input_center"));
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		addView(inputField);

		// The title occupies x 0 to 120, the left edge 120 to 130, the field 130 to 230 and the
		// right edge 229 to 239, one unit over the field.
		LayoutUtil.setFrame(valueText, 0, 0, 120, 60);
		LayoutUtil.setFrame(inputField, 130, 0, 100, 60);
		LayoutUtil.setFrame(leftEdge, 120, 0, 10, 60);
		LayoutUtil.setFrame(rightEdge, 229, 0, 10, 60);
	}

	@Override
	public void onInputReset() {
		listener.onCancel();
	}

	@Override
	public void onKeyboardVisibilityChanged(int code, boolean visible, int h) {
		listener.onKeyAction(code, this, visible, h);
	}

	public boolean isReady() {
		return inputField.hasEditingState();
	}

	public int getValue() {
		return value;
	}

	public KeyboardVisibilityListener getNextInput() {
		return inputField.visibilityListener;
	}

	public String getText() {
		return inputField.getText().toString();
	}

	public boolean onEditorAction(TextView v, int action, KeyEvent e) {
		return inputField.onEditorAction(v, action, e);
	}

	public void setValue(int v) {
		value = v;
		// The same int is kept as the value and passed to the field as its y offset.
		inputField.setYOffset(v);
	}

	public void setInputType(int t) {
		inputField.setInputType(t);
	}

	public void setMaxDigits(int d) {
		maxDigits = d;
	}

	public void setNextInput(KeyboardVisibilityListener k) {
		inputField.setVisibilityListener(k);
	}

	public void setListener(InputListener l) {
		listener = l;
	}

	public void setContainer(FrameLayout c) {
		container = c;
	}

	public void setTitleGravity(int gravity) {
		valueText.setGravity(gravity);
	}

	public void setTitle(String text) {
		valueText.setText(text);
	}

	public void setTitleColor(int color) {
		valueText.setTextColor(color);
	}

	public void setTitleSize(int size) {
		valueText.setTextSize(size);
	}

	public void setTitleTypeface(Typeface typeface) {
		valueText.setTypeface(typeface);
	}

	public void setInputGravity(int gravity) {
		inputField.setGravity(gravity);
	}

	public void setInputText(String text) {
		inputField.setText(text);
	}

	public void setInputColor(int color) {
		inputField.setTextColor(color);
	}

	public void setInputSize(int size) {
		inputField.setTextSize(size);
	}

	public void setInputTypeface(Typeface typeface) {
		inputField.setTypeface(typeface);
	}

	public void appendDigit(int d) {
		String s = inputField.getText().toString();

		// -1 acts as backspace: it drops the last character and does nothing when the text is
		// empty.
		if (d == -1) {
			if (s.equals("")) return;
			s = s.substring(0, s.length() - 1);
			inputField.setText(s);
		} else {
			// At the cap further digits are ignored, except with a one-digit cap, where the new
			// digit replaces the old: "4" then 7 gives "7".
			if (s.length() >= maxDigits) {
				if (maxDigits == 1) {
					s = String.format("%d", d);
					inputField.setText(s);
				}

				return;
			}

			// This keeps leading zeros out: 0 on "" or "0" gives "0", and a nonzero digit replaces
			// a lone "0", so "0" then 5 gives "5", while "10" then 0 gives "100".
			if (d == 0) {
				if (s.equals("") || s.equals("0")) s = "0";
				else {
					s = String.format("%s%d", s, d);
				}
			} else {
				if (s.equals("0")) s = "";
				s = String.format("%s%d", s, d);
			}

			inputField.setText(s);
		}
	}
}
