/*
 * Broadcast receiver tied to one BaseModulesActivity at construction; each received intent makes
 * that activity run refreshModule, and any exception is printed rather than propagated.
 */
package com.ralsadex.mhs.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ModulesReceiver extends BroadcastReceiver {
	final BaseModulesActivity activity;
	
	ModulesReceiver(BaseModulesActivity parentActivity) {
		activity = parentActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (this == null) {
			return;
		}
		
		try {
			activity.refreshModule();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
