package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussConsultation;

/**
 * 本地会话信息不完整时从服务器取得的会话详情：存入会话表（im_consultantion，会话列表与getChatSession所读），
 * 再把消息广播给会话页面。
 */
class ConsultSessionListener implements ConsultDetailCallback {

    final ChatManager2 owner;
    final ChatMessage message;

    ConsultSessionListener(ChatManager2 owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onDetailLoaded(int status, DiscussConsultation consultation) {
        if (status == 200 && consultation != null) {
            try {
                ImSqlManager.getInstance().updateConsultationInfoFull(consultation);
            } catch (Exception e) {
            }
            owner.broadcastGroupMessage(message.getSessionId(), message);
        }
    }
}
