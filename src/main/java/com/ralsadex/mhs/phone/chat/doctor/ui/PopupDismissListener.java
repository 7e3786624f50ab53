/*
 * Closes the fragment's popup menu, when it is showing, on any touch of the popup's content view.
 * It returns false so the touch still reaches that view and its click listeners.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {

    final ChatCircleFragment fragment;

    PopupDismissListener(final ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.fragment.popupMenu != null && this.fragment.popupMenu.isShowing()) {
            this.fragment.popupMenu.dismiss();
        }
        return false;
    }
}
