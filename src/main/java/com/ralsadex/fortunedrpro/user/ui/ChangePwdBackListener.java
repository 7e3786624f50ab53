/*
 * Header back-button handler for the change-password screen; it finishes the hosting activity.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class ChangePwdBackListener implements android.view.View.OnClickListener {
    final ChangePwdFragment fragment;

    ChangePwdBackListener(ChangePwdFragment editfragment) {
        fragment = editfragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
