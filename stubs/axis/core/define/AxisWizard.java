// Stand-in for the vendor framework's wizard (form host). It owns the views it creates under the root,
// loads form files (form/<NAME>: from the resource path set with navigateAxis(2, 16, path), else from the
// app's assets), creates the objects, custom controls and the controller of a form, routes the forms'
// messages (TR requests over axis.core.net.AxisTrClient, shared values, popups, object lookups, method
// calls) and hands real-time records to every open form.
//
// Form file: UTF-8 text, one entry per line, '#' starts a comment line:
//   controller <fully.qualified.Class>        created with (Context, AxisFormInterface)
//   size <width> <height>                      form size in design units (default 540 923)
//   <type> <NAME> <left>,<top>,<right>,<bottom> [text]
// <type> is a standard object (axLabel axButton axEdit axCombo axCheck axGrid axGridEx axOutput axTab axBox
// axImageView axForm AxListView) or a fully qualified class created with (Context,
// fmProperties.foLayoutProperties, Rect); the rect is in design units of the 540x923 canvas, scaled with
// AxisLayout; [text] becomes foLayoutProperties.m_data (for axForm: the name of the form to load in it).
// A custom control (a class that is no standard object) is laid out in a holder FrameLayout at its rect,
// exactly as big: it gets its draw rect (0, 0, width, height) as the Rect, its rect in the form as
// foLayoutProperties.m_rect, and DEFAULT_FONT_SIZE as m_fontSize (the form format gives no font size).
// Lines standing in for the form's script (see axForm.addEventLine), in the order of the file:
//   share <KEY> <value>                        stores the shared value (as message 130) when the line is read
//   fill <object> <KEY>                        the object's data = the shared value (setData, no event); the
//                                              object's line comes first, the controller is created after
//   route <method> <form> <method2> [prefix]   a runScript(method, arg) or trigger of this form runs method2
//                                              with prefix+arg in <form>: "parent" or a sub-form object's name
//                                              (that form's controller gets onRecv(4, evArgs{method2, arg}))
//   on <object> <event> <method>               the object's event (101 click, 103/104 change) runs the form's
//                                              method with the object's data (onRecv(4, evArgs{method, data}))
//   code <object> <event>                      the object's event makes its data the current code
//   close <object> <event>                     the object's event closes the form (after its code/on lines)
//   script <fully.qualified.Class>             the form's script stand-in (axForm.Script), created with
//                                              (Context, axForm) before the controller; onLoad after it
package axis.core.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.core.net.AxisTrClient;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;

public class AxisWizard implements piAxisWizard {
	private static final String TAG = "AxisWizard";
	private static final int DESIGN_WIDTH = 540;
	private static final int DESIGN_HEIGHT = 923;
	/** Font size (design points, see AxisFont) of custom controls, whose form lines give none. */
	private static final int DEFAULT_FONT_SIZE = 25;

	/** One view known by key: made by the wizard (owned) or placed by a form's controller/object. */
	private static final class ViewHost {
		View view;
		axForm parentForm;
		axForm form;
		boolean owned;
		int layout;
	}

	private ViewGroup m_vgRoot = null;
	private Context m_context = null;
	private Rect m_rcWizard = null;
	private String m_strResourcePath = null;
	private Object m_pCodeObject = null;
	private OnWizardEventListener m_pListener = null;
	private int m_nWizardLayout = 0;
	private int m_nNextKey = 1;
	private final LinkedHashMap<Integer, ViewHost> m_mapViews = new LinkedHashMap<Integer, ViewHost>();
	private final HashMap<String, String> m_mapShared = new HashMap<String, String>();
	private SharedValueStore m_pSharedStore = null;

	public AxisWizard() {
	}

	// ---- piAxisWizard ------------------------------------------------------------------------------

	@Override
	public void createWizard(ViewGroup root, Rect rect) {
		m_vgRoot = root;
		m_context = root.getContext();
		m_rcWizard = rect != null ? new Rect(rect) : new Rect(0, 0, root.getWidth(), root.getHeight());
	}

	@Override
	public int navigateAxis(int group, int item, Object value, int param1, int param2) {
		if (group == 2 && item == 16) {
			m_strResourcePath = value == null ? null : value.toString();
			return 1;
		}
		if (group == 2 && item == 17) {
			m_pCodeObject = value;
			return 1;
		}
		return 0;
	}

