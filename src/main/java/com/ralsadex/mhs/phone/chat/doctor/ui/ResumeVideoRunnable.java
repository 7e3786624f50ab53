package com.ralsadex.mhs.phone.chat.doctor.ui;

/**
 * re-enables video on the chat's video session
 *
 */
class ResumeVideoRunnable implements Runnable{

    final CallStateListener owner;

    ResumeVideoRunnable(CallStateListener owner2){
        owner = owner2;
    }

    @Override
    public void run() {
        // Needs owner.chatVideo and its videoSession to be set by the time this runs.
        owner.owner.videoSession.resumeCamera();
    }

}
