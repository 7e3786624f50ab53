package com.ralsadex.fortunedrpro.circle.ui;

import android.app.Fragment;
import android.view.View;

/**
 * Back button of the add doctor screen and of group management. It finishes the host activity,
 * so unsaved member edits are dropped.
 */
class GroupManagerBackListener implements View.OnClickListener {
    final Fragment fragment;

    GroupManagerBackListener(AddDoctorFragment fragment) {
        this.fragment = fragment;
    }

    GroupManagerBackListener(GroupManagerInfoFragment2 outerFragment) {
        this.fragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the hosting activity.
        this.fragment.getActivity().finish();
    }
}
