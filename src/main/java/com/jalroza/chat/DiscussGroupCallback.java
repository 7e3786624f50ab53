/*
 * Handles the reply to a discussion-group request. When the status is 200 and data is present, it
 * copies the DiscussGroup fields into a new GroupInfo, stores that through ImDao, and then asks
 * the owning CcpChatManager to broadcast the held session message for groupId. Any other status,
 * or null data, leaves both the database and listeners untouched.
 */
package com.jalroza.chat;

import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class DiscussGroupCallback implements ResultListener {

    DiscussGroupCallback(CcpChatManager chatManager, String groupId, ChatMessage session) {
        super();
        this.owner = chatManager;
        this.groupId = groupId;
        this.session = session;
    }

    final CcpChatManager owner;
    final String         groupId;
    final ChatMessage    session;

    @Override
    public void onResult(int status, ResultData data) {
        if (200 == status && data != null) {
            // Whenever the status is 200, data must be a DiscussGroup, because the cast happens
            // before the try block.
            DiscussGroup discussGroup = (DiscussGroup) data;
            GroupInfo groupInfo = new GroupInfo();
            try {
                groupInfo.name = discussGroup.name;
                groupInfo.pushGroupId = discussGroup.pushGroupId;
                groupInfo.creatorId = discussGroup.creatorId;
                groupInfo.memberCount = discussGroup.memberCount;
                groupInfo.id = discussGroup.id;
                // The array is sized to the list. If memberVoList is null, the resulting exception
                // is swallowed below, so the group is neither stored nor broadcast.
                groupInfo.memberVoList = discussGroup.memberVoList.toArray(new GroupMember[discussGroup
                        .memberVoList
                        .size()]);
                ImDao.getInstance().insertGroup(groupInfo);
                // This broadcast is reached only after insertGroup returns without throwing.
                owner.broadcastChatMessage(groupId, session);
            } catch (Exception e) {
            }
        }
    }

}
