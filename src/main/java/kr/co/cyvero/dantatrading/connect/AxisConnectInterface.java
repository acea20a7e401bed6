/*
 * Defines the integer codes and the two callback interfaces that connect the login sequence in
 * Connect to the host that performs the actual network and UI work. Connect calls
 * piAxisConnectInterface with these codes to open or close sockets, send requests and switch
 * screens. The host reports results back through piAxisConnectListener.OnRecv using the codes from
 * 49 to 54. AxisConnectInterface holds one implementation of each interface. The host side is
 * given in the constructor, and the listener is attached later through setListener.
 */
package kr.co.cyvero.dantatrading.connect;

import android.os.Message;

/**
 * 명    칭 : Interface용 클래스
 */

public class AxisConnectInterface {

	/**
	 * Request types passed as the first argument of connect or close: axis and asset sessions,
	 * version, key check, login, cloud and push.
	 */
	public static final int cn_LOGINAXIS = 1;
	public static final int cn_CLOSEAXIS = 2;
	public static final int cn_LOGINASSET = 3;	
	public static final int cn_CLOSEASSET = 4;
	public static final int cn_VERSION = 5;	
	public static final int cn_CHECKKEY = 6;
	public static final int cn_LOGIN = 7;
	public static final int cn_ANYTIME_CLOUD = 8;
	public static final int cn_ANYTIME_PUSH = 9;
	
	/**
	 * Selectors passed to getIP and getPort to choose which server address is wanted.
	 */
	public static final int cn_SEVER = 33;
	public static final int cn_ASSET = 34;
	public static final int cn_GLB = 35;
	public static final int cn_CLOUD = 36;
	public static final int cn_PUSH = 37;
	
	public static final int cn_USER_INFO = 25;
	
	/**
	 * Further connect types, used to report completion, dialogs, notices and the user-info
	 * request.
	 */
	public static final int cn_COMPLETE = 16;
	public static final int cn_RECOMPLETE = 17;
	public static final int cn_CONNECTDIALOG = 18;
	public static final int cn_NOTICE = 19;
	public static final int cn_NOTICEPOPUP = 20;
	public static final int cn_CONNECTAFTER = 21;
	public static final int cn_CONNECT1SEC = 22;
	public static final int cn_CONNECTPLUS = 23;
	public static final int cn_IOEXCEPTION = 24;	
	
	/**
	 * Event types that Connect.OnRecv handles. They are delivered by the host.
	 */
	public static final int cn_INIT = 49;
	public static final int cn_CONNECT = 50;
	public static final int cn_RECONNECT = 51;
	public static final int cn_RECONNECTUSER = 52;
	public static final int cn_CLOSECONNECT = 53;
	public static final int cn_CREATEKEY = 54;
	
	/**
	 * Selectors for getDevice. They are not in numeric order: 65, 66 and 69 sit below.
	 */
	public static final int cn_DEVICE_DEVICE_ID = 67;
	public static final int cn_DEVICE_EMAIL = 68;
	
	public static final int cn_DEVICE_PHONE_NUMBER = 65;
	public static final int cn_DEVICE_MAC_ADDRESS = 66;	
	public static final int cn_DEVICE_UUID = 69;	
	
	/**
	 * Selectors passed to getUserInfo.
	 */
	public static final int cn_USER_UUID = 81;
	public static final int cn_USER_TEMP_NAME = 82;
	public static final int cn_USER_UPDATE_URL = 83;
	
	/**
	 * Results passed to versionCheck once the server's version reply has been compared.
	 */
	public static final int cn_VERSION_CHECK_UPDATE_PASS = 98;
	public static final int cn_VERSION_CHECK_UPDATE = 99;
	public static final int cn_VERSION_CHECK_CANCEL = 100;
	
	
	/**
	 * Actions the host performs on behalf of Connect.
	 */
	public interface piAxisConnectInterface
	{
		public int getPort( int nPortType );
	
		public String getIP( int nIPType );
		
		public void connect( int nType, String strIP , int nPort, Message msg );
		
		public void close( int nType, String strIP, int nPort );
		
		public void changeView( int nType );
		
		public String getDevice( int nType );
		
		public String getPushKey();
		
		public String getUserInfo( int nType, int nLen, Object obj );
		
		public void setUserLevel( int nLevel );
		
		public void versionCheck( int nType );
		
		public void saveVersion();
		
		public boolean getVersionChanged();
		
		public void setVersionChanged( boolean bIsChange );
	}
	
	/**
	 * Callbacks implemented by Connect. The host uses them to feed in events and to move the step
	 * forward.
	 */
	public interface piAxisConnectListener
	{
		public void OnRecv( int nType, int nLen , Message msg );
		
		public void setNextStep();
		
		public void requestNotice();
		
		public void resetReconnectCnt();
	}

	private piAxisConnectInterface m_Interface = null;
	
	/**
	 * Null until setListener is called. Connect's initialize sets it to itself.
	 */
	private piAxisConnectListener m_Listener = null;
	
	public AxisConnectInterface( piAxisConnectInterface Interface )
	{
		m_Interface = Interface;
	}
	
	public piAxisConnectInterface getInterface()
	{
		return m_Interface;
	}
	
	public piAxisConnectListener getListener()
	{
		return m_Listener;
	}
	
	public void setListener( piAxisConnectListener Listener )
	{
		m_Listener = Listener;
	}
	
}