	public String getResourcePath() {
		return m_strResourcePath;
	}

	public Object getCodeObject() {
		return m_pCodeObject;
	}

	@Override
	public void setOnWizardEventListener(OnWizardEventListener listener) {
		m_pListener = listener;
	}

	@Override
	public void setWizardLayout(int layout) {
		m_nWizardLayout = layout;
	}

	@Override
	public void setSharedValueStore(SharedValueStore store) {
		m_pSharedStore = store;
	}

	@Override
	public int createView(Rect rect) {
		if (m_vgRoot == null)
			return -1;
		Rect area = rect != null ? rect : new Rect(m_rcWizard);
		FrameLayout frame = new FrameLayout(m_context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(area.width(), area.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = area.left;
		lp.topMargin = area.top;
		m_vgRoot.addView(frame, lp);
		ViewHost host = new ViewHost();
		host.view = frame;
		host.owned = true;
		host.layout = m_nWizardLayout;
		return addHost(host);
	}

	@Override
	public boolean attachForm(int viewKey, String formName) {
		ViewHost host = m_mapViews.get(viewKey);
		if (host == null || !(host.view instanceof ViewGroup) || formName == null)
			return false;
		String text = readFormFile(formName);
		if (text == null) {
			Log.w(TAG, "form not found: " + formName);
			return false;
		}
		if (host.form != null) {
			host.form.closeForm();
			// what the old form's controller placed in the view goes with it
			((ViewGroup) host.view).removeAllViews();
		}
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_name = formName;
		Rect rect = new Rect(0, 0, host.view.getWidth(), host.view.getHeight());
		prop.m_rect = rect;
		axForm form = new axForm(m_context, prop, rect, (ViewGroup) host.view);
		// a screen or popup is opaque: the palette's background unless its form sets one
		if (host.owned && host.view.getBackground() == null)
			host.view.setBackgroundColor(AxisColor.getARGB(1));
		form.bindForm(this, viewKey, host.parentForm);
		host.form = form;
		loadForm(form, formName, text);
		return true;
	}

	@Override
	public void closeView(int viewKey) {
		ViewHost host = m_mapViews.remove(viewKey);
		if (host == null)
			return;
		// sub-forms and views that forms of this view placed go first
		if (host.form != null) {
			for (Integer key : new ArrayList<Integer>(m_mapViews.keySet())) {
				ViewHost child = m_mapViews.get(key);
				if (child != null && child.parentForm == host.form)
					closeView(key);
			}
			host.form.closeForm();
		}
		if (host.owned && host.view.getParent() instanceof ViewGroup)
			((ViewGroup) host.view.getParent()).removeView(host.view);
		if (host.owned) {
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = viewKey;
			notifyListener(msg);
		}
	}

	@Override
	public int createPopup(int param1, int param2, int formType, String formName, Rect rect) {
		int key = createView(rect);
		if (key < 0)
			return -1;
		m_mapViews.get(key).view.bringToFront();
		if (!attachForm(key, formName)) {
			closeView(key);
			return -1;
		}
		return key;
	}

	/** Popup asked for by a form (message 132): centred in the wizard area, size in pixels (0 = whole area). */
	public int openPopup(String formName, int width, int height) {
		Rect area = m_rcWizard != null ? m_rcWizard : new Rect(0, 0, AxisLayout.sharedLayout().getWidth(), AxisLayout.sharedLayout().getHeight());
		int w = width > 0 ? Math.min(width, area.width()) : area.width();
		int h = height > 0 ? Math.min(height, area.height()) : area.height();
		int left = area.left + (area.width() - w) / 2;
		int top = area.top + (area.height() - h) / 2;
		return createPopup(1, -2, 1, formName, new Rect(left, top, left + w, top + h));
	}

	@Override
	public void trigger(int viewKey, String method, String value) {
		axForm form = getForm(viewKey);
		if (form != null)
			form.runScript(method, value);
	}

	@Override
	public void sendPacket(String trName, final int key, byte[] data, int len, int param1, int param2) {
		AxisTrClient.request(trName, key, body(data, len), new AxisTrClient.Callback() {
			@Override
			public void onReply(String replyName, int replyKey, byte[] reply) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = reply.length;
				msg.arg2 = key;
				msg.obj = reply;
				notifyListener(msg);
			}

			@Override
			public void onError(String requestName, int requestKey, IOException error) {
				notifyError(requestName, key, error);
			}
		});
	}

	@Override
	public ViewGroup getRootView() {
		return m_vgRoot;
	}

	@Override
	public View getFormView(int viewKey) {
		ViewHost host = m_mapViews.get(viewKey);
		return host == null ? null : host.view;
	}

	@Override
	public AxisFormInterface getFormInterface(int viewKey) {
		axForm form = getForm(viewKey);
		return form == null ? null : form.getFormInterface();
	}

	@Override
	public Object getObject(int viewKey, String objectName) {
		axForm form = getForm(viewKey);
		return form == null ? null : form.getObject(objectName);
	}

	/** The wizard's own view created last that is still open, -1 if none. */
	@Override
	public int getTopViewKey() {
		int top = -1;
		for (java.util.Map.Entry<Integer, ViewHost> entry : m_mapViews.entrySet()) {
			if (entry.getValue().owned)
				top = entry.getKey();
		}
		return top;
	}

	@Override
	public void deleteWizard() {
		for (Integer key : new ArrayList<Integer>(m_mapViews.keySet())) {
			ViewHost host = m_mapViews.get(key);
			if (host != null && host.owned)
				closeView(key);
		}
		m_mapViews.clear();
	}

	/** Closes the views made while the wizard layout was landscape (setWizardLayout(1)). */
	@Override
	public void deleteLandscapeWizard() {
		for (Integer key : new ArrayList<Integer>(m_mapViews.keySet())) {
			ViewHost host = m_mapViews.get(key);
			if (host != null && host.owned && host.layout == 1)
				closeView(key);
		}
	}

	@Override
	public void dispatchRealtime(String rtsKey, ArrayList<AxisPush> list) {
		for (ViewHost host : new ArrayList<ViewHost>(m_mapViews.values())) {
			if (host.form != null)
				host.form.dispatchRealtime(rtsKey, list);
		}
	}

	// ---- used by the forms (axis.core.view.axForm) -------------------------------------------------

	/** The form loaded in the view of the key (a sub-form object's key included), null if none. */
	public axForm getForm(int viewKey) {
		ViewHost host = m_mapViews.get(viewKey);
		return host == null ? null : host.form;
	}

	/** Registers a view placed by a form's controller or object; a form can then be attached to its key. */
	public int registerView(View view, Rect rect, axForm parent) {
		if (view == null)
			return -1;
		ViewHost host = new ViewHost();
		host.view = view;
		host.parentForm = parent;
		host.owned = false;
		host.layout = m_nWizardLayout;
		return addHost(host);
	}

	/** A form's "code" line fired: the code becomes the shared value CURRENT_CODE and the host hears of it (what 17). */
	public void codeSelected(String code) {
		putSharedValue("CURRENT_CODE", code);
		Message msg = new Message();
		msg.what = 17;
		msg.obj = code;
		notifyListener(msg);
	}

	public void putSharedValue(String key, String value) {
		if (key == null)
			return;
		if (m_pSharedStore != null)
			m_pSharedStore.putValue(key, value);
		else
			m_mapShared.put(key, value);
	}

	public String getSharedValue(String key) {
		if (key == null)
			return null;
		return m_pSharedStore != null ? m_pSharedStore.getValue(key) : m_mapShared.get(key);
	}

	/**
	 * Message 134: evArgs {-, Integer key, String TR name, byte[] body, Integer length, option}. The reply goes to
	 * the requesting object's setData(byte[], len, key) when an object of the form asked, else to the form's
	 * controller as STREAM (onRecv(1, obj byte[], arg1 length, arg2 key)). A failure reaches the host listener
	 * as what 9.
	 */
	public void requestTR(final axForm form, final Object sender, AxisEvents.evArgs args) {
		Object[] slots = args.m_obj;
		if (slots == null || slots.length < 4) {
			Log.w(TAG, "TR request without its slots");
			return;
		}
		final int key = slots[1] instanceof Number ? ((Number) slots[1]).intValue() : 0;
		final String trName = slots[2] == null ? "" : slots[2].toString().trim();
		byte[] data = slots[3] instanceof byte[] ? (byte[]) slots[3]
				: slots[3] == null ? new byte[0] : slots[3].toString().getBytes(StandardCharsets.UTF_8);
		int len = slots.length > 4 && slots[4] instanceof Number ? ((Number) slots[4]).intValue() : data.length;
		form.beginWait();
		AxisTrClient.request(trName, key, body(data, len), new AxisTrClient.Callback() {
			@Override
			public void onReply(String replyName, int replyKey, byte[] reply) {
				form.endWait();
				if (form.isClosed())
					return;
				if (sender instanceof AxisForm && sender != form)
					((AxisForm) sender).setData(reply, reply.length, key);
				else
					form.deliverStream(reply, reply.length, key);
			}

			@Override
			public void onError(String requestName, int requestKey, IOException error) {
				form.endWait();
				notifyError(trName, key, error);
			}
		});
	}

	// ---- form files ------------------------------------------------------------------------------------

	/** Text of form/<name>: the resource path first, then the app's assets; null if there is none. */
	public String readFormFile(String formName) {
		if (m_strResourcePath != null) {
			File[] candidates = { new File(m_strResourcePath, "form/" + formName), new File(m_strResourcePath, formName) };
			for (File file : candidates) {
				if (file.isFile()) {
					try (InputStream in = new FileInputStream(file)) {
						return readAll(in);
					} catch (IOException e) {
						Log.w(TAG, "can't read " + file, e);
					}
				}
			}
		}
		if (m_context != null) {
			try (InputStream in = m_context.getAssets().open("form/" + formName)) {
				return readAll(in);
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Creates the objects of the form text in the form, then its controller. */
	private void loadForm(axForm form, String formName, String text) {
		form.setFormName(formName);
		String controller = null;
		String script = null;
		for (String raw : text.split("\r?\n")) {
			String line = raw.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\s+", 4);
			if (parts[0].equals("controller")) {
				if (parts.length > 1)
					controller = parts[1];
				continue;
			}
			if (parts[0].equals("size"))
				continue;
			if (parts[0].equals("script")) {
				if (parts.length > 1)
					script = parts[1];
				continue;
			}
			if (parts[0].equals("share") || parts[0].equals("fill")) {
				String[] words = line.split("\\s+", 3);
				Object object = words.length == 3 ? form.getObject(words[1]) : null;
				if (words.length == 3 && words[0].equals("share"))
					putSharedValue(words[1], words[2]);
				else if (object instanceof AxisForm) {
					String value = getSharedValue(words[2].trim());
					((AxisForm) object).setData(value == null ? "" : value, false);
				} else
					Log.w(TAG, formName + ": bad line: " + line);
				continue;
			}
			if (parts[0].equals("on") || parts[0].equals("code") || parts[0].equals("route") || parts[0].equals("close")) {
				if (!form.addEventLine(line.split("\\s+")))
					Log.w(TAG, formName + ": bad line: " + line);
				continue;
			}
			if (parts.length < 3) {
				Log.w(TAG, formName + ": bad line: " + line);
				continue;
			}
			Rect design = parseRect(parts[2]);
			if (design == null) {
				Log.w(TAG, formName + ": bad rect: " + line);
				continue;
			}
			createObject(form, parts[0], parts[1], scale(design), parts.length > 3 ? parts[3] : "");
		}
		axForm.Script formScript = script != null ? createScript(form, script) : null;
		if (controller != null)
			createController(form, controller);
		if (formScript != null && !form.isClosed())
			formScript.onLoad();
	}

	private static Rect parseRect(String text) {
		String[] values = text.split(",");
		if (values.length != 4)
			return null;
		try {
			return new Rect(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
					Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Design units (540x923 canvas) -> pixels. */
	private static Rect scale(Rect design) {
		AxisLayout layout = AxisLayout.sharedLayout();
		return new Rect((int) layout.convertToWidth(design.left), (int) layout.convertToHeight(design.top),
				(int) layout.convertToWidth(design.right), (int) layout.convertToHeight(design.bottom));
	}

	private static String className(String type) {
		switch (type) {
			case "axLabel":
			case "axButton":
			case "axEdit":
			case "axCombo":
			case "axCheck":
			case "axGrid":
			case "axGridEx":
			case "axOutput":
			case "axTab":
			case "axBox":
			case "axImageView":
				return "axis.form.objects." + type;
			case "axForm":
				return "axis.core.view.axForm";
			case "AxListView":
				return "axis.form.customs.AxListView";
			default:
				return type;
		}
	}

	private void createObject(axForm form, String type, String name, Rect rect, String text) {
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_name = name;
		prop.m_rect = new Rect(rect);
		prop.m_data = text;
		AxisForm object;
		boolean custom;
		try {
			Class<?> type_ = Class.forName(className(type));
			custom = !axBaseObject.class.isAssignableFrom(type_) && !axForm.class.isAssignableFrom(type_);
			if (custom && prop.m_fontSize <= 0)
				prop.m_fontSize = DEFAULT_FONT_SIZE;
			Constructor<?> ctor = type_.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);
			object = (AxisForm) ctor.newInstance(m_context, prop, custom ? new Rect(0, 0, rect.width(), rect.height()) : new Rect(rect));
		} catch (InvocationTargetException e) {
			Log.e(TAG, form.getFormName() + ": " + type + " " + name + " failed", e.getCause());
			return;
		} catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
			Log.e(TAG, form.getFormName() + ": can't create " + type + " " + name + ": " + e);
			return;
		}
		form.addObject(name, object, custom ? rect : null);
		if (object instanceof axForm) {
			axForm sub = (axForm) object;
			ViewHost host = new ViewHost();
			host.view = sub.getView();
			host.parentForm = form;
			host.form = sub;
			host.owned = false;
			host.layout = m_nWizardLayout;
			int key = addHost(host);
			sub.bindForm(this, key, form);
			if (text != null && text.trim().length() > 0) {
				String subText = readFormFile(text.trim());
				if (subText != null)
					loadForm(sub, text.trim(), subText);
				else
					Log.w(TAG, "sub-form not found: " + text.trim());
			}
		}
	}

	/** The form's script stand-in: a class implementing axForm.Script, created with (Context, axForm). */
	private axForm.Script createScript(axForm form, String className) {
		try {
			Class<?> type = Class.forName(className);
			axForm.Script script = (axForm.Script) type.getConstructor(Context.class, axForm.class).newInstance(m_context, form);
			form.setScript(script);
			return script;
		} catch (InvocationTargetException e) {
			Log.e(TAG, form.getFormName() + ": script " + className + " failed", e.getCause());
		} catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
			Log.e(TAG, form.getFormName() + ": can't create script " + className + ": " + e);
		}
		return null;
	}

	private void createController(axForm form, String className) {
		try {
			Class<?> type = Class.forName(className);
			Constructor<?> ctor = type.getConstructor(Context.class, AxisFormInterface.class);
			form.setController(ctor.newInstance(m_context, form.getFormInterface()));
		} catch (InvocationTargetException e) {
			Log.e(TAG, form.getFormName() + ": controller " + className + " failed", e.getCause());
		} catch (ReflectiveOperationException | LinkageError e) {
			Log.e(TAG, form.getFormName() + ": can't create controller " + className + ": " + e);
		}
	}

	// ---- helpers ------------------------------------------------------------------------------------------

	private int addHost(ViewHost host) {
		int key = m_nNextKey++;
		m_mapViews.put(key, host);
		return key;
	}

	private static byte[] body(byte[] data, int len) {
		if (data == null)
			return new byte[0];
		if (len < 0 || len >= data.length)
			return data;
		byte[] part = new byte[len];
		System.arraycopy(data, 0, part, 0, len);
		return part;
	}

	private void notifyListener(Message msg) {
		if (m_pListener != null)
			m_pListener.OnWizard(msg);
	}

	private void notifyError(String trName, int key, IOException error) {
		Log.w(TAG, "TR " + trName + " (" + key + ") failed: " + error.getMessage());
		Message msg = new Message();
		msg.what = 9;
		// arg1 1: the server was not reached or the connection broke (an ERROR reply is a plain IOException)
		msg.arg1 = error.getClass() == IOException.class ? 0 : 1;
		msg.arg2 = key;
		msg.obj = error.getMessage();
		notifyListener(msg);
	}
}
