/*
 * Handles the anonymous client-token request made by LocalUserService.fetchUserInfo, which also
 * runs on logout. On code 200 it installs the new token in ApiClient and in the service, announces
 * login end on both broadcast channels, and saves. The callback then gets a message and the
 * server's code whatever the outcome.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

/**
 * 匿名用户信息获取监听
 */
class FetchInfoListener implements UserService.Callback {
    final LocalUserService service;
    final LocalUserService.StatusCallback callback;

    FetchInfoListener(LocalUserService service, LocalUserService.StatusCallback callback) {
        this.service = service;
        this.callback = callback;
    }
    
    @Override
    public void onResult(Context context, Integer code, Token token, LoginInfo userInfo) {
        if (code.intValue() == 200) {
            ApiClient.accessToken = token.token;
            ApiClient.cachedToken =  token.refresh_token;
            
            service.tokenInfo = token;
            // userInfo is already anonymous from fetchUserInfo, so saveState below takes its
            // clearing branch and blanks the stored credentials, token and user info.
            service.savedUserInfo = service.createEmptyUserInfo();
            
            service.context.sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
            LocalBroadcastManager.getInstance(service.context).sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
            service.saveState();
        }
        if (callback != null) {
            callback.onMessage("\u83b7\u53d6\u5b8c\u6bd5");
            callback.onCode(code.intValue());
        }
    }
}
