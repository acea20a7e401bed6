/*
 * Lays out a fixed-size panel for picking a date range: a title bar with a close button, five
 * quick-period buttons, a start and an end wheel picker, and a confirm button. The caller supplies
 * the format type, colors and font. Every size and offset is scaled from a 540x960 reference
 * layout to the shared layout's current size. A period button fills both pickers with a range
 * ending today. The close and OK buttons report through OnClickCloseListener; only OK carries the
 * pickers' values.
 */
package axis.form.customs.date;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.form.customs.AxDoubleDate;

import java.util.Calendar;

public class DoubleDatePickerView extends FrameLayout {

    /**
     * The reference canvas that every pixel constant below is scaled from, as value * actual /
     * base.
     */
    public static final int BASE_WIDTH_FORM = 540;
    public static final int BASE_HEIGHT_FORM = 960;

    /**
     * Each entry is "months,weeks". The first nonzero field decides both the button label and the
     * range: "03,00" means three months back, "00,01" means one week back, and "00,00" means today
     * only.
     */
    private static final String[] ARR_YYYYMMDD_PERIODS = {"00,00", "00,01", "01,00", "03,00", "06,00"};     //// (개월), (주)
    private static final String[] ARR_YYYYMM_PERIODS = {"01,00", "03,00", "06,00", "12,00", "24,00"};       //// (개월), (주)
    private static final String[] ARR_MMDD_PERIODS = {"00,00", "00,01", "01,00", "03,00", "06,00"};    //// (개월), (주)

    /**
     * Integer math truncates. For example, on a 1080-wide layout 1080 * 448 / 540 = 896 px. These
     * are instance fields, so they are read from the shared layout each time a view is
     * constructed.
     */
    public final int WIDTH_DIALOG = AxisLayout.sharedLayout().getWidth() * 448 / BASE_WIDTH_FORM;
    public final int HEIGHT_DIALOG = AxisLayout.sharedLayout().getHeight() * 754 / BASE_HEIGHT_FORM;
    private final int LEFT_MARGIN_DIALOG = AxisLayout.sharedLayout().getWidth() * 30 / BASE_WIDTH_FORM;

    private final int WIDTH_TITLE = AxisLayout.sharedLayout().getWidth() * 448 / BASE_WIDTH_FORM;
    private final int HEIGHT_TITLE = AxisLayout.sharedLayout().getHeight() * 56 / BASE_HEIGHT_FORM;
    private final int LEFT_MARGIN_TITLE = AxisLayout.sharedLayout().getWidth() * 24 / BASE_WIDTH_FORM;

    private final int WIDTH_BTN_CLOSE = AxisLayout.sharedLayout().getWidth() * 56 / BASE_WIDTH_FORM;
    private final int HEIGHT_BTN_CLOSE = AxisLayout.sharedLayout().getHeight() * 56 / BASE_HEIGHT_FORM;

    private final int WIDTH_BTN_PERIOD = AxisLayout.sharedLayout().getWidth() * 68 / BASE_WIDTH_FORM;
    private final int HEIGHT_BTN_PERIOD = AxisLayout.sharedLayout().getHeight() * 40 / BASE_HEIGHT_FORM;
    private final int TOP_MARGIN_BTN_PERIOD = AxisLayout.sharedLayout().getHeight() * 72 / BASE_HEIGHT_FORM;
    private final int BETWEEN_MARGIN_BTN_PERIOD = AxisLayout.sharedLayout().getWidth() * 12 / BASE_WIDTH_FORM;

    private final int WIDTH_WHEEL_PICKER = AxisLayout.sharedLayout().getWidth() * 388 / BASE_WIDTH_FORM;
    private final int HEIGHT_WHEEL_PICKER = AxisLayout.sharedLayout().getHeight() * 258 / BASE_HEIGHT_FORM;
    private final int TOP_MARGIN_WHEEL_PICKER = AxisLayout.sharedLayout().getHeight() * 128 / BASE_HEIGHT_FORM;
    private final int BETWEEN_MARGIN_WHEEL_PICKER = AxisLayout.sharedLayout().getWidth() * 12 / BASE_WIDTH_FORM;

    private final int WIDTH_BTN_OK = AxisLayout.sharedLayout().getWidth() * 388 / BASE_WIDTH_FORM;
    private final int HEIGHT_BTN_OK = AxisLayout.sharedLayout().getHeight() * 58 / BASE_HEIGHT_FORM;
    /**
     * At the reference height this puts OK at 676, below the end picker, which ends at 128 + 258 +
     * 12 + 258 = 656.
     */
    private final int TOP_MARGIN_BTN_OK = AxisLayout.sharedLayout().getHeight() * 676 / BASE_HEIGHT_FORM;

