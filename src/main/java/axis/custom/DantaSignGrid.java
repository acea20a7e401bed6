/*
 * Lays out two grids on a form and the one-unit line between them, giving the upper grid exactly
 * its current rows and the lower grid the rest of the form height. The constructor makes this
 * object the form's listener and looks up both grids and the line label by form name. Only the
 * run-method setGridYData does work. The free event clears the context and form interface.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.grid.AxGridEx;

public class DantaSignGrid implements piAxisFormListener{

	private AxGridEx m_pGridEx0;
	private AxGridEx m_pGridEx1;
	private axLabel m_pBoxLine;
	private final String DANTASIGN_GRIDEX0 = "GRIDEX2";
	private final String DANTASIGN_GRIDEX1 = "GRIDEX1";
	private final String DANTASIGN_LINE = "bx_line";
	private final int FORM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(734F);
	private final int GRID_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540F);
	private final int GRIDEX0_HEAD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(82F);
	
	/**
	 * Each upper-grid row is given 90 units of height.
	 */
	private final int GRIDEX0_ROW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(90F);
	private int m_gridEx0Height = 0;
	private int m_gridEx1Height = 0;
	private Rect m_pTopRect;
	private Rect m_pBottomRect;
	private Rect m_pLineRect;
	
	private Context m_pContext;
	private AxisFormInterface m_pFormInterface;
	
	public DantaSignGrid(Context pContext, AxisFormInterface pFormInterface) {
		m_pContext = pContext;
		m_pFormInterface = pFormInterface;
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		
		m_pGridEx0 = (axGridEx) m_pFormInterface.m_FormInterface.getObject(DANTASIGN_GRIDEX0);
		m_pGridEx1 = (axGridEx) m_pFormInterface.m_FormInterface.getObject(DANTASIGN_GRIDEX1);
		m_pBoxLine = (axLabel) m_pFormInterface.m_FormInterface.getObject(DANTASIGN_LINE);
	}

	@Override
	public void onRecv(int selectEvent, Message msg) {
		// 1: stream, 2: push, 3: form event, 4: run method, 5: free
		switch (selectEvent) {
		case 3:
			onRecvFMEVENT(msg);
			break;
		case 1:
			this.onRecvSTREAM((byte [])msg.obj, msg.arg1, msg.arg2);
			break;
		case 4:
			this.onRecvRUNMETHOD(msg);
			break;
		case 2:
			this.onRecvPUSH(msg);
			break;
		case 5:
			this.onRecvFREE(msg);
			break;
		}
	}

	private void onRecvFREE(Message msg) {
		m_pContext = null;
		m_pFormInterface = null;		
	}
	private void onRecvFMEVENT(Message msg) {}
	private void onRecvRUNMETHOD(Message msg) {
		AxisEvents.evArgs _eArgs		= (AxisEvents.evArgs)msg.obj;
		Object [] _obj		= _eArgs.m_obj;
		String _strName 	= (String)_obj[0];
		String _strParam 	= (String)_obj[1];
		
		// Any other command name is ignored.
		if(_strName.equals("setGridYData")) {
			setGridYData();
		}
	}
	private void onRecvPUSH(Message msg) {}
	private void onRecvSTREAM(byte [] buff, int size, int key) {}
	
	private void setGridYData() {
		int _nRows = (int) m_pGridEx0.lu_getrows();
		
		// The upper grid's height is rows times row height plus 3, and the lower grid gets the
		// rest below the header. At one pixel per unit with 2 rows, that is 90*2+3 = 183 and
		// 734-82-183 = 469.
		m_gridEx0Height = (GRIDEX0_ROW_HEIGHT*_nRows) + 3 ;
		m_gridEx1Height = FORM_HEIGHT - GRIDEX0_HEAD_HEIGHT - m_gridEx0Height;
		
		// The line takes the single unit at y = 82+183 = 265. The lower grid starts one unit
		// further down, at 266, with height 468, so it begins just past the line.
		m_pTopRect		= new Rect (0, GRIDEX0_HEAD_HEIGHT, GRID_WIDTH, m_gridEx0Height);
		m_pBottomRect	= new Rect (0, GRIDEX0_HEAD_HEIGHT + m_gridEx0Height + 1, GRID_WIDTH, m_gridEx1Height - 1);
		m_pLineRect		= new Rect (0, GRIDEX0_HEAD_HEIGHT + m_gridEx0Height, GRID_WIDTH, 1);
		m_pGridEx0.setLayout(m_pTopRect, true);
		m_pGridEx1.setLayout(m_pBottomRect, true);
		m_pBoxLine.setLayout(m_pLineRect, true);
	}
}
