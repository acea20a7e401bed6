// Stand-in for the vendor framework's standard form object axOutput: a TextView showing a value.
// A value with a sign takes the up/down colors of the properties (when set); a format ending in '%'
// adds the percent sign; pushData (real-time update) also flashes the blink back color once.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axOutput extends axBaseObject {
	protected TextView m_tvOutput = null;
	private String m_strData = "";

	public axOutput(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_tvOutput = new TextView(context);
		m_bTapsWhenHeard = true;
		initObjectView(m_tvOutput, true);
		lu_setdata(m_pFormProperties.m_data);
	}

	public void lu_setdata(String data) {
		m_strData = data == null ? "" : data;
		String shown = m_strData;
		String format = m_pFormProperties.m_editFormat;
		if (format != null && format.endsWith("%") && shown.length() > 0 && !shown.endsWith("%"))
			shown = shown + "%";
		m_tvOutput.setText(shown);
		String value = m_strData.trim();
		if (value.startsWith("-") && m_pFormProperties.m_downColor != 0L)
			m_tvOutput.setTextColor(argb(m_pFormProperties.m_downColor));
		else if (value.startsWith("+") && m_pFormProperties.m_upColor != 0L)
			m_tvOutput.setTextColor(argb(m_pFormProperties.m_upColor));
		else if (m_lTextColor != 0L)
			m_tvOutput.setTextColor(argb(m_lTextColor));
	}

	public String lu_getdata() {
		return m_strData;
	}

	@Override
	public void setData(String data, boolean flag) {
		lu_setdata(data);
	}

	@Override
	public void pushData(String data) {
		lu_setdata(data);
		if (m_pFormProperties.m_blinkStyle != 0 && m_pFormProperties.m_bPaintColor != 0L) {
			m_tvOutput.setBackgroundColor(argb(m_pFormProperties.m_bPaintColor));
			m_tvOutput.postDelayed(new Runnable() {
				@Override
				public void run() {
					m_tvOutput.setBackgroundColor(m_lBackColor == 0L ? 0 : argb(m_lBackColor));
				}
			}, 300);
		}
	}

	@Override
	public String getData() {
		return m_strData;
	}

	@Override
	public void clear() {
		lu_setdata("");
	}
}
