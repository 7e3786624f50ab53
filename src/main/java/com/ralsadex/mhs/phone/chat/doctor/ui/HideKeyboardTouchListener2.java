/*
 * On any touch, calls FastReplyFragment.hide for the fragment's activity and returns true, which
 * consumes the event so the view itself gets no touch.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener2 implements View.OnTouchListener {
    final ChatCircleFragment fragment;

    HideKeyboardTouchListener2(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FastReplyFragment.hide(fragment.getActivity());
        return true;
    }
}
