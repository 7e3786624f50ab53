/*
 * Cleans a loaded history page and hands it to the owning fragment, or hands it null unless the
 * code is 200 with data. It drops type-10 messages sent by the conversation's own user (sender id
 * above 0), and for types 2 and 3 copies the media URL into the content and clears the local path.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import java.util.List;

import com.jalroza.consultantionsdk.callback.DoctorCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ChatPageResult;

class ConsultHistoryCallback implements DoctorCallback {
    final InitiatorChatDetailFragment owner;

    ConsultHistoryCallback(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onDoctorLoaded(int code, ChatPageResult result) {
        if(code == 200 && result != null && result.getData() != null) {
            // Walks from the last index down, so removing an element never shifts an index still
            // to be visited.
            for(int index = -1 + result.getData().size(); index >= 0; --index) {
                ChatMessage message = result.getData().get(index);
                if(message.getMsgType() == 10 && message.getSenderId() > 0L && message.getSenderId() == this.owner.conversation.userId) {
                    result.getData().remove(index);
                } else if(message.getMsgType() == 2 || message.getMsgType() == 3) {
                    message.setContent(message.getMediaUrl());
                    message.setLocalPath(null);
                }
            }

            this.owner.setMessages(result.getData());
        } else {
            owner.setMessages((List) null);
        }

        // Closes the dialog only once detail loading is over; while detail is still loading,
        // ConsultDetailCallback2 dismisses it.
        if(!this.owner.doctorInfoLoading && this.owner.loadingDialog != null) {
            this.owner.loadingDialog.dismiss();
            this.owner.loadingDialog = null;
        }

    }
}
