// Stand-in for the vendor framework's standard form object axCombo: a Spinner. Items are set as
// "code+name" entries joined by '`' (2-char code then the display name, e.g. "00Main`01Sub");
// choosing another item raises change event 103. The selected item shows in the form's font inside the
// object's rect, beside the spinner's arrow.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axCombo extends axBaseObject {
	private static final int CODE_LENGTH = 2;

	protected Spinner m_spCombo = null;
	private final ArrayList<String> m_arrCodes = new ArrayList<String>();
	private final ArrayList<String> m_arrNames = new ArrayList<String>();
	private ArrayAdapter<String> m_adapter = null;
	private int m_nIndex = -1;

	public axCombo(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_spCombo = new Spinner(context, Spinner.MODE_DROPDOWN);
		m_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new ArrayList<String>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// the selected item in the form's font, colour and alignment, as the form's other objects
				View view = super.getView(position, convertView, parent);
				if (view instanceof TextView)
					applyText((TextView) view);
				return view;
			}
		};
		m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spCombo.setAdapter(m_adapter);
		initObjectView(m_spCombo, false);
		// the selected text takes the combo's rect but for the arrow at the right of the background (at most
		// a third of a narrow combo)
		Rect arrow = new Rect();
		if (m_spCombo.getBackground() != null && m_spCombo.getBackground().getPadding(arrow))
			m_spCombo.setPadding(0, 0, Math.min(arrow.right, m_rcFormRect.width() / 3), 0);
		m_spCombo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == m_nIndex)
					return;
				m_nIndex = position;
				fireObjectEvent(103);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (m_pFormProperties.m_data != null && m_pFormProperties.m_data.length() > 0)
			lu_setdata(m_pFormProperties.m_data);
	}

	public void lu_setdata(String items) {
		m_arrCodes.clear();
		m_arrNames.clear();
		if (items != null && items.length() > 0) {
			for (String item : items.split("`")) {
				if (item.length() == 0)
					continue;
				int cut = Math.min(CODE_LENGTH, item.length());
				m_arrCodes.add(item.substring(0, cut));
				m_arrNames.add(item.substring(cut));
			}
		}
		m_adapter.clear();
		m_adapter.addAll(m_arrNames);
		m_adapter.notifyDataSetChanged();
		m_nIndex = m_arrNames.isEmpty() ? -1 : 0;
		if (m_nIndex == 0)
			m_spCombo.setSelection(0, false);
	}

	/** Code of the selected item. */
	public String lu_getdata() {
		int index = lu_getindex();
		return index >= 0 && index < m_arrCodes.size() ? m_arrCodes.get(index) : "";
	}

	/** Display name of the selected item. */
	public String lu_gettext() {
		int index = lu_getindex();
		return index >= 0 && index < m_arrNames.size() ? m_arrNames.get(index) : "";
	}

	public int lu_getindex() {
		return m_nIndex;
	}

	public void lu_setindex(int index) {
		if (index < 0 || index >= m_arrNames.size())
			return;
		m_nIndex = index;
		m_spCombo.setSelection(index, false);
	}

	public int lu_getcount() {
		return m_arrNames.size();
	}

	@Override
	public String getData() {
		return lu_getdata();
	}

	@Override
	public void setData(String data, boolean flag) {
		lu_setdata(data);
	}

	@Override
	public void clear() {
		lu_setdata("");
	}

	@Override
	public void setTextColor(long color) {
		m_lTextColor = color;
		View selected = m_spCombo.getSelectedView();
		if (selected instanceof android.widget.TextView)
			((android.widget.TextView) selected).setTextColor(argb(color));
	}
}
