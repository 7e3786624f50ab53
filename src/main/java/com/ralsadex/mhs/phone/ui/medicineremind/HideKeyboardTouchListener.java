/*
 * Touch listener set on the medicine info root view; it consumes every touch by returning true and
 * does nothing else.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final MedicineInfoFragment fragment;

    HideKeyboardTouchListener(MedicineInfoFragment frg) {
        fragment = frg;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
