/*
 * Touch listener that hides the soft keyboard and the more panel on any touch of its view.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {

    final ChatDetailFragment f;

    HideOnTouchListener(ChatDetailFragment f) {
        this.f = f;
    }

    public boolean onTouch(View v, MotionEvent event) {
        f.hideKeyboard();
        f.morePanel.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view still handles the touch, for
        // example scrolling.
        return false;
    }
}
