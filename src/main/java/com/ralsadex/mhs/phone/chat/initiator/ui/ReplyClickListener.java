/*
 * On any click of its view, switches the owning fragment into input mode through showInputMode.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class ReplyClickListener implements android.view.View.OnClickListener {

    final InitiatorChatDetailFragment owner;

    ReplyClickListener(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showInputMode();
    }
}
