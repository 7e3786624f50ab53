/*
 * Accepts a consultation-id result for ChatBaseFragment and does nothing with the status or the
 * response.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ConsultIdResponse;

class NoOpChatCallback implements com.jalroza.consultantionsdk.callback.ConsultItemCallback {
    final ChatBaseFragment fragment;

    NoOpChatCallback(ChatBaseFragment chatBaseFragment) {
        this.fragment = chatBaseFragment;
    }

    @Override
    public void onItemLoaded(int status, ConsultIdResponse consultIdResponse) {
    }
}
