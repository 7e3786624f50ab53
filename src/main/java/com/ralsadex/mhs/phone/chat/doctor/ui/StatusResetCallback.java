/*
 * On any string result from the SDK, sets the bound message's status to 0 whatever the string
 * says, then redraws the fragment's list without scrolling.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;

class StatusResetCallback implements com.jalroza.consultantionsdk.callback.StringCallback {
    final ChatBaseFragment fragment;
    final ChatMessage message;

    StatusResetCallback(ChatBaseFragment chatBaseFragment, ChatMessage chatMessage) {
        this.fragment = chatBaseFragment;
        this.message = chatMessage;
    }

    @Override
    public void onStringReceived(String result) {
        this.message.status = 0;
        this.fragment.refreshList(false);
    }
}
