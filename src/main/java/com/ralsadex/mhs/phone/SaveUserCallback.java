/*
 * Callback for uploadUserInfo's service call: status 200 saves the current user through
 * UserSession.saveUserToPrefs; other statuses do nothing.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

final class SaveUserCallback implements com.ralsadex.mhs.phone.http.UserService.ActionCallback {
	final Context context;
	
	SaveUserCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public void onResult(Integer status) {
		if (status == 200) {
			UserSession.saveUserToPrefs(context);
		}
	}
}
