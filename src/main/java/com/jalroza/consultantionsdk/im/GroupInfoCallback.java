/*
 * Completes the group-name lookup that ChatManager.resolveGroupName starts for a group-chat
 * message. On code 200 with data, it caches the group's name in the shared groupNames map under
 * pushGroupId. It then stores the member list as JSON on the message when there is one, copies the
 * cached name for groupId onto the message, and writes it through insertMessage2. Any other result
 * changes nothing, and storage errors are ignored.
 */
package com.jalroza.consultantionsdk.im;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class GroupInfoCallback implements ResultListener {
    final ChatManager owner;
    final ChatMessage message;
    final String groupId;

    GroupInfoCallback(ChatManager owner, ChatMessage message, String groupId) {
        this.owner = owner;
        this.message = message;
        this.groupId = groupId;
    }

    @Override
    public void onResult(int code, ResultData data) {
        if (200 == code && data != null) {
            // 获取成功
            DiscussGroup mMyDiscussGroup = (DiscussGroup) data;
            ChatManager.groupNames.put(mMyDiscussGroup.pushGroupId,
                    mMyDiscussGroup.name);

            // 1.记录群名称
            Gson groupgson = new Gson();
            // 2.记录群头像
            try {
                if (mMyDiscussGroup.memberVoList != null
                        && mMyDiscussGroup.memberVoList.size() > 0) {
                    message.groupHeadListStr = groupgson
                            .toJson(mMyDiscussGroup.memberVoList);
                }
                // The name is read back by groupId, so it is null when pushGroupId differs.
                message.groupName = ChatManager.groupNames.get(groupId);
                ImSqlManager.getInstance().insertMessage2(
                        message);
            } catch (Exception e) {
            }
        }
    }
}
