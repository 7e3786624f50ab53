/*
 * Forwards every broadcast it receives to the owning UserEventReceiverBase's onLogoutBegin hook,
 * whose base version does nothing unless overridden.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutBeginReceiver extends BroadcastReceiver {
    final UserEventReceiverBase owner;
    
    LogoutBeginReceiver(UserEventReceiverBase owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onLogoutBegin(context, intent);
    }
}
