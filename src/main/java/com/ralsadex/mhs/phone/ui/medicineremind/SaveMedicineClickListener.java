/*
 * Saves through the fragment when the footer is clicked, the same call the title bar back button
 * makes.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class SaveMedicineClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    SaveMedicineClickListener(MedicineInfoFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View v) {
        fragment.saveMedicine();
    }

}
