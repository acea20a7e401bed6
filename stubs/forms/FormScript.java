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
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxScriptUtil;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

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

	/** A shared value (message 131) as it is stored; "" if there is none. */
	protected String sharedText(String key) {
		Message msg = new Message();
		msg.what = 131;
		msg.obj = key;
		m_form.OnMessage(msg);
		return msg.obj == null ? "" : msg.obj.toString();
	}

	/** A shared value (message 131), trimmed; "" if there is none. */
	protected String shared(String key) {
		return sharedText(key).trim();
	}

	/** Shows the text in the named object. */
	protected void set(String name, String text) {
		Object object = object(name);
		if (object instanceof AxisForm)
			((AxisForm) object).setData(text, false);
	}

	/** Closes this form (message 129). */
	protected void close() {
		Message msg = new Message();
		msg.what = 129;
		m_form.OnMessage(msg);
	}

	/** Changes the main view to the screen of that menu index, through the form's bridge object UTIL (AxScriptUtil). */
	protected void changeMainView(String screen) {
		Object util = object("UTIL");
		if (util instanceof AxScriptUtil)
			((AxScriptUtil) util).lu_changeMainView(screen);
	}

	/** Closes this form when the named object is tapped. */
	protected void closeOnClick(String name) {
		onClick(name, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	/** A popup over the whole screen (message 132). */
	protected void popup(String formName) {
		Message msg = new Message();
		msg.what = 132;
		msg.obj = new AxisEvents.evArgs(formName, 1, -1, 1, 0, 0,
				(int) AxisLayout.sharedLayout().convertToWidth(540), (int) AxisLayout.sharedLayout().convertToHeight(923));
		m_form.OnMessage(msg);
	}

	/** Field of a reply (MS949), trimmed; "" past the end. */
	protected static String field(byte[] data, int nOffset, int nLength) {
		if (data == null || nOffset < 0 || nOffset + nLength > data.length)
			return "";
		return new String(data, nOffset, nLength, java.nio.charset.Charset.forName("MS949")).trim();
	}

	/** "yyyy-MM-dd HH:mm" of a reply's date (yyyyMMdd) and time (HHmm[ss]); "" if either is short. */
	protected static String dateTime(String date, String time) {
		if (date.length() != 8 || time.length() < 4)
			return "";
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " " + time.substring(0, 2) + ":"
				+ time.substring(2, 4);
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

	/** Receives the events of an object. */
	protected interface Event {
		void onEvent(Message msg);
	}

	/** Runs the action when the named object is tapped (event 101). */
	protected void onClick(String name, final Runnable action) {
		onEvent(object(name), new Event() {
			@Override
			public void onEvent(Message msg) {
				if (msg.what == 101)
					action.run();
			}
		});
	}

	/** Hands the events of the object (a form object; others have none) to the handler. */
	protected void onEvent(Object object, final Event handler) {
		if (!(object instanceof AxisForm))
			return;
		((AxisForm) object).setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
			@Override
			public Message OnObject(Message msg, Object sender) {
				handler.onEvent(msg);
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

	/** The close and supply of a stock's days, as the supply charts take them. */
	protected interface Supply {
		void onSupply(String rows);
	}

	/**
	 * Asks for the close and supply of the last nDays days of a stock (PISBSPLY: code 12, days 4 -> code 12,
	 * count 4, then newest first date 8, close 9, supply 12); a reply with rows reaches the handler as
	 * "yy/MM/dd\tclose\tsupply", ':' between.
	 */
	protected void requestSupply(int key, String code, int nDays, final Supply supply) {
		String strBody = ObjectUtils.convertStringToNString(code, 12, true) + String.format("%04d", nDays);
		request(key, "PISBSPLY", strBody.getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				String strRows = supplyRows(data);
				if (strRows.length() > 0)
					supply.onSupply(strRows);
			}
		});
	}

	/** The rows of a PISBSPLY reply as the supply charts take them: "yy/MM/dd\tclose\tsupply", ':' between. */
	private static String supplyRows(byte[] data) {
		String strCount = field(data, 12, 4);
		int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : 0;
		StringBuilder rows = new StringBuilder();
		for (int i = 0, nOffset = 16; i < nCount && nOffset + 29 <= data.length; i++, nOffset += 29) {
			String strDate = field(data, nOffset, 8);
			if (strDate.length() < 8)
				continue;
			if (rows.length() > 0)
				rows.append(':');
			rows.append(strDate.substring(2, 4)).append('/').append(strDate.substring(4, 6)).append('/').append(strDate.substring(6, 8))
					.append('\t').append(field(data, nOffset + 8, 9)).append('\t').append(field(data, nOffset + 17, 12));
		}
		return rows.toString();
	}

	/** The quote of one stock: name, current price, close of the day before, rate of change (%, signed). */
	protected interface Quote {
		void onQuote(String name, String current, String base, String rate);
	}

	/**
	 * Asks for the quote of one stock with the field query of the chart TR (PIBOMGOP, as
	 * axis.custom.chart.data.ChartTRData builds it): market 1301, 0x7f, code, 0x13, the output fields
	 * name 1022, current 1023, rate 1033 and base close 1313 each + 0x13, then '?' 5500 0x7f and a grid
	 * block of one day candle with its date field. The reply's first fields are those values, 0x13 apart.
	 */
	protected void requestQuote(int key, String code, final Quote quote) {
		common.net.oop.tr.packet.TRGridPacket grid = new common.net.oop.tr.packet.TRGridPacket();
		grid.reqCount = "000001".getBytes();
		grid.gridSize = "0001".getBytes();
		grid.period[0] = 1;
		StringBuilder body = new StringBuilder();
		body.append("1301").append('\u007f').append(code == null ? "" : code.trim()).append('\u0013');
		for (String strField : new String[] { "1022", "1023", "1033", "1313" })
			body.append(strField).append('\u0013');
		body.append("?5500").append('\u007f').append(grid.toPacketString()).append("302\n").append('\u0013');
		request(key, "PIBOMGOP", body.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), new Reply() {
			@Override
			public void onReply(byte[] data) {
				String[] fields;
				try {
					fields = new String(data, "MS949").split("\u0013", -1);
				} catch (UnsupportedEncodingException e) {
					return;
				}
				if (fields.length > 4)
					quote.onQuote(fields[0].trim(), fields[1].trim(), fields[3].trim(), fields[2].trim());
			}
		});
	}
}
