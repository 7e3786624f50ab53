/*
 * Focus listener tied to the chat detail page that takes no action when focus changes.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final ChatDetailFragment f;

    FocusChangeListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onFocusChange(View v, boolean hasFocus) {
    }
}
