/*
 * Opens the feedback editor without a reply id when the list's footer is tapped. The list activity
 * stays open.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FooterClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FeedbackNavigator.openFeedbackEdit(fragment.getActivity());
    }
}
