// Stand-in for the vendor framework's base of the standard form objects: wraps one real Android view,
// places it at the object's rect (pixels, left/top/right/bottom) in a FrameLayout form view, applies the
// properties of the form file (colors, font, alignment, visibility, back image) and turns taps into
// object event 101.
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

public class axBaseObject extends AxisForm {
	protected View m_pObjectView = null;
	protected long m_lBackColor = 0L;
	protected long m_lTextColor = 0L;
	/**
	 * A text object (label, output) takes taps only once a form owns it or a listener hears it: a cell
	 * that a list row made leaves its taps to the row.
	 */
	protected boolean m_bTapsWhenHeard = false;

	public axBaseObject(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_lBackColor = m_pFormProperties.m_paintColor;
		m_lTextColor = m_pFormProperties.m_textColor;
	}

	/** Called by subclasses once their view exists: layout, common properties and the click event. */
	protected void initObjectView(View view, boolean clickable) {
		m_pObjectView = view;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_rcFormRect.width(), m_rcFormRect.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = m_rcFormRect.left;
		lp.topMargin = m_rcFormRect.top;
		view.setLayoutParams(lp);
		view.setVisibility((m_pFormProperties.m_properties & 0x2L) != 0 ? View.VISIBLE : View.GONE);
		if (m_lBackColor != 0L)
			view.setBackgroundColor(argb(m_lBackColor));
		if (m_pFormProperties.m_backImage != null && m_pFormProperties.m_backImage.length() > 0)
			setBackImage(m_pFormProperties.m_backImage);
		if (view instanceof TextView)
			applyText((TextView) view);
		if (clickable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onObjectClick();
				}
			});
			view.setClickable(!m_bTapsWhenHeard);
		}
	}

	@Override
	public void setOwnerForm(axis.core.view.axForm form) {
		super.setOwnerForm(form);
		heard();
	}

	@Override
	public void setOnObjectEventListener(OnObjectEventListener listener) {
		super.setOnObjectEventListener(listener);
		heard();
	}

	private void heard() {
		if (m_pObjectView != null && m_pObjectView.hasOnClickListeners())
			m_pObjectView.setClickable(true);
	}

	/** Tap on the object; subclasses may change what happens before the event. */
	protected void onObjectClick() {
		fireObjectEvent(101);
	}

	protected void applyText(TextView text) {
		fmProperties.foLayoutProperties prop = m_pFormProperties;
		if (prop.m_fontSize > 0)
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize));
		Typeface face = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle == 1 ? Typeface.BOLD : Typeface.NORMAL, 0);
		if (face != null)
			text.setTypeface(face);
		// no colour given: the palette's default text of form objects (index 0)
		text.setTextColor(m_lTextColor != 0L ? argb(m_lTextColor, prop.m_alpha) : AxisColor.getARGB(0));
		text.setGravity(gravity(prop.m_dataAlignment));
		int[] margin = margins(prop.m_Margin);
		text.setPadding(margin[0], margin[1], margin[2], margin[3]);
		text.setIncludeFontPadding(false);
	}

	protected static int gravity(int alignment) {
		if (alignment == 1)
			return Gravity.LEFT | Gravity.CENTER_VERTICAL;
		if (alignment == 2)
			return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		return Gravity.CENTER;
	}

	/** "left,top,right,bottom" in design units -> pixels. */
	protected static int[] margins(String margin) {
		int[] result = new int[4];
		if (margin == null)
			return result;
		String[] parts = margin.split(",");
		for (int i = 0; i < 4 && i < parts.length; i++) {
			try {
				float value = Float.parseFloat(parts[i].trim());
				result[i] = (int) ((i % 2 == 0) ? axis.common.AxisLayout.sharedLayout().convertToWidth(value)
						: axis.common.AxisLayout.sharedLayout().convertToHeight(value));
			} catch (NumberFormatException e) {
				result[i] = 0;
			}
		}
		return result;
	}

	protected static int argb(long color) {
		return (int) AxisColor.getColor(color);
	}

	protected static int argb(long color, int alpha) {
		if (alpha <= 0 || alpha >= 100)
			return (int) AxisColor.getColor(color);
		return (int) AxisColor.getColor(color, alpha);
	}

	protected Drawable loadImage(String name) {
		if (name == null || name.length() == 0 || m_pFormContext == null)
			return null;
		return new AxisImageManager().getImage(m_pFormContext, m_pFormProperties.m_sdHome, name);
	}

	protected void setBackImage(String name) {
		Drawable image = loadImage(name);
		if (image != null && m_pObjectView != null)
			m_pObjectView.setBackground(image);
	}

	// ---- script-callable common members -----------------------------------------------------

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_setenable(boolean enable) {
		setEnable(enable);
	}

	public void lu_setimage(String name) {
		setBackImage(name);
	}

	// ---- AxisForm -----------------------------------------------------------------------------

	@Override
	public View getView() {
		return m_pObjectView;
	}

	@Override
	public void free() {
		// an AdapterView (axCombo's Spinner) takes no click listener: setting one, even null, throws
		if (m_pObjectView != null && !(m_pObjectView instanceof AdapterView))
			m_pObjectView.setOnClickListener(null);
		setOnObjectEventListener(null);
	}

	@Override
	public void setBackColor(long color) {
		m_lBackColor = color;
		if (m_pObjectView != null)
			m_pObjectView.setBackgroundColor(color == 0L ? 0 : argb(color));
	}

	@Override
	public long getBackColor() {
		return m_lBackColor;
	}

	@Override
	public void setTextColor(long color) {
		m_lTextColor = color;
		if (m_pObjectView instanceof TextView)
			((TextView) m_pObjectView).setTextColor(argb(color));
	}

	@Override
	public long getTextColor() {
		return m_lTextColor;
	}

	@Override
	public void refresh() {
		if (m_pObjectView != null)
			m_pObjectView.invalidate();
	}
}
