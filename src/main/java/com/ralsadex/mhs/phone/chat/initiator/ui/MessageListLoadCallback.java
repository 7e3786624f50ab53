/*
 * Shows a loaded message list on the chat detail page after closing the loading dialog.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import java.util.ArrayList;

import com.jalroza.consultantionsdk.callback.ConsultListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;

class MessageListLoadCallback implements ConsultListCallback {

    final ChatDetailFragment f;

    MessageListLoadCallback(ChatDetailFragment f) {
        this.f = f;
    }

    @Override
    public void onConsultListsLoaded(int code, ArrayList<ChatMessage> chatMessages) {
        if (f.loadingDialog != null) {
            f.loadingDialog.dismiss();
            f.loadingDialog = null;

        }
        // Runs whatever the code, so a failed load passes the given list, possibly null, straight
        // to showMessages.
        f.showMessages(chatMessages);
    }
};
