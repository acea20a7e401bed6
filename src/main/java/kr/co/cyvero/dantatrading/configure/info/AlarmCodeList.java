package kr.co.cyvero.dantatrading.configure.info;

import java.util.ArrayList;

public class AlarmCodeList
{
	private ArrayList<AlarmCodeInfo> m_arrData = new ArrayList<AlarmCodeInfo>();

	public AlarmCodeList()
	{
		initialize();
	}

	public AlarmCodeList(byte[] byteData, int nPosition)
	{
		initialize();
		set(byteData, nPosition);
	}

	private void initialize()
	{
		m_arrData.clear();
	}

	public void clear() 
	{
		m_arrData.clear();		
	}
	
	public AlarmCodeInfo get(int nPosition) 
	{
		// Only an empty list returns null. An index out of range on a non-empty list throws.
		if (m_arrData != null && m_arrData.size() > 0) {
			return m_arrData.get(nPosition);			
		}
		return null;
	}
	
	// 이미 등록된 코드이거나 등록 개수가 20개 미만이면 true
	public boolean onAddCheck(String strCode) {
		// A code counts as already registered when any stored code, trimmed, equals it.
		// Otherwise adding is allowed only while fewer than 20 entries exist.
		strCode = strCode.trim();
		for(int i=0; i<m_arrData.size(); i++) {
			if(m_arrData.get(i).getCode().trim().equals(strCode)) return true;
		}
		if(m_arrData.size() < 1) {
			return true;
		}
		if(m_arrData.size() < 20) {
		  return true;
		}
		return false;
	}
	
	public void set(byte[] byteData, int nPosition)
	{
		if ( byteData == null || byteData.length < 1 ) {
			return;
		}
		// Reads consecutive SIZE-byte records while a whole record fits in the array.
		// New records are appended to existing entries.
		while( nPosition + AlarmCodeInfo.SIZE <= byteData.length ) {
			m_arrData.add(new AlarmCodeInfo(byteData, nPosition));
			nPosition += AlarmCodeInfo.SIZE;
		}
	}
	
	public int size() 
	{
		return m_arrData.size();
	}
	
}
