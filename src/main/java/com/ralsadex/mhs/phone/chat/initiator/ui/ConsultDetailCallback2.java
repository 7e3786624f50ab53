/*
 * Applies a loaded consultation detail to the owning fragment. A non-null consultation replaces
 * the owner's conversation before doctor info, consult state and the loaded hook are refreshed in
 * that order; the shared loading dialog is dismissed and nulled either way.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.DiscussConsultation;

class ConsultDetailCallback2 implements ConsultDetailCallback {
    final InitiatorChatDetailFragment owner;

    ConsultDetailCallback2(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onDetailLoaded(int code, DiscussConsultation consultation) {
        // Cleared first and unconditionally, so ConsultHistoryCallback knows detail loading has
        // ended and may close the shared dialog itself.
        this.owner.doctorInfoLoading = false;
        if(consultation != null) {
            this.owner.conversation = consultation;
            this.owner.bindDoctorInfo();
            this.owner.showConsultState();
            this.owner.onConsultationLoaded();
        }

        if(this.owner.loadingDialog != null) {
            this.owner.loadingDialog.dismiss();
            this.owner.loadingDialog = null;
        }

    }
}
