/*
 * On click, selects the last row of the owner's message list to bring the newest message into
 * view, and hides the more panel if it is visible.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class ScrollToBottomClickListener2 implements View.OnClickListener {
    final InitiatorChatDetailFragment owner;

    ScrollToBottomClickListener2(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onClick(View view) {
        this.owner.messageList.setSelection(this.owner.messageList.getCount() - 1);
        if(this.owner.morePanel.getVisibility() == View.VISIBLE) {
            this.owner.morePanel.setVisibility(View.GONE);
        }
    }
}
