/*
 * Handles the result of loading a consultation for the detail fragment. A null result dismisses
 * any loading dialog and, only while the fragment is attached, shows a "no such consultation" tip
 * whose button closes the activity. Otherwise it stores the consultation, then runs data, title
 * and listener setup in that order.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper.ConsultationCallback;

class DetailLoadCallback implements ConsultationCallback {

    final InitiatorChatDetailFragment owner;

    DetailLoadCallback(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConsultationLoaded(ImConsultation consultation) {
        if (consultation == null) {
            if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
                owner.loadingDialog = null;
            }
            if (owner.isAdded()) {
                owner.showSimpleTipDialog("没有此咨询内容", new DetailFinishClickListener(this));
            }
        } else {
            owner.conversation = consultation;
            owner.onDataLoaded();
            owner.initTitle();
            owner.setupListeners();
        }
    }
}
