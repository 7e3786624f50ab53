/*
 * Finishes the activity hosting a FeedbackFragment when the title-bar back button, which
 * FeedbackFragment wires to this listener, is clicked.
 */
package com.ralsadex.mhs.phone.feedback;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final FeedbackFragment fragment;

    BackClickListener(FeedbackFragment feedbackFragment) {
        fragment = feedbackFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
