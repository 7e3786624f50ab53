/*
 * When the level dialog is confirmed, shows the select_job_level entry at levelIndex in the level
 * text. A negative levelIndex is first clamped to 0 so that the array lookup cannot go below the
 * first entry.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

import com.ralsadex.fortunedrpro.R;

class JobLevelConfirmListener implements DialogInterface.OnClickListener {
    private final UserVerifyProFragment fragment;

    JobLevelConfirmListener(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] arrLevel = fragment.getActivity().getResources().getStringArray(R.array.select_job_level);
        if (fragment.levelIndex < 0) {
            fragment.levelIndex = 0;
        }
        fragment.levelText.setText(arrLevel[fragment.levelIndex]);
    }

}
