package app.chart.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the chart: layouts are written in design units of a 540x923 (portrait) or
 * 923x540 (landscape) canvas, which these methods turn into pixels of the real screen and back.
 */
public class UiMetrics {
	public static Typeface typeface = Typeface.DEFAULT;
	public static Typeface boldTypeface = Typeface.DEFAULT_BOLD;

	private static float screenWidth = 540;
	private static float screenHeight = 923;
	private static float density = 1f;
	private static float scaledDensity = 1f;
	private static int designWidth = 540;
	private static int designHeight = 923;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
			boldTypeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothicBold.ttf");
		} catch (RuntimeException e) {
			typeface = Typeface.DEFAULT;
			boldTypeface = Typeface.DEFAULT_BOLD;
		}
	}

	/** The pixel extent of the area the chart lays out in (LayoutUtil.getMarginSize). */
	public static void setMargins(int width, int height) {
		if (width > 0) screenWidth = width;
		if (height > 0) screenHeight = height;
	}

	/** The design canvas: 540x923 in portrait, 923x540 in landscape. */
	public static void setSize(int width, int height) {
		designWidth = width;
		designHeight = height;
	}

	private static float ratio(boolean horizontal) {
		if (horizontal) return screenWidth / designWidth;
		return screenHeight / designHeight;
	}

	/** Design units to pixels, along the width (horizontal) or the height. */
	public static int toPixels(float value, boolean horizontal) {
		return Math.round(value * ratio(horizontal));
	}

	/** Pixels to design units: the inverse of toPixels. */
	public static int toLayoutUnits(float pixels, boolean horizontal) {
		float r = ratio(horizontal);
		return r == 0 ? 0 : Math.round(pixels / r);
	}

	/** A text size in design units to the sp value TextView.setTextSize takes. */
	public static int toSp(float size) {
		return Math.max(1, Math.round(size * ratio(true) / scaledDensity));
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
