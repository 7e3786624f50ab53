/*
 * Completes the bind started by ChatLoginReceiver. It stores the bound service in the receiver's
 * shared static field, then asks that service to log in.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ChatLoginConnection implements ServiceConnection {

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service != null) {
			// The binder is cast to ChatLoginService.LocalBinder, so this connection works only
			// with that service's in-process binder.
			ChatLoginReceiver.service = ((ChatLoginService.LocalBinder) service).getService();
			if (ChatLoginReceiver.service != null)
				ChatLoginReceiver.service.login();
		}
	}

}
