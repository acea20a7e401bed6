/*
 * Gathers the app's configuration in one object. The constructor builds user and customer info and
 * parses the menu tables at once, then loads the voice list on a Handler a moment later. The code,
 * history and new-key lists wait until LoadData is called. Other code reads and writes settings
 * through OnRecv, passing a ConfigureConstants message id, an int argument that is either a menu
 * index or a set/get flag, and an object payload. Device facts such as phone number, MAC address,
 * device id, account email and UUID are read again on each request, not cached.
 */
package kr.co.cyvero.dantatrading.configure;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import kr.co.cyvero.dantatrading.configure.info.CodeList;
import kr.co.cyvero.dantatrading.configure.info.Code_NewKeyList;
import kr.co.cyvero.dantatrading.configure.info.Code_VoiceList;
import kr.co.cyvero.dantatrading.configure.info.CustomerInfo;
import kr.co.cyvero.dantatrading.configure.info.HistoryList;
import kr.co.cyvero.dantatrading.configure.info.MenuInfo;
import kr.co.cyvero.dantatrading.configure.info.MenuList;
import kr.co.cyvero.dantatrading.configure.info.UserInfo;
import kr.co.cyvero.dantatrading.configure.parser.MenuParser;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

/**
 * Each list field stays null until its loader runs, so a getter called too early returns null.
 */
public class Configure {
	private Context	m_pContext				= null;

	private UserInfo m_pUserInfo			= null;
	private CustomerInfo	m_pCustomerInfo = null;
	private CodeList m_pCodeList			= null;
	private HistoryList m_pHistoryList		= null;
	private Code_VoiceList m_pCodeVoiceList = null;
	private Code_NewKeyList	m_pCodeNewKeyList	= null;
		
	/**
	 * Keys are four-digit strings such as "0007", which OnRecv builds from an int index with %04d.
	 */
	private HashMap<String, MenuInfo>m_hashMenuByIndex		= null;
	/**
	 * Filled by the same MenuParser.getMenus call as the index map, so both maps describe one
	 * parse.
	 */
	private HashMap<String, MenuInfo>m_hashMenuByFormName	= null;
	/**
	 * Menu lists keyed by the string that callers pass as the cf_MENU_LIST payload.
	 */
	private HashMap<String, MenuList>m_hLists				= null;
	
	private MenuParser m_pParser							= null;
	
	/**
	 * Class Constructor
	 * @param pContext Activity Context 
	 */
	public Configure(Context pContext, boolean bDanTaPro) {
		// The context must be stored before initialize runs, since LoadMenu and the delayed voice
		// load both read m_pContext.
		m_pContext = pContext;
		initialize(bDanTaPro);
	}
	//-Class Constructor-------------------------------------------------------
	
	/**
	 * 거래코드 리스트 로드
	 * @param pContext Context 객체
	 */
	private void LoadCodeList(Context pContext) {
		m_pCodeList = new CodeList(pContext);
	}
	//------------------------------------------------------------------------
	
	/**
	 * 최신 거래화면 정보를 로드
	 */
	private void LoadHistoryList() {
		// HistoryList receives this Configure rather than a Context.
		m_pHistoryList = new HistoryList(this);
	}
	//------------------------------------------------------------------------
	
	/**
	 * 메뉴 정보를 로드(파싱)
	 * @param pContext Context 객체
	 */
	private void LoadMenu(Context pContext) {	
		m_hashMenuByIndex = new HashMap<String, MenuInfo>();
		m_hashMenuByFormName = new HashMap<String, MenuInfo>();
		m_hLists = new HashMap<String, MenuList>();
		
		m_pParser = new MenuParser(pContext);
		// getMenus fills the three maps in place, and they are created empty just above it.
		m_pParser.getMenus(m_hashMenuByIndex, m_hashMenuByFormName, m_hLists);
	}
	//------------------------------------------------------------------------
	
	/**
	 * 신규 키 리스트 로드
	 * @param pContext Context 객체
	 */
	private void LoadNewKeyList(Context pContext) {
		m_pCodeNewKeyList = new Code_NewKeyList(pContext);
	}
	//------------------------------------------------------------------------
	
	/**
	 * 음성 코드 리스트 로드
	 * @param pContext Context 객체
	 */
	private void LoadVoiceList(Context pContext) {
		m_pCodeVoiceList = new Code_VoiceList(pContext);
	}
	//------------------------------------------------------------------------
	
