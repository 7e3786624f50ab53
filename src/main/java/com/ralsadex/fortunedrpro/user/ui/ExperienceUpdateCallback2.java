/*
 * Handles the reply to saving the experience text. On code 200 it reloads the profile through
 * loadUserInfo and shows the success toast. Any other code shows only the error toast.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

class ExperienceUpdateCallback2 implements UserServiceAddons.UpdateDoctorCallback {

    private final UserVerifyProFragment fragment;

    ExperienceUpdateCallback2(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResult(Integer code) {
        if(code == 200) {
            fragment.loadUserInfo();
        }
        if(code == 200) {
            fragment.showToast(R.string.uc_info_update_ok);
        } else {
            fragment.showToast(R.string.uc_info_update_error);
        }
    }
}
