/*
 * Appends a loaded batch of chat messages to the ChatCircleFragment's message list and then
 * redraws the list; a null batch is ignored, leaving both the list and the view unchanged.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.List;

class HistoryPhotoListener implements ChatBaseFragment.MessagesCallback {
    final ChatCircleFragment fragment;

    HistoryPhotoListener(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessagesLoaded(List<ChatMessage> newMessages) {
        if (newMessages != null) {
            this.fragment.messages.addAll(newMessages);
            this.fragment.refreshList(true);
        }
    }
}
