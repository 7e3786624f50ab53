/*
 * Passes every broadcast it receives straight to its owner's onLogoutEnd, an abstract hook that
 * concrete UserEventReceiverBase subclasses implement.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutEndReceiver extends BroadcastReceiver {
    final UserEventReceiverBase owner;
    
    LogoutEndReceiver(UserEventReceiverBase owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onLogoutEnd(context, intent);
    }
}
