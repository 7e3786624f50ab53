package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.DiscussGroupInfo;

/**
 * 本地会话信息不完整时从服务器取得的会话详情：保存后把消息广播给会话页面。
 */
class ConsultSessionListener implements ConsultInfoCallback {

    final ChatManager2 owner;
    final ChatMessage message;

    ConsultSessionListener(ChatManager2 owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onInfoLoaded(int status, DiscussGroupInfo info) {
        if (status == 200 && info != null) {
            try {
                ImSqlManager.getInstance().saveConsultationInfo(info);
            } catch (Exception e) {
            }
            owner.broadcastGroupMessage(message.getSessionId(), message);
        }
    }
}
