// Stand-in for the vendor framework's form object base: every object of a form (standard objects and the
// app's custom controls) extends it. It keeps the object's properties and rect, carries events to the
// object's OnObjectEventListener and to the form that owns it (axis.core.view.axForm), and gives the
// overridable object API concrete do-nothing defaults.
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.core.view.axForm;

public abstract class AxisForm {
	/** Receiver of an object's events (101 click, 103/104 change) and of the sub-form requests made through it. */
	public interface OnObjectEventListener {
		Message OnObject(Message msg, Object sender);
		boolean getWait();
		Object getObject(String name);
		int createView(Rect rect, ViewGroup parent);
		void closeView(int viewKey, ViewGroup parent);
		boolean attachForm(int viewKey, String formName);
		default void changeLayout(int viewKey, Rect rect) {
		}
	}

	protected Context m_pFormContext = null;
	protected fmProperties.foLayoutProperties m_pFormProperties = null;
	protected Rect m_rcFormRect = null;

	private OnObjectEventListener m_pObjectListener = null;
	private axForm m_pOwnerForm = null;
	private String m_strObjectName = "";

	public AxisForm(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		m_pFormContext = context;
		m_pFormProperties = prop != null ? prop : new fmProperties.foLayoutProperties();
		m_rcFormRect = rect != null ? new Rect(rect) : (m_pFormProperties.m_rect != null ? new Rect(m_pFormProperties.m_rect) : new Rect());
		if (m_pFormProperties.m_name != null)
			m_strObjectName = m_pFormProperties.m_name;
	}

	// ---- engine side ----------------------------------------------------------------------------

	/** Set by the form that created this object. */
	public void setOwnerForm(axForm form) {
		m_pOwnerForm = form;
	}

	public axForm getOwnerForm() {
		return m_pOwnerForm;
	}

	public void setObjectName(String name) {
		m_strObjectName = name == null ? "" : name;
	}

	public String getObjectName() {
		return m_strObjectName;
	}

	public fmProperties.foLayoutProperties getProperties() {
		return m_pFormProperties;
	}

	public void setOnObjectEventListener(OnObjectEventListener listener) {
		m_pObjectListener = listener;
	}

	public OnObjectEventListener getOnObjectEventListener() {
		return m_pObjectListener;
	}

	/** Raises an object event (101 click, 103/104 change) as OnObjectEvent does. */
	protected void fireObjectEvent(int what) {
		Message msg = new Message();
		msg.what = what;
		OnObjectEvent(msg, this);
	}

	/**
	 * Sends an event or a request of this object: events (101, 103, 104, or 132 without arguments) go to the
	 * object's listener and to the owning form (controller FMEVENT for registered names); requests
	 * (129-135) go to the owning form, which may rewrite msg.obj (131, 133). Without an owning form the
	 * listener receives everything.
	 */
	public void OnObjectEvent(Message msg, Object sender) {
		if (msg == null)
			return;
		boolean bEvent = msg.what == 101 || msg.what == 103 || msg.what == 104
				|| (msg.what == 132 && !(msg.obj instanceof axis.common.AxisEvents.evArgs));
		if (bEvent) {
			if (m_pObjectListener != null)
				m_pObjectListener.OnObject(msg, sender);
			if (m_pOwnerForm != null)
				m_pOwnerForm.onObjectEvent(this, msg.what);
			return;
		}
		if (m_pOwnerForm != null)
			m_pOwnerForm.handleMessage(msg, sender);
		else if (m_pObjectListener != null)
			m_pObjectListener.OnObject(msg, sender);
	}

	/** New view key for a view the caller placed (a sub-form host), registered with the wizard. */
	public int createView(Rect rect, View view) {
		if (m_pOwnerForm != null)
			return m_pOwnerForm.createView(rect, view);
		if (m_pObjectListener != null && view instanceof ViewGroup)
			return m_pObjectListener.createView(rect, (ViewGroup) view);
		return -1;
	}

	public boolean attachForm(int viewKey, String formName) {
		if (m_pOwnerForm != null)
			return m_pOwnerForm.attachForm(viewKey, formName);
		if (m_pObjectListener != null)
			return m_pObjectListener.attachForm(viewKey, formName);
		return false;
	}

