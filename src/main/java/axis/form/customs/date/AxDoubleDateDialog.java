/*
 * Wraps a two-date range picker in a full-screen translucent dialog with no title bar. The dialog
 * builds a DoubleDatePickerView and registers itself as that view's close listener. When the view
 * closes, the dialog forwards the picked start and end dates to its own listener, but only on
 * confirm. It dismisses itself either way.
 */
package axis.form.customs.date;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

import axis.form.customs.AxDoubleDate;

/**
 * The dialog registers itself with the view it creates, so the view's OK and close buttons both
 * end up in onClickClose.
 */
public class AxDoubleDateDialog extends Dialog implements DoubleDatePickerView.OnClickCloseListener {
	public interface OnDateChangeListener{
		void OnDateChanged(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay);
	}

	private Context m_context = null;
	private DoubleDatePickerView m_pView = null;
	private OnDateChangeListener m_dateChangeListener = null;
	private AxDoubleDate.TYPE m_type = null;
	private int[] m_arrStartDate = { 0, 0, 0 };
	private int[] m_arrEndDate = { 0, 0, 0 };

	public AxDoubleDateDialog(@NonNull Context context, AxDoubleDate.TYPE type, OnDateChangeListener listener, int titleColor, int btnTextColor, String fontPath){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Android requires window features to be requested before content is added, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A touch outside cancels the dialog without reaching onClickClose, so the listener is not
		// notified.
		setCanceledOnTouchOutside(true);
		
		m_context = context;
		m_type = type;
		m_dateChangeListener = listener;

		m_pView = new DoubleDatePickerView(m_context, m_type, this, titleColor, btnTextColor, fontPath);
		setContentView(m_pView);
	}

	@Override
	public void onClickClose(boolean isOK, int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay)
	{
		// A cancel arrives with all zero dates; checking isOK keeps those zeros from reaching the
		// listener.
		if (isOK)
		{
			// The listener passed to the constructor must be non-null by the time OK is pressed.
			m_dateChangeListener.OnDateChanged(nStartYear, nStartMonth, nStartDay, nEndYear, nEndMonth, nEndDay);
		}

		dismiss();
	}

	public void setDate(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay)
	{
		// Delegates entirely to the view, which seeds both wheel pickers' initial values.
		m_pView.setDefaultDate(nStartYear, nStartMonth, nStartDay, nEndYear, nEndMonth, nEndDay);
	}
}
