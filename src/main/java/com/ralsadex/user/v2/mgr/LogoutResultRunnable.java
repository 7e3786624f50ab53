/*
 * Runnable posted by LogoutListener that hands the captured result code to that listener's
 * callback.
 */
package com.ralsadex.user.v2.mgr;

class LogoutResultRunnable implements Runnable {

	final LogoutListener listener;
	final int code;

	LogoutResultRunnable(LogoutListener listener, int resultCode) {
		this.listener = listener;
		code = resultCode;
	}

	@Override
	public void run() {
		listener.callback.onResult(code);
	}
}
