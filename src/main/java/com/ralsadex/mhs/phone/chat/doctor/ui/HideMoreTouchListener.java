/*
 * On any touch, hides the soft keyboard and collapses the fragment's more panel. It returns false
 * so the touched view still receives and handles the event.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 隐藏输入法的观察者
 */
class HideMoreTouchListener implements View.OnTouchListener {
    final ChatCircleFragment fragment;

    HideMoreTouchListener(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideSoftKeyBoard();
        fragment.moreLayout.setVisibility(View.GONE);
        return false;
    }
}