    private final int FONT_SIZE_TITLE = AxisLayout.sharedLayout().getHeight() * 28 / BASE_HEIGHT_FORM;
    private final int FONT_SIZE_BTN_PERIOD = AxisLayout.sharedLayout().getHeight() * 20 / BASE_HEIGHT_FORM;
    private final int FONT_SIZE_BTN_OK = AxisLayout.sharedLayout().getHeight() * 26 / BASE_HEIGHT_FORM;

    private final int COLOR_DIALOG_BG = AxisColor.getARGB(0x01);
    private final int COLOR_TEXT_TITLE = 0xffffffff;

    private Context m_context = null;
    private AxDoubleDate.TYPE m_type = null;

    private OnClickCloseListener m_closeListener = null;

    private AxisImageManager m_imgManager = null;
    private Drawable m_dBtnOk = null;
    private Drawable m_dBtnCancel = null;

    private int m_titleColor = 0;
    private int m_btnColor = 0;
    private Typeface m_typeface = null;

    private TextView m_tvTitle = null;

    private Button m_btnOk = null;
    private Button m_btnCancel = null;

    /**
     * Five slots, matching the five entries in each period table; the build loop indexes the
     * chosen table with the same index.
     */
    private Button[] m_btnPeriod = {null, null, null, null, null};
    private RichWheelDatePicker m_startWheelPicker = null;
    private RichWheelDatePicker m_endWheelPicker = null;

    /**
     * Implemented by the owning dialog. On cancel every date argument is 0 and isOK is false.
     */
    interface OnClickCloseListener {
        void onClickClose(boolean isOK, int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay);
    }

    /**
     * The colors are converted through AxisColor first. The font is loaded once and shared by
     * every text element.
     */
    public DoubleDatePickerView(@NonNull Context context, AxDoubleDate.TYPE type, OnClickCloseListener listener, int titleColor, int btnTextColor, String fontPath) {
        super(context);

        m_context = context;
        m_type = type;
        m_closeListener = listener;

        m_titleColor = (int) AxisColor.getColor(titleColor);
        m_btnColor = (int) AxisColor.getColor(btnTextColor);
        m_typeface = AxisFont.getInstance().getFont(fontPath, 3, 0);

        setBackgroundColor(COLOR_DIALOG_BG);
        setLayoutParams(new FrameLayout.LayoutParams(WIDTH_DIALOG, HEIGHT_DIALOG));

        // The order matters: init loads the drawables that initTitle and initOkBtn use as
        // backgrounds. The wheel pickers must also exist before setDefaultDate or a period click
        // can touch them.
        init();
        initTitle();
        initPeriodBtns();
        initWheelPickers();
        initOkBtn();
    }

    /**
     * Builds a label from the first positive field. For example, "01,00" becomes "1개월"; "00,01"
     * skips index 0 and becomes "1주일"; "00,00" finds no positive field and keeps "오늘".
     */
    private String getPeriodText(String period) {
        String[] arrP = period.split(",");
        String strReturn = "오늘";
        for (int i = 0; i < arrP.length; i++) {
            int value = Integer.parseInt(arrP[i]);
            if (0 < value) {
                if (i == 0) {
                    strReturn = value + "개월";
                    break;
                } else if (i == 1) {
                    strReturn = value + "주일";
                    break;
                }
            }
        }

        return strReturn;
    }

    /**
     * Both drawables are fetched once here and later assigned as button backgrounds.
     */
    private void init() {
        m_imgManager = new AxisImageManager();

        m_dBtnOk = m_imgManager.getImage(getContext(), null, "bt_save.png");
        m_dBtnCancel = m_imgManager.getImage(getContext(), null, "ddp_btn_close_default.png");
    }

    private void initOkBtn() {
        m_btnOk = new Button(m_context);
        m_btnOk.setPadding(0, 0, 0, 0);
        m_btnOk.setBackgroundDrawable(m_dBtnOk);
        m_btnOk.setText("확   인");
        m_btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_BTN_OK);
        m_btnOk.setTextColor(COLOR_TEXT_TITLE);
        m_btnOk.setTypeface(m_typeface, Typeface.BOLD);

        FrameLayout.LayoutParams lpBtnOk = new FrameLayout.LayoutParams(WIDTH_BTN_OK, HEIGHT_BTN_OK);
        lpBtnOk.topMargin = TOP_MARGIN_BTN_OK;
        lpBtnOk.leftMargin = LEFT_MARGIN_DIALOG;
        m_btnOk.setLayoutParams(lpBtnOk);

        // Every button shares one listener, which tells them apart by identity or by tag.
        m_btnOk.setOnClickListener(m_onClickListener);

