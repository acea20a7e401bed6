/*
 * Draws a financial-statement, future-price or TopSecret chart inside a form. It sends TR requests
 * through OnObjectEvent and parses the fixed-width binary replies into per-series ChartData lists
 * for a CustomChartView. The constructor reads the category, chart number and tick formats from
 * the layout data and builds the view; a lu_request method then sends the matching TR, and
 * setData(byte[], int, int) decodes the reply by its service key. Valuation charts with IDs 34 to
 * 37 and future-price replies queue a second, weekly closing-price request through the handler,
 * and its reply is added to the same series map before drawing. The period set by
 * lu_requestFinancialTR shapes later date labels, and the first year read from a reply sets how
 * many weeks of prices are requested.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.chart.ChartData;
import axis.form.customs.chart.CustomChartView;
import axis.form.define.AxisForm;

import lib.common.util.text.format.FixedString;
import common.net.oop.tr.packet.ByteUtil;
import common.net.oop.tr.packet.TRGridPacket;
import lib.core.common.data.util.DataUtils;
import lib.core.common.data.util.TrConstants;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.dantatrading.main.MainActivity;

public class AxFinancialChart extends AxisForm {
    private static final String STR_FUTUREPRICE_CHART = "FuturePrice";
    private static final String STR_CATEGORY_CASHFLOW = "CashFlow";
    private static final String STR_CATEGORY_VALUATION = "Valuation";
    private static final String STR_CATEGORY_PROFITABILITY = "Profitability";
    private static final String STR_CATEGORY_STABILITY = "Stability";
    private static final String STR_TOPSECRET_CHART = "TopSecret";
    /**
     * Key passed to popData to fetch the current stock code, which every request except TopSecret
     * writes into its data.
     */
    private static final String STR_CODE_POP_KEY = "CURRENT_CODE";
    /**
     * Keys under which pushData hands the parsed update date and the TopSecret summary to the
     * host.
     */
    private static final String PUSH_KEY_UPDATE_DATE = "UPDATE_DATE";
    private static final String PUSH_KEY_TOP_SECRET = "TOP_SECRET_DATA";

        // 차트 Property
    private static final String PROPERTY_CHART_CATEGORY = "ChartCategory";
    private static final String PROPERTY_CHART_NUMBER = "ChartNumber";
    private static final String PROPERTY_CHART_TICKFORMAT = "TickFormat";

        // Handler Key
    private static final int HANDLER_KEY_PRICE = 0x98;        // 종가
    /**
     * Both handler keys are posted from setData, so the follow-up work runs on the looper after
     * the reply has been parsed.
     */
    private static final int HANDLER_KEY_CHANGE = 0x99;        // 변경 이벤트

        // TrKey
    private static final int TRKEY_CLOSE_PRICE = 0x50;        // 종가 요청
    /**
     * Each TRKEY is sent as the request's TR key and comes back as nSvcKey in setData, which
     * routes the reply to its parser.
     */
    private static final int TRKEY_FINANCIAL_CHART = 0x51;    // 재무차트
    private static final int TRKEY_TOP_SCRET_CHART = 0x52;    // TopScret 차트
    private static final int TRKEY_FUTUREPRICE_CHART = 0x70;  // 미래가치 TR

        // TR Code
    private static final String TRNAME_STOCK_SISE = "PIBOMGOP";
    private static final String TRNAME_FINANCIAL_CHART = "piko0330";
    private static final String TRNAME_TOPSCRET_CHART = "KO060330";
    private static final String TRNAME_FUTUREPRICE_CHART = "piko0321";

    /**
     * Series key for the closing-price list in the series map, and for the raw price header kept
     * in m_pHashRTSCode.
     */
    public static final String STR_STOCK_PRICE_KEY = "주가";    // 종가 차트의 키

        // 차트 항목의 최대 개수는 항상 고정값.
    private static final int MAX_ITEM_COUNT = 8;

        // Main  값들.
    private int m_nDiffrence = 0;    // 종가 요청 개수와 수신 개수의 차이
    /**
     * Number of weekly prices asked for by the last requestJonggaTR; the count actually received
     * is subtracted from it to give m_nDiffrence.
     */
    private int m_nRequestCount = 0;

        // Main 객체들
    private Context m_pContext;
    private CustomChartView m_pChart;

    /**
     * Only ever holds the first 0x13-separated piece of the closing-price reply, under
     * STR_STOCK_PRICE_KEY.
     */
    private HashMap<String, String> m_pHashRTSCode;
    /**
     * Series name to values in reply order; replaced per reply, except that charts 34 to 37 keep
     * their financial series so the closing-price series can be added beside them.
     */
    private HashMap<String, ArrayList<ChartData>> m_pListData;
    private Rect m_pRect;
    /**
     * Category digit followed by the chart number, for example Valuation with number 4 gives 34;
     * lu_requestFinancialTR takes the digit back off.
     */
    private int m_nChartID;
    private String m_strChartNumber;    // 차트 번호
    private ArrayList<String> m_arrTickFormat;

    private String m_strUpdateDate;        // 조회 일자
    /**
     * Period code stored by lu_requestFinancialTR and read by the financial parser: "0" keeps a
     * 4-character year label, anything else keeps 6 characters, so it must be set before that
     * reply arrives.
     */
    private String m_strChartPeriod;

        // 첫 데이터의 연도 (종가 요청 개수 계산에 사용)
    private int FIRST_DATA_YEAR = 2001;
    private enum ChartCategory {
        StabilityChart, ProfitabilityChart, CashFlowChart, ValuationChart, FuturePriceChart, TopSecretChart;
    }
    private ChartCategory m_pChartCategory;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the form; messages sent from setData run after the current parse returns.
     */
    private Handler m_pHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch ( msg.what ) {
                    case HANDLER_KEY_CHANGE:
                        performChangeEvent();
                        break;
                    case HANDLER_KEY_PRICE :
                        requestJonggaTR();
                        break;
                    default:
                        break;
                }
            };
    };

    public AxFinancialChart(Context context, fmProperties.foLayoutProperties layout, Rect rt) {
        super(context, layout, rt);

        m_pContext = context;
        m_pRect = rt;
        m_pHashRTSCode = new HashMap<>();

        setProperties(layout);
        createChart();
    }

    private void createChart() {
        // The view gets the form's rectangle, the combined chart ID and the tick formats;
        // m_arrTickFormat stays null if the layout had no TickFormat entry.
        m_pChart = new CustomChartView(m_pContext, new RectF(m_pRect), m_nChartID, m_arrTickFormat);

        // Sized to the full form rectangle and pinned top-left with no margins, so the view fills
        // exactly the area the layout gave.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.TOP|Gravity.LEFT);
        params.setMargins(0, 0, 0, 0);
        m_pChart.setLayoutParams(params);
    }

    /**
     * Counts the weeks of price data to request: the current week of the year plus 52 for each
     * full year strictly between FIRST_DATA_YEAR and now. FIRST_DATA_YEAR is overwritten by each
     * financial or future-price reply. With data starting in year Y, the current year Y+5 and week
     * 10, this gives 10 + 4*52 = 218.
     */
    private int getTRCount() {
        Calendar c = Calendar.getInstance();
        int nYear = c.get(Calendar.YEAR);
        int nWeek = FIRST_DATA_YEAR;

        return c.get(Calendar.WEEK_OF_YEAR) + ((nYear - nWeek - 1) * 52);
    }

    /**
     * Sends message 103 to the host; it follows each financial and TopSecret reply, and a skipped
     * future-price request.
     */
    private void performChangeEvent() {
        Message msg = new Message();

        msg.what = 103;
        OnObjectEvent(msg, this);
    }

    /**
     * Asks the host for a value with message 131. It returns whatever the host has left in msg.obj
     * once OnObjectEvent returns; if the host leaves it untouched, the key itself comes back.
     */
    private String popData(String val) {
        Message msg = new Message();
        msg.what = 131;
        msg.obj = val;

        OnObjectEvent( msg, this );
        return (String)msg.obj;
    }

    /**
     * Hands a key and value to the host as one tab-joined string in message 130.
     */
    private void pushData(String key, String val) {
        Message msg = new Message();
        msg.what = 130;
        msg.obj = key + "\t" + val;

        OnObjectEvent(msg, this);
    }

    /**
     * Sends the weekly closing-price request for the current stock, and its reply arrives in
     * setData under TRKEY_CLOSE_PRICE. It runs through HANDLER_KEY_PRICE after a reply has set
     * FIRST_DATA_YEAR, so the requested week count matches the data just parsed.
     */
    private void requestJonggaTR() {
        String strCode = popData(STR_CODE_POP_KEY);

        m_nRequestCount = getTRCount();

        StringBuffer sSubBuffer = new StringBuffer();

        // Field 1301 carries the code after a 0x7f separator, then field 5021 stands alone; each
        // field ends with 0x13.
        sSubBuffer.append( String.format("%s%c%s%c", "1301", (char)0x7f, strCode, (char)0x13) )
                  .append( String.format("%s%c", "5021", (char)0x13) );

        TRGridPacket pSubHeader = new TRGridPacket();
        pSubHeader.period[0] = 2;        // 주 단위 (getTRCount 는 주 수)
        // Eight '0' characters, since a yyyyMMdd string is 8 long; the formatted date only
        // supplies that length.
        pSubHeader.baseDate = ByteUtil.toFixedBytes("00000000", new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()).length());
        // The count is written as six zero-padded digits, for example 218 becomes "000218".
        pSubHeader.reqCount = ByteUtil.toFixedBytes(String.format("%06d", m_nRequestCount), pSubHeader.reqCount.length);
        pSubHeader.gridKind[0] = 1;
        pSubHeader.dataKind[0] = 1;
        pSubHeader.gridSize = ByteUtil.toFixedBytes(String.format("%04d", 10), pSubHeader.gridSize.length);
        pSubHeader.queryType[0] = '!';   // 처음조회

        // The grid header follows '?' and field 5500 with a 0x7f separator, then field 5023 ends
        // with 0x0a, and a final 0x13 closes the query.
        sSubBuffer.append( String.format("?%s%c%s", "5500", (char)0x7f, pSubHeader.toPacketString()) )
                  .append( String.format("%s%c", "5023", (char)0x0a) )
                  .append( (char)0x13 );

        byte byQuery[] = DataUtils.toByteArray(sSubBuffer.toString());

        Message msg = new Message();
        msg.what = 134;

            // [1] TR 키, [2] TR 이름, [3] 데이터, [4] 길이, [5] 서비스 키
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        // Slot 0 stays null and slots 1 to 5 follow the layout in the comment above; this request
        // uses service key 4, while the other three use 0.
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = AxFinancialChart.TRKEY_CLOSE_PRICE;
        args.m_obj[2] = AxFinancialChart.TRNAME_STOCK_SISE;
        args.m_obj[3] = byQuery;
        args.m_obj[4] = byQuery.length;
        args.m_obj[5] = 4;

        msg.obj = args;
        OnObjectEvent(msg, this);
    }

    /**
     * Asks the host with message 135 to call setBlurImageVisible with "true" or "false" on the
     * screen whose number comes from the main activity's listener. That number must be numeric
     * text, or parseInt throws.
     */
    private void setBlurImageVisible(String sVisibly) {
        Message msg = new Message();
        msg.what = 135;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 3;
        args.m_obj = new Object[3];

        final String SCREEN_ID = (String) MainActivity.getScreenInterface().getListener().OnRecv(8, 0);
        int sNum = Integer.parseInt(SCREEN_ID);

        args.m_obj[0] = sNum;
        args.m_obj[1] = "setBlurImageVisible";
        args.m_obj[2] = sVisibly;
        msg.obj = args;
        OnObjectEvent(msg, this);
    }

    /**
     * Reads colon-separated name=value pairs from layout.m_data, such as
     * "ChartCategory=Valuation:ChartNumber=4:TickFormat=a,b", and then combines the category digit
     * and number into m_nChartID.
     */
    private void setProperties(fmProperties.foLayoutProperties layout) {
        String[] strProperty;
        String[] strChartTick;

        if ( layout.m_data != null && layout.m_data.length() > 0 ) {
            strProperty = layout.m_data.split(":");

            for ( int nIndex = 0; nIndex < strProperty.length; nIndex++) {
                strChartTick = strProperty[nIndex].split("=");

                // Names are matched exactly without trimming, while category and number values are
                // trimmed; an unknown category value leaves m_pChartCategory unchanged.
                if ( strChartTick[0].equals(PROPERTY_CHART_CATEGORY) ) {
                        // 차트 종류 분류
                    if ( strChartTick[1].trim().equals(STR_CATEGORY_STABILITY) ) {            m_pChartCategory = ChartCategory.StabilityChart;
                    } else if ( strChartTick[1].trim().equals(STR_CATEGORY_PROFITABILITY) ) {    m_pChartCategory = ChartCategory.ProfitabilityChart;
                    } else if ( strChartTick[1].trim().equals(STR_CATEGORY_CASHFLOW) ) {       m_pChartCategory = ChartCategory.CashFlowChart;
                    } else if ( strChartTick[1].trim().equals(STR_CATEGORY_VALUATION) ) {      m_pChartCategory = ChartCategory.ValuationChart;
                    } else if ( strChartTick[1].trim().equals(STR_FUTUREPRICE_CHART) ) {       m_pChartCategory = ChartCategory.FuturePriceChart;
                    } else if ( strChartTick[1].trim().equals(STR_TOPSECRET_CHART) ) {         m_pChartCategory = ChartCategory.TopSecretChart;
                    }
                } else if ( strChartTick[0].equals(PROPERTY_CHART_NUMBER) ) {
                    m_strChartNumber = strChartTick[1].trim();
                } else if ( strChartTick[0].equals(PROPERTY_CHART_TICKFORMAT) ) {
                    // Tick format values are split on commas and kept untrimmed, in order; a later
                    // TickFormat pair replaces an earlier one.
                    m_arrTickFormat = new ArrayList<>();
                    String[] strTemp = strChartTick[1].split(",");
                    for ( int nTemp = 0; nTemp < strTemp.length; nTemp++ ) {
                        m_arrTickFormat.add(strTemp[nTemp]);
                    }
                }
            }
        }

            // 차트 종류 번호 + 차트 번호
        switch ( m_pChartCategory ) {
            // The layout must have set ChartCategory and a numeric ChartNumber, because both are
            // read here without a check. Each category prefixes its digit, so Profitability with
            // number 2 becomes "12" and then 12, while Stability uses the number alone.
            case StabilityChart:
                m_nChartID = Integer.parseInt(m_strChartNumber);
                break;
            case ProfitabilityChart:
                m_nChartID = Integer.parseInt("1"+m_strChartNumber);
                break;
            case CashFlowChart:
                m_nChartID = Integer.parseInt("2"+m_strChartNumber);
                break;
            case ValuationChart:
                m_nChartID = Integer.parseInt("3"+m_strChartNumber);
                break;
            case FuturePriceChart:
                m_nChartID = Integer.parseInt("4" + m_strChartNumber);
                break;
            case TopSecretChart:
                m_nChartID = Integer.parseInt("5" + m_strChartNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Frees the chart view and drops every collection and parsed string; getView returns null
     * afterwards.
     */
    @Override
    public void free() {
        if ( m_pChart != null ) {
            m_pChart.free();
            m_pChart = null;
        }

        if ( m_arrTickFormat != null ) {
            m_arrTickFormat.clear();
            m_arrTickFormat = null;
        }

        if ( m_pHashRTSCode != null ) {
            m_pHashRTSCode.clear();
            m_pHashRTSCode = null;
        }

        if ( m_pListData != null ) {
            m_pListData.clear();
            m_pListData = null;
        }

        m_strUpdateDate = null;
        m_strChartPeriod = null;
    }

    /**
     * The grid-style members from here on are empty or return fixed values; this form takes data
     * only through setData(byte[], int, int) and the lu_request methods.
     */
    @Override
    public void clear() {

    }

    @Override
    public void insert(int index, String val) {

    }

    /**
     * Returns the chart built in the constructor, which is the form's only view.
     */
    @Override
    public View getView() {
        return m_pChart;
    }

    /**
     * Returns null whatever abs is; the rectangle is kept only in m_pRect for building the chart.
     */
    @Override
    public Rect getRect(boolean abs) {
        return null;
    }

    @Override
    public void setRect(Rect rt) {

    }

    @Override
    public void setLayout(Rect rt, boolean blankTab) {

    }

    @Override
    public void setData(String val, boolean refresh) {

    }

    /**
     * Decodes a reply by its service key. Financial and future-price replies share one layout:
     * byte 12 a count flag, bytes 17 to 21 the update date and 21 to 23 the item count. Eight
     * 40-byte item names start at 23, and a 4-byte period count follows. Each period then has a
     * 6-byte date, a 1-byte estimate flag and one 8-byte value per item.
     */
    @Override
    public void setData(byte[] data, int nSize, int nSvcKey) {
        try {

            if ( nSvcKey == TRKEY_FINANCIAL_CHART ) {
                // Charts 34 to 37 keep the existing map so the closing-price series can join it;
                // the others start a fresh map for each reply.
                if ( m_nChartID == 34 || m_nChartID == 35 || m_nChartID == 36 || m_nChartID == 37) {
                    if ( m_pListData == null) m_pListData = new HashMap<>();
                } else {
                    if ( m_pListData != null ) m_pListData.clear();
                    m_pListData = new HashMap<>();
                }

                String strCnt = ( ByteUtil.bytesToString(data, 12, 13, true) ).trim();

                // In this branch the blur is only ever requested visible, when the chart number
                // isn't "0" and the count flag is "0"; a later reply with data does not hide it.
                if ( !m_strChartNumber.equals("0") && strCnt.equals("0") ) {
                    setBlurImageVisible("true");
                }

                m_strUpdateDate = ( ByteUtil.bytesToString(data, 17, 21, true) ).trim();

                // A blank count is taken as zero items, which leaves every value loop below empty.
                int nCountData = (ByteUtil.bytesToString(data, 21, 23, true)).trim().length() < 1 ? 0 : Integer.parseInt(ByteUtil.bytesToString(data, 21, 23, true).trim());
                int nRowIndex = 23;
                ArrayList<String> arrKey = new ArrayList<>();
                // All eight slots are stepped over even when fewer are used, so nRowIndex always
                // reaches 23 + 8*40 = 343 for the period count.
                for (int nIndex = 0; nIndex < MAX_ITEM_COUNT; nIndex++) {
                    if (nIndex < nCountData) {
                        String strKey = (ByteUtil.bytesToString(data, nRowIndex, nRowIndex + 40, true)).trim();
                        m_pListData.put(strKey, new ArrayList<ChartData>());
                        arrKey.add(strKey);
                    }
                    nRowIndex += 40;
                }

                int nFlag;
                nRowIndex += 4;

                // A blank period count ends parsing here, so the chart is not fed, no date is
                // pushed and nothing is posted to the handler.
                if ((ByteUtil.bytesToString(data, nRowIndex - 4, nRowIndex, true)).trim().length() < 1) return;
                nFlag = Integer.parseInt(ByteUtil.bytesToString(data, nRowIndex - 4, nRowIndex, true).trim());

                // Each period takes 7 + 8*nCountData bytes; with 2 items and 3 periods the block
                // spans 3*23 = 69 bytes after byte 347.
                for (int nFIndex = 0; nFIndex < nFlag; nFIndex++) {
                    String strDate = (ByteUtil.bytesToString(data, nRowIndex, nRowIndex + 6, true)).trim();
                    // The first period's year feeds getTRCount for the closing-price request that
                    // may follow.
                    if (nFIndex == 0) FIRST_DATA_YEAR = Integer.parseInt(strDate.substring(0, 4));

                    if ((ByteUtil.bytesToString(data, nRowIndex + 6, nRowIndex + 7, true)).trim().length() < 1) return;
                    int nEstimate = Integer.parseInt(ByteUtil.bytesToString(data, nRowIndex + 6, nRowIndex + 7, true).trim());

                    nRowIndex += 7;
                    for (int nIdx = 0; nIdx < nCountData; nIdx++) {
                        ChartData item = new ChartData();
                        if ( nEstimate == 1 ) {
                            item.m_bEstimate = true;
                        } else {
                            item.m_bEstimate = false;
                        }

                        // With period "0" the label is the 4-character year, otherwise the first 6
                        // characters of the date; estimated periods also get an "(E)" suffix.
                        if ( item.m_bEstimate ) {
                            if ( m_strChartPeriod.equals("0") ) {
                                item.m_strDate = strDate.substring(0, 4) + "(E)";
                            } else {
                                item.m_strDate = strDate.substring(0, 6) + "(E)";
                            }
                        } else {
                            if ( m_strChartPeriod.equals("0") ) {
                                item.m_strDate = strDate.substring(0, 4);
                            } else {
                                item.m_strDate = strDate.substring(0, 6);
                            }
                        }

                        // A blank value becomes -1E20 here, whereas the future-price branch stores
                        // 0 for blanks.
                        if ( (ByteUtil.bytesToString(data, nRowIndex, (nRowIndex + 8), true)).trim().length() == 0) {
                            item.m_dVal = -1E20;
                        } else {
                            item.m_dVal = Double.parseDouble((ByteUtil.bytesToString(data, nRowIndex, (nRowIndex + 8), true)).trim());
                        }

                        nRowIndex += 8;
                        // Values are appended one per item in name order, so each series ends with
                        // one entry per period.
                        m_pListData.get(arrKey.get(nIdx)).add(item);
                    }
                }

                // Charts 34 to 37 are not drawn yet; they are drawn once the closing prices arrive
                // and join the map.
                if ( m_nChartID != 34 && m_nChartID != 35 && m_nChartID != 36 && m_nChartID != 37) {
                    m_pChart.receiveChartData(m_pListData, 0);
                }

                pushData(AxFinancialChart.PUSH_KEY_UPDATE_DATE, m_strUpdateDate);

                // Both messages are posted, so the change event and then the price request run on
                // the looper after this method returns.
                m_pHandler.sendEmptyMessage(AxFinancialChart.HANDLER_KEY_CHANGE);

                if ( m_nChartID == 34 || m_nChartID == 35 || m_nChartID == 36 || m_nChartID == 37) {
                    m_pHandler.sendEmptyMessage(AxFinancialChart.HANDLER_KEY_PRICE);
                }
            } else if ( nSvcKey == TRKEY_CLOSE_PRICE ) {
                // The response is split on 0x13. The first piece is kept as the stock-price
                // header, and the last piece, after its first TrConstants.HEADER_LENGTH characters, holds one value
                // per 0x0a-separated line.
                String strValue = ByteUtil.bytesToString(data, 0, nSize, true);

                // A reply shorter than the header length is dropped without touching the map or
                // the chart.
                if ( strValue.length() < TrConstants.HEADER_LENGTH ) return;

                ArrayList<String> strHeader = new ArrayList<>();
                DataUtils.splitString(strValue, strHeader, String.valueOf((char)0x13));

                // Only the first piece is kept here; the price values come from the last piece.
                m_pHashRTSCode.put(STR_STOCK_PRICE_KEY, strHeader.get(0));

                strValue = strHeader.get(strHeader.size() - 1);

                if ( strValue.length() < TrConstants.HEADER_LENGTH ) return;

                ArrayList<String> strListVal = new ArrayList<>();
                ArrayList<ChartData> arrListVal = new ArrayList<>();

                DataUtils.splitString(strValue.substring( TrConstants.HEADER_LENGTH ), strListVal, String.valueOf((char)0x0a));

                // Requested minus received, for example 218 asked and 200 returned gives 18, which
                // goes to the chart with the series. The map must already exist from a financial
                // or future-price reply.
                m_nDiffrence = m_nRequestCount - strListVal.size();
                for (int nIndex = 0; nIndex < strListVal.size(); nIndex++) {
                    ChartData item = new ChartData();
                    // Price points get an empty date label; their position in the list is their
                    // only ordering.
                    item.m_strDate = "";
                    item.m_dVal = Double.parseDouble(strListVal.get(nIndex));

                    arrListVal.add(item);
                }

                m_pListData.put(STR_STOCK_PRICE_KEY, arrListVal);
                m_pChart.receiveChartData(m_pListData, m_nDiffrence);
            } else if ( nSvcKey == TRKEY_TOP_SCRET_CHART) {
                // Each TopSecret reply replaces the map. The header holds the start date at bytes
                // 7 to 15, the end date at 15 to 23 and an amount at 23 to 31, all trimmed.
                m_pListData = new HashMap<>();

                String strStartDate = (ByteUtil.bytesToString(data, 7, 15, true).trim()).trim().length() < 1 ? "" : ByteUtil.bytesToString(data, 7, 15, true).trim();
                String strEndDate = (ByteUtil.bytesToString(data, 15, 23, true)).trim().length() < 1 ? "" : ByteUtil.bytesToString(data, 15, 23, true).trim();
                String strAmount = (ByteUtil.bytesToString(data, 23, 31, true)).trim().length() < 1 ? "" : ByteUtil.bytesToString(data, 23, 31, true).trim();

                    // parsing list data
                int nIndex = 31;
                int nOffset = 12;
                int nCount;
                int nOIndex = 1;

                // Records start at byte 31. Each has a 12-byte field and a 40-byte field that must
                // both be non-blank, then 60 points of an 8-byte date and an 8-byte value, 1012
                // bytes in all. A blank field or reaching nSize stops the loop.
                while ( nIndex < nSize ) {
                    nCount = nIndex + nOffset;

                    if ( (ByteUtil.bytesToString(data, nIndex, nCount, true)).trim().equals("") ) {
                        break;
                    }

                    // The assignment inside the call moves nIndex past both fields to the first
                    // point before the check is made.
                    if ( (ByteUtil.bytesToString(data, nCount, (nIndex = nCount + 40), true)).trim().equals("") ) {
                        break;
                    }

                    ArrayList<ChartData> items = new ArrayList<>();
                    for (int nChartIdx = 0; nChartIdx < 60; nChartIdx++) {
                        ChartData item = new ChartData();
                        item.m_strDate = (ByteUtil.bytesToString(data, nIndex, (nCount = (nIndex + 8)), true)).trim();

                        // nIndex and nCount advance inside the calls: the date is read from nIndex
                        // to nIndex+8, then the value from the next 8 bytes, so nIndex ends 16
                        // bytes further on. A blank value becomes 0.
                        if ( (ByteUtil.bytesToString(data, (nIndex += 8), (nCount = nCount + 8), true)).trim().length() < 1 ) {
                            item.m_dVal = 0;
                        } else {
                            item.m_dVal = (Double.parseDouble((ByteUtil.bytesToString(data, nIndex, nCount, true)).trim()));
                        }

                        items.add(item);
                        nIndex = nCount;
                    }

                    // Records are keyed TOP1, TOP2 and so on in reply order; their two leading
                    // fields are only checked, not stored.
                    String strKey = String.format("TOP%d", nOIndex++);

                    m_pListData.put(strKey, items);
                }

                m_pChart.receiveChartData(m_pListData, 0);

                // The three header fields are pushed as one comma-joined string; blank fields give
                // empty parts, so an all-blank header sends ",,".
                pushData(AxFinancialChart.PUSH_KEY_TOP_SECRET, String.format("%s,%s,%s", strStartDate, strEndDate, strAmount));

                m_pHandler.sendEmptyMessage(AxFinancialChart.HANDLER_KEY_CHANGE);
            } else if ( nSvcKey == TRKEY_FUTUREPRICE_CHART ) {
                // Each future-price reply replaces the map. Unlike the financial branch, the blur
                // is set both ways from the count flag, dates are kept whole without an "(E)"
                // suffix, and blank values become 0.
                m_pListData = new HashMap<>();

                String strCnt = (ByteUtil.bytesToString(data, 12, 13, true)).trim();
                if ( strCnt.equals("0") ) {
                    setBlurImageVisible("true");
                } else {
                    setBlurImageVisible("false");
                }

                m_strUpdateDate = (ByteUtil.bytesToString(data, 17, 21, true)).trim();

                int nCountData = (ByteUtil.bytesToString(data, 21, 23, true)).trim().length() < 1 ? 0 : Integer.parseInt((ByteUtil.bytesToString(data, 21, 23, true)).trim());
                int nCountIndex = 23;
                ArrayList<String> strKeys = new ArrayList<>();
                for (int nIndex = 0; nIndex < MAX_ITEM_COUNT; nIndex++) {
                    if ( nIndex < nCountData ) {
                        String strKey = ByteUtil.bytesToString(data, nCountIndex, (nCountIndex + 40), true).trim();
                        m_pListData.put(strKey, new ArrayList<ChartData>());
                        strKeys.add(strKey);
                    }

                    nCountIndex += 40;
                }

                int nFlag = 0;

                // As in the financial reply, the period count sits after all eight name slots, at
                // bytes 343 to 347.
                nCountIndex += 4;
                if ( (ByteUtil.bytesToString(data, nCountIndex - 4, nCountIndex, true)).trim().length() < 1 ) return;
                nFlag = Integer.parseInt((ByteUtil.bytesToString(data, nCountIndex - 4, nCountIndex, true)).trim());

                for (int nIndex = 0; nIndex < nFlag; nIndex++) {
                    String strDate = (ByteUtil.bytesToString(data, nCountIndex, (nCountIndex + 6), true)).trim();
                    if ( nIndex == 0 ) FIRST_DATA_YEAR = Integer.parseInt(strDate.substring(0, 4));

                    nCountIndex += 6;
                    if ( (ByteUtil.bytesToString(data, nCountIndex, (nCountIndex + 1), true)).trim().length() < 1 ) return;
                    int nEstimate = Integer.parseInt((ByteUtil.bytesToString(data, nCountIndex, (nCountIndex + 1), true)).trim());

                    nCountIndex++;

                        for ( int nIdx = 0; nIdx < nCountData; nIdx++ ) {
                            ChartData item = new ChartData();
                            if ( nEstimate == 1 ) {
                                item.m_bEstimate = true;
                            } else {
                                item.m_bEstimate = false;
                            }
                            // Stripping "(E)" rewrites strDate itself, so every later item of the
                            // same period gets the cleaned date too.
                            if ( strDate.contains("(E)") ) {
                                strDate = strDate.replace("(E)", "");
                            }
                            item.m_strDate = strDate;

                            if ( (ByteUtil.bytesToString(data, nCountIndex, (nCountIndex + 8), true)).trim().length() == 0) {
                                item.m_dVal = 0;
                            } else {
                                item.m_dVal = Double.parseDouble((ByteUtil.bytesToString(data, nCountIndex, (nCountIndex + 8), true)).trim());
                            }
                            nCountIndex += 8;

                            m_pListData.get(strKeys.get(nIdx)).add(item);
                        }
                }

                    // 상단/하단 밴드를 하나의 "예상밴드" 항목으로 합친다.
                boolean bFirst = true;
                // All values of every upper-band key come first, then all values of every
                // lower-band key, so the merged list holds the upper band followed by the lower
                // band. Keys match by substring, and matching keys are visited in HashMap order.
                Iterator iter = m_pListData.keySet().iterator();

                ArrayList<ChartData> values = new ArrayList<>();

                while( iter.hasNext() ) {
                    String key = (String)iter.next();

                    if ( key.contains("예상밴드상단") || key.contains("상단밴드") ) {
                        for ( int nIndex = 0; nIndex < m_pListData.get(key).size(); nIndex++) {
                            values.add(m_pListData.get(key).get(nIndex));
                        }

                        bFirst = false;
                    }
                }

                Iterator<String> bIterator = m_pListData.keySet().iterator();
                while ( bIterator.hasNext() ) {
                    String key = bIterator.next();

                    if ( key.contains("예상밴드하단") || key.contains("하단밴드") ) {
                        for ( int nIndex = 0; nIndex < m_pListData.get(key).size(); nIndex++) {
                            values.add(m_pListData.get(key).get(nIndex));
                        }
                    }
                }

                // The merge happens only when an upper-band key was found; with only a lower band
                // the original keys stay. Only the four exact names are removed, so a key that
                // merely contains one of them stays beside the merged entry.
                if ( !bFirst ) {
                    if ( m_pListData.get("예상밴드상단") != null ) m_pListData.remove("예상밴드상단");
                    if ( m_pListData.get("예상밴드하단") != null ) m_pListData.remove("예상밴드하단");
                    if ( m_pListData.get("상단밴드") != null ) m_pListData.remove("상단밴드");
                    if ( m_pListData.get("하단밴드") != null ) m_pListData.remove("하단밴드");

                    m_pListData.put("예상밴드", values);
                }

                // The chart is not drawn here; it is drawn when the closing-price reply requested
                // through this message arrives and adds its series.
                m_pHandler.sendEmptyMessage(AxFinancialChart.HANDLER_KEY_PRICE);
            }
        } catch ( UnsupportedEncodingException uee ) {
            // An unsupported encoding ends the parse at the point where it occurs; the trace is
            // printed, and anything already put into the map stays there.
            uee.printStackTrace();
        }
    }

    /**
     * Returns null; the parsed series live only in m_pListData and the chart view.
     */
    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setBackColor(long color) {

    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public void setItemData(String value, int row, int col, boolean refresh) {

    }

    @Override
    public void pushItemData(String value, int row, int col) {

    }

    @Override
    public String getItemData(int row, int col) {
        return null;
    }

    @Override
    public void setEnable(boolean val) {

    }

    @Override
    public void setVisible(boolean val) {

    }

    @Override
    public void timeout(int svckey) {

    }

    /**
     * Reports false regardless of the chart view's own visibility.
     */
    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public void remove(int index) {

    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public void pushData(String val) {

    }

    @Override
    public void setGridHeader(String header) {

    }

    @Override
    public void setFocus() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setAllData(String date) {}

    @Override
    public void setTextColor(long color) {

    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void pushObject(String from, ArrayList<AxisPush> props, AxisPush prop) {

    }

    /**
     * Clears the chart and sends the financial TR for the current stock, with strType as the
     * period code; the reply is parsed in setData under TRKEY_FINANCIAL_CHART.
     */
    public void lu_requestFinancialTR(String strType) {
        /**
         * 1) FINANCIAL TR CODE => piko0330 (Service Key 81)
         * 2) 요청 데이터
         *    => 종목코드(12) + 주기(1) + 분류(1) + 차트 번호(1)
         */

        m_pChart.clearChartData();        // 차트 데이터 초기화.
        String strCode = popData(STR_CODE_POP_KEY);

        StringBuffer sBufferData = new StringBuffer();
        // Stored before sending, because the reply parser reads m_strChartPeriod to decide how
        // many date characters make a label.
        m_strChartPeriod = strType;
        sBufferData.append( FixedString.toFixedLength(strCode,12) )
                  .append( FixedString.toFixedLength(m_strChartPeriod, 1) );

        m_pChart.setChartPeriod(m_strChartPeriod);

        byte[] pTRData;
        // The category digit is taken back off the ID, so ID 34 sends flag 3 and number 4, and a
        // Stability ID is sent unchanged with flag 0.
        int nKey = m_nChartID;
        int nFlag = -1;
        switch ( m_pChartCategory ) {
            case StabilityChart:
                nFlag = 0;
                break;
            case ProfitabilityChart:
                nKey -= 10;
                nFlag = 1;
                break;
            case CashFlowChart:
                nKey -= 20;
                nFlag = 2;
                break;
            case ValuationChart:
                nKey -= 30;
                nFlag = 3;
                break;
        }

        sBufferData.append( FixedString.toFixedLength(String.valueOf( nFlag ), 1) )
                   .append( FixedString.toFixedLength(String.valueOf( nKey ), 1) );

        pTRData = DataUtils.toByteArray(sBufferData.toString());

        Message message = new Message();
        message.what = 134;
        AxisEvents.evArgs evArgs = new AxisEvents.evArgs();
        evArgs.m_countObj = 6;
        evArgs.m_obj = new Object[evArgs.m_countObj];
        evArgs.m_obj[1] = AxFinancialChart.TRKEY_FINANCIAL_CHART;
        evArgs.m_obj[2] = AxFinancialChart.TRNAME_FINANCIAL_CHART;
        evArgs.m_obj[3] = pTRData;
        evArgs.m_obj[4] = pTRData.length;
        evArgs.m_obj[5] = 0;

        message.obj = evArgs;
        OnObjectEvent(message, this);
    }

    /**
     * Clears the chart and, for codes that qualify, sends the future-price TR; its reply is parsed
     * in setData and then triggers the closing-price request.
     */
    public void lu_requestFuturePriceTR() {
        m_pChart.clearChartData();        // 차트 데이터 초기화.

        /**
         * 1) FUTURE PRICE TR CODE => piko0321 (Service Key 112)
         * 2) 요청 데이터 => 종목코드(12) + 차트 번호(1) => 13 */
        String strCode = popData( AxFinancialChart.STR_CODE_POP_KEY );
        // The chart number fills the request's 1-character field after the code.
        String strPeriod = m_strChartNumber;
        byte[] pTRData;

            // 코드의 6번째 자리가 0이 아니면 조회하지 않는다.
        if ( !strCode.substring(5, 6).equals("0") ) {
            // When the code's sixth character is not "0", no request is sent; the host still gets
            // the change event and the chart redraws with its data just cleared. The code must
            // have at least six characters.
            performChangeEvent();
            m_pChart.postInvalidate();

            return;
        }

        StringBuffer sBufferData = new StringBuffer();
        sBufferData.append( FixedString.toFixedLength(strCode,12) )
                  .append( FixedString.toFixedLength(strPeriod, 1) );

        pTRData = DataUtils.toByteArray(sBufferData.toString());

        Message message = new Message();
        message.what = 134;
        AxisEvents.evArgs evArgs = new AxisEvents.evArgs();
        evArgs.m_countObj = 6;
        evArgs.m_obj = new Object[evArgs.m_countObj];
        evArgs.m_obj[1] = AxFinancialChart.TRKEY_FUTUREPRICE_CHART;
        evArgs.m_obj[2] = AxFinancialChart.TRNAME_FUTUREPRICE_CHART;
        evArgs.m_obj[3] = pTRData;
        evArgs.m_obj[4] = pTRData.length;
        evArgs.m_obj[5] = 0;

        message.obj = evArgs;
        OnObjectEvent(message, this);
    }

    /**
     * Packs the four arguments into fixed widths of 1, 2, 4 and 1 characters, 8 in all, and sends
     * them as the TopSecret TR; the reply is parsed in setData under TRKEY_TOP_SCRET_CHART.
     */
    public void lu_requestTopSecretTR(String sCode, String sDate, String sPeriod, String sAverage) {
        /**
         * 1) TOP SCRET TR CODE => KO060330 (Service Key 82) */
        byte[] pTRData;
            StringBuffer sBufferData = new StringBuffer();

        sBufferData.append(FixedString.toFixedLength(sCode, 1))
                   .append(FixedString.toFixedLength(sDate, 2))
                   .append(FixedString.toFixedLength(sPeriod, 4))
                   .append(FixedString.toFixedLength(sAverage, 1));

        pTRData = DataUtils.toByteArray(sBufferData.toString());

        Message message = new Message();
        message.what = 134;
        AxisEvents.evArgs evArgs = new AxisEvents.evArgs();
        evArgs.m_countObj = 6;
        evArgs.m_obj = new Object[evArgs.m_countObj];
        evArgs.m_obj[1] = AxFinancialChart.TRKEY_TOP_SCRET_CHART;
        evArgs.m_obj[2] = AxFinancialChart.TRNAME_TOPSCRET_CHART;
        evArgs.m_obj[3] = pTRData;
        evArgs.m_obj[4] = pTRData.length;
        evArgs.m_obj[5] = 0;

        message.obj = evArgs;
        OnObjectEvent(message, this);
    }
}
