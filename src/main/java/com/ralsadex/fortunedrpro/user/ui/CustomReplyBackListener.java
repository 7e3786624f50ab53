/*
 * Header back-button handler for the custom reply screen; it finishes the hosting activity.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class CustomReplyBackListener implements View.OnClickListener {
    final CustomReplyFragment fragment;

    CustomReplyBackListener(CustomReplyFragment fragRegist) {
        fragment = fragRegist;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
