/*
 * Receives the doctor profile fetched to find the user's verified name, hides the loading
 * indicator on either outcome, and on success opens a page for the holder's bean with that name
 * through PageNavigator.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class UserNameCallback implements UserServiceAddons.DoctorProfileCallback {
    final NameQueryHolder owner;

    UserNameCallback(NameQueryHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer resultCode, DoctorProfile doctorProfile) {
        if (resultCode.intValue() == 200) {
            owner.host.activity.hideLoading();
            try {
                String name;
                // Status 2 takes the name from doctorInfo, any other status from identifyInfo; a
                // null name opens nothing, and any exception while reading the profile is
                // swallowed, so the page simply does not open.
                if (doctorProfile.status.intValue() == 2) {
                    name = doctorProfile.doctorInfo.name;
                } else {
                    name = doctorProfile.identifyInfo.name;
                }
                if (name != null)
                    PageNavigator.launchBeanPage(owner.host.activity,owner.bean, name);
            } catch (Exception exception) {
            }
        } else {
            owner.host.activity.hideLoading();
            Toast.makeText(owner.host.activity, "获取认证姓名失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
