/*
 * Holds the build's version strings, fixed resource names, and the network endpoints for the
 * global, main, asset, cloud and push servers plus a sender id. Each instance chooses between a
 * test set and a real set of endpoints in its constructor. The public fields start at the real
 * values and the constructor then overwrites all of them, so the mode alone decides them. The
 * update and library URL fields stay empty here.
 */
package kr.co.cyvero.dantatrading.configure.info;

public class CustomerInfo {	
	public static final String 	VERSION 		= "02";
	public static final String 	VER_LEVEL1 		= "01";
	public static final String 	VER_LEVEL2 		= "09";

	/**
	 * This display string is written by hand rather than built from VERSION, VER_LEVEL1 and
	 * VER_LEVEL2, so all four constants must be changed together.
	 */
	public static final String   VERSION_TEXT 	= "v 2.01.09";

	/* 서버 */
	private static final int    GLB_PORT_REAL   		= 15706;
	private static final String GLB_IP_REAL     		= "203.0.113.1";
	private static final int    SERVER_PORT_REAL 		= 15225;
	private static final String SERVER_IP_REAL 			= "203.0.113.2";
	private static final int    ASSET_PORT_REAL 		= 15701;
	private static final String ASSET_IP_REAL 			= "203.0.113.2";
	private static final int    CLOUD_PORT_REAL 		= 15801;
	private static final String CLOUD_IP_REAL 			= "203.0.113.2";
	private static final int    PUSH_PORT_REAL 			= 15801;
	private static final String PUSH_IP_REAL 			= "203.0.113.2";
	
	private static final int    GLB_PORT_TEST   		= 15706;
	private static final String GLB_IP_TEST     		= "203.0.113.1";
	private static final int    SERVER_PORT_TEST 		= 15999;
	private static final String SERVER_IP_TEST 			= "203.0.113.3";
	private static final int    ASSET_PORT_TEST 		= 15701;
	private static final String ASSET_IP_TEST 			= "203.0.113.2";
	private static final int    CLOUD_PORT_TEST 		= 15801;
	private static final String CLOUD_IP_TEST 			= "203.0.113.2";
	private static final int    PUSH_PORT_TEST 			= 15801;
	private static final String PUSH_IP_TEST 			= "203.0.113.2";
	
	public String 
		m_strGlbIp		 			= GLB_IP_REAL,
		m_strServerIp 				= SERVER_IP_REAL,
		m_strAssetIp 				= ASSET_IP_REAL,
		strUpdate_Url 				= "",
		strLibrary_Url 				= "",
		m_strSenderId		 		= SENDER_ID_REAL,
		m_strCloudIp 				= CLOUD_IP_REAL,
		m_strPushIp 				= PUSH_IP_REAL;
		
	public int    
		m_nGlbPort  				= GLB_PORT_REAL,
		m_nServerPort 				= SERVER_PORT_REAL,
		m_nAssetPort 				= ASSET_PORT_REAL,
		m_nCloudPort				= CLOUD_PORT_REAL,
		m_nPushPort					= PUSH_PORT_REAL;
	
	/**
	 * The instance field initializers above read these constants before they are declared. That is
	 * allowed because static final constants are set before any instance is built.
	 */
	private static final String SENDER_ID_REAL 					= "YOUR_SENDER_ID";
	private static final String SENDER_ID_TEST 					= "YOUR_SENDER_ID";
	
	public static final String TEST_FORMNAME = "FO000001";
	
	public static final String RM_VER 					= "RM_DIR_VER";
	public static final String RM_FLAG 					= "RM_DIR_FLAG";
	public static final String RM_DIR_INFO 				= "0110001";
	public static final String RM_DIR_INFO_DELETE 		= "1";

	public static final  String PDF_COPY                = "AccessTerms2.pdf";

	/* 기본 우량주 */
	public static final  String DEFUALT_HISTORY_CODELIST = "001,201,005930,000660,005380";

	/**
	 * In test mode only the main server address and port differ from the real set. The global,
	 * asset, cloud, push and sender values are identical in both branches, and cloud and push
	 * share one port.
	 */
	public CustomerInfo(boolean bTestMode){
		if(bTestMode){
			m_strGlbIp 			= GLB_IP_TEST;			// 테스트서버
			m_nGlbPort  		= GLB_PORT_TEST;

			m_strServerIp 		= SERVER_IP_TEST;
			m_nServerPort 		= SERVER_PORT_TEST;

			m_strAssetIp 		= ASSET_IP_TEST;
			m_nAssetPort 		= ASSET_PORT_TEST;

			m_strSenderId 		= SENDER_ID_TEST;

			m_strCloudIp 		= CLOUD_IP_TEST;
			m_nCloudPort 		= CLOUD_PORT_TEST;

			m_strPushIp 		= PUSH_IP_TEST;
			m_nPushPort 		= PUSH_PORT_TEST;
		}else{
			m_strGlbIp 			= GLB_IP_REAL;			// 실서버
			m_nGlbPort  		= GLB_PORT_REAL;

			m_strServerIp 		= SERVER_IP_REAL;
			m_nServerPort 		= SERVER_PORT_REAL;

			m_strAssetIp 		= ASSET_IP_REAL;
			m_nAssetPort 		= ASSET_PORT_REAL;

			m_strSenderId 		= SENDER_ID_REAL;

			m_strCloudIp 		= CLOUD_IP_REAL;
			m_nCloudPort 		= CLOUD_PORT_REAL;

			m_strPushIp 		= PUSH_IP_REAL;
			m_nPushPort 		= PUSH_PORT_REAL;
		}
	}
}
