/*
 * Message ids for Configure.OnRecv, grouped into connection settings, menu queries, user values,
 * device facts and history. It also holds the cf_DATA_SET and cf_DATA_GET flags, which travel in
 * OnRecv's int argument rather than as message ids.
 */
package kr.co.cyvero.dantatrading.configure;

public class ConfigureConstants {
	public static final int cf_SERVER_IP					= 0x00000001;
	public static final int cf_ASSET_IP						= 0x00000002;
	public static final int cf_GLB_IP						= 0x00000003;
	public static final int cf_SERVER_PORT					= 0x00000004;
	public static final int cf_ASSET_PORT					= 0x00000005;
	public static final int cf_GLB_PORT						= 0x00000006;
	public static final int cf_FORMNAME						= 0x00000007;
	public static final int cf_MENU_LIST					= 0x00000008;
	public static final int cf_LAND_FORMNAME				= 0x00000009;
	/**
	 * Values are hex, so this is 16, leaving 0x0A to 0x0F unused after cf_LAND_FORMNAME.
	 */
	public static final int cf_SENDER_ID					= 0x00000010;
	public static final int cf_CLOUD_IP						= 0x00000011;
	public static final int cf_CLOUD_PORT					= 0x00000012;
	public static final int cf_PUSH_IP						= 0x00000013;
	public static final int cf_PUSH_PORT					= 0x00000014;
	
	// Menu index
	public static final int cf_MENU_HISTROY					= 0x00000061;
	/**
	 * OnRecv treats every id from cf_MENU_HISTROY through cf_MENU_USE_MENU_BAR as a Boolean query,
	 * so a new menu id needs a value inside this range to get that answer.
	 */
	public static final int cf_MENU_IS_MENU_BAR				= 0x00000062;
	public static final int cf_MENU_USE_MENU_BAR			= 0x00000063;
	
	// User
	public static final int cf_USER_ID						= 0x00000051;
	public static final int cf_USER_UUID					= 0x00000052;
	public static final int cf_USER_TEMP_NAME				= 0x00000053;
	public static final int cf_USER_UPDATE_URL				= 0x00000054;
	
	// Device Setting Information
	public static final int cf_DEVICE_PHONE_NUMBER			= 0x00000071;
	public static final int cf_DEVICE_MAC_ADDRESS			= 0x00000072;
	public static final int cf_DEVICE_DEVICE_ID				= 0x00000073;
	public static final int cf_DEVICE_EMAIL					= 0x00000074;
	public static final int cf_DEVICE_UUID					= 0x00000075;
	public static final int cf_DEVICE_PHONE_NUMBER2			= 0x00000076;
	
	// User Data 처리 Flag
	public static final int cf_DATA_SET						= 0x00000081;
	/**
	 * These flags are passed as nArg and never reach the switch on nMsg.
	 */
	public static final int cf_DATA_GET						= 0x00000082;
	
	// History Msg
	public static final int cf_HISTORY_ADD					= 0x00000091;
}
