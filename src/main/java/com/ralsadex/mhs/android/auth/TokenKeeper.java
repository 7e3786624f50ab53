package com.ralsadex.mhs.android.auth;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.ApiClient;

/**
 * Keeps track of whether the session holds a usable access token.
 */
public class TokenKeeper {

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESHED = 1;

	/** Result of the last ensureLogin. */
	public static int loginState = STATE_NONE;

	public interface CompletionListener {
		void onDone(Context context);
	}

	/**
	 * Checks the session's access token: loginState becomes STATE_REFRESHED when ApiClient holds
	 * one and STATE_NONE otherwise. Then the listener, if any, is called.
	 */
	public static void ensureLogin(Context context, CompletionListener listener) {
		loginState = TextUtils.isEmpty(ApiClient.accessToken) ? STATE_NONE : STATE_REFRESHED;
		if (listener != null) {
			listener.onDone(context);
		}
	}
}
