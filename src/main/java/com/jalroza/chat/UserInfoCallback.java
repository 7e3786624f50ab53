/*
 * Handles loaded consultation info. When the status is 200 and info is present, it stamps the info
 * with AppConfig's ownerId and voipServer, saves it through ImDao, and broadcasts a ChatMessage
 * built from session that carries the consultation id.
 */
package com.jalroza.chat;

import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.DiscussGroupInfo;

class UserInfoCallback implements ConsultInfoCallback {

    UserInfoCallback(CcpChatManager chatManager, ChatMessage session) {
        super();
        this.owner = chatManager;
        this.session = session;
    }

    final CcpChatManager owner;
    final ChatMessage session;

    @Override
    public void onInfoLoaded(int status, DiscussGroupInfo groupInfo) {
        if (status == 200) {
            if (null != groupInfo) {
                try {
                    // These two fields are overwritten with AppConfig values before saving,
                    // replacing whatever the loaded info held.
                    groupInfo.userId = AppConfig.ownerId;
                    groupInfo.doctorSubAccountName = AppConfig.voipServer;
                    // A failed save is swallowed, and the broadcast below still runs because it
                    // sits outside the try.
                    ImDao.getInstance().saveConsultation(groupInfo);
                } catch (Exception e) {
                }

                // The broadcast uses a new ChatMessage built from session, with consultation id
                // and read status 0 set on it, not session itself.
                ChatMessage chatMessage = new ChatMessage(session);
                chatMessage.setConsultationId(groupInfo.id);
                chatMessage.setReadStatus(0);
                // The target group id comes from the info's groupID field via getGroupId.
                owner.broadcastChatMessage(groupInfo.getGroupId(), chatMessage);
            }
        }

    }

}
