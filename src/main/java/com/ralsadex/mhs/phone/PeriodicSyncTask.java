/*
 * Timer task that UserSession.startPeriodicSync schedules; each run calls TokenKeeper.ensureLogin
 * with the stored context and no listener.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.android.auth.TokenKeeper;

import java.util.TimerTask;

final class PeriodicSyncTask extends TimerTask {
	final Context context;
	
	PeriodicSyncTask(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		TokenKeeper.ensureLogin(context, null);
	}
}
