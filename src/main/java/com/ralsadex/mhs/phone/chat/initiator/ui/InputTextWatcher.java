/*
 * Text watcher that keeps exactly one of the more button and the send button visible, based on
 * whether the chat input is empty.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {

    final ChatDetailFragment f;

    InputTextWatcher(ChatDetailFragment f) {
        this.f = f;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so typing "a" shows send and deleting it back to empty shows
        // more again.
        if (!TextUtils.isEmpty(s)) {
            f.moreButton.setVisibility(View.GONE);
            f.sendButton.setVisibility(View.VISIBLE);
        } else {
            f.moreButton.setVisibility(View.VISIBLE);
            f.sendButton.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

}
