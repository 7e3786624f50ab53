/*
 * Dismisses the picker when a press starts on the view it is attached to, the root backdrop, by
 * popping the activity's fragment back stack.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.MotionEvent;
import android.view.View;

class PopBackTouchListener implements View.OnTouchListener {
    final DateTimePickerFragment fragment;

    PopBackTouchListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A press on the backdrop dismisses; returning true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.fragment.getActivity().getFragmentManager().popBackStack();
        }
        return true;
    }
}
