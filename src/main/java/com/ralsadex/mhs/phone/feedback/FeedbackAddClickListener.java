/*
 * Opens the feedback screen through FeedbackNavigator, using the activity that hosts the given
 * FeedbackFragment, when that fragment's footer view is clicked.
 */
package com.ralsadex.mhs.phone.feedback;

import android.view.View;

class FeedbackAddClickListener implements android.view.View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackAddClickListener(FeedbackFragment feedbackFragment) {
        fragment = feedbackFragment;
    }

    @Override
    public void onClick(View v) {
        FeedbackNavigator.openFeedback(fragment.getActivity());
    }
}
