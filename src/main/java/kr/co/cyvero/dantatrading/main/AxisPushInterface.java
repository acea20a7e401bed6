/*
 * Holds a single push listener so that push-handling code can close the activity or forward a
 * push's title, data, key and URL to the main activity.
 */
package kr.co.cyvero.dantatrading.main;

public class AxisPushInterface
{
	private piAxisPushListener m_Listener = null;
	
	public AxisPushInterface(piAxisPushListener pListener) 
	{
		m_Listener = pListener;
	}
	
	public piAxisPushListener getListener()
	{
		return m_Listener;
	}
	
	public interface piAxisPushListener
	{
		void exitActivity();										// 액티비티 종료 하게 하기

		void startMainActivityWithIntent(String sTitle, String sData, String sKey, String sUrl);		// 메인 액티비티에 intent넘기기
	}
}
