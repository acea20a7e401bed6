/*
 * Holds shared layout sizes, margins, period codes and a marker value for the chart package as
 * static fields.
 */
package axis.custom.chart;

public class ChartSymbol
{
    public static final int INDICATORNAME_FONT_SIZE = 18;
    /**
     * Legend heights, tick widths and pixel sizes each come in low, high and high-high tiers that
     * grow together.
     */
    public static final int High_LegendHeight = 25;
    public static final int High_High_LegendHeight = 35;
    public static final int Low_LegendHeight = 15;

    /**
     * Period codes are plain ints compared by value; minute uses 1, and the other periods use 361
     * and above.
     */
    public static final int PERIOD_MINUTE = 1;
    public static final int PERIOD_DAY = 361;
    public static final int PERIOD_WEEK = 362;
    public static final int PERIOD_MONTH = 363;
    public static final int PERIOD_30SECOND = 365;
    public static final int PERIOD_TICK = 366;

    public static final int INDICATOR_LEFT_MARGIN = 20;
    public static final int INDICATOR_TOP_MARGIN = 10;
    public static final int INDICATOR_BOTTOM_MARGIN = 3;

    public static final int BOARD_X_MARGIN = 10;
    public static final int BOARD_Y_MARGIN = 10;
    public static final int DATE_BOTTOM_MARGIN = 8;

    public static final int INDICATORBAR_X_MARGIN = 3;
    public static final int INDICATORBAR_Y_MARGIN = 5; // 초소형

    public static final int INDICATORBAR_X100_Y_MARGIN = 12; // 그외 초소형
    public static final int CHART_BOTTOMTiCK_HEIGHT = 20;

    /**
     * The tick widths are not final, so any code can change them at runtime and every later reader
     * sees the new value.
     */
    public static int LOW_CHART_TICK_WIDTH = 45;
    public static int HIGH_CHART_TICK_WIDTH = 80;
    public static int HIGH_HIGH_CHART_TICK_WIDTH = 100;

    /**
     * Also not final; the value lies far below normal chart values, so it can mark a chart that is
     * not used.
     */
    public static float CHART_UNUSED = -1E9f; // 너무 작은 값. 사용하지 않는 차트
    public static final int HIGH_PIXEL = 15;
    public static final int LOW_PIXEL = 10;
    public static final int HIGH_HIGH_PIXEL = 18;


}
