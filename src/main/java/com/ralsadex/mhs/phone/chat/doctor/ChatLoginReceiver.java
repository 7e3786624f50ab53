/*
 * Passes user login, logout and token events to the chat login service. Login and token events
 * call login on a service that is already bound, or start and bind one when none is held. Logout
 * does nothing until a service is bound.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

public class ChatLoginReceiver extends UserEventReceiverBase {
	static ChatLoginService service = null;
	private static ServiceConnection connection = new ChatLoginConnection();

	@Override
	protected void onLoginEnd(Context context, Intent intent) {
		if (service != null)
			service.login();
		else
			startLoginService(context);
	}

	@Override
	protected void onLogoutEnd(Context context, Intent intent) {
		if (service != null)
			service.logout();
	}

	@Override
	protected void onTokenEnd(Context context, Intent intent) {
		if (service != null)
			service.login();
		else
			startLoginService(context);
	}

	private static void startLoginService(Context context) {
		context.startService(new Intent(context, ChatLoginService.class));
		// The service is started before it is bound, so it keeps running apart from the binding.
		// BIND_AUTO_CREATE creates it if needed, and ChatLoginConnection then calls login.
		context.bindService(new Intent(context, ChatLoginService.class), connection, Context.BIND_AUTO_CREATE);
	}

}
