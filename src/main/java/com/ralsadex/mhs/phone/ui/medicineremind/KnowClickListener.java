package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Fragment;
import android.view.View;

/**
 * Closes the screen of the fragment; the reminds shown stay as they are.
 */
class KnowClickListener implements View.OnClickListener {
    final Fragment fragment;

    KnowClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
