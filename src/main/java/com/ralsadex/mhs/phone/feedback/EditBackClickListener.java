/*
 * Finishes the activity hosting a FeedbackEditFragment when the title-bar back button, set up in
 * its initTitleBar, is clicked.
 */
package com.ralsadex.mhs.phone.feedback;

import android.view.View;

class EditBackClickListener implements android.view.View.OnClickListener {
    final FeedbackEditFragment fragment;

    EditBackClickListener(FeedbackEditFragment feedbackEditFragment) {
        fragment = feedbackEditFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
