/*
 * When a summary list loads with code 1 and at least one entry while the owner has no doctor
 * (doctor user id below 1), it adopts the first consultation as the owner's conversation. If the
 * adopted one still has no doctor, it fetches doctor info.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import java.util.ArrayList;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;

class UnreadFirstCallback implements SummaryListCallback {
    final InitiatorChatDetailFragment owner;

    UnreadFirstCallback(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onSummaryListLoaded(int code, ArrayList<ImConsultation> list) {
        if(code == 1 && list != null && list.size() > 0) {
            ImConsultation first = list.get(0);
            if(owner.conversation.getDoctorUserId() < 1L) {
                owner.setConversation(first);
                if(owner.conversation.getDoctorUserId() < 1L) {
                    owner.fetchDoctorInfo();
                }
            }
        }

    }
}