        addView(m_btnOk);
    }

    /**
     * Only YYYYMMDD, YYYYMM and MMDD select a table. The loop below indexes the result, so the
     * type must be one of these three.
     */
    private void initPeriodBtns() {
        String[] arrPeriod = null;

        if (m_type == AxDoubleDate.TYPE.YYYYMMDD) {
            arrPeriod = ARR_YYYYMMDD_PERIODS;
        } else if (m_type == AxDoubleDate.TYPE.YYYYMM) {
            arrPeriod = ARR_YYYYMM_PERIODS;
        } else if (m_type == AxDoubleDate.TYPE.MMDD) {
            arrPeriod = ARR_MMDD_PERIODS;
        }

        // A single drawable instance is assigned to all five buttons.
        GradientDrawable gdBtnBorder = new GradientDrawable();
        gdBtnBorder.setColor(0xffffffff); //Background Color
        gdBtnBorder.setCornerRadius(4);
        gdBtnBorder.setStroke(2, m_btnColor);

        for (int i = 0; i < m_btnPeriod.length; i++) {
            m_btnPeriod[i] = new Button(m_context);
            m_btnPeriod[i].setPadding(0, 0, 0, 0);
            m_btnPeriod[i].setBackgroundDrawable(gdBtnBorder);
            m_btnPeriod[i].setTextColor(m_btnColor);
            m_btnPeriod[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_BTN_PERIOD);
            m_btnPeriod[i].setTypeface(m_typeface);
            m_btnPeriod[i].setText(getPeriodText(arrPeriod[i]));
            // The index tag is how the shared click listener maps a press back to its period
            // entry.
            m_btnPeriod[i].setTag(i);

            FrameLayout.LayoutParams lpBtnPeriod = new FrameLayout.LayoutParams(WIDTH_BTN_PERIOD, HEIGHT_BTN_PERIOD);
            lpBtnPeriod.topMargin = TOP_MARGIN_BTN_PERIOD;
            // Buttons sit in one row. At the reference width, button 4 starts at 30 + (68 + 12) *
            // 4 = 350 and ends at 418, inside the 448-wide panel.
            lpBtnPeriod.leftMargin = LEFT_MARGIN_DIALOG + (WIDTH_BTN_PERIOD + BETWEEN_MARGIN_BTN_PERIOD) * i;
            m_btnPeriod[i].setLayoutParams(lpBtnPeriod);

            m_btnPeriod[i].setOnClickListener(m_onClickListener);

            addView(m_btnPeriod[i]);
        }
    }

    private void initTitle() {
        m_tvTitle = new TextView(m_context);
        m_tvTitle.setPadding(LEFT_MARGIN_TITLE, 0, 0, 0);
        m_tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_tvTitle.setBackgroundColor(m_titleColor);
        m_tvTitle.setText("기간설정");
        m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_TITLE);
        m_tvTitle.setTextColor(COLOR_TEXT_TITLE);
        m_tvTitle.setTypeface(m_typeface, Typeface.BOLD);

        // The title spans the full dialog width, and the close button is drawn over its right end.
        FrameLayout.LayoutParams lpTvTitle = new FrameLayout.LayoutParams(WIDTH_DIALOG, HEIGHT_TITLE);
        m_tvTitle.setLayoutParams(lpTvTitle);

        addView(m_tvTitle);

        m_btnCancel = new Button(m_context);
        m_btnCancel.setBackgroundDrawable(m_dBtnCancel);

        FrameLayout.LayoutParams lpBtnClose = new FrameLayout.LayoutParams(WIDTH_BTN_CLOSE, HEIGHT_BTN_CLOSE);
        // Places the close button flush against the right edge. Both it and the title are 56
        // reference units high, so it fills the bar's height.
        lpBtnClose.leftMargin = WIDTH_DIALOG - WIDTH_BTN_CLOSE;
        m_btnCancel.setLayoutParams(lpBtnClose);

        m_btnCancel.setOnClickListener(m_onClickListener);

        addView(m_btnCancel);
    }

    private void initWheelPickers() {
        m_startWheelPicker = new RichWheelDatePicker(
                m_context,
                m_type,
                LEFT_MARGIN_DIALOG,
                TOP_MARGIN_WHEEL_PICKER,
                WIDTH_WHEEL_PICKER,
                HEIGHT_WHEEL_PICKER,
                m_typeface,
                m_titleColor);

        m_startWheelPicker.setTitle("시작");

        // The end picker sits directly under the start picker: at reference height its top is 128
        // + 258 + 12 = 398.
        m_endWheelPicker = new RichWheelDatePicker(
                m_context,
                m_type,
                LEFT_MARGIN_DIALOG,
                TOP_MARGIN_WHEEL_PICKER + HEIGHT_WHEEL_PICKER + BETWEEN_MARGIN_WHEEL_PICKER,
                WIDTH_WHEEL_PICKER,
                HEIGHT_WHEEL_PICKER,
                m_typeface,
                m_titleColor);

        m_endWheelPicker.setTitle("종료");

        addView(m_startWheelPicker);
        addView(m_endWheelPicker);
    }

    /**
     * Fills both pickers from the period entry at index, always ending today. It uses the same
     * type-to-table rule as initPeriodBtns.
     */
    private void setCertainPeriodDate(int index) {
        String[] arrPeriod = null;

        if (m_type == AxDoubleDate.TYPE.YYYYMMDD) {
            arrPeriod = ARR_YYYYMMDD_PERIODS;
        } else if (m_type == AxDoubleDate.TYPE.YYYYMM) {
            arrPeriod = ARR_YYYYMM_PERIODS;
        } else if (m_type == AxDoubleDate.TYPE.MMDD) {
            arrPeriod = ARR_MMDD_PERIODS;
        }

        Calendar cal = Calendar.getInstance();
        int nYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and this zero-based value is what reaches the pickers'
        // setMonth.
        int nMonth = cal.get(Calendar.MONTH);
        int nDate = cal.get(Calendar.DATE);

        String[] arrPValue = arrPeriod[index].split(",");
        int nMonthBetween = Integer.parseInt(arrPValue[0]);
        int nWeekBetween = Integer.parseInt(arrPValue[1]);
        // A "00,00" entry sets start and end to today.
        if (nMonthBetween <= 0 && nWeekBetween <= 0) {
            m_startWheelPicker.setYear(nYear);
            m_startWheelPicker.setMonth(nMonth);
            m_startWheelPicker.setDay(nDate);

            m_endWheelPicker.setYear(nYear);
            m_endWheelPicker.setMonth(nMonth);
            m_endWheelPicker.setDay(nDate);
        } else {
            if (0 < nMonthBetween) {
                // Calendar.add rolls the year as needed: with month index 1 and a three-month
                // period, the start becomes index 10 of the prior year.
                cal.add(Calendar.MONTH, -nMonthBetween);
                int nStartYear = cal.get(Calendar.YEAR);
                int nStartMonth = cal.get(Calendar.MONTH);
                m_startWheelPicker.setYear(nStartYear);
                m_startWheelPicker.setMonth(nStartMonth);
                // The start keeps today's day of month; only the year and month are shifted back.
                m_startWheelPicker.setDay(nDate);

                m_endWheelPicker.setYear(nYear);
                m_endWheelPicker.setMonth(nMonth);
                m_endWheelPicker.setDay(nDate);
            } else {
                // The week branch always steps back exactly 7 days, so it reads nWeekBetween only
                // to reach this branch; the tables hold a week count of 1 only.
                m_endWheelPicker.setYear(nYear);
                m_endWheelPicker.setMonth(nMonth);
                m_endWheelPicker.setDay(nDate);

                cal.add(Calendar.DAY_OF_MONTH, -7);
                int nStartYear = cal.get(Calendar.YEAR);
                int nStartMonth = cal.get(Calendar.MONTH);
                int nStartDate = cal.get(Calendar.DATE);

                m_startWheelPicker.setYear(nStartYear);
                m_startWheelPicker.setMonth(nStartMonth);
                m_startWheelPicker.setDay(nStartDate);

                cal.add(Calendar.DAY_OF_MONTH, 7);
            }
        }
    }

    /**
     * As an instance field initializer, this is assigned before the constructor body runs, so the
     * init methods can attach it even though it is declared further down.
     */
    private View.OnClickListener m_onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == m_btnCancel) {
                // Cancel sends zeros as placeholders; the receiver is expected to ignore them when
                // isOK is false.
                m_closeListener.onClickClose(false, 0, 0, 0, 0, 0, 0);
            } else if (v == m_btnOk) {
                m_closeListener.onClickClose(true,
                        m_startWheelPicker.getYear(),
                        m_startWheelPicker.getMonth(),
                        m_startWheelPicker.getDay(),
                        m_endWheelPicker.getYear(),
                        m_endWheelPicker.getMonth(),
                        m_endWheelPicker.getDay());
            } else {
                // Any view other than OK or cancel is treated as a period button. Only those
                // buttons carry an Integer tag, which is parsed back into the table index.
                int nPeriodIndex = Integer.parseInt(v.getTag().toString());
                setCertainPeriodDate(nPeriodIndex);
            }
        }
    };

    /**
     * Seeds the pickers through their setFirst* methods, unlike setCertainPeriodDate, which uses
     * setYear, setMonth and setDay. It needs initWheelPickers to have run, which the constructor
     * guarantees.
     */
    public void setDefaultDate(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay) {
        m_startWheelPicker.setFirstYear(nStartYear);
        m_startWheelPicker.setFirstMonth(nStartMonth);
        m_startWheelPicker.setFirstDay(nStartDay);

        m_endWheelPicker.setFirstYear(nEndYear);
        m_endWheelPicker.setFirstMonth(nEndMonth);
        m_endWheelPicker.setFirstDay(nEndDay);
    }
}
