/*
 * Relays every broadcast it receives to its owner's onLoginEnd, a hook that each concrete
 * UserEventReceiverBase subclass must implement.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginEndReceiver extends BroadcastReceiver {
    final UserEventReceiverBase owner;

    LoginEndReceiver(UserEventReceiverBase owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onLoginEnd(context, intent);
    }
}
