// Stand-in for the vendor framework's form-object helpers: fixed-width TR fields, text drawing inside a
// box, number formatting and parsing, and raising an object event on a form object.
package axis.form.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import axis.common.AxisEnvironments;
import axis.form.define.AxisForm;

public class ObjectUtils {
	/**
	 * Pads or cuts a value to a field of nWidth bytes in the framework charset (MS949): bLeft puts the
	 * value at the left and the blanks after it, else the blanks before it. A cut never splits a
	 * double-byte character (the freed byte becomes a blank).
	 */
	public static String convertStringToNString(String str, int nWidth, boolean bLeft) {
		if (str == null)
			str = "";
		StringBuilder sb = new StringBuilder();
		int nBytes = 0;
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			int len = byteLength(ch);
			if (nBytes + len > nWidth)
				break;
			sb.append(ch);
			nBytes += len;
			i += Character.charCount(cp);
		}
		StringBuilder pad = new StringBuilder();
		for (int i = nBytes; i < nWidth; i++)
			pad.append(' ');
		return bLeft ? sb.append(pad).toString() : pad.append(sb).toString();
	}

	/** Draws one line of text in the box (x, y, w, h): nAlign 1 left, 2 right, else centered; vertically centered. */
	public static void drawText(Canvas canvas, Paint paint, String strText, float x, float y, float w, float h,
			float fPadding, int nAlign, boolean bClip) {
		if (canvas == null || paint == null || strText == null || strText.length() == 0)
			return;

		float fAvail = w - fPadding * 2;
		String text = strText;
		if (!bClip && fAvail > 0 && paint.measureText(text) > fAvail) {
			// too long: cut and end with an ellipsis
			String ellipsis = "…";
			int n = paint.breakText(text, true, Math.max(0, fAvail - paint.measureText(ellipsis)), null);
			text = text.substring(0, n) + ellipsis;
		}

		float fWidth = paint.measureText(text);
		float fLeft;
		if (nAlign == 1)
			fLeft = x + fPadding;
		else if (nAlign == 2)
			fLeft = x + w - fPadding - fWidth;
		else
			fLeft = x + (w - fWidth) / 2;

		Paint.FontMetrics fm = paint.getFontMetrics();
		float fBaseline = y + (h - (fm.descent - fm.ascent)) / 2 - fm.ascent;

		Paint.Align oldAlign = paint.getTextAlign();
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.save();
		if (bClip)
			canvas.clipRect(x, y, x + w, y + h);
		canvas.drawText(text, fLeft, fBaseline, paint);
		canvas.restore();
		paint.setTextAlign(oldAlign);
	}

	/**
	 * As the 10-argument drawText, drawing in the given Typeface style (0 normal, 1 bold, 2 italic,
	 * 3 bold italic) for this call.
	 */
	public static void drawText(Canvas canvas, Paint paint, String strText, float x, float y, float w, float h,
			float fPadding, int nAlign, int nFontStyle, boolean bClip) {
		if (paint == null)
			return;
		Typeface old = paint.getTypeface();
		if (nFontStyle >= Typeface.NORMAL && nFontStyle <= Typeface.BOLD_ITALIC)
			paint.setTypeface(Typeface.create(old, nFontStyle));
		drawText(canvas, paint, strText, x, y, w, h, fPadding, nAlign, bClip);
		paint.setTypeface(old);
	}

	/** Raises object event nEventID (101 click, 103/104 change) on the form object, as a tap or change would. */
	public static void eventCall(AxisForm form, int nEventID) {
		if (form == null)
			return;
		Message msg = new Message();
		msg.what = nEventID;
		form.OnObjectEvent(msg, form);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isStringExist(String str) {
		return !isEmpty(str);
	}

	public static boolean isFloat(String str) {
		if (isEmpty(str))
			return false;
		try {
			Float.parseFloat(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** "1234567" -> "1,234,567", "-0012345.67" -> "-12,345.67"; a value that is not a number comes back as is. */
	public static String makeCommaFormat(String str) {
		if (str == null)
			return "";
		String s = str.trim();
		String sign = "";
		if (s.startsWith("-") || s.startsWith("+")) {
			sign = s.substring(0, 1);
			s = s.substring(1);
		}
		String intPart = s;
		String decPart = "";
		int dot = s.indexOf('.');
		if (dot >= 0) {
			intPart = s.substring(0, dot);
			decPart = s.substring(dot);
		}
		if (intPart.length() == 0 || !intPart.matches("[0-9]+") || !decPart.matches("(\\.[0-9]*)?"))
			return str;
		intPart = intPart.replaceFirst("^0+(?=.)", "");

		StringBuilder sb = new StringBuilder();
		int first = intPart.length() % 3;
		for (int i = 0; i < intPart.length(); i++) {
			if (i > 0 && (i - first) % 3 == 0)
				sb.append(',');
			sb.append(intPart.charAt(i));
		}
		return sign + sb.toString() + decPart;
	}

	/** Absolute value of a signed number text ("+1,234" -> 1234); blank text is 0. */
	public static float parseAbsFloat(String str) {
		String s = str.trim().replace(",", "");
		if (s.length() == 0)
			return 0f;
		return Math.abs(Float.parseFloat(s));
	}

	/**
	 * Fills the placeholders ('9' or '#') of the format with the data characters in order; other format
	 * characters are copied. Output stops where the data runs out; data left over is appended.
	 * ("D-9999", "12") -> "D-12"; ("9999/99/99", "20140120") -> "2014/01/20".
	 */
	public static String stringWithFormat(String strFormat, String strData) {
		if (strFormat == null || strFormat.length() == 0)
			return strData;
		if (strData == null)
			strData = "";
		StringBuilder sb = new StringBuilder();
		int nData = 0;
		for (int i = 0; i < strFormat.length(); i++) {
			char c = strFormat.charAt(i);
			if (c == '9' || c == '#') {
				if (nData >= strData.length())
					break;
				sb.append(strData.charAt(nData++));
			} else {
				if (nData >= strData.length() && nData > 0)
					break;
				sb.append(c);
			}
		}
		if (nData < strData.length())
			sb.append(strData.substring(nData));
		return sb.toString();
	}

	private static int byteLength(String s) {
		try {
			return s.getBytes(AxisEnvironments.getCharset()).length;
		} catch (UnsupportedEncodingException e) {
			return s.length();
		}
	}
}
