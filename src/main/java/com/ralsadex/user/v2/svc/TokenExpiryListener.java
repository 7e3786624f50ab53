/*
 * Handles the result of LocalUserService.refreshToken. Success stores the new token in the
 * service, the current user and ApiClient, then saves. Code 400 logs the service out, and every
 * other code goes to the throttled broadcast and the callback.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

/**
 * 令牌刷新监听
 */
class TokenExpiryListener implements UserService.Callback {
    final LocalUserService service; 
    final LocalUserService.StatusCallback callback;
    
    TokenExpiryListener(LocalUserService service, LocalUserService.StatusCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Context context, Integer code, Token token, LoginInfo userInfo) {

        if (code.intValue() == 200) {
            service.tokenInfo = token;
            service.userInfo.accessToken = token.token;
            service.userInfo.cachedToken = token.refresh_token;
            
            ApiClient.accessToken = token.token;
            ApiClient.cachedToken = token.refresh_token;
            service.saveState();
            
            // 检查接收时间
            long ms = System.currentTimeMillis();
            // The throttle window is 5 * 60 * 1000 = 300000 ms. When this check passes it sets
            // lastTokenEndBroadcastMs to now, so the check below sees a difference of 0 and sends
            // no second broadcast.
            if (ms - service.lastTokenRefreshMs > service.tokenRefreshIntervalMs) {
                service.lastTokenEndBroadcastMs = ms;
                // 广播
                service.context.sendBroadcast(new Intent(UserServiceConstants.tokenEndAction));
            }
            
            
        } else if (code.intValue() == 400) {
            // 清空用户信息
            service.logout(null);
            // Returning here skips the token end broadcast and the callback, so the callback gets
            // no code for this case.
            return;
        }

        long ms = System.currentTimeMillis();
        // Reached on success and on codes other than 400. For example, a failure 100000 ms after
        // the last broadcast sends nothing, but one 400000 ms after it does.
        if (ms - service.lastTokenEndBroadcastMs > service.tokenRefreshIntervalMs) {
            service.lastTokenEndBroadcastMs = ms;
            // 广播
            service.context.sendBroadcast(new Intent(UserServiceConstants.tokenEndAction));
        }

        if (callback != null) {
            callback.onCode(code.intValue());
        }
    }
}
