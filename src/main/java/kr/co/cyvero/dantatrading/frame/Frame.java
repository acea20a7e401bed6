/*
 * Keeps one menu-bar form view for the host screen. The constructor reads the host listener's
 * frame rectangle once and uses it as the view bounds. updateMenuBar then opens or closes that
 * view through the screen interface, and m_nMenuKey remembers which view is open.
 */
package kr.co.cyvero.dantatrading.frame;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;

public class Frame
{
	public static final int FHM_CreateView					= 0x01;
	public static final int FHM_MenuSelected				= 0x02;
	
	private Context m_pContext 							= null;
	private AxisMainInterface m_pMainInterface			= null;
	private AxisScreenInterface m_pScreenInterface		= null;
	
	private Rect m_pMenuRect							= null;
	
	/**
	 * Key of the open menu-bar view, or -1 when none is open; every path that closes the view
	 * resets it to -1.
	 */
	private int m_nMenuKey								= -1;
	
	public Frame(Context pContext, AxisMainInterface pMainInterface, AxisScreenInterface pScreenInterface) 
	{
		m_pContext = pContext;
		m_pMainInterface = pMainInterface;
		m_pScreenInterface = pScreenInterface;	
		
		initialize();
		
		mmHandler.sendEmptyMessage(FHM_CreateView);
	}

	private void initialize()
	{
		m_pMenuRect = m_pMainInterface.getListener().getFrameRect();
	}
	
	public int getMenuKey()
	{
		return m_nMenuKey;
	}
	/**
	 * nAction 1 always closes the view and returns false. An id the listener does not treat as a
	 * menu bar returns false and leaves any open view as it is. If useMenuBar is true, a view is
	 * created only while the key is -1, with form DT010100 attached, and true is returned;
	 * otherwise the view is closed and false is returned.
	 */
	public boolean updateMenuBar(int nMenuId, int nAction)
	{	
		if(nAction == 1)
		{
			m_pScreenInterface.getInterface().closeView(m_nMenuKey);
			m_nMenuKey = -1;
			return false;
		}
		else
		{
			if(!m_pMainInterface.getListener().isMenuBar(nMenuId))
			{
				return false;
			}

			if(m_pMainInterface.getListener().useMenuBar(nMenuId)) {
				if(m_nMenuKey == -1) {
					m_nMenuKey = m_pScreenInterface.getInterface().createView(m_pMenuRect);
					m_pScreenInterface.getInterface().attachForm(m_nMenuKey, -1, "DT010100", nAction);
				}
				return true;
			}else
			{
				m_pScreenInterface.getInterface().closeView(m_nMenuKey);
				m_nMenuKey = -1;
				return false;
			}
		}
	}
	
	public Handler mmHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case FHM_CreateView:
				break;
			case FHM_MenuSelected:
				break;
			default:
				break;
			}
		}
	};
}
