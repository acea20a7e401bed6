/*
 * Pairs a host-supplied piAxisScreenInterface with a single piAxisScreenListener. The host
 * interface creates, closes and refreshes views, attaches forms, and answers rect, form-name and
 * menu queries. The listener is handed integer requests through OnRecv. Screen registers itself as
 * the listener in its constructor and makes its view changes through getInterface(). The sc_
 * values are shared: the same codes name OnRecv requests and the rect or form type passed to
 * getRectInfo and getFormName.
 */
package kr.co.cyvero.dantatrading.screen;

import android.graphics.Rect;

public class AxisScreenInterface {

	private piAxisScreenInterface m_Interface   = null;
	/**
	 * Stays null until setListener is called; a later call replaces the earlier listener.
	 */
	private piAxisScreenListener  m_Listener    = null;

	/**
	 * Screen's OnRecv acts on codes 1, 3, 4, 5, 7, 8 and 9, and returns null for any other code.
	 */
	public final static int sc_CHANGEVIEW       = 1;
	public final static int sc_FIRST_FOME_NAME  = 2;
	public final static int sc_PORT_VIEW        = 3;
	public final static int sc_LAND_VIEW        = 4;
	public final static int sc_PREVIOUS         = 5;
	public final static int sc_MENU_VIEW        = 6;
	public final static int sc_SCREEN_MODE      = 7;
	public final static int sc_VIEW_KEY         = 8;
	public final static int sc_GET_MAIN_VIEW    = 9;
	public final static int sc_MENU_HISTROY     = 17;
	public final static int sc_MENU_IS_MENU_BAR = 18;
	public final static int sc_MENU_USE_MENU_BAR= 19;

	public AxisScreenInterface(piAxisScreenInterface piInterface) {
		this.m_Interface = piInterface;
	}

	//--------------------------------------------
	//
	//                 public
	//
	//--------------------------------------------

	// get
	//********************************************************************************
	public piAxisScreenInterface getInterface() {
		return m_Interface;
	}

	public piAxisScreenListener getListener() {
		return m_Listener;
	}

	// set
	//********************************************************************************
	public void setListener(piAxisScreenListener piListener) {
		this.m_Listener = piListener;
	}

	//--------------------------------------------
	//
	//                 inner
	//
	//--------------------------------------------
	public interface piAxisScreenInterface {
		int     createPopup(String fromName, Rect rect, int popupType);
		int     createView(Rect rect);
		boolean attachForm(int viewKey, int scrIndex, String formName, int screenMode);
		void    closeView(int viewKey);
		void    refreshView();
		Rect    getRectInfo(int rectType);
		String  getFormName(int scrIndex, int formType);
		void    updateMenuBar(int scrIndex, int screenMode);
		Object  getMenuInfo(int targetRequest, int scrIndex);
	}

	public interface piAxisScreenListener {
		Object OnRecv(int targetRequest, int formKey);
	}
}
