/*
 * Closes the activity hosting ConversationSendFragment when the title bar back button is tapped,
 * so any unsent input is lost.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final ConversationSendFragment fragment;

    FinishClickListener2(ConversationSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
