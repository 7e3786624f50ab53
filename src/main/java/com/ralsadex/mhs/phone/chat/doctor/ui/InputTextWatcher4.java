/*
 * Swaps the chat input's trailing button as the text changes. While the input holds any text the
 * send button is shown and the more button hidden; when it becomes empty the reverse happens, so
 * only one of the two is visible. Only onTextChanged acts, and the other two callbacks are empty.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher4 implements TextWatcher {
    final ChatCircleFragment fragment;

    InputTextWatcher4(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            fragment.moreButton.setVisibility(View.GONE);
            fragment.sendButton.setVisibility(View.VISIBLE);
        } else {
            fragment.moreButton.setVisibility(View.VISIBLE);
            fragment.sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
