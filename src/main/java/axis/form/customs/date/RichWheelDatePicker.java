/*
 * Builds a bordered date-picker panel from scaled title, shortcut and wheel views, placed by the
 * margins of a given rectangle. The constructor runs init (background and middle highlight strip),
 * then initTitle, initAdditionalBtns and initPicker. Because a FrameLayout draws later children on
 * top, the wheel picker added last sits above the strip. Sizes are scaled from a 540x960 reference
 * against the width and height from AxisLayout.sharedLayout(). The public getters and setters
 * forward to the wheel picker, and the two shortcut buttons fill it with January 1 of the current
 * year or with today.
 */
package axis.form.customs.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.form.customs.AxDoubleDate;

import java.util.Calendar;

public class RichWheelDatePicker extends FrameLayout {

    // <현재 기준 해상도>
    private static final int BASE_WIDTH_FORM = 540;
    private static final int BASE_HEIGHT_FORM = 960;

    // <달력 리소스>
    private static final String IMAGE_PATH_ICON_CALENDAR = "calendar-06.png"; // 달력모양 이미지

    // <피커>
    public final int HEIGHT_TITLE = AxisLayout.sharedLayout().getHeight() * 48 / BASE_HEIGHT_FORM;
    public final int LEFT_MARGIN_TITLE = AxisLayout.sharedLayout().getWidth() * 20 / BASE_WIDTH_FORM;
    private final int FONT_SIZE_TITLE = AxisLayout.sharedLayout().getHeight() * 24 / BASE_HEIGHT_FORM;
    private final int FONT_SIZE_ADDITIONAL_BTN = AxisLayout.sharedLayout().getHeight() * 16 / BASE_HEIGHT_FORM;
    private final int FONT_SIZE_WHEEL = AxisLayout.sharedLayout().getHeight() * 26 / BASE_HEIGHT_FORM;
    private static final int VISIBLE_ITEM_COUNT = 5;
    /**
     * Index 0 is the start-of-year shortcut and index 1 is today; the icon and button arrays and
     * the click listener use the same order.
     */
    private static final String[] ARR_ADDITIONAL_BTN_TEXT = {"연초", "오늘"};
    private static final int FONT_COLOR_TITLE = Color.rgb(66, 66, 66);
    private static final int FONT_COLOR_ADDITIONAL_BTN = Color.rgb(129, 131, 124); // #81837C
    private final String IMAGE_PATH_BACKGROUND = "line_price.9.png";

    // 연초 / 오늘 / 달력 이미지 변수
    private final int LEFT_MARGIN_ADDITIONAL_BTN_ICON = AxisLayout.sharedLayout().getWidth() * 250 / BASE_WIDTH_FORM;
    private final int TOP_MARGIN_ADDITIONAL_BTN_ICON = AxisLayout.sharedLayout().getHeight() * 15 / BASE_HEIGHT_FORM;
    private final int WIDTH_ADDITIONAL_BTN_TEXT = AxisLayout.sharedLayout().getHeight() * 50 / BASE_HEIGHT_FORM;
    private final int HEIGHT_ADDITIONAL_BTN_TEXT = HEIGHT_TITLE;
    private final int ICON_SIZE = AxisLayout.sharedLayout().getHeight() * 20 / BASE_HEIGHT_FORM;

    private Context m_context = null;
    private AxDoubleDate.TYPE m_type = null;
    private Typeface m_typeface = null;
    private Rect m_rect = null;
    private TextView m_tvTitle = null;
    private WheelDatePicker m_wheelPicker = null;
    private AxisImageManager m_imgManager = null;
    private ImageView m_imgViewMid = null;
    private ImageView[] m_arrImgAddtionIcon = new ImageView[2];  // 연초/오늘
    private Button[] m_arrBtnAddtionText = new Button[2];  // 연초/오늘
    /**
     * Passed unchanged to the WheelDatePicker in initPicker.
     */
    private int m_hightlightColor = 0;

    // *** 생성자 ***
    public RichWheelDatePicker(@NonNull Context context, AxDoubleDate.TYPE type, int x, int y, int width, int height, Typeface typeface, int hightlightColor) {
        super(context);
        m_context = context;
        m_type = type;
        // The rectangle keeps the position for the margins in init and the size shared by every
        // child layout.
        m_rect = new Rect(x, y, x + width, y + height);
        m_typeface = typeface;
        m_hightlightColor = hightlightColor;
        // The order matters: init creates m_imgManager, which initAdditionalBtns needs for the
        // icons, and every step uses m_rect, set just above.
        init();
        initTitle();
        initAdditionalBtns();
        initPicker();
    }

