/*
 * When the detail load returns a consultation, it is saved through the consultation manager and
 * then passed to the owning fragment. A null result is dropped without notice, and the code is
 * ignored.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.DiscussConsultation;

class ConsultResultCallback implements ConsultDetailCallback {

    final InitiatorChatDetailFragment owner;

    ConsultResultCallback(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDetailLoaded(int code, DiscussConsultation consultation) {
        if (consultation != null) {
            ConsultationManager.getInstance(owner.mContext).saveConsultation(consultation);
            owner.onConsultationRefreshed(consultation);
        }
    }
}
