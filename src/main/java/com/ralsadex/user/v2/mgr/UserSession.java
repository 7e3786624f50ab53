/*
 * Contract for a session that can be started, stopped and asked for its UserInfo.
 */
package com.ralsadex.user.v2.mgr;

import com.ralsadex.mhs.phone.UserInfo;

public interface UserSession {
    UserInfo getSession();
	public void start();
	public void stop();
}