    // *** 초기화 ***
    private void init() {
        FrameLayout.LayoutParams layoutParams = null;
        GradientDrawable drawableBg = null;

        // 기본 Layout 설정
        layoutParams = new LayoutParams(m_rect.width(), m_rect.height());
        layoutParams.leftMargin = m_rect.left;
        layoutParams.topMargin = m_rect.top;

        // 이미지관리자
        m_imgManager = new AxisImageManager();

        drawableBg = new GradientDrawable();
        drawableBg.setColor(Color.WHITE);
        drawableBg.setCornerRadius(4.0f);
        drawableBg.setStroke(1, Color.GRAY);

        setBackgroundDrawable(drawableBg);
        setPadding(0, 0, 0, 0);
        setLayoutParams(layoutParams);

        // Mid Icon (가운데 선택 영역 표시)
        int cutHeight = m_rect.height() / VISIBLE_ITEM_COUNT;
        layoutParams = new LayoutParams(m_rect.width(), cutHeight - 10);
        // With a height of 500, cutHeight is 100, the strip is 90 high and its top is 100*5/2 - 5
        // = 245, so it spans 245 to 335.
        layoutParams.topMargin = (cutHeight * VISIBLE_ITEM_COUNT / 2) - 5;
        m_imgViewMid = new ImageView(m_context);
        m_imgViewMid.setBackgroundDrawable(m_imgManager.getImage(getContext(), null, IMAGE_PATH_BACKGROUND));
        m_imgViewMid.setLayoutParams(layoutParams);
        addView(m_imgViewMid);
    }

    // *** 초기화 (연초 및 오늘 버튼 처리) ***
    private void initAdditionalBtns() {
        FrameLayout.LayoutParams layoutParams = null;

        for (int i = 0; i < 2; i++) {
            // IconImage
            layoutParams = new LayoutParams(ICON_SIZE, ICON_SIZE);
            // The icon and text for index i sit after i earlier icon-and-text pairs, so each text
            // starts one ICON_SIZE to the right of its own icon.
            layoutParams.leftMargin = LEFT_MARGIN_ADDITIONAL_BTN_ICON + (ICON_SIZE * i) + (WIDTH_ADDITIONAL_BTN_TEXT * i);
            layoutParams.topMargin = TOP_MARGIN_ADDITIONAL_BTN_ICON;
            m_arrImgAddtionIcon[i] = new ImageView(m_context);
            m_arrImgAddtionIcon[i].setBackgroundDrawable(m_imgManager.getImage(getContext(), null, IMAGE_PATH_ICON_CALENDAR));
            m_arrImgAddtionIcon[i].setLayoutParams(layoutParams);
            // m_onClickListener is a field initializer, so it is already set when the constructor
            // body calls this method.
            m_arrImgAddtionIcon[i].setOnClickListener(m_onClickListener);
            addView(m_arrImgAddtionIcon[i]);

            // ButtonText
            layoutParams = new LayoutParams(WIDTH_ADDITIONAL_BTN_TEXT, HEIGHT_ADDITIONAL_BTN_TEXT);
            layoutParams.leftMargin = LEFT_MARGIN_ADDITIONAL_BTN_ICON + (ICON_SIZE * (i + 1)) + (WIDTH_ADDITIONAL_BTN_TEXT * i);
            m_arrBtnAddtionText[i] = new Button(m_context);
            // The button texts get no topMargin, so they start at the panel's top edge with the
            // title row's height, while the icons are offset by TOP_MARGIN_ADDITIONAL_BTN_ICON.
            m_arrBtnAddtionText[i].setPadding(5, 0, 0, 0);
            m_arrBtnAddtionText[i].setBackgroundColor(Color.TRANSPARENT);
            m_arrBtnAddtionText[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            m_arrBtnAddtionText[i].setText(ARR_ADDITIONAL_BTN_TEXT[i]);
            m_arrBtnAddtionText[i].setTextColor(FONT_COLOR_ADDITIONAL_BTN);
            m_arrBtnAddtionText[i].setTypeface(m_typeface);
            m_arrBtnAddtionText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_ADDITIONAL_BTN);
            m_arrBtnAddtionText[i].setLayoutParams(layoutParams);
            m_arrBtnAddtionText[i].setOnClickListener(m_onClickListener);
            addView(m_arrBtnAddtionText[i]);
        }
    }

