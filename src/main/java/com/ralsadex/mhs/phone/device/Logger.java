package com.ralsadex.mhs.phone.device;

import com.ralsadex.mhs.android.tools.MhsLog;

/**
 * Log of the device code.
 */
public class Logger {
	private static final String TAG = "Device";

	public static void log(String msg) {
		MhsLog.info(TAG, msg);
	}
}
