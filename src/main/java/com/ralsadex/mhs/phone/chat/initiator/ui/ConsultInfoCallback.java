/*
 * Receives consultation details for the chat detail page, refreshes its views, input state and
 * group members, and always closes the loading dialog.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.DiscussConsultation;

class ConsultInfoCallback implements ConsultDetailCallback {

    final ChatDetailFragment f;

    ConsultInfoCallback(ChatDetailFragment f) {
        this.f = f;
    }

    public void onDetailLoaded(int code, DiscussConsultation consultation) {
        // Cleared first, so MessageHistoryCallback may dismiss the loading dialog itself once it
        // arrives.
        f.doctorInfoRequested = false;
        if (consultation != null) {
            f.conversation = consultation;
            f.refreshConsultationViews();
            f.refreshInputState();
            // Group members are handled only when the details include a discussion group.
            if (consultation.discussGroup != null) {
                f.handleGroupMembers(consultation.discussGroup);
            }
        }
        // Runs even when consultation is null, so a failed load still removes the spinner.
        if (f.loadingDialog != null) {
            f.loadingDialog.dismiss();
            f.loadingDialog = null;
        }
    }
}
