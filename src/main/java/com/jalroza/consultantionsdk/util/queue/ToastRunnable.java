/*
 * Shows a long Toast of the message followed by the detail in brackets, e.g. "Saved" and "ok" give
 * "Saved[ok]". Toast needs a Looper thread, so run it on the main thread.
 */
package com.jalroza.consultantionsdk.util.queue;

import android.widget.Toast;

import com.ralsadex.mhs.phone.HealthApplication;

/**
 * A runnable to show a Toast message.
 */
class ToastRunnable implements Runnable {

	final MessageHandler handler;
	final String message;
	final String detail;

	ToastRunnable(MessageHandler handler, String message,
			String detail) {
		this.handler = handler;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public void run() {
		
		Toast.makeText(HealthApplication.getAppContext(), message + "[" + detail + "]", Toast.LENGTH_LONG).show();
	}
}
