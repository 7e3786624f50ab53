/*
 * Receives the loaded consultation for the chat detail page. A null result closes the loading
 * dialog and shows a tip whose button leaves the page. Otherwise the result is stored and the page
 * builds its views, checks the status and loads the message history.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;

class ConsultDetailCallback implements ConsultationHelper.ConsultationCallback {

    final ChatDetailFragment f;

    ConsultDetailCallback(ChatDetailFragment f) {
        this.f = f;
    }

    public void onConsultationLoaded(ImConsultation result) {
        if (result == null) {
            // Nulling the field after dismissing it keeps other callbacks from dismissing the same
            // dialog twice.
            if (f.loadingDialog != null) {
                f.loadingDialog.dismiss();
                f.loadingDialog = null;
            }
            // ExitDialogClickListener finishes the activity through this callback's fragment
            // reference.
            f.showSimpleTipDialog("没有此咨询内容", new ExitDialogClickListener(this));
        } else {
            // Stored before the three calls below so that each of them runs with the new
            // consultation already set.
            f.conversation = result;
            f.initConsultationViews();
            f.checkConsultationStatus();
            f.loadMessageHistory();
        }
    }
}
