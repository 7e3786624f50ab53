package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

/**
 * Back of the add/edit page: leaves the page without saving.
 */
class ConfirmClickListener implements View.OnClickListener {
    final AddMedicineRemindFragment fragment;

    ConfirmClickListener(AddMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
