/*
 * Wraps one host-supplied listener so that other components can reach host operations through
 * getListener(). For example, Frame reads getFrameRect once when it is built and asks isMenuBar
 * and useMenuBar each time the menu bar is updated. The interface covers view switching, code
 * history, billing, key/value storage, media playback, push data, package checks and device
 * information. Every operation is implemented by whatever object is passed to the constructor.
 */
package kr.co.cyvero.dantatrading.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.billing.BillingManager;
import kr.co.cyvero.dantatrading.billing.VoucherBilling;
import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.configure.info.Code_NewKeyList;

public class AxisMainInterface
{
	/**
	 * Integer type values 1 and 2 exposed for callers.
	 */
	public static final int mv_STOCK				= 1;
	public static final int mv_ETF					= 2;

	/**
	 * Orientation values: 0 for portrait, 1 for landscape.
	 */
	public static final int mv_ORIENTATION_PORTRAIT	= 0;
	public static final int mv_ORIENTATION_LANDSCAPE= 1;
	
	private piAxisMainListener m_Listener			= null;
	
	public AxisMainInterface(piAxisMainListener pListener) 
	{
		m_Listener = pListener;
	}
	
	public piAxisMainListener getListener()
	{
		return m_Listener;
	}
	
	/**
	 * Contract the host implements; this class only stores the implementation and hands it out,
	 * and adds no behaviour of its own.
	 */
	public interface piAxisMainListener
	{

		boolean isBatteryOptimization();

		void setIgnorePowerOptimization();
		void onCreateKeyComplete();								// Key값 생성이 완료되었을 떄
		
		void exitActivity();									// 액티비티 종료 시키기
		boolean isMainFinishing();								
		void moveMainView(int nUserDefine);
		void changeView(int nType);
		
		void setAlarmclick();

		void buyingVoucher(String gubun);

		void buyingVoucher(String gubun, String sendGbn);

		void setBillingInterface(AxisFormInterface billing);
		
		VoucherBilling getVoucherBilling();
		
		/**
		 * Frame reads this once in its constructor, so later changes to the rectangle do not move
		 * a menu bar that is already built.
		 */
		Rect getFrameRect();
		Rect getShortCutRect();								// 단타트레이딩에서 사용. 프레임윈도우 생성을 위한 크기
		
		ArrayList<CodeInfo> getHistroyList(int nType);					// CodeInfo list를 직접 리턴 시키도록 하기
		void clearHisotry(int nType);
		void editHisotry(int nType, String strCode, int nFlag);
		String getHistoryLastCodeType(int type);
		Object getMenuList(String sKey);
		
		/**
		 * Frame.updateMenuBar calls isMenuBar first as a gate; only when it returns true is
		 * useMenuBar asked whether to show or close the view.
		 */
		boolean isMenuBar(int nMenuId);
		boolean useMenuBar(int nMenuId);
		
		/**
		 * The load takes a filename and a key, while the save takes a filename and a single value
		 * string.
		 */
		String getIntLoadData(String strFilename, String strKey);
		void setIntSaveData(String strFilename, String strValue);

		void makeToast(String sMessage);
		
		void onTrigger(String sKey, String sUrl);
		void onAnyTimeSend(int nAct, String sAct, String sUrl);
		
		void onWithDraw(String sCode);
		
		void loadUrl(String url);

		void showPdfFile(String fileName);

		void onDropOut();

		// radio
		boolean getRadioState();
		void onRadioPlay(boolean bPlay, String sUrl);

		// audio
		void onAudioPlay(int nRepeat);
		String getAudioList();
		
		String getVersion();
		void setRecvVersion(String sVersion);
		String getRecvVersion();
		
		void setPushData(String sKey, String sData);
		String getPushData(String sKey);
		
		void deleteNotification();

		void requestInAppPurchaseList();
		void requestPurchaseDataList();
		ArrayList<CodeInfo> getCodeList(int nType);
		BillingManager getBillingManager();
		void dispatchPurchaseDataList(byte[] pData);
		void closeBillingPopup();

		void onPackageRun(String sPackage, String sName, boolean bCheck);
		boolean onPackageCheck(String sPackage);
		
		/**
		 * Overload of the no-argument requestPurchaseDataList that takes a wizard and reports a
		 * boolean result.
		 */
		boolean requestPurchaseDataList(piAxisWizard pWizard);
		
		ViewGroup getView();
		void checkPermission();
		
		String getDeviceUUID();
		CodeInfo getCodeInfo(int nMarket, String sCode);
		int getMainView();
		String getUserTempName();
		void setOrientation(Message pMsg);
		void onSettingAlwaysOn();
		void onSettingAlramRecv();
		
		// 전화번호 획득
		String getPhoneNumber();
		
		// 전화 키패드
		void showDial(String sStrNumber);		
		
		// 힌트번호 획득
		String showHintNumber();
				
		void setOrientationUse(boolean bUse);
		
		// 가로전용
		void showLandViedoView(String url, String title, boolean bFullScreen, boolean bSettingOn);
		
		Code_NewKeyList getNewKeyList();
		void ActivityStart(Intent pIntent);
		void showAlarmRecvView();

		void sendAnalytics(String sCategory, String sAction);
	}
}
