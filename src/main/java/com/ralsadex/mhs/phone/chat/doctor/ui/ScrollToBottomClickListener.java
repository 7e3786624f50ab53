/*
 * Tapping the input field jumps the chat list to its last row through the static
 * GroupChatFragment.chatList. It also closes the more panel if that panel is open.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {

    final GroupChatFragment fragment;

    ScrollToBottomClickListener(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 滚动到底部
        GroupChatFragment.chatList.setSelection(GroupChatFragment.chatList.getCount() - 1);
        if (fragment.moreLayout.getVisibility() == View.VISIBLE) {
            fragment.moreLayout.setVisibility(View.GONE);
        }
    }
}
