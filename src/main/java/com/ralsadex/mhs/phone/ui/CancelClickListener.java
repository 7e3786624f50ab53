/*
 * Dismisses the picker by popping the activity's fragment back stack, without calling the
 * selection listener, so nothing is reported.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DateTimePickerFragment fragment;

    CancelClickListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().getFragmentManager().popBackStack();
    }
}
