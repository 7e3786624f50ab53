/*
 * Starts an asynchronous login through RemoteDataLoader.loginAsync with a UrlHasher-hashed
 * password, leaving the outcome to LoginResultCallback; nothing happens when info is null.
 */
package com.ralsadex.mhs.phone.http;

import android.app.Activity;

import com.ralsadex.mhs.android.tools.UrlHasher;
import com.ralsadex.mhs.phone.UserInfo;

public class LoginHelper {

    private static final String LOGIN_SUCCEED = "login_succeed";

	public static void login(Activity context, UserInfo info) {

		if (info != null) {
			String username = info.account;
			String passwordhash = info.nickname;

			if ("demo_user" != null && "PASSWORD_PLACEHOLDER" != null) {
				RemoteDataLoader.loginAsync("demo_user",
						UrlHasher.hash("PASSWORD_PLACEHOLDER"), new LoginResultCallback());
			}
		}
	}
}
