package kr.co.cyvero.dantatrading.configure.info;

/**
 * A mutable holder for one code-master entry, plus the numeric market and type codes.
 */
public class CodeInfo {
	
	/**
	 * 전체종목 또는 주식종목 시장구분 코드
	 */
	public static final int MarketTypeAll = 0;			///< 전체종목 시장구분
	/**
	 * Market type values are not contiguous: 5, 7, 8 and 10 are unused here.
	 */
	public static final int MarketTypeKospi = 1;			///< 코스피
	public static final int MarketTypeKosdaq = 2;			///< 코스닥
	public static final int MarketTypeSinju = 3;			///< 신주인수권
	public static final int MarketTypeKonex = 4; 			///< 코넥스
	public static final int MarketTypeEtf = 6;				///< ETF
	public static final int MarketTypeFuture = 11;			///< 선물
	public static final int MarketTypeElw = 9;				///< ELW
	public static final int MarketTypeIndex = 20;			///< 업종
	public static final int MarketTypeCall = 12;			///< Call옵션
	public static final int MarketTypePut = 13;			///< Put옵션
	
	public static final int MarketType = 22;				///< 전종목 시장구분의 값
	
	/**
	 * 코드데이터 구분값
	 */
	public static final int TypeALL = 0;					///< 전체
	/**
	 * This numbering is separate from the MarketType codes. For example, 3 is TypeETF here but
	 * MarketTypeSinju there.
	 */
	public static final int TypeStock = 1;					///< 주식 
	public static final int TypeELW = 2;					///< ELW 
	public static final int TypeETF = 3;					///< ETF 
	public static final int TypeFuture = 4;					///< 선물 
	public static final int TypeOption = 5;					///< 옵션
	public static final int TypeFO = 6;						///< 선물옵션
	public static final int TypeINDEX = 7;					///< 업종지수
	public static final int TypeTotalStock = 8;				///< 전체주식
	public static final int TypeSinju = 9;					///< 신주인수권
	public static final int TypeKOSPI = 10;					///< 거래소
	public static final int TypeKOSDAQ = 11;				///< 코스닥

	public String strCode = "";				///< 코드
	public String strCodeName = "";			///< 종목명
	public String strBaseCode = "";			///< 기초자산
	public String strInitial = "";			///< 초성
	public String strMarketGubn = "";		///< 시장구분(0:전체, 1:거래소, 2:코스닥, 3:신주인수권)
	public String strMmPrice = "";
	public String strEtc = "";				///< 기타
	public String strGubn = "";				///< 업종구분(주식:주식, 선물: SPAN, ELW:ELW, ETF:ETF)
	public String strSubGubn = "";			///< 업종구분, 주식(주식:일반주식, KONEX:코넥스 종목, ETN:ETN 종목, ELW:ELW종목, ETF:ETF종목, SPAC:기업인수목적주식, 리츠:리츠사, 펀드:펀드, 우선주:우선주청약전종목, ), 선물(선물:KRX선물종목, ELW:주가지수선물, )
	
	public String strNewKey = "";			///< 업종분류 신코드(9자리)
	/**
	 * Defaults to "0" while the other fields default to "".
	 */
	public String strBlock = "0";			///< 고객컨텐츠 금지 구분(0: 사용가능, 1:고객컨텐츠 금지)
	
	/**
	 * strBlock is not included in this output.
	 */
	@Override
	public String toString() {
		return "CodeInfo [strCode=" + strCode + ", strCodeName=" + strCodeName + ", strBaseCode=" + strBaseCode
				+ ", strInitial=" + strInitial + ", strMarketGubn=" + strMarketGubn + ", strMmPrice=" + strMmPrice
				+ ", strEtc=" + strEtc + ", strGubn=" + strGubn + ", strSubGubn=" + strSubGubn + ", strNewKey="
				+ strNewKey + "]";
	}
	
}
