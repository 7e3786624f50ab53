/*
 * Handles taps on the header's right-hand area by opening a QR page for the checked tab. It first
 * runs a login check, then needs a cached doctor profile with status 2 and a nested doctorInfo.
 * The clinic tab passes no room and type 1, and the group tab passes the cached room and type 2.
 * When the profile check fails it shows a not-certified toast instead.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class RightLayoutClickListener implements View.OnClickListener{

    final MyMessageFragment fragment;

    RightLayoutClickListener(MyMessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tab is read at tap time, so the same view serves both tabs.
        int checkedId = fragment.radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.vRadio0) { // 我的诊所标签
            DoctorProfile doctorInfo = UserInfoCache.getInstance(fragment.mContext).getDoctorInfo();
            if (LoginChecker.checkLogin(fragment, true)) {
                if (doctorInfo != null && doctorInfo.status != null && doctorInfo.status == 2 && doctorInfo.doctorInfo != null) {
                    PageNavigator.launchQrPage(fragment, doctorInfo, null, 1);
                } else {
                    fragment.showToast("您还未认证");
                }
            }
        } else if (checkedId == R.id.vRadio1) { // 群聊页面标签
            DoctorProfile doctorInfo = UserInfoCache.getInstance(fragment.mContext).getDoctorInfo();
            if (LoginChecker.checkLogin(fragment, true)) {
                if (doctorInfo != null && doctorInfo.status == 2 && doctorInfo.doctorInfo != null) {
                    Room room = UserInfoCache.getInstance(fragment.mContext).getRoomInfo();
                    // The cached room is passed as read from the cache, which may be null.
                    PageNavigator.launchQrPage(fragment, doctorInfo, room, 2);
                } else {
                    fragment.showToast("您还未认证");
                }
            }
        }
    }

}
