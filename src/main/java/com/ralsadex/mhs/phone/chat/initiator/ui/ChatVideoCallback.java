/*
 * Routes consultation SDK events to the video call activity. A warning starts the visible call
 * timer, a message either opens the chat or ends the call, and counts are passed on.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.os.SystemClock;
import android.view.View;

import com.jalroza.consultantionsdk.callback.ConsultEventCallback;

class ChatVideoCallback implements ConsultEventCallback {

    final ChatVideoInChating f;

    ChatVideoCallback(ChatVideoInChating f) {
        this.f = f;
    }

    public void onWarningReceived(String info) {
        // Resets the base to now so the chronometer counts from zero from this event.
        f.chatTimer.setBase(SystemClock.elapsedRealtime());
        f.chatTimer.setVisibility(View.VISIBLE);
        f.chatTimer.start();
    }

    public void onMessageReceived(String message) {
        // While the incoming call layout is still showing, the message opens the chat and closes
        // this screen, and otherwise the call in progress is ended.
        if (f.callInLayout.getVisibility() == View.VISIBLE)
        {
            f.openChatAndFinish();
        } else {
            f.endCall();
        }
    }

    public void onErrorReceived(String error) {
    }

    public void onNoticeReceived(String result) {
        //do nothing
    }

    public void onFieldReceived(String name, String value) {
    }

    /**
     * Hands the count and cost to the activity without checking them.
     */
    public void onCountsReceived(int value, int cost) {
        f.refreshCount(value, cost);
    }
}
