// Stand-in for the vendor framework's form: the object that holds one loaded form (its named objects,
// its controller and the view they are laid out in). The wizard (axis.core.define.AxisWizard) fills it
// from the form file. It is also a form object itself: a sub-form placed in another form ("axForm" lines
// of a form file), whose parent is then that other form. Controllers reach it as
// AxisFormInterface.m_FormInterface; objects reach it through AxisForm.OnObjectEvent.
package axis.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.core.define.AxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;

public class axForm extends AxisForm {
	private AxisWizard m_pWizard = null;
	private axForm m_pParentForm = null;
	private ViewGroup m_vgForm = null;
	private int m_nViewKey = -1;
	private String m_strFormName = "";
	private final LinkedHashMap<String, AxisForm> m_mapObjects = new LinkedHashMap<String, AxisForm>();
	/** Holders of the custom controls' views: a FrameLayout at the control's rect, the control's view inside. */
	private final HashMap<AxisForm, FrameLayout> m_mapHolders = new HashMap<AxisForm, FrameLayout>();
	private final HashMap<String, HashSet<Integer>> m_mapFormEvents = new HashMap<String, HashSet<Integer>>();
	/** Form-file lines standing in for the form's script: "object\tevent" -> methods ("on"), codes ("code"). */
	private final HashMap<String, ArrayList<String>> m_mapOnMethods = new HashMap<String, ArrayList<String>>();
	private final HashSet<String> m_setCodeEvents = new HashSet<String>();
	private final HashSet<String> m_setCloseEvents = new HashSet<String>();
	/** "route" lines: method -> {target form (parent or a sub-form object's name), method there, arg prefix}. */
	private final HashMap<String, String[]> m_mapRoutes = new HashMap<String, String[]>();
	private AxisFormInterface m_pInterface = null;
	private Object m_pController = null;
	/** Stand-in for the form's script ("script" line of the form file), null if the form has none. */
	private Script m_pScript = null;
	private int m_nWaitCount = 0;
	private boolean m_bClosed = false;

	/** A sub-form object: its own FrameLayout at rect (pixels) in the form that holds it. */
	public axForm(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		this(context, prop, rect, null);
	}

	/** A form loaded into a view the wizard or a controller made (host), or a sub-form object (host null). */
	public axForm(Context context, fmProperties.foLayoutProperties prop, Rect rect, ViewGroup host) {
		super(context, prop, rect);
		if (host != null) {
			m_vgForm = host;
		} else {
			FrameLayout frame = new FrameLayout(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_rcFormRect.width(), m_rcFormRect.height(), Gravity.TOP | Gravity.LEFT);
			lp.leftMargin = m_rcFormRect.left;
			lp.topMargin = m_rcFormRect.top;
			frame.setLayoutParams(lp);
			frame.setVisibility((m_pFormProperties.m_properties & 0x2L) != 0 ? View.VISIBLE : View.GONE);
			m_vgForm = frame;
		}
		m_pInterface = new AxisFormInterface(this);
	}

	// ---- engine side (used by the wizard) -------------------------------------------------------

	public void bindForm(AxisWizard wizard, int viewKey, axForm parent) {
		m_pWizard = wizard;
		m_nViewKey = viewKey;
		if (parent != null)
			m_pParentForm = parent;
	}

	public void setFormName(String name) {
		m_strFormName = name == null ? "" : name;
	}

	public String getFormName() {
		return m_strFormName;
	}

	public int getViewKey() {
		return m_nViewKey;
	}

	public AxisWizard getWizard() {
		return m_pWizard;
	}

	public AxisFormInterface getFormInterface() {
		return m_pInterface;
	}

	/**
	 * The form's script, standing in for the script a form file of the vendor engine carries: it is
	 * offered every runScript of the form first (run returns true for a method of the script), and
	 * onLoad runs once the form's objects and controller exist.
	 */
	public interface Script {
		void onLoad();
		boolean run(String method, String arg);
	}

	public void setScript(Script script) {
		m_pScript = script;
	}

	public void setController(Object controller) {
		m_pController = controller;
	}

	public Object getController() {
		return m_pController;
	}

	public boolean isClosed() {
		return m_bClosed;
	}

	/** Adds a created object: it is named, owned by this form and its view is laid out in the form view. */
	public void addObject(String name, AxisForm object) {
		addObject(name, object, null);
	}

