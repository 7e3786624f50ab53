/*
 * Wraps android.util.Log; each method passes its message through String.valueOf, so a null message
 * is logged as the text "null" instead of being handed to Log as null.
 */
package com.ralsadex.mhs.android.tools;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 日志工具类: the app's log calls go through here to android.util.Log.
 */
public class MhsLog {

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void errorWithThrowable(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	/** Logs the object's fields as JSON. */
	public static void printObject(Object obj) {
		// Any exception from Gson serialisation falls back to logging String.valueOf(obj) under
		// the same tag.
		try {
			Log.i("MhsLog", obj == null ? "null" : obj.getClass().getSimpleName() + " " + new Gson().toJson(obj));
		} catch (Exception e) {
			Log.i("MhsLog", String.valueOf(obj));
		}
	}

	/**
	 * Uses the fixed tag "MhsLog", as printObject does.
	 */
	public static void printOut(String msg) {
		Log.i("MhsLog", String.valueOf(msg));
	}
}
