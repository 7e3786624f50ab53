package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The fragment reference is never used, and every event is consumed unconditionally.
 */
class ConsumeTouchListener2 implements View.OnTouchListener {

    final ChatDetailFragment f;

    ConsumeTouchListener2(ChatDetailFragment f) {
        this.f = f;
    }

    public boolean onTouch(View v, MotionEvent event) {
        //We have to consume these event to prevent it happens on items behind
        return true;
    }
}
