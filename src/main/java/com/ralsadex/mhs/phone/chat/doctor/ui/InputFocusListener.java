/*
 * Focus listener on the message input box; its focus-change handler takes no action.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener{
    final DoctorChatFragment chat;
    InputFocusListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
