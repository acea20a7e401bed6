// Stand-in for the scripts that the app's form files carry (the forms the resource server hands out run
// a script in the vendor form engine; the engine stand-in runs none). A form file names its script
// with a "script forms.<FORM>" line; this is the common part of those classes: the form's objects,
// calls into the form's controller or the form that holds it, taps, and TR requests answered to the
// script.
package forms;

import android.content.Context;
import android.os.Message;
import android.graphics.Rect;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;

import axis.common.AxisEvents;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;

public abstract class FormScript implements axForm.Script {
	/** Receives the reply of a request the script made. */
	protected interface Reply {
		void onReply(byte[] data);
	}

	protected final Context m_context;
	protected final axForm m_form;

	protected FormScript(Context context, axForm form) {
		m_context = context;
		m_form = form;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public boolean run(String method, String arg) {
		return false;
	}

	protected Object object(String name) {
		return m_form.getObject(name);
	}

	/** A method of this form's controller (RUNMETHOD), as the form's script calls it. */
	protected void callController(String method, String arg) {
		Message msg = new Message();
		msg.what = AxisFormInterface.EVENT_RUNMETHOD;
		msg.obj = new AxisEvents.evArgs(method, arg);
		m_form.getFormInterface().deliver(AxisFormInterface.EVENT_RUNMETHOD, msg);
	}

	/** A method of the form that holds this one (its script first, then its controller). */
	protected void callParent(String method, String arg) {
		Object parent = m_form.lu_getParent();
		if (parent instanceof axForm)
			((axForm) parent).runScript(method, arg);
	}

	/** Runs the action when the named object is tapped (event 101). */
	protected void onClick(String name, final Runnable action) {
		Object object = object(name);
		if (!(object instanceof AxisForm))
			return;
		((AxisForm) object).setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
			@Override
			public Message OnObject(Message msg, Object sender) {
				if (msg.what == 101)
					action.run();
				return null;
			}

			@Override
			public boolean getWait() {
				return false;
			}

			@Override
			public Object getObject(String name) {
				return null;
			}

			@Override
			public int createView(Rect rect, ViewGroup parent) {
				return -1;
			}

			@Override
			public void closeView(int viewKey, ViewGroup parent) {
			}

			@Override
			public boolean attachForm(int viewKey, String formName) {
				return false;
			}
		});
	}

	/** A TR request of the form (message 134); the reply comes back to the script. */
	protected void request(int key, String trName, byte[] body, final Reply reply) {
		AxisForm receiver = new AxisForm(m_context, null, null) {
			@Override
			public void setData(byte[] data, int len, int trKey) {
				reply.onReply(data);
			}
		};
		Message msg = new Message();
		msg.what = 134;
		msg.obj = new AxisEvents.evArgs(null, key, trName, body, body.length, 0);
		m_form.handleMessage(msg, receiver);
	}

	/** The quote of one stock: name, current price, change against the day before, rate (%). */
	protected interface Quote {
		void onQuote(String name, String current, String diff, String rate);
	}

	/**
	 * Asks for the quote of one code with the stock-list TR of the screens (PIDOHOME, recent-codes tab
	 * "0" with the code as the one recent code): count 4, then records of rts code 12, code 12, name 40,
	 * current 9, diff 9, rate 9, ...
	 */
	protected void requestQuote(int key, String code, final Quote quote) {
		StringBuilder body = new StringBuilder();
		body.append(fixed("0", 1));
		body.append(fixed(axis.services.login.axLogin.sharedService().m_user, 12));
		body.append(fixed("00", 2));
		body.append(fixed("1", 2));
		body.append(fixed(code, 12));
		request(key, "PIDOHOME", body.toString().getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				String count = field(data, 0, 4);
				if (count.length() == 0 || !count.matches("\\d+") || Integer.parseInt(count) < 1)
					return;
				quote.onQuote(field(data, 28, 40), field(data, 68, 9), field(data, 77, 9), field(data, 86, 9));
			}
		});
	}

	protected static String fixed(String text, int width) {
		return axis.form.util.ObjectUtils.convertStringToNString(text == null ? "" : text.trim(), width, true);
	}

	/** Field of a fixed-width reply (MS949), trimmed; "" past the end. */
	protected static String field(byte[] data, int offset, int length) {
		if (data == null || offset < 0 || offset + length > data.length)
			return "";
		try {
			return new String(data, offset, length, "MS949").trim();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
