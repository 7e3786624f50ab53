/*
 * Handles a login response. Only when the code is 200, result equals "login_succeed" and
 * CommonInfo text is present does it parse that text into the forum UserInfo and store it; every
 * other outcome is ignored.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.http.bean.forum.ResponseData;
import com.ralsadex.mhs.phone.http.bean.forum.UserInfo;

final class LoginResultCallback implements RemoteDataLoader.ResultCallback {

    LoginResultCallback()
    {
    }

    public void onResult(ResponseData responsedata)
    {
        if(responsedata.getCode() == 200) {
            String result = responsedata.getResult();
            String commoninfo = responsedata.getCommonInfo();
            if(result != null && result.equals("login_succeed") && commoninfo != null)
                UserInfo.setUserInfo(UserInfo.fromJson(commoninfo));
        }
    }
}
