/*
 * Builds lookup tables of tradable codes from the type-keyed map that CodeParser returns, once, in
 * the constructor. Each group is kept twice: as a code-keyed map for lookups and as a list for
 * display. The lists are sorted by name, except the index list. Lookups given a type read a single
 * map, while lookups given only a code probe the maps in a fixed order and take the first match.
 */
package kr.co.cyvero.dantatrading.configure.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import kr.co.cyvero.dantatrading.configure.parser.CodeParser;

public class CodeList {
	private CodeParser parser;
	private HashMap<String, CodeInfo> m_hashStock, m_hashKOSPI, m_hashKOSDAQ, m_hashFuture, m_hashOption, m_hashETF, m_hashELW, m_hashIndex, m_hashTotalStock;

	private String m_strRecentFutureCode;

	private ArrayList<CodeInfo> m_arrStock = null, m_arrKOSPI = null, m_arrKOSDAQ = null, m_arrFutrue = null, m_arrOption = null, m_arrETF = null, m_arrELW = null, m_arrIndex = null, m_arrTotalStock = null;

	private Context m_pContext;

	public CodeList(Context context)
	{	
		m_pContext = context;
		initialize();
	}

	// 종목 타입: 1 주식, 2 ELW, 3 ETF, 4 선물, 5 옵션, 7 지수, 8 전체종목, 10 KOSPI, 11 KOSDAQ
	private void 
		initialize()
	{
				// Every other method reads the fields set here. If a type key is missing from the
				// parser's result, its map is null, and the keySet call in sortCodeList or below
				// throws NullPointerException before construction finishes.
				parser = new CodeParser(m_pContext);
		
		       HashMap<Integer, HashMap<String,CodeInfo>> hashMapTmp =  parser.getCodeList();
		       
		       m_hashStock = hashMapTmp.get(1);
		       m_arrStock = sortCodeList(m_hashStock);
		       
		       m_hashFuture = hashMapTmp.get(4);
		       m_arrFutrue = sortCodeList(m_hashFuture);
		       
		       m_hashOption = hashMapTmp.get(5);
		       m_arrOption = sortCodeList(m_hashOption);
		       
		       m_hashETF = hashMapTmp.get(3);
		       m_arrETF = sortCodeList(m_hashETF);
		       
		       m_hashELW = hashMapTmp.get(2);
		       m_arrELW = sortCodeList(m_hashELW);
		       
		       m_hashIndex = hashMapTmp.get(7);
		       // This list keeps HashMap iteration order, which Java does not specify, so the
		       // order of indices can differ between runs.
		       m_arrIndex = new ArrayList<CodeInfo>();
		       
		       // 지수는 정렬하지 않는다
		       Set<String> keyList = m_hashIndex.keySet();
		       for(String key : keyList)
		       {
		    	   m_arrIndex.add(m_hashIndex.get(key));
		       }
		       
		       m_hashTotalStock = hashMapTmp.get(8);
		       m_arrTotalStock = sortCodeList(m_hashTotalStock);
		       
		       m_hashKOSPI = hashMapTmp.get(10);
		       m_arrKOSPI = sortCodeList(m_hashKOSPI);
		       
		       m_hashKOSDAQ = hashMapTmp.get(11);
		       m_arrKOSDAQ = sortCodeList(m_hashKOSDAQ);
	}
	
	/**
	 * Copies the map's values into a new list and sorts it with String.compareTo on strCodeName,
	 * which orders by character code rather than by locale. Collections.sort is stable, so equal
	 * names keep map order, and a null name throws.
	 */
	private ArrayList<CodeInfo> sortCodeList(HashMap<String, CodeInfo> hashCode){
		ArrayList<CodeInfo> codeList = new ArrayList<CodeInfo>();
		Set<String> keyList = hashCode.keySet();
		for(String key : keyList)
		{
			codeList.add(hashCode.get(key));
		}
		
		Collections.sort(codeList, new Comparator<CodeInfo>() {
			 @Override
             public int compare(CodeInfo lhs, CodeInfo rhs) {

                 return lhs.strCodeName.compareTo(rhs.strCodeName);
             }
		
		});
		
		return codeList;
	}

