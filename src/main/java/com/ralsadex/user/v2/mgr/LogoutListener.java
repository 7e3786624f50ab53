/*
 * Logout counterpart of LoginListener: text messages are ignored, and the result code is posted to
 * UserMgr's handler only when a callback exists.
 */
package com.ralsadex.user.v2.mgr;

import com.ralsadex.user.v2.svc.LocalUserService;

class LogoutListener implements LocalUserService.StatusCallback {
	final UserMgr userMgr;
	final ResultCallback callback;

	LogoutListener(UserMgr userMgr, ResultCallback callback) {
		this.userMgr = userMgr;
		this.callback = callback;
	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onCode(int resultCode) {
		if(callback != null){
			UserMgr.handler.post(new LogoutResultRunnable(this,resultCode));
		}
	}
}
