/*
 * Brackets each touch gesture on the pager with stopRotation and restartRotation. It returns false
 * so the pager still handles the swipe itself.
 */
package com.ralsadex.mhs.phone.ad;

import android.view.MotionEvent;
import android.view.View;

class ADViewPagerTouchListener implements View.OnTouchListener {
    final ADViewPagerViewer2 viewer;

    private boolean touchActive = false;

    ADViewPagerTouchListener(ADViewPagerViewer2 owner) {
        super();
        viewer = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A move with no earlier down still stops rotation once; touchActive stops this from
        // repeating on later moves.
        if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_MOVE && !touchActive)) {
            viewer.stopRotation();
            touchActive = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            viewer.restartRotation();
            v.performClick();
            touchActive = false;
        }

        return false;
    }
}
