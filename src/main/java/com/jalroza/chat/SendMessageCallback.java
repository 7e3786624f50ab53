/*
 * Applies the outcome of a send to a ChatMessage, then pushes it to listeners. The send state is
 * set to 6 when messageId is null and to 3 otherwise, read status is reset to 0, and three owner
 * broadcasts go to the session's group id.
 */
package com.jalroza.chat;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;

class SendMessageCallback implements PairCallback {

    SendMessageCallback(CcpChatManager chatManager, ChatMessage session) {
        super();
        this.owner = chatManager;
        this.session = session;
    }

    final CcpChatManager  owner;
    final ChatMessage session;

    @Override
    public void onPairReceived(String method, String messageId) {
        // When messageId is null, the session already carries state 6 when updateVoiceState sees
        // it. Otherwise it still holds its previous state at that point.
        if (messageId == null)
            session.setSendState(6);
        owner.updateVoiceState(session, messageId == null ? 6 : 3, messageId);
        session.setReadStatus(0);
        session.setSendState(messageId == null ? 6 : 3);
        // All three broadcasts run after the state fields are set, and they use the same group id
        // and session.
        owner.broadcastChatMessage(session.getGroupId(), session);
        owner.broadcastDoctorCircleMessage(session.getGroupId(), session);
        owner.broadcastNotice(session.getGroupId(), session);
    }

}
