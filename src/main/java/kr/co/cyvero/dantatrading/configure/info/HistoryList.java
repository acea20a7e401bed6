/*
 * Keeps a most-recent-first list of codes, each stored with a numeric type held as text, in one
 * axStorage string that is loaded when the object is built and written back after each change.
 * addHistory removes any old entry for the code, inserts it at the front or at a given index, and
 * cuts the list to 30; delHistory and clearHistory remove entries. The read methods filter the
 * list through checkHistoryType, which maps a history type to the market code types it accepts.
 * They return the matches in list order as strings, copies or CodeInfo objects.
 */
package kr.co.cyvero.dantatrading.configure.info;

import axis.common.util.axStorage;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.configure.Configure;

public class HistoryList
{
	/**
	 * Separates records in the stored string, while minorSEP separates a record's code from its
	 * type; loadHistory splits in that order.
	 */
	public static final String majorSEP			= "\n";
	public static final String minorSEP			= "\t";
	
	public static int HISTORY_LIST_MAX_COUNT	= 30;
	/**
	 * Single axStorage key under which the whole list is kept as one string.
	 */
	private static final String HistoryKeyAll	= "HistoryKeyAll";
	
	private Configure  m_pConfigure				= null;
	private ArrayList<HistoryInfo> m_arrHistoryList					= null;
	
	private String DEFAULT_CODE					= "009540";	
	/**
	 * Position value meaning insert at the front; addHistory treats it and -1 alike.
	 */
	private int ADD_LAST_CODE_INDEX				= 0;

	public HistoryList(Configure pConfigure)
	{
		// m_pConfigure must be set before loadHistory, which calls its code list to type the
		// default codes when nothing is stored.
		m_pConfigure = pConfigure;
		m_arrHistoryList = new ArrayList<HistoryInfo>();
		loadHistory();
	}
	
	/**
	 * Appends when iIndex is -1, else inserts at iIndex and shifts later entries back; an index
	 * above the list size throws IndexOutOfBoundsException.
	 */
	private void addHistoryInfowithTypewithIndex(HistoryInfo historyInfo, int iType, int iIndex)
	{
		if(iIndex == -1)
			m_arrHistoryList.add(historyInfo);
		else
			m_arrHistoryList.add(iIndex, historyInfo);
	}
	
	private void loadHistory()
	{
		String sStorage = (String)axStorage.getValue(HistoryKeyAll, "");
		
		if(sStorage.length() > 0)
		{
			String[] arrInfo = sStorage.split(majorSEP);
			for(int i=0; i < arrInfo.length; i++)
			{
				String[] arrMin	= arrInfo[i].split(minorSEP);
				// Lines without a tab are skipped, the code is trimmed but the type is kept as
				// read, and fields past the second are ignored.
				if(arrMin.length >= 2)
				{
					HistoryInfo pHistoryInfo = new HistoryInfo(arrMin[0].trim(), arrMin[1]);
					m_arrHistoryList.add(pHistoryInfo);
				}
			}
		}
		else
		{
			// 저장된 history가 없으면 기본 코드로 채운다.
			String[] arrStr = "001,201,005930,000660,005380".split(",");
			
			for(int i=0; i < arrStr.length; i++)
			{
				String szCode 				= arrStr[i];
				if(szCode != null && szCode.length() > 0)
				{
					// Each default code takes its type from getCodeType; this list reaches storage
					// only when a later change calls saveHistory.
					HistoryInfo historyInfo		= new HistoryInfo(szCode.trim(), String.valueOf(m_pConfigure.getCodeList().getCodeType(szCode.trim())));
					m_arrHistoryList.add(historyInfo);
				}
			}
		}
	}
	
	private void removeHistory(int iType, String strCode)
	{
		strCode = strCode.trim();
		int nSize = m_arrHistoryList.size();
		
		// Matches by trimmed code alone, whatever the stored type, removes only the first match,
		// and saves even when nothing matched.
		for(int i=0 ; i<nSize ; i++)
		{
			HistoryInfo pHistoryInfo = m_arrHistoryList.get(i);
			
			if(strCode.equals(pHistoryInfo.strCode))
			{
				m_arrHistoryList.remove(i);
				break;
			}
		}
		saveHistory();
	}
	
	private void saveHistory()
	{
		StringBuffer sbStorage = new StringBuffer();
		for(int i=0 ; i<m_arrHistoryList.size() ; i++)
		{
			HistoryInfo pHistoryInfo = m_arrHistoryList.get(i);
			// Entries are written in list order, so the front of the list is written first.
			sbStorage.append(pHistoryInfo.getInfoString(false));
		}
		axStorage.setValue(HistoryKeyAll, sbStorage.toString(), false);
		axStorage.saveStorage();
	}
	