	public void closeView(int viewKey, View view) {
		if (m_pOwnerForm != null)
			m_pOwnerForm.closeView(viewKey, view);
		else if (m_pObjectListener != null && view instanceof ViewGroup)
			m_pObjectListener.closeView(viewKey, (ViewGroup) view);
	}

	/** True while the owning form waits for a TR reply. */
	public boolean getWait() {
		if (m_pOwnerForm != null)
			return m_pOwnerForm.isWaiting();
		if (m_pObjectListener != null)
			return m_pObjectListener.getWait();
		return false;
	}

	// ---- overridable object API (defaults) --------------------------------------------------------

	public void clear() {
	}

	public void free() {
	}

	public View getView() {
		return null;
	}

	public void refresh() {
	}

	public void reload() {
	}

	public void setFocus() {
	}

	public void setVisible(boolean visible) {
		View view = getView();
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isVisible() {
		View view = getView();
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public void setEnable(boolean enable) {
		View view = getView();
		if (view != null)
			view.setEnabled(enable);
	}

	public boolean isEnable() {
		View view = getView();
		return view == null || view.isEnabled();
	}

	/** rect holds (x, y, width, height). */
	public void setLayout(Rect rect, boolean flag) {
		if (rect == null)
			return;
		setRect(new Rect(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom));
	}

	/**
	 * rect holds (left, top, right, bottom) in pixels of the form view. A custom control in a holder (see
	 * axForm.addObject) moves its holder there and keeps its view at (0, 0) inside it, its rect the draw rect.
	 */
	public void setRect(Rect rect) {
		if (rect == null)
			return;
		m_rcFormRect = new Rect(rect);
		View view = getView();
		ViewGroup holder = m_pOwnerForm != null ? m_pOwnerForm.getHolder(this) : null;
		if (holder != null && holder.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.getLayoutParams();
			lp.leftMargin = rect.left;
			lp.topMargin = rect.top;
			lp.width = rect.width();
			lp.height = rect.height();
			holder.setLayoutParams(lp);
			m_pFormProperties.m_rect = new Rect(rect);
			m_rcFormRect = new Rect(0, 0, rect.width(), rect.height());
			rect = m_rcFormRect;
		}
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) lp).leftMargin = rect.left;
				((ViewGroup.MarginLayoutParams) lp).topMargin = rect.top;
				lp.width = rect.width();
				lp.height = rect.height();
				view.setLayoutParams(lp);
			} else if (lp != null) {
				lp.width = rect.width();
				lp.height = rect.height();
				view.setLayoutParams(lp);
			}
		}
	}

	public Rect getRect(boolean abs) {
		return m_rcFormRect == null ? new Rect() : new Rect(m_rcFormRect);
	}

	public void setBackColor(long color) {
	}

	public long getBackColor() {
		return 0L;
	}

	public void setTextColor(long color) {
	}

	public long getTextColor() {
		return 0L;
	}

	public void setGridHeader(String header) {
	}

	public String getGridHeader() {
		return "";
	}

	public int getGridHeaderLength() {
		return 0;
	}

	public void setDomino() {
	}

	public void setItemData(String value, int row, int col, boolean flag) {
	}

	public void setAllData(String data) {
	}

	public void setData(String data, boolean flag) {
	}

	/** TR reply for a request this object made (message 134). */
	public void setData(byte[] data, int len, int trKey) {
	}

	public void pushData(String data) {
	}

	public void pushItemData(String data, int row, int col) {
	}

	/** Real-time records. */
	public void pushObject(String rtsKey, ArrayList<AxisPush> list, AxisPush push) {
	}

	public String getData() {
		return "";
	}

	public int getColCount() {
		return 0;
	}

	public int getRowCount() {
		return 0;
	}

	public int getValidRowCount() {
		return 0;
	}

	public String getItemData(int row, int col) {
		return "";
	}

	public void remove(int row) {
	}

	public void insert(int row, String data) {
	}

	public void timeout(int timerId) {
	}
}
