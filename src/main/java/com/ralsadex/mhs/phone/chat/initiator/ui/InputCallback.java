/*
 * Passes the string reported when a voice recording finishes straight to the owning fragment's
 * sendInput.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.phone.chat.voice.VoiceRecorder.RecordCallback;

class InputCallback implements RecordCallback {

    final InitiatorChatDetailFragment owner;

    InputCallback(InitiatorChatDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordFinished(String s) {
        owner.sendInput(s);
    }
}
