package app.chart.popup.setting;

/**
 * Simple callback used to communicate that the keyboard is now visible or 
 * not visible.
 *
 * Use setVisibilityListener() to contain a listener for keyboard state 
 * changes.
 */
public interface KeyboardVisibilityListener
{
	/**
	 * yOffset is the editor's setYOffset value. height is 0 when visible is false.
	 */
	void onKeyboardVisibilityChanged(int yOffset, boolean visible, int height);
	void onInputReset();
}
