/*
 * On any click of its view, calls the owning fragment's resetInputMode to return input to its
 * reset state.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {

    final InitiatorChatDetailFragment owner;

    RetryClickListener(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resetInputMode();
    }
}
