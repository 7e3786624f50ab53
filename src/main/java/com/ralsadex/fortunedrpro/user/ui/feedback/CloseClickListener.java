/*
 * Handles the editor's header-bar close button by finishing the hosting activity, which drops any
 * unsent text and picked images.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FeedbackEditFragment fragment;

    CloseClickListener(FeedbackEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
