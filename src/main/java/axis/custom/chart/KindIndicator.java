package axis.custom.chart;

/**
 * Codes are Strings and serve as ChartIndex keys, so compare them with equals.
 */
public class KindIndicator
{
    public static final String NOTHING = "99"; // 아무 지표도 안함.

    // 메인
    public static final String MAIN_CLOSE = "20"; // 종가선.
    /**
     * This "8" is unrelated to KindIndicatorOrder value 8, which is BAR_BLOCK. The two classes
     * number independently.
     */
    public static final String MAIN_BONG = "8"; // 캔들.

    // 라인 보열
    public static final String LINE_MACD = "23";
    public static final String LINE_RSI = "27";
    public static final String LINE_OBV = "24";
    public static final String LINE_SFAST = "25";
    public static final String LINE_SSLOW = "26";

    public static final String LINE_FOREG = "6"; // 포락선지표
    public static final String LINE_ORGAN = "7"; // 기준선
    public static final String LINE_CLOSE = "20"; // 종가선
    public static final String LINE_MA = "21"; // 이동 평균선
    public static final String LINE_DISPARTY = "22"; // 이격도
    public static final String LINE_DOUBLE = "43"; // 2색 비례
    public static final String LINE_DOUBLE2 = "44"; // 2색 비례2
    public static final String LINE_DOUBLE3 = "45"; // 2색 비례3
    public static final String LINE_RAINBOW1 = "41"; // 리본 1 (이평선으로 리본)
    public static final String LINE_RAINBOW2 = "42"; // 리본 2 (이격도 용으로 리본)
    public static final String LINE_SIGNAL = "40"; // 신호
    public static final String LINE_AUTOMA = "46"; // 오토엠에이
    public static final String LINE_LANE = "54"; // 스토캐스틱Fast(5,3,3)
    public static final String LINE_MBC = "52"; // MBC(%B)
    public static final String LINE_FORECASTING = "51"; // Intermarket Forecasting(10,0,10)
    public static final String LINE_PASSNOPASS = "53"; // Pass NoPass
    public static final String LINE_HEXAGON = "50"; // 육각수
    public static final String LINE_GREENHONEY = "55"; // 녹색채널 - 상하한선
    public static final String LINE_SAMEDIRECTION = "47"; // 동향 주기
    public static final String LINE_LANEOVER = "56"; // 라인 오버레이스토캐스틱(5,3,3)
    public static final String LINE_SUPERCYCLE = "57"; // 슈퍼 싸이클
    public static final String LINE_MD = "58";

    public static final String BOX_AUTOMA = "48"; // 오토엠에이 박스형

    public static final String BAR_VOLUME = "10"; // 거래량
    public static final String BAR_BLOCK = "9";

}
