/*
 * Cleans and shows one page of chat history on the chat detail page. It removes some messages,
 * points media messages at their server copies and shows the list, or shows null on failure. The
 * loading dialog is left for ConsultInfoCallback while the consultation info request is still
 * pending.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.DoctorCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ChatPageResult;

class MessageHistoryCallback implements DoctorCallback {
    final ChatDetailFragment f;

    MessageHistoryCallback(ChatDetailFragment f) {
        this.f = f;
    }

    public void onDoctorLoaded(int code, ChatPageResult pager) {
        if (code == 200 && pager != null && pager.getData() != null) {
            // Walks backwards so that removing index i does not shift the items still to visit,
            // for example removing index 3 of 5 leaves 0 to 2 in place.
            for (int i = pager.getData().size() - 1; i >= 0; i--) {
                ChatMessage msg = pager.getData().get(i);
                // drop type 10 messages addressed to the current user
                if (msg.getImType() == 10 && msg.getToUserId() > 0 && msg.getToUserId() == f.conversation.userId) {
                    pager.getData().remove(i);
                } else if (msg.getImType() == 2 || msg.getImType() == 3) {
                    // For types 2 and 3 the server URL replaces the media URL and the local file
                    // is cleared, so playback or display uses the remote copy.
                    msg.setMediaUrl(msg.getServerUrl());
                    msg.setLocalFile(null);
                }
            }
            f.showMessages(pager.getData());
        } else {
            // A non-200 code or a missing page shows null instead of an empty list.
            f.showMessages(null);
        }
        //The dialog should only disappear when the attempt to get the consult info has done
        if (!f.doctorInfoRequested) {
            if (f.loadingDialog != null) {
                f.loadingDialog.dismiss();
                f.loadingDialog = null;
            }
        }
    }

}
