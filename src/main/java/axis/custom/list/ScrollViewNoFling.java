package axis.custom.list;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that does not fling: it stops where the finger leaves it, so it can be
 * kept in step with other views through scrollTo.
 */
public class ScrollViewNoFling extends HorizontalScrollView {

	public ScrollViewNoFling(Context context) {
		super(context);
	}

	@Override
	public void fling(int velocityX) {
	}
}
