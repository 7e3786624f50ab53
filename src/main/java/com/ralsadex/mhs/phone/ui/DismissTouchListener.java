/*
 * Closes the share panel on any touch that reaches its root view by popping the activity's back
 * stack, and marks each such touch as consumed.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final ShareFragment fragment;

    DismissTouchListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.dismiss(fragment.getActivity());
        return true;
    }
}
