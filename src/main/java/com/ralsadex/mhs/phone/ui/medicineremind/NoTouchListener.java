package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {
    final Fragment owner;

    NoTouchListener(Fragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    /**
     * Consumes every touch, so touches stop at this view and never pass through.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
