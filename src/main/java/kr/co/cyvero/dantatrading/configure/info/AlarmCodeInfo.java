/*
 * Parses one fixed-width byte record into seven text fields and can rebuild a display string from
 * the three data fields. The byte constructor reads the fields in layout order. Each slice is
 * decoded as MS949 and passed through a setter, which trims it and turns null or blank input into
 * "". SIZE is the sum of the field widths, so AlarmCodeList.set can step through consecutive
 * records by adding it.
 */
package kr.co.cyvero.dantatrading.configure.info;

import java.io.UnsupportedEncodingException;

public class AlarmCodeInfo
{
	private String m_strGubn = "";
	private String m_strCode = "";
	private String m_strName = "";
	private String m_strCount = "";
	private String m_strData1 = "";
	private String m_strData2 = "";
	private String m_strData3 = "";
	
	public static final int SIZE_GUBN = 1;						///< 구분
	public static final int SIZE_CODE = 12;						///< 종목코드
	public static final int SIZE_NAME = 40;						///< 종목명
	public static final int SIZE_COUNT = 2;						///< 개수
	public static final int SIZE_DATA1 = 140;					///< 데이터 1
	public static final int SIZE_DATA2 = 140;					///< 데이터 2
	public static final int SIZE_DATA3 = 140;					///< 데이터 3
	/**
	 * 1+12+40+2+140*3 = 475 bytes per record, which must equal the total width that set reads.
	 */
	public static final int SIZE = 
			SIZE_GUBN + 
			SIZE_CODE + 
			SIZE_NAME + 
			SIZE_COUNT + 
			SIZE_DATA1 + 
			SIZE_DATA2 +
			SIZE_DATA3;

	public AlarmCodeInfo()
	{
		m_strGubn = "";
		m_strCode = "";
		m_strName = "";
		m_strCount = "";
		m_strData1 = "";
		m_strData2 = "";
		m_strData3 = "";
	}

	/**
	 * nPosition should leave a whole record inside byteData, because any field that runs past the
	 * end decodes to null and is stored as "".
	 */
	public AlarmCodeInfo(byte[] byteData, int nPosition)
	{
		set(byteData, nPosition);
	}
	
	// byte[] 에서 str 로 바꿔주는걸 함수처리
	private String getSubByteToString(byte[] byteData, int nPosition, int nByteSize)  
	{
		// Returns null when the slice would pass the array end or the width is below 1, and the
		// setters map that null to "".
		if ( byteData.length < nPosition + nByteSize || nByteSize < 1 ) {
			return null;
		} else {
			byte[] byteTempData = new byte[nByteSize];
			for ( int i = nPosition; i < nPosition + nByteSize; i++ ) {
				byteTempData[i - nPosition] = byteData[i];
			}
			String strData = null;
			try {
				// nByteSize counts bytes, so multi-byte MS949 characters give a string shorter
				// than nByteSize chars; if the charset is unsupported, null is returned.
				strData = new String(byteTempData, "MS949");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return strData;
		}
	}
	
	private void set(byte[] byteData, int nPosition)
	{
		setGubn(getSubByteToString(byteData, nPosition, SIZE_GUBN));
		// Each advance must follow its read in this order, giving offsets 0, 1, 13, 53, 55, 195
		// and 335, with the record ending at 475.
		nPosition += SIZE_GUBN;

		setCode(getSubByteToString(byteData, nPosition, SIZE_CODE));
		nPosition += SIZE_CODE;

		setName(getSubByteToString(byteData, nPosition, SIZE_NAME));
		nPosition += SIZE_NAME;

		setCount(getSubByteToString(byteData, nPosition, SIZE_COUNT));
		nPosition += SIZE_COUNT;

		setData1(getSubByteToString(byteData, nPosition, SIZE_DATA1));
		nPosition += SIZE_DATA1;
		
		setData2(getSubByteToString(byteData, nPosition, SIZE_DATA2));
		nPosition += SIZE_DATA2;

		setData3(getSubByteToString(byteData, nPosition, SIZE_DATA3));
	}

	public String getCode()
	{
		return m_strCode;
	}

	public String getCount()
	{
		return m_strCount;
	}

	public String getData()
	{
		// 데이터 정보가 너무 길어서 2줄로 표시하기위해 00||01||02||03 이런형태로 데이터를 돌려줌
		int nByteSize = 30;		// 1줄에 그냥 글자수해야 들어갈 유니코드/안드 글자수 갯수
		String strLine = m_strData1;
		// Length counts characters after trimming, so a 45-char data1 becomes its first 30 chars,
		// then "||", then the last 15, and the method returns four segments. A data1 of 30 chars
		// or fewer returns three segments, and the separators stay even when data2 or data3 is "".
		if ( strLine.length() > nByteSize )			// 2줄로 표시하기위해 00||01||02||03이런형태로 데이터를 돌려줌
		{
			strLine = strLine.substring(0, nByteSize) + "||" + strLine.substring(nByteSize);
		}
		strLine = strLine + "||" + m_strData2 + "||" + m_strData3;		// 3줄로 나뉘어서 표시할경우 00||01||02||03 이런형태로 데이터를 돌려줌
		return strLine;
	}

	public String getData1()
	{
		return m_strData1;
	}
	
	public String getData2()
	{
		return m_strData2;
	}
	
	public String getData3()
	{
		return m_strData3;
	}
	
	public String getGubn()
	{
		return m_strGubn;
	}

	public String getName()
	{
		return m_strName;
	}
	
	public void setCode(String strCode)
	{
		if ( strCode != null && strCode.trim().length() > 0 ) {
			m_strCode = strCode.trim();
		} else {
			m_strCode = "";
		}
	}

	public void setCount(String strCount)
	{
		if ( strCount != null && strCount.trim().length() > 0 ) {
			m_strCount = strCount.trim();
		} else {
			m_strCount = "";
		}
	}

	public void setData1(String strData)
	{
		if ( strData != null && strData.trim().length() > 0 ) {
			m_strData1 = strData.trim();
		} else {
			m_strData1 = "";
		}
	}
	
	public void setData2(String strData)
	{
		if ( strData != null && strData.trim().length() > 0 ) {
			m_strData2 = strData.trim();
		} else {
			m_strData2 = "";
		}
	}
	
	public void setData3(String strData)
	{
		if ( strData != null && strData.trim().length() > 0 ) {
			m_strData3 = strData.trim();
		} else {
			m_strData3 = "";
		}
	}
	
	public void setGubn(String strGubn)
	{
		if ( strGubn != null && strGubn.trim().length() > 0 ) {
			m_strGubn = strGubn.trim();
		} else {
			m_strGubn = "";
		}
	}

	public void setName(String strName)
	{
		if ( strName != null && strName.trim().length() > 0 ) {
			m_strName = strName.trim();
		} else {
			m_strName = "";
		}
	}
}
