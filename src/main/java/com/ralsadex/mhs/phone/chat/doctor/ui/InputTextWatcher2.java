/*
 * Keeps exactly one of the send and more buttons visible, depending on whether the input holds
 * text. Typing one character shows send and hides more; clearing the field, as ChatClickListener2
 * does after sending, brings more back. Only onTextChanged reacts.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher2 implements TextWatcher {

    final GroupChatFragment fragment;

    InputTextWatcher2(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        if (!TextUtils.isEmpty(charSequence)) {
            fragment.moreBtn.setVisibility(View.GONE);
            fragment.sendBtn.setVisibility(View.VISIBLE);
        } else {
            fragment.moreBtn.setVisibility(View.VISIBLE);
            fragment.sendBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
