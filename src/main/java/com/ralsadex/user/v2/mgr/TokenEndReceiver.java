/*
 * Relays every broadcast it receives to its owner's onTokenEnd, a hook that each concrete
 * UserEventReceiverBase subclass must implement.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TokenEndReceiver extends BroadcastReceiver {
    final UserEventReceiverBase owner;
    
    TokenEndReceiver(UserEventReceiverBase owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onTokenEnd(context, intent);
    }
}
