package axis.form.customs.date;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import axis.form.customs.AxDoubleDate;

import java.util.Calendar;

/**
 * The wheels of RichWheelDatePicker: year, month and day wheels side by side in rect; YYYYMM shows no
 * day wheel and MMDD no year wheel. setMonth takes the month as Calendar.MONTH does (0 = January);
 * getMonth gives the month as shown (1-12), the form AxDoubleDate keeps its dates in. The day wheel
 * follows the days of the chosen month. The wheels' text takes the font size given (in pixels).
 */
public class WheelDatePicker extends LinearLayout {
	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;

	private AxDoubleDate.TYPE m_type = null;
	private NumberPicker m_pickerYear = null;
	private NumberPicker m_pickerMonth = null;
	private NumberPicker m_pickerDay = null;

	public WheelDatePicker(Context context, AxDoubleDate.TYPE type, int fontSize, int highlightColor, Typeface typeface, Rect rect) {
		super(context);
		m_type = type;

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
		layoutParams.leftMargin = rect.left;
		layoutParams.topMargin = rect.top;
		setLayoutParams(layoutParams);

		Calendar today = Calendar.getInstance();
		m_pickerYear = addWheel(context, MIN_YEAR, MAX_YEAR, today.get(Calendar.YEAR), fontSize);
		m_pickerMonth = addWheel(context, 1, 12, today.get(Calendar.MONTH) + 1, fontSize);
		m_pickerDay = addWheel(context, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH), fontSize);

		if (m_type == AxDoubleDate.TYPE.MMDD)
			m_pickerYear.setVisibility(View.GONE);
		if (m_type == AxDoubleDate.TYPE.YYYYMM)
			m_pickerDay.setVisibility(View.GONE);

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		m_pickerYear.setOnValueChangedListener(listener);
		m_pickerMonth.setOnValueChangedListener(listener);
	}

	private NumberPicker addWheel(Context context, int nMin, int nMax, int nValue, int nFontSize) {
		NumberPicker picker = new NumberPicker(context);
		if (nFontSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			picker.setTextSize(nFontSize);
		picker.setMinValue(nMin);
		picker.setMaxValue(nMax);
		picker.setValue(nValue);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return picker;
	}

	/** The day wheel ends at the last day of the chosen month (February of a leap year: 29). */
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(m_pickerYear.getValue(), m_pickerMonth.getValue() - 1, 1);
		int nDay = m_pickerDay.getValue();
		m_pickerDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		m_pickerDay.setValue(Math.min(nDay, m_pickerDay.getMaxValue()));
	}

	public int getYear() {
		return m_pickerYear.getValue();
	}

	public int getMonth() {
		return m_pickerMonth.getValue();
	}

	public int getDay() {
		return m_pickerDay.getValue();
	}

	public void setYear(int nYear) {
		m_pickerYear.setValue(nYear);
		updateDays();
	}

	public void setMonth(int nMonth) {
		m_pickerMonth.setValue(nMonth + 1);
		updateDays();
	}

	public void setDay(int nDay) {
		m_pickerDay.setValue(nDay);
	}
}
