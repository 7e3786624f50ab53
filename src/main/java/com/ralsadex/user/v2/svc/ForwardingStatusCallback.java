/*
 * Null-safe pass-through of StatusCallback events. It lets autoLogin hand login a non-null
 * callback even when autoLogin's own caller passed null; each event is dropped if the wrapped
 * callback is null.
 */
package com.ralsadex.user.v2.svc;

/**
 * 状态转发
 */
class ForwardingStatusCallback implements LocalUserService.StatusCallback {
    final LocalUserService service; 
    final LocalUserService.StatusCallback callback;
    
    ForwardingStatusCallback(LocalUserService service, LocalUserService.StatusCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    @Override
    public void onCode(int status) {
        if (callback != null) {
            callback.onCode(status);
        }
    }
}
