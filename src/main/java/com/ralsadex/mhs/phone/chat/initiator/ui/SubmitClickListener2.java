/*
 * Forwards taps on the send button to ConversationSendFragment.submit, which validates the input
 * and starts compression or the request.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
    final ConversationSendFragment fragment;

    SubmitClickListener2(ConversationSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}
