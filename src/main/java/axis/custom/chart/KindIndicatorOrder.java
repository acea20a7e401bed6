package axis.custom.chart;

/**
 * These values are separate from KindIndicator codes. Only LINE_FOREG, LINE_ORGAN and NOTHING
 * carry the same number in both, so convert by name, never by value. All values here are distinct.
 */
public class KindIndicatorOrder
{
    public static final int LINE_SIGNAL = 10; // 실시간신호
    public static final int LINE_RAINBOW1 = 11; // 리본 1 (이평선으로 리본)
    public static final int LINE_RAINBOW2 = 12; // 리본 2 (이격도 용으로 리본)
    public static final int LINE_DOUBLE = 13; // 2색 비례1
    public static final int LINE_DOUBLE2 = 14; // 2색 비례2
    public static final int LINE_DOUBLE3 = 15; // 2색 비례3
    public static final int LINE_AUTOMA = 16; // 오토엠에이
    public static final int LINE_SAMEDIRECTION = 17; // 동일주기
    public static final int BOX_AUTOMA = 18; // 오토엠에이 box형

    public static final int LINE_FOREG = 6; // 포락선지표 - 엔벨로프
    public static final int LINE_ORGAN = 7; // 기준선
    public static final int BAR_BLOCK = 8; // 가격박스
    public static final int LINE_HEXAGON = 20; // 육각수
    public static final int LINE_FORECASTING = 21; // 예측선
    public static final int LINE_MBC = 22; // 엠비씨
    public static final int LINE_PASSNOPASS = 23; // 패스앤노패스
    public static final int LINE_LANE = 24; // 스토캐스틱Fast (5,3,3)
    public static final int LINE_GREENHONEY = 25; // 녹색채널(u, u-7.5%, l)
    public static final int LINE_LANEOVER = 26; // 라인오버레이 스톡키스틱 (5,3,3)
    public static final int LINE_SUPERCYCLE = 27; // 슈퍼싸이클
    public static final int LINE_MD = 28;

    /**
     * Numbered in reverse: VOLUME_MAn is 94 minus n, so VOLUME_MA1 is 93.
     */
    public static final int VOLUME_MA3 = 91; // 거래량 이동평균선 3
    public static final int VOLUME_MA2 = 92; // 거래량 이동평균선 2
    public static final int VOLUME_MA1 = 93; // 거래량 이동평균선 1

    /**
     * Same reverse pattern: LINE_MAn is 37 minus n, so LINE_MA6 is 31 and LINE_MA1 is 36, one
     * below MAIN_BONG.
     */
    public static final int LINE_MA6 = 31; // 이동평균선 6
    public static final int LINE_MA5 = 32; // 이동평균선 5
    public static final int LINE_MA4 = 33; // 이동평균선 4
    public static final int LINE_MA3 = 34; // 이동평균선 3
    public static final int LINE_MA2 = 35; // 이동평균선 2
    public static final int LINE_MA1 = 36; // 이동평균선 1
    public static final int MAIN_BONG = 37;
    public static final int MAIN_CLOSE = 38; // 종가
    public static final int BAR_VOLUME = 39; // 거래량

    /**
     * LINE_CLOSE (40) and MAIN_CLOSE (38) differ here, although both are "20" in KindIndicator.
     */
    public static final int LINE_CLOSE = 40; // 종가
    public static final int LINE_MA = 41; // 이평선
    public static final int LINE_DISPARTY = 42;

    public static final int LINE_MACD = 43;
    public static final int LINE_OBV = 44;
    public static final int LINE_SFAST = 45;
    public static final int LINE_SSLOW = 46;
    public static final int LINE_RSI = 47;

    public static final int LINE_LDEPENDENTMA = 48; // 주가 독립 이평선
    public static final int LINE_DISPARTY2 = 49; // 주가 독립 이격도
    public static final int LINE_DISPARTY3 = 50; // 주가 독립 이격도
    public static final int NOTHING = 99; // 아무 지표도 안함.
}
