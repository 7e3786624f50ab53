/*
 * On click, jumps the fragment's static message list to its last row (count minus one) and closes
 * the more panel if it is open.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class ScrollToBottomClickListener3 implements View.OnClickListener {
    final ChatCircleFragment fragment;

    ScrollToBottomClickListener3(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChatCircleFragment.listView.setSelection(ChatCircleFragment.listView.getCount() - 1);
        if (fragment.moreLayout.getVisibility() == View.VISIBLE) {
            fragment.moreLayout.setVisibility(View.GONE);
        }
    }
}
