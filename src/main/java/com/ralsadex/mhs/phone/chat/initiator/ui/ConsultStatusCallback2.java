/*
 * Turns a consultation slot reply into the chat's open or closed display, its stored status and
 * whether input is allowed. Each status change is written both to the owner's conversation and,
 * through ConsultationManager, to the stored consultation, keeping the two equal.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.jalroza.consultantionsdk.model.SubAccount;

class ConsultStatusCallback2 implements ConsultSlotCallback {
    final InitiatorChatDetailFragment owner;

    ConsultStatusCallback2(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onSlotLoaded(int code, SubAccount subAccount, ConsultationResult result) {
        // Only a 500 with error 12303 shows the closed state and writes status 1; every other
        // reply shows the open state, but writes status 0 only on code 200 or error 12304.
        if(code == 500 && result != null && result.errCode == 12303) {
            owner.showClosedState();
            owner.conversation.status = 1;
            ConsultationManager.getInstance(owner.mContext).updateStatus(owner.conversation.id, 1);
        } else {
            owner.showOpenState();
            if(code == 200 || result != null && result.errCode == 12304) {
                owner.conversation.status = 0;
                ConsultationManager.getInstance(owner.mContext).updateStatus(owner.conversation.id, 0);
            }
        }

        // On 200, or a 500 with error 12301 or 12306, input is enabled once a doctor user id
        // exists; without one (below 1) the status is fetched again. Otherwise input is disabled
        // only when both result and subAccount are present.
        if(code == 500 && result != null && (result.errCode == 12301 || result.errCode == 12306) || code == 200) {
            if(owner.conversation.getDoctorUserId() < 1L) {
                owner.fetchConsultStatus();
            } else {
                owner.enableInput();
            }
        } else if(result != null && subAccount != null) {
            owner.disableInput();
        }
    }
}
