/*
 * Stores the fetched DoctorProfile in the fragment's static cachedUserInfo and then fills the
 * form; the status value is ignored. An exception thrown by fillForm is printed and swallowed, so
 * a malformed profile leaves the form partly filled rather than ending the callback with an error.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class UserInfoCallback implements UserServiceAddons.DoctorProfileCallback {

    private final UserVerifyProFragment fragment;

    UserInfoCallback(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer value, DoctorProfile info) {
        fragment.cachedUserInfo = info;
        try {
            fragment.fillForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
