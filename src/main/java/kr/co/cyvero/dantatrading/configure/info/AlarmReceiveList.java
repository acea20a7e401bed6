/*
 * Keeps a list of received alarms, usually reached through a lazily created shared instance,
 * together with its paging state. Each set call parses one JSON page, overwrites gridNext and
 * continueKey, and appends every gridData element as an AlarmReceiveInfo. It then recomputes date
 * headers over the whole list, so only the first entry of each run of equal dates shows a
 * "yyyy/MM/dd weekday" header. isNext reports more data only when gridNext is "Y" and a continue
 * key is present.
 */
package kr.co.cyvero.dantatrading.configure.info;

import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveList
{
	private static AlarmReceiveList singleton;

	private String m_strGridNext = "";			///< 그리드 다음자료유무(Y:다음자료 있음, N:다음자료 없음)
	private String m_strContinueKey = "";		///< 연속키
	
	private ArrayList<AlarmReceiveInfo> m_arrData = new ArrayList<AlarmReceiveInfo>();

	public AlarmReceiveList()
	{
		initialize();
	}

	// 요일 구하는 함수
	private String getDayOftheWeek(String strDate)
	{
		// The Calendar starts at the current time and only year, month and day are replaced.
		// Calendar months are zero-based, so the digits "01" become month 0. strDate needs at
		// least 8 leading digits, otherwise substring or parseInt throws.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(strDate.substring(0,4)));
		cal.set(Calendar.MONTH, Integer.parseInt(strDate.substring(4, 6)) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate.substring(6,8)));
		
		String[] strWeek = new String[] {" 일요일", " 월요일", " 화요일", " 수요일", " 목요일", " 금요일", " 토요일"};
		int nWeek = cal.get(Calendar.DAY_OF_WEEK);
		
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
		// that starts with Sunday.
		return strWeek[nWeek-1];
	}
	
	/**
	 * The public constructor can still create separate instances that do not share this list.
	 */
	public static AlarmReceiveList getInstance()
	{
		if (singleton == null) {
			singleton = new AlarmReceiveList();
		}
		return singleton;
	}
	
	private void initialize()
	{
		m_strGridNext = "";
		m_strContinueKey = "";
		m_arrData.clear();
	}
	
	public void clear() 
	{
		m_strGridNext = "";
		m_strContinueKey = "";
		m_arrData.clear();
	}
	
	public AlarmReceiveInfo get(int nPosition) 
	{
		// Null is returned only for an empty list; a bad index on a non-empty list throws from
		// ArrayList.
		if (m_arrData != null && m_arrData.size() > 0) {
			return m_arrData.get(nPosition);			
		}
		return null;
	}
	
	public String getContinueKey() 
	{
		return m_strContinueKey;
	}
	
	public String getGridNext() 
	{
		return m_strGridNext;
	}
	
	public boolean isNext() 
	{
		return (m_strGridNext.equals("Y") && m_strContinueKey.length() > 0);
	}
	
	public void set(String json)
	{
		try {
			// Null or blank input leaves both the entries and the paging values unchanged.
			if (json == null || json.trim().length() < 1) return ;
			
			JSONObject object = new JSONObject(json);
			
			// The paging values are replaced on each page, while entries from earlier calls stay
			// until clear().
			m_strGridNext = AxisAnyTimeFunction.getJsonString(object, "gridNext");
			m_strContinueKey = AxisAnyTimeFunction.getJsonString(object, "continueKey");
			
			if(!object.isNull("gridData")) {
				JSONArray array = (JSONArray)object.get("gridData");
				for(int index = 0; index < array.length(); index++) {
					m_arrData.add(new AlarmReceiveInfo(array.get(index).toString()));
				}
			}

			// This runs after appending, so the headers cover earlier pages together with the new
			// entries.
			updateDateHeader();	// 날자 보여주기
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int size() 
	{
		return m_arrData.size();
	}
	
	public void updateDateHeader()
	{
		String strDate = "";
		// Clearing every header first stops an entry that had a header from a previous page from
		// keeping it once an earlier entry has the same date.
		for(int i = 0; i < m_arrData.size(); i++)
		{
			AlarmReceiveInfo info = m_arrData.get(i);
			if(info != null)  info.setDateHeader("");
		}
		
		for(int i=0; i< m_arrData.size(); i++)
		{
			AlarmReceiveInfo info = m_arrData.get(i);
			if(info == null) continue;
			
			// Only the previous header's date is compared, so a date that comes back after a
			// different date gets a new header. Dates shorter than 8 characters get no header and
			// do not change strDate.
			if( info.getDate().equals(strDate) == false && info.getDate().length() >= 8)
			{
				strDate = info.getDate();
				String strFormatData = String.format("%s/%s/%s",
						info.getDate().substring(0, 4), info.getDate().substring(4, 6), info.getDate().substring(6, 8));
				strFormatData = strFormatData + getDayOftheWeek(strDate);
				info.setDateHeader(strFormatData);
			}
		}	
	}
	
}
