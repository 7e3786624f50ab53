/*
 * Callback used by UserSession.uploadUserInfoThen: on status 200 it saves the current user to
 * prefs, then runs the caller's callback; other statuses skip both.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

final class UploadCallback implements com.ralsadex.mhs.phone.http.UserService.ActionCallback {
	final Context context;
	final UserSession.Callback callback;
	
	UploadCallback(Context context, UserSession.Callback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void onResult(Integer status) {
		if (status == 200) {
			UserSession.saveUserToPrefs(context);
			
			try {
				callback.onFinished();
			} catch (Exception e) {
			}
		}
	}
}
