/*
 * Drives the AI chart screen: it binds the form's chart and buttons, loads saved settings, applies
 * them to the chart, and saves every change back to the repository. The constructor registers this
 * object as the form listener and then runs initialize, which calls setSettings before
 * initializeChartButtons. That order matters because the button options depend on m_nChartPeriod,
 * which setSettings loads. After that, work arrives either through onRecv, as named script
 * commands or a teardown signal, or through m_objectListener, as clicks on the period, block/major
 * and cross buttons. Most paths end in setPeriodButton or setChartIndicator, which update the
 * chart view, request data again and persist the state under keys chosen by
 * ChartSaveKey.getSaveView().
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxAIChartView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

public class ChartView implements piAxisFormListener {

    /**
     * Log tag taken from the runtime class name and used by every axLog call below.
     */
    private String TAG = getClass().getName();
    private Context m_pContext = null;
    /**
     * Wrapper around the form. m_FormInterface supplies the form's objects, scripts and views, and
     * m_Listener receives this instance so that onRecv gets called.
     */
    private AxisFormInterface	m_Interface = null;		// Form Interface Wrapper

    /**
     * Chart period code. 0, 1 and 2 mean day, week and month; 101–190 is 100 plus the minute
     * count; 201–290 is 200 plus the tick count. It stays -1 until setSettings loads the saved
     * value.
     */
    private int m_nChartPeriod = -1;
    /**
     * State index for each of the fifteen indicator buttons. Buttons 2 and 3 cycle through 3 and 4
     * states and option 6 through 4 states. Option 1 has 2 states on day, week, month and minute
     * charts and 3 on tick charts. The rest are plain 0/1 toggles. All fifteen are persisted
     * together as one tab-separated string by makeOptionCode.
     */
    private int m_nChartOption1 = 0;
    private int m_nChartOption2 = 0;
    private int m_nChartOption3 = 0;
    private int m_nChartOption4 = 0;
    private int m_nChartOption5 = 0;
    private int m_nChartOption6 = 0;
    private int m_nChartOption7 = 0;
    private int m_nChartOption8 = 0;
    private int m_nChartOption9 = 0;
    private int m_nChartOption10 = 0;
    private int m_nChartOption11 = 0;
    private int m_nChartOption12 = 0;
    private int m_nChartOption13 = 0;
    private int m_nChartOption14 = 0;
    private int m_nChartOption15 = 0;

    /**
     * Crosshair on/off flag. setSettings loads it from the per-view key, and the btnChart08 click
     * flips it.
     */
    private boolean m_bCross = false;

    /**
     * Layout sizes for the button strip, converted once at construction from design units to
     * screen pixels through the shared AxisLayout.
     */
    private final int SCROLL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(750);
    private final int SCROLL_WIDTH_SMALL = (int) AxisLayout.sharedLayout().convertToWidth(510);
    private final int SCROLL_TOP = (int) AxisLayout.sharedLayout().convertToHeight(185);
    private final int SCROLL_TOP_CURRENT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int SCROLL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(5);
    private final int SCROLL_LEFT_CURRENT = (int) AxisLayout.sharedLayout().convertToWidth(5);

    private final int SCROLL_WIDTH_LAND = (int) AxisLayout.sharedLayout().convertToWidth(835);
    private final int SCROLL_TOP_LAND = (int) AxisLayout.sharedLayout().convertToHeight(65);
    private final int SCROLL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int SCROLL_HEIGHT_LAND = (int) AxisLayout.sharedLayout().convertToHeight(60);

    /**
     * Button-strip content widths chosen by setButtons according to button count and orientation.
     */
    private final int BUTTON_WIDTH_LAND = (int) AxisLayout.sharedLayout().convertToWidth(835);
    private final int BUTTON_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(510);
    private final int BUTTON_WIDTH_4 = (int) AxisLayout.sharedLayout().convertToWidth(700);
    private final int BUTTON_WIDTH_5 = (int) AxisLayout.sharedLayout().convertToWidth(950);
    private final int BUTTON_WIDTH_6 = (int) AxisLayout.sharedLayout().convertToWidth(1100);
    private final int BUTTON_HEIGHT_LAND = (int) AxisLayout.sharedLayout().convertToHeight(55);
    private final int BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(55);

    /**
     * Container for the button strip. setButtons creates either the scroll view or the linear
     * layout, and setFree closes whichever one exists.
     */
    private HorizontalScrollView m_pScrollView = null;
    private LinearLayout m_pLinearView = null;
    /**
     * Key returned by createView for the strip container; closeView needs it again in setFree.
     */
    private int m_pScrollViewKey;

    /**
     * Arrow icons for the minute and tick combos. The _dn variant marks the combo whose period
     * type is active.
     */
    private final String IMAGE_MINTICK_DN = "btn_mintickarrow_dn.png";
    private final String IMAGE_MINTICK = "btn_mintickarrow.png";

    /**
     * Chart component looked up as "AIChart". Every setting and data request below goes through
     * it, and setFree sets it to null.
     */
    private AxAIChartView m_pChartView;
    private axButton m_btnChart01;
    private axButton m_btnChart02;
    private axButton m_btnChart03;
    private axButton m_btnChart04;
    private axButton m_btnChart05;
    private axButton m_btnChart06;
    private axButton m_btnChart08;

    /**
     * Combos for choosing minute and tick periods; setPeriodButton highlights them along with
     * their arrow images.
     */
    private axCombo m_btnMinute;
    private axCombo m_btnTick;

    private axImageView m_imageMinute;
    private axImageView m_imageTick;

    /**
     * Hidden form fields: etCode holds the instrument code sent with each data request, and etGbn
     * selects the request type ("1" and "2" pick other request calls than the default).
     */
    private axEdit m_etCode;
    private axEdit m_etGbn;

    private axImageView m_ivScrollLeft;
    private axImageView m_ivScrollRight;

    /**
     * The form interface must already hold the controls named in initialize, because the
     * constructor runs initialize immediately after registering this object as the RUNMETHOD
     * listener.
     */
    public ChartView(Context context, AxisFormInterface interFace) {
        m_pContext = context;
        m_Interface = interFace;

        m_Interface.m_Listener = this;
        m_Interface.setListener("RUNMETHOD_LISTENER");

        initialize();
    }

    /** 차트 버튼 설정 불러오기 */
    private String getChartButtons() {
        // Returns the stored option string for the current view. When nothing is stored, it builds
        // one from the current option fields (all 0 when called from the constructor path) and
        // saves it, so the next read finds a value.
        String sButtons = ChartSaveKey.getChartButtonKey(m_pContext);
        if (sButtons == null) {
            sButtons = makeOptionCode();
            setChartButtons(sButtons);
        }
        return sButtons;
    }

    /** 십자선 설정 불러오기 */
    private String getCross(String sGbn) {
        // sGbn selects the per-view key: "P", "C", "J" or "T". A missing value is seeded as "N"
        // but still returned as null, and an unknown view also returns null; setSettings treats
        // both as crosshair off. A null sGbn throws, because Java's switch on a String
        // dereferences it.
        String sCross = null;
        switch (sGbn) {
            case "P":
                sCross = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                                        "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS");
                if (sCross == null)
                    axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS", "N");
                break;
            case "C":
                sCross = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_CURRENT");
                if (sCross == null)
                    axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                    "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_CURRENT", "N");
                break;
            case "J":   // 지수화면
                sCross = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                                "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_JISU");
                if (sCross == null)
                    axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                        "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_JISU", "N");
                break;
            case "T":   // 선물화면
                sCross = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                                "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_FUTURE");
                if (sCross == null)
                    axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                        "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_FUTURE", "N");
                break;
        }
        return sCross;
    }

    private void initialize() {
        // Controls are fetched by form ID and cast directly, so a missing ID leaves a null field
        // and a control of another type throws ClassCastException.
        m_pChartView = (AxAIChartView) m_Interface.m_FormInterface.getObject("AIChart");

        m_etCode = (axEdit) m_Interface.m_FormInterface.getObject("etCode");
        m_etGbn = (axEdit) m_Interface.m_FormInterface.getObject("etGbn");

        m_btnChart01 = (axButton) m_Interface.m_FormInterface.getObject("btnChart01");
        m_btnChart02 = (axButton) m_Interface.m_FormInterface.getObject("btnChart02");
        m_btnChart03 = (axButton) m_Interface.m_FormInterface.getObject("btnChart03");
        m_btnChart04 = (axButton) m_Interface.m_FormInterface.getObject("btnChart04");
        m_btnChart05 = (axButton) m_Interface.m_FormInterface.getObject("btnChart05");
        m_btnChart06 = (axButton) m_Interface.m_FormInterface.getObject("btnChart06");
        m_btnChart08 = (axButton) m_Interface.m_FormInterface.getObject("btnChart08");

        m_btnMinute = (axCombo) m_Interface.m_FormInterface.getObject("cbMinute");
        m_btnTick = (axCombo) m_Interface.m_FormInterface.getObject("cbTick");

        m_imageMinute = (axImageView) m_Interface.m_FormInterface.getObject("iv_min_arrow");
        m_imageTick = (axImageView) m_Interface.m_FormInterface.getObject("iv_tick_arrow");

        // The period and cross buttons all share one listener, which tells them apart by object
        // identity in OnObject.
        m_btnChart01.setOnObjectEventListener(m_objectListener);
        m_btnChart02.setOnObjectEventListener(m_objectListener);
        m_btnChart03.setOnObjectEventListener(m_objectListener);
        m_btnChart04.setOnObjectEventListener(m_objectListener);
        m_btnChart05.setOnObjectEventListener(m_objectListener);
        // btnChart05 starts highlighted and btnChart06 plain, matching the block/major pair whose
        // selection OnObject swaps later.
        m_btnChart05.lu_setimage("btn_chart_01_dn.9.png");
        m_btnChart05.setTextColor(AxisColor.getARGB(1));
        m_btnChart06.setOnObjectEventListener(m_objectListener);
        m_btnChart06.lu_setimage("btn_chart_01.9.png");
        m_btnChart08.setOnObjectEventListener(m_objectListener);

        // setSettings must run first: it sets m_nChartPeriod, and setChart01 and setTrfficTR both
        // branch on that value.
        setSettings();
        initializeChartButtons();

        // On index ("Jisu") screens the block change indicator is switched off.
        String sType = ((axLabel) m_Interface.m_FormInterface.getObject("lbType")).lu_gettext();
        if (sType != null && sType.equals("Jisu")) setBlockChart("N");
    }

    /** 차트 버튼 설정 */
    private void initializeChartButtons() {
        // The stored string must contain at least fifteen integer tokens; fewer tokens throw
        // ArrayIndexOutOfBoundsException and a non-numeric token throws NumberFormatException. The
        // trailing tab written by makeOptionCode yields no extra token, because split drops
        // trailing empty strings.
        String[] token = getChartButtons().split("\t");

        m_nChartOption1 = Integer.valueOf(token[0]);
        m_nChartOption2 = Integer.valueOf(token[1]);
        m_nChartOption3 = Integer.valueOf(token[2]);
        m_nChartOption4 = Integer.valueOf(token[3]);
        m_nChartOption5 = Integer.valueOf(token[4]);
        m_nChartOption6 = Integer.valueOf(token[5]);
        m_nChartOption7 = Integer.valueOf(token[6]);
        m_nChartOption8 = Integer.valueOf(token[7]);    // 포캐스팅
        m_nChartOption9 = Integer.valueOf(token[8]);    // MBC
        m_nChartOption10 = Integer.valueOf(token[9]);
        m_nChartOption11 = Integer.valueOf(token[10]);
        m_nChartOption12 = Integer.valueOf(token[11]);
        m_nChartOption13 = Integer.valueOf(token[12]);
        m_nChartOption14 = Integer.valueOf(token[13]);
        m_nChartOption15 = Integer.valueOf(token[14]);  // 월일동

        // Each option is applied to the chart in turn, then setTrfficTR adjusts the extra candle
        // requests. setTrfficTR may also reset option 1, so the string is rebuilt and saved
        // afterwards.
        setChart01();
        setChart02();
        setChart03();
        setChart04();
        setChart05();
        setChart06();
        setChart07();
        setChart08();
        setChart09();
        setChart10();
        setChart11();
        setChart12();
        setChart13();
        setChart14();
        setChart15();
        setTrfficTR();

        setChartButtons(makeOptionCode());
    }

    /** 차트 버튼 설정 코드 */
    private String makeOptionCode() {
        // Serialises options 1–15 in order, each followed by a tab; for example all zeros give
        // "0\t0\t…\t0\t" with fifteen fields. initializeChartButtons parses this format by
        // position, so the order must not change.
        String sCode = null;
        sCode = m_nChartOption1 + "\t" + m_nChartOption2 + "\t" + m_nChartOption3 + "\t" +
                m_nChartOption4 + "\t" + m_nChartOption5 + "\t" + m_nChartOption6 + "\t" +
                m_nChartOption7 + "\t" + m_nChartOption8 + "\t" + m_nChartOption9 + "\t" +
                m_nChartOption10 + "\t" + m_nChartOption11 + "\t" + m_nChartOption12 + "\t" +
                m_nChartOption13 + "\t" + m_nChartOption14 + "\t" + m_nChartOption15 + "\t";
        return sCode;
    }

    /**
     * Sends a message with what=131 and pData to the form's OnMessage and returns whatever msg.obj
     * holds afterwards. The handler may replace obj with its reply.
     */
    private String popData(String pData) {
        Message msg = new Message();
        msg.what = 131;
        msg.obj = pData;
        m_Interface.m_FormInterface.OnMessage(msg);
        return (String) msg.obj;
    }

    /** 차트 TR 재요청 */
    private void restartChartTR() {
        // Requests chart data again for the code in etCode. etGbn "1" uses the futures request and
        // "2" the overseas request; null or any other value uses the default lu_requestTR.
        // setPeriodButton repeats the same dispatch at its end.
        String sGbn = m_etGbn.lu_getdata();
        if (sGbn != null && sGbn.equals("1")) {
            m_pChartView.lu_requestFutrueTR(m_etCode.getData());
        } else if (sGbn != null && sGbn.equals("2")) {
            m_pChartView.lu_requestAbroadTR(m_etCode.getData());    // 해외
        } else {
            m_pChartView.lu_requestTR(m_etCode.getData());
        }
    }

    /** 차트 배경색 설정 */
    private void setBackColor(String sColor) {
        // The saved flag and the chart call are inverted: "Y" passes false to setChangeChartColor.
        // Null or any value other than "Y" is stored as "N".
        if (sColor != null && sColor.equals("Y")) {
            m_pChartView.setChangeChartColor(false);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR", "Y");
        } else {
            m_pChartView.setChangeChartColor(true);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR", "N");
        }
    }

    /**
     * Only "Y" enables the block change indicator; null or anything else disables it, and nothing
     * is persisted.
     */
    private void setBlockChart(String sBlock) {
        if (sBlock != null && sBlock.equals("Y")) {
            m_pChartView.setBlockChangeIndicator(true);
        } else {
            m_pChartView.setBlockChangeIndicator(false);
        }
    }

    /**
     * Builds the container for the indicator button strip. The CHART_VIEW_GBN push value picks the
     * geometry: "L" is landscape, "C", "T" and "J" use the top offsets of the current-price
     * layouts, and anything else uses the portrait offsets. Because the title list is fixed, nCnt
     * is always 7 here.
     */
    private void setButtons() {
        String sMode = MainActivity.getMainInterface().getListener().getPushData("CHART_VIEW_GBN");
        String[] titles = "신호등|더블차트|합격불합격|포캐스팅|이평박스|MBC|월일동".split("\\|");
        int nCnt = 7;
        if (titles != null) nCnt = titles.length;

        FrameLayout.LayoutParams param;
        Rect rtLabel;

        // In landscape, 6 or 7 buttons fill BUTTON_WIDTH_LAND; any other count gets 140 design
        // units per button. For example, 8 buttons convert 1120 units.
        if (sMode != null && sMode.equals("L")) {           // 가로
            param = new FrameLayout.LayoutParams(SCROLL_WIDTH_LAND, SCROLL_HEIGHT_LAND);
            param.leftMargin = SCROLL_LEFT;
            param.topMargin = SCROLL_TOP_LAND;

            if (nCnt == 6 || nCnt == 7) {
                rtLabel = new Rect(0, 0, BUTTON_WIDTH_LAND, BUTTON_HEIGHT_LAND);
            } else {
                int nSize = nCnt;
                int nSize_convert = (int) AxisLayout.sharedLayout().convertToWidth(nSize * 140);
                rtLabel = new Rect(0, 0, nSize_convert, BUTTON_HEIGHT);
            }

            m_pScrollView = new HorizontalScrollView(m_pContext);
            m_pScrollView.setBackgroundColor(0);						// 투명배경
            m_pScrollView.setLayoutParams(param);
            ((ViewGroup) m_Interface.m_FormInterface.getFormView()).addView(m_pScrollView);
            // The key is kept so that setFree can close this same view.
            m_pScrollViewKey =  m_Interface.m_FormInterface.createView(rtLabel, m_pScrollView);

        } else {
            // sMode must be non-null here; a null push value reaches this branch and equals would
            // throw.
            if (sMode.equals("C") || sMode.equals("T")) {
                param = new FrameLayout.LayoutParams(SCROLL_WIDTH, SCROLL_HEIGHT);
                param.leftMargin = SCROLL_LEFT_CURRENT;
                param.topMargin = SCROLL_TOP_CURRENT;
                param.rightMargin = 0;
            } else if (sMode.equals("J")) {                 // 지수
                param = new FrameLayout.LayoutParams(SCROLL_WIDTH, SCROLL_HEIGHT);
                param.leftMargin = SCROLL_LEFT_CURRENT;
                param.topMargin = SCROLL_TOP_CURRENT;
                param.rightMargin = 0;
            } else {                                        // 세로
                param = new FrameLayout.LayoutParams(SCROLL_WIDTH, SCROLL_HEIGHT);
                param.leftMargin = SCROLL_LEFT;
                param.topMargin = SCROLL_TOP;
                param.rightMargin = 0;
            }

            // Fewer than four buttons fit without scrolling, so a plain LinearLayout at the narrow
            // width is used and m_pScrollView stays null.
            if (nCnt < 4) {
                m_pLinearView = new LinearLayout(m_pContext);
                m_pLinearView.setBackgroundColor(0);
                param.width = SCROLL_WIDTH_SMALL;
                m_pLinearView.setLayoutParams(param);
                rtLabel = new Rect(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT);
                ((ViewGroup) m_Interface.m_FormInterface.getFormView()).addView(m_pLinearView);
                m_pScrollViewKey =  m_Interface.m_FormInterface.createView(rtLabel, m_pLinearView);
            } else {
                int nSize = nCnt;
                // Counts 6 and 7 reuse the 4- and 5-button widths; counts above 7 get (n+1)×150
                // design units. For example, 8 buttons give 1350 units.
                switch (nSize) {
                    case 4:
                        rtLabel = new Rect(0, 0, BUTTON_WIDTH_4, BUTTON_HEIGHT);
                        break;
                    case 5:
                        rtLabel = new Rect(0, 0, BUTTON_WIDTH_5, BUTTON_HEIGHT);
                        break;
                    case 6:
                        rtLabel = new Rect(0, 0, BUTTON_WIDTH_4, BUTTON_HEIGHT);
                        break;
                    case 7:
                        rtLabel = new Rect(0, 0, BUTTON_WIDTH_5, BUTTON_HEIGHT);
                        break;
                    default:
                        int nSize_convert = (int) AxisLayout.sharedLayout().convertToWidth((nSize + 1) * 150);
                        rtLabel = new Rect(0, 0, nSize_convert, BUTTON_HEIGHT);
                        break;
                }

                m_pScrollView = new HorizontalScrollView(m_pContext);
                m_pScrollView.setBackgroundColor(0);
                m_pScrollView.setLayoutParams(param);
                ((ViewGroup) m_Interface.m_FormInterface.getFormView()).addView(m_pScrollView);
                m_pScrollViewKey =  m_Interface.m_FormInterface.createView(rtLabel, m_pScrollView);
            }
        }

        // Only the scroll container needs its scroll bars hidden; the linear branch leaves
        // m_pScrollView null.
        if (m_pScrollView != null) {
            m_pScrollView.setVerticalScrollBarEnabled(false);
            m_pScrollView .setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * Applies option 1 to indicator "40". On tick periods (201 and up), state 1 adds it with the
     * tick signal setting off, and state 2 turns that setting on, adding the indicator only when
     * checkSiganl reports it absent. On other periods only states 0 and 1 act; state 2 is cleared
     * by setTrfficTR.
     */
    private void setChart01() {
        if (m_nChartPeriod >= 201) {                        // 틱 차트
            switch (m_nChartOption1) {
                case 0:
                    m_pChartView.setRemoveMainIndicator("40");
                    break;
                case 1:
                    m_pChartView.setAddIndicator("40");
                    m_pChartView.setChangeSignalIndicatorTickSetting(false);
                    break;
                case 2:
                    if (!m_pChartView.checkSiganl()) {
                        m_pChartView.setAddIndicator("40");
                    }
                    m_pChartView.setChangeSignalIndicatorTickSetting(true);
                    break;
            }
        } else {                                            // 분봉, 일봉, 주봉, 월봉
            switch (m_nChartOption1) {
                case 0:
                    m_pChartView.setRemoveMainIndicator("40");
                    break;
                case 1:
                    m_pChartView.setAddIndicator("40");
                    break;
            }
        }
    }

    /**
     * Three-state cycle 0→1→2→0 over indicators 41 and 42. Each step removes what the previous
     * state added: state 2 swaps 41 for 42, and state 0 removes 42. State 1 adds 41 without
     * removing anything, because it always follows state 0 in the cycle.
     */
    private void setChart02() {
        switch (m_nChartOption2) {
            case 0:
                m_pChartView.setRemoveMainIndicator("42");
                break;
            case 1:
                m_pChartView.setAddIndicator("41");
                break;
            case 2:
                m_pChartView.setRemoveMainIndicator("41");
                m_pChartView.setAddIndicator("42");
                break;
        }
    }

    /**
     * Four-state cycle over indicators 43, 44 and 45, using the same pattern as setChart02: each
     * state removes its predecessor's indicator before adding its own, and state 0 removes 45.
     */
    private void setChart03() {
        switch (m_nChartOption3) {
            case 0:
                m_pChartView.setRemoveMainIndicator("45");
                break;
            case 1:
                m_pChartView.setAddIndicator("43");
                break;
            case 2:
                m_pChartView.setRemoveMainIndicator("43");
                m_pChartView.setAddIndicator("44");
                break;
            case 3:
                m_pChartView.setRemoveMainIndicator("44");
                m_pChartView.setAddIndicator("45");
                break;
        }
    }

    private void setChart04() {
        switch (m_nChartOption4) {
            case 0:
                m_pChartView.setRemoveMainIndicator("46");
                break;
            case 1:
                m_pChartView.setAddIndicator("46");
                break;
        }
    }

    private void setChart05() {
        switch (m_nChartOption5) {
            case 0:
                m_pChartView.setRemoveMainIndicator("47");
                break;
            case 1:
                m_pChartView.setAddIndicator("47");
                break;
        }
    }

    /**
     * Indicator 48 with an auto box. States 2 and 3 remove and then re-add the indicator so that
     * it is rebuilt with box mode 1 or 2. State 0 removes it and turns the box off.
     */
    private void setChart06() {
        switch (m_nChartOption6) {
            case 0:
                m_pChartView.setRemoveMainIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(false, 0); // Box 해제
                break;
            case 1:
                m_pChartView.setAddIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(true, 0);
                break;
            case 2:
                m_pChartView.setRemoveMainIndicator("48");
                m_pChartView.setAddIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(true, 1);
                break;
            case 3:
                m_pChartView.setRemoveMainIndicator("48");
                m_pChartView.setAddIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(true, 2);
                break;
        }
    }

    private void setChart07() {
        switch (m_nChartOption7) {
            case 0:
                m_pChartView.setRemoveMainIndicator("50");
                break;
            case 1:
                m_pChartView.setAddIndicator("50");
                break;
        }
    }

    /** 포캐스팅 */
    private void setChart08() {
        // Indicator "51" on or off from option 8. setChartIndicator only lets it turn on for daily
        // or minute periods.
        switch (m_nChartOption8) {
            case 0:
                m_pChartView.setRemoveMainIndicator("51");
                break;
            case 1:
                m_pChartView.setAddIndicator("51");
                break;
        }
    }

    /** MBC */
    private void setChart09() {
        // Indicator "52" on or off from option 9. setChartIndicator only lets it turn on for
        // monthly periods and paid users.
        switch (m_nChartOption9) {
            case 0:
                m_pChartView.setRemoveMainIndicator("52");
                break;
            case 1:
                m_pChartView.setAddIndicator("52");
                break;
        }
    }

    private void setChart10() {
        switch (m_nChartOption10) {
            case 0:
                m_pChartView.setRemoveMainIndicator("53");
                break;
            case 1:
                m_pChartView.setAddIndicator("53");
                break;
        }
    }

    private void setChart11() {
        switch (m_nChartOption11) {
            case 0:
                m_pChartView.setRemoveMainIndicator("54");
                break;
            case 1:
                m_pChartView.setAddIndicator("54");
                break;
        }
    }

    /**
     * The last case has no break, but since it is the final case it simply ends the switch.
     */
    private void setChart12() {
        switch (m_nChartOption12) {
            case 0:
                m_pChartView.setRemoveMainIndicator("55");
                break;
            case 1:
                m_pChartView.setAddIndicator("55");
        }
    }

    private void setChart13() {
        switch (m_nChartOption13) {
            case 0:
                m_pChartView.setRemoveMainIndicator("56");
                break;
            case 1:
                m_pChartView.setAddIndicator("56");
                break;
        }
    }

    private void setChart14() {
        switch (m_nChartOption14) {
            case 0:
                m_pChartView.setRemoveMainIndicator("57");
                break;
            case 1:
                m_pChartView.setAddIndicator("57");
                break;
        }
    }

    /** 월일동 */
    private void setChart15() {
        // Indicator "58" on or off from option 15. setTrfficTR also requests month candles while
        // it is on for the daily period.
        switch (m_nChartOption15) {
            case 0:
                m_pChartView.setRemoveMainIndicator("58");
                break;
            case 1:
                m_pChartView.setAddIndicator("58");
                break;
        }
    }

    /** 차트 버튼 클릭 이벤트 처리 */
    private void setChartIndicator(String sBtnID) {
        // Handles "ButtonN" from the clickChart script command: it advances that button's state,
        // applies it to the chart, and saves all options at the end even when a guard refused the
        // change. Guarded buttons always accept a click while their option is 1, so a feature
        // switched on under one period can still be switched off under another. Unknown IDs change
        // nothing but still save; a null ID throws.
        switch (sBtnID) {
            case "Button1":
                if (m_nChartPeriod >= 201) {            // 틱
                    // Tick cycle 0→1→2→0: the incremented value wraps to 0 when it reaches a
                    // multiple of 3.
                    if (++m_nChartOption1 % 3 == 0) m_nChartOption1 = 0;
                    setChart01();

                    setTrfficTR();

                    // Only on turning the indicator on is data requested again, after setTrfficTR
                    // has set the extra candles it needs.
                    if (m_nChartOption1 >= 1) {
                        restartChartTR();
                    }
                } else {                                // 분, 일, 주, 월
                    // Two-state toggle that also absorbs a leftover state 2: starting from 2, the
                    // increment gives 3, which is odd, so the state becomes 1 instead of a third
                    // state.
                    if (++m_nChartOption1 % 2 == 0) m_nChartOption1 = 0;
                    else m_nChartOption1 = 1;
                    setChart01();

                    setTrfficTR();

                    if (m_nChartOption1 == 1) {
                        restartChartTR();
                    }
                }
                break;
            case "Button2":
                if (++m_nChartOption2 == 3) m_nChartOption2 = 0;
                setChart02();
                break;
            case "Button3":
                if (++m_nChartOption3 == 4) m_nChartOption3 = 0;
                setChart03();
                break;
            case "Button4":
                if (++m_nChartOption4 == 2) m_nChartOption4 = 0;
                setChart04();
                break;
            case "Button5":
                // Turning on is allowed only for the 30-minute period (130); turning off is always
                // allowed.
                if (m_nChartPeriod == 130 || m_nChartOption5 == 1) {
                    if (++m_nChartOption5 == 2) m_nChartOption5 = 0;
                    setChart05();
                } else {
                    Toast.makeText(m_pContext, "30분 봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button6":
                if (++m_nChartOption6 == 4) m_nChartOption6 = 0;
                setChart06();
                break;
            case "Button7":
                if (m_nChartPeriod == 0 || m_nChartOption7 == 1) {
                    if (++m_nChartOption7 == 2) m_nChartOption7 = 0;
                    setChart07();

                    setTrfficTR();
                    if (m_nChartOption7 == 1) {
                        restartChartTR();
                    }
                } else {
                    Toast.makeText(m_pContext, "일봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button8":
                String strPaid = UserSetting.getValue(m_pContext,"USER_INFO", "USER_PAID_TYPE");
                axLog.d(TAG, "@@ User strPaid: " + strPaid);
                if (strPaid != null && strPaid.equals("1")) {
                    // Paid type "1" is required, plus a daily period or a minute period between
                    // 101 and 190. setTrfficTR then adds the day candles used with minute periods.
                    if ( (m_nChartPeriod == 0 || (m_nChartPeriod >= 101 && m_nChartPeriod <= 190)) || m_nChartOption8 == 1 ) {
                        if (++m_nChartOption8 == 2) m_nChartOption8 = 0;
                        setChart08();

                        setTrfficTR();
                    } else {
                        Toast.makeText(m_pContext, "일봉, 분봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(m_pContext, "유료사용자만 포캐스팅 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button9":
                // MBC유료, 무료 처리
                strPaid = UserSetting.getValue(m_pContext,"USER_INFO", "USER_PAID_TYPE");
                axLog.d(TAG, "@@ User strPaid: " + strPaid);
                if (strPaid != null && strPaid.equals("1")) {
                    if (m_nChartPeriod == 2 || m_nChartOption9 == 1) {
                        if (++m_nChartOption9 == 2) m_nChartOption9 = 0;
                        setChart09();
                    } else {
                        Toast.makeText(m_pContext, "월봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(m_pContext, "유료사용자만 MBC 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button10":
                if (m_nChartPeriod == 0 || m_nChartPeriod == 2 || m_nChartOption10 == 1) {
                    if (++m_nChartOption10 == 2) m_nChartOption10 = 0;
                    setChart10();
                } else {
                    Toast.makeText(m_pContext, "일봉, 월봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button11":
                if (++m_nChartOption11 == 2) m_nChartOption11 = 0;
                setChart11();
                break;
            case "Button12":
                if (m_nChartPeriod == 0 || m_nChartOption12 == 1) {
                    if (++m_nChartOption12 == 2) m_nChartOption12 = 0;
                    setChart12();
                } else {
                    Toast.makeText(m_pContext, "일봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button13":
                String sGbn = m_etGbn.lu_getdata();
                // && binds tighter than ||, so the test reads as (etGbn "1" and period 130) or
                // option already on.
                if (sGbn != null && sGbn.equals("1") && m_nChartPeriod == 130 || m_nChartOption13 == 1) {
                    if (++m_nChartOption13 == 2) m_nChartOption13 = 0;
                    setChart13();
                } else {
                    Toast.makeText(m_pContext, "선물 30분봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button14":
                sGbn = m_etGbn.lu_getdata();
                // Parsed as (etGbn non-null and not "0" and monthly period) or option already on.
                if (sGbn != null && !sGbn.equals("0") && m_nChartPeriod == 2 || m_nChartOption14 == 1) {
                    if (++m_nChartOption14 == 2) m_nChartOption14 = 0;
                    setChart14();
                } else {
                    Toast.makeText(m_pContext, "코스피 지수, 코스닥 지수, 해외지수 월봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case "Button15":
                strPaid = UserSetting.getValue(m_pContext,"USER_INFO", "USER_PAID_TYPE");
                axLog.d(TAG, "@@ 월일동 strPaid: " + strPaid);
                axLog.d(TAG, "@@ 월일동 m_nChartOption15: " + m_nChartOption15);

                // Paid users on the daily period only. Turning it on requests data again after
                // setTrfficTR has marked month candles to be sent.
                if (strPaid != null && strPaid.equals("1")) {
                    if (m_nChartPeriod == 0 || m_nChartOption15 == 1) {
                        if (++m_nChartOption15 == 2) m_nChartOption15 = 0;
                        setChart15();
                        setTrfficTR();
                        if (m_nChartOption15 == 1) {
                            restartChartTR();
                        }
                    } else {
                        Toast.makeText(m_pContext, "일봉에서만 사용 가능합니다", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(m_pContext, "유료사용자만 월일동 사용 가능합니다", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Saved after every click so that the stored string always matches the fields.
        setChartButtons(makeOptionCode());
    }

    /** 차트 버튼 설정 저장 */
    private void setChartButtons(String sButtons) {
        // The per-view key comes from ChartSaveKey.getSaveView(). A view other than "P", "C", "J"
        // or "T" writes nothing, and a null view throws on equals.
        axLog.d(TAG, "@@ setChartButtons : " + sButtons);

        String sGbn = ChartSaveKey.getSaveView();
        if (sGbn.equals("P")) {

            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS", sButtons);
        } else if (sGbn.equals("C")) {

            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_CURRENT", sButtons);
        } else if (sGbn.equals("J")) {  // 지수화면

            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_JISU", sButtons);
        } else if (sGbn.equals("T")) {  // 선물화면

            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_FUTURE", sButtons);
        }
    }

    /** 십자선 설정 저장 */
    private void setCross(String sGbn, String sCross) {
        // A null value is stored as "N". As in setChartButtons, an unrecognised view writes
        // nothing.
        if (sCross == null) sCross = "N";

        if (sGbn.equals("P")) {
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS", sCross);
        } else if (sGbn.equals("C")) {
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_CURRENT", sCross);
        } else if (sGbn.equals("J")) {  // 지수화면
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_JISU", sCross);
        } else if (sGbn.equals("T")) {  // 선물화면
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_FUTURE", sCross);
        }
    }

    /**
     * Only "Y" enables the foreign-investor indicator; null or any other value disables it and
     * stores "N".
     */
    private void setForeginerChart(String sForeg) {
        if (sForeg != null && sForeg.equals("Y")) {
            m_pChartView.setForegChangeIndicator(true);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                        "SAVE_KEY", "AI_CHART", "KEY_SETTING_FOREG", "Y");
        } else {
            m_pChartView.setForegChangeIndicator(false);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                        "SAVE_KEY", "AI_CHART", "KEY_SETTING_FOREG", "N");
        }
    }

    /**
     * Teardown for input 5. The chart reference is dropped first, so no chart-touching method may
     * run afterwards. The stored key then closes whichever strip container setButtons created.
     */
    private void setFree() {
        m_pChartView = null;

        if (m_pScrollView != null) {
            m_Interface.m_FormInterface.closeView(m_pScrollViewKey, m_pScrollView);
        }
        if (m_pLinearView != null) {
            m_Interface.m_FormInterface.closeView(m_pScrollViewKey, m_pLinearView);
        }
    }

    /**
     * Resets the chart to the major layout: block mode off and the foreign, institution, main
     * candle and volume indicators on. Nothing is persisted here; the callers run setSettings next
     * to re-apply the saved colour and volume flags.
     */
    private void setMajorChart() {
        m_pChartView.resetChart();
        m_pChartView.setBlockChart(false);
        m_pChartView.setForegChangeIndicator(true);
        m_pChartView.setOraganChangeIndicator(true);
        m_pChartView.setMainBongChangeIndicator(true);
        m_pChartView.setChangeIndicator(true, false);
    }

    /**
     * Only "Y" enables the institution indicator; null or any other value disables it and stores
     * "N".
     */
    private void setOrganChart(String sOrgan) {
        if (sOrgan != null && sOrgan.equals("Y")) {
            m_pChartView.setOraganChangeIndicator(true);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_ORGAN", "Y");
        } else {
            m_pChartView.setOraganChangeIndicator(false);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_ORGAN", "N");
        }
    }

    /** 차트 주기 설정 저장 */
    private void setPeriod(String sGbn, String sPeriod) {
        // A null period is stored as "0", the daily default.
        if (sPeriod == null) sPeriod = "0";  // 초기 일봉

        if (sGbn.equals("P")) {
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                    "SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD", sPeriod);
        } else if (sGbn.equals("C")) {
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                    "SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_CURRENT", sPeriod);
        } else if (sGbn.equals("J")) {  // 지수화면
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                    "SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_JISU", sPeriod);
        } else if (sGbn.equals("T")) {  // 선물화면
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                                    "SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_FUTURE", sPeriod);
        }
    }

    /** 차트 분봉 일봉 버튼 설정 */
    private void setPeriodButton() {
        // Saves the period, resets every period control to its plain image and colour, then
        // highlights only the control for m_nChartPeriod. The other combo is cleared through the
        // setTickCombo or setMinuteCombo script.
        setPeriod(ChartSaveKey.getSaveView(), "" + m_nChartPeriod);

        // Indicator Index
        float[] arrIndex = {20, 1, 40};
        m_btnChart01.lu_setimage("btn_chart1.9.png");
        m_btnChart02.lu_setimage("btn_chart1.9.png");
        m_btnChart03.lu_setimage("btn_chart1.9.png");
        m_btnChart04.lu_setimage("btn_chart1.9.png");
        m_btnMinute.lu_setimage("btn_chart2.9.png");
        m_btnTick.lu_setimage("btn_chart2.9.png");

        // Both arrows start plain; the minute or tick branch swaps its own arrow for the _dn
        // image.
        Drawable image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_MINTICK);
        m_imageMinute.lu_setImgObj(image);
        m_imageTick.lu_setImgObj(image);

        m_btnChart01.setTextColor(AxisColor.getARGB(2));
        m_btnChart02.setTextColor(AxisColor.getARGB(2));
        m_btnChart03.setTextColor(AxisColor.getARGB(2));
        m_btnChart04.setTextColor(AxisColor.getARGB(2));
        m_btnMinute.setTextColor(AxisColor.getARGB(2));
        m_btnTick.setTextColor(AxisColor.getARGB(2));

        switch (m_nChartPeriod) {
            case 0:                                             // 일
                arrIndex[0] = 20; arrIndex[2] = 40;
                m_btnChart01.lu_setimage("btn_chart_01_dn.9.png");
                m_btnChart01.setTextColor(AxisColor.getARGB(1));
                m_Interface.m_FormInterface.runScript("setTickCombo", "");
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");
                m_pChartView.clickSetRealTimePeriod(361, false);
                break;
            case 1:                                             // 주
                arrIndex[0] = 13; arrIndex[2] = 13;
                m_btnChart02.lu_setimage("btn_chart_01_dn.9.png");
                m_btnChart02.setTextColor(AxisColor.getARGB(1));
                m_Interface.m_FormInterface.runScript("setTickCombo", "");
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");
                m_pChartView.clickSetRealTimePeriod(362, false);
                break;
            case 2:                                             // 월
                arrIndex[0] = 24; arrIndex[2] = 48;
                m_btnChart03.lu_setimage("btn_chart_01_dn.9.png");
                m_btnChart03.setTextColor(AxisColor.getARGB(1));
                m_Interface.m_FormInterface.runScript("setTickCombo", "");
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");
                m_pChartView.clickSetRealTimePeriod(363, false);
                break;
            //===================================== 분 봉 차트 ========================================//
            case 103:                                           // 3분
            case 105:                                           // 5분
            case 110:                                           // 10분
            case 115:                                           // 15분
            case 130:                                           // 30분
            case 160:                                           // 60분
            case 190:                                           // 90분
            // Minute periods pass the minute count straight through; for example, 115 sends 15.
            case 101:                                           // 1분
                m_btnMinute.lu_setimage("btn_chart2_dn.9.png");
                image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_MINTICK_DN);
                m_imageMinute.lu_setImgObj(image);
                m_btnMinute.setTextColor(AxisColor.getARGB(1));
                m_Interface.m_FormInterface.runScript("setTickCombo", "");

                switch(m_nChartPeriod) {
                    case 101:	// 1분
                        m_pChartView.clickSetRealTimePeriod(1, false);
                        break;
                    case 103:	// 3분
                        m_pChartView.clickSetRealTimePeriod(3, false);
                        break;
                    case 105:	// 5분
                        m_pChartView.clickSetRealTimePeriod(5, false);
                        break;
                    case 110:	// 10분
                        m_pChartView.clickSetRealTimePeriod(10, false);
                        break;
                    case 115:	// 15분
                        m_pChartView.clickSetRealTimePeriod(15, false);
                        break;
                    case 130:	// 30분
                        m_pChartView.clickSetRealTimePeriod(30, false);
                        break;
                    case 160:	// 60분
                        m_pChartView.clickSetRealTimePeriod(60, false);
                        break;
                    case 190:	// 90분
                        m_pChartView.clickSetRealTimePeriod(90, false);
                        break;
                }
                break;
            //=========================================== 틱 차트 ======================================//
            case 203:	// 3틱
            case 205:	// 5틱
            case 210:	// 10틱
            case 215:	// 15틱
            case 230:	// 30틱
            case 260:	// 60틱
            case 290:	// 90틱
            case 201:	// 1틱
                m_btnTick.lu_setimage("btn_chart2_dn.9.png");
                image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_MINTICK_DN);
                m_imageTick.lu_setImgObj(image);
                m_btnTick.setTextColor(AxisColor.getARGB(1));
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");

                switch(m_nChartPeriod) {
                    case 201:	// 1틱
                        m_pChartView.clickSetRealTimePeriod(366, false);
                        break;
                    case 203:	// 3틱
                        m_pChartView.clickSetRealTimePeriod(368, false);
                        break;
                    case 205:	// 5틱
                        m_pChartView.clickSetRealTimePeriod(370, false);
                        break;
                    case 210:	// 10틱
                        m_pChartView.clickSetRealTimePeriod(375, false);
                        break;
                    case 215:	// 15틱
                        m_pChartView.clickSetRealTimePeriod(380, false);
                        break;
                    case 230: 	// 30틱
                        m_pChartView.clickSetRealTimePeriod(395, false);
                        break;
                    case 260:	// 60틱
                        m_pChartView.clickSetRealTimePeriod(425, false);
                        break;
                    case 290:	// 90틱
                        // The 90-tick period also belongs to btnChart04, so that button is
                        // highlighted too when it is shown.
                        if (m_btnChart04.isVisible()) {
                            m_btnChart04.lu_setimage("btn_chart_01_dn.9.png");
                            m_btnChart04.setTextColor(AxisColor.getARGB(1));
                        }
                        m_pChartView.clickSetRealTimePeriod(455, false);
                        break;
                }
                break;
        }

        // After the period-specific setup, the chart gets the index array and period code, the
        // candle flags are adjusted, and data is requested again through the same etGbn dispatch
        // as restartChartTR.
        m_pChartView.clickSetIndicatorIndex(arrIndex);
        m_pChartView.setChartPeriodTime(m_nChartPeriod);
        setTrfficTR();

        String sGbn = m_etGbn.lu_getdata();
        if (sGbn != null && sGbn.equals("1")) {
            m_pChartView.lu_requestFutrueTR(m_etCode.getData());
        } else if (sGbn != null && sGbn.equals("2")) {      // 해외
            m_pChartView.lu_requestAbroadTR(m_etCode.getData());
        } else {
            m_pChartView.lu_requestTR(m_etCode.getData());
        }
    }

    /** 차트 여러 설정 */
    private void setSettings() {
        // Applies the saved global chart settings. Missing background-colour or volume flags are
        // first seeded with "Y" and then read back, so both always end up stored as "Y" or "N".
        String sColor = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                "SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR");
        String sVolume = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                "SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME");

        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_SETTING_BLOCK");
        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_SETTING_FOREG");
        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                "SAVE_KEY", "AI_CHART", "KEY_SETTING_ORGAN");

        if (sColor == null) setBackColor("Y");      // 백그라운드 배경색
        if (sVolume == null) setVolume("Y");        // 거래량

        sColor = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                        "SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR");
        sVolume = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME");
        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_BLOCK");
        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_FOREG");
        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue(
                                                            "SAVE_KEY", "AI_CHART", "KEY_SETTING_ORGAN");

        if (sColor  != null && sColor.equals("Y"))  setBackColor("Y");      // 백그라운드 배경색
        else                                        setBackColor("N");
        if (sVolume != null && sVolume.equals("Y")) setVolume("Y");         // 거래량
        else                                        setVolume("N");

        // Period and crosshair are stored per view, so they are read using the current view key.
        String sGbn = ChartSaveKey.getSaveView();
        String sPeriod = ChartSaveKey.getPeriod(m_pContext, sGbn);

        // 십자선
        String sCross = getCross(sGbn);
        // Null, empty or "N" means off; any other stored value means on and is normalised to "Y"
        // by the write that follows.
        if (sCross == null || sCross.equals("") || sCross.equals("N")) m_bCross = false;
        else m_bCross = true;

        if (m_bCross) {
            setCross(sGbn, "Y");
            m_btnChart08.lu_setimage("icon_chart1_dn.png");
            m_pChartView.clickBtnCrossEvent(true);
        } else {
            setCross(sGbn, "N");
            m_btnChart08.lu_setimage("icon_chart1.png");
            m_pChartView.clickBtnCrossEvent(false);
        }

        // A missing or empty period falls back to daily (0). A stored value must parse as an
        // integer, or valueOf throws NumberFormatException.
        if (sPeriod == null || sPeriod.equals("")) {                        // 기본 일봉
            m_nChartPeriod = 0;
            m_pChartView.setChartPeriodTime(0);    // 0 == 일
        } else {
            m_nChartPeriod = Integer.valueOf(sPeriod);
            m_pChartView.setChartPeriodTime(m_nChartPeriod);
        }
        // Ends by applying the period and requesting data, so each caller of setSettings also
        // reloads the chart.
        setPeriodButton();
    }

    /** 차트 버튼 설정에 따른 추가 캔들 요청 처리 */
    private void setTrfficTR() {
        // Sets which extra candle series the chart sends for the active options and syncs the
        // signal button script. It only turns flags on, so flags set earlier stay as they were.
        if (m_nChartPeriod < 201) {
            if (m_nChartOption1 == 1) {
                // Signal state 1 on a weekly chart requests day and month candles; on a monthly
                // chart it requests day candles and turns month candles off.
                if (m_nChartPeriod == 1) {          // 주
                    m_pChartView.setSendDayCandles(true);
                    m_pChartView.setSendMonthCandles(true);
                } else if (m_nChartPeriod == 2) {   // 월
                    m_pChartView.setSendDayCandles(true);
                    m_pChartView.setSendMonthCandles(false);
                }
            } else if (m_nChartOption1 == 2) {
                m_nChartOption1 = 0;
                setChart01();
            }
            // Non-tick periods update the signal button through resetSignalBtn; tick periods (201
            // and up) use setSignalAddBtn. Both receive the option value as text.
            String msg = "" + m_nChartOption1;
            m_Interface.m_FormInterface.runScript("resetSignalBtn", msg);
        } else {
            String msg = "" + m_nChartOption1;
            m_Interface.m_FormInterface.runScript("setSignalAddBtn", msg);
        }

        if (m_nChartOption7 == 1 && m_nChartPeriod == 0) {
            m_pChartView.setSendWeekCandles(true);
            m_pChartView.setSendMonthCandles(true);
        }

        if (m_nChartOption8 == 1 && (m_nChartPeriod >= 101 && m_nChartPeriod <= 190)) {         // 포캐스팅
            m_pChartView.setSendDayCandles(true);
        }

        if (m_nChartOption15 == 1 && m_nChartPeriod == 0) {      // 월일동
            m_pChartView.setSendMonthCandles(true);
        }
    }

    /** 차트 거래량 설정 */
    private void setVolume(String sVolume) {
        // Only "Y" turns volume on; null or any other value turns it off. setChangeIndicator
        // receives the flag as its first argument and false as its second.
        if (sVolume != null && sVolume.equals("Y")) {
            m_pChartView.setChangeIndicator(true, false);         // 거래량 설정
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                    "SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME", "Y");
        } else {
            m_pChartView.setChangeIndicator(false, false);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue(
                                    "SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME", "N");
        }
    }

    /**
     * Only OnObject does work; the other callbacks return fixed defaults so that the buttons can
     * share this listener.
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        @Override
        public boolean attachForm(int key, String strformID) {
            return false;
        }

        public void changeLayout(int formID, Rect rt) {

        }

        @Override
        public void closeView(int key, ViewGroup parent) {

        }

        @Override
        public int createView(Rect rt, ViewGroup parent) {
            return 0;
        }

        // Compares the sender by identity. The period buttons apply a new period only when it
        // differs from the current one, to avoid a needless reload. btnChart04 selects 90 ticks.
        // btnChart05 and btnChart06 swap highlights, switch to block or major mode, and then
        // re-run setSettings. btnChart08 toggles the crosshair, persists it and updates the icon.
        // The method always returns null.
        @Override
        public Message OnObject(Message msg, Object obj) {
            if (obj == m_btnChart01) {
                if (m_nChartPeriod != 0) {
                    m_nChartPeriod = 0;
                    setPeriodButton();
                }
            } else if (obj == m_btnChart02) {
                if (m_nChartPeriod != 1) {
                    m_nChartPeriod = 1;
                    setPeriodButton();
                }
            } else if (obj == m_btnChart03) {
                if (m_nChartPeriod != 2) {
                    m_nChartPeriod = 2;
                    setPeriodButton();
                }
            } else if (obj == m_btnChart04) {
                if (m_nChartPeriod != 290) {
                    m_nChartPeriod = 290;
                    setPeriodButton();
                }
            } else if (obj == m_btnChart05) {
                m_btnChart05.setTextColor(AxisColor.getARGB(1));
                m_btnChart06.setTextColor(AxisColor.getARGB(2));
                m_btnChart05.lu_setimage("btn_chart_01_dn.9.png");
                m_btnChart06.lu_setimage("btn_chart1.9.png");
                setBlockChart();
                setSettings();
            } else if (obj == m_btnChart06) {
                m_btnChart05.setTextColor(AxisColor.getARGB(2));
                m_btnChart06.setTextColor(AxisColor.getARGB(1));
                m_btnChart05.lu_setimage("btn_chart1.9.png");
                m_btnChart06.lu_setimage("btn_chart_01_dn.9.png");
                setMajorChart();
                setSettings();
            } else if (obj == m_btnChart08) {
                m_bCross = !m_bCross;

                String sGbn = ChartSaveKey.getSaveView();
                if (m_bCross) {
                    setCross(sGbn, "Y");
                    m_btnChart08.lu_setimage("icon_chart1_dn.png");
                } else {
                    setCross(sGbn, "N");
                    m_btnChart08.lu_setimage("icon_chart1.png");
                }
                m_pChartView.clickBtnCrossEvent(m_bCross);
            }
            return null;
        }

        @Override
        public Object getObject(String strobjectID) {
            return null;
        }

        @Override
        public boolean getWait() {
            return false;
        }
    };

    /**
     * Input 4 carries a script event: m_obj[0] is the command name and m_obj[1] an optional string
     * payload. Input 5 tears the view down. Other inputs are ignored.
     */
    @Override
    public void onRecv(int nInput, Message msg) {
        switch (nInput) {
            case 4:

                AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;
                String sOk = null;
                // The payload stays null when absent. The setter commands then store "N", but the
                // minute, tick and clickChart commands would throw on a null payload.
                if (ev.m_obj[1] != null) {
                    sOk = (String) ev.m_obj[1];
                }

                if (ev.m_obj[0].equals("setVolume")) {               // 차트 거래량 설정
                    axLog.d(TAG, "@@ setVolume data : " + sOk);
                    setVolume(sOk);
                } else if (ev.m_obj[0].equals("setBlock")) {            // 차트 블록 설정
                    axLog.d(TAG, "@@ setBlock data : " + sOk);
                    setBlockChart(sOk);
                } else if (ev.m_obj[0].equals("setChartBackColor")) {   // 차트 백그라운드 배경색
                    axLog.d(TAG, "@@ setChartBackColor data : " + sOk);
                    setBackColor(sOk);
                } else if (ev.m_obj[0].equals("setForeg")) {            // 차트 외국인
                    axLog.d(TAG, "@@ setForeg data : " + sOk);
                    setForeginerChart(sOk);
                } else if (ev.m_obj[0].equals("setOrgan")) {            // 차트 기관
                    axLog.d(TAG, "@@ setOrgan data : " + sOk);
                    setOrganChart(sOk);
                } else if (ev.m_obj[0].equals("setChartSetting")) {
                    m_pChartView.refreshChart();
                    setSettings();
                    initializeChartButtons();
                } else if (ev.m_obj[0].equals("initialChartTR")) {
                    m_pChartView.resetChartCandles();
                    setTrfficTR();
                } else if (ev.m_obj[0].equals("requestBlock")) {
                    setBlockChart();
                    setSettings();
                } else if (ev.m_obj[0].equals("requestMajor")) {
                    setMajorChart();
                    setSettings();
                } else if (ev.m_obj[0].equals("refreshMinuteChart")) {      // 분 차트
                    axLog.d(TAG, "@@ refreshMinuteChart data :" + sOk);

                    // Two-digit codes map to 100 plus the minute count; for example, "15" becomes
                    // 115, and setPeriodButton then sends 15 to the chart. "00" changes nothing
                    // and skips the reload, while an unlisted code keeps the current period but
                    // still reloads it.
                    switch (sOk) {
                        case "01":  // 1분
                            if (m_nChartPeriod != 101) m_nChartPeriod = 101;
                            break;
                        case "03":  // 3분
                            if (m_nChartPeriod != 103) m_nChartPeriod = 103;
                            break;
                        case "05":  // 5분
                            if (m_nChartPeriod != 105) m_nChartPeriod = 105;
                            break;
                        case "10":  // 10분
                            if (m_nChartPeriod != 110) m_nChartPeriod = 110;
                            break;
                        case "15":  // 15분
                            if (m_nChartPeriod != 115) m_nChartPeriod = 115;
                            break;
                        case "30":  // 30분
                            if (m_nChartPeriod != 130) m_nChartPeriod = 130;
                            break;
                        case "60":  // 60분
                            if (m_nChartPeriod != 160) m_nChartPeriod = 160;
                            break;
                        case "90":  // 90분
                            if (m_nChartPeriod != 190) m_nChartPeriod = 190;
                            break;
                    }

                    if (!sOk.equals("00")) setPeriodButton();
                } else if (ev.m_obj[0].equals("refreshTickChart")) {        // 틱 차트
                    axLog.d(TAG, "@@ refreshTickChart data : " + sOk);

                    // Two-digit codes map to 200 plus the tick count, for example "30" to 230; as
                    // with minutes, "00" skips the reload.
                    switch (sOk) {
                        case "01":  // 1틱
                            if (m_nChartPeriod != 201) m_nChartPeriod = 201;
                            break;
                        case "03":  // 3틱
                            if (m_nChartPeriod != 203) m_nChartPeriod = 203;
                            break;
                        case "05":  // 5틱
                            if (m_nChartPeriod != 205) m_nChartPeriod = 205;
                            break;
                        case "10":  // 10틱
                            if (m_nChartPeriod != 210) m_nChartPeriod = 210;
                            break;
                        case "15":  // 15틱
                            if (m_nChartPeriod != 215) m_nChartPeriod = 215;
                            break;
                        case "30":  // 30틱
                            if (m_nChartPeriod != 230) m_nChartPeriod = 230;
                            break;
                        case "60":  // 60틱
                            if (m_nChartPeriod != 260) m_nChartPeriod = 260;
                            break;
                        case "90":  // 90틱
                            if (m_nChartPeriod != 290) m_nChartPeriod = 290;
                            break;
                    }
                    if (!sOk.equals("00")) setPeriodButton();
                } else if (ev.m_obj[0].equals("clickChart")) {
                    setChartIndicator(sOk);
                }
                break;
            case 5:
                setFree();
                break;
        }
    }

    /**
     * Block mode from the btnChart05 click or the requestBlock command: refresh the chart and then
     * enable block layout. Callers follow it with setSettings.
     */
    private void setBlockChart() {
        m_pChartView.refreshChart();
        m_pChartView.setBlockChart(true);
    }
}
