/*
 * Handler for the profile page's title-bar edit button, which is shown only for a status-2
 * profile; a click opens the profile edit page.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class EditProfileClickListener implements View.OnClickListener {
    final DoctorProfileFragment fragment;

    EditProfileClickListener(DoctorProfileFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		PageNavigator.launchEditProfile( fragment );
	}
}
