/*
 * Completion of the token refresh started by MonitorNetStateReceiver. On code 200 it saves the
 * session user and stamps the receiver's shared lastReportTime in epoch seconds; any other code
 * changes nothing.
 */
package com.ralsadex.mhs.phone.receiver;

import android.content.Context;

import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.http.UserService;

class NetStatusCallback implements UserService.CompleteCallback {
	final MonitorNetStateReceiver receiver;
	final Context context;
	NetStatusCallback(MonitorNetStateReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onResult(Integer errorCode) {
		if (errorCode == 200) {
			UserSession.saveUserToPrefs(context);
			receiver.lastReportTime = System.currentTimeMillis() / 1000;
		}
	}
}
