package com.ralsadex.mhs.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the service's periodic task once a minute, on the system's time tick.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final AbsBaseService service;

	TimeTickReceiver(AbsBaseService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.handler.post(service.periodicTask);
	}
}
