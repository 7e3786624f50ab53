/*
 * Turns a page of consultation messages from the SDK into the fragment's chat messages and passes
 * them to a MessagesCallback.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatPageResult;

import java.util.ArrayList;

class MessageListCallback implements com.jalroza.consultantionsdk.callback.DoctorCallback {
    final ChatBaseFragment fragment;
    final ChatBaseFragment.MessagesCallback callback;

    MessageListCallback(ChatBaseFragment chatBaseFragment, ChatBaseFragment.MessagesCallback wVar) {
        this.fragment = chatBaseFragment;
        this.callback = wVar;
    }

    @Override
    public void onDoctorLoaded(int what, ChatPageResult pageResult) {
        // Only status 200 with a non-null page takes the voip id from the messages and hands converted messages
        // to the callback.
        if (what == 200 && pageResult != null) {
            ArrayList chatMessages = pageResult.getData();
            // The raw data goes to persistConsultMessages before the null check below, so that
            // call can receive null.
            this.fragment.persistConsultMessages(chatMessages);
            if (chatMessages != null) {
                // Converted messages are collected into a fresh list, using the fragment's
                // patient.
                ArrayList arrayList = new ArrayList();
                this.fragment.convertConsultMessages(this.fragment.patient, arrayList, chatMessages);
                if (this.callback != null) {
                    this.callback.onMessagesLoaded(arrayList);
                }
                return;
            }
        }
        // Any other status, a null page or a null data list reports null, which the callback has
        // to handle; a null callback is skipped.
        if (this.callback != null) {
            this.callback.onMessagesLoaded(null);
        }
    }
}
