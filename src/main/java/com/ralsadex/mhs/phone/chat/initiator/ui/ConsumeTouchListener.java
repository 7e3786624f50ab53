/*
 * Swallows every touch on the view it is set on by returning true, so that view's own touch and
 * click handling never sees it.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements android.view.View.OnTouchListener {

    final InitiatorChatDetailFragment owner;

    ConsumeTouchListener(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