	public    CodeInfo 
		getCodeInfo(int type, String code)
	{
		// Only the nine type keys loaded in initialize are recognised. Any other type, or a code
		// absent from that group's map, returns null.
		CodeInfo codeinfo = null;
		if(type == 1)
		{
			codeinfo = m_hashStock.get(code);
		}
		else if(type == 4)
		{
			codeinfo = m_hashFuture.get(code);
		}
		else if(type == 5)
		{
			codeinfo = m_hashOption.get(code);
		}
		else if(type == 3)
		{
			codeinfo = m_hashETF.get(code);
		}
		else if(type == 2)
		{
			codeinfo = m_hashELW.get(code);
		}
		else if(type == 7)
		{
			codeinfo = m_hashIndex.get(code);
		}
		else if(type == 8)
		{
			codeinfo = m_hashTotalStock.get(code);
		}
		else if(type == 10)
		{
			codeinfo = m_hashKOSPI.get(code);
		}
		else if(type == 11)
		{
			codeinfo = m_hashKOSDAQ.get(code);
		}

		return codeinfo;		
	}

	public    String 
		getCodeName(String code)
	{ 
		// Probes the maps in the order stock, KOSPI, KOSDAQ, futures, options, ETF, ELW, index,
		// all stocks. The first hit supplies the name, so a code in both the stock and KOSPI maps
		// takes the stock entry's name.
		String korName = "";
		if ((m_hashStock.get(code))!=null){
			korName = (m_hashStock.get(code)).strCodeName;
		}
		else if ((m_hashKOSPI.get(code))!=null){
			korName = (m_hashKOSPI.get(code)).strCodeName;
		}
		else if ((m_hashKOSDAQ.get(code))!=null){
			korName = (m_hashKOSDAQ.get(code)).strCodeName;
		}
		else if ((m_hashFuture.get(code))!=null){
			korName = (m_hashFuture.get(code)).strCodeName;
		}
		else if ((m_hashOption.get(code))!=null){
			korName = (m_hashOption.get(code)).strCodeName;
		}
		else if ((m_hashETF.get(code))!=null){
			korName = (m_hashETF.get(code)).strCodeName;
		}
		else if ((m_hashELW.get(code))!=null){
			korName = (m_hashELW.get(code)).strCodeName;
		}
		else if ((m_hashIndex.get(code))!=null){
			korName = (m_hashIndex.get(code)).strCodeName;
		}
		else if ((m_hashTotalStock.get(code))!=null){
			korName = (m_hashTotalStock.get(code)).strCodeName;
		}
		
		return korName; 
	}

	/**
	 * 종목 코드로 해당된 종목코드 타입을 리턴한다.
	 * @param code
	 * @return 없으면 -1
	 */
	public    int getCodeType(String code)
	{ 
		// Uses the same probe order as getCodeName, so a code present in both the stock and KOSPI
		// maps reports 1, never 10. Type 8 comes back only when no other map holds the code.
		int iType = -1;
		if((m_hashStock.get(code))!=null)
		{
			iType = 1;
		}
		else if ((m_hashKOSPI.get(code))!=null)
		{
			iType = 10;
		}
		else if ((m_hashKOSDAQ.get(code))!=null)
		{
			iType = 11;
		}
		else if ((m_hashFuture.get(code))!=null)
		{
			iType = 4;
		}
		else if ((m_hashOption.get(code))!=null)
		{
			iType = 5;
		}
		else if ((m_hashETF.get(code))!=null)
		{
			iType = 3;
		}
		else if ((m_hashELW.get(code))!=null)
		{
			iType = 2;
		}
		else if ((m_hashIndex.get(code))!=null)
		{
			iType = 7;
		}
		else if ((m_hashTotalStock.get(code))!=null){
			iType = 8;
		}
		return iType; 
	}



