/*
 * Sends the composed feedback when the send button is clicked and validateInput passes, then
 * clears the form and finishes the activity. It calls openFeedbackIfLoggedIn first only when
 * returnTarget is set.
 */
package com.ralsadex.mhs.phone.feedback;

import android.text.TextUtils;
import android.view.View;

class SendClickListener implements android.view.View.OnClickListener {
    final FeedbackEditFragment fragment;

    SendClickListener(FeedbackEditFragment feedbackEditFragment) {
        fragment = feedbackEditFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validateInput()) {
            // List.remove(Object) drops only the first equal entry and does nothing when none is
            // present.
            fragment.imagePaths.remove("add_image_item");
            FeedbackManager.getInstance(fragment.getActivity()).sendMessage(fragment.inputEdit.getText().toString(), fragment.imagePaths);
            fragment.resetForm();
            if (!TextUtils.isEmpty(fragment.returnTarget)) {
                FeedbackNavigator.openFeedbackIfLoggedIn(fragment.getActivity());
            }
            fragment.getActivity().finish();
        }
    }
}
