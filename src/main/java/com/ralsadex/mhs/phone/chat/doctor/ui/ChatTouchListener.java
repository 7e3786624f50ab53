/*
 * Closes the quick-reply panel on any touch of the chat root view and consumes the event by
 * returning true.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final DoctorChatFragment chat;

    ChatTouchListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FastReplyFragment.hide(chat.getActivity());
        return true;
    }
}
