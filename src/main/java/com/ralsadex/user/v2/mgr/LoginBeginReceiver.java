/*
 * Forwards every broadcast it receives to the owning UserEventReceiverBase's onLoginBegin hook,
 * passing the context and intent through unchanged.
 */
package com.ralsadex.user.v2.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginBeginReceiver extends BroadcastReceiver {
    final UserEventReceiverBase owner;

    LoginBeginReceiver(UserEventReceiverBase owner) {
        this.owner = owner;
    }
        
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onLoginBegin(context, intent);
    }
}
