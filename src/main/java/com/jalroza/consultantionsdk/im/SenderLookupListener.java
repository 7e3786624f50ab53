package com.jalroza.consultantionsdk.im;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * 单聊消息的发送者资料：记录名称和头像到消息，再广播给会话页面。
 */
class SenderLookupListener implements ResultListener {

    final ChatManager2 owner;
    final ChatMessage message;
    final String groupId;

    SenderLookupListener(ChatManager2 owner, ChatMessage message, String groupId) {
        this.owner = owner;
        this.message = message;
        this.groupId = groupId;
    }

    @Override
    public void onResult(int code, ResultData data) {
        if (200 == code && data instanceof DiscussGroup) {
            DiscussGroup group = (DiscussGroup) data;
            ChatManager2.groupNames.put(group.pushGroupId, group.name);
            try {
                if (group.memberVoList != null && group.memberVoList.size() > 0) {
                    message.groupHeadListStr = new Gson().toJson(group.memberVoList);
                }
                message.groupName = group.name;
                ImSqlManager.getInstance().insertMessage2(message);
            } catch (Exception e) {
            }
            owner.broadcastGroupMessage(groupId, message);
        }
    }
}