	public String 
	getFullCode(String code) {
		// Unlike the other lookups, the code is trimmed first, so a null code throws. Only the
		// stock, ETF and index maps are searched, and a miss gives an empty string.
		code = code.trim();
		String fullCode = "";
		if((m_hashStock.get(code) != null))
		{
			fullCode = (m_hashStock.get(code)).strBaseCode;
		}
		else if((m_hashETF.get(code) != null))
		{
			fullCode = (m_hashETF.get(code)).strBaseCode;
		}
		else if((m_hashIndex.get(code) != null))
		{
			fullCode = (m_hashIndex.get(code)).strBaseCode;	
		}
		return fullCode;
	}

	public    int 
		getMarketCodeType(String code)
	{ 
		// The first hit's strMarketGubn goes through Integer.parseInt, so an empty or non-numeric
		// value throws an unchecked NumberFormatException to the caller. A code found nowhere
		// gives -1.
		int iMarketType = -1;

		if ((m_hashStock.get(code))!=null)
		{
			iMarketType = Integer.parseInt(((m_hashStock.get(code)).strMarketGubn));
		}
		else if ((m_hashKOSPI.get(code))!=null)
		{
			iMarketType = Integer.parseInt(((m_hashKOSPI.get(code)).strMarketGubn));
		}
		else if ((m_hashKOSDAQ.get(code))!=null)
		{
			iMarketType = Integer.parseInt(((m_hashKOSDAQ.get(code)).strMarketGubn));
		}
		else if ((m_hashFuture.get(code))!=null)
		{
			iMarketType = Integer.parseInt(((m_hashFuture.get(code)).strMarketGubn));
		}
		else if ((m_hashOption.get(code))!=null)
		{
			iMarketType = Integer.parseInt(((m_hashOption.get(code)).strMarketGubn));
		}
		else if ((m_hashETF.get(code))!=null)
		{
			iMarketType = Integer.parseInt((m_hashETF.get(code)).strMarketGubn);
		}
		else if ((m_hashELW.get(code))!=null)
		{
			iMarketType = Integer.parseInt(((m_hashELW.get(code)).strMarketGubn));
		}
		else if ((m_hashIndex.get(code))!=null)
		{
			iMarketType = Integer.parseInt((m_hashIndex.get(code)).strMarketGubn);	
		}
		else if ((m_hashTotalStock.get(code))!=null){
			iMarketType = Integer.parseInt((m_hashTotalStock.get(code)).strMarketGubn);	
		}
		
		return iMarketType; 
	}
	
	public    String getRecentFutureCode() {
		String code;
		code = m_strRecentFutureCode;
		return code; 
	}
	
	public    ArrayList<CodeInfo> getSortCodeData(int iCodeType){
		// Returns the field's own list, so a caller that adds, removes or re-sorts entries changes
		// what every later call sees. An unknown type returns null.
		ArrayList<CodeInfo> returnValue = null;
		if(iCodeType == 1)
		{
			returnValue = m_arrStock;
		}
		else if(iCodeType == 4)
		{
			returnValue = m_arrFutrue;
		}
		else if(iCodeType == 5)
		{
			returnValue = m_arrOption;
		}
		else if(iCodeType == 3)
		{
			returnValue = m_arrETF;
		}
		else if(iCodeType == 2)
		{
			returnValue = m_arrELW;
		}
		else if(iCodeType == 7)
		{
			returnValue = m_arrIndex;
		}
		else if(iCodeType == 8)
		{
			returnValue = m_arrTotalStock;
		}
		else if(iCodeType == 10)
		{
			returnValue = m_arrKOSPI;
		}
		else if(iCodeType == 11)
		{
			returnValue = m_arrKOSDAQ;
		}
		return returnValue;		
	}
}
