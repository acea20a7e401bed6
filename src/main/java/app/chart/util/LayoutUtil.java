package app.chart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.chart.core.ChartContext;
import app.chart.model.Bounds;

/**
 * Layout and small helpers of the chart views: absolute placement in design units, preferences,
 * colours, images and date text.
 */
public class LayoutUtil {

	/** Places v at (x, y) with size (w, h), all in design units, inside its parent. */
	public static void setFrame(View v, int x, int y, int w, int h) {
		int pw = UiMetrics.toPixels(w, true);
		int ph = UiMetrics.toPixels(h, false);
		int px = UiMetrics.toPixels(x, true);
		int py = UiMetrics.toPixels(y, false);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		ViewGroup.MarginLayoutParams mp;
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			mp = (ViewGroup.MarginLayoutParams) lp;
			mp.width = pw;
			mp.height = ph;
		} else {
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(pw, ph);
			fp.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
			mp = fp;
		}
		mp.leftMargin = px;
		mp.topMargin = py;
		v.setLayoutParams(mp);
	}

	/** Places v at a region given in pixels. */
	public static void setFrame(View v, Bounds b) {
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((int) b.width, (int) b.height);
		fp.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
		fp.leftMargin = (int) b.x;
		fp.topMargin = (int) b.y;
		v.setLayoutParams(fp);
	}

	/**
	 * The pixel extent of the screen area the chart may use: its width (width true) or its height,
	 * for the portrait or landscape orientation; without the status bar when noStatusBar is set.
	 */
	public static int getMarginSize(Context context, boolean portrait, boolean noStatusBar, boolean width) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int statusBar = 0;
		if (noStatusBar) {
			Resources res = context.getResources();
			int id = res.getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) statusBar = res.getDimensionPixelSize(id);
		}
		if (portrait) return width ? shortSide : longSide - statusBar;
		return width ? longSide : shortSide - statusBar;
	}

	public static String getPreference(Context context, String prefName, String key) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void setPreference(Context context, String prefName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	/** "#rrggbb", "#aarrggbb" or "0xaarrggbb" to a colour int. */
	public static int parseColor(String hex) {
		if (hex == null) return Color.TRANSPARENT;
		hex = hex.trim();
		try {
			if (hex.startsWith("0x") || hex.startsWith("0X")) return (int) Long.parseLong(hex.substring(2), 16);
			if (hex.startsWith("#")) return Color.parseColor(hex);
			return (int) Long.parseLong(hex, 16);
		} catch (IllegalArgumentException e) {
			return Color.TRANSPARENT;
		}
	}

	public static String toColorHex(int color) {
		return String.format("#%08x", color);
	}

	/**
	 * An image from the app's assets (images/NAME, or NAME.png); an empty transparent drawable
	 * when the app has no such image.
	 */
	public static Drawable loadImage(Context context, String name) {
		Bitmap b = readBitmap(context, name);
		return b == null ? new ColorDrawable(Color.TRANSPARENT) : new BitmapDrawable(context.getResources(), b);
	}

	/** Like loadImage, mirrored left to right when mirror is set. */
	public static Drawable loadImageOption(Context context, String name, boolean mirror) {
		Bitmap b = readBitmap(context, name);
		if (b == null) return new ColorDrawable(Color.TRANSPARENT);
		if (mirror) {
			Matrix m = new Matrix();
			m.preScale(-1, 1);
			b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
		}
		return new BitmapDrawable(context.getResources(), b);
	}

	private static Bitmap readBitmap(Context context, String name) {
		String[] paths = { "images/" + name, "images/" + name + ".png", "chart_engine_image/" + name, "chart_engine_image/" + name + ".png" };
		for (String p : paths) {
			try {
				InputStream in = context.getAssets().open(p);
				try {
					Bitmap b = BitmapFactory.decodeStream(in);
					if (b != null) return b;
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// next path
			}
		}
		return null;
	}

	/** Reformats a date or time text, e.g. "yyyyMMdd" to "yyyy.MM.dd"; bad input comes back as is. */
	public static String formatDate(String value, String inFormat, String outFormat) {
		if (value == null) return "";
		try {
			String v = value.length() > inFormat.length() ? value.substring(0, inFormat.length()) : value;
			Date d = new SimpleDateFormat(inFormat, Locale.US).parse(v);
			return new SimpleDateFormat(outFormat, Locale.US).format(d);
		} catch (ParseException e) {
			return value;
		}
	}

	/** Adds the non-empty parts of text, split at sep, to out. */
	public static void splitInto(String text, ArrayList<String> out, String sep) {
		if (text == null) return;
		for (String s : text.split(java.util.regex.Pattern.quote(sep))) {
			if (s.length() > 0) out.add(s);
		}
	}

	/** The kind of a property key: 0 a whole-model property, 10 a chart property, 20 a region property. */
	public static int typeOf(String key) {
		if (key == null) return 20;
		if (key.startsWith("chartview_")) return 0;
		if (key.startsWith("view_manager_")) return 10;
		return 20;
	}

	/** A child that is shown as a region or binds into one: it has region keys or children. */
	public static boolean isDisplayRegion(ChartContext ctx) {
		return ctx != null && (ctx.isRegion() || ctx.size() > 0);
	}

	public static boolean isValidRegion(ChartContext ctx) {
		return ctx != null && ctx.isRegion();
	}

	/** A model can be synced into the items when it holds charts. */
	public static boolean isSyncable(ChartContext model) {
		return model != null && model.size() > 0;
	}
}
