/*
 * Callback for one chat message that, when its string reply arrives, sets the message's state to 0
 * and redraws the whole chat list.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.StringCallback;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

class MessageListChangeCallback implements StringCallback {
    final ChatDetailFragment f;
    final ExtendedChatMessage m;

    MessageListChangeCallback(ChatDetailFragment f, ExtendedChatMessage m) {
        this.f = f;
        this.m = m;
    }

    public void onStringReceived(String result) {
        m.state = 0;
        // A full notify is needed because only the message object changed, not the list.
        f.chatAdapter.notifyDataSetChanged();
    }
};
