/*
 * Merges profile data fetched by refreshUserInfo into the service's current user, then broadcasts
 * token end.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

class UserInfoUpdateListener implements UserService.Callback {
    final LocalUserService service; 
    final LocalUserService.StatusCallback callback;
    
    UserInfoUpdateListener(LocalUserService service, LocalUserService.StatusCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Context context, Integer code, Token token, LoginInfo userInfo) {

        if (code.intValue() == 200) {
            // 保留本地的账号和令牌信息
            userInfo.userId = service.userInfo.userId;
            userInfo.account = service.userInfo.account;
            userInfo.accessToken = service.userInfo.accessToken;
            userInfo.cachedToken = service.userInfo.cachedToken;
            userInfo.extra = service.userInfo.extra;
            userInfo.synced = true;
            
            service.userInfo = userInfo;
            service.saveState();
        }

        // Token end is broadcast for every result, without the time throttle that
        // TokenExpiryListener applies, and the callback gets the raw code.
        service.context.sendBroadcast(new Intent(UserServiceConstants.tokenEndAction));
        
        if (callback != null) {
            callback.onCode(code.intValue());
        }
    }
}
