package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupManagerBackListener implements View.OnClickListener {
    final AddDoctorFragment fragment;

    GroupManagerBackListener(AddDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the hosting activity of the add doctor screen.
        this.fragment.getActivity().finish();
    }
}
