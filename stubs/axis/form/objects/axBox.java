// Stand-in for the vendor framework's standard form object axBox: a plain box (FrameLayout) with the
// back color or back image of its properties.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axBox extends axBaseObject {
	public axBox(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		initObjectView(new FrameLayout(context), false);
	}
}
