// Stand-in for the vendor framework's standard form object axLabel: a TextView showing the object's text;
// a tap raises event 101.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axLabel extends axBaseObject {
	protected TextView m_tvLabel = null;

	public axLabel(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_tvLabel = new TextView(context);
		m_tvLabel.setText(m_pFormProperties.m_data == null ? "" : m_pFormProperties.m_data);
		m_bTapsWhenHeard = true;
		initObjectView(m_tvLabel, true);
	}

	public void lu_settext(String text) {
		m_tvLabel.setText(text == null ? "" : text);
	}

	public String lu_gettext() {
		return m_tvLabel.getText().toString();
	}

	@Override
	public void setData(String data, boolean flag) {
		lu_settext(data);
	}

	@Override
	public String getData() {
		return lu_gettext();
	}

	@Override
	public void clear() {
		lu_settext("");
	}
}
