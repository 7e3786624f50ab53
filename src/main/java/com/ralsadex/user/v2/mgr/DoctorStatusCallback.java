/*
 * Finishes checkDoctorStatus after the login info refresh. Code 200 with refreshed info whose
 * doctor flag is set reports true; any other code, or missing info, reports false. A null callback
 * is skipped.
 */
package com.ralsadex.user.v2.mgr;

import com.ralsadex.user.v2.bean.LoginInfo;

class DoctorStatusCallback implements ResultCallback {
	final UserMgr userMgr;
	final UserMgr.LoginCallback callback;

	DoctorStatusCallback(UserMgr userMgr, UserMgr.LoginCallback callback) {
		this.userMgr = userMgr;
		this.callback = callback;
	}

	@Override
	public void onResult(int code) {
		if (code == 200) {
			LoginInfo li = userMgr.getLoginInfo();
			if (li != null && li.doctor) {
				if (callback != null) callback.onResult(true);
			} else {
				if (callback != null) callback.onResult(false);
			}
		} else {
			if (callback != null) callback.onResult(false);
		}
	}
}
