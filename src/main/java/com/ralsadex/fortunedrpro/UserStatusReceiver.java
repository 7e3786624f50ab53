/*
 * Receives user events for the main fragment, which registers it in setupData and unregisters it
 * in onDestroy; token end, logout end and login end each call refresh, which reloads bulletins.
 */
package com.ralsadex.fortunedrpro;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

class UserStatusReceiver extends UserEventReceiverBase {
		
		final MainFragment mainFragment;
		UserStatusReceiver(MainFragment mainFragment) {
			this.mainFragment = mainFragment;
		}
		
		@Override
		protected void onTokenEnd(Context context, android.content.Intent intent) {
			mainFragment.refresh();
		}
		
		@Override 
		protected void onLogoutEnd(Context context, android.content.Intent intent){
			mainFragment.refresh();
		};
		
		@Override
		protected void onLoginEnd(Context context, Intent intent) {
			mainFragment.refresh();
		};
		
	}
