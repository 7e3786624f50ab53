/*
 * On every touch it hides the keyboard and the fragment's more-panel, then returns false so the
 * touched view still handles the event.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.MotionEvent;
import android.view.View;

class HideListTouchListener implements android.view.View.OnTouchListener {

    final InitiatorChatDetailFragment owner;

    HideListTouchListener(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.hideKeyboard();
        owner.morePanel.setVisibility(View.GONE);
        return false;
    }
}
