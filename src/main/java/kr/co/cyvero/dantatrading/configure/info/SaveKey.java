/*
 * Declares only string constants for saved settings: the file name, GROUP_ names that label a set,
 * and KEY_ names listed after the group they follow. The class has no state and no methods, so
 * only the string values carry meaning outside it.
 */
package kr.co.cyvero.dantatrading.configure.info;

public class SaveKey
{
	public static final String SAVE_KEY_FILE_NAME			= "SAVE_KEY";
	
	//LOGIN 관련 정보
	public static final String GROUP_LOGIN					= "LOGIN";
	/**
	 * The login keys drop the KEY_ prefix in their values, so KEY_LOGIN_ID is "LOGIN_ID"; across
	 * this class no single rule turns a field name into its value.
	 */
	public static final String KEY_LOGIN_ID					= "LOGIN_ID";			//로그인 ID
	public static final String KEY_LOGIN_ID_NO				= "LOGIN_ID_NO";
	public static final String KEY_LOGIN_NAME				= "LOGIN_NAME";			//로그인 사용자명.
	//ALRAM
	public static final String GROUP_ALRAM					= "ALRAM";
	/**
	 * The four alarm values share the ALRAM_ prefix of the group value "ALRAM".
	 */
	public static final String KEY_ALRAM_SET				= "ALRAM_SET";			//알람 설정 유무
	public static final String KEY_ALRAM_MUSIC				= "ALRAM_MUSIC";		//알람 음악 설정 번호
	public static final String KEY_ALRAM_RECV				= "ALRAM_RECV";			//알람 수신 설정
	public static final String KEY_ALRAM_COUNT				= "ALRAM_COUNT";		//알람 개수
	
	//CLOUD
	public static final String GROUP_CLOUD					= "CLOUD";
	/**
	 * Only key listed under the CLOUD group.
	 */
	public static final String KEY_CLOUD_USE				= "CLOUD_USE";			//클라우드 사용 설정
	
	
	//USER_INFO
	public static final String GROUP_USER_INFO					= "USER_INFO";
	/**
	 * Values here are mixed: the first two drop KEY_, while KEY_USER_PHONE keeps it in
	 * "KEY_USER_PHONE".
	 */
	public static final String KEY_USER_PAID_TYPE				= "USER_PAID_TYPE";			//유료 구분
	public static final String KEY_DEVICE_KEY					= "DEVICE_KEY";			//디바이스 키
	public static final String KEY_USER_PHONE					= "KEY_USER_PHONE";			//핸드폰 번호
	//CONNECTNOTICE
	public static final String GROUP_CONNOTICE				= "CONNECTNOTICE";
	/**
	 * Values spell out CONNECTNOTICE in full, while the field names shorten it to CONNOTICE.
	 */
	public static final String KEY_CONNOTICE_SEQN			= "CONNECTNOTICE_SEQN";
	public static final String KEY_CONNOTICE_NOTODAY		= "CONNECTNOTICE_NOTODAY";
	public static final String KEY_CONNOTICE_URL			= "CONNECTNOTICE_URL";
	
	//ORDER_SET
	public static final String GROUP_ORDER					= "ORDER";
	/**
	 * Two keys under ORDER, both with values prefixed ORDER_.
	 */
	public static final String KEY_ORDER_STOCK				= "ORDER_STOCK";
	public static final String KEY_ORDER_LOGIN_TIME			= "ORDER_LOGIN_TIME";
	
	//WEB_VIEW	
	public static final String GROUP_WEB_VIEW				= "WEB_VIEW";
	/**
	 * Only key listed under WEB_VIEW.
	 */
	public static final String KEY_WEB_VIEW_ZOOM			= "WEB_VIEW_ZOOM";		//WebView 줌 상태 값 저장	
	
	/**
	 * The interest keys and the three numbered sets below follow this group in the listing.
	 */
	public static final String GROUP_HOME					= "HOME";	
	public static final String KEY_HOME_VIEW				= "HOME_VIEW";
	public static final String KEY_HOME_INTEREST_NAME		= "HOME_INTEREST_NAME";	//관심그룹 명
	public static final String KEY_HOME_INTEREST_GROUPCODE	= "HOME_INTEREST_GROUPCODE";//관심 그룹 코드값
	public static final String KEY_HOME_INTEREST_POS		= "HOME_INTEREST_POS";	//관심그룹 position 저장
	
	/**
	 * Ten numbered global keys, 1 to 10, each value equal to its field name, KEY_ included.
	 */
	public static final String KEY_HOME_GLOBAL_JISU1 = "KEY_HOME_GLOBAL_JISU1";
	public static final String KEY_HOME_GLOBAL_JISU2 = "KEY_HOME_GLOBAL_JISU2";
	public static final String KEY_HOME_GLOBAL_JISU3 = "KEY_HOME_GLOBAL_JISU3";
	public static final String KEY_HOME_GLOBAL_JISU4 = "KEY_HOME_GLOBAL_JISU4";
	public static final String KEY_HOME_GLOBAL_JISU5 = "KEY_HOME_GLOBAL_JISU5";
	public static final String KEY_HOME_GLOBAL_JISU6 = "KEY_HOME_GLOBAL_JISU6";
	public static final String KEY_HOME_GLOBAL_JISU7 = "KEY_HOME_GLOBAL_JISU7";
	public static final String KEY_HOME_GLOBAL_JISU8 = "KEY_HOME_GLOBAL_JISU8";
	public static final String KEY_HOME_GLOBAL_JISU9 = "KEY_HOME_GLOBAL_JISU9";
	public static final String KEY_HOME_GLOBAL_JISU10 = "KEY_HOME_GLOBAL_JISU10";
	
