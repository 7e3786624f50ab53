/*
 * Logs the status code returned when unregistration from the chat SDK completes, under the login
 * service's tag; nothing else is done.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import com.jalroza.consultantionsdk.callback.StatusCallback;
import com.ralsadex.mhs.android.tools.MhsLog;

class UnregisterCallback implements StatusCallback {
	final ChatLoginService owner;

	UnregisterCallback(ChatLoginService owner) {
		this.owner = owner;
	}

	@Override
	public void onStatusReceived(int code) {
		MhsLog.error("ChatLoginService", "IMUnRegistSDK:code=" + code);
	}

}
