// Stand-in for the vendor framework's standard form object axCheck: a CheckBox; a tap toggles it and
// raises event 101.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.CheckBox;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axCheck extends axBaseObject {
	protected CheckBox m_cbCheck = null;

	public axCheck(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_cbCheck = new CheckBox(context);
		m_cbCheck.setText(m_pFormProperties.m_data == null ? "" : m_pFormProperties.m_data);
		initObjectView(m_cbCheck, true);
	}

	public boolean lu_getchecked() {
		return m_cbCheck.isChecked();
	}

	public void lu_setchecked(boolean checked) {
		m_cbCheck.setChecked(checked);
	}

	@Override
	public void setData(String data, boolean flag) {
		m_cbCheck.setChecked("1".equals(data) || "true".equalsIgnoreCase(data));
	}

	@Override
	public String getData() {
		return m_cbCheck.isChecked() ? "1" : "0";
	}
}