	public void addHistory(String sCode)
	{
		if(sCode == null || (sCode.trim()).length() < 1)
			return;
		// Type -1 makes addHistory look the type up, and ADD_LAST_CODE_INDEX puts the code at the
		// front.
		addHistory(-1, sCode.trim(), ADD_LAST_CODE_INDEX);
	}
	
	// history 구분별로 허용되는 market code type인지 확인한다.
	public boolean checkHistoryType(int iTypeHistory, String strCode)
	{
		// The market type is fetched before the switch, so even type 0, which accepts anything,
		// needs a non-null strCode.
		int iTypeCode = m_pConfigure.getCodeList().getMarketCodeType(strCode.trim());
		// Type 6 accepts the union of types 4 and 5, and type 8 the union of 1, 2 and 3; e.g.
		// market type 12 passes 5 and 6 but not 4. History types outside 0 to 9 accept nothing.
		switch (iTypeHistory)
		{
		case 0:
			return true;
		case 1:
			return (iTypeCode == 1 || iTypeCode == 2 || iTypeCode == 4);
		case 2:
			return iTypeCode == 9;
		case 3:
			return iTypeCode == 6;
		case 4:
			return iTypeCode == 11;
		case 5:
			return (iTypeCode == 12 || iTypeCode == 13);
		case 6:
			return (iTypeCode == 11 || iTypeCode == 12 || iTypeCode == 13);
		case 7:
			return iTypeCode == 20;
		case 8:
			return (iTypeCode == 1 || iTypeCode == 2 || iTypeCode == 4 || iTypeCode == 9 || iTypeCode == 6);
		case 9:
			return iTypeCode == 3;
		}
		return false;
	}
	
	public void clearHistory(int iType)
	{
		// Type 0 empties the list; any other type keeps exactly one matching entry if there was at
		// least one.
		if(iType == 0)
			m_arrHistoryList.clear();
		else
		{
			// history의 최저 시작크기는 1이 되어야 한다.
			int nCnt = 0;
			for(int i = 0; i < m_arrHistoryList.size(); i++)
			{
				if(checkHistoryType(iType, m_arrHistoryList.get(i).strCode))
					nCnt++;
			}
			
			// Walks from the tail down to index 1, removing matches until one remains, so the
			// frontmost match survives. E.g. matches at 2, 5 and 7 give nCnt 3; index 7 and then 5
			// are removed, and index 2 stays.
			for(int i = m_arrHistoryList.size() - 1; i > 0 ; i--)
			{
				if(nCnt <= 1)
					break;
				if(checkHistoryType(iType, m_arrHistoryList.get(i).strCode))
				{
					m_arrHistoryList.remove(i);
					nCnt--;
				}
			}
		}
		saveHistory();
	}
	
	public void delHistory(int iType, String strCode)
	{
		removeHistory(iType, strCode);
	}
	
	public ArrayList<CodeInfo> getCodeList(int iType)
	{
		ArrayList<CodeInfo> arrCodeInfo = new ArrayList<CodeInfo>();
		
		if(m_arrHistoryList == null || m_arrHistoryList.size() == 0)
			return arrCodeInfo;
		
		HistoryInfo pHistoryInfo = null;
		for(int i=0 ; i<m_arrHistoryList.size() ; i++)
		{
			pHistoryInfo = m_arrHistoryList.get(i);
			if(checkHistoryType(iType, pHistoryInfo.strCode))
			{
				// The code list is asked with the same iType that did the filtering.
				CodeInfo pCodeInfo = m_pConfigure.getCodeList().getCodeInfo(iType, pHistoryInfo.strCode);
				arrCodeInfo.add(pCodeInfo);
			}
		}
		
		return arrCodeInfo;
	}
	
	public String getHistory(int iType, boolean bOne)
	{
		// Same as the three-argument form with bAddA true.
		return getHistory(iType, bOne, true);
	}
	
	public String getHistoryLastCodeType(int nType)
	{
		HistoryInfo pHistoryInfo;
		// The frontmost match is returned, trimmed and passed through
		// ObjectUtils.convertStringToNString with 12 and true; "" when nothing matches.
		for(int i=0 ; i<m_arrHistoryList.size() ; i++)
		{
			pHistoryInfo = m_arrHistoryList.get(i);
			if(checkHistoryType(nType, pHistoryInfo.strCode))
			{
				return ObjectUtils.convertStringToNString(pHistoryInfo.strCode.trim(), 12, true);
			}
		}
		return "";
	}	
	
	public int getHistoryLastType(int nType)
	{
		HistoryInfo pHistoryInfo;
		for(int i=0 ; i<m_arrHistoryList.size() ; i++)
		{
			pHistoryInfo = m_arrHistoryList.get(i);
			if(checkHistoryType(nType, pHistoryInfo.strCode))
			{
				// A stored type that is not numeric throws NumberFormatException here.
				return Integer.parseInt(pHistoryInfo.strType);
			}
		}
		return -1;
	}
	
