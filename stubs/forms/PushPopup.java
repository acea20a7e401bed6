// Stand-in for the script of the push popup forms that PushActivity opens, one per message kind
// (DT190100 100 price catch, DT190110 110 and DT190120 120 stock alarm, ST190300 300 notice, ST190310 310
// news, ST190320 320 strategy, ST190330 330 info note, ST190340 340 disclosure, DT190400 400 alarm
// service, DT190600 600 order fill). PushActivity hands the message over field by field (setContext,
// setName, setCode, setCurr, setDiff, setRate, setVol, setOpen, setHigh, setLow, setTime, setTitle,
// setMsgBody, setImageURL, setBtnName, setBtnAction, setGubn, setLinkUrl; DT190600: setPushData, the
// fields mmgb, hnam, jqty, jprc, rate, time, cod2 each followed by a tab); each shows in the label of the
// same name (lbContext, lbName, ...). btOk opens the app on the message's screen through the form's
// AxScriptUtil (lu_startMainActivity: code, screen, tab, link, as the notification of the same kind
// does); btClose ends the popup (lu_exitPushActivity).
package forms;

import android.content.Context;

import java.util.HashMap;

import axis.core.view.axForm;
import axis.form.customs.AxScriptUtil;
import axis.form.util.ObjectUtils;

public class PushPopup extends FormScript {
	private final HashMap<String, String> m_mapValues = new HashMap<String, String>();

	public PushPopup(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("btOk", new Runnable() {
			@Override
			public void run() {
				Object util = object("UTIL");
				if (!(util instanceof AxScriptUtil))
					return;
				String[] target = target();
				((AxScriptUtil) util).lu_startMainActivity(target[0], target[1], target[2], target[3]);
			}
		});
		onClick("btClose", new Runnable() {
			@Override
			public void run() {
				Object util = object("UTIL");
				if (util instanceof AxScriptUtil)
					((AxScriptUtil) util).lu_exitPushActivity();
			}
		});
	}

	@Override
	public boolean run(String method, String arg) {
		if (method == null || !method.startsWith("set") || method.length() < 4)
			return false;
		String strValue = arg == null ? "" : arg.trim();
		String strField = method.substring(3);
		if (strField.equals("PushData")) {
			String[] fields = (arg == null ? "" : arg).split("\t", -1);
			String[] names = { "Mmgb", "Name", "Qty", "Price", "Rate", "Time", "Code" };
			for (int i = 0; i < names.length; i++)
				show(names[i], i < fields.length ? fields[i].trim() : "");
			return true;
		}
		show(strField, strValue);
		return true;
	}

	/** Keeps the field and shows it, formatted, in its label (the button's text for BtnName). */
	private void show(String strField, String strValue) {
		m_mapValues.put(strField, strValue);
		if (strField.equals("BtnName")) {
			if (strValue.length() > 0)
				set("btOk", strValue);
			return;
		}
		set("lb" + strField, format(strField, strValue));
	}

	private String format(String strField, String strValue) {
		if (strValue.length() == 0)
			return "";
		if (strField.equals("Curr") || strField.equals("Price"))
			return ObjectUtils.makeCommaFormat(strValue.replace("+", "").replace("-", "")) + "원";
		if (strField.equals("Open") || strField.equals("High") || strField.equals("Low"))
			return ObjectUtils.makeCommaFormat(strValue.replace("+", "").replace("-", ""));
		if (strField.equals("Diff"))
			return sign(strValue.charAt(0)) + ObjectUtils.makeCommaFormat(strValue.substring(1));
		if (strField.equals("Rate"))
			return strValue + "%";
		if (strField.equals("Vol") || strField.equals("Qty"))
			return ObjectUtils.makeCommaFormat(strValue) + "주";
		return strValue.replace("||", "\n");
	}

	/** The sign code of a change as its symbol, as the app's notifications show it. */
	private static String sign(char c) {
		switch (c) {
		case '+': case '2': return "▲";
		case '-': case '5': return "▼";
		case '1': return "↑";
		case '4': return "↓";
		default: return " ";
		}
	}

	/** Code, screen, screen tab and link the button opens, by the form's message kind. */
	private String[] target() {
		String strForm = m_form.getFormName() == null ? "" : m_form.getFormName();
		String strKind = strForm.length() >= 3 ? strForm.substring(strForm.length() - 3) : "";
		String strCode = value("Code");
		if (strKind.equals("300"))
			return new String[] { "", value("BtnAction"), "", "" };
		if (strKind.equals("310") || strKind.equals("330"))
			return new String[] { strCode, "0300", "4", "" };
		if (strKind.equals("320"))
			return new String[] { strCode, "0300", "5", "" };
		if (strKind.equals("340"))
			return new String[] { strCode, "0300", "6", "" };
		if (strKind.equals("400"))
			return new String[] { "", "", "", value("LinkUrl") };
		return new String[] { strCode, "0300", "", "" };
	}

	private String value(String strField) {
		String strValue = m_mapValues.get(strField);
		return strValue == null ? "" : strValue;
	}
}
