package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;

import axis.core.view.axForm;
import kr.co.cyvero.dantatrading.common.MapLoadView;

/**
 * A list row that holds a sub-form. It is a list-cell MapLoadView of the given size whose view is
 * created and whose form is attached by the constructor, so getViewKey() is valid right away.
 */
public class FormItem extends MapLoadView {

	public FormItem(Context c, axForm host, String strFormName, int nWidth, int nHeight) {
		super(c, host, new Rect(0, 0, nWidth, nHeight), strFormName, MAPLOADVIEW_TYPE_LISTCELL);
		createView();
		attachForm();
	}
}
