/*
 * Wraps android.util.Log with a global debug switch set by initLog. d and e go through Log, which
 * prints only when debug is on and the tag is in s_arrTag. i, v and w call android.util.Log
 * directly and skip both checks. The int id parameters are ignored.
 */
package kr.co.cyvero.dantatrading.common;

import android.util.Log;

import java.util.ArrayList;

public class axLog {
	
	private static ArrayList<String> s_arrTag = new ArrayList<String>();
	
	private static boolean s_bDebug = false;

	public static void d(String TAG, String text) {
		Log(Log.DEBUG, TAG, text);
	}
	
	public static void e(int id, String TAG, String text) {
		Log(Log.ERROR, TAG, text);
	}
	
	public static void i(int id, String TAG, String text) {
		Log.i(TAG, text);
	}
	
	public static void initLog(boolean isDebug) {
		s_bDebug = isDebug;
	}
	

	public static void v(int id, String TAG, String text) {
		Log.v(TAG, text);
	}
	
	public static void w(int id, String TAG, String text) {
		Log.w(TAG, text);
	}
	
	/**
	 * Both checks must pass before anything is printed. An unknown priority value falls back to a
	 * debug-level entry.
	 */
	public static void Log(int priority, String TAG, String text) {
		if (s_bDebug == false) {
			return;
		}
		boolean bFind = false;
		for (String str : s_arrTag) {
			if (str.equals(TAG)) {
				bFind = true;
			}			
		}
		if (bFind == false) {
			return;
		}
		
		// Log
		switch (priority) {
		case Log.VERBOSE:
			Log.v(TAG, text);
			break;
		case Log.DEBUG:
			Log.d(TAG, text);
			break;
		case Log.INFO:
			Log.i(TAG, text);
			break;
		case Log.WARN:
			Log.w(TAG, text);
			break;
		case Log.ERROR:
			Log.e(TAG, text);
			break;
		default:
			Log.d(TAG, text);
			break;
		}
	}
}
