/*
 * Click handler that finishes the activity hosting the doctor forum fragment.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final DoctorForumFragment fragment;

    FinishOnClickListener(DoctorForumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
