/*
 * Back button listener for the history page: a click finishes the activity hosting the owning
 * ConversationHistoryFragment.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(ConversationHistoryFragment conversationHistoryFragment) {
        owner = conversationHistoryFragment;
    }

    public void onClick(View view) {
        owner.getActivity().finish();
    }

    final ConversationHistoryFragment owner;
}
