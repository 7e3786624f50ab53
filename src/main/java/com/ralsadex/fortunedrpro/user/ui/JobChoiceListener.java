/*
 * Stores the row tapped in the job single-choice dialog into the fragment's jobIndex. The label
 * itself changes only when the dialog is confirmed.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class JobChoiceListener implements DialogInterface.OnClickListener {


    private final UserVerifyProFragment fragment;

    JobChoiceListener(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.jobIndex = which;
    }
}
