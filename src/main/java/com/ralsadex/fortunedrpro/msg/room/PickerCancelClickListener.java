package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class PickerCancelClickListener implements View.OnClickListener {
    final RoomDoctorPickerFragment fragment;

    PickerCancelClickListener(RoomDoctorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // 0 is Activity.RESULT_CANCELED, so the caller receives no "OUTLIST" extra.
        this.fragment.getActivity().setResult(0);
        this.fragment.getActivity().finish();
    }
}
