/*
 * Forwards any click on its view to the owning fragment's special-panel handling, without checking
 * which view was clicked.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class HeaderActionClickListener implements android.view.View.OnClickListener {

    final InitiatorChatDetailFragment owner;

    HeaderActionClickListener(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleSpecialPanel();
    }
}
