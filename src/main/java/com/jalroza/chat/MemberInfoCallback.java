/*
 * Stores a member profile that arrives as a request result. When the result is a non-null
 * MemberInfo, it is inserted through ImDao, and then the owner broadcasts the held session for
 * groupId.
 */
package com.jalroza.chat;

import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

import java.sql.SQLException;

class MemberInfoCallback implements ResultListener {

    MemberInfoCallback(CcpChatManager chatManager, String groupId, ChatMessage session) {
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
        // The cast runs before the null check, so null data simply skips all work.
        MemberInfo memberInfo = (MemberInfo) data;
        if (memberInfo != null) {
            try {
                ImDao.getInstance().insertMember(memberInfo);
                // This broadcast runs only if insertMember did not throw SQLException. That
                // exception is swallowed, so a failed insert ends silently.
                owner.broadcastChatMessage(groupId, session);
            } catch (SQLException e) {
            }
        }
    }
}
