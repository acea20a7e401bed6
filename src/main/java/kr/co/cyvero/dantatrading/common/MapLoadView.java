/*
 * Hosts a sub-form inside a transparent FrameLayout, backed by either an AxisForm or an
 * AxisFormInterface, depending on which constructor ran. Calls are expected in order: createView
 * gets a view key from the backing form, attachForm loads the named form into that key, runScript
 * and getObject send messages tagged with the key, and closeView or free releases it. The key is
 * -1 until createView runs and goes back to -1 after closeView.
 */
package kr.co.cyvero.dantatrading.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;

public class MapLoadView extends FrameLayout {
	
	/**
	 * Compared in initialize; any other value, including the 0 set by free, takes the FrameLayout
	 * branch.
	 */
	public static int MAPLOADVIEW_TYPE_NORMAL = 1;
	public static int MAPLOADVIEW_TYPE_LISTCELL = 2;
	
	private String m_strFormName = "";
	private int m_nViewKey = -1;

	private AxisForm m_axisForm = null;
    private AxisFormInterface m_formInterface = null;
    private Rect m_rect = null;
    private int m_type = 0;
    
	public MapLoadView(Context c, AxisForm form, Rect rect, String strFormName, int type) {
		super(c);
		m_axisForm = form;
		m_rect = rect;
		m_strFormName = strFormName;
		m_type = type;
		initialize();
	}

	public MapLoadView(Context c, AxisFormInterface form, Rect rect, String strFormName, int type) {
		super(c);
		m_formInterface = form;
		m_rect = rect;
		m_strFormName = strFormName;
		m_type = type;
		initialize();
	}
	
	/**
	 * List cells get AbsListView.LayoutParams sized to the rect with no offset, because the list
	 * places its children itself. Every other type is placed by margins: rect (10, 20, 110, 70)
	 * gives a 100x50 view with leftMargin 10 and topMargin 20.
	 */
	private void initialize() {
        this.setBackgroundColor(Color.TRANSPARENT);
        if(m_type == MAPLOADVIEW_TYPE_LISTCELL){
        	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(m_rect.width(), m_rect.height());
        	this.setLayoutParams(lp);
        } else {
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_rect.width(), m_rect.height(), Gravity.TOP | Gravity.LEFT);
        	lp.topMargin = m_rect.top;
        	lp.leftMargin = m_rect.left;
        	this.setLayoutParams(lp);
        }
	}
	
	public MapLoadView getView() {
		return this;
	}
	
	/**
	 * Passes the current key, which is still -1 if createView has not run. When both backers are
	 * set, the interface's result overwrites the AxisForm's; with neither set, false is returned.
	 */
	public boolean attachForm() {
		boolean rt = false;
		if (m_axisForm != null)
			rt = m_axisForm.attachForm(m_nViewKey, m_strFormName);
    	if (m_formInterface != null)
    		rt = m_formInterface.m_FormInterface.attachForm(m_nViewKey, m_strFormName);
		return rt;
	}
	
	public void closeView() {
		// Keys of 0 or less skip the close call, so a repeated call only resets the key.
		if (m_nViewKey > 0) {
	    	if (m_axisForm != null)
	    		m_axisForm.closeView(m_nViewKey, this);

	    	if (m_formInterface != null)
	    		m_formInterface.m_FormInterface.closeView(m_nViewKey, this);
		}
    	m_nViewKey = -1;
	}
	
	public int getViewKey() {
		return m_nViewKey;
	}
	
	public void createView() {
		// Moves the rect to the origin and keeps its size, so the created content is laid out
		// relative to this view. The earlier example rect becomes (0, 0, 100, 50), and getRect
		// returns this moved rect from then on.
		m_rect = new Rect(0, 0, m_rect.width(), m_rect.height());

		if (m_axisForm != null)
    		m_nViewKey = m_axisForm.createView(m_rect, this);
    	
    	if (m_formInterface != null)
    		m_nViewKey = m_formInterface.m_FormInterface.createView(m_rect, this);
	}
	
	public void free() {
		closeView();
		
		m_strFormName = "";
		m_axisForm = null;
		m_formInterface = null;
		m_rect = null;
		m_type = 0;
	}
	
	public String getFormName() {
		return m_strFormName;
	}
	
	/**
	 * Packs the view key, method name and parameter into an evArgs array. Unlike getObject, only
	 * the AxisForm receives the message when both backers are set.
	 */
	public void runScript(String strMethodName, String strParam) {
		Message msg = new Message();
		msg.what = 135;
		Object[] objArr = new Object[3];
		objArr[0] = m_nViewKey;
		objArr[1] = strMethodName;
		objArr[2] = strParam;
		AxisEvents.evArgs obj = new AxisEvents.evArgs();
		obj.m_countObj = objArr.length;
		obj.m_obj = objArr;
		msg.obj = obj;
		
		if (m_axisForm != null) {
        	m_axisForm.OnObjectEvent(msg, m_axisForm);
		} else if (m_formInterface != null) {
        	m_formInterface.m_FormInterface.OnMessage(msg);
        }
	}
	
	public Rect getRect() {
		return m_rect;
	}

	/**
	 * Sends the object id and the view key to every backer that is set. It returns msg.obj only if
	 * that field holds an AxisForm after dispatch; if it still holds the id string, or anything
	 * else, the result is null.
	 */
	public Object getObject(String strObjID) {
		Message msg = new Message();
		msg.what = 133;
		msg.obj = strObjID;
		msg.arg1 = m_nViewKey;

        if (m_axisForm != null) {
        	m_axisForm.OnObjectEvent(msg, m_axisForm);
        }
		if (m_formInterface != null) {
			m_formInterface.m_FormInterface.OnMessage(msg);
		}
		
		if (msg.obj != null && msg.obj instanceof AxisForm) {
			return msg.obj;
		}
		return null;
	}
}
