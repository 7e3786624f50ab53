/*
 * Handles the server reply to a nickname update. Only code 200 with a value of exactly 0 counts as
 * success, and that starts a login-info refresh chained to LoginInfoUpdateCallback2. Every other
 * reply shows the nickname-exists toast.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

class NickNameUpdateCallback implements UserService.UpdateNicknameCallback {

    /**
     * Package-visible so that LoginInfoUpdateCallback2 can reach the fragment through this
     * callback.
     */
    final UserVerifyProFragment fragment;

    NickNameUpdateCallback(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResult(Integer code, Long value) {
        if (code == 200 && value != null && value == 0l) {
            fragment.userMgr.updateLoginInfo(new LoginInfoUpdateCallback2(this));
        } else {
            fragment.showToast(R.string.uc_info_nick_exist);
        }
    }
}
