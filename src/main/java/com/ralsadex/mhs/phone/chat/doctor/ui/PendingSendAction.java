/*
 * Stores a send's type, content and callback. When run, it sends through superSendByType, which
 * skips the ownership check that sendByType would repeat.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class PendingSendAction implements DoctorChatFragment.Action {
    final DoctorChatFragment chat;
    final int type;
    final Object content;
    final ChatBaseFragment.SendCallback callback;

    PendingSendAction(DoctorChatFragment c, int t, Object cont, ChatBaseFragment.SendCallback cb) {
        this.chat = c;
        this.type = t;
        this.content = cont;
        this.callback = cb;
    }

    @Override
    public void run() {
        chat.superSendByType(type,content,callback);
    }
}
