/*
 * Service callback for token refresh. Unlike the login, logout and update listeners, it calls the
 * ResultCallback directly, on whatever thread onCode runs, instead of posting to the handler.
 */
package com.ralsadex.user.v2.mgr;

import com.ralsadex.user.v2.svc.LocalUserService;

class RefreshListener implements LocalUserService.StatusCallback {
	final UserMgr userMgr;
	final ResultCallback callback;

	RefreshListener(UserMgr userMgr, ResultCallback callback) {
		this.userMgr = userMgr;
		this.callback = callback;
	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onCode(int resultCode) {
		if(callback != null){
			callback.onResult(resultCode);
		}
	}
}
