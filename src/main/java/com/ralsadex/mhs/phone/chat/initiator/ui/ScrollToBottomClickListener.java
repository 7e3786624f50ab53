/*
 * Click listener that jumps the chat list to its last row and hides the more panel if it is open.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {

    final ChatDetailFragment f;

    ScrollToBottomClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(View v) {
        // The last row's index is count minus 1, for example 20 rows select row 19.
        f.messageList.setSelection(f.messageList.getCount() - 1);
        if (f.morePanel.getVisibility() == View.VISIBLE) {
            f.morePanel.setVisibility(View.GONE);
        }
    }
}
