/*
 * Handles the nickname update reply: only status 200 with a result of 0 refreshes the login info,
 * and every other reply shows the nickname-exists message.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

// 更新昵称后的调用
class NicknameUpdateCallback implements UserService.UpdateNicknameCallback {
    final DoctorProfileFragment fragment;

    NicknameUpdateCallback(DoctorProfileFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onResult(Integer tag, Long result) {
		if ( tag == 200 && result != null && result == 0 ) {
			fragment.userMgr.updateLoginInfo( new LoginInfoUpdateCallback(this) );
		} else {
			fragment.showToast( R.string.uc_info_nick_exist );
		}
	}
}