    /**
     * Return device id
     * @return Device ID String
     */
    private String getDeviceId() {
    	TelephonyManager tm = null;
        String deviceID = "";
        try {
        	// Gives whatever getDeviceId returns, or the empty string if the service is missing or
        	// either call throws, since the exception is swallowed.
        	tm = (TelephonyManager)m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm!=null) deviceID = tm.getDeviceId();

        } catch (Exception e) {}
        return deviceID;
    }
    //------------------------------------------------------------------------
    
    /**
     * Return device UUID
     * @param pContext Context
     * @return UUID String
     */
	public static String getDeviceUUID(Context pContext) 
	{
    	// Static so callers without a Configure can use it; the value comes from a file read by
    	// MainConstants, not from a system service.
    	String devUUID = MainConstants.readUUIDFile(pContext);
        return devUUID;
    }
	//------------------------------------------------------------------------
    
    /**
     * Return device email 
     * @return email string
     */
    private String getEmail() {
    	AccountManager pAccountManager = null;
    	Account[] pAccounts = null;
    	String strEmail = "";
    	
    	pAccountManager = (AccountManager)m_pContext.getSystemService(Context.ACCOUNT_SERVICE);
    	if(pAccountManager == null) return strEmail;
    	 
    	// Only the first Google-type account is used; with no accounts the empty string is
    	// returned.
    	pAccounts = pAccountManager.getAccountsByType("com.google");
    	
    	if(pAccounts.length > 0) 
    	    strEmail = pAccounts[0].name;
    	
    	return strEmail;
    }
    //------------------------------------------------------------------------
    
    /**
     * Return device mac address
     * @return device mac address
     */
    private String getMacAddress() {
    	WifiManager wManager = (WifiManager)m_pContext.getSystemService(Context.WIFI_SERVICE);
    	String strMacAddr = "";
    	
    	if(wManager == null) return strMacAddr;
    	
    	// A null address is returned as is; otherwise the colons are removed, so
    	// "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
    	strMacAddr = wManager.getConnectionInfo().getMacAddress();
    	if(strMacAddr == null) return strMacAddr;
    	if(strMacAddr.contains(":") == true) 
    		strMacAddr = strMacAddr.replaceAll(":", "");
    	
    	return strMacAddr;
    }
    //------------------------------------------------------------------------
    
    /**
     * Return device phone number
     * @return device phone number
     */
    private String getPhoneNumber() {
 	   TelephonyManager telManager;
 	   String strPhoneNumber = null;
 	   char szFirst;
 	   String szZero = null;
  	   String strResult = "";
 	   String strTemp = "";
 	   
 	   // A number saved under USER_INFO / KEY_USER_PHONE wins if it has at least 9 characters;
 	   // shorter or missing values fall back to the SIM line number.
 	   strTemp = UserSetting.getValue(m_pContext, "USER_INFO", "KEY_USER_PHONE");
 	   if(strTemp != null && strTemp.length() >= 9) return strTemp;

 	   telManager = (TelephonyManager)m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
 	   if(telManager == null) return strResult;

 	   try { strPhoneNumber = telManager.getLine1Number(); } catch(Exception ex) { }
 	   
 	   if(strPhoneNumber == null) return strResult;
 	   // The 9-character minimum is checked before the sign is stripped, which keeps substring(0,
 	   // 2) in range afterwards.
 	   if(strPhoneNumber.length() < 9) return strResult;
 	   
 	   szFirst = strPhoneNumber.charAt(0);
 	   if(szFirst == '+' || szFirst == '-')
 		   strPhoneNumber = strPhoneNumber.substring(1);
 	   szZero = strPhoneNumber.substring(0, 2);
 	   
 	   // Turns a leading country code 82 into a domestic 0: "+821012345678" loses the '+' and
 	   // becomes "0" + "1012345678" = "01012345678".
 	   if(szZero.equals("82")) strPhoneNumber = "0" + strPhoneNumber.substring(2);
 	   strResult = strPhoneNumber.trim();
 	   
 	   return strResult;
    }
    //------------------------------------------------------------------------
    
    /**
     * Return used phone number
     * @return used phone number
     */
    private String getPhoneNumber2() {
 	   // Same normalisation as getPhoneNumber, but it skips the saved user setting, so it reports
 	   // only what the device returns.
 	   TelephonyManager telManager;
 	   String strPhoneNumber = "";
 	   char szFirst;
 	   String szZero = null;
  	   String strResult = "";
 	   
	   telManager = (TelephonyManager)m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
 	   if(telManager == null) return strResult;

 	   try { strPhoneNumber = telManager.getLine1Number(); } catch(Exception ex) { }
 	   
 	   if(strPhoneNumber == null) return strResult;
 	   if(strPhoneNumber.length() < 9) return strResult;
 	   
 	   szFirst = strPhoneNumber.charAt(0);
 	   if(szFirst == '+' || szFirst == '-')
 		   strPhoneNumber = strPhoneNumber.substring(1);
 	   szZero = strPhoneNumber.substring(0, 2);
 	   
 	   if(szZero.equals("82")) strPhoneNumber = "0" + strPhoneNumber.substring(2);
 	   strResult = strPhoneNumber.trim();
 	   
 	   return strResult;
    }
    //-------------------------------------------------------------------------------------
    
	private void initialize(boolean bDanTaPro) {
		m_pUserInfo = new UserInfo();
		m_pCustomerInfo = new CustomerInfo(bDanTaPro);


		LoadMenu(m_pContext);
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one; the voice list stays null until this runnable fires about 10 ms
		// later.
		Handler pHandler = new Handler();
		pHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadVoiceList(m_pContext);
			}
		}, 10);
		
	}
	
	/**
	 * Must be called before getCodeList, getHistoryList or getNewKeyList return anything but null.
	 */
	public void LoadData() {
		LoadCodeList(m_pContext);
		LoadHistoryList();
		LoadNewKeyList(m_pContext);
	}
	//------------------------------------------------------------------------
	
	public Object OnRecv(int nMsg, int nArg, Object pArg) {
		// The false default is what menu queries answer for an index that has no menu entry.
		Boolean bResult					= false;
		// Stays null for unknown messages and for every cf_DATA_SET request.
		Object	objReturn				= null;
				
		// For menu messages nArg is the menu index; for user messages it is cf_DATA_SET or
		// cf_DATA_GET; pArg carries the value to store or the list key.
		switch(nMsg) {
		case ConfigureConstants.cf_SERVER_IP:
			objReturn = m_pCustomerInfo.m_strServerIp;
			break;
		case ConfigureConstants.cf_ASSET_IP:
			objReturn = m_pCustomerInfo.m_strAssetIp;
			break;
		case ConfigureConstants.cf_GLB_IP:
			objReturn = m_pCustomerInfo.m_strGlbIp;
			break;
		case ConfigureConstants.cf_SERVER_PORT:
			objReturn = m_pCustomerInfo.m_nServerPort;
			break;
		case ConfigureConstants.cf_ASSET_PORT:
			objReturn = m_pCustomerInfo.m_nAssetPort;
			break;
		case ConfigureConstants.cf_GLB_PORT:
			objReturn = m_pCustomerInfo.m_nGlbPort;
			break;
		case ConfigureConstants.cf_MENU_USE_MENU_BAR: {
			// An nArg of 7 looks up the key "0007".
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", nArg));
			if(pInfo != null)
				bResult = pInfo.useMenuBar;
		} break;
		case ConfigureConstants.cf_MENU_HISTROY: {
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", nArg));
			if(pInfo != null)
				bResult = pInfo.histroy;
		} break;
		// Answers true whenever the index has a menu entry, regardless of that entry's flags.
		case ConfigureConstants.cf_MENU_IS_MENU_BAR: {
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", nArg));
			if(pInfo != null)
				bResult = true;
		} break;
		case ConfigureConstants.cf_FORMNAME: {
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", nArg));
			if(pInfo != null)
				objReturn = pInfo.formName;
		} break;
		case ConfigureConstants.cf_LAND_FORMNAME: {
			MenuInfo pInfo = m_hashMenuByIndex.get(String.format("%04d", nArg));
			if(pInfo != null)
				objReturn = pInfo.landFormName;
		} break;
		case ConfigureConstants.cf_MENU_LIST: {
			// pArg must be the String key of a menu list.
			objReturn = getMenuLists((String)pArg);
		} break;
		case ConfigureConstants.cf_SENDER_ID: {
			objReturn = m_pCustomerInfo.m_strSenderId;
		} break;
		case ConfigureConstants.cf_USER_ID: {
			// Any other nArg neither sets nor gets, and the call returns null.
			if(nArg == ConfigureConstants.cf_DATA_SET) {
				m_pUserInfo.setUserId((String)pArg);
			} else if(nArg == ConfigureConstants.cf_DATA_GET) {
				objReturn = m_pUserInfo.getUserId();
			}
		} break;
		case ConfigureConstants.cf_USER_UUID: {
			if(nArg == ConfigureConstants.cf_DATA_SET) {
				m_pUserInfo.setUUID((String)pArg);
			} else if(nArg == ConfigureConstants.cf_DATA_GET) {
				objReturn = m_pUserInfo.getUUID();
			}
		} break;
		case ConfigureConstants.cf_USER_TEMP_NAME: {
			if(nArg == ConfigureConstants.cf_DATA_SET) {
				String strName = (String)pArg;
				m_pUserInfo.setTempName(strName);
				// Besides the in-memory value, the name is also written to UserSetting under LOGIN
				// / LOGIN_NAME.
				UserSetting.setValue(m_pContext, "LOGIN", "LOGIN_NAME", strName);
			} else if(nArg == ConfigureConstants.cf_DATA_GET) {
				objReturn = m_pUserInfo.getTempName();
			}
		} break;
		case ConfigureConstants.cf_USER_UPDATE_URL: {
			if(nArg == ConfigureConstants.cf_DATA_SET) {
				m_pUserInfo.setUpdateUrl((String)pArg);
			} else if(nArg == ConfigureConstants.cf_DATA_GET) {
				objReturn = m_pUserInfo.getUpdateUrl();
			}
		} break;
		case ConfigureConstants.cf_CLOUD_IP: {
			objReturn = m_pCustomerInfo.m_strCloudIp;
		} break;
		case ConfigureConstants.cf_CLOUD_PORT: {
			objReturn = m_pCustomerInfo.m_nCloudPort;
		} break;
		case ConfigureConstants.cf_PUSH_IP: {
			objReturn = m_pCustomerInfo.m_strPushIp;
		} break;
		case ConfigureConstants.cf_PUSH_PORT: {
			objReturn = m_pCustomerInfo.m_nPushPort;
		} break;
		case ConfigureConstants.cf_DEVICE_PHONE_NUMBER: {
			// Device values are looked up afresh on every call, not cached.
			objReturn = (Object)getPhoneNumber();
		} break;
		case ConfigureConstants.cf_DEVICE_PHONE_NUMBER2: {
			objReturn = (Object)getPhoneNumber2();
		} break;
		case ConfigureConstants.cf_DEVICE_MAC_ADDRESS: {
			objReturn = (Object)getMacAddress();
		} break;
		case ConfigureConstants.cf_DEVICE_DEVICE_ID: {
			objReturn = (Object)getDeviceId();
		} break;
		case ConfigureConstants.cf_DEVICE_EMAIL: {
			objReturn = (Object)getEmail();
		} break;
		case ConfigureConstants.cf_DEVICE_UUID: {
			objReturn = (Object)getDeviceUUID(m_pContext);
		} break;
		case ConfigureConstants.cf_HISTORY_ADD: {
			String strXML = (String)pArg;
			// addHistory receives the raw string even when it is null or blank; only a non-blank
			// value, trimmed, is also pushed to the main listener as CURRENT_CODE.
			m_pHistoryList.addHistory(strXML);
			// the code added is the one the user picked: the screens opened next show it
			if(strXML != null && strXML.trim().length() > 0)
				MainActivity.getMainInterface().getListener().setPushData("CURRENT_CODE", strXML.trim());
		} break;
		default:
			break;
		}
		
		// Menu queries always answer with a Boolean
		if(nMsg >= ConfigureConstants.cf_MENU_HISTROY &&
			nMsg <= ConfigureConstants.cf_MENU_USE_MENU_BAR) {
			// This replaces objReturn for the three menu ids, so those queries never return null.
			objReturn = (Object)bResult;
		}
		
		return objReturn;
	}
	//------------------------------------------------------------------------
	
	/**
	 * Find Voice Name
	 * @param strIndex index
	 * @return strVoiceName 
	 */
	public String findVoiceName(String strIndex)
	{
		// Depends on the delayed runnable in initialize having created m_pCodeVoiceList.
		return m_pCodeVoiceList.findVoice(strIndex);
	}
	//------------------------------------------------------------------------
	
	/**
	 * 거래코드 객체 포인터 얻기
	 * @return m_pCodeList 거래코드 객체 포인터
	 */
	public CodeList getCodeList() {
		return m_pCodeList;
	}
	//------------------------------------------------------------------------
	
	/**
	 * 히스토리 리스트 객체 포인터 얻기
	 * @return m_pHistoryList 히스토리 리스트 객체 포인터
	 */
	public HistoryList getHistoryList() {
		return m_pHistoryList;
	}
	//------------------------------------------------------------------------
	
	/**
	 * 메뉴정보 객체 포인터 얻기
	 * @return 하위 리스트가 없으면 메뉴 목록, 있으면 하위 리스트 목록
	 */
	public Object getMenuLists(String strIndex) {
		Object objResult = null;
		
		// With no sub-lists the menus themselves are returned, otherwise the sub-lists, so callers
		// must check which kind of list they received.
		MenuList pMenuList = m_hLists.get(strIndex);
		if(pMenuList.m_arrSubLists.size() == 0) {
			objResult = (Object)m_hLists.get(strIndex).m_arrMenus;
		} else {
			objResult = (Object)m_hLists.get(strIndex).m_arrSubLists;
		}
		
		return objResult;
	}
	//------------------------------------------------------------------------
	
	public Code_NewKeyList getNewKeyList() {
		return m_pCodeNewKeyList;
	}
	//------------------------------------------------------------------------
}
//-Configure Class End--------------------------------------------------------------
