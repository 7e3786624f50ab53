/*
 * Completion listener for TokenKeeper.ensureLogin that starts UserSession's periodic sync only
 * when the login state reads STATE_REFRESHED.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.android.auth.TokenKeeper;

final class ForegroundSyncCallback implements TokenKeeper.CompletionListener {
	@Override
	public void onDone(Context context) {
		if (TokenKeeper.loginState == TokenKeeper.STATE_REFRESHED) {
			// Start
			UserSession.startPeriodicSync(context);
		}
	}
}
