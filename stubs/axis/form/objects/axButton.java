// Stand-in for the vendor framework's standard form object axButton: an android Button; a tap raises event 101.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Button;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axButton extends axBaseObject {
	protected Button m_btButton = null;

	public axButton(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_btButton = new Button(context);
		m_btButton.setAllCaps(false);
		m_btButton.setMinWidth(0);
		m_btButton.setMinHeight(0);
		m_btButton.setMinimumWidth(0);
		m_btButton.setMinimumHeight(0);
		m_btButton.setText(m_pFormProperties.m_data == null ? "" : m_pFormProperties.m_data);
		initObjectView(m_btButton, true);
	}

	public void lu_settext(String text) {
		m_btButton.setText(text == null ? "" : text);
	}

	public String lu_gettext() {
		return m_btButton.getText().toString();
	}

	@Override
	public void setData(String data, boolean flag) {
		lu_settext(data);
	}

	@Override
	public String getData() {
		return lu_gettext();
	}
}
