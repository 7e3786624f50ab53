/*
 * Reports the result of saving the doctor's speciality: status 200 re-reads the cached profile
 * through loadProfile and shows success, and any other status shows an error message.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

class SpecialityUpdateCallback implements UserServiceAddons.UpdateDoctorCallback {
    final DoctorProfileFragment fragment;

    SpecialityUpdateCallback(DoctorProfileFragment fragment) {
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
