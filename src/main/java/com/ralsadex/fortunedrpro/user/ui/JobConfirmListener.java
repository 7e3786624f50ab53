/*
 * When the job dialog is confirmed, shows the select_job entry at jobIndex in the job text. A
 * negative jobIndex is first clamped to 0 so that the array lookup cannot go below the first
 * entry.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

import com.ralsadex.fortunedrpro.R;

class JobConfirmListener implements DialogInterface.OnClickListener {

    private final UserVerifyProFragment fragment;

    JobConfirmListener(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] arrJob = fragment.getActivity().getResources().getStringArray(R.array.select_job);
        if (fragment.jobIndex < 0) {
            fragment.jobIndex = 0;
        }
        fragment.jobText.setText(arrJob[fragment.jobIndex]);

    }
}
