/*
 * Drives the login sequence as a numbered step machine. OnRecv takes events from the host through
 * AxisConnectInterface, and connectProcess picks its work by the step held in ConnectStatus. Each
 * step either sends a request through piAxisConnectInterface.connect and waits for the reply to
 * return as a cn_CONNECT event, or advances the step and calls connectProcess again at once.
 * Replies are fixed-layout byte records, which GetString slices and decodes. isFirstConnect
 * separates the first full login from later reconnects, and reconnects skip the cloud and push
 * steps.
 */
package kr.co.cyvero.dantatrading.connect;

import android.content.Context;
import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import lib.common.util.text.format.FixedString;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;

public class Connect implements AxisConnectInterface.piAxisConnectListener
{
	
	/**
	 * reConnect compares against this limit with a strict greater-than. Attempts one to three
	 * reconnect; the fourth shows the dialog.
	 */
	private static int RECONNECT_MAX_COUNT = 3;
	
	private Context m_pContext = null;

	private AxisConnectInterface m_pConnectInterface = null;

	private ConnectStatus m_status;

	/**
	 * Counts reConnect calls. It is cleared on completion (step 12), on reaching the limit, and
	 * through resetReconnectCnt.
	 */
	private int m_nReconnectCount = 0;

	/**
	 * Set when the reconnect limit is hit. While it is true, reConnect does nothing until
	 * cn_RECONNECTUSER or startConnect clears it.
	 */
	private boolean m_bReconnectUser = false;

	private boolean m_bDupConnection = false;

	private piAxisWizard m_pWizard = null;
	
	/**
	 * Key used as the login id. It is filled from the UUID file in requestCheckKey, from the key
	 * reply in dispatchCheckKey, or from getUserInfo after cn_CREATEKEY.
	 */
	private String m_strUUID = "";
	
	/**
	 * The interface must be non-null, because initialize immediately registers this object as its
	 * listener.
	 */
	public Connect( Context context, piAxisWizard Wizard, AxisConnectInterface AxisConnectInterface )
	{
		m_pContext = context;
		
		m_pWizard = Wizard;
		
		m_pConnectInterface = AxisConnectInterface;
		
		initialize();
	}
	
	/**
	 * Also run on cn_INIT. It replaces the ConnectStatus with a new one, so the next sequence is
	 * treated as a first connect again.
	 */
	private void initialize()
	{
		// Service Interface
		m_pConnectInterface.setListener( this );

		// ConnectStatus Init
		m_status = new ConnectStatus();
		m_status.isFirstConnect = true;
	}
	
