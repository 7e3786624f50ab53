/*
 * Applies the friend-detail result to ChatCircleFragment's controls and its isFriend flag.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.jalroza.consultantionsdk.model.ConsultationSession;
import com.ralsadex.mhs.phone.chat.doctor.friend.FriendService;

class FriendStatusCallback implements com.ralsadex.mhs.phone.chat.doctor.friend.FriendService.DetailCallback {
    final ChatCircleFragment fragment;

    FriendStatusCallback(ChatCircleFragment chatCircleFragment) {
        this.fragment = chatCircleFragment;
    }

    @Override
    public void onResult(Integer status, ConsultationSession consultationSession) {
        // Only a CODE_OK status with a session changes anything; any other result leaves isFriend
        // and the views as they were. isFriend 0 shows the add button and hides the text input and
        // patient info. isFriend 1 shows patient info, and any other value changes nothing.
        if (status.intValue() == FriendService.StatusCodes.CODE_OK && consultationSession != null) {
            if (consultationSession.isFriend == 0) {
                this.fragment.addButton.setVisibility(View.VISIBLE);
                this.fragment.textLayout.setVisibility(View.GONE);
                this.fragment.patientInfoView.setVisibility(View.GONE);
                this.fragment.isFriend = false;
            } else if (consultationSession.isFriend == 1) {
                this.fragment.patientInfoView.setVisibility(View.VISIBLE);
                this.fragment.isFriend = true;
            }
        }
    }
}