	/**
	 * As addObject(name, object); with a layout rect (pixels in the form view) the object's view goes, at its
	 * own layout params, into a holder FrameLayout placed at that rect and exactly as big (a custom control,
	 * which lays its view out in its draw rect (0, 0, width, height)).
	 */
	public void addObject(String name, AxisForm object, Rect layout) {
		object.setObjectName(name);
		object.setOwnerForm(this);
		m_mapObjects.put(name, object);
		View view = object.getView();
		if (view == null || view.getParent() != null)
			return;
		if (layout == null) {
			m_vgForm.addView(view);
			return;
		}
		FrameLayout holder = new FrameLayout(m_vgForm.getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layout.width(), layout.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = layout.left;
		lp.topMargin = layout.top;
		holder.setLayoutParams(lp);
		holder.setVisibility((object.getProperties().m_properties & 0x2L) != 0 ? View.VISIBLE : View.GONE);
		holder.addView(view);
		m_vgForm.addView(holder);
		m_mapHolders.put(object, holder);
	}

	/** The holder FrameLayout of a custom control's view (see addObject), null for other objects. */
	public FrameLayout getHolder(AxisForm object) {
		return m_mapHolders.get(object);
	}

	public ArrayList<AxisForm> getObjects() {
		return new ArrayList<AxisForm>(m_mapObjects.values());
	}

	/**
	 * Form-file line standing in for the form's script (the engine runs no scripts):
	 *   on <object> <event> <method>   the object's event runs the controller's method with the object's data
	 *   code <object> <event>          the object's event makes its data the current code: shared value
	 *                                  CURRENT_CODE, and the host is told (OnWizard what 17, obj the code)
	 *   route <method> <form> <method2> [prefix]
	 *                                  a runScript(method, arg) of this form runs method2 with prefix+arg in
	 *                                  <form>: "parent" (the form holding this one) or a sub-form object's name
	 *   close <object> <event>         the object's event closes this form (after its "code" and "on" lines)
	 * A grid's data here is the first cell of the row tapped. False for a line of none of these forms.
	 */
	public boolean addEventLine(String[] words) {
		if (words.length == 4 && words[0].equals("on")) {
			String key = words[1] + "\t" + words[2].trim();
			if (!m_mapOnMethods.containsKey(key))
				m_mapOnMethods.put(key, new ArrayList<String>());
			m_mapOnMethods.get(key).add(words[3]);
			return true;
		}
		if ((words.length == 4 || words.length == 5) && words[0].equals("route")) {
			m_mapRoutes.put(words[1], new String[] { words[2], words[3], words.length == 5 ? words[4] : "" });
			return true;
		}
		if (words.length == 3 && (words[0].equals("code") || words[0].equals("close"))) {
			(words[0].equals("code") ? m_setCodeEvents : m_setCloseEvents).add(words[1] + "\t" + words[2].trim());
			return true;
		}
		return false;
	}

	/** Object event from one of this form's objects: the form-file lines first, then FMEVENT to the controller for registered names. */
	public void onObjectEvent(AxisForm object, int eventId) {
		String lineKey = object.getObjectName() + "\t" + eventId;
		if (m_setCodeEvents.contains(lineKey) || m_mapOnMethods.containsKey(lineKey)) {
			String data = object instanceof axGrid
					? ((axGrid) object).getItemData(((axGrid) object).getSelectedRow(), 0) : object.getData();
			if (m_setCodeEvents.contains(lineKey) && data != null && data.trim().length() > 0 && m_pWizard != null)
				m_pWizard.codeSelected(data.trim());
			if (m_mapOnMethods.containsKey(lineKey)) {
				for (String method : new ArrayList<String>(m_mapOnMethods.get(lineKey)))
					runScript(method, data);
			}
		}
		if (m_setCloseEvents.contains(lineKey)) {
			Message close = new Message();
			close.what = 129;
			handleMessage(close, this);
			return;
		}
		HashSet<Integer> ids = m_mapFormEvents.get(object.getObjectName());
		if (ids == null || !ids.contains(eventId))
			return;
		Message msg = new Message();
		msg.what = eventId;
		msg.arg1 = eventId;
		msg.obj = new AxisEvents.evArgs(object.getObjectName());
		m_pInterface.deliver(AxisFormInterface.EVENT_FMEVENT, msg);
	}

	/** TR reply for a request of this form's controller. */
	public void deliverStream(byte[] data, int len, int trKey) {
		if (m_bClosed)
			return;
		Message msg = new Message();
		msg.what = AxisFormInterface.EVENT_STREAM;
		msg.obj = data;
		msg.arg1 = len;
		msg.arg2 = trKey;
		m_pInterface.deliver(AxisFormInterface.EVENT_STREAM, msg);
	}

	/** Real-time records: every object's pushObject, then the controller's PUSH event. */
	public void dispatchRealtime(String rtsKey, ArrayList<AxisPush> list) {
		if (m_bClosed)
			return;
		AxisPush last = list != null && !list.isEmpty() ? list.get(list.size() - 1) : null;
		for (AxisForm object : getObjects()) {
			if (!(object instanceof axForm))
				object.pushObject(rtsKey, list, last);
		}
		Message msg = new Message();
		msg.what = AxisFormInterface.EVENT_PUSH;
		msg.obj = new AxisEvents.evArgs(rtsKey, list, last);
		m_pInterface.deliver(AxisFormInterface.EVENT_PUSH, msg);
	}

	public void beginWait() {
		m_nWaitCount++;
	}

	public void endWait() {
		if (m_nWaitCount > 0)
			m_nWaitCount--;
	}

	public boolean isWaiting() {
		return m_nWaitCount > 0;
	}

	/** Closes the form: FREE to the controller, objects freed and their views taken out of the form view. */
	public void closeForm() {
		if (m_bClosed)
			return;
		m_bClosed = true;
		// no view left in the form takes the focus of an object view taken out: its controller is freed
		m_vgForm.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		Message msg = new Message();
		msg.what = AxisFormInterface.EVENT_FREE;
		m_pInterface.deliver(AxisFormInterface.EVENT_FREE, msg);
		for (AxisForm object : getObjects()) {
			if (object instanceof axForm && m_pWizard != null && ((axForm) object).getViewKey() > 0)
				m_pWizard.closeView(((axForm) object).getViewKey());
			object.free();
			View view = m_mapHolders.containsKey(object) ? m_mapHolders.get(object) : object.getView();
			if (view != null && view.getParent() == m_vgForm)
				m_vgForm.removeView(view);
		}
		m_mapObjects.clear();
		m_mapHolders.clear();
		m_mapFormEvents.clear();
		m_pInterface.m_Listener = null;
		m_pController = null;
		m_vgForm.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	}

	// ---- form API used by controllers (AxisFormInterface.m_FormInterface) ------------------------

	public Object getObject(String name) {
		return name == null ? null : m_mapObjects.get(name);
	}

	/**
	 * Runs a form method: a routed method ("route" line) runs in its target form, else the controller
	 * receives RUNMETHOD with evArgs {method, arg}.
	 */
	public void runScript(String method, String arg) {
		if (m_bClosed)
			return;
		String[] route = method == null ? null : m_mapRoutes.get(method);
		if (route != null) {
			Object target = route[0].equals("parent") ? lu_getParent() : getObject(route[0]);
			if (target instanceof axForm)
				((axForm) target).runScript(route[1], route[2] + (arg == null ? "" : arg));
			return;
		}
		if (m_pScript != null && m_pScript.run(method, arg))
			return;
		Message msg = new Message();
		msg.what = AxisFormInterface.EVENT_RUNMETHOD;
		msg.obj = new AxisEvents.evArgs(method, arg);
		m_pInterface.deliver(AxisFormInterface.EVENT_RUNMETHOD, msg);
	}

	/** The controller wants FMEVENT eventId (101 click, 103/104 change) of the named object. */
	public void setFormEvent(String name, int eventId) {
		HashSet<Integer> ids = m_mapFormEvents.get(name);
		if (ids == null) {
			ids = new HashSet<Integer>();
			m_mapFormEvents.put(name, ids);
		}
		ids.add(eventId);
	}

	public void OnMessage(Message msg) {
		handleMessage(msg, this);
	}

	/**
	 * 129 close this form; 130 store "key\tvalue"; 131 read key (msg.obj replaced by the value, "" if none);
	 * 132 popup form (evArgs: name, ..., [6] width px, [7] height px; msg.arg1 set to its view key);
	 * 133 object by name (msg.obj) in the form of view key msg.arg1 (this form if none), msg.obj replaced;
	 * 134 TR request (evArgs: -, key, TR name, body, length, option); 135 run method (evArgs: view key or -1,
	 * method, arg).
	 */
	public void handleMessage(Message msg, Object sender) {
		if (msg == null)
			return;
		switch (msg.what) {
			case 129:
				if (m_pWizard != null && m_nViewKey > 0)
					m_pWizard.closeView(m_nViewKey);
				else
					closeForm();
				break;
			case 130: {
				String text = msg.obj == null ? "" : msg.obj.toString();
				int tab = text.indexOf('\t');
				if (m_pWizard != null && tab >= 0)
					m_pWizard.putSharedValue(text.substring(0, tab), text.substring(tab + 1));
				break;
			}
			case 131: {
				String value = m_pWizard == null || msg.obj == null ? null : m_pWizard.getSharedValue(msg.obj.toString());
				msg.obj = value == null ? "" : value;
				break;
			}
			case 132: {
				if (m_pWizard == null || !(msg.obj instanceof AxisEvents.evArgs))
					break;
				Object[] args = ((AxisEvents.evArgs) msg.obj).m_obj;
				if (args == null || args.length < 1 || args[0] == null)
					break;
				int width = args.length > 6 && args[6] instanceof Number ? ((Number) args[6]).intValue() : 0;
				int height = args.length > 7 && args[7] instanceof Number ? ((Number) args[7]).intValue() : 0;
				msg.arg1 = m_pWizard.openPopup(args[0].toString(), width, height);
				break;
			}
			case 133: {
				String name = msg.obj == null ? null : msg.obj.toString();
				axForm form = this;
				if (m_pWizard != null && msg.arg1 > 0 && m_pWizard.getForm(msg.arg1) != null)
					form = m_pWizard.getForm(msg.arg1);
				msg.obj = form.getObject(name);
				break;
			}
			case 134:
				if (m_pWizard != null && msg.obj instanceof AxisEvents.evArgs)
					m_pWizard.requestTR(this, sender, (AxisEvents.evArgs) msg.obj);
				break;
			case 135: {
				if (!(msg.obj instanceof AxisEvents.evArgs))
					break;
				Object[] args = ((AxisEvents.evArgs) msg.obj).m_obj;
				if (args == null || args.length < 2)
					break;
				int key = args[0] instanceof Number ? ((Number) args[0]).intValue() : -1;
				axForm form = this;
				if (key > 0 && m_pWizard != null)
					form = m_pWizard.getForm(key);
				if (form != null)
					form.runScript(args[1] == null ? null : args[1].toString(), args.length > 2 && args[2] != null ? args[2].toString() : null);
				break;
			}
			default:
				break;
		}
	}

	/** New view key for a view the caller places itself; a form can then be attached to it. */
	@Override
	public int createView(Rect rect, View view) {
		return m_pWizard == null ? -1 : m_pWizard.registerView(view, rect, this);
	}

	@Override
	public boolean attachForm(int viewKey, String formName) {
		return m_pWizard != null && m_pWizard.attachForm(viewKey, formName);
	}

	/** Closes the form of the view key; a view the caller placed stays where it is. */
	@Override
	public void closeView(int viewKey, View view) {
		if (m_pWizard != null)
			m_pWizard.closeView(viewKey);
	}

	@Override
	public boolean getWait() {
		return isWaiting();
	}

	public View getFormView() {
		return m_vgForm;
	}

	/** Stores a shared value (as message 130). */
	public void push(String key, String value) {
		if (m_pWizard != null)
			m_pWizard.putSharedValue(key, value);
	}

	/** The form that holds this one. */
	public Object lu_getParent() {
		return m_pParentForm != null ? m_pParentForm : getOwnerForm();
	}

	/** Coordinate (pixels, in this form's view) of a named object: which 1 left, 2 right, 4 top, 8 bottom. */
	public int lu_getAbsCoord(String name, int which) {
		AxisForm object = m_mapObjects.get(name);
		if (object == null)
			return 0;
		Rect rect = object.getRect(true);
		View view = m_mapHolders.containsKey(object) ? m_mapHolders.get(object) : object.getView();
		if (rect == null)
			rect = new Rect();
		if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			if (lp.width >= 0 && lp.height >= 0)
				rect = new Rect(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
		}
		switch (which) {
			case 1:
				return rect.left;
			case 2:
				return rect.right;
			case 4:
				return rect.top;
			case 8:
				return rect.bottom;
			default:
				return 0;
		}
	}

	// ---- as a form object ------------------------------------------------------------------------

	@Override
	public View getView() {
		return m_vgForm;
	}

	@Override
	public void free() {
		closeForm();
	}

	@Override
	public Rect getRect(boolean abs) {
		return super.getRect(abs);
	}
}
