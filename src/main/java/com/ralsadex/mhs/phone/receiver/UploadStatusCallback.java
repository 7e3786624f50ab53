/*
 * Handles the client-status reply. Only a 200 whose body is exactly the JSON string literal
 * "NORMAL", quotes included, broadcasts ACTION_UPLOAD_DATA_CHANGED; any other reply is dropped.
 */
package com.ralsadex.mhs.phone.receiver;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.http.UserService;

class UploadStatusCallback implements UserService.ClientStatusCallback {
	final MonitorNetStateReceiver receiver;
	final Context context;
	UploadStatusCallback(MonitorNetStateReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onResult(Integer errorCode, String response) {
		if (errorCode == 200) {
			if (response != null && response.equals("\"NORMAL\"")) {
				Intent intent = new Intent("com.ralsadex.mhs.phone.ACTION_UPLOAD_DATA_CHANGED");
				context.sendBroadcast(intent);
			}

		}
	}
}
