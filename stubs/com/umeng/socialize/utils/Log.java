/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: its log, written to
 * the Android log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
