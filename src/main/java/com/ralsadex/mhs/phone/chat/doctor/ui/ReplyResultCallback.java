/*
 * Runs the held send action once taking the consultation succeeds; on failure it drops the action
 * and shows a failure toast.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class ReplyResultCallback implements DoctorChatFragment.ConsultOrderCallback {
    final DoctorChatFragment chat;
    final DoctorChatFragment.Action action;

    ReplyResultCallback(DoctorChatFragment c, DoctorChatFragment.Action a) {
        this.chat = c;
        this.action = a;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            action.run();
        } else {
            chat.showToast("回答失败");
        }
    }
}
