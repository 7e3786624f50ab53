/*
 * Passes the result code captured by UpdateListener to its callback when the handler runs this
 * runnable.
 */
package com.ralsadex.user.v2.mgr;

class UpdateResultRunnable implements Runnable {

	final UpdateListener listener;
	final int code;

	UpdateResultRunnable(UpdateListener listener, int resultCode) {
		this.listener = listener;
		code = resultCode;
	}

	@Override
	public void run() {
		listener.callback.onResult(code);
	}
}