	public String getHistroyCodeArray(int iType)
	{
		if(m_arrHistoryList == null || m_arrHistoryList.size() == 0)
			return "";
		
		HistoryInfo pHistoryInfo = null;
		
		StringBuffer sbHistory = new StringBuffer();
		for(int i=0 ; i<m_arrHistoryList.size() ; i++)
		{
			pHistoryInfo = m_arrHistoryList.get(i);
			// Each match is followed by a tab, so two matches give "A\tB\t" with a trailing tab.
			if(checkHistoryType(iType, pHistoryInfo.strCode))
				sbHistory.append(String.format("%s\t", ObjectUtils.convertStringToNString(pHistoryInfo.strCode.trim(), 12, true)));
		}
		return sbHistory.toString();
	}
	
	// 코드리스트 가져오기
	public ArrayList<HistoryInfo> getHistroyList(int iType)
	{
		ArrayList<HistoryInfo> list = new ArrayList<HistoryInfo>();

		if(m_arrHistoryList != null)
		{
			for(int i = 0; i < m_arrHistoryList.size(); i++)
			{
				HistoryInfo pHistoryInfo = m_arrHistoryList.get(i);
				if(checkHistoryType(iType, pHistoryInfo.strCode))
				{
					// Returns new HistoryInfo objects, so changing an item in the result leaves
					// the stored entries as they were.
					list.add(new HistoryInfo(pHistoryInfo.strCode, pHistoryInfo.strType));
				}
			}
		}
		
		return list;
	}
	
	public String getHistory(int iType, boolean bOne, boolean bAddA)
	{
		if(m_arrHistoryList == null || m_arrHistoryList.size() == 0)
			return "";
		
		StringBuffer	sbHistory	= new StringBuffer();
		HistoryInfo		pHistoryInfo;
		
		// With bOne, the first match's string is returned at once and no match falls through to
		// ""; otherwise all matches are joined in list order.
		if(bOne)
		{
			for(int i=0 ; i<m_arrHistoryList.size() ; i++)
			{
				pHistoryInfo = m_arrHistoryList.get(i);
				if(checkHistoryType(iType, pHistoryInfo.strCode))
				{
					return m_arrHistoryList.get(i).getInfoString(bAddA);
				}
			}
		}
		else
		{
			for(int i=0 ; i<m_arrHistoryList.size() ; i++)
			{
				pHistoryInfo = m_arrHistoryList.get(i);
				if(checkHistoryType(iType, pHistoryInfo.strCode))
				{
					sbHistory.append(m_arrHistoryList.get(i).getInfoString(bAddA));
				}
			}
		}
		return sbHistory.toString();
	}
	
	public void addHistory(int iType, String strCode, int iAddCode)
	{
		if(strCode == null || (strCode.trim()).length() < 1)
			return;
		
		strCode = strCode.trim();
		// Except for type 7, a leading 'A' is dropped, so "A123456" is removed and stored as
		// "123456".
		if(iType != 7 && strCode.charAt(0) == 'A')
		{
			strCode = strCode.substring(1);
		}
		// Types -1, 6 and 8 are replaced by the code's own type from getCodeType; a lookup of -1
		// leaves the list untouched.
		if(iType == -1 || iType == 6 || iType == 8)
		{
			iType = m_pConfigure.getCodeList().getCodeType(strCode);
			if(iType == -1)
				return;
		}
		// Removing first makes re-adding a code a move rather than a second entry.
		removeHistory(iType, strCode);
		
		HistoryInfo pHistoryInfo = new HistoryInfo(strCode, iType+"");
		if(iAddCode == ADD_LAST_CODE_INDEX || iAddCode == -1)
		{
			m_arrHistoryList.add(0, pHistoryInfo);
		}
		else
		{
			// The entry goes to index iAddCode itself, not beside the match, and only if some
			// entry passes checkHistoryType; otherwise the code stays removed and nothing is
			// inserted.
			for(int i=0 ; i<m_arrHistoryList.size() ; i++)
			{
				HistoryInfo pHisInfo = m_arrHistoryList.get(i);
				if(checkHistoryType(iType, pHisInfo.strCode))
				{
					addHistoryInfowithTypewithIndex(pHistoryInfo, iType, iAddCode);
					break;
				}
			}
		}
		
		// Keeps the first 30 entries; e.g. 31 entries lose index 30 at the tail.
		if(m_arrHistoryList.size() > 30)
		{
			for(int i=m_arrHistoryList.size()-1 ; i>=30 ; i--)
			{
				m_arrHistoryList.remove(i);
			}
		}
		saveHistory();
	}
}
