package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consult.ChatMessage;

import java.util.List;

class HistoryPhotoListener implements ChatHistoryLoader.ListLoadCallback {
    final ChatCircleFragment fragment;

    HistoryPhotoListener(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessagesLoaded(List<ChatMessage> newMessages) {
        // A null result is ignored. Loaded messages are appended after the existing ones before
        // the fragment call with true.
        if (newMessages != null) {
            this.fragment.messages.addAll(newMessages);
            ChatCircleFragment.access$1700(this.fragment, true);
        }
    }
}
