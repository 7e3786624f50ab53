/*
 * Forwards every broadcast it receives to the owning UserEventReceiverBase's onTokenBegin hook,
 * whose base version does nothing unless overridden.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TokenBeginReceiver extends BroadcastReceiver {
    
    final UserEventReceiverBase owner;

    TokenBeginReceiver(UserEventReceiverBase owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onTokenBegin(context, intent);
    }
}
