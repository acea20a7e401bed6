package axis.custom.chart.data;

import common.net.oop.tr.packet.ByteUtil;
import common.net.oop.tr.packet.TRGridPacket;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.cyvero.dantatrading.common.axLog;

public class ChartTRData {
    /***********************************************************************************
     * 상수
     ***********************************************************************************/
	/**
	 * 국내 주식
	 */
	public static final int STOCK_GBN = 0;

    /**
     * 국내 선물옵션
     */
	public static final int FUTURE_GBN = 1;
    
    /**
     * 해외 선물
     */
	public static final int ABROAD_GBN = 2;

	
	/**
	 * Grid column ids filled by getGridOutputString; the list is kept between calls and cleared at
	 * the start of each build.
	 */
	private ArrayList<String> m_arrGridOutput;		// OUTPUT 필드
	/**
	 * Output field ids filled by getOutputString, reused and cleared the same way.
	 */
	private ArrayList<String> m_arrOutput;			// OUTPUT 필드
	
	private String TAG = getClass().getName();
	private int m_nTRType;
	/**
	 * Passed to getTRGrid, which maps it into the packet's gridSize field; it stays 0 unless the
	 * six-argument constructor sets it.
	 */
	private int m_nRealTimePeriod = 0;		// TR요청하는 그리드 갯수
	
	/**
	 * When non-empty, getTRGrid fills the range fields (searchFrom, searchTo, pageKey, nextKey)
	 * for a continued query.
	 */
	private String m_strNextKey = "";		// 다음검색을 위한 조회매체
	/**
	 * Copied as is into the packet's adjustedPrice byte.
	 */
	private byte m_bAdjustedPrice = '!';	// 0:원계열, 1:수정계열
	/**
	 * Chooses the packet queryType: '!' when true, '"' when false.
	 */
	private boolean m_bTRData = true;		// true:TR조회, false:조회가 끝났음
	
	private String m_strRTSCode = "";			// 차트 실시간 종목코드
	/**
	 * Turned into a 4-byte field by ByteUtil.toFixedBytes in getOOPTRData before it goes into the
	 * packet.
	 */
	private String m_bDataPageKey = "";				// 현재페이지를 계속 유지 하기 위한
	
	
	/**
	 * Requested row count, written as six digits, so 500 becomes "000500".
	 */
	private int m_nTRDataCount = 500;
	

	/**
	 * Only 1301, 21301 and 96301 match the builders. The default STOCK_GBN (0) matches none of
	 * them.
	 */
	private int m_gbn = STOCK_GBN;
	private String m_strCode = null;
	private int m_trGbn = 0;
	
	/**
	 * Changes only requests built after the call, because getTRGrid reads the field each time it
	 * builds a packet.
	 */
	public void setDataSendCount(int i) {
		this.m_nTRDataCount = i;
	}
	
	
	/**
	 * With the defaults m_gbn is 0, so every builder yields empty content and the null m_strCode
	 * is never formatted.
	 */
	public ChartTRData () {
	}
	
