// Stand-in for the vendor framework's standard form object axEdit: an EditText. Typing raises change
// event 104, the editor action (enter/done) raises 103, a tap 101; text set through lu_setdata (the script
// API, e.g. a voice-search result) raises 103 as well, text set through setData/clear raises nothing.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axEdit extends axBaseObject {
	protected EditText m_etEdit = null;
	private boolean m_bSetting = false;

	public axEdit(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_etEdit = new EditText(context);
		m_etEdit.setSingleLine(true);
		m_etEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		m_etEdit.setBackground(null);
		m_bSetting = true;
		m_etEdit.setText(m_pFormProperties.m_data == null ? "" : m_pFormProperties.m_data);
		m_bSetting = false;
		initObjectView(m_etEdit, true);
		m_etEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!m_bSetting)
					fireObjectEvent(104);
			}
		});
		m_etEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				fireObjectEvent(103);
				return false;
			}
		});
	}

	public String lu_getdata() {
		return m_etEdit.getText().toString();
	}

	public void lu_setdata(String data) {
		setText(data);
		fireObjectEvent(103);
	}

	private void setText(String data) {
		m_bSetting = true;
		m_etEdit.setText(data == null ? "" : data);
		m_bSetting = false;
	}

	@Override
	public void setData(String data, boolean flag) {
		setText(data);
	}

	@Override
	public String getData() {
		return lu_getdata();
	}

	@Override
	public void clear() {
		setText("");
	}

	@Override
	public void setFocus() {
		m_etEdit.requestFocus();
	}
}
