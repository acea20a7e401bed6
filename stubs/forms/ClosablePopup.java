// Stand-in for the script of the popups that show what they were handed and close (DT040010 the interest
// edit; DT170100, the news of the home list, builds on it): btClose closes the popup.
package forms;

import android.content.Context;

import axis.core.view.axForm;

public class ClosablePopup extends FormScript {
	public ClosablePopup(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		closeOnClick("btClose");
	}
}
