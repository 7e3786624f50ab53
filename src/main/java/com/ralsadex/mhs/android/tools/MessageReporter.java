package com.ralsadex.mhs.android.tools;

/**
 * Reports a message text that the forum server sends back with a result.
 */
public class MessageReporter {

	public static void report(String message) {
		MhsLog.info("MessageReporter", message);
	}
}
