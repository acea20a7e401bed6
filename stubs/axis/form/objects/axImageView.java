// Stand-in for the vendor framework's standard form object axImageView: an ImageView showing the image
// named by the properties (m_backImage) or set with lu_setImgObj; a tap raises event 101.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axImageView extends axBaseObject {
	protected ImageView m_ivImage = null;

	public axImageView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_ivImage = new ImageView(context);
		m_ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
		String image = m_pFormProperties.m_backImage;
		m_pFormProperties.m_backImage = null;
		initObjectView(m_ivImage, true);
		m_pFormProperties.m_backImage = image;
		lu_setimage(image);
	}

	public void lu_setImgObj(Drawable drawable) {
		m_ivImage.setImageDrawable(drawable);
	}

	@Override
	public void lu_setimage(String name) {
		Drawable image = loadImage(name);
		if (image != null)
			m_ivImage.setImageDrawable(image);
	}
}
