/*
 * Callback that ChatManager2 builds with the message that triggered a consultation detail request.
 * On status 200 with a body, it stores the detail, reads the stored consultation back by id, and
 * hands it with the message to the owner's unread update. Then it broadcasts the message unless
 * its type is 2 or 3.
 */
package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussConsultation;
import com.jalroza.consultantionsdk.model.ImConsultation;

/**
 * 本地会话信息不完整时从服务器取得的会话详情：存入会话表（im_consultantion，会话列表与getChatSession所读），
 * 再把触发查询的消息记入该会话（最新消息、未读数），广播给会话页面。图片和语音由其接收处自行广播。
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
        // Any other status, or a null consultation, leaves the message unrecorded and unbroadcast.
        if (status == 200 && consultation != null) {
            try {
                // A storage failure is swallowed; the lookup below still reads whatever row is
                // stored.
                ImSqlManager.getInstance().updateConsultationInfoFull(consultation);
            } catch (Exception e) {
            }
            ImConsultation consult = ImSqlManager.getInstance().getConsultationById(consultation.id);
            owner.updateSessionUnread(consult, message);
            // Types 2 and 3 are left out of this broadcast.
            if (message.getType() != 2 && message.getType() != 3) {
                owner.broadcastGroupMessage(message.getSessionId(), message);
            }
        }
    }
}
