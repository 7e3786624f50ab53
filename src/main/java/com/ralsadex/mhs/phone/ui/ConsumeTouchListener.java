/*
 * Returns true for every touch, so touches on the picker content are consumed there and do not
 * reach the dismissing listener on the root view.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final DateTimePickerFragment fragment;

    ConsumeTouchListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