	/**
	 * Eight numbered market keys, 1 to 8, with values equal to their field names.
	 */
	public static final String KEY_HOME_MARKET_JISU1 = "KEY_HOME_MARKET_JISU1";
	public static final String KEY_HOME_MARKET_JISU2 = "KEY_HOME_MARKET_JISU2";
	public static final String KEY_HOME_MARKET_JISU3 = "KEY_HOME_MARKET_JISU3";
	public static final String KEY_HOME_MARKET_JISU4 = "KEY_HOME_MARKET_JISU4";
	public static final String KEY_HOME_MARKET_JISU5 = "KEY_HOME_MARKET_JISU5";
	public static final String KEY_HOME_MARKET_JISU6 = "KEY_HOME_MARKET_JISU6";
	public static final String KEY_HOME_MARKET_JISU7 = "KEY_HOME_MARKET_JISU7";
	public static final String KEY_HOME_MARKET_JISU8 = "KEY_HOME_MARKET_JISU8";
	
	/**
	 * Six numbered keys, 1 to 6, named by the same rule as the two sets above.
	 */
	public static final String KEY_HOME_JISU1 = "KEY_HOME_JISU1";
	public static final String KEY_HOME_JISU2 = "KEY_HOME_JISU2";
	public static final String KEY_HOME_JISU3 = "KEY_HOME_JISU3";
	public static final String KEY_HOME_JISU4 = "KEY_HOME_JISU4";
	public static final String KEY_HOME_JISU5 = "KEY_HOME_JISU5";
	public static final String KEY_HOME_JISU6 = "KEY_HOME_JISU6";
	
	public static final String GROUP_SETTING				= "SETTING";
	/**
	 * Setting keys mix both styles: ITEM_NAME, CHECK_DATA and ALWAYS_ON drop KEY_ in their values,
	 * while the other five keep it.
	 */
	public static final String KEY_SETTING_ITEM_NAME		= "SETTING_ITEM_NAME";//설정항목관련
	public static final String KEY_SETTING_VOLUME			= "KEY_SETTING_VOLUME";
	public static final String KEY_SETTING_CHECK_DATA		= "SETTING_CHECK_DATA";
	public static final String KEY_SETTING_ALWAYS_ON		= "SETTING_ALWAYS_ON";
	public static final String KEY_SETTING_BLOCK			= "KEY_SETTING_BLOCK";
	public static final String KEY_SETTING_ORGAN			= "KEY_SETTING_ORGAN";
	public static final String KEY_SETTING_FOREG			= "KEY_SETTING_FOREG";
	public static final String KEY_SETTING_BACKCOLOR		= "KEY_SETTING_BACKCOLOR";
	
	public static final String GROUP_BILLING				= "BILLING";//구입관련(develop payload)
	/**
	 * The value is "DEVELOPERPAYLOAD" alone, without the KEY_ or BILLING parts of the field name.
	 */
	public static final String KEY_BILLING_DEVELOPERPAYLOAD= "DEVELOPERPAYLOAD";
	
	public static final String GROUP_AI_CHART				= "AI_CHART";
	/**
	 * Chart values keep KEY_; period, buttons and cross each come as CURRENT, FUTURE and JISU
	 * variants plus one unsuffixed key, and KEY_CHART_BLOCK_MAJOR has no variants.
	 */
	public static final String KEY_CHART_PERIOD_CURRENT				= "KEY_CHART_PERIOD_CURRENT";
	public static final String KEY_CHART_PERIOD_FUTURE					= "KEY_CHART_PERIOD_FUTURE";
	public static final String KEY_CHART_PERIOD_JISU				= "KEY_CHART_PERIOD_JISU";
	public static final String KEY_CHART_BUTTONS_CURRENT			= "KEY_CHART_BUTTONS_CURRENT";
	public static final String KEY_CHART_BUTTONS_FUTURE					= "KEY_CHART_BUTTONS_FUTURE";
	public static final String KEY_CHART_BUTTONS_JISU			= "KEY_CHART_BUTTONS_JISU";
	public static final String KEY_CHART_BLOCK_MAJOR				= "KEY_CHART_BLOCK_MAJOR";
	public static final String KEY_CHART_PERIOD				= "KEY_CHART_PERIOD";
	public static final String KEY_CHART_BUTTONS					= "KEY_CHART_BUTTONS";
	public static final String KEY_CHART_CROSS					= "KEY_CHART_CROSS";
	public static final String KEY_CHART_CROSS_CURRENT					= "KEY_CHART_CROSS_CURRENT";
	public static final String KEY_CHART_CROSS_FUTURE					= "KEY_CHART_CROSS_FUTURE";
	public static final String KEY_CHART_CROSS_JISU					= "KEY_CHART_CROSS_JISU";
}
