/*
 * Reports the result of saving the doctor's introduction: status 200 re-reads the cached profile
 * through loadProfile and shows a success message, and anything else shows an error message.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

class ExperienceUpdateCallback implements UserServiceAddons.UpdateDoctorCallback {
    final DoctorProfileFragment fragment;

    ExperienceUpdateCallback(DoctorProfileFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onResult(Integer tag) {
		if ( tag == 200 ) {
			fragment.loadProfile();
			fragment.showToast( R.string.uc_info_update_ok );
		} else {
			fragment.showToast( R.string.uc_info_update_error );
		}
	}
}
