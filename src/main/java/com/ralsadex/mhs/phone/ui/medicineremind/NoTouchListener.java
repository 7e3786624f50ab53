package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {
    final AddMedicineRemindFragment owner;

    NoTouchListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    /**
     * Consumes every touch, so touches stop at this view and never pass through.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
