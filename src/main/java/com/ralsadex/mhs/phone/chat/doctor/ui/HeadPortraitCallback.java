/*
 * Copies a member's head portrait URL onto the chat message it was requested for, then redraws the
 * fragment's list without scrolling so the row shows the avatar.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.MemberInfo;

class HeadPortraitCallback implements RecordRequester.ResultCallback {
    final ChatBaseFragment fragment;

    HeadPortraitCallback(ChatBaseFragment chatBaseFragment) {
        this.fragment = chatBaseFragment;
    }

    @Override
    public void onResult(ChatMessage chatMessage, MemberInfo memberInfo) {
        chatMessage.avatarUrl = memberInfo.headPortrait;
        this.fragment.refreshList(false);
    }
}
