/*
 * Swaps the chat input's action buttons as the text changes. Any non-empty text shows the send
 * button and hides the more button, and empty text does the reverse, so exactly one of the two is
 * visible after each change. The before and after hooks do nothing.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final InitiatorChatDetailFragment owner;

    SearchTextWatcher(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void afterTextChanged(Editable editable) { }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) { }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if(!TextUtils.isEmpty(text)) {
            this.owner.moreButton.setVisibility(View.GONE);
            this.owner.sendButton.setVisibility(View.VISIBLE);
        } else {
            this.owner.moreButton.setVisibility(View.VISIBLE);
            this.owner.sendButton.setVisibility(View.GONE);
        }
    }
}
