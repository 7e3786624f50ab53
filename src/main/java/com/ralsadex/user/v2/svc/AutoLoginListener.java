/*
 * Handles the result of the token refresh that autoLogin starts when the saved token has expired
 * but a refresh token exists. On success it makes the saved user current, broadcasts login end on
 * both the system and local channels, and persists the state.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

/**
 * 自动登录令牌刷新监听
 */
class AutoLoginListener implements UserService.Callback {
    final LocalUserService service;
    final LocalUserService.StatusCallback callback;

    AutoLoginListener(LocalUserService service, LocalUserService.StatusCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Context context, Integer code, Token token, LoginInfo userInfo) {
        if (code.intValue() == 200) {
            // 刷新成功
            if (service.savedTokenInfo != null) {
                // Only when a saved token is present do the saved user and the newly issued token
                // become current, before saveState writes both.
                service.userInfo = service.savedUserInfo;
                service.tokenInfo = token;

                service.context.sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
                LocalBroadcastManager.getInstance(service.context).sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
                service.saveState();
                
                if (callback != null) {
                    callback.onMessage("\u66f4\u65b0\u5b8c\u6bd5");
                    callback.onCode(200);
                }
            }
            
        } else {
            // 刷新失败
            if (callback != null) {
                // Any code other than 200 is reported as 201, and no fallback login is tried here.
                callback.onCode(201);
            }
        }
    }
}
