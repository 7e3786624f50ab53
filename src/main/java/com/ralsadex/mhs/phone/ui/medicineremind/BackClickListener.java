package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

/**
 * Back saves instead of discarding; an empty name keeps the screen open.
 */
class BackClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    BackClickListener(MedicineInfoFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View v) {
        fragment.saveMedicine();
    }

}
