// Stand-in for the vendor framework's standard form object axTab: a row of tab buttons whose titles are
// the object's text split at '`' (or ','), each "title" or "id:title" (id defaults to the tab's index);
// tapping a tab selects it and raises event 101. lu_getid answers the selected tab's id.
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axTab extends axBaseObject {
	protected LinearLayout m_llTabs = null;
	private final ArrayList<TextView> m_arrTabs = new ArrayList<TextView>();
	private final ArrayList<Integer> m_arrIds = new ArrayList<Integer>();
	private int m_nSelected = 0;

	public axTab(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_llTabs = new LinearLayout(context);
		m_llTabs.setOrientation(LinearLayout.HORIZONTAL);
		initObjectView(m_llTabs, false);
		setTabs(m_pFormProperties.m_data);
	}

	/** Titles separated by '`' or ','. */
	public void setTabs(String titles) {
		m_llTabs.removeAllViews();
		m_arrTabs.clear();
		m_arrIds.clear();
		if (titles == null || titles.length() == 0)
			return;
		String[] items = titles.split(titles.indexOf('`') >= 0 ? "`" : ",");
		for (int i = 0; i < items.length; i++) {
			final int index = i;
			String title = items[i];
			int id = i;
			int colon = title.indexOf(':');
			if (colon > 0) {
				try {
					id = Integer.parseInt(title.substring(0, colon).trim());
					title = title.substring(colon + 1);
				} catch (NumberFormatException e) {
					id = i;
				}
			}
			TextView tab = new TextView(m_pFormContext);
			tab.setText(title);
			applyText(tab);
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					fireObjectEvent(101);
				}
			});
			m_arrTabs.add(tab);
			m_arrIds.add(id);
			m_llTabs.addView(tab);
		}
		select(Math.min(m_nSelected, m_arrTabs.size() - 1));
	}

	private void select(int index) {
		m_nSelected = Math.max(0, index);
		for (int i = 0; i < m_arrTabs.size(); i++)
			m_arrTabs.get(i).setSelected(i == m_nSelected);
	}

	/** Id of the selected tab. */
	public long lu_getid() {
		return m_nSelected < m_arrIds.size() ? m_arrIds.get(m_nSelected) : m_nSelected;
	}

	/** Selects the tab with the id. */
	public void lu_setid(int id) {
		int index = m_arrIds.indexOf(id);
		if (index >= 0)
			select(index);
	}

	public void lu_setindex(int index) {
		select(index);
	}

	public int lu_getcount() {
		return m_arrTabs.size();
	}

	@Override
	public String getData() {
		return String.valueOf(lu_getid());
	}
}
