/*
 * Receives user account events for MyMessageFragment. A token refresh, a logout and a login each
 * call refreshContent, so the messages are reloaded whenever any of these three events ends. No
 * other user event is handled here.
 */
package com.ralsadex.fortunedrpro.msg;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

class MessageLoginReceiver extends UserEventReceiverBase {
    final MyMessageFragment outer;

    MessageLoginReceiver(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    protected void onTokenEnd(Context context, Intent data) {
        outer.refreshContent();
    }

    @Override
    protected void onLogoutEnd(Context context, Intent data) {
        outer.refreshContent();
    }

    @Override
    protected void onLoginEnd(Context context, Intent data) {
        outer.refreshContent();
    }
}
