/*
 * Reads and writes string settings in the "SAVE_KEY" section of an axRepository opened at the
 * app's resource path, through one shared instance. Lookups never return null, because a null from
 * the repository becomes an empty string.
 */
package kr.co.cyvero.dantatrading.common;

import android.content.Context;

import axis.common.util.axRepository;

import kr.co.cyvero.dantatrading.main.MainConstants;

public class StorageManager 
{
    
    private static StorageManager m_instance = null;
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static StorageManager getInstance() 
    {
        if (m_instance == null) 
        {
        	m_instance = new StorageManager();
        }
        return m_instance;
    }
    
    private String getRepositoryValue(axRepository f_rspt, String f_sName, String f_sKey, String f_sDefault) 
    {
        // Null is mapped to "" so callers can use the result without a null check, even when the
        // default they passed is null.
        String value = f_rspt.getValue(f_sName, f_sKey, f_sDefault);
        if (value == null) 
        {
        	value = "";
		}
		return value;
    }
    
    private void setRepositoryValue(axRepository f_rspt, String f_sName, String f_sGroup, String f_sKey, String f_sValue) 
    {
        f_rspt.setValue(f_sName, f_sGroup, f_sKey, f_sValue);
    }
    
    public String getSaveKeyValue(Context context, String f_sKey, String f_sDefault) 
    {
    	axRepository rspt = axRepository.getInstance(MainConstants.getResourcePath(context));
		return getRepositoryValue(rspt, "SAVE_KEY", f_sKey, f_sDefault);
    }
    
    /**
     * Writes with an empty group. The four-argument overload instead uses key as the group and
     * subKey as the key.
     */
    public void setSaveKeyValue(Context context, String f_sKey, String f_sValue) 
    {
    	axRepository rspt = axRepository.getInstance(MainConstants.getResourcePath(context));
    	setRepositoryValue(rspt, "SAVE_KEY", "", f_sKey, f_sValue);
    }
    
	public void setSaveKeyValue(Context context, String key, String subKey, String value) 
	{
		axRepository rspt = axRepository.getInstance(MainConstants.getResourcePath(context));
		setRepositoryValue(rspt, "SAVE_KEY", key, subKey, value);
	}
}
