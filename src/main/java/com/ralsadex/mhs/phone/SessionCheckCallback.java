/*
 * Listener used by UserSession.checkSessionThen: once TokenKeeper finishes, it starts periodic
 * sync if the state is STATE_REFRESHED, then runs the caller's callback.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.android.auth.TokenKeeper;

final class SessionCheckCallback implements TokenKeeper.CompletionListener {
	final UserSession.Callback callback;
	
	SessionCheckCallback(UserSession.Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onDone(Context context) {
		if (TokenKeeper.loginState == TokenKeeper.STATE_REFRESHED) {
			// Start
			UserSession.startPeriodicSync(context);
		}
		// A null callback is skipped, and any exception it throws is swallowed.
		if (callback != null) {
			try {
				callback.onFinished();
			} catch (Exception e) {
			}
		}
	}
}
