/*
 * Completes LocalUserService.login, whether the caller or autoLogin started it. On code 200 it
 * installs the returned token and user in ApiClient and the service, records the credentials it
 * was built with, broadcasts login end on both channels, and saves.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

/**
 * 用户登录监听
 */
class LoginListener implements UserService.Callback {
    
    final String username; 
    final String password;
    final LocalUserService.StatusCallback callback;
    final LocalUserService service; 
    
    LoginListener(final LocalUserService service, final String username, final String password, final LocalUserService.StatusCallback callback) {
        this.service = service;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onResult(Context context, Integer code, Token token, LoginInfo userInfo) {
        if (code.intValue() == 200) {
            ApiClient.accessToken = token.token;
            ApiClient.cachedToken = token.refresh_token;

            service.tokenInfo = token;
            service.userInfo = userInfo;
            // The credentials are copied before saveState so that it writes this login's username
            // and password. They persist only if the returned user has a non-anonymous id.
            service.username = username;
            service.password = password;
            
            service.context.sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
            LocalBroadcastManager.getInstance(service.context).sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
            service.saveState();
            
            if (callback != null) {
                callback.onMessage("\u767b\u9646\u6210\u529f");
                callback.onCode(200);
            }
            
        } else {
            if (callback != null) {
                callback.onMessage("\u767b\u9646\u5931\u8d25");
                // The server's own failure code is not passed on; every failure reaches the
                // callback as 201.
                callback.onCode(201);
            }
        }
    }
}
