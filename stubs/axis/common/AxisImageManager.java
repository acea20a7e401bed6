// Stand-in for the vendor framework's image loader object: loads a form image by folder and file name
// (see axis.common.util.axImageManager for the lookup order).
package axis.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import axis.common.util.axImageManager;

public class AxisImageManager {
	public AxisImageManager() {
	}

	public Drawable getImage(Context context, String strDir, String strFileName) {
		return axImageManager.getImage(context, strDir, strFileName);
	}
}
