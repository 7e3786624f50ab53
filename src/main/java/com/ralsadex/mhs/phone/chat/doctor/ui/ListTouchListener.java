/*
 * Touching the message list hides the soft keyboard and the more panel.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final DoctorChatFragment chat;

    ListTouchListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onTouch runs for every event in the gesture, including each move, not only the first
        // press.
        chat.hideSoftKeyBoard();
        chat.moreLayout.setVisibility(View.GONE);
        // 不消费触摸事件，列表仍可滚动
        return false;
    }
}
