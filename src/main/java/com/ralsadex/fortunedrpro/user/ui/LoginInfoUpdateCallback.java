/*
 * Runs after the login info is refreshed following a nickname change; it ignores the result code,
 * re-reads the login info into the profile fragment and shows a success message.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.mgr.ResultCallback;

// 更新基础信息缓存后的调用
class LoginInfoUpdateCallback implements ResultCallback {
    final NicknameUpdateCallback parent;

    LoginInfoUpdateCallback(NicknameUpdateCallback parent) {
        this.parent = parent;
    }

	@Override
	public void onResult(int result) {
		parent.fragment.loginInfo = parent.fragment.userMgr.getLoginInfo();
		parent.fragment.showToast( R.string.uc_info_update_ok );
	}
}
