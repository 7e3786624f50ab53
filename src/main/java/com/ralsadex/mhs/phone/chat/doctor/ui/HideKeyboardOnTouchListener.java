/*
 * On any touch of the chat list, hides the keyboard and the more panel, then returns false so the
 * list still handles and scrolls with the touch.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardOnTouchListener implements View.OnTouchListener {

    final GroupChatFragment fragment;

    HideKeyboardOnTouchListener(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideSoftKeyBoard();
        fragment.moreLayout.setVisibility(View.GONE);
        return false;
    }
}
