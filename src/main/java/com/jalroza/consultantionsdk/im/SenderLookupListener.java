/*
 * Reuses GroupLookupListener's handling unchanged, so a result is recorded only when it is
 * DiscussGroup data.
 */
package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.model.ChatMessage;

/**
 * 单聊消息的发送者资料：与群详情一样查询并记录名称和头像到消息，再广播给会话页面。
 */
class SenderLookupListener extends GroupLookupListener {

    SenderLookupListener(ChatManager2 owner, ChatMessage message, String groupId) {
        super(owner, message, groupId);
    }
}
