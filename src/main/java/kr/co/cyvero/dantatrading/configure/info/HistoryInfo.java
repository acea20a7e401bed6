/*
 * Pairs a code with its type string and formats it as a tab-separated line. The name, base code
 * and other details come from the app-wide CodeList reached through MainActivity.
 */
package kr.co.cyvero.dantatrading.configure.info;

import axis.form.util.ObjectUtils;

import kr.co.cyvero.dantatrading.main.MainActivity;

public class HistoryInfo
{
	public String 
		strCode, // 코드
		strType; // 타입
	
	public HistoryInfo(String code, String type)
	{
		strCode = "";
		strType = "";
				
		if(!("".trim().length() > 1))
		{
			strCode = code;
			strType = type;
		}
	}
	
	public String getInfoString(boolean bFlag)
	{		
		// 전체종목(8) 타입이면 실제 종목 타입으로 바꾼다
		if (strType.equals(String.valueOf(8)))		
			strType = String.valueOf(MainActivity.getConfigure().getCodeList().getCodeType(strCode));
		
		// Type 8 is rewritten in the field itself, so the change persists. If a code cannot be
		// placed, its type becomes -1, getCodeInfo returns null, and the method returns an empty
		// string. A non-numeric type makes parseInt throw.
		CodeInfo info = MainActivity.getConfigure().getCodeList().getCodeInfo(Integer.parseInt(strType), strCode);
		
		String strRet = "";
		
		if(info == null){
			return strRet;
		}
		
		String strKorean = info.strCodeName;
		String strSymbol = info.strBaseCode;
		
		strRet = ObjectUtils.convertStringToNString(strCode.trim(), 12, true);
		
		if(bFlag)
		{
			strRet = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\n",
					strRet,
					strType,
					strKorean,
					strSymbol,
					info.strGubn,
					info.strSubGubn,
					info.strNewKey);
		}
		else
		{
			strRet = String.format("%s\t%s\t%s\n", 
					strRet, 
					strType,
					strSymbol);
		}
		
		return strRet;
	}
}
