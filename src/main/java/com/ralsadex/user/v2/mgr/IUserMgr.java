/*
 * Contract for the user manager. It combines synchronous reads of login state, token and stored
 * user data with asynchronous operations that report a numeric result code through ResultCallback.
 * In UserMgr, the boolean returned by login and logout only says whether the request reached the
 * service.
 */
package com.ralsadex.user.v2.mgr;

import com.ralsadex.user.v2.bean.ConfigInfo;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.bean.PersonalInfo;

public interface IUserMgr {
	public boolean isLogin();

	public boolean login(String userName, String userPwd, ResultCallback callback);

	public boolean logout(ResultCallback mhsCallback);

	public boolean isVerify();
	
	public void setVerify(boolean v);

	public LoginInfo getLoginInfo();
	
	public void updateLoginInfo(ResultCallback mhsCallback);

	public String getToken();
	
	public void refreshToken(ResultCallback mhsCallback);

	public PersonalInfo getPersonalInfo();
	
	public void savePersonalInfo(PersonalInfo personalInfo);

	public ConfigInfo getConfigInfo();
	
	public void saveConfigInfo(ConfigInfo configInfo);
}
