/*
 * Forwards taps on the department field to ConversationSendFragment.openDeptSelect, which shows
 * the department selection dialog.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class DeptClickListener implements View.OnClickListener {
    final ConversationSendFragment fragment;

    DeptClickListener(ConversationSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDeptSelect();
    }
}
