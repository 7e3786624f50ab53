package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {
    final AddMedicineRemindFragment owner;

    NoTouchListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    /** The remind-info page's root and panel stop touches the same way; it holds no page. */
    NoTouchListener(SelectRemindInfoFragment selectRemindInfoFragment) {
        owner = null;
    }

    /**
     * Consumes every touch, so touches stop at this view and never pass through.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
