/*
 * Handles the string result of an operation on one chat message: it resets that message's state to
 * 0 and redraws the owner fragment's whole chat list. The received string itself is never read.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.StringCallback;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

class AdapterRefreshCallback implements StringCallback {

    final InitiatorChatDetailFragment owner;
    final ExtendedChatMessage message;

    AdapterRefreshCallback(InitiatorChatDetailFragment owner, ExtendedChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onStringReceived(String s) {
        message.state = 0;
        owner.chatAdapter.notifyDataSetChanged();
    }
}
