/*
 * Holds four user strings set through plain setters; every getter turns null or empty into "", and
 * three of them also trim.
 */
package kr.co.cyvero.dantatrading.configure.info;

/**
 * user data 저장
 */
public class UserInfo
{	
	private String m_strUserId    = "";
	private String m_strUUID    = "";
	private String m_strTempName  	    = "";
	private String m_strUpdateUrl = "";
	
	public String getTempName()
	{
		// A value that is blank after trimming also gives "", so callers never receive null.
		if(m_strTempName == null || m_strTempName.trim().length() <= 0)
			return "";
		return m_strTempName.trim();
	}

	public String getUUID()
	{
		if(m_strUUID == null || m_strUUID.trim().length() <= 0)
			return "";
		return m_strUUID.trim();
	}

	public String getUpdateUrl()
	{
		if(m_strUpdateUrl == null || m_strUpdateUrl.trim().length() <= 0)
			return "";
		return m_strUpdateUrl.trim();
	}

	public String getUserId()
	{
		// Unlike the other getters this one does not trim, so a value of only spaces comes back
		// unchanged rather than as "".
		if(m_strUserId == null || m_strUserId.length() <= 0)
			return "";
		return m_strUserId;
	}

	public void setTempName(String sTempName)
	{
		this.m_strTempName = sTempName;
	}

	public void setUUID(String sUUID)
	{
		this.m_strUUID = sUUID;
	}

	public void setUpdateUrl(String sUrl)
	{
		this.m_strUpdateUrl = sUrl;
	}

	public void setUserId(String sUserId)
	{
		this.m_strUserId = sUserId;
	}
}
