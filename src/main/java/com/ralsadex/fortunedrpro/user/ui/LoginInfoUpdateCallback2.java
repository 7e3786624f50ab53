/*
 * Last step of a nickname change. Once UserMgr has refreshed the login info, it re-reads the
 * cached LoginInfo into the fragment and shows the success toast, whatever code is reported. It
 * reaches the fragment through the nickname callback that created it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.mgr.ResultCallback;

class LoginInfoUpdateCallback2 implements ResultCallback {

    /** 外联的呢称 回调 */
    private final NickNameUpdateCallback nickNameCallback ;


    LoginInfoUpdateCallback2(NickNameUpdateCallback nickNameCallback){
        this.nickNameCallback = nickNameCallback;
    }

    @Override
    public void onResult(int code) {
        nickNameCallback.fragment.loginInfo = nickNameCallback.fragment.userMgr.getLoginInfo();
        nickNameCallback.fragment.showToast(R.string.uc_info_update_ok);
    }



}