	/**
	 * 생성자
	 * 
	 * @param gbn
	 * @param code
	 * @param trGbn
	 */
	public ChartTRData (int gbn, String code, int trGbn) {
		// Leaves the next key and page key empty, so getTRGrid builds a first-query packet without
		// range fields.
		m_gbn = gbn;
		m_strCode = code;
		m_trGbn = trGbn;
	}

	
	/**
	 * 생성자
	 * 
	 * @param gbn
	 * @param code
	 * @param trGbn
	 * @param nextKey
	 * @param pageKey
	 */
	public ChartTRData (int gbn, String code, int trGbn, String nextKey, String pageKey) {
		// Sets the keys for a continued query. A null nextKey makes getTRGrid throw
		// NullPointerException when it checks the key's length.
		m_gbn = gbn;
		m_strCode = code;
		m_trGbn = trGbn;
		
		m_strNextKey = nextKey;
		m_bDataPageKey = pageKey;
	}

	
	/**
	 * 생성자
	 * 
	 * @param gbn
	 * @param code
	 * @param trGbn
	 * @param realTimePeriod
	 * @param nextKey
	 * @param pageKey
	 */
	public ChartTRData (int gbn, String code, int trGbn, int realTimePeriod, String nextKey, String pageKey) {
		// Same as the five-argument form, but also sets the period that getTRGrid maps into
		// gridSize.
		m_gbn = gbn;
		m_strCode = code;
		m_trGbn = trGbn;
		m_nRealTimePeriod = realTimePeriod;
		
		m_strNextKey = nextKey;
		m_bDataPageKey = pageKey;
	}
	
	
    private String getBongSysmbol() {
    	String result = "";
    	switch(m_gbn) {
	    	case 1301:
	    		switch(m_trGbn) {
		    		case 1000:
		    		case 1001:
		    		case 1002:
				        result = "5500";
		    			break;
		    			
		    		case 1003:
		    			result = "4500";
		    			break;
		    			
		    		case 1004:
		    			result = "2500";
		    			break;
		    			
		    		default:
		    			break;
	    		}
		    	break;
		    	
	    	case 21301:
	    		switch(m_trGbn) {
		    		case 1000:
		    		case 1001:
		    		case 1002:
		    			result = "25500";
		    			break;
		    			
		    		case 1003:
		    			result = "24500";
		    			break;
		    			
		    		case 1004:
		    			result = "22500";
		    			break;
		    			
		    		default:
		    			break;
	    		}
		    	break;
		    	
	    	case 96301:
	    		switch(m_trGbn) {
		    		case 1000:
		    		case 1001:
		    		case 1002:
		    			result = "97500";
		    			break;
		    			
		    		default:
		    			break;
	    		}
		    	break;
    	}
    	return result;
    }
    
	
	
	/**
	 * 조회를 위한 그리드 정보 document 문자열 반환
	 * 
	 * @return
	 */
	private String getGridOutputString() {
		// Creates the list lazily; the clear() below stops repeated calls from appending the same
		// ids twice.
		if(m_arrGridOutput == null) {
			m_arrGridOutput = new ArrayList<String>();
		}
		m_arrGridOutput.clear();
		
		// The column set depends on both selectors. For 1301, type 1000 leaves out "034", and
		// types 1003 and 1004 end with "032" where the others end with "027" plus more ids.
		switch(m_gbn) {
			case 1301:
			{
				switch(m_trGbn) {
					case 1000:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("027");
						m_arrGridOutput.add("363");
						m_arrGridOutput.add("367");
						
						break;
					}
					case 1001:
					case 1002:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("034");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("027");
						m_arrGridOutput.add("363");
						m_arrGridOutput.add("367");
						
						break;
					}
					
					case 1003:
					case 1004:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("034");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("032");
						
						break;
					}
					
					default: break;
				}
				
