/*
 * Hosts a chart widget in the form framework and drives its data requests. Chart listener
 * callbacks and the lu_ methods build AxChartTrProperty lists. requestTR sends each item as a
 * TrRequest to the shared ChartDataManager, records it under a numeric request key and forwards
 * the returned packet to the form through OnObjectEvent. Bytes passed to setData are posted to
 * MyHandler, which looks the key up, feeds the data to the chart and records the code name the
 * chart reports; pushObject uses that name to match pushed ticks. Requests are ignored until
 * getView has run, and m_nChartKind (0 total, 1 multi, 2 compare) decides how panels map to
 * requests.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.IndicatorData;
import app.chart.view.ChartHostView;
import chart.engine.lib.core.data.ChartDataManager;
import chart.engine.lib.core.data.ChartUtils;
import chart.engine.lib.core.data.TrMode;
import chart.engine.lib.core.data.tr.TrKey;
import chart.engine.lib.core.data.tr.TrRequest;
import chart.engine.lib.core.data.tr.TrResponse;
import app.chart.view.ChartEventListener;
import app.chart.model.Bounds;
import app.chart.util.UiMetrics;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class axChartView extends AxisForm {

    /**
     * Values accepted for the ChartType option in setProperties, mapped there to m_nChartKind 0, 1
     * and 2 in the order listed.
     */
    public class ChartTypeOption {
        public static final String TOTAL_CHART = "TOTAL_CHART";
        public static final String MULTI_CHART = "MULTI_CHART";
        public static final String COMPARE_CHART = "COMPARE_CHART";
    }

    /**
     * Option names read from the name=value pairs of the layout data in setProperties.
     */
    public class ControlProperty {
        public static final String OPTION_CHART_TYPE = "ChartType";
        public static final String OPTION_CHART_ID = "ChartId";
        public static final String OPTION_CHART_NAME = "ChartFileName";
    }

    /**
     * One outstanding data request: the panel (major key), the slot within that panel (code
     * index), and the item that carries code and period. Instances stay in m_hashChartTRProperty
     * until a response arrives, so that MyHandler can route the bytes to the right slot.
     */
    public class AxChartTrProperty {
        int m_nMajorKey;
        int m_nCodeIndex;
        ChartCodeItem m_pCdp;
        String strCode;

        /**
         * Keeps a new ChartCodeItem constructed from pCdp rather than pCdp itself, and caches that
         * item's code in strCode at construction time. MyHandler passes this cached code to the
         * chart together with the response.
         */
        public AxChartTrProperty(int nMajorKey, int nCodeIndex, ChartCodeItem pCdp)
        {
            m_nMajorKey = nMajorKey;
            m_nCodeIndex = nCodeIndex;

            m_pCdp = new ChartCodeItem(pCdp);
            strCode = m_pCdp.code;
        }

        public ChartCodeItem getChartDataProperty()
        {
            return m_pCdp;
        }

        public int getCodeIndex()
        {
            return m_nCodeIndex;
        }

        public int getMajorKey()
        {
            return m_nMajorKey;
        }
    }


    /**
     * Most recently created or selected instance, returned by getInstance. The constructor and
     * lu_setChartView set it, and requestTR sets it when it is still null.
     */
    private static axChartView m_pCurrentView;
    private Context m_pContext=null;
    private Rect m_rectDraw;
    private ChartHostView m_pChart;
    private int			m_nChartKind;					// chart 종류
    private String		m_strChartID;					// chart 화면번호
    private String		m_strChartMapName;				// chart MAP명
    /**
     * Index of the currently selected panel. onViewManagerTouchwithChartDataProperty changes it,
     * and it is the default target for requests, drawing resets and panel queries.
     */
    private int         m_nMajorKey = 0;
    /**
     * Period used when a request item carries period 0. It is updated from panel items and from
     * lu_refreshChart.
     */
    private int         m_nRealTimePeriod = 361;
    /**
     * Pending requests keyed by the decimal string of their request key, e.g. "4". MyHandler looks
     * up msg.arg1 formatted the same way, and pushObject scans the codes stored here.
     */
    private HashMap<String, AxChartTrProperty> m_hashChartTRProperty = new HashMap<String, AxChartTrProperty>();
    /**
     * Maps a trimmed chart code to the real-time code name the chart returned when its data was
     * applied. pushObject compares pushed codes against these values.
     */
    private HashMap<String, String> m_hashChartRTSTable = new HashMap<String, String>();
    /**
     * Set while a continuation request from onSendTRwithChartDataProperty is in flight, so further
     * ones are dropped. It is cleared by MyHandler after a response message, or at once when the
     * item is not a continuation.
     */
    private boolean     m_bProcessing = false;
    /**
     * Stays false until getView hands the chart out. Until then requestTR does nothing, and the
     * multi and compare branches of onRequestChartData only record code and period.
     */
    private boolean m_bInit = false;
    private String m_strCode = "";

    private MyHandler m_pHandler = null;

    private String m_strCompareLabel = "";
    private final int HANDLER_KEY_RECEIVE_TR = 100;

    /**
     * Number of data points asked for in each request. lu_setRequestBongCount replaces it, and the
     * new value applies from the next request.
     */
    private int SEND_TR_DATACOUNT = 200;

    /**
     * TR name copied into every request when it is non-empty. lu_removeCompareCode overwrites it
     * for each item and leaves the last value in place.
     */
    private String m_strTRName = "";
    /**
     * When this is "1", requests use TrMode.PATTERN whatever the modified-price state.
     */
    private String m_sPatternType = "0";
    /**
     * 자동저장파일이름 반환
     * @param cdp
     * @return
     */
    private String getAutoSaveFileName(ChartCodeItem cdp) {
        return m_pChart.getIndicatorKey(cdp);
    }

    /**
     * 가장 최근 생성된 chart를 반환합니다.
     * @return 가장 최근 생성된 chart
     */
    public static axChartView getInstance(){
        return m_pCurrentView;
    }

    /**
     * TR을 요청 합니다.
     * @param chartTRPropertyList
     * @param bSplite
     */
    private void requestTR(ArrayList<AxChartTrProperty> chartTRPropertyList, boolean bSplite){
        // Until getView has set m_bInit, every request is dropped without notice, including the
        // list the caller built.
        if (!m_bInit) {
            return;
        }

        if ( m_pCurrentView == null )
            m_pCurrentView = this;

        // An empty list means "request the current code". A default item for the selected panel is
        // built from m_strCode, m_nRealTimePeriod and the chart kind, registered with the chart,
        // and then requested.
        if ( chartTRPropertyList.size() == 0) {
            ChartCodeItem cdp = new ChartCodeItem();
            cdp.chartKind = m_nChartKind;
            cdp.code = m_strCode;
            cdp.period = m_nRealTimePeriod;
            m_pChart.setIndicatorItem(m_nMajorKey, cdp);
            chartTRPropertyList.add(new AxChartTrProperty(m_nMajorKey, 0, cdp));
        }

        // Read once for the whole batch. The chart's modified-price setting picks MODIFIED_PRICE
        // or ORIGINAL_PRICE mode for every request below.
        boolean bMP = (boolean)m_pChart.getIndicatorState(-2, "", "view_manager_modified_price");

        for (int nIdx = 0; nIdx < chartTRPropertyList.size(); nIdx++) {

            // Items flagged isDataPeriod are registered on their panel before the request, except
            // those whose code is exactly 20 characters long.
            if ( chartTRPropertyList.get(nIdx).getChartDataProperty().isDataPeriod
                    && (chartTRPropertyList.get(nIdx).getChartDataProperty().code.length() != 20) )
                m_pChart.setIndicatorItem(chartTRPropertyList.get(nIdx).getMajorKey(), chartTRPropertyList.get(nIdx).getChartDataProperty());

            // A blank code or a zero period falls back to the view's current code or real-time
            // period, so a partly filled item still yields a complete request.
            String strCode = chartTRPropertyList.get(nIdx).getChartDataProperty().code;
            if ( strCode.equals("") )
                strCode = m_strCode;

            int nPeriod = chartTRPropertyList.get(nIdx).getChartDataProperty().period;
            if ( nPeriod == 0 )
                nPeriod = m_nRealTimePeriod;

            String strUpCode = chartTRPropertyList.get(nIdx).getChartDataProperty().upCode;
            TrKey trKey = new TrKey();
            trKey.majorKey = chartTRPropertyList.get(nIdx).getMajorKey();
            trKey.codeIndex = chartTRPropertyList.get(nIdx).getCodeIndex();

            // Registering the key first lets the manager report its request count for this panel
            // and slot, which seeds the request key the UI keeps.
            ChartDataManager.getInstance().registerKey(trKey);
            int nRequestCnt = ChartDataManager.getInstance().getRequestCount(trKey);

            // Chart ID "50" always adds one to the key.
            if ( m_strChartID.equals("50") ) {
                nRequestCnt = nRequestCnt + 1;
            }

            // Unless the request is split, the key also rises once for each pending request whose
            // code differs from this item's. Example: manager count 3, pending codes A and B, this
            // item coded A gives key 4, or 5 under ID "50".
            if ( !bSplite ) {
                for ( String key : m_hashChartTRProperty.keySet() ) {
                    if ( !m_hashChartTRProperty.get(key).getChartDataProperty().code.equals(chartTRPropertyList.get(nIdx).getChartDataProperty().code) )
                        nRequestCnt = nRequestCnt + 1;
                }
            }

            TrRequest trRequest = new TrRequest();
            trRequest.code = strCode;
            trRequest.period = nPeriod;
            trRequest.upCode = strUpCode;
            trRequest.isDataPeriod = chartTRPropertyList.get(nIdx).getChartDataProperty().isDataPeriod;
            trRequest.requestKey = nRequestCnt;			//UI에서 가지는 TR key
            // The price mode comes from the setting read before the loop.
            if ( bMP ) {
                trRequest.mode = TrMode.MODIFIED_PRICE;
            } else {
                trRequest.mode = TrMode.ORIGINAL_PRICE;
            }

            // Pattern mode overrides either price mode because it is assigned last.
            if ( m_sPatternType.equals("1") ) {
                trRequest.mode = TrMode.PATTERN;
            }

            trRequest.dataCount = SEND_TR_DATACOUNT;
            // The code list is looked up by m_strCode, not by this item's code. A gubn of "2"
            // after trimming sets gubnFlag and turns all panel flags on. Any other gubn, or a
            // missing entry, clears both.
            CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
            if(codeInfo != null) {
                String strGubn = codeInfo.strGubn;
                if(strGubn != null && strGubn.trim().equals("2")) {
                    trRequest.gubnFlag = true;
                    m_pChart.setAllPanelFlags(true);
                } else {
                    trRequest.gubnFlag = false;
                    m_pChart.setAllPanelFlags(false);
                }
            } else {
                trRequest.gubnFlag = false;
                m_pChart.setAllPanelFlags(false);
            }
            if (m_strTRName.length() > 0){
                trRequest.trName = m_strTRName;
            } else {
                trRequest.trName = "";
            }

            // The request runs synchronously, so the response already holds the code name, status
            // and packet when it returns.
            TrResponse trResponse = ChartDataManager.getInstance().request(trRequest);

            String strCodeName = trResponse.codeName;
            byte[] data = ChartUtils.wrapBytes(trResponse.getPacket());
            byte[] recvData = data;
            AxChartTrProperty trPro = chartTRPropertyList.get(nIdx);
            // The item is stored under its key before the form is notified, so a response routed
            // back through setData with that key can find it. An equal key replaces the earlier
            // entry.
            m_hashChartTRProperty.put(String.format("%d",nRequestCnt), trPro);
            int nStatus = 0;
            // A status of 0 is reported to the form as 4; every other status is reported as 0.
            if ( trResponse.status == 0 ) {
                nStatus = 4;
            }

            // The form receives message 134. Argument slots 1 to 5 hold the request key, code
            // name, packet, packet length and mapped status; slot 0 stays null.
            Message msg = new Message();
            msg.what = 134;
            AxisEvents.evArgs ev = new AxisEvents.evArgs();
            ev.m_countObj = 6;
            ev.m_obj = new java.lang.Object[ev.m_countObj];
            ev.m_obj[1] = nRequestCnt;
            ev.m_obj[2] = strCodeName;
            ev.m_obj[3] = recvData;
            ev.m_obj[4] = recvData.length;
            ev.m_obj[5] = nStatus;
            msg.obj = ev;
            OnObjectEvent(msg, this);
        }
    }

    /**
     * Chart control property 설정
     * @param props
     */
    private void setProperties(fmProperties.foLayoutProperties props) {
        // Layout data is a list of name=value pairs joined by ':'. For example
        // "ChartType=MULTI_CHART:ChartId=41:ChartFileName=" sets kind 1 and ID "41". Because split
        // drops the trailing empty value, the file-name pair has one element and the map name
        // becomes "". Unknown names and unknown ChartType values leave the earlier values.
        String sOptions = props.m_data;
        if (sOptions != null ) {
            if (sOptions.length() > 0) {
                String[] arrOption = props.m_data.split(":");
                for (int nIdx = 0; nIdx < arrOption.length; nIdx++) {
                    String [] arrXml =  arrOption[nIdx].split("=");
                    if (arrXml[0].equals(ControlProperty.OPTION_CHART_TYPE)) {
                        if (arrXml[1].equals(ChartTypeOption.TOTAL_CHART)) {
                            m_nChartKind = 0;
                        } else if (arrXml[1].equals(ChartTypeOption.MULTI_CHART)) {
                            m_nChartKind = 1;
                        } else if (arrXml[1].equals(ChartTypeOption.COMPARE_CHART)) {
                            m_nChartKind = 2;
                        }
                    } else if (arrXml[0].equals(ControlProperty.OPTION_CHART_ID)) {
                        m_strChartID = arrXml[1];
                    } else if (arrXml[0].equals(ControlProperty.OPTION_CHART_NAME)) {
                        if ( arrXml.length > 1 ) {
                            m_strChartMapName = arrXml[1];
                        } else {
                            m_strChartMapName = "";
                        }

                    }
                }
            }
        }

        // Sizes the chart to the draw rectangle and positions it at the rectangle's top-left
        // corner through FrameLayout margins.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(m_rectDraw.width(), m_rectDraw.height(), Gravity.TOP | Gravity.LEFT);
        fParams.topMargin = m_rectDraw.top;
        fParams.leftMargin = m_rectDraw.left;
        m_pChart.setLayoutParams(fParams);
    }

    /**
     * Order matters here. The data manager is attached and initialised, and setProperties fills
     * chart kind, ID and map name, before createChart reads them. The handler is created last.
     */
    public axChartView(Context context, fmProperties.foLayoutProperties props, Rect rectDraw) {
        super(context, props, rectDraw);

        m_bInit = false;

        m_pChart = new ChartHostView(context);

        // The shared manager becomes the chart's listener, so every instance feeds the same
        // singleton.
        m_pChart.setListener(ChartDataManager.getInstance()); // ChartView와 데이터관리 클래스 연결

        ChartDataManager.getInstance().init(context);

        m_pContext = context;
        // The newest view becomes the one returned by getInstance.
        m_pCurrentView = this;

        m_rectDraw = rectDraw;
        setProperties(props);

        createChart();

        m_pHandler = new MyHandler();
    }

    @Override
    public void free() {
        // Drops the chart, the rectangle, both tables and the handler. After this, methods that
        // use these fields must not be called; MyHandler skips its lookup when the table is null.
        m_pChart = null;
        m_rectDraw = null;
        if ( m_hashChartTRProperty != null ) {
            m_hashChartTRProperty.clear();
            m_hashChartTRProperty = null;
        }

        if ( m_hashChartRTSTable != null ) {
            m_hashChartRTSTable.clear();
            m_hashChartRTSTable = null;
        }
        m_pHandler = null;
    }

    @Override
    public void clear() {
        // Forgets pending requests and learned real-time codes but keeps the chart and its
        // drawing. pushObject then matches nothing until new responses arrive.
        if ( m_hashChartTRProperty != null ) {
            m_hashChartTRProperty.clear();
        }

        if ( m_hashChartRTSTable != null ) {
            m_hashChartRTSTable.clear();
        }
    }

    @Override
    public void reload() {
        // Clears the tables and then only invalidates the chart; no new request is issued.
        clear();
        refresh();
    }

    /**
     * Chart 재생성
     */
    public void createChart(){
        // Applies the software layer type on SDK levels above 11. Any exception from setLayerType
        // is swallowed, so creation continues.
        if(Build.VERSION.SDK_INT > 11){
            try{
                m_pChart.setLayerType(ChartHostView.LAYER_TYPE_SOFTWARE, null);
            }catch(Exception e){}
        }

        // The chart calls back through this listener when it needs data. Each callback turns panel
        // items into AxChartTrProperty lists for requestTR.
        m_pChart.setChangeListener(new ChartEventListener() {
            @Override
            public void onRequestChartData(ArrayList<ArrayList<ChartCodeItem>> panelItems) {
                ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();

                // A null panel list requests the current code on the selected panel through
                // requestTR's empty-list default, but only when a code is already known.
                if ( panelItems == null ) {
                    if ( m_strCode.length() != 0) {
                        requestTR(chartTRPropertyList, false);
                    }
                    return;
                }

                // Total chart: the period is taken from the first item of the first panel when it
                // is non-zero, and the drawing is reset. A single request for the current code
                // then goes to the selected panel, however many panels or items were passed.
                if ( m_nChartKind == 0 ) {
                    if ( panelItems.size() != 0 ) {
                        if ( panelItems.get(0).size() != 0 ) {
                            int realtimePeriod = panelItems.get(0).get(0).period;
                            if ( realtimePeriod != 0 ) {
                                m_nRealTimePeriod = realtimePeriod;
                            }
                        }
                        m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.

                    }

                    if ( m_strCode.length() == 0)
                        return;

                    ChartCodeItem cdp = new ChartCodeItem();
                    cdp.period = m_nRealTimePeriod;
                    cdp.code = m_strCode;

                    chartTRPropertyList.add(new AxChartTrProperty(m_nMajorKey, 0, cdp));
                } else if ( m_nChartKind == 1 ) {
                    // Before getView, the multi chart only adopts code and period from the first
                    // item of the selected panel and returns without requesting. Panels with no
                    // items are skipped.
                    if ( !m_bInit ) {
                        for (int nIdx = 0; nIdx < panelItems.size(); nIdx++) {
                            if ( panelItems.get(nIdx).size() < 1 )
                                continue;

                            ChartCodeItem cdp = panelItems.get(nIdx).get(0);

                            if ( nIdx == m_nMajorKey ) {
                                m_nRealTimePeriod = cdp.period;
                                m_strCode = cdp.code;
                                return;
                            }
                        }
                        return;
                    }

                    // The condition reduces to "no panels, or a single empty panel"; in that case
                    // the selected panel's drawing is cleared.
                    if ( !(panelItems.size() > 1) && (panelItems.size() == 0 || (panelItems.size() == 1 && panelItems.get(0).size() == 0)) ) {
                        m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.
                    }

                    for (int nIdx = 0; nIdx < panelItems.size(); nIdx++) {
                        if ( panelItems.get(nIdx).size() < 1 )
                            continue;

                        // Each panel contributes only its first item, requested under the panel's
                        // own index as major key. Items with an empty code are not requested. A
                        // panel whose first item is not a continuation has its drawing reset
                        // before the request.
                        ChartCodeItem cdp = panelItems.get(nIdx).get(0);

                        if ( nIdx == m_nMajorKey ) {
                            m_nRealTimePeriod = cdp.period;
                            m_strCode = cdp.code;
                        }

                        if((cdp.code).length() != 0){
                            chartTRPropertyList.add(new AxChartTrProperty(nIdx, 0, cdp));
                        }

                        if ( !cdp.isNext ) {
                            m_pChart.resetPanelDraw(nIdx);
                        }
                    }

                    // If no panel produced a request, every panel, including empty ones, gets one
                    // for the current code and period.
                    if ( chartTRPropertyList.size() == 0) {
                        for (int nIdx = 0; nIdx < panelItems.size(); nIdx++) {
                            ChartCodeItem cdp = new ChartCodeItem();
                            cdp.code = m_strCode;
                            cdp.period = m_nRealTimePeriod;
                            chartTRPropertyList.add(new AxChartTrProperty(nIdx, 0, cdp));
                        }
                    }
                } else if ( m_nChartKind == 2 ) {
                    if ( !m_bInit ) {
                        for (int nIdx = 0; nIdx < panelItems.size(); nIdx++) {
                            if ( panelItems.get(nIdx).size() < 1 )
                                continue;

                            ChartCodeItem cdp = panelItems.get(nIdx).get(0);

                            if ( nIdx == m_nMajorKey ) {
                                m_nRealTimePeriod = cdp.period;
                                m_strCode = cdp.code;
                                return;
                            }
                        }
                        return;
                    }

                    // Compare chart: when there is nothing to show, the selected panel's draw flag
                    // is set instead of resetting the drawing.
                    if ( !(panelItems.size() > 1) && (panelItems.size() == 0 || (panelItems.size() == 1 && panelItems.get(0).size() == 0)) ) {
                        m_pChart.setPanelDrawFlag(m_nMajorKey, true);
                    }

                    // Every item in every panel becomes a slot of the selected panel, with the
                    // code index set to the item's position inside its panel. The real-time period
                    // ends as the last item's period, and the current code as the last non-empty
                    // code.
                    for (int nIdx = 0; nIdx < panelItems.size(); nIdx++) {
                        for (int nIdx2 = 0; nIdx2 < panelItems.get(nIdx).size(); nIdx2++) {
                            ChartCodeItem cdp = panelItems.get(nIdx).get(nIdx2);

                            m_nRealTimePeriod = cdp.period;
                            if(cdp.code.length() != 0) {
                                chartTRPropertyList.add(new AxChartTrProperty(m_nMajorKey, nIdx2, cdp));
                                m_strCode = cdp.code;
                            }
                        }
                    }

                    // These fallback items use the panel index as major key, unlike the loop
                    // above.
                    if ( chartTRPropertyList.size() == 0) {
                        for (int nIdx = 0; nIdx < panelItems.size(); nIdx++) {
                            ChartCodeItem cdp = new ChartCodeItem();
                            cdp.code = m_strCode;
                            cdp.period = m_nRealTimePeriod;
                            chartTRPropertyList.add(new AxChartTrProperty(nIdx, 0, cdp));
                        }
                    }

                }
                // Nothing is requested while no code is known, even if the list above is
                // non-empty.
                if ( m_strCode.length() != 0) {
                    requestTR(chartTRPropertyList, false);
                }
            }

            @Override
            public void onChartSettingChange() {
                // A settings change is only forwarded to the form as message 101; no data is
                // requested here.
                Message msg = new Message();
                msg.what = 101;
                OnObjectEvent(msg, axChartView.this);
            }

            @Override
            public void onSendTRwithChartDataProperty(int nMajorKey,
                                                      ArrayList<ChartCodeItem> arrPanelIndicatorCDP) {
                // Only one continuation request runs at a time. Calls that arrive while
                // m_bProcessing is set are dropped until MyHandler clears it.
                if ( !m_bProcessing ) {
                    m_bProcessing = true;
                    // The first item decides for the whole list. Chart ID "41" forces it to
                    // non-continuation, and this change is made on the caller's own item object.
                    ChartCodeItem cdp = arrPanelIndicatorCDP.get(0);

                    if (m_strChartID.equals("41")) {
                        cdp.isNext = false;
                    }

                    if ( !cdp.isNext ) {
                        m_bProcessing = false;
                        return;
                    }

                    // Every item becomes a slot of the selected panel, and the nMajorKey argument
                    // is not used. The split flag stops other pending codes from raising the
                    // request key.
                    ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();

                    for ( int nIdx = 0; nIdx < arrPanelIndicatorCDP.size(); nIdx++ ) {
                        chartTRPropertyList.add(new AxChartTrProperty(m_nMajorKey, nIdx, arrPanelIndicatorCDP.get(nIdx)));
                    }

                    requestTR(chartTRPropertyList, true);
                }
            }

            @Override
            public void onViewManagerTouchwithChartDataProperty(int nMajorKey,
                                                                ArrayList<ChartCodeItem> arrPanelIndicatorCDP) {
                // Only a change of selected panel has any effect. When the new panel has a first
                // item, that item supplies the current code and period, and the form is notified
                // with message 101. An empty list still switches the panel but keeps the previous
                // code and period.
                if ( m_nMajorKey != nMajorKey ) {
                    m_nMajorKey = nMajorKey;
                    if ( arrPanelIndicatorCDP.size() != 0 ) {
                        ChartCodeItem cdp = new ChartCodeItem(arrPanelIndicatorCDP.get(0));

                        m_nRealTimePeriod = cdp.period;
                        m_strCode = cdp.code;
                        Message msg = new Message();
                        msg.what = 101;
                        OnObjectEvent(msg, axChartView.this);
                    }
                }
            }

            @Override
            public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(
                    int nRegionID, String sIndicatorID, String sOptionID,
                    IndicatorData pAttr) {

            }

        });

        // Panel setting
        int [] indexs = null;
        Bounds [] bounds = null;

        // These chart IDs, and any chart kind outside 0 to 2, get one full-size panel. Every other
        // chart gets two panels: the first covers 0.9 of the width from the left, and the second
        // the remaining 0.1.
        if ( m_strChartID.equals("44") ||
                m_strChartID.equals("80") ||
                m_strChartID.equals("61") ||
                m_strChartID.equals("62") ||
                m_strChartID.equals("91") ||
                m_strChartID.equals("92") ||
                m_strChartID.equals("93")	||
                m_strChartID.equals("94") ||
                m_strChartID.equals("50") ||
                !(m_nChartKind == 0 || m_nChartKind == 1 || m_nChartKind == 2)) {

            indexs = new int[] {0};
            bounds = new Bounds[] {
                    new Bounds(0, 0, 1, 1),
            };

        } else {

            indexs = new int[] {0, 1};
            bounds = new Bounds[] {
                    new Bounds(0, 0, 0.9, 1.0), // 1: Main panel bounds
                    new Bounds(0.9, 0, 0.1, 1.0), // 2: Sub panel2 bounds
            };

        }

        m_pChart.setPanels(indexs, bounds);
        // The chart ID must be numeric here. Integer.parseInt turns "02" into 2 and throws
        // NumberFormatException for non-numeric text.
        m_pChart.setActivePanel(Integer.parseInt(m_strChartID));
        m_pChart.setPanelLayoutMode(m_nChartKind);

        // A missing map name is passed on as "".
        if(m_strChartMapName != null){
            m_pChart.setPanelEnabled(m_strChartMapName, false);
        }else{
            m_pChart.setPanelEnabled("", false);
        }
    }

    /**
     * Chart 리턴
     * @return
     */
    public ChartHostView getChart() {
        return m_pChart;
    }

    /**
     * 현재 선택된 Chart의 PanelItems를 리턴한다.
     * @return
     */
    public ArrayList<ChartCodeItem> getChartDataPropertyList() {
        return m_pChart.getPanelItems(m_nMajorKey);
    }

    @Override
    public Rect getRect(boolean bRotate) {
        return m_rectDraw;
    }

    @Override
    public View getView() {
        // Fetching the view is what enables requests. From here on requestTR proceeds, and
        // onRequestChartData issues requests for multi and compare charts.
        m_bInit = true;
        return m_pChart;
    }

    @Override
    public void setRect(Rect rect) {
        // nothing.
    }

    /**
     * The grid, color and state hooks of the form are not used by the chart. Getters return 0,
     * false or null, and setters do nothing.
     */
    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setEnable(boolean enable) {
        // nothing.
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // nothing.
    }

    @Override
    public void setFocus() {
        // nothing.
    }

    @Override
    public void setDomino() {
        // nothing.
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setBackColor(long backColor) {
        // nothing.
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long textColor) {
        // nothing.
    }

    @Override
    public void timeout(int timerid) {
        // nothing.
    }

    @Override
    public int getColCount() {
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
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public void setGridHeader(String header) {
        // nothing.
    }

    @Override
    public String getItemData(int nRow, int nCol) {
        return null;
    }

    @Override
    public void setItemData(String strData, int nRow, int nCol, boolean bRefresh) {
        // nothing.
    }

    @Override
    public void setAllData(String data) {
        // nothing.
    }

    @Override
    public void insert(int nRow, String data) {
        // nothing.
    }

    @Override
    public void remove(int nRow) {
        // nothing.
    }

    public boolean isSettingViewShow() {
        // m_pChart is null after free; in that case the settings window is reported as hidden.
        if ( m_pChart != null )
            return m_pChart.isSettingsShowing();

        return false;
    }

    @Override
    public void refresh() {
        // Only redraws the chart; no data is requested.
        m_pChart.invalidate();
    }

    @Override
    public void pushObject(String strFn, ArrayList<AxisPush> src_p, AxisPush des_p) {
        // Nothing is forwarded for a null or empty push.
        if ( src_p == null  || src_p.size() == 0)
            return;

        String changedCode = strFn.trim();
        boolean bFindCode = false;
        String chartCode = "";
        // Searches for a stored request whose code maps, through the RTS table, to the pushed
        // code. Stored codes with no RTS entry yet are skipped.
        for ( String key : m_hashChartTRProperty.keySet() ) {
            chartCode = m_hashChartTRProperty.get(key).getChartDataProperty().code.trim();
            String rtsCode = m_hashChartRTSTable.get(chartCode);
            if ( rtsCode == null )
                continue;

            // At the break, chartCode holds the matching stored code. That code, not the pushed
            // one, is what the chart receives.
            if ( rtsCode.trim().equals(changedCode.trim()) ) {
                bFindCode = true;
                break;
            }
        }

        if ( !bFindCode )
            return;

        // The first push record must have non-empty fields 32, 23 and 34; otherwise the push is
        // dropped.
        if ( src_p.get(0).getData(32) == null
                ||src_p.get(0).getData(23) == null
                ||src_p.get(0).getData(34) == null
                ||src_p.get(0).getData(32).length() == 0
                ||src_p.get(0).getData(23).length() == 0
                ||src_p.get(0).getData(34).length() == 0 )
            return;

        // des_p is inserted at the front of src_p itself, so the caller's list grows by one before
        // the chart sees it.
        src_p.add(0, des_p);
        m_pChart.putPanelData(src_p, chartCode);
    }

    @Override
    public void pushData(String data) {
        // nothing.
    }

    @Override
    public void pushItemData(String strData, int nRow, int nCol) {
        // nothing.
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String data, boolean bHeader) {
        // nothing.
    }

    @Override
    public void setData(byte[] data, int dataLen, int nKey) {
        // The bytes are copied into a buffer of exactly dataLen elements, and the key travels in
        // arg1. MyHandler handles the message about 200 ms later, on the looper of the thread that
        // built the view.
        Message msg = new Message();
        msg.what = HANDLER_KEY_RECEIVE_TR;
        msg.arg1 = nKey;
        byte [] bRecvData = new byte[dataLen];
        ChartUtils.copyBytes(bRecvData, data, 0, 0, dataLen);
        msg.obj = bRecvData;
        m_pHandler.sendMessageDelayed(msg, 200);
    }

    @Override
    public void setLayout(Rect rectDraw, boolean bLandscape) {
        // nothing.
    }

    /**
     * Chart 삭제
     */
    public void clearChartData() {
        m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.
    }

    public void lu_setChartView() {
        // Lets the form make this instance the target of getInstance.
        m_pCurrentView = this;
    }

    public void lu_setRequestBongCount(int nBongCount)
    {
        SEND_TR_DATACOUNT = nBongCount;
    }

    public void lu_setTRName(String trName)
    {
        m_strTRName = trName;
    }

    public void lu_setViewingCount(int nViewingCount)
    {
        m_pChart.setSubPanelHeight(nViewingCount);
    }

    public void lu_setSubIndicator(String indicatorName)
    {
        if(m_pChart != null)
        {
            m_pChart.hasIndicatorInPanel(-2, indicatorName);
        }
    }

    /**
     * Chart를 새로 그리거나, 단순 TR 재요청을 한다.
     * @param strCode			종목코드
     * @param strRealTimePeriod	조회할 Peirod
     */
    public void lu_refreshChart(String strCode, String strRealTimePeriod, int nDataPeriod) {
        // strRealTimePeriod is trimmed up front; strCode is trimmed where it is used.
        strRealTimePeriod = strRealTimePeriod.trim();

        // Total chart: a non-blank code replaces the current one. nDataPeriod 0 or 1 sets
        // isDataPeriod true or false; other values leave the item's default. A period other than
        // "" or "0" becomes the new real-time period. Otherwise the item keeps its constructed
        // period, and requestTR substitutes m_nRealTimePeriod if that period is 0.
        if ( m_nChartKind == 0 ) {
            ChartCodeItem cdp = new ChartCodeItem();

            if ( strCode != null ) {
                if ( strCode.trim().length() != 0 ) {
                    m_strCode = strCode.trim();
                }
            }

            cdp.code = m_strCode;

            if ( nDataPeriod == 0 ) {
                cdp.isDataPeriod = true;
            } else if ( nDataPeriod == 1 ) {
                cdp.isDataPeriod = false;
            }

            if ( strRealTimePeriod != null ) {
                if ( strRealTimePeriod.length() != 0 ) {
                    if ( !strRealTimePeriod.equals("0") ) {
                        m_nRealTimePeriod = Integer.parseInt(strRealTimePeriod);
                        cdp.period = m_nRealTimePeriod;
                        cdp.chartKind = m_nChartKind;
                    }
                }
            }

            AxChartTrProperty trPro = new AxChartTrProperty(m_nMajorKey, 0, cdp);
            // The selected panel is cleared before the new request is issued.
            m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.
            ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();
            chartTRPropertyList.add(trPro);
            requestTR(chartTRPropertyList, false);
        } else if ( m_nChartKind == 1 ) {
            // Multi chart: any value left blank is taken from the selected panel's first item.
            // When the panel is empty, that item is built from the current code and period.
            ChartCodeItem oldCdp;
            if ( m_pChart.getPanelItems(m_nMajorKey).size() == 0 ) {
                oldCdp = new ChartCodeItem();
                oldCdp.code = m_strCode;
                oldCdp.period = m_nRealTimePeriod;
            } else {
                oldCdp = m_pChart.getPanelItem(m_nMajorKey, 0);
            }

            ChartCodeItem cdp = new ChartCodeItem();

            if ( strCode != null ) {
                if ( strCode.trim().length() != 0 ) {
                    m_strCode = strCode.trim();
                } else {
                    m_strCode = oldCdp.code;
                }
            } else {
                m_strCode = oldCdp.code;
            }

            cdp.code = m_strCode;

            if ( strRealTimePeriod != null ) {
                if ( strRealTimePeriod.length() != 0 ) {
                    // Unlike the total chart, "0" is parsed here and becomes the period. A blank
                    // period reuses the old item's period without updating m_nRealTimePeriod.
                    m_nRealTimePeriod = Integer.parseInt(strRealTimePeriod);
                    cdp.period = m_nRealTimePeriod;
                } else {
                    cdp.period = oldCdp.period;
                }
            } else {
                cdp.period = oldCdp.period;
            }

            AxChartTrProperty trPro = new AxChartTrProperty(m_nMajorKey, 0, cdp);
            m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.
            ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();
            chartTRPropertyList.add(trPro);
            requestTR(chartTRPropertyList, false);
        } else if ( m_nChartKind == 2 ) {

            // Compare chart with blank code and period: every existing line is re-requested under
            // its own slot index, with upCode cleared and isNext false.
            if ( (strCode == null || strCode.trim().length() == 0) &&
                    (strRealTimePeriod == null || strRealTimePeriod.length() == 0) ) {
                ArrayList<ChartCodeItem> arrCdp = m_pChart.getPanelItems(m_nMajorKey);

                ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();
                for ( int nIdx = 0; nIdx < arrCdp.size(); nIdx++ ) {
                    ChartCodeItem oldCdp = arrCdp.get(nIdx);
                    ChartCodeItem cdp = new ChartCodeItem(oldCdp);
                    cdp.upCode = "";
                    cdp.isNext = false;
                    AxChartTrProperty trPro = new AxChartTrProperty(m_nMajorKey, nIdx, cdp);
                    chartTRPropertyList.add(trPro);
                }
                m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.

                if ( chartTRPropertyList.size() > 0 ) {
                    requestTR(chartTRPropertyList, false);
                }
            } else {
                ArrayList<ChartCodeItem> arrCdp = m_pChart.getPanelItems(m_nMajorKey);
                int nCount = arrCdp.size();
                // Adding a code is refused when five or more lines already exist, and also when
                // the code is already shown.
                if ( nCount >= 5 && (strCode != null && strCode.trim().length() != 0) )
                    return;

                for ( int nIdx = 0; nIdx < arrCdp.size(); nIdx++ ) {
                    ChartCodeItem oldCdp = arrCdp.get(nIdx);
                    if ( strCode != null && strCode.trim().equals(oldCdp.code.trim()) )
                        return;
                }


                // Code without a period: the code is appended at slot nCount, the next free slot,
                // with the current real-time period. For example, with lines A and B present, code
                // C goes to slot 2.
                if ( strRealTimePeriod == null || strRealTimePeriod.length() == 0 ) {
                    if ( strCode != null ) {
                        if ( strCode.trim().length() > 0 ) {
                            m_strCode = strCode.trim();
                        }
                    }

                    ChartCodeItem cdp = new ChartCodeItem();
                    cdp.code = m_strCode;
                    cdp.period = m_nRealTimePeriod;

                    AxChartTrProperty trPro = new AxChartTrProperty(m_nMajorKey, nCount, cdp);
                    ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();
                    chartTRPropertyList.add(trPro);

                    requestTR(chartTRPropertyList, false);
                }

                // Period without a code: every existing line is re-requested at the new period,
                // after the drawing is reset.
                if ( strCode == null || strCode.trim().length() == 0 ) {
                    m_nRealTimePeriod = Integer.parseInt(strRealTimePeriod);

                    ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();

                    for ( int nIdx = 0; nIdx < arrCdp.size(); nIdx++ ) {
                        ChartCodeItem oldCdp = arrCdp.get(nIdx);
                        ChartCodeItem cdp = new ChartCodeItem(oldCdp);
                        cdp.period = m_nRealTimePeriod;
                        cdp.upCode = "";
                        cdp.isNext = false;
                        AxChartTrProperty trPro = new AxChartTrProperty(m_nMajorKey, nIdx, cdp);
                        chartTRPropertyList.add(trPro);
                    }
                    m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.

                    if ( chartTRPropertyList.size() > 0 ) {
                        requestTR(chartTRPropertyList, false);
                    }
                }

                // Code and period together: one request at slot 0 with that code and period.
                // m_strCode and m_nRealTimePeriod are not updated.
                if ( (strCode != null && strCode.trim().length() != 0 ) &&
                        (strRealTimePeriod != null && strRealTimePeriod.length() != 0) ) {
                    ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();

                    ChartCodeItem cdp = new ChartCodeItem();
                    cdp.code = strCode.trim();
                    cdp.period = Integer.parseInt(strRealTimePeriod);
                    cdp.upCode = "";
                    if ( nDataPeriod == 0 ) {
                        cdp.isDataPeriod = true;
                    } else {
                        cdp.isDataPeriod = false;
                    }
                    cdp.chartKind = m_nChartKind;
                    cdp.isNext = false;

                    AxChartTrProperty trPro = new AxChartTrProperty(m_nMajorKey, 0, cdp);
                    chartTRPropertyList.add(trPro);
                    requestTR(chartTRPropertyList, false);
                }
            }
        }
    }

    /**
     * 비교차트의 옵션값을 반환합니다.
     * @param nType 0 : 현재가 옵션, 1 : 등락률 옵션
     * @return 옵션값
     */
    public String lu_getCompareOption(int nType) {
        // The compare style's option packs two flags: the remainder by 2 is the current-price
        // option and the quotient by 2 is the rate option. Option 3 gives "1" for both types;
        // option 2 gives "0" for type 0 and "1" for type 1. Any other nType returns "".
        IndicatorData pStyle = m_pChart.getIndicatorStyle("MAIN_COMPARE_CHART");
        int nOption = pStyle.option;

        if (nType == 0) {
            nOption = nOption % 2;
            return String.format("%d", nOption);
        } else if ( nType == 1 ) {
            nOption = nOption / 2;
            return String.format("%d", nOption);
        }

        return "";
    }

    public String lu_getMinutePeriod(int nIndex) {
        return m_pChart.getPeriodOptions(1).get(nIndex);
    }

    public String lu_getTickPeriod(int nIndex) {
        return m_pChart.getPeriodOptions(366).get(nIndex);
    }

    public String lu_getCode() {
        return m_strCode;
    }


    public String lu_getChartData(boolean bHeaderYn) {
        // Returns null once free has dropped the chart.
        String strChartData = null;
        if (m_pChart != null) {
            strChartData = m_pChart.getPanelText(bHeaderYn);
        }

        return strChartData;
    }

    /**
     * 실시간 peirod값을 반환합니다.
     * @return 실시간 peirod
     */
    public String lu_getRealTimePeriod() {
        return String.valueOf(m_nRealTimePeriod);
    }

    /**
     * 선택된 차트를 반환합니다.
     * @return 선택된 차트
     */
    public HashMap<String, Integer> getCurrentChartList()
    {
        return m_pChart.getPanelFlags(m_nMajorKey);
    }

    public  void lu_setMultiChartNode(String node) {
        m_pChart.removeIndicatorFromPanels(node);
    }

    public boolean lu_saveChartwithFileNamewithDescription(String node, String subNode) {
        return m_pChart.isIndicatorSelected(node, subNode);
    }

    public void lu_synchronizeMultiChartwithType(int nType, String node) {
        // node must be a decimal integer string, or parseInt throws.
        m_pChart.setPanelValue(nType, Integer.parseInt(node));
    }

    /**
     * Compare chart에서 특정 코드를 제거합니다.
     * @param sCode 제거할 코드
     */
    public void lu_removeCompareCode(String sCode) {
        // Only the first line whose code equals sCode is removed. The remaining lines are rebuilt
        // from copies, pending requests are forgotten, and each line is requested again one at a
        // time.
        ArrayList<ChartCodeItem> arrCodes = getChartDataPropertyList();
        // 제거
        for ( int nIdx = 0; nIdx < arrCodes.size(); nIdx++ ) {
            if ( arrCodes.get(nIdx).code.equals(sCode) ) {
                arrCodes.remove(nIdx);
                break;
            }
        }

        ArrayList<ChartCodeItem> arrTempCodes = new ArrayList<>();

        for ( int nIdx = 0; nIdx < arrCodes.size(); nIdx++ ) {
            arrTempCodes.add(new ChartCodeItem(arrCodes.get(nIdx)));
        }

        m_pChart.resetPanelDraw(m_nMajorKey);	// 기존 그려진 그래프 지우기.
        m_hashChartTRProperty.clear();

        for ( int nIdx = 0; nIdx < arrTempCodes.size(); nIdx++ ) {
            ChartCodeItem cdp = new ChartCodeItem(arrTempCodes.get(nIdx));

            m_pChart.setIndicatorItem(m_nMajorKey, cdp);

            // The first remaining line is requested with TR name "sector_rate" and each later one
            // with "PIBOMGOP". m_strTRName keeps the last value for later requests.
            if ( nIdx == 0 ) {
                lu_setTRName("sector_rate");
            }   else {
                lu_setTRName("PIBOMGOP");
            }

            // Reapplies the label that lu_setChartLabel saved for chart ID "80".
            m_pChart.setFirstPanelTitle(m_strCompareLabel);

            ArrayList<AxChartTrProperty> chartTRPropertyList = new ArrayList<AxChartTrProperty>();
            // Every line uses major key 0 and code index 0, so responses are told apart only by
            // their request key.
            chartTRPropertyList.add(new AxChartTrProperty(0, 0, cdp));
            requestTR(chartTRPropertyList, false);
        }
    }

    /**
     * 현재 보고있는 Chart를 초기화합니다.
     */
    public void lu_clearChart() {
        m_pChart.refreshMainPanel();
    }

    /**
     * 자료형을 변경합니다.
     * @param type 자료형 type index<br>
     */
    public void lu_dataTypeChange(String type) {
        ArrayList<Number> arrTypes = new ArrayList<Number>();
        // The same parsed value goes to all three investor indicators; type must be a decimal
        // integer.
        arrTypes.add(Integer.parseInt(type));

        m_pChart.setPanelValues(m_nMajorKey, "", "SUB_PERSONAL", arrTypes);
        m_pChart.setPanelValues(m_nMajorKey, "", "SUB_FOREIGN", arrTypes);
        m_pChart.setPanelValues(m_nMajorKey, "", "SUB_ORGANIZATION", arrTypes);
    }

    /**
     * Chart의 크기를 조절합니다.
     * @param type 줄이거나 늘리는 구분 값
     */
    public void lu_resizeByButton(int type) {
        // A positive type locks the panel; zero or a negative type unlocks it.
        if(type > 0)
            m_pChart.setPanelLocked(true);
        else
            m_pChart.setPanelLocked(false);
    }

    /**
     * Setting을 보여줍니다.
     */
    public void lu_showSetting() {
        // UiMetrics is initialised with the stored context before the settings window opens.
        UiMetrics.init(m_pContext);
        m_pChart.showSettingsWindow();
    }

    public void lu_requestTR() {
        m_pChart.requestPanelData();
    }

    /**
     * 처음 보여줄 코드를 지정해 줍니다.<br>
     * 코드의 존재 여부는 검사하지 않습니다.<br>
     * @param strCode 보여줄 코드
     */
    public void lu_setDefaultCode(String strCode) {
        // Only the first non-blank default takes effect; once a code is set, later calls are
        // ignored.
        if ( m_strCode.length() != 0)
            return;

        if ( strCode != null && strCode.trim().length() > 0) {
            m_strCode = strCode.trim();
        }
    }

    /**
     * 정보판을 보여줄것인지 아닌지 설정합니다.
     * @param type 1 : Show, 0 : Hide
     */
    public void lu_setInformationBoard(int type) {
        // Values other than 0 and 1 change nothing.
        if ( type == 0 ) {
            m_pChart.setIndicatorOption(m_nMajorKey, "", "chartview_information_board_mode", false);
        } else if ( type == 1 ) {
            m_pChart.setIndicatorOption(m_nMajorKey, "", "chartview_information_board_mode", true);
        }
    }

    /**
     * 종목명을 설정합니다.
     * @param strName 적용하고자 하는 종목명
     */
    public void lu_setChartLabel(String strName) {
        // Only chart ID "80" keeps the label for lu_removeCompareCode; the title is set for every
        // chart.
        if ( m_strChartID.equals("80") )
            m_strCompareLabel = strName;

        m_pChart.setFirstPanelTitle(strName);
    }

    /**
     * 비교차트의 타입을 설정합니다.<br>
     * 설정된 옵션에 따라 비교차트를 다시 그려줍니다.
     * currentPrice, currentRate 두개의 옵션에 의해 4가지 선택이 가능합니다.<br>
     * @param currentPrice 현재가 라인 선택 여부
     * @param currentRate 현재가 등락률 라인 선택 여부
     */
    public void lu_setCompareChartOptionwithRatioPriceOption(String currentPrice, String currentRate) {
        // Blank arguments keep the current flags. For example, current option 1 with currentPrice
        // "" and currentRate "1" gives 1 + 1*2 = 3. The style is written back, and the chart is
        // refreshed with blank code and period, which for a compare chart re-requests every line.
        int nCurrentPrice = Integer.parseInt(lu_getCompareOption(0));
        int nCurrentRate = Integer.parseInt(lu_getCompareOption(1));

        int nResult = 0;
        if ( currentPrice != null && currentPrice.length() != 0) {
            nResult = Integer.parseInt(currentPrice);
        } else {
            nResult = nCurrentPrice;
        }

        int nResult2 = 0;
        if ( currentRate != null && currentRate.length() != 0) {
            nResult2 = Integer.parseInt(currentRate);
        } else {
            nResult2 = nCurrentRate;
        }

        nResult += nResult2 * 2;

        IndicatorData attr = m_pChart.getIndicatorStyle("MAIN_COMPARE_CHART");
        attr.option = nResult;
        m_pChart.setIndicatorStyle("MAIN_COMPARE_CHART", attr);
        lu_refreshChart("", "", 0);
    }


    public void lu_setPatternType(String sType){
        // "1" selects pattern mode in requestTR; any other value leaves the price mode in place.
        m_sPatternType = sType;
    }

    /**
     * 비교차트의 라인 색을 설정합니다.<br>
     * @param index 라인 index
     * @param color 적용하고자 하는 색
     */
    public void lu_setCompareLineColor(int index, String color) {
        m_pChart.setPanelSubtitle(index, color);
    }

    public void setPatternChartIndicator()
    {
        String volumeNode = "SUB_VOLUME";

        // Panel 0's flags decide each call. The volume node goes to hasIndicatorInPanel only when
        // the flags lack it. The two investor indicators go to isPanelIndicatorSet only when the
        // flags contain them.
        HashMap<String, Integer> hashFlags = m_pChart.getPanelFlags(0);
        if (!hashFlags.containsKey(volumeNode)) {
            m_pChart.hasIndicatorInPanel(0, volumeNode);
        }

        //투자자별 지표
        if(m_pChart.getPanelFlags(0).containsKey("SUB_FOREIGN"))
            m_pChart.isPanelIndicatorSet(0, "SUB_FOREIGN");

        if(m_pChart.getPanelFlags(0).containsKey("SUB_ORGANIZATION"))
            m_pChart.isPanelIndicatorSet(0, "SUB_ORGANIZATION");

    }

    /**
     * Runs the same investor-indicator step as setPatternChartIndicator, without the volume check.
     */
    public void setJisuCurrentIndicator()
    {
        //투자자별 지표
        if(m_pChart.getPanelFlags(0).containsKey("SUB_FOREIGN"))
            m_pChart.isPanelIndicatorSet(0, "SUB_FOREIGN");

        if(m_pChart.getPanelFlags(0).containsKey("SUB_ORGANIZATION"))
            m_pChart.isPanelIndicatorSet(0, "SUB_ORGANIZATION");
    }

    /**
     * Processes only the HANDLER_KEY_RECEIVE_TR messages that setData posts.
     */
    private class MyHandler extends Handler {
        public MyHandler() {
            // nothing.
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if ( msg.what == HANDLER_KEY_RECEIVE_TR ) {
                String strCodeName = "";
                if ( m_hashChartTRProperty != null && m_hashChartTRProperty.size() > 0 ) {
                    // The key in arg1 selects the pending request. An unknown key clears the
                    // processing flag and returns without touching the chart.
                    AxChartTrProperty trPro = m_hashChartTRProperty.get(String.format("%d",msg.arg1));

                    if(trPro == null)
                    {
                        m_bProcessing = false;
                        return;
                    }

                    ChartCodeItem cdp = trPro.getChartDataProperty();

                    // The chart applies the bytes to the slot and returns a code name. A non-empty
                    // name is stored against the trimmed request code, replacing any earlier name
                    // for that code.
                    strCodeName = m_pChart.getPanelValue(msg.arg1, trPro.getMajorKey(), msg.obj, trPro.strCode, cdp.isDataPeriod);
                    if ( strCodeName != null && strCodeName.length() > 0 ) {
                        if ( !strCodeName.equals("") )
                            m_hashChartRTSTable.put(cdp.code.trim(), strCodeName.trim());
                    }

                    // Follow-up steps depend on the chart ID: "500" runs the pattern indicator
                    // step, while "02" and "03" run the investor indicator step.
                    if ( m_strChartID.equals("500") )
                    {

                        setPatternChartIndicator();
                    }

                    if ( m_strChartID.equals("02") )
                    {

                        setJisuCurrentIndicator();
                    }

                    if ( m_strChartID.equals("03") )
                    {
                        setJisuCurrentIndicator();
                    }

                    m_pChart.invalidate();
                }

                // The flag is cleared even when the table is empty or null, so a later
                // continuation request can go ahead.
                m_bProcessing = false;
            }
        }
    }
}
