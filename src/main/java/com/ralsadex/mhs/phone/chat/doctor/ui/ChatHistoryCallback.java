/*
 * Appends loaded history to the group chat's shared message list and redraws, scrolling to the
 * newest row; a null result leaves both the list and the view unchanged.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.List;

class ChatHistoryCallback implements ChatBaseFragment.MessagesCallback {

    final GroupChatFragment fragment;

    ChatHistoryCallback(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessagesLoaded(List<ChatMessage> results) {
        if (results != null) {
            fragment.messages.addAll(results);
            //刷新列表
            fragment.refreshList2(true);
        }
    }
}