    // *** 초기화 (피커) ***
    private void initPicker() {
        // The wheel starts below the title row and ends at the panel's bottom. A 500-high panel
        // with a 48-pixel title leaves 452 pixels.
        Rect rect = new Rect(0, HEIGHT_TITLE, m_rect.width(), m_rect.height());
        m_wheelPicker = new WheelDatePicker(m_context, m_type, FONT_SIZE_WHEEL, m_hightlightColor, m_typeface, rect);
        addView(m_wheelPicker);
    }

    private void initTitle() {
        m_tvTitle = new TextView(m_context);
        m_tvTitle.setTextColor(FONT_COLOR_TITLE);
        m_tvTitle.setPadding(LEFT_MARGIN_TITLE, 0, 0, 0);
        m_tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        m_tvTitle.setTypeface(m_typeface, Typeface.BOLD);
        m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_TITLE);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(m_rect.width(), HEIGHT_TITLE);
        m_tvTitle.setLayoutParams(layoutParams);
        addView(m_tvTitle);
    }

    /**
     * Month 0 follows Calendar's zero-based months, the same convention setDataAsToday passes from
     * Calendar.MONTH, so this selects January 1 of the current year.
     */
    private void setDataAsFirstDay() {
        Calendar today = Calendar.getInstance();
        m_wheelPicker.setYear(today.get(Calendar.YEAR));
        m_wheelPicker.setMonth(0);
        m_wheelPicker.setDay(1);
    }

    private void setDataAsToday() {
        // A fresh Calendar.getInstance() is read on each click, so "today" follows the device
        // clock and default time zone at the time of the click.
        Calendar today = Calendar.getInstance();
        m_wheelPicker.setYear(today.get(Calendar.YEAR));
        m_wheelPicker.setMonth(today.get(Calendar.MONTH));
        m_wheelPicker.setDay(today.get(Calendar.DAY_OF_MONTH));
    }

    // *** 선택된 일 얻기 ***
    public int getDay() {
        // Returns 0 when no wheel exists; the constructor always creates one, so callers normally
        // get the wheel's value.
        if(m_wheelPicker == null) return 0;
        return m_wheelPicker.getDay();
    }

    // *** 선택된 월 얻기 ***
    public int getMonth() {
        if(m_wheelPicker == null) return 0;
        return m_wheelPicker.getMonth();
    }

    // *** 선택된 년 얻기 ***
    public int getYear() {
        if(m_wheelPicker == null) return 0;
        return m_wheelPicker.getYear();
    }

    // *** 이벤트 (일 선택) ***
    public void setDay(int text) {
        if(m_wheelPicker == null) return;
        m_wheelPicker.setDay(text);
    }

    // *** 이벤트 (첫 일 선택) ***
    public void setFirstDay(int text) {
        if(m_wheelPicker == null) return;
        m_wheelPicker.setDay(text);
    }

    // *** 이벤트 (첫 월 선택) ***
    public void setFirstMonth(int text) {
        if(m_wheelPicker == null) return;
        m_wheelPicker.setMonth(text);
    }

    // *** 이벤트 (첫 년 선택) ***
    public void setFirstYear(int text) {
        if(m_wheelPicker == null) return;
        m_wheelPicker.setYear(text);
    }

    // *** 이벤트 (월 선택) ***
    public void setMonth(int text) {
        if(m_wheelPicker == null) return;
        m_wheelPicker.setMonth(text);
    }

    // *** 이벤트 (제목) ***
    public void setTitle(String text) {
        // Only changes the text; the title row keeps its fixed HEIGHT_TITLE whatever the text
        // length.
        if(m_tvTitle == null) return;
        m_tvTitle.setText(text);
    }

    // *** 이벤트 (년 선택) ***
    public void setYear(int text) {
        if(m_wheelPicker == null) return;
        m_wheelPicker.setYear(text);
    }

    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The two checks are separate, but any view matches at most one pair, so one click
            // triggers one shortcut. Other views are ignored.
            if (view == m_arrImgAddtionIcon[0] || view == m_arrBtnAddtionText[0]) {
                setDataAsFirstDay();
            }
            if (view == m_arrImgAddtionIcon[1] || view == m_arrBtnAddtionText[1]) {
                setDataAsToday();
            }
        }
    };
}
