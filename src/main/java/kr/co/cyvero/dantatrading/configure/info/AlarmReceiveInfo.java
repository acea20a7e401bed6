/*
 * Holds one received alarm message built from a JSON object string and turns its message-type code
 * into a display text and an icon file name. set reads each field with
 * AxisAnyTimeFunction.getJsonString and stores it through a setter that trims it and turns blanks
 * into "". It picks the icon from the stored type afterwards. The date header is not read from
 * JSON; AlarmReceiveList.updateDateHeader fills it in. The check flag is only state kept for
 * callers through getCheck and setCheck.
 */
package kr.co.cyvero.dantatrading.configure.info;

import axis.anytime.socket.AxisAnyTimeFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveInfo
{
	private String m_strMsgGubn = "";
	private String m_strTitle = "";
	private String m_strSearchKey = "";
	private String m_strDate = "";
	private String m_strTime = "";
	private String m_strName = "";
	private String m_strContext = "";
	private String m_strDataHeader = "";
	private String m_strMsgBody = "";
	private String m_imgIcon = "";
	private boolean m_bCheck = false;
	
	private String ICON_VITAMIN = "icon_assistant1.png";
	private String ICON_PUSH = "icon_assistant2.png";
	private String ICON_SISE = "icon_assistant3.png";
	private String ICON_TRADE = "icon_assistant4.png";
	/**
	 * ICON_TRADE and ICON_INFO name the same file, so types "320" and "330" show the same image.
	 */
	private String ICON_INFO = "icon_assistant4.png";

	public AlarmReceiveInfo()
	{
		m_strMsgGubn = "";
		m_strTitle = "";
		m_strSearchKey = "";
		m_strDate = "";
		m_strTime = "";
		m_strName = "";
		m_strDataHeader = "";
		m_strMsgBody = "";
		m_imgIcon = "";
		m_bCheck = false;
	}

	/**
	 * If a JSONException is thrown, it is printed, fields set before the failure keep their
	 * values, and the rest stay at their "" initializers, including the icon.
	 */
	public AlarmReceiveInfo(String json)
	{
		set(json);
	}
	
	private void set(String json)
	{
		try {
			JSONObject object = new JSONObject(json);
			setMsgGubn(AxisAnyTimeFunction.getJsonString(object, "msgGubn"));
			setTitle(AxisAnyTimeFunction.getJsonString(object, "title"));
			setSearchKey(AxisAnyTimeFunction.getJsonString(object, "searchKey"));
			setDate(AxisAnyTimeFunction.getJsonString(object, "date"));
			setTime(AxisAnyTimeFunction.getJsonString(object, "time"));
			setName(AxisAnyTimeFunction.getJsonString(object, "hnam"));
			setMsgBody(AxisAnyTimeFunction.getJsonString(object, "msgBody"));
			// Must run after setMsgGubn, which guarantees a non-null string for the equals checks
			// in setIconImage.
			setIconImage(m_strMsgGubn);
			setContext(AxisAnyTimeFunction.getJsonString(object, "context"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean getCheck()
	{
		return m_bCheck;
	}
	
	public String getDate()
	{
		return m_strDate;
	}

	public String getDateHeader()
	{
		return m_strDataHeader;
	}

	public String getIconImage()
	{
		return m_imgIcon;
	}

	/**
	 * The type code chooses the label prefix, and an unknown code adds no label. Type "400"
	 * returns only the context text, with no label, title, name or body.
	 */
	public String getMessage()
	{
		StringBuffer buffer = new StringBuffer();
		if (m_strMsgGubn.equals("100"))	{
			buffer.append("시세포착 ");
		} else if (m_strMsgGubn.equals("110")) {
			buffer.append("종목알림 ");
		} else if (m_strMsgGubn.equals("120")) {
			buffer.append("종목알림 ");
		} else if (m_strMsgGubn.equals("300")) {
			buffer.append("주식창알림 ");
		} else if (m_strMsgGubn.equals("310")) {
			buffer.append("뉴스알림 ");
		} else if (m_strMsgGubn.equals("320")) {
			buffer.append("매매전략 ");
		} else if (m_strMsgGubn.equals("330")) {
			buffer.append("정보노트 ");
		} else if (m_strMsgGubn.equals("400")) {
			return buffer.append(m_strContext).toString();
		}
		String body = m_strMsgBody;
		// When the title differs from that literal, types "320" and "330" show the label and name
		// only, and every other type adds the title and a space. For type "310", title "T", name
		// "N" and body "B", the result is the label followed by "T NB".
		if (!m_strTitle.equals("주식비타민")) {
			if (m_strMsgGubn.equals("320") || m_strMsgGubn.equals("330")) {
				// Only the returned text drops the body; the stored body is kept.
				body = "";
			} else {
				buffer.append(m_strTitle);
				buffer.append(" ");
			}
		}
		// Name and body are joined with no separator between them.
		return buffer.append(m_strName).append(body).toString();
	}
	
	public String getMsgBody()
	{
		return m_strMsgBody;
	}
	
	public String getMsgGubn()
	{
		return m_strMsgGubn;
	}

	public String getName()
	{
		return m_strName;
	}
	
	public String getSearchKey()
	{
		return m_strSearchKey;
	}
	
	public String getTime()
	{
		return m_strTime;
	}
	
	public String getTitle()
	{	
		return m_strTitle;
	}

	public void setCheck(boolean check)
	{	
		m_bCheck = check;
	}
	
	public void setContext(String context)
	{
		if ( context != null && context.trim().length() > 0 ) {
			m_strContext = context.trim();
		} else {
			m_strContext = "";
		}
	}

	public void setDate(String date)
	{
		if ( date != null && date.trim().length() > 0 ) {
			m_strDate = date.trim();
		} else {
			m_strDate = "";
		}
	}

	public void setDateHeader(String strHeader)
	{
		// A null or blank header is stored as "", which is how updateDateHeader marks entries that
		// get no header.
		if ( strHeader == null || strHeader.trim().length() < 1  ) {
			m_strDataHeader = "";
		} else {
			m_strDataHeader = strHeader.trim();
		}
	}

	/**
	 * strGubn must not be null. "410" maps to the vitamin icon, "100", "110" and "120" to the sise
	 * icon, and "320" and "330" to their own fields. Any other value, including "", maps to the
	 * push icon.
	 */
	public void setIconImage(String strGubn) 
	{
		if (strGubn.equals("410")) {
			m_imgIcon = ICON_VITAMIN;
		} else if (strGubn.equals("100") || strGubn.equals("110") || strGubn.equals("120")) {
			m_imgIcon = ICON_SISE;
		} else if (strGubn.equals("320")) {
			m_imgIcon = ICON_TRADE;
		} else if(strGubn.equals("330")) {
			m_imgIcon = ICON_INFO;
		} else {
			m_imgIcon = ICON_PUSH;
		}
	}

	public void setMsgBody(String msgBody)
	{
		if ( msgBody != null && msgBody.trim().length() > 0 ) {
			m_strMsgBody = msgBody.trim();
		} else {
			m_strMsgBody = "";
		}
	}
	
	public void setMsgGubn(String strMsgGubn)
	{	
		if ( strMsgGubn != null && strMsgGubn.trim().length() > 0 ) {
			m_strMsgGubn = strMsgGubn.trim();
		} else {
			m_strMsgGubn = "";
		}
	}

	public void setName(String name)
	{
		if ( name != null && name.trim().length() > 0 ) {
			m_strName = name.trim();
		} else {
			m_strName = "";
		}
	}
	
	public void setSearchKey(String searchKey)
	{
		if ( searchKey != null && searchKey.trim().length() > 0 ) {
			m_strSearchKey = searchKey.trim();
		} else {
			m_strSearchKey = "";
		}
	}

	public void setTime(String time)
	{
		if ( time != null && time.trim().length() > 0 ) {
			m_strTime = time.trim();
		} else {
			m_strTime = "";
		}
	}

	public void setTitle(String title)
	{
		if ( title != null && title.trim().length() > 0 ) {
			m_strTitle = title.trim();
		} else {
			m_strTitle = "";
		}
	}
	
}
