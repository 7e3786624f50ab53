/*
 * Runnable posted by LoginListener that passes the stored result code to the listener's callback.
 */
package com.ralsadex.user.v2.mgr;

class LoginResultRunnable implements Runnable {

	final LoginListener listener;
	final int code;

	LoginResultRunnable(LoginListener listener, int resultCode) {
		this.listener = listener;
		code = resultCode;
	}

	@Override
	public void run() {
		listener.callback.onResult(code);
	}
}
