package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

/**
 * Back saves instead of discarding; an empty name keeps the screen open. On the reminder list,
 * back closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;
    TakeMedicineRemindFragment listFragment;

    BackClickListener(MedicineInfoFragment frg) {
        fragment = frg;
    }

    BackClickListener(TakeMedicineRemindFragment frg) {
        fragment = null;
        listFragment = frg;
    }

    @Override
    public void onClick(View v) {
        if (listFragment != null) {
            listFragment.getActivity().finish();
            return;
        }
        fragment.saveMedicine();
    }

}
