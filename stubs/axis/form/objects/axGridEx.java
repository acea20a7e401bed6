// Stand-in for the vendor framework's standard form object axGridEx (see axis.form.objects.grid.AxGridEx).
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGridEx;

public class axGridEx extends AxGridEx {
	public axGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}
}
