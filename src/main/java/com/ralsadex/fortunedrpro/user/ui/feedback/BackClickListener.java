/*
 * Handles the feedback list's header-bar back button by finishing the hosting activity, which
 * closes the list screen.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    BackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
