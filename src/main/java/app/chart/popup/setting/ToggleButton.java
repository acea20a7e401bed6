/*
 * A checkbox-style button that switches between two themed drawables as its checked flag changes
 * and carries an int value for its owner. Both drawables are loaded once, in the constructor.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class ToggleButton extends Button {

	private boolean
			checked;
	private Drawable
			uncheckedDrawable,
			checkedDrawable;

	int
			value;

	public ToggleButton(Context c) {
		super(c);

		checked = false;
		value = 0;

		uncheckedDrawable = DrawableLoader.getInstance().getThemeDrawable("checkbox");
		checkedDrawable = DrawableLoader.getInstance().getThemeDrawable("checkbox_dn");

		// Starts unchecked; only setChecked changes the picture, and nothing in this class toggles
		// it on click.
		setBackgroundDrawable(uncheckedDrawable);
	}

	public boolean isChecked() {
		return checked;
	}

	public int getValue() {
		return value;
	}

	public void setChecked(boolean v) {
		checked = v;

		if (checked) {
			setBackgroundDrawable(checkedDrawable);
		} else {
			setBackgroundDrawable(uncheckedDrawable);
		}
	}

	public void setValue(int v) {
		value = v;
	}
}
