/*
 * Stores the row tapped in the level single-choice dialog into the fragment's levelIndex. The
 * label itself changes only when the dialog is confirmed.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class JobLevelChoiceListener implements DialogInterface.OnClickListener {


    private final UserVerifyProFragment fragment;

    JobLevelChoiceListener(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.levelIndex = which;
    }
}