	/**
	 *[메소드명]
	 * OnRecv
	 * [Synopsis]
	 * 수신 함수
	 */
	@Override
	public void OnRecv(int nType, int commData, Message msg)
	{
		// Event types not listed here are ignored.
		switch( nType )
		{
			case AxisConnectInterface.cn_INIT:
			{
				initialize();				
			}
			break;
			
			case AxisConnectInterface.cn_CONNECT:
			{
				connectProcess( commData, msg );
			}
			break;
	
			case AxisConnectInterface.cn_RECONNECT:
			{
				reConnect();
			}
			break;
	
			// Clears the busy flag first, because reConnect returns at once while that flag is
			// set.
			case AxisConnectInterface.cn_RECONNECTUSER:
			{
				m_bReconnectUser = false;
	
				reConnect();
			}
			break;
	
			case AxisConnectInterface.cn_CLOSECONNECT:
			{
				serverDisconnectAxis();
	
				resourceDisconnectAsset();
			}
			break;
			
			case AxisConnectInterface.cn_CREATEKEY:
			{
				// After a new key is created, the stored version is saved and the UUID is fetched
				// from the host. The sequence then jumps straight to the login step, skipping the
				// key check.
				m_pConnectInterface.getInterface().setVersionChanged( false );
				
				m_pConnectInterface.getInterface().saveVersion();
				
				m_strUUID = m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UUID, 130, "" );
				
				// 로그인 단계로 이동
				m_status.setCurrentStep( 5 );
				
				// Step 5 sends the login request and then breaks, so the step moves on to 6 and
				// waits for the login reply.
				connectProcess( 0, null );
			}
			break;
		}
	}
	
	/**
	 *[메소드명]
	 * checkASSETDownload
	 * [Synopsis]
	 * 결과 상태값 체크 함수
	 */
	private boolean checkASSETDownload( int commData )
	{
		boolean isStateConnect = true;
		
		// A commData of 3 ends the asset stage. Any other value keeps the sequence waiting at step
		// 3.
		if ( commData == 3 )
		{
			isStateConnect = false;
			
			resourceDisconnectAsset();
		}
		
		return isStateConnect;
	}
	
	/**
	 *[메소드명]
	 * connectProcess
	 * [Synopsis]
	 * 접속 프로세스 함수
	 */
	private void connectProcess( int commData, Message msg )
	{
		// Cases that break fall through to setNextStep at the end. Cases that return leave the
		// step unchanged unless they advance it themselves and recurse.
		switch ( m_status.getCurrentStep() )
		{
			case 0:
			{
				// At step 0, a positive commData is an unsolicited reply: 4 is a notice, 10 is a
				// purchase list, and any other value is ignored. These replies never advance the
				// step.
				if ( commData > 0 )
				{
					if ( commData == 4 )
					{
						dispatchNotice( ( byte[] ) msg.obj );
					}
					else if ( commData == 10 )
					{
						onPurchaseList( ( byte[] ) msg.obj );
					}
					
					return;
				}
				else
				{
					// Resets the step, then opens the axis session. The break then advances the
					// step to wait for the version stage.
					startConnect();
				}
			}
			break;

			case 1:
			{
				// A reply code of 1 carries the version record. A zero commData means the version
				// request has not been sent yet.
				if ( commData > 0 )
				{
					if ( commData == 1 )
					{
						dispatchVersion( ( byte[] ) msg.obj );
					}
				}
				else
				{
					requestVersion();
				}
			}
			return;

			case 2:
			{
				// Opens the asset session. The step then advances to 3, where the result code is
				// checked.
				resourceConnectAsset();
			}
			break;

			case 3:
			{		
				if ( !checkASSETDownload( commData ) )
				{
					m_status.setNextStep( );
					
					try
					{
						connectProcess( 0, null );
					}
					catch (Throwable e)
					{
						throw e;
					}
				}
			}
			return;

			// Same pattern as step 1: 0 sends the key check, and reply code 2 carries its answer.
			case 4:
			{
				if ( commData > 0 )
				{
					if ( commData == 2 )
					{
						dispatchCheckKey( ( byte[] ) msg.obj );

					}
				}
				else
				{
					requestCheckKey();
				}
			}
			return;
			
		case 5:
			{
				requestLogin();
			}
			break;

		case 6:
		{
			// Only the first connect asks the host to open the cloud link and then waits.
			// Reconnects pass straight through to the next step.
			if ( m_status.isFirstConnect )
			{
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_ANYTIME_CLOUD, "" , 0, null );
			}
			else
			{
				m_status.setNextStep( );
				
				connectProcess( 0, null );
			}			
		}
		return;

		case 7:
		{
			if ( m_status.isFirstConnect )
			{
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_ANYTIME_PUSH, getIP(  AxisConnectInterface.cn_PUSH ) , getPort(  AxisConnectInterface.cn_PUSH ), null );
			}
			else
			{
				m_status.setNextStep( );
				
				connectProcess( 0, null );
			}
		}
		return;

		
		// Starts the in-app purchase query without waiting, then moves on directly to sending the
		// purchase list.
		case 8:
		{
			onStepStartGoogleInApp();
			
			m_status.setNextStep();
			
			connectProcess( 0, null );
		}
		return;
		
		case 9:
		{
			// onSendPurchaseList advances the step itself. If no login user is set, nothing
			// happens and the sequence stays at step 9.
			onSendPurchaseList();
		}
		return;

		
		case 10:
		{			
			// Reads msg.obj as the purchase buffer. Only a first connect continues on to the
			// user-info step.
			if ( m_status.isFirstConnect )
			{
				onPurchaseList( ( byte[] ) msg.obj );
				
				m_status.setNextStep();
				
				connectProcess( 0, null );
			}
			else
			{
				onPurchaseList( ( byte[] ) msg.obj );
			}			
		}
		return;
		
		case 11:
		{
			// Reply code 6 carries user info. Any other value, including 0, sends the user-info
			// request again.
			if ( commData > 0 )
			{
				if ( commData == 6 )
				{
					dispatchUserInfo( ( byte[] ) msg.obj );

				}
				else
				{
					requestUserInfo();
				}
			}
			else
			{
				requestUserInfo();
			}
		}
		return;

	
		case 12:
		{
			// The step is reset before completion is reported, so a later cn_CONNECT starts again
			// from step 0.
			m_status.initStep();
			
			if ( m_status.isFirstConnect )
			{
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_COMPLETE, "" , 0, msg );
			}
			else
			{
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_RECOMPLETE, "" , 0, msg );
			}		
			
			// The notice is requested only after the first login. Clearing isFirstConnect
			// afterwards makes every later sequence a reconnect.
			if ( m_status.isFirstConnect )
			{
				requestNotice();
			}
			
			m_status.isFirstConnect = false;
			
			m_nReconnectCount = 0;
		}
		return;
		}

		m_status.setNextStep();
	}
	
	/**
	 *[메소드명]
	 * dispatchNotice
	 * [Synopsis]
	 * 공지 사항 가져오기
	 */
	private void dispatchNotice( byte[] buffer )
	{		
		// Title 0-120, date 120-128, time 128-134, rank 134-135, message 135-255. Math.min clips
		// each range to the buffer. For example, a 130-byte buffer gives a 2-byte time and an
		// empty rank and message.
		if ( buffer == null || buffer.length < 1 )
		{
			return;
		}
		
		String strTitle = "";
		String strDate = "";
		String strTime = "";
		String strRank = "";
		String strMSG = "";
		
		try
		{
			strTitle = GetString( buffer, 0, Math.min( 120, buffer.length ), true ).trim();		
			strDate = GetString( buffer, Math.min( 120, buffer.length ), Math.min( 128, buffer.length ), true ).trim();		
			strTime = GetString( buffer, Math.min( 128, buffer.length ), Math.min( 134, buffer.length ), true ).trim();
			
			// Rank and message are read only when at least one byte follows the time field.
			if ( buffer.length > 134 )
			{
				strRank = GetString( buffer, 134, 135, true ).trim();	
				strMSG = GetString( buffer, 135, Math.min( 255, buffer.length ), true ).trim();
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		// A notice missing its title, date or time is dropped. An encoding failure above leaves
		// these fields empty, so it is dropped here as well.
		if ( strTitle.equals( "" ) || strDate.equals( "" ) || strTime.equals( "" ) )
		{
			return;
		}
		
		// The five fields are joined with commas in a fixed order for the popup. Commas inside a
		// field are not escaped.
		String strNoticeData = strTitle + "," + strDate + "," + strTime + "," + strRank + "," + strMSG;
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_NOTICEPOPUP, strNoticeData , 0, null );
	}
	
	private void dispatchUserInfo( byte[] buffer )
	{	
		// A record shorter than 40 bytes still lets the sequence continue, but the user level is
		// not set.
		if ( buffer == null || buffer.length < 40 )
		{
			m_status.setNextStep();
			
			connectProcess( 0, null );
			
			return;
		}
		
		try
		{
			// Level 0 if the first 20 bytes decode to text containing the first marker, 2 if they
			// contain the second, and 1 otherwise. If the decode fails, the step is not advanced.
			String strUserInfo = GetString( buffer, 0, 20, true ).trim();
			
			if ( strUserInfo.contains( "\ubb34\ub8cc" ) )
			{
				m_pConnectInterface.getInterface().setUserLevel( 0 );
			}
			else if ( strUserInfo.contains( "\ud50c\ub7ec\uc2a4" ) )
			{
				m_pConnectInterface.getInterface().setUserLevel( 2 );
			}
			else
			{
				m_pConnectInterface.getInterface().setUserLevel( 1 );
			}
			
			m_status.setNextStep();
			
			connectProcess( 0, null );
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 *[메소드명]
	 * dispatchCheckKey
	 * [Synopsis]
	 * 인증 처리
	 */
	private void dispatchCheckKey( byte[] buffer )
	{
		// Layout: key 0-36, name 36-56, flag byte 56, then an optional phone number to the end. A
		// short record asks the host for the delayed connect instead.
		if ( buffer == null || buffer.length < 57 )
		{
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECT1SEC, "" , 0, null );
			return;			
		}

		try
		{
			GetString(buffer, 0, buffer.length, true);
			
			String strKey = GetString( buffer, 0, 36, true ).trim();
			
			String strUserName = GetString( buffer, 36, 56, true  ).trim();
			
			String strKeyFlag = GetString( buffer, 56, 57, true  );
			
			String strPhoneNumber = "";
			
			if ( buffer.length > 57 )
			{
				strPhoneNumber = GetString( buffer, 57, buffer.length, true  );
			}
			
			// Hands the key and the name to the host through getUserInfo, using length 129.
			m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UUID, 129, strKey );
			
			m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_TEMP_NAME, 129, strUserName );
			
			m_strUUID = strKey;
			
			// Flags 1 and 3 differ only in that 3 also saves the key to the UUID file. Both show
			// view 1 when no phone number exists and the version has changed, and advance
			// otherwise.
			if ( strKeyFlag.equals( "1" ) )
			{
				if ( !IsPhoneNumber() && m_pConnectInterface.getInterface().getVersionChanged() )
				{
					m_pConnectInterface.getInterface().changeView( 1 );
				}
				else
				{
					m_status.setNextStep();
					
					connectProcess( 0, null );
				}

				return;
			}
			
			if ( strKeyFlag.equals( "3" ) )
			{
				writeUUIDtoFile( strKey );
				
				if ( !IsPhoneNumber() && m_pConnectInterface.getInterface().getVersionChanged() )
				{
					m_pConnectInterface.getInterface().changeView( 1 );
				}
				else
				{
					m_status.setNextStep();
					
					connectProcess( 0, null );
				}
				
				return;
			}
			
			// The flag e sends the trailing phone field to the host with cn_CONNECTPLUS and stops
			// the sequence here.
			if ( strKeyFlag.equals( "e" ) )
			{
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECTPLUS, strPhoneNumber , 0, null );
				
				return;
			}
			
			// 정상
			if ( strKeyFlag.equals( "0" ) )
			{
				writeUUIDtoFile( strKey );
				
				m_status.setNextStep();
				
				connectProcess( 0, null );
				
				return;
			}
			
			// The flag B re-reads the tail with the platform default charset rather than MS949,
			// stores it as WITHDRAWDATE push data, saves the key and shows view 5.
			if ( strKeyFlag.equals( "B" ) )
			{
				if ( buffer.length > 57 )
				{
					strPhoneNumber = GetString( buffer, 57, buffer.length, false  );
					
					MainActivity.getMainInterface().getListener().setPushData( "WITHDRAWDATE", strPhoneNumber );	
				}
				
				writeUUIDtoFile( strKey );
				
				m_pConnectInterface.getInterface().changeView( 5 );
				
				return;
			}
			
			// Any unrecognised flag falls back to the cn_CONNECTAFTER request.
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECTAFTER, "" , 0, null );
			
			return;
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 *[메소드명]
	 * dispatchVersion
	 * [Synopsis]
	 * 버전 체크 처리
	 */
	private void dispatchVersion( byte[] buffer )
	{
		try
		{
			// Exactly 273 bytes: flag 0-1, version 1-17, URL 17-145, message 145-273. The
			// version, URL and message fields are decoded as MS949 from their own byte ranges.
			if ( buffer == null || buffer.length != 273 )
			{
				m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECT1SEC, "" , 0, null );
				
				return;			
			}
			
			String strVersionCurrent;
			
			String strVersionRecent;
					
			String strVersionCheck;
			
			String strUpdateURL;
			
			// The flag is taken as the first character of the whole decoded record.
			String strMessage = GetString( buffer, 0, buffer.length, true );
			
			strVersionCheck = strMessage.substring( 0, 1 ).trim();
			
			// A default update link is handed over first, so the host has one even when the check
			// fails.
			strUpdateURL = "market://details?id=com.example.app";
			
			m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UPDATE_URL, 129, strUpdateURL );
					
			// 버전 체크 결과
			if ( strVersionCheck.equals( "1" ) )
			{
				// Dots are removed before the numeric comparison. For example, 02.01.10 becomes
				// 020110, which parses to 20110.
				strVersionRecent = GetString( buffer, 1, 17, true ).trim();

				strVersionCurrent = DeleteChar( strVersionRecent, '.');
				
				strUpdateURL = GetString( buffer, 17, 145, true ).trim();
				
				m_pConnectInterface.getInterface().getUserInfo( AxisConnectInterface.cn_USER_UPDATE_URL, 129, strUpdateURL );
				
				GetString( buffer, 145, 273, true ).trim();
				
				MainActivity.getMainInterface().getListener().setRecvVersion( strVersionRecent );

				double dwVersionCurrent;
				
				double dwVersionRecent;
				
				dwVersionCurrent = StringToDouble( "020109" );
				
				// The hard-coded current version is parsed in the same way. An equal or newer
				// current version advances to the asset step.
				dwVersionRecent = StringToDouble( strVersionCurrent );
				
				// 이미 최신버전으로 업데이트가 된경우
				if ( dwVersionCurrent >= dwVersionRecent )
				{
					m_status.setNextStep();
					
					connectProcess( 0, null );
				}
				else
				{
					String strVersionCheckMain = "";
					
					String strVersionCheckSub = "";

					ArrayList< String > pStrData = new ArrayList< String  >();
					
					// Splits on dots. A newer server version whose first two parts are 02 and 01
					// gets the pass result and the sequence continues; any other newer version
					// stops the sequence and asks for an update.
					if ( ParsingCharString( strVersionRecent, pStrData, "." ) > 0 )
					{
						strVersionCheckMain = pStrData.get( 0 );
						
						strVersionCheckSub = pStrData.get( 1 );
					}
					
					if( strVersionCheckMain.equals( "02" ) && strVersionCheckSub.equals( "01" ) )
					{
						m_pConnectInterface.getInterface().versionCheck( AxisConnectInterface.cn_VERSION_CHECK_UPDATE_PASS );
					}
					else
					{						
						stopConnect();
	
						m_pConnectInterface.getInterface().versionCheck( AxisConnectInterface.cn_VERSION_CHECK_UPDATE );
					}
				}
			}
			// 버전 체크 실패
			else
			{
				// Any flag other than 1 resets the step and reports the check as cancelled.
				stopConnect();

				m_pConnectInterface.getInterface().versionCheck( AxisConnectInterface.cn_VERSION_CHECK_CANCEL );
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 *[메소드명]
	 * DeleteChar
	 * [Synopsis]
	 * String 변환.
	 * [Description]
	 * 해당 문자를 삭제한다.
	 */
	private String DeleteChar( String strData, char cc )
	{
		// Keeps every character except cc. A null input gives an empty string.
		if ( strData != null )
		{
			StringBuffer strSource = new StringBuffer();
			
			for ( int i = 0; i < strData.length(); ++i )
			{
				if ( strData.charAt( i ) != cc )
				{
					strSource.append( strData.charAt( i ) );
				}
			}

			return strSource.toString();		
		}

		return "";
	}

	/**
	 * Copies bytes from nStart up to but not including nEnd, then decodes them as MS949, or with
	 * the platform default charset when bEnCode is false. nEnd below nStart, or past the buffer's
	 * end, throws.
	 */
	private String GetString( byte[] buffer, int nStart, int nEnd, boolean bEnCode ) throws UnsupportedEncodingException
	{
		String str = "";
		
		byte[] dest = new byte[ nEnd -  nStart ];
		
		for ( int i = 0; i < dest.length; ++i )
		{
			dest[ i ] = buffer[ i + nStart ];
		}
		
		if ( bEnCode )
		{
			str = new String( dest, "MS949" );
		}
		else
		{
			str = new String( dest );
		}

		return str;
	}
	
	/**
	 * Appends the pieces to pStrData and returns the count. For example, 02.01.10 gives 02, 01 and
	 * 10 with a count of 3; text without the key gives itself with a count of 1.
	 */
	private int ParsingCharString( String pSource, ArrayList< String > pStrData, String strKey )
	{
		String strData = pSource;
		
		int nLen = 0;
		
		if ( strData.indexOf( strKey ) < 0 )
		{
			pStrData.add( strData );
			
			nLen = 1;
		}
		else
		{
			while ( strData.indexOf( strKey ) >= 0 )
			{		
				// 1. 검색된 인덱스 전까지 잘라 리스트에 추가
				pStrData.add( strData.substring(0, strData.indexOf( strKey )) );

				// 2. 1의 인덱스 + 1도 잘라서 변수에 넣음
				strData = strData.substring( strData.indexOf( strKey )+ 1 );

				// 3. 제일 마지막이면 strData에 남은 문자열 삽입
				if ( strData.indexOf( strKey ) < 0 && strData.length() > 0 )
				{
					pStrData.add( strData.substring( 0, strData.length() ) );
					
					nLen++;
				}
				
				nLen++;
			}
		}
		
		return nLen;
	}
	
	private double StringToDouble( String strNum )
	{
		// An empty string gives 0. A leading dot gets a 0 prepended, so .5 becomes 0.5, and a
		// leading plus sign is dropped. Other non-numeric text makes parseDouble throw.
		if ( strNum.length() > 0 )
		{
			if ( strNum.charAt( 0 ) == '.' )
			{
				strNum = "0" + strNum;				
			}
	
			if ( strNum.charAt( 0 ) == '+' )
			{
				strNum = strNum.substring( 1 );
			}

			return Double.parseDouble( strNum );
		}
		return 0;
	}
 	
	/**
	 *[메소드명]
	 * startConnect
	 * [Synopsis]
	 * 접속 처리
	 */
	private void startConnect() 
	{
		// 재접속처리 해제
		m_bReconnectUser = false;

		// Both sessions are closed before the step is reset, so any old connection is released
		// before the new axis login.
		resourceDisconnectAsset();

		serverDisconnectAxis();

		m_status.initStep();
		
		serverConnectAxis();
	}

	/**
	 *[메소드명]
	 * stopConnect
	 * [Synopsis]
	 * 접속 처리
	 */
	private void stopConnect()
	{
		m_status.initStep();
	}
	
	/**
	 *[메소드명]
	 * serverConnectAxis
	 * [Synopsis]
	 * Axis 통신 연결
	 */
	public void serverConnectAxis()
	{
		// Set while the axis session is open and cleared by serverDisconnectAxis.
		m_bDupConnection = true;
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_LOGINAXIS, getIP( AxisConnectInterface.cn_SEVER ), getPort( AxisConnectInterface.cn_SEVER ), null );
	}
	
	/**
	 *[메소드명]
	 * serverDisconnectAxis
	 * [Synopsis]
	 * Axis 통신 연결종료
	 */
	private void serverDisconnectAxis()
	{
		m_bDupConnection = false;
		
		m_pConnectInterface.getInterface().close( AxisConnectInterface.cn_CLOSEAXIS, getIP( AxisConnectInterface.cn_SEVER ), getPort( AxisConnectInterface.cn_SEVER ) );
	}
	
	/**
	 *[메소드명]
	 * resourceConnectAsset
	 * [Synopsis]
	 * Asset 통신 연결
	 */
	private void resourceConnectAsset()
	{
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_LOGINASSET, getIP( AxisConnectInterface.cn_ASSET ), getPort( AxisConnectInterface.cn_ASSET ), null );
	}

	/**
	 *[메소드명]
	 * resourceDisconnectAsset
	 * [Synopsis]
	 * Asset 통신 연결종료
	 */
	private void resourceDisconnectAsset()
	{
		m_pConnectInterface.getInterface().close( AxisConnectInterface.cn_CLOSEASSET, getIP( AxisConnectInterface.cn_ASSET ), getPort( AxisConnectInterface.cn_ASSET ) );
	}
	
	private String getIP( int nIPType )
	{
		return m_pConnectInterface.getInterface().getIP( nIPType );
	}
	
	private int getPort( int nPortType )
	{
		return m_pConnectInterface.getInterface().getPort( nPortType );
	}

	/**
	 *[메소드명]
	 * reConnect
	 * [Synopsis]
	 * 재접속 처리 
	 */
	private void reConnect() 
	{
		// 이미 재접속처리 하고 있는 상태?
		if ( m_bReconnectUser )
		{
			return;
		}
		
		// 서비스 종료
		resourceDisconnectAsset();

		serverDisconnectAxis();

		m_status.initStep();

		// The counter grows before the check. The fourth consecutive call therefore resets it,
		// sets the busy flag and asks the host for the reconnect dialog instead of connecting.
		m_nReconnectCount++;

		if ( m_nReconnectCount > RECONNECT_MAX_COUNT )
		{
			m_bReconnectUser = true;
			
			m_nReconnectCount = 0;
			
			m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CONNECTDIALOG, "" , 0, null );

			return;
		}

		// 접속 처리
		serverConnectAxis();

		// Leaves the sequence at step 1, waiting for the axis login, just as startConnect does
		// through case 0.
		m_status.setNextStep();
	}
	
	public void requestVersion()
	{
		String strSendPacket;
		
		StringBuffer sb = new StringBuffer();
		
		// Sends the app code and the current version with widths 3 and 16. The string length is
		// passed as the packet length.
		sb.append( ObjectUtils.convertStringToNString( "dtk", 3, true ) );
		
		sb.append( ObjectUtils.convertStringToNString( "020109", 16, true ) );
		
		strSendPacket = sb.toString();
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_VERSION, strSendPacket , strSendPacket.length(), null );
	}
	
	public void requestCheckKey()
	{
		// 제품ID(8) UUID(36) 전화번호(12)
		String strSendPacket;
		
		m_strUUID = "";
		
		String strPrevUUID = MainConstants.readUUIDFile( m_pContext );
		
		// The key check is skipped when the stored UUID is not exactly 36 characters; for example,
		// a missing file gives length 0. View 1 is shown instead.
		if ( strPrevUUID != null && strPrevUUID.trim().length() > 0  )
		{
			m_strUUID = strPrevUUID.trim();
		}
		
		if ( m_strUUID.length() != 36 )
		{
			m_pConnectInterface.getInterface().changeView( 1 );
			
			return;
		}

		// The product code, UUID and phone number are padded or cut to 8, 36 and 12 characters,
		// which together give the 56-character request.
		strSendPacket = FixedString.toFixedLength( "dtk", 8 ) +
									FixedString.toFixedLength( m_strUUID, 36 ) +
									FixedString.toFixedLength( m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_PHONE_NUMBER ), 12 );
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_CHECKKEY, strSendPacket , strSendPacket.length(), null );
	}
	
	public void requestLogin()
	{
		// The login id is the UUID gathered earlier, with an empty password and the device details
		// from the host.
		LoginTRstruct pCheck = new LoginTRstruct();
		
		pCheck.setId( m_strUUID );
		
		pCheck.setPassword( "" );
		
		pCheck.setOptn( "G11" );		
		
		pCheck.setAppName( "dtk" );
		
		pCheck.setPhoneFlag( m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_PHONE_NUMBER ) );
		
		pCheck.setMapAddress( m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_MAC_ADDRESS ) );
		
		pCheck.setDeviceID( m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_DEVICE_ID ) );

		pCheck.setFiller( "020109" );
		
		pCheck.setEmail( m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_EMAIL ) );
		
		pCheck.setPushkey( m_pConnectInterface.getInterface().getPushKey() );
		
		byte[] data = pCheck.getByte();
		
		// data.length is the byte length, but it travels with a String built from those bytes with
		// the default charset.
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_LOGIN, new String( data ) , data.length, null );
	}
	
	@Override
	public void requestNotice()
	{		
		// Notice and user-info requests carry only a single space.
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_NOTICE, " " , 1, null );
	}
	
	public void requestUserInfo()
	{
		String strSendPacket;

		String strNull;
		
		strNull = " ";
		
		strSendPacket = FixedString.toFixedLength( strNull, 1 );
		
		m_pConnectInterface.getInterface().connect( AxisConnectInterface.cn_USER_INFO, strSendPacket , strSendPacket.length(), null );
	}
	
	/**
	 * True only when the host reports a phone number that is non-blank after trimming.
	 */
	private boolean IsPhoneNumber()
	{
		String strPhoneNumber = m_pConnectInterface.getInterface().getDevice( AxisConnectInterface.cn_DEVICE_PHONE_NUMBER );
		
		if ( strPhoneNumber != null )
		{
			strPhoneNumber = strPhoneNumber.trim();
		}
		
		if ( strPhoneNumber != null && strPhoneNumber.length() > 0 )
		{
			return true;
		}
		
		return false;
	}
	
	
	@Override
	public void setNextStep()
	{
		m_status.setNextStep();
	}

	@Override
	public void resetReconnectCnt()
	{
		m_nReconnectCount = 0;
	}
	
	
	private void writeUUIDtoFile( String strUUIDKey )
	{
		MainConstants.saveUUIDFile( m_pContext, strUUIDKey );		
	}
	
	/**
	 * Falls back to the stored key as the login user when that user is blank. The purchase query
	 * is requested only if a user is then set.
	 */
	public void onStartGoogleInApp()
	{
		if( axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1 )
		{
			axLogin.sharedService().m_user = m_strUUID;
		}
		
		if ( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
		{
			MainActivity.getMainInterface().getListener().requestInAppPurchaseList();			
		}
	}
	
	private void onStepStartGoogleInApp()
	{
		onStartGoogleInApp();
	}
	
	private void onSendPurchaseList()
	{
		if( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
		{
			// A false result means no purchase data was requested, so the sequence moves on
			// immediately. A true result only advances to step 10, where the reply is awaited.
			if ( !MainActivity.getMainInterface().getListener().requestPurchaseDataList( m_pWizard ) )
			{
				m_status.setNextStep();

				// 구매 목록 요청이 없으면 수신 완료 단계를 건너뜀
				if ( m_status.getCurrentStep() == 10 )
				{
					m_status.setNextStep();
				}
				
				connectProcess( 0, null );
				
				axLog.d( "connect", "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) false" );
			}
			else
			{
				m_status.setNextStep();
				
				axLog.d( "connect", "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) true" );
			}
		}
	}
	
	private void onPurchaseList( byte[] pBuff )
	{
		// On the first connect the buffer is passed on only when a login user is set. Later
		// connects require a non-blank device UUID instead.
		if( m_status.isFirstConnect )
		{
			if ( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
			{
				MainActivity.getMainInterface().getListener().dispatchPurchaseDataList( pBuff );
			}		
		}
		else
		{
			if ( MainActivity.getMainInterface().getListener().getDeviceUUID() != null && MainActivity.getMainInterface().getListener().getDeviceUUID().trim().length() > 0 ) 
			{
				MainActivity.getMainInterface().getListener().dispatchPurchaseDataList( pBuff );
			}
		}
	}
	
}
