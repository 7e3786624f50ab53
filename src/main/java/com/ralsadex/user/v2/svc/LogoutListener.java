/*
 * Callback for the server logout request. It ignores the result because LocalUserService.logout
 * has already reset the local session before sending the request.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;

import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

/**
 * 注销监听
 */
class LogoutListener implements UserService.Callback {
    final LocalUserService service; 

    LogoutListener(LocalUserService service) {
        this.service = service;
    }

    @Override
    public void onResult(Context context, Integer code, Token token, LoginInfo userInfo) {
        
    }
}
