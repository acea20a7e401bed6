package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * List form object ("AxListView" in a form file): a ListView placed at the object's rect. The
 * screen's controller gives it the adapter that builds the rows (lu_setAdapter) and reaches the
 * ListView itself through getView().
 */
public class AxListView extends AxisForm {
	private ListView m_pListView = null;

	public AxListView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pListView = new ListView(context);
		m_pListView.setBackgroundColor(Color.TRANSPARENT);
		m_pListView.setCacheColorHint(Color.TRANSPARENT);
		m_pListView.setDivider(null);
		m_pListView.setDividerHeight(0);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_rcFormRect.width(), m_rcFormRect.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = m_rcFormRect.left;
		lp.topMargin = m_rcFormRect.top;
		m_pListView.setLayoutParams(lp);
		m_pListView.setVisibility((m_pFormProperties.m_properties & 0x2L) != 0 ? View.VISIBLE : View.GONE);
	}

	/** The rows come from the adapter from now on. */
	public void lu_setAdapter(BaseAdapter adapter) {
		m_pListView.setAdapter(adapter);
	}

	@Override
	public View getView() {
		return m_pListView;
	}

	/** Scrolls back to the first row; the rows themselves belong to the adapter. */
	@Override
	public void clear() {
		m_pListView.setSelection(0);
	}

	@Override
	public void free() {
		m_pListView.setAdapter(null);
	}
}
