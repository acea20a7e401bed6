/*
 * Carries the identity of one chart data request: its chart kind, code index and code item. It
 * also bundles static helpers. makeTRMapName builds a name string from a TrKeyInfo's stock flag,
 * code shape and period type, and getCurrentDay formats today's date. The parse methods turn text
 * fields into numbers, returning 0 for blank or bad input. TrSymbol groups the control characters
 * used as line and field separators.
 */
package axis.form.customs;

import app.chart.view.model.ChartCodeItem;
import axis.form.customs.chart.TrKeyInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class axChartSingleTrProperty {

    public static final int MAJOR_KEY_CHART_DAILY_CANDLE = 100;
    public static final int MAJOR_KEY_CHART_DAY = 101;
    public static final int MAJOR_KEY_CHART_MINI = 102;
    public static final int MAJOR_KEY_CHART_MULTI_BAR = 103;
    public static final int MAJOR_KEY_CHART_PI = 104;
    public static final int MAJOR_KEY_CHART_POWER_SIGNAL = 105;
    public static final int MAJOR_KEY_CHART_SIGNAL = 106;
    public static final int MAJOR_KEY_CHART_SIMPLE_LINE = 107;

    /**
     * These message keys share values with the MAJOR_KEY constants, so a value alone does not tell
     * which set it comes from.
     */
    public static final int HANDLER_KEY_TR_SEND = 100;
    public static final int HANDLER_KEY_TR_RECEIVE = 200;

    int m_nMajorKey;            // chart kind (MAJOR_KEY_CHART_*)
    int m_nCodeIndex;        // index of the code

    ChartCodeItem m_pCdp;            // copy of the chart data property
    String strCode; // code of the chart data property

    /**
     * Returns the current date as eight digits, year then month then day, in the default time
     * zone.
     */
    public static String getCurrentDay() {

        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        return format.format(now.getTime());
    }

    /**
     * Builds "OOP_", then an instrument part, then a period part. A stock key with a 6-character
     * code and type 362 gives OOP_STOCK_WEEK, and a non-stock key with type 361 gives
     * OOP_CUSTOM_STOCK_DAY.
     */
    public static String makeTRMapName(TrKeyInfo key) {

        StringBuffer _bu = new StringBuffer();
        _bu.append("OOP_");

        String _code = key.code;

        // Non-stock keys skip the code checks entirely. For stock keys the code must be non-null,
        // since its length is read.
        if (!key.stock) {

            _bu.append("CUSTOM_STOCK_");

        } else {

            if (_code.length() == 6) {

                _bu.append("STOCK_");

            } else if (_code.length() == 8) {

                // An 8-character code starting with anything other than 1 to 4 adds no instrument
                // part, giving for example OOP_MINUTE.
                char _first = _code.charAt(0);

                if (_first == '1') {

                    _bu.append("FUTURE_");

                } else if (_first == '2') {

                    _bu.append("OPTION_");

                } else if (_first == '3') {

                    _bu.append("OPTION_");

                } else if (_first == '4') {

                    _bu.append("FUTURE_");
                }

            } else {

                // Any code length other than 6 or 8 is treated as an index.
                _bu.append("INDEX_");
            }
        }

        // 361, 362 and 363 map to DAY, WEEK and MONTH, and 366 or above maps to TICK. Every other
        // value, including 364 and 365, falls to MINUTE.
        int _type = key.type;

        if (_type == 361) {

            _bu.append("DAY");

        } else if (_type == 362) {

            _bu.append("WEEK");

        } else if (_type == 363) {

            _bu.append("MONTH");

        } else if (_type >= 366) {

            _bu.append("TICK");

        } else {

            _bu.append("MINUTE");
        }

        return _bu.toString();
    }

    public class TrSymbol {
        /**
         * These are compile-time char constants, so they can be read as TrSymbol.gridSEP without
         * an outer instance.
         */
        public final static char crCHAR = (char) 13;        //CR
        public final static char lfCHAR = (char) 10;        //LF

        public final static char gnCHAR = (char) 127;       //127 DEL
        public final static char gridSEP = (char) 9;    //9   TAB
        public final static char subSEP = (char) 19;    //19  DC3
    }

    /**
     * Trims the text before the length check and the parse. Null, blank or unparseable text
     * returns 0, and the parse error is printed.
     */
    public static double parseDouble(String s) {
        double dReturn = 0;
        try {
            if (s != null && s.trim().length() > 0)
                dReturn = Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dReturn;
    }

    /**
     * Removes every '+' and '-' before parsing, so "-12.5" and "+12.5" both give 12.5.
     */
    public static double parseDoubleDeletePlusMinus(String s) {
        double dReturn = 0;
        try {
            if (s != null && s.trim().length() > 0)
                dReturn = Double.parseDouble(s.replace("+", "").replace("-", "").trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dReturn;
    }

    /**
     * Strips '+' and '-' the same way as parseDoubleDeletePlusMinus, so "-3" returns 3.0f. Blank
     * or bad text returns 0.
     */
    public static float parseFloat(String s) {
        float fReturn = 0;
        try {
            if (s != null && s.trim().length() > 0)
                fReturn = Float.parseFloat(s.replace("+", "").replace("-", "").trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fReturn;
    }

    /**
     * The parameter named strCode is a ChartCodeItem. A new item is built from it, and that item's
     * code field is cached in this.strCode, which does not follow later reassignments of
     * m_pCdp.code.
     */
    public axChartSingleTrProperty(int majorKey, int codeIndex, ChartCodeItem strCode) {
        m_nMajorKey = majorKey;
        m_nCodeIndex = codeIndex;
        m_pCdp = new ChartCodeItem(strCode);
        this.strCode = m_pCdp.code;
    }

    /**
     * Returns the item created in the constructor, not the argument that was passed in.
     */
    public ChartCodeItem getChartDataProperty() {
        return m_pCdp;
    }

    public int getCodeIndex() {
        return m_nCodeIndex;
    }

    public int getMajorKey() {
        return m_nMajorKey;
    }
}
