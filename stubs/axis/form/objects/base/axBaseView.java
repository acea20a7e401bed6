// Stand-in for the vendor framework's base View of drawn form objects: a plain View that keeps the
// object's properties and rect and answers the visibility/enable/back color queries of its subclasses.
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisColor;
import axis.common.fmProperties;

public class axBaseView extends View {
	protected fmProperties.foLayoutProperties m_pViewProperties = null;
	protected Rect m_rcViewRect = null;

	public axBaseView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context);
		m_rcViewRect = rect != null ? new Rect(rect) : new Rect();
		// Stored only: setProperties is overridable and subclasses call it themselves once their fields exist.
		m_pViewProperties = prop != null ? prop : new fmProperties.foLayoutProperties();
	}

	public void setProperties(fmProperties.foLayoutProperties prop) {
		m_pViewProperties = prop;
		if (prop != null)
			setVisibility((prop.m_properties & 0x2L) != 0 ? View.VISIBLE : View.GONE);
	}

	public void setRect(Rect rect) {
		if (rect != null)
			m_rcViewRect = new Rect(rect);
		requestLayout();
		invalidate();
	}

	public Rect getRect() {
		return new Rect(m_rcViewRect);
	}

	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public boolean isEnable() {
		return isEnabled();
	}

	/** Back color of the properties as ARGB (0 = none). */
	public int getBackARGB() {
		if (m_pViewProperties == null || m_pViewProperties.m_paintColor == 0L)
			return 0;
		if (m_pViewProperties.m_alpha > 0 && m_pViewProperties.m_alpha < 100)
			return (int) AxisColor.getColor(m_pViewProperties.m_paintColor, m_pViewProperties.m_alpha);
		return (int) AxisColor.getColor(m_pViewProperties.m_paintColor);
	}
}
