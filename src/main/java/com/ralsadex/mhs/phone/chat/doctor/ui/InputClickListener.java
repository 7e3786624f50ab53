/*
 * Tapping the input box scrolls the chat to its last row and closes the more panel if it is open.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final DoctorChatFragment chat;

    InputClickListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public void onClick(View v) {
        chat.listView.setSelection(chat.listView.getCount() - 1);
        if (chat.moreLayout.getVisibility() == View.VISIBLE) {
            chat.moreLayout.setVisibility(View.GONE);
        }

    }
}
