/*
 * Hides the soft keyboard, then has the fragment open the reminder info list or the medicine
 * chooser, chosen by illness type.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class SelectMedicineClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    SelectMedicineClickListener(MedicineInfoFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftKeyBoard();
        fragment.openMedicineSelect();
    }

}