				break;
			}
			case 21301:
			{
				switch(m_trGbn) {
					case 1000:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("034");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("027");
						m_arrGridOutput.add("028");
						
						break;
					}
					case 1001:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("034");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("027");
						m_arrGridOutput.add("028");
						
						break;
					}
					case 1002:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("034");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("027");
						m_arrGridOutput.add("028");
						
						break;
					}
					case 1003:
					case 1004:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("034");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("032");
						
						break;
					}
					
					default: break;
				}
				
				break;
			}
			case 96301:
			{
				switch(m_trGbn) {
					case 1000:
					case 1001:
					case 1002:
					{
						m_arrGridOutput.add("302");
						m_arrGridOutput.add("029");
						m_arrGridOutput.add("030");
						m_arrGridOutput.add("031");
						m_arrGridOutput.add("023");
						m_arrGridOutput.add("027");
						
						break;
					}
					
					default: break;
				}
				
				break;
			}
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append("");
		// Puts '\n' after each id, trailing one included, so ["302","029"] becomes "302\n029\n".
		// An unmatched pair gives "".
		for(int i = 0; i < m_arrGridOutput.size(); i++) {
			buf.append(String.format("%s%c", m_arrGridOutput.get(i), '\n'));
		}
		
		
		return buf.toString();
	}
	
	/**
	 * OOP TR, 특수문자 사이에 INPUT정보를 삽입한다.
	 * 
	 * @return
	 */
	private String getInputString() {
		StringBuffer buf = new StringBuffer();
		if(m_gbn == 1301) {
			buf.append(String.format("%s%c%s%c", 
					"1301",
					'\u007f',
					m_strCode,
					'\u0013'
					));
		}
		else if(m_gbn == 21301) {
			buf.append(String.format("%s%c%s%c", 
					"21301",
					'\u007f',
					m_strCode,
					'\u0013'
					));
		}
		else if(m_gbn == 96301) {
			buf.append(String.format("%s%c%s%c",
					"96301",
					'\u007f',
					m_strCode,
					'\u0013'
					));
		}
		

		
		return buf.toString();
	}
	
	
	/**
	 * OOP TR
	 * 
	 * 
	 * @return
	 */
	private String getOutputString() {
		// Lazy creation plus clear(), so each call rebuilds the list from scratch.
		if(m_arrOutput == null) {
			m_arrOutput = new ArrayList<String>();
		}
		m_arrOutput.clear();
		

		// Each group has its own 14 ids, all prefixed with that group's digits, in the order they
		// are added.
		if(m_gbn == 1301) {
			m_arrOutput.add("1021");
			m_arrOutput.add("1022");
			m_arrOutput.add("1029");
			m_arrOutput.add("1030");
			m_arrOutput.add("1031");
			m_arrOutput.add("1023");
			m_arrOutput.add("1027");
			m_arrOutput.add("1028");
			m_arrOutput.add("1311");
			m_arrOutput.add("1312");
			m_arrOutput.add("1313");
			m_arrOutput.add("1033");
			m_arrOutput.add("1024");
			m_arrOutput.add("1023");
		}
		else if(m_gbn == 21301) {
			m_arrOutput.add("21021");
			m_arrOutput.add("21022");
			m_arrOutput.add("21029");
			m_arrOutput.add("21030");
			m_arrOutput.add("21031");
			m_arrOutput.add("21023");
			m_arrOutput.add("21027");
			m_arrOutput.add("21028");
			m_arrOutput.add("21311");
			m_arrOutput.add("21312");
			m_arrOutput.add("21313");
			m_arrOutput.add("21033");
			m_arrOutput.add("21024");
			m_arrOutput.add("21023");
		}
		else if(m_gbn == 96301) {
			m_arrOutput.add("96021");
			m_arrOutput.add("96022");
			m_arrOutput.add("96029");
			m_arrOutput.add("96030");
			m_arrOutput.add("96031");
			m_arrOutput.add("96023");
			m_arrOutput.add("96027");
			m_arrOutput.add("96028");
			m_arrOutput.add("96311");
			m_arrOutput.add("96312");
			m_arrOutput.add("96313");
			m_arrOutput.add("96033");
			m_arrOutput.add("96024");
			m_arrOutput.add("96023");
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append("");
		for(int i = 0; i < m_arrOutput.size(); i++) {
			buf.append(String.format("%s%c", m_arrOutput.get(i), '\u0013'));
		}
		
		
		return buf.toString();
	}
	
	/**
	 * OOP TR
	 * 
	 * 
	 * @param nRealTimePeriod
	 * @param strNextKey
	 * @param bAdjustedPrice
	 * @param bDataPageKey
	 * @return
	 */
	private TRGridPacket getTRGrid(int nRealTimePeriod, String strNextKey, byte bAdjustedPrice, byte[] bDataPageKey) {
		// Fills a new packet from the arguments, m_nTRDataCount, m_bTRData and m_trGbn, then
		// returns it to getOOPTRData for toPacketString.
		TRGridPacket grid = new TRGridPacket();

		// 어디서 받아와 세팅한다.
		String strBaseDate = "00000000";

		// 현재 날짜 문자열의 길이로 기준일자 필드를 채운다.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat strformat = new SimpleDateFormat("yyyyMMdd");

		// Sets the field width from the length of today's date formatted as yyyyMMdd, which is 8
		// characters for four-digit years.
		grid.baseDate = ByteUtil.toFixedBytes(strBaseDate, strformat.format(cal.getTime()).length());

		// 요청갯수 지정한다.
		String strReqCnt = String.format("%06d", m_nTRDataCount);

		// The count comes from the field, not from an argument, so setDataSendCount must be called
		// before getOOPTRData to take effect.
		grid.reqCount = ByteUtil.toFixedBytes(strReqCnt, grid.reqCount.length);

		grid.gridKind[0] = 1;
		grid.dataKind[0] = 1;
		grid.gridSize = ByteUtil.toFixedBytes(String.format("%04d", 10), grid.gridSize.length); // 실시간 그리드 콜럼수

		// 0:원계열,1: 수정주가
		grid.adjustedPrice[0] = bAdjustedPrice; // 수정 주가 '!'(조정됨)

		if (m_bTRData) {
			grid.queryType[0] = '!'; // ASCII CODE 33:처음조회(!),34: 조회연속("),
		} else {
			grid.queryType[0] = '"';
		}

		// A null strNextKey throws NullPointerException here. Only a non-empty key fills the range
		// fields; nextKey is fixed to 80 bytes.
		if (strNextKey.length() != 0) {
			grid.searchFrom[0] = TRGridPacket.SEARCH_FROM; // 여기서부터
			grid.searchTo[0] = 'B'; // ASCII CODE 66:여기까지(B)
			grid.pageKey = bDataPageKey;
			grid.nextKey = ByteUtil.toFixedBytes(strNextKey, 80);
		} else {
			grid.reqCount = ByteUtil.toFixedBytes(strReqCnt, grid.reqCount.length);
		}

		// 그리드 사이즈를 설정한다.
		if (nRealTimePeriod >= 366) {
			grid.gridSize = ByteUtil.toFixedBytes(String.format("%04d", nRealTimePeriod - 365), grid.gridSize.length);
		} else if (nRealTimePeriod < 361) {
			grid.gridSize = ByteUtil.toFixedBytes(String.format("%04d", nRealTimePeriod), grid.gridSize.length);
		} else {
			grid.gridSize = ByteUtil.toFixedBytes(String.format("%04d", 0), grid.gridSize.length);
		}

		// Maps m_trGbn 1000 to 1004 onto period bytes 1 to 5. Any other value leaves period as
		// TRGridPacket built it.
		switch (m_trGbn) {
		  	case 1000:
		  		grid.period[0] = 1;
		  		break;
		  	case 1001:
		  		grid.period[0] = 2;
		  		break;
		  	case 1002:
		  		grid.period[0] = 3;
		  		break;
		  	case 1003:
		  		grid.period[0] = 4;
		  		break;
		  	case 1004:
		  		grid.period[0] = 5;
		  		break;
		  	
		  	default:
		  		break;
		}

		return grid;
	}
	
	


	/***********************************************************************************
	 * 페이지 데이터 나누기
	 ***********************************************************************************/
	/**
	 * 페이지 키를 문자열로 반환한다.
	 * 
	 * @param strData
	 * @return
	 */
	public String getPageData(String strData) {
		// getBytes uses the platform charset, so the offsets count bytes, not characters. On an
		// encoding error the stack trace is printed and null is returned.
		byte[] data = strData.getBytes();

		String pstr = null;
		try {
			pstr = ByteUtil.bytesToString(data, 52, 56, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return pstr;
	}
	
	
	/**
	 * TR Data 에서 다음 키 값을 문자열로 반환
	 * 
	 * @param strData
	 * @return
	 */
	public String getNextTrData(String strData) {
		// Reads from byte 56 with 8*17 as the length argument. It gives null on an encoding error,
		// like getPageData.
		byte[] data = strData.getBytes();

		String pstr = null;
		try {
			pstr = ByteUtil.bytesToString(data, 56, 8*17, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return pstr;
	}
	
	
	/**
	 * 다음 키 Tr 유무를 체크한다.
	 * 
	 * @param strData
	 * @return
	 */
	public boolean checkNextTREnd(String strData) {
		// Only a '@' at byte 51 returns true. A response shorter than 52 bytes throws
		// ArrayIndexOutOfBoundsException.
		if(strData.getBytes()[51] == '@') {
			return true;
		}
		return false;
	}
	
	
	/**
	 * OOP TR
	 * 
	 * @return
	 */
	public String getOOPTRData() {
		StringBuffer buf = new StringBuffer();
		buf.append("");
		
		
		buf.append(getInputString());
		buf.append(getOutputString());

		// The page key is sized to 4 bytes before getTRGrid copies it into the packet, which it
		// does only when a next key is present.
		byte[] pagekey = ByteUtil.toFixedBytes(m_bDataPageKey, 4);
		TRGridPacket grid = getTRGrid(m_nRealTimePeriod, m_strNextKey, 
				m_bAdjustedPrice, pagekey);
		buf.append(String.format("?%s%c%s", getBongSysmbol(), '\u007f', grid.toPacketString()));

		buf.append(getGridOutputString());
		
		buf.append('\u0013');
		// Logs the full request string before it is returned.
		axLog.d(TAG, "@@ getOOPTRData : " + buf.toString());
		return buf.toString();
	}
	

}
