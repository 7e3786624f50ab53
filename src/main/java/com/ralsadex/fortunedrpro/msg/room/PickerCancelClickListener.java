/*
 * Title-bar back action for the doctor picker: it reports RESULT_CANCELED and closes, so the
 * caller started through pickDoctorsForResult gets no selection.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.Activity;
import android.view.View;

class PickerCancelClickListener implements View.OnClickListener {
    final RoomDoctorPickerFragment fragment;

    PickerCancelClickListener(RoomDoctorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The caller receives no "OUTLIST" extra.
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
    }
}
